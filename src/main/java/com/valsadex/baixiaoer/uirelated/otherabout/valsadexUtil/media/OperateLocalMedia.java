/*
 * A lazily created singleton that asks the media scanner to index one saved file so that gallery
 * apps can list it. The scan runs asynchronously, and with no MIME type or callback the caller is
 * not told when it ends. getInstance is synchronized so that threads racing on the first call
 * share one instance.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 媒体库更新
 */
public class OperateLocalMedia {
    private static OperateLocalMedia sInstance;

    public static synchronized OperateLocalMedia getInstance() {
        if (sInstance == null) {
            sInstance = new OperateLocalMedia();
        }
        return sInstance;
    }

    /** Adds a saved file to the media database. */
    public void updateMediaSqlite(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
