/*
 * Process-wide mutable state held in public static fields that other classes read and write
 * directly, with no locking. Every value returns to these defaults when the process restarts.
 */
package com.valsadex.baixiaoer.uirelated.otherabout;

import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;

/**
 * 全局开关与当前设备状态
 */
public class FunctionSwitch {
    public static String mCurrentDeviceSsid = "";
    public static String mItemRecordSsid = "";
    public static boolean isBindFaild = false;
    public static boolean isCanGetSsid = false;
    public static boolean currentIsOnline = false;
    public static boolean Lic_Need_Online_Burning = false;
    public static boolean isCheckError = false;
    public static boolean isShowLowBattery5 = true;
    public static boolean isShowLowBattery20 = true;
    /**
     * Starts as an empty bean, so readers get "" rather than null before a device is chosen.
     */
    public static UserDeviceInfoBean selectDeviceInfoBean = new UserDeviceInfoBean();
    public static float zoomRatio = 1;
    /** 1 black-white, 2 colour as it comes, 3 natural, 4 soft light, 5 dark */
    public static int filterModel = 2;
    /**
     * AutoFitTextureView uses this as its sideways translation, in pixels, while its offset is
     * enabled.
     */
    public static int offsetValue = 0;
    public static int angleValue = 0;
}
