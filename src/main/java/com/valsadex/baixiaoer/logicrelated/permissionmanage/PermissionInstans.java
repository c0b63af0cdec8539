/*
 * Answers whether the app holds its storage and camera permissions, choosing the storage
 * permission names by Android version. The same name list serves for asking and for checking, so
 * the two stay in step on every version.
 */
package com.valsadex.baixiaoer.logicrelated.permissionmanage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限检查
 */
public class PermissionInstans {
    private static PermissionInstans sInstance;

    public static synchronized PermissionInstans getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionInstans();
        }
        return sInstance;
    }

    /** The storage permissions of this Android version. */
    public static String[] storagePermissions() {
        // Android 13 and later split storage into image and video media permissions; older
        // versions use the single write permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean isHavaStoragePermission(Context context) {
        // Every listed permission must be granted; the first missing one gives false.
        for (String permission : storagePermissions()) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isHavaSystemCameraPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
