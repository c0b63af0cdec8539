/*
 * Robolectric tests for adding a camera device and managing it afterwards. Each test drives real
 * activities from the home page by clicking views, then follows each started intent into the next
 * page using open. A fake camera folder and a faked phone Wi-Fi SSID decide whether binding
 * succeeds. The outcome is checked in the binding-device database reached through db(). App state
 * is reset before and after every test, so rows and static switches don't leak between tests.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceHelpIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceInitConnectingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fixed screen size and density keeps layouts and touch positions the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BindingTest {
    /**
     * Holds the fake camera folder, which is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the shared database singleton on each call, so it always sees the instance that
     * resetApp left in place.
     */
    private final BindingDeviceDataBaseManager db() {
        return DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
    }

    /**
     * Resetting on both sides means a test neither depends on nor leaves behind saved devices or
     * switches.
     */
    @Before
    public void setUp() throws Exception {
        TestUtil.resetApp();
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    /**
     * Turns a started intent into a running activity. The class is looked up by the intent's
     * component name and taken through setup. A missing class becomes a test failure. The
     * unchecked cast trusts the caller's variable type, so a mismatch shows up as a
     * ClassCastException where the result is assigned.
     */
    private static <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> page;
        try {
            page = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Home page → add → a finger on "T12" → next → tick → next: the connecting page. */
    private DeviceInitConnectingActivity addT12FromHome() {
        HomePageActivity home = open(TestUtil.startApp());
        home.findViewById(R.id.btn_homepage_device_add).performClick();
        Activity list = open(shadowOf(home).getNextStartedActivity());
        // Picks the T12 entry in the device list, which leads to the "add now" page.
        TestUtil.tap(list.findViewById(R.id.device_teeth_name2));
        Activity now = open(shadowOf(list).getNextStartedActivity());
        now.findViewById(R.id.add_device_now_btn).performClick();
        Activity introduce = open(shadowOf(now).getNextStartedActivity());
        introduce.findViewById(R.id.device_teeth_introduce_help).performClick();
        // The help link is only checked to start DeviceHelpIntroduceActivity; that page is not
        // opened, so the flow stays on the introduce page.
        assertEquals(DeviceHelpIntroduceActivity.class.getName(), shadowOf(introduce).getNextStartedActivity().getComponent().getClassName());
        // The next button is looked up first so that the assertion after the tick checks the same
        // view.
        View next = introduce.findViewById(R.id.add_device_introduce_btn);
        introduce.findViewById(R.id.device_teeth_introduce_finfish_iv).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        Intent connecting = shadowOf(introduce).getNextStartedActivity();
        // The connecting page is told which model is being added through the "model" extra.
        assertEquals("T12", connecting.getStringExtra("model"));
        return open(connecting);
    }

    @Test
    public void addT12OnlineSavesRowAndOpensCamera() throws Exception {
        // A camera folder reporting model T12, firmware 26 and a battery status makes the device
        // look reachable.
        TestUtil.cameraFolder(tmp.newFolder("camera"), "T12", 26, "battery 80\n");
        // An SSID of this form makes the phone appear joined to the camera's own network, which is
        // what the connecting page checks for.
        TestUtil.phoneOnWifi("SUNUO-T12-1234");
        DeviceInitConnectingActivity connecting = addT12FromHome();
        TestUtil.waitFor(() -> CameraManager.getInstance().getDeviceOnlineStatus());
        Intent[] camera = new Intent[1];
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can't assign
        // a local variable.
        TestUtil.waitFor(() -> (camera[0] = shadowOf(connecting).getNextStartedActivity()) != null);
        assertEquals(CameraShowActivity.class.getName(), camera[0].getComponent().getClassName());
        // BIND_END set to true marks that the camera page was reached at the end of a binding.
        assertTrue(camera[0].getBooleanExtra(CameraShowActivity.BIND_END, false));
        // The saved row is keyed by SSID and carries the model, firmware and a device type of 1
        // for this camera.
        UserDeviceInfoBean row = db().acceptBindDeviceInfoFromSsid("SUNUO-T12-1234");
        assertEquals("T12", row.getmDeviceModelAlias());
        assertEquals("26", row.getmDeviceFirmwareVersion());
        assertEquals(1, row.getmDeviceType());
    }

    @Test
    public void firstFailedBindOpensCameraThatBindsAgain() throws Exception {
        TestUtil.cameraFolder(tmp.newFolder("camera"), "T12", 26, "battery 80\n");
        // With an unknown SSID, binding saves no row, yet the flow still goes on to the camera
        // page, as the next lines check.
        TestUtil.phoneOnWifi(WifiManager.UNKNOWN_SSID);
        DeviceInitConnectingActivity connecting = addT12FromHome();
        Intent[] camera = new Intent[1];
        TestUtil.waitFor(() -> (camera[0] = shadowOf(connecting).getNextStartedActivity()) != null);
        assertTrue(db().acceptAllBindingDevice().isEmpty());
        // Once the phone is on the camera's network, just opening the camera page with the same
        // intent is enough to save the row.
        TestUtil.phoneOnWifi("SUNUO-T12-1234");
        open(camera[0]);
        TestUtil.waitFor(() -> db().acceptBindDeviceInfoFromSsid("SUNUO-T12-1234") != null);
    }

    @Test
    public void addOfflineShowsWifiInstructions() {
        // No camera folder exists and the network is an ordinary one, so the page falls back to
        // Wi-Fi instructions.
        TestUtil.phoneOnWifi("HomeWifi");
        DeviceInitConnectingActivity connecting = addT12FromHome();
        // Running posted main-thread work lets the page switch to its Wi-Fi layout before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        View wifiPage = connecting.findViewById(R.id.device_wifi_setting_rl);
        assertEquals(View.VISIBLE, wifiPage.getVisibility());
        connecting.findViewById(R.id.device_wifi_setting_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof DeviceInitHelpDialog && help.isShowing());
        help.findViewById(R.id.dialog_init_help_got).performClick();
        assertFalse(help.isShowing());
        connecting.findViewById(R.id.device_wifi_setting_btn).performClick();
        // The settings button sends the user to the system Wi-Fi picker.
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(connecting).getNextStartedActivity().getAction());
        assertTrue(db().acceptAllBindingDevice().isEmpty());
    }

    @Test
    public void renameThenUnbind() {
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmDeviceSsid("SUNUO-T12-1234");
        bean.setmDeviceModelAlias("T12");
        bean.setmDisplayName("T12");
        bean.setmDeviceFirmwareVersion("26");
        // The row is saved directly, skipping the add flow, so only the settings page is under
        // test.
        db().saveBindingDeviceInfo(bean);
        // The settings page works on whichever device this static switch names.
        FunctionSwitch.mCurrentDeviceSsid = "SUNUO-T12-1234";
        HomePageActivity home = open(TestUtil.startApp());
        MainFrameHandleInstance.getInstance().showDeviceSettingActivity(home, false);
        DeviceSettingActivity setting = open(shadowOf(home).getNextStartedActivity());
        assertEquals("26", ((TextView) setting.findViewById(R.id.device_setting_about_value)).getText().toString());

        TestUtil.tap(setting.findViewById(R.id.device_setting_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.App_Button_OK), ((TextView) dialog.findViewById(R.id.basedialog_okbtn)).getText().toString());
        EditText name = dialog.findViewById(R.id.dialog_universal_edit);
        // A name made only of spaces is refused: the dialog stays open and the stored name is
        // unchanged.
        name.setText("   ");
        dialog.findViewById(R.id.basedialog_okbtn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("T12", db().acceptBindDeviceInfoFromSsid("SUNUO-T12-1234").getmDisplayName());
        name.setText("Bathroom");
        dialog.findViewById(R.id.basedialog_okbtn).performClick();
        // Idling the main looper lets the saved name reach the settings page label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bathroom", db().acceptBindDeviceInfoFromSsid("SUNUO-T12-1234").getmDisplayName());
        assertEquals("Bathroom", ((TextView) setting.findViewById(R.id.device_setting_name_value)).getText().toString());
        // opening the dialog again and cancelling keeps the new name on the page
        TestUtil.tap(setting.findViewById(R.id.device_setting_name));
        // Cancelling must not put the old name back on the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.basedialog_cancelbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bathroom", ((TextView) setting.findViewById(R.id.device_setting_name_value)).getText().toString());

        // Delete removes the row and returns to the home page.
        setting.findViewById(R.id.device_setting_delete).performClick();
        assertNull(db().acceptBindDeviceInfoFromSsid("SUNUO-T12-1234"));
        assertEquals(HomePageActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
