/*
 * Lazily builds one holder for the bound-device database helper, created with the application
 * instance, so WDApplication.onCreate must have run before the first getInstance call.
 */
package com.valsadex.baixiaoer.logicrelated.database;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;

/**
 * 数据库管理
 */
public class DataBaseManager {
    private static DataBaseManager sInstance;
    private final BindingDeviceDataBaseManager mBindingDeviceDataBaseManager;

    private DataBaseManager() {
        mBindingDeviceDataBaseManager = new BindingDeviceDataBaseManager(WDApplication.getInstance());
    }

    public static synchronized DataBaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataBaseManager();
        }
        return sInstance;
    }

    /**
     * Every caller gets the same helper, whose public methods are synchronized on it.
     */
    public BindingDeviceDataBaseManager getmBindingDeviceDataBaseManager() {
        return mBindingDeviceDataBaseManager;
    }
}
