package com.valsadex.baixiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.joyhonest.wifination.wifination;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers: app singletons reset between tests, a camera folder, waiting on the main looper. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Each Robolectric test has its own application: drop the singletons that hold the old one. */
    public static void resetApp() throws Exception {
        wifination.naStop();
        Field programme = CameraManager.class.getDeclaredField("mProgramme");
        programme.setAccessible(true);
        CameraManager old = (CameraManager) staticField(CameraManager.class, "sInstance");
        if (old != null) {
            EventBus.getDefault().unregister(old);
            Object lexin = programme.get(old);
            if (lexin != null) EventBus.getDefault().unregister(lexin);
        }
        for (String name : new String[]{"logicrelated.camera.CameraManager", "logicrelated.database.DataBaseManager",
                "logicrelated.ipchange.IpChangManager", "AppConfigInitInstance"}) {
            Field f = Class.forName("com.valsadex.baixiaoer." + name).getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        System.clearProperty("camera.device");
    }

    private static Object staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** A camera folder with one frame, its info and status, as the camera stand-in reads it. */
    public static File cameraFolder(File dir, String model, int version, String status) throws IOException {
        File frames = new File(dir, "frames");
        frames.mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3322);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(frames, "0001.jpg"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Files.write(new File(dir, "info").toPath(), ("model " + model + "\nversion " + version + "\n").getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "status").toPath(), status.getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "flash").toPath(), new byte[128]);
        System.setProperty("camera.device", dir.getPath());
        return dir;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            SystemClock.sleep(20);
        }
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        file.delete();
    }
}
