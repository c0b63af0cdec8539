/*
 * Central place for opening the app's screens and sending two app-wide local broadcasts. Each
 * public show method builds an Intent, sometimes with a device model or other extras, and passes
 * it to one private show, which starts it and can close the caller. Callers with a non-Activity
 * context still work, because the new-task flag is added for them. The instance holds no state of
 * its own.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.AppConfigInitInstance;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingNowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceHelpIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceInitConnectingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretVideoActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.SettingHomepageActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.UserActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.WSLanguageCVActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageInternationalActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;

/**
 * 页面跳转: the boolean after the Context finishes the calling page.
 */
public class MainFrameHandleInstance {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static MainFrameHandleInstance sInstance;

    public static synchronized MainFrameHandleInstance getInstance() {
        if (sInstance == null) {
            sInstance = new MainFrameHandleInstance();
        }
        return sInstance;
    }

    private void show(Context ctx, Intent intent, boolean isFinish) {
        // Android refuses to start an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        // The caller is finished only after the start and only if it is an Activity; for any other
        // context the flag has no effect.
        if (isFinish && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    private void show(Context ctx, Class<?> page, boolean isFinish) {
        show(ctx, new Intent(ctx, page), isFinish);
    }

    public void showHomepageActivity(Context ctx, boolean isFinish) {
        // Which home screen opens depends on the app configuration's international flag.
        show(ctx, AppConfigInitInstance.getInstance().isInternationalVersion
                ? HomePageInternationalActivity.class : HomePageActivity.class, isFinish);
    }

    public void showAddDeviceActivity(Context ctx, boolean isFinish) {
        show(ctx, AddDeviceListActivity.class, isFinish);
    }

    public void showAddDeviceBindingNowActivity(Context ctx, boolean isFinish, String model) {
        // The model travels under the plain key "model", the same key the other device screens
        // below use.
        show(ctx, new Intent(ctx, AddDeviceBindingNowActivity.class).putExtra("model", model), isFinish);
    }

    public void showAddDeviceBindingIntroduceActivity(Context ctx, boolean isFinish, String model) {
        show(ctx, new Intent(ctx, AddDeviceBindingIntroduceActivity.class).putExtra("model", model), isFinish);
    }

    public void showDeviceInitConnectingActivity(Context ctx, boolean isNeedBind, boolean isFinish, String model) {
        // Carries both whether binding is still needed and the model.
        show(ctx, new Intent(ctx, DeviceInitConnectingActivity.class)
                .putExtra(DeviceInitConnectingActivity.NEED_BIND_DEVICE_TAG, isNeedBind)
                .putExtra("model", model), isFinish);
    }

    public void showDeviceHelpIntroduceActivity(Context ctx, boolean isFinish) {
        show(ctx, DeviceHelpIntroduceActivity.class, isFinish);
    }

    public void showDeviceSettingActivity(Context ctx, boolean isFinish) {
        show(ctx, DeviceSettingActivity.class, isFinish);
    }

    public void showCameraShowActivity(Context ctx, boolean isFinish, String model, boolean isBindEnd) {
        // Besides the model, passes isBindEnd under the camera screen's BIND_END key.
        show(ctx, new Intent(ctx, CameraShowActivity.class).putExtra("model", model)
                .putExtra(CameraShowActivity.BIND_END, isBindEnd), isFinish);
    }

    public void showAlbumListActivity(Context ctx, boolean isFinish) {
        show(ctx, AlbumListActivity.class, isFinish);
    }

    public void showSecretActivity(Context ctx, boolean isFinish) {
        show(ctx, SecretActivity.class, isFinish);
    }

    public void showSecretVideoActivity(Context ctx, int point, boolean isFinish) {
        // point is passed under the SECRET_POINT key.
        show(ctx, new Intent(ctx, SecretVideoActivity.class).putExtra(Constant.SECRET_POINT, point), isFinish);
    }

    public void showUserActivity(Context ctx, boolean isFinish) {
        show(ctx, UserActivity.class, isFinish);
    }

    public void showSettingHomepageActivity(Context ctx, boolean isFinish) {
        // CLEAR_TOP with SINGLE_TOP returns to an existing settings screen in the task, closing
        // those above it and reusing it instead of opening a second one.
        show(ctx, new Intent(ctx, SettingHomepageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), isFinish);
    }

    public void showWSLanguageCVActivity(Context ctx, boolean isFinish) {
        show(ctx, WSLanguageCVActivity.class, isFinish);
    }

    public void sendBindDeviceEndBoradcastNotify() {
        // Sent through the application context, so it works without any open screen; only
        // receivers registered with LocalBroadcastManager for this action get it.
        LocalBroadcastManager.getInstance(WDApplication.getInstance()).sendBroadcast(new Intent("BIND_DEVICE_END"));
    }

    public void sendWallpaperChangeBoradcastNotify() {
        // Same as the binding notice, for the "WALLPAPER_CHANGE" action.
        LocalBroadcastManager.getInstance(WDApplication.getInstance()).sendBroadcast(new Intent("WALLPAPER_CHANGE"));
    }
}
