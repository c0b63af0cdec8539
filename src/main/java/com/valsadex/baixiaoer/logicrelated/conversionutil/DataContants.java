package com.valsadex.baixiaoer.logicrelated.conversionutil;

public class DataContants {
    /** Files listed by their time. */
    public static int CURRENT_SORT_TYPE = 0;
}
