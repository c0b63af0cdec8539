/*
 * Robolectric test of the international home page with one camera. It waits for the device panel
 * to show the battery level, rewrites the status file to charging and waits for the label and icon
 * to follow. It then taps the panel and the user button, deletes the camera folder and waits for
 * the no-device view. Each state is awaited through TestUtil.waitFor, because the page reaches it
 * only after the main looper has run for a while.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.UserActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageInternationalActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * A real screen size lets TestUtil.tap land its touch inside the window; tap throws for a view
 * outside the root's width and height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InternationalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    @Test
    public void singleDevicePanel() throws Exception {
        // resetApp clears the camera.device property and the AppConfigInitInstance singleton, so
        // it has to run before cameraFolder and before the international flag is set.
        TestUtil.resetApp();
        File camera = TestUtil.cameraFolder(tmp.newFolder("camera"), "FX", 26, "battery 45\nisCharge 0\nworkMode 1\n");
        TestUtil.phoneOnWifi("SUNUO-FX-1234");
        // The flag goes on the fresh config instance before startApp, which then routes to the
        // international home page.
        AppConfigInitInstance.getInstance().isInternationalVersion = true;
        Intent start = TestUtil.startApp();
        assertEquals(HomePageInternationalActivity.class.getName(), start.getComponent().getClassName());
        HomePageInternationalActivity home = Robolectric.buildActivity(HomePageInternationalActivity.class, start).setup().get();
        View panel = home.findViewById(R.id.device_info_rl);
        TextView battery = home.findViewById(R.id.homepage_international_device_work_status_title2);
        // Battery 45 in the status file is shown as 50%, with the 50 icon.
        TestUtil.waitFor(() -> panel.getVisibility() == View.VISIBLE && "50%".equals(battery.getText().toString()));
        ImageView batteryIcon = home.findViewById(R.id.homepage_international_device_work_status_img);
        assertTrue(TestUtil.shows(batteryIcon.getDrawable(), R.drawable.ic_international_battry_50));
        assertEquals(View.GONE, home.findViewById(R.id.no_device_ll).getVisibility());

        // Only isCharge changes, from 0 to 1, and the percentage label is replaced by the charging
        // title.
        Files.write(new File(camera, "status").toPath(), "battery 45\nisCharge 1\nworkMode 1\n".getBytes());
        String charging = home.getString(R.string.App_International_Homepage_Device_State_Battery_Charging_Title);
        TestUtil.waitFor(() -> charging.equals(battery.getText().toString()));
        assertTrue(TestUtil.shows(batteryIcon.getDrawable(), R.drawable.ic_international_battry_charing));

        TestUtil.tap(home.findViewById(R.id.device_status));
        assertEquals(CameraShowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestUtil.tap(home.findViewById(R.id.tv_homepage_user));
        assertEquals(UserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Without the folder the device drops out: the no-device view shows, the panel hides and
        // its status button is no longer shown.
        TestUtil.deleteTree(camera);
        TestUtil.waitFor(() -> home.findViewById(R.id.no_device_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(home.findViewById(R.id.device_status).isShown());
    }
}
