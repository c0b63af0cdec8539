/*
 * Configures the status bar and system bars of an Activity's window through decor-view system-UI
 * flags and the window's status-bar colour. setTextDark, setTransparent and setStatusBarColor
 * change only their own bits and keep the flags already set. setFullScreen replaces all flags.
 * Calling setFullScreen after the others therefore drops their flags, while calling it first keeps
 * both sets.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class SystemUtil {

    /** Dark status bar text on a light page. */
    public static void setTextDark(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The page draws under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect,
        // which is why this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity) {
        // Defaults to a white bar with dark text.
        setStatusBarColor(activity, android.R.color.white, true);
    }

    public static void setStatusBarColor(Activity activity, int colorRes, boolean isTextDark) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Clearing the bit when isTextDark is false switches the status bar icons to light, for
        // use on a dark colour.
        decor.setSystemUiVisibility(isTextDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Full screen: status and navigation bars hidden. */
    public static void setFullScreen(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars briefly and they hide again
        // without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
