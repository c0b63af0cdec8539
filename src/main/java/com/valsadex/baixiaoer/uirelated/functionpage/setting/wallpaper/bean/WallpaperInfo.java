/*
 * Plain serializable holder of one wallpaper's style number, its number within that style, a
 * combined text tag and its drawable id. The setters neither check values nor derive one field
 * from another, so the caller keeps the tag in step with the two numbers.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean;

import java.io.Serializable;

/**
 * 壁纸信息: style, number in the style, "style-number" tag and drawable.
 */
public class WallpaperInfo implements Serializable {
    private int styleId;
    private int subID;
    private String totalId;
    private int resourceId;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getSubID() {
        return subID;
    }

    public void setSubID(int subID) {
        this.subID = subID;
    }

    public String getTotalId() {
        return totalId;
    }

    public void setTotalId(String totalId) {
        this.totalId = totalId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
