/*
 * Robolectric tests of the camera page, opened through TestUtil.openCamera on a fresh fake camera
 * folder. The tests drive the live view, photo and video buttons, offline handling, work-mode
 * swipes, battery display, the licence state, the colour and mirror controls, and the album
 * button. Results are read back from the page's views, from files in the app's save folder, or
 * from the camera's status file, which the page writes to. Frames arrive asynchronously, so most
 * checks poll with TestUtil.waitFor.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ConnectView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ScalingView;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Mp4MuxerShadow allows the video test to produce an mp4 file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mp4MuxerShadow.class)
public class CameraShowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File camera;

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    /**
     * TemporaryFolder.newFolder throws if the folder already exists, so each test opens a camera
     * only once. The field keeps the folder so the test can change or delete it.
     */
    private CameraShowActivity openCamera(String model, boolean withFlash) throws Exception {
        camera = tmp.newFolder("camera");
        return TestUtil.openCamera(camera, model, withFlash, "battery 80\nisCharge 0\nworkMode 1\nmotorOnoff 0\n");
    }

    /**
     * listFiles returns null when the save folder is missing or is a plain file, so an empty array
     * is given instead.
     */
    private static File[] saved(String suffix) {
        File[] files = new File(AppPathInfo.getSaveCameraDataPath2AndroidO()).listFiles((d, n) -> n.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /**
     * The first child of the content view is whichever view the page currently shows, such as
     * ScalingView when online or ConnectView when offline.
     */
    private static View cameraView(CameraShowActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.app_content_view)).getChildAt(0);
    }

    @Test
    public void liveViewPhotoAndVideo() throws Exception {
        CameraShowActivity activity = openCamera("T12", false);
        assertTrue(cameraView(activity) instanceof ScalingView);
        ImageView show = activity.findViewById(R.id.device_camera_show);
        TestUtil.waitFor(() -> show.getDrawable() != null);
        // the battery shows from the camera's first status
        assertEquals("80%", ((TextView) activity.findViewById(R.id.electricity_tv)).getText().toString());

        activity.findViewById(R.id.camerashow_take_photo).performClick();
        // Exactly one JPEG means one click saved one photo.
        TestUtil.waitFor(() -> saved(".JPG").length == 1);

        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        // Switches the shutter button into video mode.
        activity.findViewById(R.id.change_camera_model_video).performClick();
        // a file where the save folder should be: the recording can't start and says so
        File folder = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        TestUtil.deleteTree(folder);
        // The file takes the folder's path, so the recording has nowhere to save.
        assertTrue(folder.createNewFile());
        Thread.sleep(350);
        activity.findViewById(R.id.camerashow_take_photo).performClick();
        // The error toast's icon is how the failed start shows up.
        TestUtil.waitFor(() -> TestUtil.shows(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon)).getDrawable(), R.drawable.ic_toast_error));
        Thread.sleep(350);
        activity.findViewById(R.id.camerashow_take_photo).performClick();
        // Removing the file clears the path, so the next press can record.
        assertTrue(folder.delete());
        Thread.sleep(350);
        activity.findViewById(R.id.camerashow_take_photo).performClick();
        // A non-empty timer text shows the recording is running.
        TestUtil.waitFor(() -> ((TextView) activity.findViewById(R.id.camera_take_recode_time)).getText().length() > 0);
        Thread.sleep(500);
        TestUtil.waitFor(() -> true);
        activity.findViewById(R.id.camerashow_take_photo).performClick();
        // Stopping leaves exactly one mp4 in the save folder.
        TestUtil.waitFor(() -> saved(".mp4").length == 1);
    }

    @Test
    public void offlineShowsConnectView() throws Exception {
        CameraShowActivity activity = openCamera("T12", false);
        // Deleting the folder takes the camera offline, and the page swaps in its ConnectView.
        TestUtil.deleteTree(camera);
        TestUtil.waitFor(() -> cameraView(activity) instanceof ConnectView);
    }

    @Test
    public void workModeAndBattery() throws Exception {
        // Model C3 is used here.
        CameraShowActivity activity = openCamera("C3", false);
        View modes = activity.findViewById(R.id.scroll_bottom_view);
        // after a moment, a slow swipe to the left picks the next work mode
        Thread.sleep(450);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. This swipe
        // moves 200 px to the left, from x = 300 to x = 100.
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        Thread.sleep(450);
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 10, 0));
        // The chosen mode is written to the camera's status file as workMode 2.
        assertTrue(new String(Files.readAllBytes(new File(camera, "status").toPath())).contains("workMode 2"));
        // a finger that goes down at once, beside the labels, and lifts after the pause taps nothing
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 5, 10, 0));
        Thread.sleep(450);
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 5, 10, 0));
        assertTrue(new String(Files.readAllBytes(new File(camera, "status").toPath())).contains("workMode 2"));

        // Rewriting the status file with battery 45 should update the label without any other
        // trigger.
        Files.write(new File(camera, "status").toPath(), "battery 45\nisCharge 0\nworkMode 2\nmotorOnoff 0\n".getBytes());
        TextView battery = activity.findViewById(R.id.electricity_tv);
        TestUtil.waitFor(() -> "45%".equals(battery.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.electricity_ll).getVisibility());
    }

    @Test
    public void refusedLicenceGreysShutter() throws Exception {
        // A flash file in the camera folder leads to a refused licence, and the shutter stays
        // disabled.
        CameraShowActivity activity = openCamera("T12", true);
        assertFalse(activity.findViewById(R.id.camerashow_take_photo).isEnabled());
    }

    /** Whether the shown frame's centre is grey. */
    private static boolean grey(ImageView show) {
        Bitmap frame = ((BitmapDrawable) show.getDrawable()).getBitmap();
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // A pixel counts as grey when neighbouring channels differ by less than 16.
        return Math.abs(Color.red(pixel) - Color.green(pixel)) < 16 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 16;
    }

    @Test
    public void c3ColourControlTurnsCameraFramesGreyAndBack() throws Exception {
        CameraShowActivity activity = openCamera("C3", false);
        ImageView show = activity.findViewById(R.id.device_camera_show);
        TestUtil.waitFor(() -> show.getDrawable() != null);
        // Frames start out in colour, so the first click clearly changes something.
        assertFalse(grey(show));
        activity.findViewById(R.id.camera_color_model_rl).performClick();
        TestUtil.waitFor(() -> grey(show));
        activity.findViewById(R.id.camera_color_model_rl).performClick();
        TestUtil.waitFor(() -> !grey(show));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnMirrorFlipsTheShownFrame() throws Exception {
        CameraShowActivity activity = openCamera("T12", false);
        // The fake frame shows red on the left and blue on the right, as the first wait checks.
        TestUtil.twoColourFrame(camera, true);
        ImageView show = activity.findViewById(R.id.device_camera_show);
        TestUtil.waitFor(() -> TestUtil.colourAt(show, 0.3f, 0.5f) == 'r' && TestUtil.colourAt(show, 0.7f, 0.5f) == 'b');
        // After mirroring, the two halves change sides.
        TestUtil.tap(activity.findViewById(R.id.camera_mirror_rl_tv));
        TestUtil.waitFor(() -> TestUtil.colourAt(show, 0.3f, 0.5f) == 'b' && TestUtil.colourAt(show, 0.7f, 0.5f) == 'r');
    }

    @Test
    public void albumButtonOpensAlbum() throws Exception {
        CameraShowActivity activity = openCamera("T12", false);
        // The album button starts AlbumListActivity.
        activity.findViewById(R.id.camerashow_album_rl).performClick();
        assertEquals(AlbumListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
