/*
 * Reads the boolean manifest meta-data international_version once and keeps it in one lazily built
 * instance; a missing meta-data block, a missing key or a failed lookup leaves
 * isInternationalVersion false.
 */
package com.valsadex.baixiaoer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App configuration read from the manifest's meta-data "international_version".
 */
public class AppConfigInitInstance {
    private static AppConfigInitInstance sInstance;
    public boolean isInternationalVersion;

    public static synchronized AppConfigInitInstance getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfigInitInstance();
            // Needs WDApplication.onCreate to have run, since getInstance returns null before it.
            WDApplication app = WDApplication.getInstance();
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                sInstance.isInternationalVersion = info.metaData != null
                        && info.metaData.getBoolean("international_version", false);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return sInstance;
    }
}
