/*
 * Adapts the wifination native camera SDK to ICameraProgramme and drives one device through
 * connect, frame display, photo, video and license check. The SDK answers through EventBus
 * subscribers tagged ReceiveBMP, ReadDataFromFlash, OnGetAngle and GetWifiInfoData, which this
 * object gets after connectDev registers it. Each received frame is cropped, made round, rotated,
 * mirrored and filtered, then sent to the observer and, while IS_RECODEER is set, also to the
 * shared RecodeInstans encoder. licenseCheck starts a flash read whose reply is checked against
 * mModel, so GetWifiInfoData must have filled the model first. Status, firmware, photo, video and
 * license results all go to the CameraEventObserver tagged with source 2.
 */
package com.valsadex.baixiaoer.logicrelated.camera.lexin;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.encoder.RecodeInstans;
import com.valsadex.baixiaoer.logicrelated.encoder.RecordParams;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.rensabex.AOADeviceHandle.AOADeviceCameraConfig;
import com.rensabex.AOADeviceHandle.AOADeviceCameraData;
import com.rensabex.UStorageDeviceModule;
import com.rensabex.WifiCameraApi;
import com.rensabex.WifiCameraInfo.WifiCameraPic;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;
import com.rensabex.WifiCameraInfo.WifiScreenParameters;
import com.joyhonest.wifination.wifination;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Connection state lives in LexinRun and mOnlineStatus, and media output paths in FILE_SAVE_PATH
 * and mVideoSavePath; every observer call here passes 2 as the trailing source argument.
 */
public class LexinCamera implements ICameraProgramme {
    private static final int LEXIN_INIT = 111;                  //Lexin 初始化标志
    /**
     * Raw flash buffer from the last ReadDataFromFlash; getLicBuffer returns it, and
     * getWifiScreenParameters parses screen values from all of it rather than from lic.
     */
    byte[] data;
    /**
     * Always 97 bytes once built, with 0x76 at index 0; passed to checkLic10 with the model code.
     */
    byte[] lic;                                                 //lexin lic
    private Bitmap mBitmap;                                     //实时流
    private Context mContext;                                   //Ctx
    private CameraEventObserver mCameraEventObserver;       //事件分发
    /**
     * Starts at 31, the same value setStatus passes when the device drops (status 4), and is read
     * by ReceiveBMP to gate frame processing.
     */
    private int mOnlineStatus = 31;
    private String mVideoSavePath ="";
    private Timer timer;
    private String FILE_SAVE_PATH ="";                          //照片视频本地路径
    private String mFirmwareVersion;
    private String mModel = "";                               //设备型号
    private String mSn = "";                                    //序列号

    private int maxInitIndex = 5;                               //最大初始化尝试次数
    private int mCurrentIndex = 0;                              //current初始化尝试次数
    private MediaScannerConnection mMs;

    private boolean LexinRun = false;                           //乐信sdk 是否初始化
    private boolean isShowCirle = false;                        //是否开启陀螺仪旋转

    /**
     * 乐信初始化 Handle
     * */
    private Handler mHandler = new Handler(){

        // Only LEXIN_INIT is handled, and only by logging the current thread id; any other message
        // code is ignored.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case LEXIN_INIT:
                    LogWD.writeMsg(this,2,"handler msg LEXIN_INIT  开始处理初始化线程： 当前线程id:  "+ android.os.Process.myTid());
                    Log.d("camdebug", "handler msg LEXIN_INIT  开始处理初始化线程   当前线程id:  "+ android.os.Process.myTid());
                    break;

            }


        }
    };

    public LexinCamera(CameraEventObserver cameraEventObserver) {
        this.mCameraEventObserver = cameraEventObserver;
    }

    /**
     * 初始化乐信 SDK
     *
     * @param context
     */
    @Override
    public void initProgrammeSdk(Context context) {
        // The context must be set before connectDev, which hands it to wifination.appContext.
        this.mContext = context;
        connectDev();
    }

    @Override
    public void resetConnect2DevChange() {
        // Reinitialises the SDK with the context stored by initProgrammeSdk.
        connectDev();
    }

    private void connectDev() {
        LogWD.writeMsg(this,2,"乐信设备初始化");
        // Registration makes the Subscriber methods below receive SDK events.
        EventBus.getDefault().register(this);
        wifination.appContext=mContext;
        wifination.naSetRevBmp(true);
        // On a reconnect the running session is stopped, recording included, and the thread waits
        // 200 ms before naInit starts a new one.
        if(LexinRun){
            wifination.naStopRecord_All();
            wifination.naStop();
            SystemClock.sleep(200);
        }
        wifination.naSetGsensorPara(10, 2.0f);
        wifination.naInit("");
        initGyroscope();
        // Set after init so that disconnectDev and a later connectDev know there is a session to
        // stop.
        LexinRun = true;
    }

    /**关闭断开设备*/
    @Override
    public void disconnectDev() {
        // The LexinRun guard makes a second call a no-op; unlike release, this leaves the EventBus
        // registration and UDP sensor listening in place.
        if(LexinRun){
            wifination.naStopRecord_All();
            wifination.naStop();
            LexinRun = false;
        }
    }

    /**
     *  初始化陀螺仪
     */
    private void initGyroscope(){
        wifination.naSetEnableRotate(false);    //关闭乐信旋转
        wifination.naSetMirror(true);           //翻转命令
        wifination.naSetSensorA(true);          //开启设备传感器
        // Sensor readings arrive from the SDK as OnGetAngle events, which update angle for frame
        // rotation.
        wifination.naStartReadUdp(20001);      // 监听 乐信 陀螺仪数据
    }


    /**
     * 底层接口状态回调
     * @param errcode status
     */
    @Override
    public void setStatus(int errcode, int status) {
        // Maps SDK status codes to observer states: 1 sends 32, 2 sends STATUS_ONLINE and asks for
        // RTSP status, 3 sends STATUS_CONNECTING, 4 sends 31, 5 only logs; other codes and errcode
        // are ignored.
        switch (status){
            case 1:
                LogWD.writeMsg(this,8,"底层回调状态   发现设备");
                cameraOnlineOrOffline(32);
                break;
            case 2:
                LogWD.writeMsg(this,8,"底层回调状态   设备上线成功");
                Log.d("camdebug","乐信上线");
                cameraOnlineOrOffline(CameraEventObserver.STATUS_ONLINE);
                wifination.naGetGP_RTSP_Status();
                break;
            case 3:
                LogWD.writeMsg(this,8,"底层回调状态   设备上线失败");
                cameraOnlineOrOffline(CameraEventObserver.STATUS_CONNECTING);
                break;
            case 4:
                LogWD.writeMsg(this,8,"底层回调状态   设备掉线");
                Log.d("camdebug","乐信掉线");
                cameraOnlineOrOffline(31);
                break;
            case 5:
                LogWD.writeMsg(this,8,"底层回调状态   底层不能创建Socket的错误");
                break;
        }
    }


    /**
     * Set Gyroscope Switch
     * @param isShowCirle
     */
    public void setGyroscopeSwitch(boolean isShowCirle) {
        // Read on each later frame in ReceiveBMP; when true, frames are turned back by the last
        // sensor angle.
        this.isShowCirle = isShowCirle;
    }

    /**
     *  Set Vertical Mirror Mode Configuration  垂直镜像
     */
    private boolean mirrorSwitch = false;
    public void  mirrorSwitch(boolean isMirror){
        // When true, ReceiveBMP mirrors each frame with the horizontal flag of mirrorBitmap.
        this.mirrorSwitch = isMirror;
    }
    /**
     *  Set TopBottom Mirror Mode  Configuration  上下镜像
     */
    private boolean topBottomMirror = false;
    public void setTopBottomMirror(boolean topBottomMirror) {
        // When true, ReceiveBMP mirrors each frame with the vertical flag of mirrorBitmap.
        this.topBottomMirror = topBottomMirror;
    }

    /**
     *  释放陀螺仪
     */
    private void releaseGyroscope(){
        wifination.naStopReadUdp();
        wifination.naSetSensorA(false);
        wifination.naSetEnableRotate(false);
        wifination.naSetCircul(false);   //设置是否旋转
    }

    /**
     * 关闭释放
     * */
    public   void release() {
        // Undoes the registration from connectDev, then stops sensor input, recording and the
        // stream, waiting 200 ms at the end.
        EventBus.getDefault().unregister(this);
        releaseGyroscope();
        wifination.naStopRecord_All();
        wifination.naStop();
        SystemClock.sleep(200);
    }

    /**
     * 在线设备在线或者断开
     * @param status
     */
    @Override
    public void cameraOnlineOrOffline(int status) {
        // Stored before forwarding, so ReceiveBMP and ismIsOnline see the new state at once.
        mOnlineStatus = status;
        mCameraEventObserver.cameraOnlineOrOffline(mOnlineStatus,2);
    }

    /**
     * Lexin 实时流
     * @param bitmap 视频帧数据
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        // Every displayed frame also goes to the encoder through videoRecorder, so recording
        // captures exactly the processed frames the user sees.
        mBitmap = bitmap;
        videoRecorder(bitmap);
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap,2);
    }

    /**
     * Lexin 接受固件信息
     */
    @Override
    public void acceptFwInfo() {
        // Sends whatever GetWifiInfoData and ReadDataFromFlash last stored; the version stays null
        // and model and SN empty until those events arrive.
        CameraFirmInfo cameraFirmInfo = new CameraFirmInfo();
        cameraFirmInfo.setVersion(mFirmwareVersion);
        cameraFirmInfo.Setproduct(mModel);
        cameraFirmInfo.setSn(mSn);
        mCameraEventObserver.sendAllEventResponse2FWObserver(true,cameraFirmInfo,2);
    }

    /**
     *  Lexin Photo
     */
    @Override
    public void takePhoto(final Bitmap bitmap, final int controlIndex) {

        LogWD.writeMsg(this, 16, "take photo");

        //播放拍照音效处理
        Context ctx = WDApplication.getInstance().getApplicationContext();
        // The shutter sound plays on the caller thread; the file write runs on a new thread so the
        // caller is not blocked.
        UtilTools.playTakePhotoAudio(ctx);

        //图片保存
        new Thread(){
            @Override
            public void run() {
                boolean isSave = false;
                // A null bitmap skips saving and reports failure with whatever FILE_SAVE_PATH held
                // before, as type 1 (photo).
                if(bitmap != null)
                    isSave = isSavePhotoSuccful(bitmap);

                //发送消息更新
                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isSave,FILE_SAVE_PATH,1,controlIndex);
            }
        }.start();
    }


    /**
     *  保存照片
     * @param bitmapN
     * @return
     */
    private boolean isSavePhotoSuccful(Bitmap bitmapN) {

        boolean isSave = false;
        try {
            // The timestamp becomes the file name, with every colon turned into an underscore, so
            // "a:b" becomes "a_b".
            String data = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
            data = data.replace(":", "_");
            File dir = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
            if (!dir.exists()) {
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());
            }

            // API level 29 (Android 10) and above save through FileUtil.saveBitmap; older levels
            // write straight to a file path.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                isSave = takePhoto2HightVersion(data, bitmapN);
            }else {
                isSave = takePhoto2LowerVersion(data, bitmapN);
            }

            LogWD.writeMsg(this, 16, "take photo save: " +isSave);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while naming or saving counts as a failed save.
            return false;
        }
        return isSave;
    }

    /**
     *  android 10 及以上照片保存方式
     * @param photpName
     * @param bitmapN
     * @return
     */
    private boolean takePhoto2HightVersion(String photpName ,Bitmap bitmapN){

        String photoName = "Photo_"+ photpName;
        // saveBitmap gets the name without a suffix; on success the stored path is rebuilt from
        // the same directory, the Photo_ prefix and SAVE_PHOTO_SUFFIX.
        boolean isSave = FileUtil.saveBitmap(mContext, bitmapN, photoName);
        // FILE_SAVE_PATH changes only on success, so a failed save leaves the previous path in
        // place.
        if (isSave){
            FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + photpName
                    + Constant.SAVE_PHOTO_SUFFIX;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext,FILE_SAVE_PATH);
        }
        return isSave;
    }

    /**
     *  android 10 以下照片保存方式
     * @param photpName
     * @param bitmapN
     * @return
     */
    private boolean takePhoto2LowerVersion(String photpName ,Bitmap bitmapN){

        boolean isSave = false;

        final String savePhotoPath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + photpName
                + Constant.SAVE_PHOTO_SUFFIX;

        LogWD.writeMsg(this, 16, "take photo savePath: " +savePhotoPath);
        // The result of creating the empty file is only logged; success is decided by the bitmap
        // write that follows.
        boolean b = UtilTools.createFileInfSdcard(savePhotoPath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: " +b);
        isSave = FileUtil.bytesToImageBitmap(bitmapN,savePhotoPath);

        if (isSave){
            FILE_SAVE_PATH = savePhotoPath;
            //更新数据库
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext,savePhotoPath);
        }
        return isSave;
    }


    /**
     *  Lexin 录像
     */
    @Override
    public void startVideoRecoder() {

        startSendRecoder();
    }

    @Override
    public void stopVideoRecoder() {
        sendFinishRecoder();
    }

    /**
     * 开始录像
     */
    private void startSendRecoder(){

        //设置当前时间为文件名
        String dataStr = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
        // Same colon-to-underscore naming as photos, with a Video_ prefix and no suffix;
        // recoderEnd later replaces both paths with the encoder's final file path.
        dataStr = dataStr.replace(":", "_");
        String dirName = AppPathInfo.getSaveCameraDataPath2AndroidO();
        String fileName = "Video_"+ dataStr;
        File dir = new File(dirName);
        if (!dir.exists()) {
            UtilTools.createFolderInSdcard(dirName);
        }
        String recPath = dirName + File.separator + fileName;
        mVideoSavePath = recPath;
        FILE_SAVE_PATH = mVideoSavePath;

        // 录像参数配置
        RecordParams params = new RecordParams();
        params.setRecordPath(mVideoSavePath);
        // Duration 0 and voice closed are passed to RecordParams as they stand; the encoder's
        // frame size comes from Constant.BITMAP_WIDTH and BITMAP_HEIGHT, which ReceiveBMP sets
        // from the last round frame.
        params.setRecordDuration(0);
        params.setVoiceClose(true);

        // Set before the encoder starts, so an encoder that fails at once clears it. The encoder
        // takes frames only once it runs.
        IS_RECODEER = true;

        RecodeInstans.getInstance().startRecording(params, Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, 15, new RecodeInstans.RecodeEndInterface() {
            @Override
            public void recoderEnd(String filePath) {
                FILE_SAVE_PATH = filePath;
                mVideoSavePath = filePath;
                // A file that fails checkVideoFile is deleted and reported as a failed video (type
                // 2) with an empty path.
                boolean checkVideoFile = FileUtil.checkVideoFile(filePath);
                if (!checkVideoFile){
                    File file = new File(filePath);
                    file.delete();
                    mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(false,"",2,0);
                    return;
                }

                //只有视频文件有效才扫描
                if(mMs == null){
                    // The scanner connection is created once and reused; connect leads to
                    // onMediaScannerConnected, which scans mVideoSavePath, and the scan callback
                    // disconnects it.
                    mMs = new MediaScannerConnection(mContext,connectionClient);
                }
                mMs.connect();

                //回调录像结果
                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(true,filePath,2,0);
            }

            @Override
            public void initMediaCodecFaild(int errorCode, int mediaTypeCode, int bmpWidth, int bmpHeight) {
                // Clearing the flag stops frames from being passed to an encoder that could not
                // start.
                IS_RECODEER = false;
                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(false,"",2,0);
            }
        });

        LogWD.writeMsg(this,16,"startAviVideoRecord: ");
    }
    // 是否开始录像
    private boolean IS_RECODEER = false;

    /**
     * 录像时分发每帧数据
     * @param bitmapN  每帧数据分发
     */
    private void videoRecorder(Bitmap bitmapN){
        // Runs for every displayed frame, so this log line repeats at frame rate.
        LogWD.writeMsg(this,16,"videoRecorder: "+IS_RECODEER);
        if (IS_RECODEER) {
            RecodeInstans.getInstance().setFram(bitmapN);
        }
    }

    /**
     * 结束录像
     */
    private void sendFinishRecoder(){
        LogWD.writeMsg(this,16,"sendFinishRecoder: ");
        // The flag is cleared before stopRecording so no further frame reaches the encoder while
        // it stops; calling this when not recording does nothing.
        if (IS_RECODEER){
            IS_RECODEER = false;
            RecodeInstans.getInstance().stopRecording();
        }
    }
    /**
     * These ICameraProgramme callbacks have empty bodies for this camera, so calls to them do
     * nothing.
     */
    @Override
    public void setData(int event, AOADeviceCameraData wifiCameraData) {

    }

    @Override
    public void setCameraInfo(int event, WifiCameraStatusInfo wifiCameraStatusInfo) {

    }

    @Override
    public void setData(int event, WifiCameraPic wifiCameraPic) {

    }

    @Override
    public void sendWifiCameraStatusInfo(int event, WifiCameraStatusInfo wifiCameraStatusInfo) {

    }

    @Override
    public void sendLowerBattery(int i) {

    }

    @Override
    public void sendBatteryAndChargingStatus(int power, float tempertrue, int mcu) {

    }

    @Override
    public void sendLongTimePrompt(boolean hascard) {

    }

    /**
     * 检测是否许可
     */
    @Override
    public void licenseCheck() {
        LogWD.writeMsg(this,16,"licenseCheck");
        Log.d("camdebug","licenseCheck start");
        //读取lic
        wifination.naReadDataFromFlash();
    }

    public byte[] getLicBuffer(){
        return data;
    }

    /**
     * lexin 读取lic吊起函数 Lic校验
     * @param Buffer
     */
    @Subscriber(tag = "ReadDataFromFlash")
    private void ReadDataFromFlash(byte[] Buffer) {
        LogWD.writeMsg(this,16,"licenseCheck ReadDataFromFlash");
        Log.d("camdebug","licenseCheck ReadDataFromFlash");
        if (Buffer != null) {
            //截取前97位 >LIC
            data = Buffer;
            // A buffer that starts with 0x76 gives its first 97 bytes as they are; otherwise 0x76
            // is put in front of its first 96 bytes. Arrays.copyOfRange pads with zero bytes when
            // the buffer is shorter.
            if (Buffer[0] == 0x76) {
                lic = Arrays.copyOfRange(Buffer, 0, 97);
            } else {
                lic = new byte[97];
                lic[0] = 0x76;
                byte[] temp = Arrays.copyOfRange(Buffer, 0, 96);
                System.arraycopy(temp, 0, lic, 1, temp.length);
            }
            //LIC
            byte[] WifiMAC = new byte[85];
            String Name = "";
            String lastNum = "";

            //切割 SN号
            for (int i = 0; i < lic.length; i++) {
                if (i <= 3) {
                    Name += (char) lic[i];
                } else if (i <= 88) {
                    WifiMAC[i - 4] = lic[i];
                } else if (i <= 96) {
                    lastNum += (char) lic[i];
                } else {
                    break;
                }
            }
            //截取 SN号
            mSn = lastNum;
            // mModel comes from GetWifiInfoData; if that event has not arrived yet the check runs
            // with an empty model code.
            boolean checkResult =  wifiLicenseCheck(lic, mModel);
            if (checkResult){
                // Screen offset and angle are loaded only when the license passes; otherwise
                // FunctionSwitch keeps its earlier values.
                getWifiScreenParameters();
            }
            Log.d("camdebug","license校验结果:"+checkResult+"  lic:"+lic.toString()+"  lic.length:"+lic.length + "  mModel: "+mModel);
            LogWD.writeMsg(this,2,"license校验结果: "+checkResult+"  lic:"+lic.toString()+"  lic.length:"+lic.length);
            // Set whether or not the check passed, once a buffer has been received.
            FunctionSwitch.isCheckError = true;
            mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(checkResult,2);
        }else{
            LogWD.writeMsg(this,2,"licenseCheckCommand："+" = false");
            mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(false,2);
        }
    }


    private  boolean wifiLicenseCheck(byte[] data, String modelCode) {
        int ret = UStorageDeviceModule.getInstance().gStorageCommandHandle.checkLic10(data, data.length,modelCode);
        Log.d("camdebug","license校验结果  code : " + ret );
        // checkLic10 returns 0 for a valid license; any other code counts as failure.
        return ret == 0;
    }

    /**
     * 返回bmp图片回调
     * @param revbmp
     */
    @Subscriber(tag = "ReceiveBMP")
    private void ReceiveBMP(Bitmap revbmp) {
        // Called for every incoming frame, before the online and listener checks.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caPicFlush(2);
        LogWD.writeMsg(this,2,"ReviceBMP mOnlineStatus: "+mOnlineStatus);
        // Frames are processed only when the device is online and at least one bitmap listener is
        // registered; otherwise they are dropped.
        if (mOnlineStatus == CameraEventObserver.STATUS_ONLINE && mCameraEventObserver.getOnAcceptBitmapListenerList().size()> 0){
            //只展示中心
            //裁剪
            Bitmap bitmap = ImgUtil.cropBitmap(revbmp);
            // 缩放 截取中间 乐信有黑边 需要根据 情况进行缩放
            Bitmap threeBitmap = ImgUtil.cuttingZoom(bitmap);
            // 裁圆
            Bitmap rundBitmap = ImgUtil.toRoundBitmap(threeBitmap);
            // The encoder size is taken after rounding but before rotation, mirroring and
            // filtering.
            Constant.BITMAP_WIDTH = rundBitmap.getWidth();
            Constant.BITMAP_HEIGHT = rundBitmap.getHeight();
            //是否旋转 旋转角度
            if (isShowCirle)
                rundBitmap = ImgUtil.rotateBitmap(rundBitmap,-angle);
            //按屏幕参数角度旋转
            if (FunctionSwitch.angleValue != 0)
                rundBitmap = ImgUtil.rotateBitmap(rundBitmap, (FunctionSwitch.angleValue));
            //镜像
            if (mirrorSwitch)
               rundBitmap = ImgUtil.mirrorBitmap(rundBitmap, true, false);
            //上下镜像
            if(topBottomMirror)
               rundBitmap = ImgUtil.mirrorBitmap(rundBitmap, false, true);

            //滤镜
            rundBitmap = ImgUtil.filterBitmap(rundBitmap, FunctionSwitch.filterModel);
            showBitmap(rundBitmap); //展示
        }
    }

    /**
     * Last sensor angle from OnGetAngle; with the gyroscope switch on, a reading of 30 turns the
     * frame by -30.
     */
    float angle = 0;
    @Subscriber(tag = "OnGetAngle")
    private void OnGetAngle(Float n) {
            angle = n;
    }

    /**
     * 接受设备固件信息
     * @param msg
     */
    @Subscriber(tag = "GetWifiInfoData")
    private void GetWifiInfoData(byte[] msg) {
        // Byte 33 is the firmware version; the hex round trip gives its unsigned value in decimal,
        // for example 0x1A becomes "1a" and then "26". The message needs at least 34 bytes.
        String version = Integer.toHexString(msg[33] & 0xff);
        if (version.length() < 2) {
            version = "0" + version;
        }
        mFirmwareVersion = version;
        mFirmwareVersion = Integer.valueOf(mFirmwareVersion, 16) + ""; //16to10
        // Bytes 17 to 31 (15 bytes, the end index is exclusive) are read as characters and
        // uppercased to form the model code used by the license check.
        byte[] dst = Arrays.copyOfRange(msg, 17, 32);
        mModel = "";
        for (byte b : dst) {
            mModel += ((char) b);
        }
        mModel = mModel.toUpperCase();
        LogWD.writeMsg(this,2,"model: "+mModel);
    }

    /**
     * Returns the raw status code last set, not a boolean.
     */
    public  int ismIsOnline(){
        LogWD.writeMsg(this,8,"ismIsOnline： "+mOnlineStatus);
        return mOnlineStatus;
    }

    public void setmOnlineStatus(int status){
        mOnlineStatus = status;
    }




    /**
     * Two lowercase hex digits per byte, with a leading zero when needed, so {0x0A, 0xFF} gives
     * "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Reads digit pairs against an uppercase digit table, so "4142" gives bytes 0x41 and 0x42,
     * decoded with the platform charset as "AB"; an odd trailing character is ignored.
     */
    public static String hexStr2Str(String hexStr) {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     *  wifiScreenParametersGetFromBuffer
     */
    private void  getWifiScreenParameters(){
        //重置参数
        FunctionSwitch.offsetValue = 0 ;
        // Both values are zeroed first, so a failed parse leaves no offset and no rotation rather
        // than old ones.
        FunctionSwitch.angleValue = 0 ;
        WifiScreenParameters wifiScreenParameters = new WifiScreenParameters();
        // Parses from the full flash buffer in data; on return code 0 the offset comes from
        // GetWide and the angle from GetAngle.
        int ret = WifiCameraApi.getInstance().gWifiCamera.screenParametersGetFromBuffer(data, data.length, wifiScreenParameters);
        LogWD.writeMsg(this,2,"lexin getWifiScreenParameters  code: "+ret);
        Log.d("camdebug","lexin getWifiScreenParameters  code: "+ret);
        if (ret == 0 ){
            FunctionSwitch.offsetValue = wifiScreenParameters.GetWide();
            FunctionSwitch.angleValue = wifiScreenParameters.GetAngle();
            Log.d("camdebug","lexin FunctionSwitch.offsetValue: "+FunctionSwitch.offsetValue);
            LogWD.writeMsg(this,2,"lexin FunctionSwitch.offsetValue: "+FunctionSwitch.offsetValue);
        }

    }






    /**
     * files扫描回调
     */
    private MediaScannerConnection.MediaScannerConnectionClient connectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Each connection handles one scan and disconnects once that scan completes.
            mMs.disconnect();
        }
        @Override
        public void onMediaScannerConnected() {
            // Scans the finished video; photo saves do not write this field.
            mMs.scanFile(mVideoSavePath, "");
        }
    };



    @Override
    public void acceptThreshold(int threshold) {

    }

    @Override
    public void acceptCurrentResolution() {

    }

    @Override
    public void acceptResolutionList() {

    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig wifiCameraConfig) {

    }

    @Override
    public void acceptKeyPressStatus(int status) {

    }

    @Override
    public void gyroscopeChangeAngle(float angle2, float angle3) {

    }
}
