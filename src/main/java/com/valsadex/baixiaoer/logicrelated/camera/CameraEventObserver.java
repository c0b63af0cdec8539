/*
 * Fans camera results out to five separate listener lists and remembers the last online status.
 * Registration goes through addOnce, so nulls and duplicates are dropped, and removal is keyed by
 * a type number. Each send method calls every listener of its list on the caller's thread. The
 * lists are copy-on-write, so a listener can remove itself during a call without breaking the
 * loop. A licence result is not sent to listeners; it sets a global flag and, on failure, sends a
 * local broadcast.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 相机事件分发: 相机方案的结果分发给各个监听者
 */
public class CameraEventObserver {
    public static final int STATUS_ONLINE = 33;
    public static final int STATUS_CONNECTING = 3;

    private final List<OnAcceptBitmapListener> mOnAcceptBitmapListenerList = new CopyOnWriteArrayList<>();
    private final List<OnTakePhotoOrRecoderListener> mTakePhotoListenerList = new CopyOnWriteArrayList<>();
    private final List<OnAcceptFwInfoListener> mFwInfoListenerList = new CopyOnWriteArrayList<>();
    private final List<OfflineListener> mOfflineListenerList = new CopyOnWriteArrayList<>();
    private final List<OnWifiCameraInfoListener> mWifiCameraInfoListenerList = new CopyOnWriteArrayList<>();
    /**
     * Starts at 31, which is neither STATUS_ONLINE nor STATUS_CONNECTING, so the device counts as
     * not online until cameraOnlineOrOffline runs. It is volatile so that a write on one thread is
     * seen by readers on another.
     */
    private volatile int mOnlineStatus = 31;

    public interface OnAcceptBitmapListener {
        void onAcceptBitmap(Bitmap bitmap);
    }

    public interface OnTakePhotoOrRecoderListener {
        /** type 1 photo, 2 video */
        void onTakePhotoOrRecoderListener(boolean isSuccessful, String path, int type, int index);
    }

    public interface OnAcceptFwInfoListener {
        void onOnAcceptFwInfoListener(boolean isSuccessful, CameraFirmInfo cameraFirmInfo);
    }

    public interface OfflineListener {
        void onOfflineListener();

        void onOnlineListener();

        void onConnectingListener();

        void onConnectErrorListener(int error);

        void onUpdataDeviceListener();
    }

    public interface OnWifiCameraInfoListener {
        void onWifiCameraInfoListener(WifiCameraStatusInfo info);
    }

    /**
     * Returns the live list itself, so any change made through it alters who receives bitmaps.
     */
    public List<OnAcceptBitmapListener> getOnAcceptBitmapListenerList() {
        return mOnAcceptBitmapListenerList;
    }

    public int getOnlineStatus() {
        return mOnlineStatus;
    }

    /**
     * Null is ignored and contains uses equals, so registering the same listener twice still gives
     * one call per event.
     */
    static <T> void addOnce(List<T> list, T listener) {
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    void addOnAcceptBitmapListener(OnAcceptBitmapListener l) {
        addOnce(mOnAcceptBitmapListenerList, l);
    }

    void addTakePhotoListener(OnTakePhotoOrRecoderListener l) {
        addOnce(mTakePhotoListenerList, l);
    }

    void addFwInfoListener(OnAcceptFwInfoListener l) {
        addOnce(mFwInfoListenerList, l);
    }

    void addOfflineListener(OfflineListener l) {
        addOnce(mOfflineListenerList, l);
    }

    void addWifiCameraInfoListener(OnWifiCameraInfoListener l) {
        addOnce(mWifiCameraInfoListenerList, l);
    }

    /** type: 1 fw info, 2 bitmap, 3 photo/record, 12 offline, 13 status info */
    void removeListener(int type, Object l) {
        switch (type) {
            case 1: mFwInfoListenerList.remove(l); break;
            case 2: mOnAcceptBitmapListenerList.remove(l); break;
            case 3: mTakePhotoListenerList.remove(l); break;
            case 12: mOfflineListenerList.remove(l); break;
            case 13: mWifiCameraInfoListenerList.remove(l); break;
        }
    }

    /**
     * @param status 33 online, 32/31 offline, 3 connecting
     * @param source camera programme type
     */
    public void cameraOnlineOrOffline(int status, int source) {
        // Stored before the loop, so a listener that calls getOnlineStatus already sees the new
        // value.
        mOnlineStatus = status;
        for (OfflineListener l : mOfflineListenerList) {
            // Only 33 means online and only 3 means connecting; 31, 32 and any other value go to
            // onOfflineListener. Neither onConnectErrorListener nor onUpdataDeviceListener is
            // called from this class.
            if (status == STATUS_ONLINE) {
                l.onOnlineListener();
            } else if (status == STATUS_CONNECTING) {
                l.onConnectingListener();
            } else {
                l.onOfflineListener();
            }
        }
    }

    public void sendAllEventResponse2ShowBitmapObserver(Bitmap bitmap, int source) {
        for (OnAcceptBitmapListener l : mOnAcceptBitmapListenerList) {
            l.onAcceptBitmap(bitmap);
        }
    }

    public void sendAllEventResponse2FWObserver(boolean isSuccessful, CameraFirmInfo info, int source) {
        for (OnAcceptFwInfoListener l : mFwInfoListenerList) {
            l.onOnAcceptFwInfoListener(isSuccessful, info);
        }
    }

    public void sendAllTakePhotoRecoder2FWObserver(boolean isSuccessful, String path, int type, int index) {
        for (OnTakePhotoOrRecoderListener l : mTakePhotoListenerList) {
            l.onTakePhotoOrRecoderListener(isSuccessful, path, type, index);
        }
    }

    public void sendAllEventResponse2WifiCameraInfoObserver(WifiCameraStatusInfo info) {
        for (OnWifiCameraInfoListener l : mWifiCameraInfoListenerList) {
            l.onWifiCameraInfoListener(info);
        }
    }

    /**
     * A refused licence marks the device for online burning and tells the open screens.
     */
    public void sendAllEventResponse2LicenseCheckObserver(boolean isPass, int source) {
        // Set on every result, so a later pass clears the flag again. The broadcast reaches only
        // in-process receivers registered with LocalBroadcastManager for the action
        // LICENSE_CHECK_ERROR.
        FunctionSwitch.Lic_Need_Online_Burning = !isPass;
        if (!isPass) {
            LocalBroadcastManager.getInstance(WDApplication.getInstance())
                    .sendBroadcast(new Intent("LICENSE_CHECK_ERROR"));
        }
    }
}
