/*
 * Robolectric tests of CameraManager without any activity, working against a fake camera folder.
 * Before each test, the folder is created with model T12, firmware 26 and a status file. The app
 * is initialised, and the test waits until the camera reports itself online. Every decoded frame
 * is collected in the frames list through one shared listener. Tests check frame delivery,
 * firmware info, photo and video saving, the licence check and the black-and-white filter.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Mp4MuxerShadow stands in for the muxer, so video can be written under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mp4MuxerShadow.class)
public class CameraLayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so that tests can delete and recreate the camera folder to switch it off and on.
     */
    private File camera;
    private final List<Bitmap> frames = new ArrayList<>();
    /**
     * A single instance in a field, registered once in setUp, so every frame from any test lands
     * in the same list.
     */
    private final CameraEventObserver.OnAcceptBitmapListener frameListener = frames::add;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetApp();
        // These static switches are set before init. The licence test depends on the flag starting
        // out false.
        FunctionSwitch.filterModel = 2;
        FunctionSwitch.Lic_Need_Online_Burning = false;
        camera = TestUtil.cameraFolder(tmp.newFolder("camera"), "T12", 26, "battery 80\nisCharge 0\nworkMode 1\nmotorOnoff 0\n");
        // Initialisation runs only after the camera folder exists, so the camera can come online
        // straight away.
        WDApplication.getInstance().init();
        CameraManager.getInstance().setOnAcceptBitmapListener(frameListener);
        TestUtil.waitFor(() -> CameraManager.getInstance().getDeviceOnlineStatus());
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    @Test
    public void framesFlowWhileOnlineAndStopOffline() throws Exception {
        TestUtil.waitFor(() -> frames.size() >= 2);
        assertEquals("T12", CameraManager.getInstance().getDeviceModelAlias());
        // Deleting the folder takes the camera offline.
        TestUtil.deleteTree(camera);
        TestUtil.waitFor(() -> !CameraManager.getInstance().getDeviceOnlineStatus());
        // The frame count taken once offline must stay the same after a pause, showing that
        // delivery really stopped.
        int count = frames.size();
        Thread.sleep(300);
        TestUtil.waitFor(() -> true);
        assertEquals(count, frames.size());
    }

    @Test
    public void firmwareInfoReportsModelAndVersion() {
        CameraFirmInfo[] info = new CameraFirmInfo[1];
        // The assertions right after the call expect the callback to have run before acceptFwInfo
        // returns.
        CameraManager.getInstance().acceptFwInfo((ok, fw) -> info[0] = fw);
        assertTrue(info[0].getProduct().startsWith("T12"));
        assertEquals("26", info[0].getVersion());
    }

    @Test
    public void photoIsAJpegOfTheFrame() {
        TestUtil.waitFor(() -> !frames.isEmpty());
        String[] saved = new String[1];
        // Failure stores an empty string, so null means only that the callback has not run yet.
        CameraManager.getInstance().takePhoto(frames.get(0), (ok, path, type, index) -> saved[0] = ok ? path : "", 0);
        TestUtil.waitFor(() -> saved[0] != null);
        assertTrue(saved[0].endsWith(".JPG"));
        Bitmap photo = BitmapFactory.decodeFile(saved[0]);
        // The saved JPEG keeps the frame's width.
        assertEquals(frames.get(0).getWidth(), photo.getWidth());
    }

    @Test
    public void videoStartStopGivesAnMp4() {
        // the phone's H.264 encoder: Robolectric's fake codec, with buffers for whole frames
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        String[] saved = new String[1];
        CameraManager.getInstance().startVideoRecoder();
        int start = frames.size();
        // At least five new frames arrive while recording, so the file has content.
        TestUtil.waitFor(() -> frames.size() >= start + 5);
        CameraManager.getInstance().stopVideoRecoder((ok, path, type, index) -> saved[0] = ok ? path : "");
        TestUtil.waitFor(() -> saved[0] != null);
        // The path is the failure message, which shows what was saved instead.
        assertTrue(saved[0], saved[0].endsWith(".mp4"));
        assertTrue(FileUtil.checkVideoFile(saved[0]));
    }

    @Test
    public void refusedLicenceSetsFlagAndBroadcasts() throws Exception {
        // The check relies on setUp having cleared the flag.
        assertFalse(FunctionSwitch.Lic_Need_Online_Burning);
        boolean[] got = new boolean[1];
        LocalBroadcastManager.getInstance(WDApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = true;
            }
        }, new IntentFilter("LICENSE_CHECK_ERROR"));
        // the camera is switched off and on: the check runs again once it is online
        TestUtil.deleteTree(camera);
        TestUtil.waitFor(() -> !CameraManager.getInstance().getDeviceOnlineStatus());
        camera.mkdirs();
        // The 128-byte flash file is written before cameraFolder restores the other files, so it
        // is already there when the camera comes back online.
        Files.write(new File(camera, "flash").toPath(), new byte[128]);
        TestUtil.cameraFolder(camera, "T12", 26, "battery 80\n");
        // The broadcast arriving is what signals that the check has run; the flag is asserted only
        // after that.
        TestUtil.waitFor(() -> got[0]);
        assertTrue(FunctionSwitch.Lic_Need_Online_Burning);
    }

    @Test
    public void blackWhiteFilterGivesGreyFrames() {
        // Switching the filter to 1 takes effect on frames decoded from then on, so only a frame
        // after start is looked at.
        FunctionSwitch.filterModel = 1;
        int start = frames.size();
        TestUtil.waitFor(() -> frames.size() > start);
        Bitmap frame = frames.get(frames.size() - 1);
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // Each colour channel is within 2 of the others, which means grey.
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.green(pixel), Color.blue(pixel), 2);
        // A grey centre that is not black shows that the frame still has picture in it.
        assertFalse(Color.red(pixel) == 0 && Color.green(pixel) == 0);
    }
}
