/*
 * Wraps the private SharedPreferences file "valsadex_config", so every instance reads and writes
 * the same values. apply updates memory at once and writes to disk later, so a get right after a
 * put already sees the new value.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储
 */
public class SpUtils {
    private final SharedPreferences mSp;

    public SpUtils(Context context) {
        mSp = context.getSharedPreferences("valsadex_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
