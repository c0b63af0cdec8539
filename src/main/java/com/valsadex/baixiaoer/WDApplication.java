/*
 * Keeps the process-wide Application instance and counts how many of its activities are started,
 * so registered listeners hear when the app moves to the foreground or background. The logging,
 * IP-watch and camera set-up run at start only when the stored first-launch flag is already false.
 */
package com.valsadex.baixiaoer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogManagerWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WDApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static WDApplication sInstance;
    /**
     * Copy-on-write list, so a listener may add or remove listeners while it is being called.
     */
    private final List<BackgroundOrForegroundListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Started minus stopped activities; only the steps from 0 to 1 and from 1 to 0 notify
     * listeners.
     */
    private int mStartedActivities = 0;

    public interface BackgroundOrForegroundListener {
        void onBackground();

        void onForeground();
    }

    public static WDApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so code reached from init can already use getInstance.
        sInstance = this;
        registerActivityLifecycleCallbacks(this);
        // The user agreed to the notice on an earlier start.
        if (!new SpUtils(this).getBoolean(Constant.LAUNCHER_FIRST, true)) {
            init();
        }
    }

    /** SDK and app set-up: logging, the Wi-Fi IP watch and the camera. */
    public void init() {
        // Logging is raised only when the stored switch is on; otherwise LOG_SWITCH keeps whatever
        // value it had.
        if (new SpUtils(this).getBoolean(Constant.LOGCAT_SWITCH, false)) {
            LogManagerWD.LOG_SWITCH = 0x0FFFFFF;
        }
        IpChangManager.getInstance().init(this);
        CameraManager.getInstance().init(this);
    }

    /** True while one of the app's activities is started (the app is in the foreground). */
    public boolean isCurrentIsStart() {
        return mStartedActivities > 0;
    }

    public void setBackgroundOrForegroundListener(BackgroundOrForegroundListener l) {
        // A listener added twice is kept once, so it gets one call per change.
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeBackgroundOrForegroundListener(BackgroundOrForegroundListener l) {
        mListeners.remove(l);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment fires only on 0 to 1: A starts (0 to 1, onForeground), B starts (2),
        // A stops (1), B stops (0, onBackground). Because a new activity starts before the old one
        // stops, moving between screens does not reach zero.
        if (mStartedActivities++ == 0) {
            for (BackgroundOrForegroundListener l : mListeners) {
                l.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedActivities == 0) {
            for (BackgroundOrForegroundListener l : mListeners) {
                l.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
