/*
 * Maps a wallpaper tag of the form style-number to a drawable resource id. It builds the drawable
 * field name from the tag and reads that field by reflection, and an empty tag falls back to a
 * fixed default.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils;

import android.text.TextUtils;

import com.valsadex.baixiaoer.R;

import java.lang.reflect.Field;

public class WallpaperUtils {

    //本地壁纸标签
    public static final String LOCAL_WALLPAPER_TAG = "LOCAL_WALLPAPER_TAG";

    //根据标签（"样式-序号"）获取壁纸资源id
    public static int getSelectWallpaper(String tag, boolean isTransverse) {
        if (TextUtils.isEmpty(tag)) {
            return isTransverse ? R.drawable.ic_wallpaper_transverse_style2_1 : R.drawable.ic_wallpaper_style2_1;
        } else {
            String[] split = tag.split("-");
            int style = Integer.parseInt(split[0]);
            int oid = Integer.parseInt(split[1]);
            // For example, tag "3-2" with isTransverse true looks up the field
            // ic_wallpaper_transverse_style3_2.
            return getResId(isTransverse ? "ic_wallpaper_transverse_style" + style + "_" + oid : "ic_wallpaper_style" + style + "_" + oid, R.drawable.class);
        }
    }

    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure, such as a name with no matching drawable, yields 0 instead of a
            // resource id.
            return 0;
        }
    }

}
