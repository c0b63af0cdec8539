/*
 * Shows the live image stream from a connected Wi-Fi camera device and lets the user take photos,
 * record video, open the album, rotate the screen and open device settings. On creation it
 * compares CameraManager's online status, the connected model alias and the current Wi-Fi SSID
 * with the device selected in FunctionSwitch, then fills the container with either a ConnectView
 * or a BaseCameraView subclass chosen by model alias. Online and offline callbacks repeat that
 * choice. Camera callbacks and a one-second recording Timer post messages to mHandler, a
 * main-looper Handler that updates the preview, the elapsed-time label and the result toasts.
 * Photo, video and album actions first need storage permission: a guide screen or the system
 * settings screen is opened, and the pending action resumes in onActivityResult. When
 * FunctionSwitch.isBindFaild is set, onStart writes a binding record for the connected device in a
 * background thread.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.AppConfigInitInstance;
import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.BaseCameraView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ConnectView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.DentalMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorSimpleView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorViewS9;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorViewX6;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ScalingView;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.VideoUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.rensabex.WifiCameraApi;
import com.rensabex.WifiCameraInfo.WifiCameraLedStatus;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself as the CameraManager bitmap, offline and device-info listener in
 * initListener, and as the application background/foreground listener. onDestroy removes it from
 * CameraManager under four numeric listener ids and from WDApplication, so callbacks stop reaching
 * a destroyed activity.
 */
public class CameraShowActivity extends BaseActivity implements CameraEventObserver.OnAcceptBitmapListener, View.OnClickListener, CameraEventObserver.OnTakePhotoOrRecoderListener, WDApplication.BackgroundOrForegroundListener, CameraEventObserver.OnAcceptFwInfoListener,
        CameraEventObserver.OfflineListener, CameraEventObserver.OnWifiCameraInfoListener {

    // 分屏按钮
    private ImageView mScreeBtn;
    //实时图像View
    private ImageView mCameraShow;
    // 视频长按拍摄时 时间刷
    private TextView mTakeVideoTime;
    // 视频长按拍摄时 闪烁的点
    private View mTakeVideoTimeDot;
    // 时间Rl
    private RelativeLayout mTakeVideoTimeRl;
    // 拍摄照片按钮
    private ImageView mTakePhoto;
    //最大点击间隔
    private long maxClickInterval = 300;
    //上次点击时间
    private long mLastClickTime;
    //当前bitmap
    private Bitmap mCurrentBitmap;

    //开始视频录制
    public final static int TAKE_VIDEO_MODEL = 113;
    //开始图片拍摄
    public final static int TAKE_PHOTO_MODEL = 112;
    //查看图片
    public final static int SHOW_ALBUM_MODEL = 114;
    //照片拍摄刷新UI
    public final static int REFLASH_IMAGE_SHOW = 100;
    //执行视频拍摄时间刷新
    public final static int TAKE_VIDEO_REFLASH_TIME = 101;
    //拍照或者视频录制完毕刷新UI
    public final static int TAKE_PHOTO_RECODER_BACK = 102;

    //上线 / 离线
    public final static int DEVICE_ONLINE = 103;
    public final static int DEVICE_OFFLINE = 104;
    //没有相机权限
    public final static int NOT_SYSTEM_CAMERA_PERMISSION = 99;
    //video recoder益处
    public final static int RECODER_AUTO_END = 1002;

    //设备绑定结束
    public final static int BIND_END_MESSAGE = 115;

    /**
     * Host for the current page. setConnectView clears all of its children before adding the
     * ConnectView, while setCameraChlidView removes only the previous camera view before adding
     * the new one.
     */
    private RelativeLayout mContainerView;

    /**
     * Taken from the ConnectView each time that page is shown. Its click reaches onClick under the
     * id device_init_file_tv, which opens the album the same way as the album buttons.
     */
    private TextView mFileTv;

    /**
     * Created once on first use and then reused, so every return to the connect page shows the
     * same instance again with a refreshed state.
     */
    private ConnectView mConnectView;

    /**
     * The model-specific camera page. It is replaced on every setCameraChlidView call, including
     * each orientation toggle, and most of the control fields below are read from the instance
     * that is current.
     */
    private BaseCameraView mBaseCameraView;

    private ImageView mBack;

    /**
     * Tracks the orientation this activity last requested, not the current configuration.
     * toggleSplitScreen, exit and DEVICE_OFFLINE read it and flip it.
     */
    private boolean currentIsLand = false;

    /**
     * mSetting, mAlbum and mAlbumRl come from the camera view and may be null for some page types,
     * so every use of them is null-checked.
     */
    private ImageView mSetting;

    private ImageView mAlbum;

    private RelativeLayout mAlbumRl;

    /**
     * Blinking animation loaded once in initData and started on whichever recording dot the
     * current layout uses.
     */
    private Animation alphaAnimation;

    /**
     * Non-null while a recording tick timer is running. takeVideo uses this to decide between
     * start and stop, and onDestroy uses it to stop a recording that is still in progress.
     */
    private Timer timer;


    // 拍照或者拍摄视频几组按钮
    private ImageView mDoubleLensTakePhoto;

    /**
     * These double-lens controls are read only when mBaseCameraView.isDoubleLensModel() is true;
     * otherwise the single time label and dot are used.
     */
    private RelativeLayout mDoubleLensTakeVideo;

    private TextView mDoubleLensTakeVideoTime;

    private View mDoubleLensTakeVideoTimeDot;

    /**
     * Preference store holding the STORAGE_PERMISSION_TAG and SYSTEM_CAMERA_PERMISSION_TAG flags.
     * A set flag makes the next request open the go-to-settings dialog instead of asking again.
     */
    private SpUtils spUtils;


    //绑定是否结束
    private boolean isBindEnd = false;
    /**
     * Intent extra key. When true, showConnectOrCameraView no longer sends the user to the connect
     * page because of a model alias mismatch.
     */
    public final static String BIND_END = "BIND_END";


    /**
     * Read from the "model" extra in onCreate and may be null if the extra is absent. It is
     * consulted only when the connected alias is T3, to choose between T8 and T3 for the saved
     * record and its display name.
     */
    private String selectBindAlias = "";

    //录制达到最大时长后自动停止
    private boolean isAutoStop = false;


    /**
     * initView and initData must run before initListener and the receiver registration, because
     * showConnectOrCameraView adds a page to mContainerView, which only exists after
     * setContentView and initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 8, "CameraShowActivity  onCreate()");

        // Keeps the display awake while this window is visible, so the live preview and recording
        // are not interrupted by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_camera_show);
        SystemUtil.setStatusBarColor(this);
        // Both extras are read before initData because showConnectOrCameraView checks isBindEnd
        // when it picks the first page.
        isBindEnd = getIntent().getBooleanExtra(BIND_END,false);
        selectBindAlias = getIntent().getStringExtra("model");
        initView();
        initData();
        initListener();
        registerBoadcastReceiverHandle();
        // 检测许可证许可要求 加载数据失败 重新加载
        if (FunctionSwitch.Lic_Need_Online_Burning) {
            // mBaseCameraView is set only if initData chose the camera page. When the connect page
            // is shown it is still null, and the license hook is skipped.
            if (mBaseCameraView != null) {
                mBaseCameraView.licCheckFiald();
            }
        }
    }

    /**
     * Brightness is reapplied on every start, so returning from another activity restores the 0.8
     * value.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setScreenBrightness();
        //如果绑定失败进行一次补绑定
        if (!AppConfigInitInstance.getInstance().isInternationalVersion) {
            // The flag is cleared before the thread starts, so a later onStart does not start a
            // second rebind for the same failure.
            if (FunctionSwitch.isBindFaild) {
                FunctionSwitch.isBindFaild = false;
                // The rebind waits one second on its own thread. bindDeviceRecord then reaches the
                // UI only through mHandler (BIND_END_MESSAGE), directly or through the
                // firmware-info callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        bindDeviceRecord();
                    }
                }).start();

            }
        }
    }


    /**
     * Each lifecycle step is forwarded to the current camera view, which may be null while the
     * connect page is shown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("camerashow","camerashowActivity onStop");
        if (mBaseCameraView != null) {
            mBaseCameraView.onStop();
        }
    }

    /**
     * Turns the device light on at every resume. closeOrOpenDeviceLed does nothing unless the
     * connected alias is FX.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("camerashow","camerashowActivity onResume");
        LogWD.writeMsg(this, 8, "CameraShowActivity  onResume()");
        closeOrOpenDeviceLed(true);
        if (mBaseCameraView != null) {
            mBaseCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("camerashow","camerashowActivity onPause");
        if (mBaseCameraView != null) {
            mBaseCameraView.onPause();
        }
    }


    /**
     * 设置设备灯的开关
     * @param isOpen
     */
    private void closeOrOpenDeviceLed(boolean isOpen) {
        // Only the FX alias has its light controlled here; any other alias returns before a status
        // object is built.
        if (!"FX".equals(CameraManager.getInstance().getDeviceModelAlias())){
            return;
        }
        // On sets ledStatus 1 with lightValue 100, off sets both to 0. The call's return value is
        // logged along with the requested state.
        WifiCameraLedStatus status = new WifiCameraLedStatus();
        if (isOpen) {
            status.ledStatus = 1;
            status.lightValue = 100;
        } else {
            status.ledStatus = 0;
            status.lightValue = 0;
        }
        LogWD.writeMsg(this, 16, "closeOrOpenDeviceLed : " + WifiCameraApi.getInstance().gWifiCamera.cameraLedStatusSet(status, 1) + "   isOpen: " + isOpen);
    }

    /**
     * The camera view is destroyed first. If a recording is still running (timer non-null),
     * takeVideo takes its stop branch. The stop callback that follows is then ignored by
     * onTakePhotoOrRecoderListener, because isDestroyed() is already true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("camerashow","camerashowActivity onDestroy");
        LogWD.writeMsg(this, 8, "CameraShowActivity  onDestroy()");
        if (mBaseCameraView != null) {
            mBaseCameraView.onDestory();
        }

        if (timer != null) {
            takeVideo();
        }
        // Undoes initListener. Without this, CameraManager would keep calling back into a finished
        // activity and keep it reachable.
        CameraManager.getInstance().removeEventObserverListenser(3,this);
        CameraManager.getInstance().removeEventObserverListenser(2,this);
        CameraManager.getInstance().removeEventObserverListenser(12,this);
        CameraManager.getInstance().removeEventObserverListenser(13,this);
        WDApplication.getInstance().removeBackgroundOrForegroundListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegisterBoadcastReceiver);
        // Resets the shared zoom and filter values, so the next camera session starts from the
        // same defaults whichever view changed them.
        FunctionSwitch.zoomRatio = 1f;
        FunctionSwitch.filterModel = 2;
    }

    /**
     * Only the root inset handling is set up here; the camera controls are wired later, when a
     * camera page is created.
     */
    private void initView() {
        mContainerView = findViewById(R.id.app_content_view);
        View rootView = findViewById(R.id.rootview);
        // Pads the root view by the system bar and display cutout insets, so content is not drawn
        // under the status bar, navigation bar or cutout.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                int left, top, right, bottom;
                // From API 30, getInsets combines the system bar and cutout types. Earlier
                // releases only offer the system window inset getters, which the else branch uses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Insets insets = windowInsets.getInsets(
                            WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());

                    left = insets.left;
                    top = insets.top;
                    right = insets.right;
                    bottom = insets.bottom;
                } else {
                    left = windowInsets.getSystemWindowInsetLeft();
                    top = windowInsets.getSystemWindowInsetTop();
                    right = windowInsets.getSystemWindowInsetRight();
                    bottom = windowInsets.getSystemWindowInsetBottom();
                }

                view.setPadding(left, top, right, bottom);

                // 验证：确认width/height非0
                Log.d("insets_debug", "rootview padding L/T/R/B=" + left + "/" + top + "/" + right + "/" + bottom
                        + " view=" + view.getWidth() + "x" + view.getHeight());
                // Consuming the insets stops child views from applying the same padding a second
                // time.
                return windowInsets.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * spUtils is created here, before any click can reach checkPermission. The first page is
     * always chosen in portrait with the gyroscope switch off, because currentIsLand starts false.
     */
    private void initData() {

        FunctionSwitch.zoomRatio = 1f;
        spUtils = new SpUtils(this);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.recode_dot);

        showConnectOrCameraView(currentIsLand, false);
    }

    /**
     * Picks the connect page or the camera page. Example (domestic build): online, connected alias
     * T3, selected alias T8, SSID equal to mCurrentDeviceSsid. The T3/T8 exception makes the alias
     * clause false and the SSID clause is false, so the camera view is shown. In the international
     * build only the online status decides.
     */
    private void showConnectOrCameraView(boolean isLand, boolean gyroscopeSwitch) {

        boolean deviceOnlineStatus = CameraManager.getInstance().getDeviceOnlineStatus();
        String ssid = UtilTools.acceptCurrentWifiId(this);
        if (!AppConfigInitInstance.getInstance().isInternationalVersion) {
            // When the SSID cannot be read and the selected device is T11, the fixed T11 SSID
            // literal is used as the current SSID. If not already online, the remembered SSID is
            // saved to mItemRecordSsid and mCurrentDeviceSsid becomes the literal, so the SSID
            // comparison below passes.
            if (!FunctionSwitch.isCanGetSsid) {
                if ("T11".equals(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias())) {
                    if (!FunctionSwitch.currentIsOnline) {
                        FunctionSwitch.mItemRecordSsid = FunctionSwitch.mCurrentDeviceSsid;
                        FunctionSwitch.mCurrentDeviceSsid = "SUNUO-T11 Pro-XXXX";

                    }
                    ssid = "SUNUO-T11 Pro-XXXX";
                }
            }
            LogWD.writeMsg(this, 32768, "deviceOnlineStatus: " + deviceOnlineStatus + "  ssid: " + ssid);
            Log.d("camerashow", "isOnline: " + deviceOnlineStatus + "  ssid: " + ssid + "  bing Alias: " + FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias() + "  current Alias: " + CameraManager.getInstance().getDeviceModelAlias());
            // The connect page is chosen when any of three things holds. (a) The device is
            // offline. (b) The connected alias differs from the selected one, the pair is not T3
            // connected for T8 selected, the selected alias is non-empty and the bind has not
            // ended. (c) A readable SSID differs from mCurrentDeviceSsid.
            if (!deviceOnlineStatus || (!CameraManager.getInstance().getDeviceModelAlias().equals(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias()) &&
                    !("T3".equals(CameraManager.getInstance().getDeviceModelAlias()) && "T8".equals(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias())) &&
                    !TextUtils.isEmpty(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias()) && !isBindEnd) ||
                    !(FunctionSwitch.mCurrentDeviceSsid.equals(ssid) || "CANNOT_GET_SSID".equals(ssid) || TextUtils.isEmpty(ssid))) {
                // If the SSID is readable and matches, the failure came from status or alias, so
                // the initializing variant with a timeout is shown. Otherwise the plain connect
                // page is shown.
                if (FunctionSwitch.isCanGetSsid) {
                    if (FunctionSwitch.mCurrentDeviceSsid.equals(ssid)) {
                        setConnectView(true);
                        return;
                    }
                }
                setConnectView(false);
                return;
            }
        } else {
            // The international build skips all SSID and alias checks and uses only the online
            // status.
            if (deviceOnlineStatus){
                setCameraChlidView(isLand, gyroscopeSwitch);
            }else {
                setConnectView(false);
            }
            return;
        }
        // Reached only in the domestic build when none of the connect conditions held.
        setCameraChlidView(isLand, gyroscopeSwitch);
    }


    /**
     * isIniting picks the initializing handler plus a timeout check; false picks the plain
     * not-connected state.
     */
    private void setConnectView(boolean isIniting) {
        SystemUtil.setStatusBarColor(this);
        if (mConnectView == null) {
            mConnectView = new ConnectView(this);
        }
        if (isIniting) {
            mConnectView.deviceInitingHandler();
            mConnectView.checkTimeout();
        } else {
            mConnectView.deviceInitHandler();
        }
        // All children are removed first, so a camera view left in the container is dropped before
        // the ConnectView is added.
        mContainerView.removeAllViews();
        mContainerView.addView(mConnectView);
        // The file link is fetched and wired again on each call, which keeps the album shortcut
        // working on the reused ConnectView.
        mFileTv = mConnectView.getmFileTv();
        mFileTv.setOnClickListener(this);
    }


    /**
     * The view class is chosen by the connected alias, not the selected one. DentalMirrorView
     * receives orientation and gyroscope state, while the other views receive mHandler to post
     * messages back to this activity.
     */
    private void setCameraChlidView(boolean isLand, boolean gyroscopeSwitch) {
        if (mBaseCameraView != null) {
            mContainerView.removeView(mBaseCameraView);
        }
        String deviceModelAlias = CameraManager.getInstance().getDeviceModelAlias();
        if ("T11".equals(deviceModelAlias)) {
            // The T11 page gets a white root background and keeps the default status bar colour;
            // every other branch switches the status bar to black.
            findViewById(R.id.rootview).setBackgroundColor(getResources().getColor(R.color.appwhite));
            mBaseCameraView = new DentalMirrorView(this, isLand, gyroscopeSwitch);
        } else if ("FX".equals(deviceModelAlias)) {
            SystemUtil.setStatusBarColor(this, R.color.appblack, false);
            mBaseCameraView = new EarMirrorView(this, mHandler);
        } else if ("FA".equals(deviceModelAlias) || "FS".equals(deviceModelAlias)) {
            SystemUtil.setStatusBarColor(this, R.color.appblack, false);
            mBaseCameraView = new EarMirrorSimpleView(this, mHandler);
        } else if ("FB".equals(deviceModelAlias) || "T8".equals(deviceModelAlias)|| "T3".equals(deviceModelAlias)  ) {
            SystemUtil.setStatusBarColor(this, R.color.appblack, false);
            mBaseCameraView = new EarMirrorViewX6(this, mHandler);
        } else if ("S9".equals(deviceModelAlias) || "S5".equals(deviceModelAlias)) {
            SystemUtil.setStatusBarColor(this, R.color.appblack, false);
            mBaseCameraView = new EarMirrorViewS9(this, mHandler);
        }else {
            SystemUtil.setStatusBarColor(this, R.color.appblack, false);
            mBaseCameraView = new ScalingView(this, mHandler);
        }
        // Every control reference is re-read from the new view. References to the removed view
        // would otherwise keep receiving state changes that are no longer displayed.
        mContainerView.addView(mBaseCameraView);
        mCameraShow = mBaseCameraView.getmCameraShow();
        mTakePhoto = mBaseCameraView.getmTakePhoto();
        mTakeVideoTimeRl = mBaseCameraView.getmTakeVideoTimeRl();
        mTakeVideoTime = mBaseCameraView.getmTakeVideoTime();
        mTakeVideoTimeDot = mBaseCameraView.getmTakeVideoTimeDot();
        mBack = mBaseCameraView.getmBackBtn();
        mSetting = mBaseCameraView.getmSetting();
        mAlbum = mBaseCameraView.getmAlbum();
        mAlbumRl = mBaseCameraView.getmAlbumRl();
        mScreeBtn = mBaseCameraView.getmScreeBtn();
        // 获取 拍照按钮 录制摄像按钮
        mDoubleLensTakePhoto = mBaseCameraView.getmDoubleLensTakePhoto();
        mDoubleLensTakeVideo = mBaseCameraView.getmDoubleLensTakeVideo();
        mDoubleLensTakeVideoTime = mBaseCameraView.getmDoubleLensTakeVideoTime();
        mDoubleLensTakeVideoTimeDot = mBaseCameraView.getmDoubleLensTakeVideoTimeDot();

        // mTakePhoto and mBack are used without null checks, while the double-lens, album, setting
        // and split-screen controls are wired only when the page provides them.
        mTakePhoto.setOnClickListener(this);
        mBack.setOnClickListener(this);
        if (mDoubleLensTakePhoto != null) {
            mDoubleLensTakePhoto.setOnClickListener(this);
        }
        if (mDoubleLensTakeVideo != null) {
            mDoubleLensTakeVideo.setOnClickListener(this);
        }
        if (mAlbum != null){
            mAlbum.setOnClickListener(this);
        }
        if (mAlbumRl != null){
            mAlbumRl.setOnClickListener(this);
        }
        if (mSetting != null) {
            mSetting.setOnClickListener(this);
        }
        if (mScreeBtn != null) {
            mScreeBtn.setOnClickListener(this);
        }
    }


    /**
     * Only the bitmap, offline and device-info listeners are set here. Firmware-info and
     * capture-result listeners are passed per call, to acceptFwInfo, takePhoto and
     * stopVideoRecoder.
     */
    private void initListener() {
        CameraManager.getInstance().setOnAcceptBitmapListener(this);
        CameraManager.getInstance().setOnOfflineListener(this);
        CameraManager.getInstance().setDeviceInfoChange(this);
        WDApplication.getInstance().setBackgroundOrForegroundListener(this);
    }

    //设备上线
    private void deviceOnline() {
        // The international build shows the camera page as soon as the device reports online,
        // without checking the SSID or alias.
        if (AppConfigInitInstance.getInstance().isInternationalVersion){
            setCameraChlidView(false, false);
            return;
        }
        // Same T11 SSID substitution as in showConnectOrCameraView, so both paths compare against
        // the same value.
        String ssid = UtilTools.acceptCurrentWifiId(this);
        if (!FunctionSwitch.isCanGetSsid) {
            if ("T11".equals(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias())) {
                if (!FunctionSwitch.currentIsOnline) {
                    FunctionSwitch.mItemRecordSsid = FunctionSwitch.mCurrentDeviceSsid;
                    FunctionSwitch.mCurrentDeviceSsid = "SUNUO-T11 Pro-XXXX";

                }
                ssid = "SUNUO-T11 Pro-XXXX";
            }
        }
        Log.d("camerashow", "设备准备上线 " +
                " 是否能获取ssid: " + FunctionSwitch.isCanGetSsid + "\nssid:" + ssid + "\n" + "mCurrentDeviceSsid: " + FunctionSwitch.mCurrentDeviceSsid + "\n"
                + "mItemRecordSsid: " + FunctionSwitch.mItemRecordSsid + "\n" + "FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias():" +
                FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias()
                + "\nCameraManager.getInstance().getDeviceModelAlias()):" + CameraManager.getInstance().getDeviceModelAlias());
        // The page switches only if the SSID matches or is unreadable, and the alias matches or is
        // the T3-for-T8 pair. Unlike showConnectOrCameraView, an empty selected alias is not
        // exempt. Example: selected alias "" and connected FX gives no match, so the method
        // returns and the connect page stays.
        if (!(FunctionSwitch.mCurrentDeviceSsid.equals(ssid) || "CANNOT_GET_SSID".equals(ssid) || TextUtils.isEmpty(ssid)) ||
                !(CameraManager.getInstance().getDeviceModelAlias().equals(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias())
                        || ("T3".equals(CameraManager.getInstance().getDeviceModelAlias()) && "T8".equals(FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias())))) {
            return;
        }
        // Always rebuilt in portrait with the gyroscope off, whatever orientation was requested
        // before.
        setCameraChlidView(false, false);
    }


    /**
     * 设置屏幕亮度
     */
    private void setScreenBrightness() {
        // screenBrightness is a 0 to 1 fraction that overrides the user's brightness only while
        // this window is shown. 0.8 sets it to 80 percent.
        LogWD.writeMsg(this, 32768, "setScreenBrightness()");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 0.8F;
        getWindow().setAttributes(lp);
    }


    /**
     * Each frame is posted to mHandler, which keeps it as mCurrentBitmap for takePhoto and shows
     * it on the preview.
     */
    @Override
    public void onAcceptBitmap(Bitmap bitmap) {
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_IMAGE_SHOW, bitmap));
    }


    /**
     * Status info is forwarded only while a camera page exists; on the connect page it is dropped.
     */
    @Override
    public void onWifiCameraInfoListener(WifiCameraStatusInfo wifiCameraStatusInfo) {
        if (mBaseCameraView != null) {
            mBaseCameraView.deviceWorkModel(wifiCameraStatusInfo);
        }
    }

    /**
     * Results are posted to mHandler as TAKE_PHOTO_RECODER_BACK, carrying success in obj, the type
     * in arg1 and the photo index in arg2, or turned into RECODER_AUTO_END for an automatic stop.
     */
    @Override
    public void onTakePhotoOrRecoderListener(boolean isSuccessful, String savePath, int takeType, int takeIndex) {
        // Results that arrive after destruction, for example from the stop issued in onDestroy,
        // are discarded here.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        //视频操作录制完毕自动回调
        if(takeType ==2 && isAutoStop){
            // The stop came from the ten-minute limit, so no result toast is shown and
            // RECODER_AUTO_END starts a new recording. The flag is cleared first, so a later
            // manual stop reports normally.
            isAutoStop = false;
            mHandler.sendEmptyMessage(RECODER_AUTO_END);
            return;
        }
        LogWD.writeMsg(this, 2, "isSuccessful：" + " = " + isSuccessful + "   " + "savePath：" + " = " + savePath + "   " + "takeType：" + " = " + takeType);
        // Message.obtain reuses a pooled message. The boolean is boxed into obj, and the handler
        // casts it back to boolean.
        Message message = Message.obtain();
        message.what = TAKE_PHOTO_RECODER_BACK;
        message.obj = isSuccessful;
        message.arg1 = takeType;
        message.arg2 = takeIndex;
        mHandler.sendMessage(message);
    }

    /**
     * Debounce: a click counts only if at least 300 ms have passed since the last accepted one.
     * Example: an accepted click at 1000 ms; one at 1200 ms is ignored and does not move
     * mLastClickTime, so one at 1300 ms is accepted.
     */
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - mLastClickTime >= maxClickInterval) {
            //点击超过300ms时执行
            mLastClickTime = System.currentTimeMillis();
        } else {
            //点击间隔小于300ms，忽略
            return;
        }

        // Every capture and album path goes through checkPermission, so it runs only with storage
        // permission or after the guide or settings round trip.
        switch (v.getId()) {
            case R.id.camerashow_back:
                exit();
                break;
            case R.id.camerashow_album:
            case R.id.album_model_img:
            case R.id.device_init_file_tv:
            case R.id.camerashow_album_rl:
                goAlbum();
                break;
            case R.id.camerashow_take_photo:
                // The single capture button asks the current view which mode it is in and routes
                // to photo or to video start/stop.
                if (mBaseCameraView.isTakePhoto()){
                    checkPermission(TAKE_PHOTO_MODEL);
                    return;
                }
                checkPermission(TAKE_VIDEO_MODEL);
                break;
            case R.id.double_lens_model_take_photo:
                checkPermission(TAKE_PHOTO_MODEL);
                break;
            case R.id.double_lens_model_take_video:
                checkPermission(TAKE_VIDEO_MODEL);
                break;
            // The false flag is passed as-is to MainFrameHandleInstance, which opens the settings
            // screen.
            case R.id.camerashow_setting:
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(this, false);
                break;
            case R.id.camerashow_split_screen:
                toggleSplitScreen();
                break;
            default:
                break;
        }

    }

    /**
     * False from takePhoto until the result for the latest photo index arrives. goAlbum ignores
     * taps in that window.
     */
    private boolean isPhotoEnd = true;

    /**
     * Public, so the camera views can open the album through the same guard and permission check.
     */
    public void goAlbum(){
        if (isPhotoEnd) {
            checkPermission(SHOW_ALBUM_MODEL);
        }
    }



    /**
     * The latest received frame is passed with a new index. The success toast is shown at once,
     * before the save result arrives; that result only updates isPhotoEnd and the album.
     */
    private void takePhoto() {
        isPhotoEnd = false;
        lastPhotoClick++;
        CameraManager.getInstance().takePhoto(mCurrentBitmap, this, lastPhotoClick);

        // ScalingView pages show the toast at the bottom; all other pages use the default
        // position.
        if (mBaseCameraView instanceof ScalingView){
            UtilTools.showResultToastAtBottom(this, true);
        }else {
            UtilTools.showResultToast(this, true);
        }
    }

    /**
     * isAutoStop is cleared first, so a manual stop is never treated as an automatic ten-minute
     * stop. Whether timer is null decides between start and stop.
     */
    private void takeVideo() {
        isAutoStop = false;
        if (timer == null) {
            // The UI and timer are started before the recorder, so the elapsed-time label begins
            // at the first tick.
            startRecoderUI();
            //如果开始录制 启动定时器 更新UI
            CameraManager.getInstance().startVideoRecoder();
            mBaseCameraView.setTakeVideoing(true);
        } else {
            // The timer is cancelled inside stopRecoderUI before the recorder stop is requested,
            // so no further ticks are posted.
            stopRecoderUI();
            CameraManager.getInstance().stopVideoRecoder(this);
            mBaseCameraView.setTakeVideoing(false);
        }


    }


    //拍摄录制UI更新
    private void startRecoderUI() {
        // Back and album are disabled while recording, so the user cannot leave the page in the
        // middle of a recording.
        mBack.setEnabled(false);
        if(mAlbum != null){
            mAlbum.setEnabled(false);
        }

        if(mAlbumRl != null){
            mAlbumRl.setEnabled(false);
        }

        if (mBaseCameraView != null) {
            mBaseCameraView.startRecoderUI();
        }

        // Double-lens pages show their own time label and dot; other pages show the shared time
        // row.
        if (mBaseCameraView.isDoubleLensModel()) {
            mDoubleLensTakeVideoTime.setVisibility(View.VISIBLE);
            mDoubleLensTakeVideoTimeDot.setVisibility(View.VISIBLE);
            mDoubleLensTakeVideoTimeDot.startAnimation(alphaAnimation);
        }else {
            mTakeVideoTimeRl.setVisibility(View.VISIBLE);
            mTakeVideoTimeDot.startAnimation(alphaAnimation);
        }
        // The first tick fires immediately and then every 1000 ms, each posting the elapsed whole
        // seconds starting from 0.
        timer = new Timer();
        timer.schedule(new ReflashTimerTask(),0,1000);
    }

    //取消拍摄录制界面
    private void stopRecoderUI() {
        // Cancelling first and clearing the field lets takeVideo's next call start a new
        // recording.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mBack.setEnabled(true);
        if (mAlbum != null){
            mAlbum.setEnabled(true);
        }

        if(mAlbumRl != null){
            mAlbumRl.setEnabled(true);
        }


        if (mBaseCameraView != null) {
            mBaseCameraView.stopRecoderUI();
        }

        // Double-lens controls become INVISIBLE and keep their layout space, while the single row
        // becomes GONE.
        if (mBaseCameraView.isDoubleLensModel()) {
            mDoubleLensTakeVideoTimeDot.clearAnimation();
            mDoubleLensTakeVideoTime.setVisibility(View.INVISIBLE);
            mDoubleLensTakeVideoTimeDot.setVisibility(View.INVISIBLE);
        }else {
            mTakeVideoTimeRl.setVisibility(View.GONE);
            mTakeVideoTimeDot.clearAnimation();
        }
        // Posts an elapsed time of 0, so the label shows the zero time instead of the last
        // recorded value.
        Message message = Message.obtain();
        message.obj = 0;
        message.what = TAKE_VIDEO_REFLASH_TIME;
        mHandler.sendMessage(message);

    }





    /**
     * Overrides dispatchMessage and checks four message types before the switch. GENERAL_DIALOG_OK
     * is posted by GeneralDialog, and NOT_SYSTEM_CAMERA_PERMISSION can come from the camera views
     * that received this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Runs on the main looper after the background rebind, so the SSID update and
            // ConnectView refresh happen on the UI thread.
            if (msg.what == BIND_END_MESSAGE){
                bindDeviceEnd();
                return;
            }
            // 权限对话框确认 跳转系统设置
            if (msg.what == GeneralDialog.GENERAL_DIALOG_OK){
                goSettingPermission();
                return;
            }
            // Restarts recording after the automatic stop: a fresh ReflashTimerTask counts from 0
            // again. stopRecoderUI is not called, so the page stays in its recording state with
            // back and album disabled.
            if(msg.what == RECODER_AUTO_END){
                // 达到最大时长后重新开始录制
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (mBaseCameraView.isDoubleLensModel()) {
                    mDoubleLensTakeVideoTime.setText("00:00");
                }else {
                    mTakeVideoTime.setText("00:00");
                }
                timer = new Timer();
                timer.schedule(new ReflashTimerTask(), 0, 1000);
                CameraManager.getInstance().startVideoRecoder();
                return;
            }
            // The camera view reports a missing system camera permission;
            // getSystemCameraPermission either asks for it or points to settings.
            if (msg.what == NOT_SYSTEM_CAMERA_PERMISSION){
                getSystemCameraPermission();
                return;
            }
            switch (msg.what) {
                // The international build closes this page on any online or offline change instead
                // of switching pages.
                case DEVICE_ONLINE:
                    if (AppConfigInitInstance.getInstance().isInternationalVersion){
                        finish();
                        return;
                    }
                    deviceOnline();
                    break;
                // Offline returns to portrait if landscape was last requested, then re-runs the
                // page choice. With the device offline, that normally ends on the connect page.
                case DEVICE_OFFLINE:
                    if (AppConfigInitInstance.getInstance().isInternationalVersion){
                        finish();
                        return;
                    }
                    if (mBaseCameraView != null) {
                        mBaseCameraView.deviceOffline();
                    }
                    if (currentIsLand){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        currentIsLand = false;
                    }
                    showConnectOrCameraView(false, false);
                    break;
                // The frame is stored even when it is null. It is drawn only if both the frame and
                // the preview view exist.
                case REFLASH_IMAGE_SHOW:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mCurrentBitmap = bitmap;
                    if (bitmap != null && mCameraShow != null) {
                        mCameraShow.setImageBitmap(bitmap);
                    }
                    break;
                // The value in obj comes from ReflashTimerTask, or is 0 when posted by
                // stopRecoderUI.
                case TAKE_VIDEO_REFLASH_TIME:
                    int time = (int) msg.obj;
                    // Seconds are converted to milliseconds for timeToStr; for example, 75
                    // becomes 75000.
                    String takeVideoTotalTime = VideoUtils.timeToStr(time * 1000);
                    if (mBaseCameraView.isDoubleLensModel()) {
                        mDoubleLensTakeVideoTime.setText(takeVideoTotalTime);
                    } else {
                        mTakeVideoTime.setText(takeVideoTotalTime);
                    }
                    // 执行最大时长检测 上限值10分钟
                    if (time >= 600) {
                        // 拍摄最大时长 STOP
                        if (timer != null) {
                            // Reached on the tick carrying 600, about 600 seconds after start
                            // because ticks begin at 0. The timer is cancelled before the stop,
                            // and isAutoStop is set first, so the stop callback takes the
                            // RECODER_AUTO_END branch.
                            timer.cancel();
                            timer = null;
                        }
                        isAutoStop = true;
                        CameraManager.getInstance().stopVideoRecoder(CameraShowActivity.this);
                    }
                    break;
                // Type 2 shows a result toast; type 1 updates the photo-in-progress state.
                case TAKE_PHOTO_RECODER_BACK:
                    boolean isSuccessful = (boolean)msg.obj;
                    int photoTakeType = msg.arg1;
                    // This type is the one checked against isAutoStop in
                    // onTakePhotoOrRecoderListener. It shows the real success or failure toast,
                    // placed like the photo toast.
                    if (photoTakeType == 2){
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (mBaseCameraView instanceof ScalingView){

                            UtilTools.showResultToastAtBottom(CameraShowActivity.this, isSuccessful);
                        }else {

                            UtilTools.showResultToast(CameraShowActivity.this, isSuccessful);
                        }

                    }else if(photoTakeType == 1){
                        // Only the result for the newest index re-enables the album. Example:
                        // photos 4 and 5 taken quickly; the result for 4 leaves isPhotoEnd false,
                        // and the result for 5 sets it true.
                        int index =msg.arg2;
                        if (index == lastPhotoClick){
                            isPhotoEnd = true;
                        }
                        // Only landscape pages refresh their embedded album strip after a
                        // successful save.
                        if (isSuccessful && currentIsLand){
                            if (mBaseCameraView != null) {
                                mBaseCameraView.albumRefresh();
                            }
                        }
                    }

                    break;
                default:

            }
        }
    };

    /**
     * Runs on the Timer thread and only posts messages, so all view changes stay on the main
     * looper. The counter belongs to each task, so every new task starts again at 0.
     */
    private class ReflashTimerTask extends TimerTask {

        private int mRecoderTime = 0;

        @Override
        public void run() {
            Message message = Message.obtain();
            message.obj = mRecoderTime;
            message.what = TAKE_VIDEO_REFLASH_TIME;
            mHandler.sendMessage(message);
            mRecoderTime++;
        }
    }

    /**
     * Grows with each photo and is passed as the take index, so results can be matched to the
     * latest request.
     */
    private int lastPhotoClick = 0;


    /**
     * 分屏模式转换
     */
    private void changeSplitScreen() {
        // Decides from the configuration's actual orientation rather than currentIsLand. It
        // carries over the current view's gyroscope state, or true when no camera view exists.
        mScreeBtn.setEnabled(false);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        boolean gyroscopeSwitch = true;
        if (mBaseCameraView != null) {
            gyroscopeSwitch = mBaseCameraView.ismGyroscopeSwitch();
        }
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("landchange", "当前是竖屏  切换为横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentIsLand = true;
        } else {
            Log.d("landchange", "当前是横屏  切换为竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            currentIsLand = false;
        }
        setCameraChlidView(currentIsLand, gyroscopeSwitch);
    }

    /**
     * Flips currentIsLand, requests the matching orientation and rebuilds the camera view with the
     * same gyroscope state. The disabled button belongs to the old view and is replaced when
     * setCameraChlidView reads the new view's button.
     */
    private void toggleSplitScreen() {
        mScreeBtn.setEnabled(false);
        boolean gyroscopeSwitch = true;
        if (mBaseCameraView != null) {
            gyroscopeSwitch = mBaseCameraView.ismGyroscopeSwitch();
        }
        if (!currentIsLand) {
            Log.d("landchange", "当前是竖屏  切换为横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentIsLand = true;
        } else {
            Log.d("landchange", "当前是横屏  切换为竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            currentIsLand = false;
        }
        setCameraChlidView(currentIsLand, gyroscopeSwitch);
    }


    /**
     * 退出该页面
     */
    private void exit() {
        // From landscape, back first returns to portrait; a second press then leaves to the home
        // page.
        if (currentIsLand) {
            toggleSplitScreen();
            return;
        }
        // The true flag is passed as-is to MainFrameHandleInstance when opening the home page.
        MainFrameHandleInstance.getInstance().showHomepageActivity(this, true);
    }

    /**
     * Created in registerBoadcastReceiverHandle and unregistered in onDestroy.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;


    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this process. The receiver stays
     * registered from onCreate until onDestroy, including while the activity is stopped.
     */
    public void registerBoadcastReceiverHandle() {
        //管理广播
        IntentFilter intentFilter = new IntentFilter();
        //注册语言切换通知
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        //服务器注册成功
        intentFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        //添加许可检查失败
        intentFilter.addAction("LICENSE_CHECK_ERROR");
        //添加照片删除
        intentFilter.addAction("PHOTO_PREVIEW_DELETE_NOTIFY");
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    /**
     * Removing any pending copy first merges a burst of offline callbacks into one message, so the
     * page is rebuilt once.
     */
    @Override
    public void onOfflineListener() {
        Log.d("camerashow", "回调接收  camera 掉线通知");
        mHandler.removeMessages(DEVICE_OFFLINE);
        mHandler.sendEmptyMessage(DEVICE_OFFLINE);
    }

    /**
     * Same merging for online callbacks. deviceOnline then decides whether to switch to the camera
     * page.
     */
    @Override
    public void onOnlineListener() {
        Log.d("camerashow", "回调接收  camera 上线通知");
        mHandler.removeMessages(DEVICE_ONLINE);
        mHandler.sendEmptyMessage(DEVICE_ONLINE);
    }


    /**
     * 离线注册的广播接收器
     */
    private class OfflineRegisterReceiver extends BroadcastReceiver {
        /**
         * The registration-success and offline actions are only logged. Language changes, license
         * failures and photo deletions are passed on to the current camera view when one exists.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action) {
                case "LANGUAGE_CHANGE_NOTIFY":
                    changeLanguage();
                    break;
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    Log.d("camerashow", "camera 上线通知");
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    Log.d("camerashow", "camera 掉线通知");
                    break;
                case "LICENSE_CHECK_ERROR":
                    // Handled only when the license switch is on, matching the same check in
                    // onCreate.
                    if (FunctionSwitch.Lic_Need_Online_Burning && mBaseCameraView != null) {
                        mBaseCameraView.licCheckFiald();
                    }
                    break;
                case "PHOTO_PREVIEW_DELETE_NOTIFY":
                    if (mBaseCameraView != null) {
                        mBaseCameraView.albumRefresh();
                    }
                    break;

                default:
            }
        }
    }

    /**
     * Only the camera view is updated for a language change. The ConnectView is left as it is.
     */
    private void changeLanguage() {
        if (mBaseCameraView != null) {
            mBaseCameraView.changeLanguage();
        }
    }


    //相机权限请求
    private void getSystemCameraPermission() {
        // A set flag means an earlier request was refused with no rationale to show, so the
        // settings dialog is shown instead. Otherwise the system request is made with code 134,
        // handled in onRequestPermissionsResult.
        if (spUtils.getBoolean("SYSTEM_CAMERA_PERMISSION_TAG", false)){
            showGoSettingPermissionDialog(R.string.App_Permission_Title2);
            return;
        }
        requestPermissions(new String[]{Manifest.permission.CAMERA},134);
    }



    /**
     * With storage permission the action runs at once. Without it, the settings dialog is shown if
     * the refusal flag is set; otherwise the guide screen opens with the action code as its
     * request code, so onActivityResult can resume the same action.
     */
    public void checkPermission(int requestCode) {
        if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
            if (requestCode == TAKE_PHOTO_MODEL) {
                takePhoto();
            } else if (requestCode == TAKE_VIDEO_MODEL) {
                takeVideo();
            } else if (requestCode == SHOW_ALBUM_MODEL) {
                MainFrameHandleInstance.getInstance().showAlbumListActivity(this, false);
            }
        } else {
            if (spUtils.getBoolean("STORAGE_PERMISSION_TAG", false)){
                showGoSettingPermissionDialog(R.string.App_Permission_Title);
                return;
            }
            showGuidePermission(requestCode);
        }
    }

    /**
     * The guide returns under the same request code. When online in landscape, the page is
     * switched back to portrait as the guide opens.
     */
    private void showGuidePermission(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, GuidePermissionForStorageActivity.class);
        intent.putExtra("isFirst", false);
        this.startActivityForResult(intent, requestCode);
        //如果当前在线 且 屏幕是横屏
        if (currentIsLand && CameraManager.getInstance().getDeviceOnlineStatus()) {
            toggleSplitScreen();
        }



    }


    /**
     * Maps the dialog title to settings code 131 for storage or 132 for camera. Any other title
     * keeps the previous code, which goSettingPermission reuses.
     */
    private void showGoSettingPermissionDialog(int id) {
        if (id == R.string.App_Permission_Title){
            currentGoSettingCode = 131;
        }else if(id == R.string.App_Permission_Title2){
            currentGoSettingCode = 132;
        }

        // The dialog's confirm button posts GENERAL_DIALOG_OK to mHandler, which opens the settings screen.
        final GeneralDialog generalDialog = new GeneralDialog(this, mHandler, id);
        generalDialog.show();
        generalDialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    /**
     * Set by showGoSettingPermissionDialog and read only by goSettingPermission.
     */
    private int currentGoSettingCode;


    /**
     * Opens this package's app details screen. onActivityResult handles codes 131 and 132 only
     * when the result is RESULT_CANCELED.
     */
    private void goSettingPermission(){
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",getPackageName(),null));
        startActivityForResult(intent,currentGoSettingCode);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // If storage permission is still missing and no rationale should be shown, the flag is
        // set, so the next checkPermission call goes to the settings dialog.
        if (requestCode ==133){
            if (!(PermissionInstans.getInstance().isHavaStoragePermission(this) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))){
                spUtils.putBoolean("STORAGE_PERMISSION_TAG",true);
            }
        }else if(requestCode == 134){
            // A granted camera permission is reported to the camera view. A refusal with no
            // rationale sets the camera flag, which routes later requests to settings.
            if (PermissionInstans.getInstance().isHavaSystemCameraPermission(this)){
                //相机权限成功
                if (mBaseCameraView != null){
                    mBaseCameraView.getSystemCameraPermissionEnd();
                }
            }else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                spUtils.putBoolean("SYSTEM_CAMERA_PERMISSION_TAG",true);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guide screen reports completion with PERMISSION_RESULT. The pending action runs
        // only if storage permission is now held.
        if (resultCode == GuidePermissionForStorageActivity.PERMISSION_RESULT) {
            if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                if (requestCode == TAKE_PHOTO_MODEL) {
                    takePhoto();
                } else if (requestCode == TAKE_VIDEO_MODEL) {
                    takeVideo();
                } else if (requestCode == SHOW_ALBUM_MODEL) {
                    MainFrameHandleInstance.getInstance().showAlbumListActivity(this, false);
                }
            }
        } else if (resultCode == RESULT_CANCELED){
            // After returning from settings, a granted permission clears its flag. A refused one
            // reopens the dialog, which repeats until permission is granted or the dialog is
            // dismissed.
            if (requestCode == 131){
                if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                    spUtils.putBoolean("STORAGE_PERMISSION_TAG",false);
                } else {
                    showGoSettingPermissionDialog(R.string.App_Permission_Title);
                }
            }else if(requestCode == 132){
                if (PermissionInstans.getInstance().isHavaSystemCameraPermission(this)) {
                    spUtils.putBoolean("SYSTEM_CAMERA_PERMISSION_TAG",false);
                    if (mBaseCameraView != null){
                        mBaseCameraView.getSystemCameraPermissionEnd();
                    }
                } else {
                    //相机权限再次申请失败 弹出申请框
                    showGoSettingPermissionDialog(R.string.App_Permission_Title2);

                }
            }

        }
    }


    /**
     * The hardware back key follows the same exit path as the on-screen back button and is always
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogWD.writeMsg(this, 8, "物理返回键" + "  " + "返回主页");
                exit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When the app goes to the background while online in landscape, the page is switched back to
     * portrait before the camera view is told.
     */
    @Override
    public void onBackground() {
        Log.d("camerashow","应用进入后台");
        LogWD.writeMsg(this, 8, "应用进入后台");
        if (currentIsLand && CameraManager.getInstance().getDeviceOnlineStatus()) {
            toggleSplitScreen();
        }
        if (mBaseCameraView != null) {
            mBaseCameraView.onBackground();
        }
    }

    /**
     * Only logs the event; nothing else is restored here.
     */
    @Override
    public void onForeground() {
        Log.d("camerashow","应用进入前台");
        LogWD.writeMsg(this, 8, "应用进入前台");
    }

    /**
     * Written on the rebind thread, then read by onOnAcceptFwInfoListener when saving the record
     * and by bindDeviceEnd.
     */
    private String bindSsid = "";

    /**
     * Runs on the background thread started in onStart. An unreadable SSID is replaced by the
     * fixed T11 literal. For that literal, an existing T11 binding ends without a new record;
     * otherwise firmware info is fetched. For a real SSID, info is fetched only if no record
     * exists for it.
     */
    private void bindDeviceRecord() {
        LogWD.writeMsg(this,8,"CameraShowActivity  开始补绑");
        bindSsid = UtilTools.acceptCurrentWifiId(this);
        if ("CANNOT_GET_SSID".equals(bindSsid) || TextUtils.isEmpty(bindSsid)){
            LogWD.writeMsg(this,8,"CameraShowActivity  获取ssid失败  补绑失败  开始绑定默认设备");
            bindSsid = "SUNUO-T11 Pro-XXXX";
        }
        if ("SUNUO-T11 Pro-XXXX".equals(bindSsid)){
            List<UserDeviceInfoBean> list = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptAllBindingDevice();
            // A null or empty binding list skips the T11 check and goes straight to fetching
            // firmware info.
            if (list !=null && list.size() != 0){
                if (!checkDeviceModel(list)){
                    //判断当前绑定的设备是否有T11  如果有  不用创建默认T11设备
                    mHandler.sendEmptyMessage(BIND_END_MESSAGE);
                    return;
                }
            }
            CameraManager.getInstance().acceptFwInfo(this);
        }else{
            boolean isHaveBindingInfo = true;
            UserDeviceInfoBean userDeviceInfoBean = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromSsid(bindSsid);
            if (userDeviceInfoBean == null){
                isHaveBindingInfo = false;
            }
            LogWD.writeMsg(this,2,"判断当前设备ssid :" + bindSsid +" 是否有绑定记录 "+isHaveBindingInfo  );
            if (!isHaveBindingInfo){
                CameraManager.getInstance().acceptFwInfo(this);
            }else{
                mHandler.sendEmptyMessage(BIND_END_MESSAGE);
            }
        }
    }

    /**
     * Returns true only when no entry has alias T11. An empty list returns true.
     */
    private boolean checkDeviceModel(List<UserDeviceInfoBean> list) {
        for (UserDeviceInfoBean bean : list){
            if ("T11".equals(bean.getmDeviceModelAlias())){
                return false;
            }
        }
        return true;
    }

    /**
     * Builds and saves a record even when the fetch failed; then SN, product and firmware version
     * are empty strings. Example: connected T3 and selectBindAlias T8 saves alias T8; with any
     * other selection the connected alias is saved.
     */
    @Override
    public void onOnAcceptFwInfoListener(boolean isSuccessful, CameraFirmInfo cameraFirmInfo) {
        UserDeviceInfoBean userDeviceInfoBean = new UserDeviceInfoBean();
        userDeviceInfoBean.setmDeviceType(getDeviceType());
        userDeviceInfoBean.setmDeviceSsid(bindSsid);
        userDeviceInfoBean.setmDeviceSn(isSuccessful ? cameraFirmInfo.getSn() : "");
        userDeviceInfoBean.setmModleName(isSuccessful ? cameraFirmInfo.getProduct() : "");
        userDeviceInfoBean.setmDeviceFirmwareVersion(isSuccessful ? cameraFirmInfo.getVersion() : "");
        if ("T3".equals(CameraManager.getInstance().getDeviceModelAlias())) {
            if ("T8".equals(selectBindAlias) ||"T3".equals(selectBindAlias)){
                userDeviceInfoBean.setmDeviceModelAlias(selectBindAlias);
            }else{
                userDeviceInfoBean.setmDeviceModelAlias(CameraManager.getInstance().getDeviceModelAlias());
            }
        }else{
            userDeviceInfoBean.setmDeviceModelAlias(CameraManager.getInstance().getDeviceModelAlias());
        }
        userDeviceInfoBean.setmDisplayName(getDeviceDisplayName());
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(userDeviceInfoBean);
        mHandler.sendEmptyMessage(BIND_END_MESSAGE);

    }

    /**
     * Combines a localized category string with a model suffix. FB gets the category alone, T3 and
     * T8 return fixed literal strings instead of a localized one, and any unlisted alias,
     * including null, falls back to the T12 Pro name.
     */
    private String getDeviceDisplayName() {
        String aliasString = CameraManager.getInstance().getDeviceModelAlias();
        if ("C3".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title,this) +" C3 Pro";
        } else if ("FX".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title,this) + " FIND X";
        } else if ("T12".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T12 Pro";
        } else if ("T11".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T11 Pro";
        } else if ("T12PLUS".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T12 Plus";
        } else if ("T11PRO+".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T11 Pro+";
        } else if ("T10PRO".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T10 Pro";
        } else if ("T15PRO".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T15 Pro";
        } else if ("T20".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this)+ " T20";
        } else if("FA".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title,this) + " FIND A Pro";
        } else if("FS".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title,this) + " FIND S";
        }else if("FB".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title,this);
        } else if("T13".equals(aliasString)){
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) +" T13 Pro";
        } else if("S9".equals(aliasString)){
            return Strings.getString(R.string.App_Device_Ear_S9, this) +" S9";
        } else if("S5".equals(aliasString)){
            return Strings.getString(R.string.App_Device_Ear_S9, this) +" S5";
        } else if("C2".equals(aliasString)){
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C2";
        }else if("C2-B".equals(aliasString)){
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C2-B";
        }else if("T3".equals(aliasString)) {
            if ("T8".equals(selectBindAlias)){
                return " 声波牙刷 T8 Pro";
            }else{
                return " 声波牙刷 T3 Pro";
            }
        }else if("T8".equals(aliasString)) {
            return " 声波牙刷 T8 Pro";
        }else if("C6".equals(aliasString)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C6";
        }
        return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T12 Pro";
    }

    /**
     * Returns 2 for C3, C2, C2-B and C6; 3 for FX, FA, FS, FB, S9 and S5; 4 for T3 and T8; and 1
     * for every other alias, including T11 and null.
     */
    private int getDeviceType() {
        String aliasString = CameraManager.getInstance().getDeviceModelAlias();
        if ("C3".equals(aliasString) || "C2".equals(aliasString) || "C2-B".equals(aliasString)|| "C6".equals(aliasString)) {
            return 2;
        }else if ("FX".equals(aliasString) || "FA".equals(aliasString) || "FS".equals(aliasString) || "FB".equals(aliasString)|| "S9".equals(aliasString)|| "S5".equals(aliasString)) {
            return 3;
        }
        else if ("T3".equals(aliasString)||"T8".equals(aliasString)) {
            return 4;
        }
        return 1;
    }


    /**
     * Marks the bound SSID as current, so later SSID comparisons in showConnectOrCameraView and
     * deviceOnline match it, then refreshes the SSID shown on the connect page.
     */
    private void bindDeviceEnd() {
        FunctionSwitch.mCurrentDeviceSsid = bindSsid;
        if (mConnectView != null){
            mConnectView.refreshCurrentSsid();
        }

    }

    /**
     * Required by the implemented observer interface; connection errors need no action on this
     * page.
     */
    @Override
    public void onConnectErrorListener(int errorCode) {

    }

    /**
     * Required by the observer interface; connecting events need no action on this page.
     */
    @Override
    public void onConnectingListener() {

    }

    /**
     * Required by the observer interface; device update events need no action on this page.
     */
    @Override
    public void onUpdataDeviceListener() {

    }


}
