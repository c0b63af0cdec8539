/*
 * Mutable record of one bound device: its type code, network and identity texts, firmware, naming,
 * online time and status. Text fields start as empty strings, so a fresh bean returns "" instead
 * of null until a setter stores something else. Setters store values as given, with no checks.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean;

/**
 * 绑定设备信息
 */
public class UserDeviceInfoBean {
    /** 1 T series, 2 C series, 3 F/S series, 4 T3/T8 */
    private int mDeviceType;
    /**
     * Defaulting to "" lets a bean made before any device is chosen, such as the one
     * FunctionSwitch creates, be read without null checks.
     */
    private String mDeviceSsid = "";
    private String mDeviceSn = "";
    private String mModleName = "";
    private String mDeviceFirmwareVersion = "";
    private String mDeviceModelAlias = "";
    private String mDisplayName = "";
    /**
     * 0 until set.
     */
    private long mDeviceOnlineTime;
    /**
     * false until set.
     */
    private boolean mDeviceStatus;

    public int getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceSsid() {
        return mDeviceSsid;
    }

    public void setmDeviceSsid(String mDeviceSsid) {
        this.mDeviceSsid = mDeviceSsid;
    }

    public String getmDeviceSn() {
        return mDeviceSn;
    }

    public void setmDeviceSn(String mDeviceSn) {
        this.mDeviceSn = mDeviceSn;
    }

    public String getmModleName() {
        return mModleName;
    }

    public void setmModleName(String mModleName) {
        this.mModleName = mModleName;
    }

    public String getmDeviceFirmwareVersion() {
        return mDeviceFirmwareVersion;
    }

    public void setmDeviceFirmwareVersion(String mDeviceFirmwareVersion) {
        this.mDeviceFirmwareVersion = mDeviceFirmwareVersion;
    }

    public String getmDeviceModelAlias() {
        return mDeviceModelAlias;
    }

    public void setmDeviceModelAlias(String mDeviceModelAlias) {
        this.mDeviceModelAlias = mDeviceModelAlias;
    }

    public String getmDisplayName() {
        return mDisplayName;
    }

    public void setmDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public long getmDeviceOnlineTime() {
        return mDeviceOnlineTime;
    }

    public void setmDeviceOnlineTime(long mDeviceOnlineTime) {
        this.mDeviceOnlineTime = mDeviceOnlineTime;
    }

    public boolean getmDeviceStatus() {
        return mDeviceStatus;
    }

    public void setmDeviceStatus(boolean mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }
}
