/*
 * Owns the single camera programme and the event observer it reports to. init creates the Lexin
 * programme, then registers this object for firmware results, for the EventBus tag ConnectStatus
 * and for Wi-Fi IP changes, and only then starts the SDK. An online event asks for firmware info,
 * starts a once-a-second status poll on the main thread and runs the licence check. An offline
 * event stops the poll and clears the cached status. Page-facing methods either add a listener to
 * the observer and call the programme, or read the cached status and model alias.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.rensabex.WifiCameraApi;
import com.rensabex.WifiCameraInfo.WifiCameraCmd;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.camera.lexin.LexinCamera;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 相机管理: 创建相机方案, 把 SDK 的连接状态交给方案, 并向页面提供相机的操作
 */
public class CameraManager implements IpListenerDelagate, CameraEventObserver.OnAcceptFwInfoListener {
    private static final int STATUS_POLL_MS = 1000;
    /**
     * Checked in order, and the first alias found inside the product name wins, so longer names
     * sit before their prefixes. A product named T11PRO+ V2 matches T11PRO+ and not T11, and C2-B
     * must come before C2.
     */
    private static final String[] MODEL_ALIASES = {"T11PRO+", "T12PLUS", "T15PRO", "T10PRO", "C2-B",
            "T11", "T12", "T13", "T20", "C2", "C3", "C6", "FX", "FA", "FS", "FB", "S9", "S5", "T3", "T8"};
    private static CameraManager sInstance;
    public static int mProgrammeType = 0;

    private final CameraEventObserver mCameraEventObserver = new CameraEventObserver();
    /**
     * Main-looper handler, so the status poll and the listeners it calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ICameraProgramme mProgramme;
    private String mModelAlias = "";
    private boolean mIsMirror = false;
    /**
     * Null before the first successful poll and after an offline event.
     */
    private volatile WifiCameraStatusInfo mStatusInfo;

    public static synchronized CameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    /** Creates the Lexin programme and starts it; called once the app is initialised. */
    public void init(Context context) {
        // A second call returns here, so the listeners and the EventBus subscription are
        // registered only once. Every method that uses mProgramme needs init to have run first.
        if (mProgramme != null) {
            return;
        }
        mProgramme = new LexinCamera(mCameraEventObserver);
        mProgrammeType = 2;
        mCameraEventObserver.addFwInfoListener(this);
        EventBus.getDefault().register(this);
        IpChangManager.getInstance().addWifiChangeListener(this);
        // Started last, so a ConnectStatus event posted once the SDK runs already has this
        // subscriber registered.
        mProgramme.initProgrammeSdk(context.getApplicationContext());
    }

    /** The SDK's connection state: online asks the device info first, then runs the licence check. */
    @Subscriber(tag = "ConnectStatus")
    private void onConnectStatus(Boolean online) {
        // Removed on every event, so repeated online events do not run two polls at once.
        mHandler.removeCallbacks(mStatusPoll);
        if (online) {
            mProgramme.acceptFwInfo();
            mProgramme.setStatus(0, 2);
            mHandler.post(mStatusPoll);
            mProgramme.licenseCheck();
        } else {
            // Dropping the cache makes the first poll after reconnecting always notify, because
            // last is then null.
            mStatusInfo = null;
            mProgramme.setStatus(0, 4);
        }
    }

    private final Runnable mStatusPoll = new Runnable() {
        @Override
        public void run() {
            WifiCameraStatusInfo info = new WifiCameraStatusInfo();
            // A non-zero result skips the sample and keeps the previous status.
            if (WifiCameraApi.getInstance().gWifiCamera.cameraStatusGet(info) == 0) {
                WifiCameraStatusInfo last = mStatusInfo;
                mStatusInfo = info;
                // Listeners hear only of changes in these four fields. Battery going from 80 to 79
                // notifies them, while a change in any other field is stored silently.
                if (last == null || last.workMode != info.workMode || last.battery != info.battery
                        || last.isCharge != info.isCharge || last.motorOnoff != info.motorOnoff) {
                    mCameraEventObserver.sendAllEventResponse2WifiCameraInfoObserver(info);
                }
            }
            // Rescheduled whether or not the read worked, until the next ConnectStatus event
            // removes it.
            mHandler.postDelayed(this, STATUS_POLL_MS);
        }
    };

    @Override
    public void onOnAcceptFwInfoListener(boolean isSuccessful, CameraFirmInfo info) {
        // Removes NUL characters and outer spaces, so T12PLUS followed by NUL bytes becomes
        // T12PLUS, and a null product gives an empty alias. When no listed alias is inside, the
        // whole cleaned name is kept.
        String product = info.getProduct() == null ? "" : info.getProduct().replace("\0", "").trim();
        mModelAlias = product;
        for (String alias : MODEL_ALIASES) {
            if (product.contains(alias)) {
                mModelAlias = alias;
                break;
            }
        }
    }

    @Override
    public void onIpChangeListener(String oldIP, String newIP) {
        if (mProgramme != null) {
            mProgramme.resetConnect2DevChange();
        }
    }

    @Override
    public void onEmptyIpListener() {
    }

    public boolean getDeviceOnlineStatus() {
        return mCameraEventObserver.getOnlineStatus() == CameraEventObserver.STATUS_ONLINE;
    }

    public String getDeviceModelAlias() {
        return mModelAlias;
    }

    public void setOnAcceptBitmapListener(CameraEventObserver.OnAcceptBitmapListener l) {
        mCameraEventObserver.addOnAcceptBitmapListener(l);
    }

    public void setOnOfflineListener(CameraEventObserver.OfflineListener l) {
        mCameraEventObserver.addOfflineListener(l);
    }

    public void setDeviceInfoChange(CameraEventObserver.OnWifiCameraInfoListener l) {
        mCameraEventObserver.addWifiCameraInfoListener(l);
        WifiCameraStatusInfo info = mStatusInfo;
        // Replays the cached status at once, since the poll sends only changes and a new page
        // could otherwise wait a long time for its first value.
        if (info != null) l.onWifiCameraInfoListener(info);
    }

    /** type: 1 fw info, 2 bitmap, 3 photo/record, 12 offline, 13 status info */
    public void removeEventObserverListenser(int type, Object l) {
        mCameraEventObserver.removeListener(type, l);
    }

    public void acceptFwInfo(CameraEventObserver.OnAcceptFwInfoListener l) {
        // The listener stays registered after its answer and also receives later firmware results
        // until it is removed with type 1.
        mCameraEventObserver.addFwInfoListener(l);
        mProgramme.acceptFwInfo();
    }

    public void takePhoto(Bitmap bitmap, CameraEventObserver.OnTakePhotoOrRecoderListener l, int index) {
        // Listeners stay registered after the result; addOnce keeps a listener passed again from
        // being called twice per result.
        mCameraEventObserver.addTakePhotoListener(l);
        mProgramme.takePhoto(bitmap, index);
    }

    public void startVideoRecoder() {
        mProgramme.startVideoRecoder();
    }

    public void stopVideoRecoder(CameraEventObserver.OnTakePhotoOrRecoderListener l) {
        mCameraEventObserver.addTakePhotoListener(l);
        mProgramme.stopVideoRecoder();
    }

    public void mirrorSwitch(boolean isMirror) {
        mIsMirror = isMirror;
        mProgramme.mirrorSwitch(isMirror);
    }

    public boolean isMirrorSwitch() {
        return mIsMirror;
    }

    public void mirrorSwitchForY(boolean isMirror) {
        mProgramme.setTopBottomMirror(isMirror);
    }

    public void gyroscopeSwitch(boolean isOpen) {
        mProgramme.setGyroscopeSwitch(isOpen);
    }

    /** The camera's last reported status, or null before one arrived. */
    public WifiCameraStatusInfo getWifiCameraStatusInfo() {
        return mStatusInfo;
    }

    /** Records a work mode the app has just sent to the camera. */
    public void updateCameraStatus(int workMode) {
        WifiCameraStatusInfo info = mStatusInfo;
        if (info != null) {
            // Edits the shared cached object in place, so when the next poll reports the same mode
            // no change event is sent for it.
            info.workMode = workMode;
        }
    }

    /** The camera reports a work mode, so it can switch modes. */
    public boolean getIsSupporModel() {
        WifiCameraStatusInfo info = mStatusInfo;
        return info != null && info.workMode > 0;
    }

    /** The camera reports its status, motor included. */
    public boolean getIsSupportMotor() {
        return mStatusInfo != null;
    }

    /** S9 swing motor on or off; true when the camera took the command. */
    public boolean setDeviceModel(boolean isSwing) {
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = WifiCameraCmd.CAMCAP_MOTOR;
        cmd.type = WifiCameraCmd.OP_SET;
        cmd.action = 4;
        cmd.value = isSwing ? 1 : 0;
        return WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd) == 0;
    }
}
