// Stand-in for the joyhonest Wi-Fi camera SDK, which no registry serves. The camera is a folder on
// this machine, named by the system property "camera.device": frames/*.jpg are its picture, "info"
// its model and version lines, "flash" its flash data, "angle" its gyroscope angle in degrees.
// While the SDK runs (naInit .. naStop) a thread posts the frames as "ReceiveBMP" events (black and
// white while the "status" file holds "adEffect 2"), the angle as "OnGetAngle" with each frame while
// the sensor is on, and the camera's state as "ConnectStatus" (Boolean: online while the folder
// exists and holds frames). The camera answers a flash read only when it has a "flash" file.
package com.joyhonest.wifination;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class wifination {
    public static Context appContext;
    private static final int FRAME_INTERVAL_MS = 100;
    private static volatile Thread sRunner;
    private static volatile boolean sRevBmp;
    private static volatile boolean sSensor;

    private static File deviceFolder() {
        String path = System.getProperty("camera.device");
        return path == null ? null : new File(path);
    }

    public static void naSetRevBmp(boolean revBmp) {
        sRevBmp = revBmp;
    }

    public static synchronized void naInit(String ignored) {
        naStop();
        Thread runner = new Thread(wifination::run, "wifination");
        runner.setDaemon(true);
        sRunner = runner;
        runner.start();
    }

    public static synchronized void naStop() {
        Thread runner = sRunner;
        sRunner = null;
        if (runner != null) {
            runner.interrupt();
        }
    }

    private static void run() {
        boolean online = false;
        int index = 0;
        while (sRunner == Thread.currentThread()) {
            File[] frames = frameFiles();
            boolean now = frames.length > 0;
            if (now && !online) {
                byte[] info = wifiInfoData();
                if (info != null) {
                    EventBus.getDefault().post(info, "GetWifiInfoData");
                }
            }
            if (now != online) {
                online = now;
                EventBus.getDefault().post(online, "ConnectStatus");
            }
            if (online && sRevBmp) {
                Bitmap bitmap = decodeFrame(frames[index++ % frames.length]);
                Float angle = sSensor ? readNumber("angle", null) : null;
                if (angle != null) {
                    EventBus.getDefault().post(angle, "OnGetAngle");
                }
                if (bitmap != null) {
                    EventBus.getDefault().post(bitmap, "ReceiveBMP");
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The frame as the camera sends it: black and white while its colour effect is 2. */
    private static Bitmap decodeFrame(File file) {
        try {
            byte[] jpeg = Files.readAllBytes(file.toPath());
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            Float effect = readNumber("status", "adEffect");
            if (bitmap == null || effect == null || effect != 2) {
                return bitmap;
            }
            Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
            return grey;
        } catch (IOException e) {
            return null;
        }
    }

    /** The number in the camera folder's file: the whole file, or the value of the "key value" line. */
    private static Float readNumber(String name, String key) {
        try {
            for (String line : Files.readAllLines(new File(deviceFolder(), name).toPath())) {
                String[] kv = line.trim().split("\\s+");
                if (key == null && !kv[0].isEmpty()) return Float.parseFloat(kv[kv.length - 1]);
                if (key != null && kv.length == 2 && kv[0].equals(key)) return Float.parseFloat(kv[1]);
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return null;
    }

    private static File[] frameFiles() {
        File folder = deviceFolder();
        File[] frames = folder == null ? null : new File(folder, "frames").listFiles((d, n) -> n.toLowerCase().endsWith(".jpg"));
        if (frames == null) {
            return new File[0];
        }
        Arrays.sort(frames);
        return frames;
    }

    /** The model in bytes 17..31 and the firmware version in byte 33, read from the "info" file. */
    private static byte[] wifiInfoData() {
        try {
            List<String> lines = Files.readAllLines(new File(deviceFolder(), "info").toPath());
            byte[] data = new byte[64];
            for (String line : lines) {
                String[] kv = line.trim().split("\\s+", 2);
                if (kv.length < 2) continue;
                if (kv[0].equals("model")) {
                    byte[] model = kv[1].getBytes(StandardCharsets.US_ASCII);
                    System.arraycopy(model, 0, data, 17, Math.min(model.length, 15));
                } else if (kv[0].equals("version")) {
                    data[33] = (byte) Integer.parseInt(kv[1]);
                }
            }
            return data;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Posts the camera's flash data; a camera without a "flash" file has not answered (yet). */
    public static void naReadDataFromFlash() {
        try {
            byte[] flash = Files.readAllBytes(new File(deviceFolder(), "flash").toPath());
            EventBus.getDefault().post(flash, "ReadDataFromFlash");
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public static void naStopRecord_All() {
    }

    public static void naSetGsensorPara(int rate, float threshold) {
    }

    public static void naSetEnableRotate(boolean enable) {
    }

    public static void naSetMirror(boolean mirror) {
    }

    public static void naSetSensorA(boolean enable) {
        sSensor = enable;
    }

    public static void naSetCircul(boolean circul) {
    }

    public static void naStartReadUdp(int port) {
    }

    public static void naStopReadUdp() {
    }

    public static void naGetGP_RTSP_Status() {
    }

    public static void naSetCameraDataRota(int degrees) {
    }
}
