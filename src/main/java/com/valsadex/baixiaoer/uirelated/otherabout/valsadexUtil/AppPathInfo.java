package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.os.Environment;

import com.valsadex.baixiaoer.WDApplication;

import java.io.File;

public class AppPathInfo {
    /** The app's own pictures folder, where photos and videos are saved. */
    public static String getSaveCameraDataPath2AndroidO() {
        File dir = WDApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir.getPath();
    }
}
