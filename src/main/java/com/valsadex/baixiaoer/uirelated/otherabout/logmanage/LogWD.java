package com.valsadex.baixiaoer.uirelated.otherabout.logmanage;

import android.util.Log;

/**
 * 日志输出: a message is written when its level's bit is set in LogManagerWD.LOG_SWITCH.
 */
public class LogWD {
    public static void writeMsg(Object tag, int level, String msg) {
        if ((LogManagerWD.LOG_SWITCH & level) != 0) {
            Log.d(tag == null ? "LogWD" : tag.getClass().getSimpleName(), msg);
        }
    }
}
