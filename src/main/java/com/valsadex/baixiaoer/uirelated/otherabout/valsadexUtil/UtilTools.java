/*
 * Independent static helpers. They cover reading the Wi-Fi SSID and the permission and location
 * checks around it, dp conversion, plain and icon toasts, rounding, timestamp text, a shutter
 * sound, creating files and folders, and choosing camera-mode icons by language. The only chain is
 * that both public result-toast methods go through the private one, each passing its own gravity.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilTools {

    /**
     * The phone's current Wi-Fi SSID without quotes; "CANNOT_GET_SSID" when the system hides it,
     * "" without Wi-Fi.
     */
    public static String acceptCurrentWifiId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info gives "", the same as having no Wi-Fi.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // The system reports a UTF-8 name in double quotes. Every quote is removed, so "\"Home\""
        // becomes Home, and quotes inside the name are removed too.
        String ssid = info.getSSID().replace("\"", "");
        // The system's unknown-SSID marker gets the same quote removal, so it matches whichever
        // form was reported.
        if (ssid.equals(WifiManager.UNKNOWN_SSID.replace("\"", ""))) {
            return Constant.CANNOT_GET_SSID;
        }
        return ssid;
    }

    /** The SSID can be read when location permission is granted and location is on. */
    public static boolean checkGetSsidConditions(Context context) {
        // Both conditions are needed: a granted permission with location switched off still
        // returns false.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && isLocationEnabled(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.0, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Result of a save or change: a toast with the ok or error icon. */
    public static void showResultToast(Context context, boolean isSuccessful) {
        showResultToast(context, isSuccessful, Gravity.CENTER);
    }

    /** The same result shown at the bottom, beside the phone camera's picture. */
    public static void showResultToastAtBottom(Context context, boolean isSuccessful) {
        showResultToast(context, isSuccessful, Gravity.BOTTOM);
    }

    private static void showResultToast(Context context, boolean isSuccessful, int gravity) {
        // Inflated without a parent. Only the icon is set, so the toast shows no text.
        View view = LayoutInflater.from(context).inflate(R.layout.valsadex_toast, null);
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(isSuccessful ? R.drawable.ic_toast_ok : R.drawable.ic_toast_error);
        Toast toast = new Toast(context);
        toast.setView(view);
        // The toast sits at the given gravity with no x or y offset.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static double getRoundDecimal(double a, double b, int scale) {
        // Divides to scale places, rounding halves up: (2, 3, 2) gives 0.67. new
        // BigDecimal(double) takes the exact binary value, so (2.675, 1, 2) gives 2.67. A b of 0
        // throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String getMsecTimeFromLong(long time) {
        // A new formatter is made on each call in the default time zone. Locale.US keeps the
        // digits ASCII. The result is an 8-digit date, an underscore, then hours, minutes, seconds
        // and milliseconds separated by colons.
        return new SimpleDateFormat("yyyyMMdd_HH:mm:ss:SSS", Locale.US).format(new Date(time));
    }

    public static void playTakePhotoAudio(Context context) {
        // create returns null when the sound cannot be prepared, and then nothing is played.
        MediaPlayer player = MediaPlayer.create(context, R.raw.take_photo);
        if (player != null) {
            // The player releases itself when playback ends, since no reference to it is kept.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    public static boolean createFolderInSdcard(String path) {
        File dir = new File(path);
        // Returns true if something already exists at the path, or if mkdirs created it along with
        // any missing parents.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean createFileInfSdcard(String path) {
        File file = new File(path);
        try {
            // True if the file exists or was just created. A missing parent folder makes
            // createNewFile throw, which gives false.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Icon of a camera mode: 1 level lens, 2 dynamic shot, 3 phone camera; selected or not,
     * landscape or not, in the app's language.
     */
    public static int getModelImgResourecId(int model, boolean isSelect, boolean isLand, boolean isShort) {
        // The phone-camera mode uses fixed drawables that ignore isLand and the language.
        if (model == 3) {
            return isSelect ? R.drawable.ic_double_lens_model2_bg : R.drawable.ic_double_lens_model_bg;
        }
        // Every model other than 1 and 3 uses the dynamic names. Model 1, selected and landscape
        // gives ic_level_model_select_land_ followed by the language code.
        String name = (model == 1 ? "ic_level_model_" : "ic_dynamic_model_") + (isSelect ? "select_" : "unselect_")
                + (isLand ? "land_" : "") + Strings.getLanguageCode();
        // The name is looked up against R.drawable, so a drawable with each composed name must
        // exist for every combination of mode, state, orientation and language.
        return WallpaperUtils.getResId(name, R.drawable.class);
    }
}
