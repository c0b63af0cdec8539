/*
 * Contract for a camera programme that CameraManager drives. Every method returns void, so results
 * reach pages through the CameraEventObserver the programme is built with, not through return
 * values.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.rensabex.AOADeviceHandle.AOADeviceCameraConfig;
import com.rensabex.AOADeviceHandle.AOADeviceCameraData;
import com.rensabex.WifiCameraInfo.WifiCameraPic;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * 相机方案接口
 */
public interface ICameraProgramme {
    /**
     * CameraManager calls this once, from init, with the application context.
     */
    void initProgrammeSdk(Context context);

    /**
     * Called by CameraManager whenever the Wi-Fi IP changes.
     */
    void resetConnect2DevChange();

    void disconnectDev();

    /**
     * CameraManager passes errcode 0 with one status value on connect and another on disconnect.
     */
    void setStatus(int errcode, int status);

    void cameraOnlineOrOffline(int status);

    void showBitmap(Bitmap bitmap);

    void acceptFwInfo();

    /**
     * The result comes back through OnTakePhotoOrRecoderListener, which CameraManager registers
     * before calling this.
     */
    void takePhoto(Bitmap bitmap, int controlIndex);

    void startVideoRecoder();

    void stopVideoRecoder();

    void setData(int event, AOADeviceCameraData wifiCameraData);

    void setCameraInfo(int event, WifiCameraStatusInfo wifiCameraStatusInfo);

    void setData(int event, WifiCameraPic wifiCameraPic);

    void sendWifiCameraStatusInfo(int event, WifiCameraStatusInfo wifiCameraStatusInfo);

    void sendLowerBattery(int i);

    void sendBatteryAndChargingStatus(int power, float tempertrue, int mcu);

    void sendLongTimePrompt(boolean hascard);

    void licenseCheck();

    void acceptThreshold(int threshold);

    void acceptCurrentResolution();

    void acceptResolutionList();

    void resolutionSet(AOADeviceCameraConfig wifiCameraConfig);

    void acceptKeyPressStatus(int status);

    void gyroscopeChangeAngle(float angle2, float angle3);

    void setGyroscopeSwitch(boolean isShowCirle);

    void mirrorSwitch(boolean isMirror);

    void setTopBottomMirror(boolean topBottomMirror);
}
