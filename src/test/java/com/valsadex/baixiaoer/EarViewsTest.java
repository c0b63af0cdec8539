/*
 * Robolectric tests of the camera page for several camera models. Each test builds a camera folder
 * and a binding through TestUtil.openCamera, taps the model's row on the home page, and gets back
 * the CameraShowActivity that opens. The view inside app_content_view is cast to the class
 * expected for that model. The test then drives it: a filter that must turn frames grey, or a
 * shutter that must leave exactly one file in the pictures folder. The status text given to open
 * sets battery, charge and work mode, which bring up the low-battery dialog or the double-lens
 * layout.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorSimpleView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorViewS9;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorViewX6;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.LowBatteryDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EarViewsTest {
    /**
     * Default status for tests that don't depend on battery or mode; the S9 test uses battery 5 to
     * bring up the low-battery dialog, and the FB test uses work mode 2.
     */
    private static final String STATUS = "battery 80\nisCharge 0\nworkMode 1\nmotorOnoff 0\n";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    /**
     * Each model gets its own folder under the rule's temporary directory; withFlash false means
     * no flash file is written into it.
     */
    private CameraShowActivity open(String model, String status) throws Exception {
        return TestUtil.openCamera(tmp.newFolder(model), model, false, status);
    }

    /**
     * The model's camera view is the first child of the content container, so tests can cast it to
     * the view class that model should get.
     */
    private static View cameraView(CameraShowActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.app_content_view)).getChildAt(0);
    }

    /**
     * Callers wait until the image has a drawable first, because a null drawable here would throw;
     * the cast expects a BitmapDrawable.
     */
    private static Bitmap shown(CameraShowActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.device_camera_show)).getDrawable()).getBitmap();
    }

    /** The shutter takes a photo of the shown frame into the pictures folder. */
    private static void takesPhoto(CameraShowActivity activity, View shutter) {
        TestUtil.waitFor(() -> ((ImageView) activity.findViewById(R.id.device_camera_show)).getDrawable() != null);
        shutter.performClick();
        // list() gives null while the folder doesn't exist yet, and a count of exactly one means
        // the single photo from this click.
        TestUtil.waitFor(() -> {
            String[] files = new File(AppPathInfo.getSaveCameraDataPath2AndroidO()).list();
            return files != null && files.length == 1;
        });
    }

    @Test
    public void fxBlackWhiteFilterGreysFrames() throws Exception {
        CameraShowActivity activity = open("FX", STATUS);
        EarMirrorView view = (EarMirrorView) cameraView(activity);
        TestUtil.waitFor(() -> ((ImageView) activity.findViewById(R.id.device_camera_show)).getDrawable() != null);
        activity.findViewById(R.id.filter_rl).performClick();
        // The filter popup is a private field of the view, read by reflection to click its
        // black-and-white entry.
        PopupWindow filter = ReflectionHelpers.getField(view, "fillerPp");
        filter.getContentView().findViewById(R.id.black_white_rl).performClick();
        Bitmap before = shown(activity);
        // Frames arrive as new Bitmap objects, so a different reference means a frame was drawn
        // after the filter was picked.
        TestUtil.waitFor(() -> shown(activity) != before);
        Bitmap frame = shown(activity);
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // The source frame is 0xffcc3322, whose red and green differ by 0x99 (153), so channels
        // within 2 of each other show the grey filter ran.
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.green(pixel), Color.blue(pixel), 2);
    }

    @Test
    public void fsTakesPhoto() throws Exception {
        CameraShowActivity activity = open("FS", STATUS);
        assertTrue(cameraView(activity) instanceof EarMirrorSimpleView);
        takesPhoto(activity, activity.findViewById(R.id.camerashow_take_photo));
    }

    @Test
    public void fbShowsWorkModeAndTakesPhoto() throws Exception {
        CameraShowActivity activity = open("FB", "battery 80\nisCharge 0\nworkMode 2\nmotorOnoff 0\n");
        EarMirrorViewX6 view = (EarMirrorViewX6) cameraView(activity);
        // work mode 2 is the double-lens mode
        assertTrue(view.isDoubleLensModel());
        // In this mode the photo is taken from the double-lens layout's own shutter, not the one
        // the FS test uses.
        takesPhoto(activity, activity.findViewById(R.id.double_lens_model_take_photo));
    }

    @Test
    public void s9LowBatteryAndPhoto() throws Exception {
        CameraShowActivity activity = open("S9", "battery 5\nisCharge 0\nworkMode 1\nmotorOnoff 0\n");
        assertTrue(cameraView(activity) instanceof EarMirrorViewS9);
        // Battery 5 opens the LowBatteryDialog as soon as the page is set up; it is closed by its
        // own button before the shutter is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LowBatteryDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.low_battery_close).performClick();
        takesPhoto(activity, activity.findViewById(R.id.s9_takephoto_rl));
    }
}
