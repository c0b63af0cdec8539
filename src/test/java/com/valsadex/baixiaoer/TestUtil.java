package com.valsadex.baixiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;

import com.joyhonest.wifination.wifination;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;

import com.valsadex.baixiaoer.uirelated.maininitframe.guide.GuideActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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
        FunctionSwitch.isCanGetSsid = false;
        FunctionSwitch.Lic_Need_Online_Burning = false;
        FunctionSwitch.filterModel = 2;
        FunctionSwitch.zoomRatio = 1;
        FunctionSwitch.selectDeviceInfoBean = startValue(FunctionSwitch.class, "selectDeviceInfoBean") == null ? null : new UserDeviceInfoBean();
        FunctionSwitch.mCurrentDeviceSsid = "";
        FunctionSwitch.mItemRecordSsid = "";
        FunctionSwitch.isBindFaild = false;
    }

    /** The phone on this Wi-Fi, with location on and permitted, so the app can read the SSID. */
    public static void phoneOnWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Starts the app from its launcher on a later start (the notice agreed before); returns the page it opens. */
    public static Intent startApp() {
        new SpUtils(RuntimeEnvironment.getApplication()).putBoolean(Constant.LAUNCHER_FIRST, false);
        WDApplication.getInstance().init();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(guide).getNextStartedActivity();
    }

    /** Lays a RecyclerView out on a phone-sized screen, so its rows are bound. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A finger's tap at the view's centre, given to its window as the screen gives it; the view must show there. */
    public static void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("not on the screen: " + view + " at " + x + "," + y + " in " + root.getWidth() + "x" + root.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A static field's value as a fresh start of the app has it, read from a new copy of the class. */
    private static Object startValue(Class<?> c, String name) throws Exception {
        java.net.URL classes = new File("target/classes").toURI().toURL();
        try (java.net.URLClassLoader fresh = new java.net.URLClassLoader(new java.net.URL[]{classes}, ClassLoader.getPlatformClassLoader())) {
            return fresh.loadClass(c.getName()).getDeclaredField(name).get(null);
        }
    }

    private static Object staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** A camera folder with one frame, its info and status, as the camera stand-in reads it; no flash data. */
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
        System.setProperty("camera.device", dir.getPath());
        return dir;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** A bound camera of this model, online, opened from the home page as a user taps it. */
    public static CameraShowActivity openCamera(File camera, String model, boolean withFlash, String status) throws Exception {
        resetApp();
        if (withFlash) {
            Files.write(new File(camera, "flash").toPath(), new byte[128]);
        }
        cameraFolder(camera, model, 26, status);
        phoneOnWifi("SUNUO-" + model + "-1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmDeviceSsid("SUNUO-" + model + "-1234");
        bean.setmDeviceModelAlias(model);
        bean.setmDisplayName(model);
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(bean);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, startApp()).setup().get();
        waitFor(() -> CameraManager.getInstance().getDeviceOnlineStatus());
        RecyclerView list = home.findViewById(R.id.homepage_recyclerView);
        waitFor(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_bg).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CameraShowActivity.class, intent).setup().get();
    }

    /** The camera's picture in two colours: red on the left and blue on the right, or red above and blue below. */
    public static void twoColourFrame(File camera, boolean sideBySide) throws IOException {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.RED);
        android.graphics.Paint blue = new android.graphics.Paint();
        blue.setColor(android.graphics.Color.BLUE);
        new android.graphics.Canvas(frame).drawRect(sideBySide ? 32 : 0, sideBySide ? 0 : 24, 64, 48, blue);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(camera, "frames/0001.jpg"))) {
            frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The colour of the shown picture at this fraction of its width and height: 'r', 'b' or '?'. */
    public static char colourAt(android.widget.ImageView image, float x, float y) {
        if (image.getDrawable() == null) return '?';
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int pixel = shown.getPixel((int) (x * shown.getWidth()), (int) (y * shown.getHeight()));
        if (android.graphics.Color.red(pixel) > 150 && android.graphics.Color.blue(pixel) < 100) return 'r';
        if (android.graphics.Color.blue(pixel) > 150 && android.graphics.Color.red(pixel) < 100) return 'b';
        return '?';
    }

    /** Whether the drawable shows this placeholder image (each one is a single colour). */
    public static boolean shows(android.graphics.drawable.Drawable drawable, int resId) {
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId);
        int expected = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == expected;
    }
}
