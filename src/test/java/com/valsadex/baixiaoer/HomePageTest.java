/*
 * Robolectric tests of the home page with two bound devices, only one of them reachable. setUp
 * resets the app singletons, writes a T12 camera folder, puts the phone on that device's Wi-Fi,
 * saves two binding records and goes through the launcher to a HomePageActivity. Each test then
 * works on that page: list order and status, opening the camera from a row, the storage-permission
 * detour before the album, the exit dialog on back, and the background reacting to a wallpaper
 * broadcast.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HomePageActivity home;

    /**
     * Saves one binding record through the database singleton; it runs after resetApp so it
     * reaches a fresh DataBaseManager for this test's application.
     */
    private static void bind(String ssid, String alias, int type, String name, long time) {
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmDeviceSsid(ssid);
        bean.setmDeviceModelAlias(alias);
        bean.setmDeviceType(type);
        bean.setmDisplayName(name);
        bean.setmDeviceOnlineTime(time);
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(bean);
    }

    /**
     * The list is laid out first so the row has a bound view holder; otherwise
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private String rowText(RecyclerView list, int row, int id) {
        TestUtil.layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        TestUtil.resetApp();
        // cameraFolder writes version 26 and battery 80 into the info and status files and points
        // the camera.device property at this folder.
        TestUtil.cameraFolder(tmp.newFolder("camera"), "T12", 26, "battery 80\n");
        TestUtil.phoneOnWifi("SUNUO-T12-AAAA");
        // Only this SSID matches the phone's Wi-Fi, and no folder is written for the FX device, so
        // it stays offline; the stored online times are 1 and 2.
        bind("SUNUO-T12-AAAA", "T12", 1, "Brush A", 1);
        bind("SUNUO-FX-BBBB", "FX", 3, "Scope B", 2);
        Intent next = TestUtil.startApp();
        // startApp returns the intent the launcher page started after its 500 ms delay, and it
        // must name the home page.
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    @Test
    public void onlineDeviceFirstAndTapOpensCamera() {
        TestUtil.waitFor(() -> CameraManager.getInstance().getDeviceOnlineStatus());
        RecyclerView list = home.findViewById(R.id.homepage_recyclerView);
        // Rows can appear before the online status reaches them, so the wait polls until both rows
        // exist and row 0 reads Online.
        TestUtil.waitFor(() -> {
            TestUtil.layout(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && "Online".equals(rowText(list, 0, R.id.device_status));
        });
        // Brush A leads although Scope B has the larger online time (2 against 1), so the online
        // device is placed first.
        assertEquals("Brush A", rowText(list, 0, R.id.device_name));
        assertEquals("Scope B", rowText(list, 1, R.id.device_name));
        assertEquals("Offline", rowText(list, 1, R.id.device_status));

        TestUtil.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_bg).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraShowActivity.class.getName(), camera.getComponent().getClassName());
        // The default of true makes this check fail if BIND_END is missing; a tap on an already
        // bound row passes false.
        assertFalse(camera.getBooleanExtra(CameraShowActivity.BIND_END, true));
        // The tap also records the chosen device's SSID and online state in FunctionSwitch.
        assertEquals("SUNUO-T12-AAAA", FunctionSwitch.mCurrentDeviceSsid);
        assertTrue(FunctionSwitch.currentIsOnline);
    }

    @Test
    public void albumAsksStoragePermissionFirst() {
        home.findViewById(R.id.homepage_common_problem).performClick();
        // The popup is a private field, read by reflection to reach its album entry.
        PopupWindow popup = ReflectionHelpers.getField(home, "mCommonProblemPw");
        popup.getContentView().findViewById(R.id.homepage_pw_album_rl).performClick();
        // No media permission has been granted yet, so the album entry starts the storage guide
        // instead of the album.
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(GuidePermissionForStorageActivity.class.getName(), guide.getComponent().getClassName());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Robolectric matches this result to the request by the guide's intent, and 114 is passed
        // as the result code; with permissions now granted, the home page goes on to the album.
        shadowOf(home).receiveResult(guide, 114, null);
        assertEquals(AlbumListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExitAndConfirmLeaves() {
        // Back opens the exit dialog, and the activity keeps running until the dialog's OK button
        // is pressed.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(home.isFinishing());
        exit.findViewById(R.id.basedialog_okbtn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void wallpaperBroadcastChangesBackground() {
        new SpUtils(home).putString("LOCAL_WALLPAPER_TAG", "3-4");
        // The page reads the tag from SpUtils when this local broadcast arrives;
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is idled
        // before the check.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("WALLPAPER_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestUtil.shows(home.findViewById(R.id.home_bg).getBackground(), R.drawable.ic_wallpaper_style3_4));
    }
}
