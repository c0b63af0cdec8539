package com.valsadex.baixiaoer.uirelated.otherabout.logmanage;

/**
 * 日志开关: each bit of LOG_SWITCH enables one log level of LogWD.
 */
public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
