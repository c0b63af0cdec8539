package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.systemcamera.AutoFitTextureView;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.ChangeLensPopupWindom;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.LowBatteryDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.view.VerticalSeekBar;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.HorizontalScrollView2;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.rensabex.WifiCameraApi;
import com.rensabex.WifiCameraInfo.WifiCameraCmd;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;

/**
 * Acts as its own click, pager and seek-bar listener, so every control wired in initListener and
 * the bottom pager funnel into onClick, onScrollerChange and onProgressChanged.
 */
public class EarMirrorViewX6 extends BaseCameraView implements View.OnClickListener, HorizontalScrollView2.OnScrollerChangeListener, SeekBar.OnSeekBarChangeListener {

    private LinearLayout changeLensLl;
    private ChangeLensPopupWindom changeLensPp;
    private ImageView horizontalLensTv, stillShotTv, systemCameraTv;
    private RelativeLayout mDeviceCameraFunctionView;
    private LinearLayout mSystemCameraFunctionView;
    private LinearLayout mCameraLl;
    private RelativeLayout mCameraShowRl;
    private ImageView mLensChangeImg;
    private LinearLayout mMirrorRl;
    private ImageView mMirrorIcon;
    private TextView mMirrorText;
    private ImageView mLockIcon;
    private FrameLayout mFunctionRl;
    private ImageView mElectricity;
    private LinearLayout mTopbarRl;
    private View baseLine;
    private HorizontalScrollView2 mBottomView;
    private AutoFitTextureView mAutoFitTextureView;
    private VerticalSeekBar mZoomSeekbar;
    private ImageView mZoomSwitch;
    private CameraManager manager;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest previewRequest;
    private ImageReader imageReader;
    /**
     * Camera2 id used by both openCamera and getSystemCameraPermissionEnd; setUpCameraOutputs
     * reads the characteristics of this same id.
     */
    private String mCameraId = "1";
    private int mTouchTime = 0;
    /**
     * Message what codes handled by mHandler; HIDE_SEEKBAR_TIME is instead a delay in milliseconds
     * used when posting HIDE_ZOOM_SEEKBAR.
     */
    public static final int REFLASH_DEVICE_WORK_STATUS = 25;        //刷新设备状态
    public static final int TOUCH_HIED_VIEW = 200;                  //隐藏界面控件
    public static final int HIDE_ZOOM_SEEKBAR = 27;                 //隐藏缩放条
    public static final int HIDE_SEEKBAR_TIME = 5000;               //Seekbar隐藏时间
    public static final int OPEN_SYSTEM_CAMERA_ERRPR = 123;                     //打开系统相机预览错误
    /**
     * Set by startRecoderUI and cleared by stopRecoderUI; while true, screenLock and
     * hideOrShowView return without changing anything.
     */
    private boolean mIsRecoder;
    /**
     * Handler supplied by the owner; this class only sends it NOT_SYSTEM_CAMERA_PERMISSION when
     * the CAMERA permission is missing.
     */
    private Handler parrentHandler;
    private TextView mAlbumText;

    public EarMirrorViewX6(Context context, Handler eHandler) {
        super(context);
        mContext = context;
        parrentHandler = eHandler;
        // init reads mContext throughout, so the context is assigned before it runs.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Closes the phone camera device and the JPEG reader, then resets the static Constant
        // flags so a later camera screen starts unlocked and with its controls shown.
        closeSystemCamera();
        if (imageReader != null) imageReader.close();
        Constant.CAMERASHOW_IS_SCREEN = false;
        Constant.CAMERASHOW_IS_HIDE = false;
        mTouchTime = 0;
        if (mTouchTimer != null) {
            mTouchTimer.cancel();
            mTouchTimer = null;
        }
    }

    private void init() {

        initView();

        initData();

        initListener();
    }

    private void initView() {
        // Inflates the layout and replaces any existing children, so running initView again does
        // not stack a second copy of the layout.
        View v = inflate(mContext, R.layout.layout_ear_mirror_view_x6, null);
        this.removeAllViews();
        this.addView(v);
        mCameraShow = v.findViewById(R.id.device_camera_show);
        mTakePhoto = v.findViewById(R.id.camerashow_take_photo);
        mTakeVideoTimeRl = v.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = v.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = v.findViewById(R.id.camera_take_recode_dot);
        mBackBtn = v.findViewById(R.id.camerashow_back);
        mElectricity = v.findViewById(R.id.camerashow_electricity);
        mLockIcon = v.findViewById(R.id.camerashow_screen_lock);
        // bringToFront reorders the child within its parent, so the lock icon, zoom icon and seek
        // bar draw above the preview views they overlap.
        mLockIcon.bringToFront();
        mAlbumText = v.findViewById(R.id.camerashow_album_text);

        mFunctionRl = v.findViewById(R.id.camerashow_function_rl_bottom);
        mTopbarRl = v.findViewById(R.id.camerashow_topbar);
        mAlbumRl = v.findViewById(R.id.camerashow_album_rl);
        mMirrorRl = v.findViewById(R.id.camerashow_mirror_rl);
        mMirrorIcon = v.findViewById(R.id.camerashow_mirror_change);
        mMirrorText = v.findViewById(R.id.camerashow_mirror_text);

        mCameraLl = v.findViewById(R.id.homepage_camera_show_ll);
        mZoomSwitch = v.findViewById(R.id.system_seekbar_img);
        mZoomSwitch.bringToFront();
        mZoomSeekbar = v.findViewById(R.id.system_seekbar);
        mZoomSeekbar.bringToFront();
        changeLensLl = v.findViewById(R.id.lens_change_ll);
        horizontalLensTv = v.findViewById(R.id.horizontal_lens);
        stillShotTv = v.findViewById(R.id.still_shot);
        systemCameraTv = v.findViewById(R.id.system_camera);
        mAutoFitTextureView = v.findViewById(R.id.system_camera_showw);
        mDeviceCameraFunctionView = v.findViewById(R.id.device_camera_function);
        mSystemCameraFunctionView = v.findViewById(R.id.system_camera_function);

        mAlbum = v.findViewById(R.id.album_model_img);
        mDoubleLensTakePhoto = v.findViewById(R.id.double_lens_model_take_photo);
        mDoubleLensTakeVideo = v.findViewById(R.id.double_lens_model_take_video);
        mDoubleLensTakeVideoTime = v.findViewById(R.id.double_lens_model_take_video_tv);
        mDoubleLensTakeVideoTimeDot = v.findViewById(R.id.double_lens_model_take_video_dot);
        mLensChangeImg = v.findViewById(R.id.lens_change_model_img);

        baseLine = v.findViewById(R.id.homepage_baseline);
        mCameraShowRl = v.findViewById(R.id.device_camera_show_rl);
        mBottomView = v.findViewById(R.id.photo_video_bv);
        // Hands this view to the pager so that page changes reach onScrollerChange.
        mBottomView.init(this, true);
    }

    private void initData() {
        // Starts in photo mode and device mode 1; getDeviceModel may then switch to mode 3 if the
        // device reports work mode 2. Both calls pass isInit true, so no mode command is sent back
        // to the device.
        functionChange(true);
        mAlbumText.setText(Strings.getString(R.string.App_Lable_Album, mContext));
        mTakeVideoTimeRl.setVisibility(View.GONE);
        new SpUtils(mContext);
        systemCameraTv.setVisibility(View.GONE);

        cameraModelChange(1, true);
        // Both reads use the camera manager's current status snapshot; a null snapshot leaves the
        // battery icon at its layout default and the view in mode 1.
        getDeviceStatus(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo());
        getDeviceModel(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo());
        mElectricity.setVisibility(View.VISIBLE);
        // This block must stay after getDeviceModel: cameraModelChange(1, ...) turns the gyroscope
        // on, and only this later call leaves it off for the T3 and T8 aliases, along with hiding
        // the lens, mirror and lock controls.
        if ("T3".equals(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias())
                || "T8".equals(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias())
        ) {
            changeLensLl.setVisibility(INVISIBLE);
            mMirrorRl.setVisibility(INVISIBLE);
            mLockIcon.setVisibility(GONE);
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(false);
        }
    }

    private void initListener() {
        mCameraLl.setOnClickListener(this);
        mZoomSwitch.setOnClickListener(this);
        mZoomSeekbar.setOnSeekBarChangeListener(this);
        horizontalLensTv.setOnClickListener(this);
        stillShotTv.setOnClickListener(this);
        systemCameraTv.setOnClickListener(this);
        mLensChangeImg.setOnClickListener(this);
        mLockIcon.setOnClickListener(this);
        mElectricity.setOnClickListener(this);
        mMirrorRl.setOnClickListener(this);
    }

    private Timer mTouchTimer;

    @Override
    public void onClick(View v) {
        // Once licCheckFiald has set isLicCheckError, every click is ignored.
        if (isLicCheckError) {
            return;
        }
        mTouchTime = 0;
        switch (v.getId()) {
            case R.id.camerashow_change_to_video_model:   //改变是拍照 还是拍视频
                functionChange(false);
                break;

            case R.id.homepage_camera_show_ll:
                // The static CAMERASHOW_IS_HIDE flag holds the current state, so each tap on the
                // preview toggles it, and hideOrShowView stores the new value.
                hideOrShowView(!Constant.CAMERASHOW_IS_HIDE);
                break;

            case R.id.horizontal_lens:
                cameraModelChange(1, false);
                break;

            case R.id.still_shot:
                cameraModelChange(2, false);
                break;

            case R.id.system_camera:
                cameraModelChange(3, false);
                break;

            case R.id.lens_change_model_img:
                showChangeLensModelWindom();
                break;

            case R.id.system_seekbar_img:
                // Swaps the zoom icon for the seek bar and schedules HIDE_ZOOM_SEEKBAR, which
                // swaps them back after 5000 ms unless onProgressChanged postpones it or a mode
                // change removes it first.
                mZoomSwitch.setVisibility(View.GONE);
                mZoomSeekbar.setVisibility(VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                break;

            case R.id.camerashow_screen_lock:
                screenLock();
                break;

            case R.id.camerashow_mirror_rl:
                mirrorChange();
                break;

        }
    }

    @Override
    public void onScrollerChange(int number) {
        mTouchTime = 0;
        // Page 0 of the bottom pager is photo mode; any other page number selects video.
        functionChange(number == 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Maps progress 0..100 to a zoom ratio falling linearly from 1 to 0.55: progress 40 gives
        // 0.4, then 1 - 0.45 * 0.4 = 0.82. The value is only stored in FunctionSwitch here.
        float zoomProgress = (float) (progress * 0.01);
        FunctionSwitch.zoomRatio = 1 - 0.45f * zoomProgress;
        // Picks the 1x..10x thumb in bands of ten: 0..10 shows 1x, 11..20 shows 2x, 95 shows 10x,
        // and a progress above 100 keeps the previous thumb. The same drawable goes on mZoomSwitch
        // so the collapsed icon matches the bar.
        if (progress <= 10) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_1x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        } else if (progress > 10 && progress <= 20) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_2x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_2x);
        } else if (progress > 20 && progress <= 30) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_3x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_3x);
        } else if (progress > 30 && progress <= 40) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_4x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_4x);
        } else if (progress > 40 && progress <= 50) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_5x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_5x);
        } else if (progress > 50 && progress <= 60) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_6x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_6x);
        } else if (progress > 60 && progress <= 70) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_7x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_7x);
        } else if (progress > 70 && progress <= 80) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_8x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_8x);
        } else if (progress > 80 && progress <= 90) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_9x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_9x);
        } else if (progress > 90 && progress <= 100) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_10x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_10x);
        }

        // Each change restarts the 5000 ms hide countdown, so the bar stays visible while it keeps
        // moving.
        mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
        mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
    }
    //底部镜头切换处理

    /**
     * @param model  1 水平镜头, 2 静态拍摄, 3 系统相机
     * @param isInit 第一次进入界面会默认初始化 这时候 传true  手动点击按钮切换界面传false
     */
    private void cameraModelChange(int model, boolean isInit) {
        // Every mode change first resets zoom to 1x, resets the seek bar and shows all three mode
        // icons unselected; the case below then selects one icon.
        FunctionSwitch.zoomRatio = 1;
        mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        mZoomSeekbar.initView();
        horizontalLensTv.setImageResource(UtilTools.getModelImgResourecId(1, false, false, false));
        stillShotTv.setImageResource(UtilTools.getModelImgResourecId(2, false, false, false));
        systemCameraTv.setImageResource(UtilTools.getModelImgResourecId(3, false, false, false));
        // Modes 1 and 2 show the device controls and pause the phone preview; mode 3 shows the
        // phone TextureView with its own controls, turns the mirror on, resets the lens layout to
        // 1 and starts or resumes the phone camera.
        switch (model) {
            case 1:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
                mMirrorIcon.setTag(false);
                mAutoFitTextureView.setVisibility(View.GONE);
                mDeviceCameraFunctionView.setVisibility(View.VISIBLE);
                mSystemCameraFunctionView.setVisibility(View.GONE);
                mLockIcon.setVisibility(VISIBLE);
                mZoomSeekbar.setVisibility(View.GONE);
                mZoomSwitch.setVisibility(View.GONE);
                horizontalLensTv.setImageResource(UtilTools.getModelImgResourecId(1, true, false, false));
                setDoubleLensModel(false);

                stopSystemCamera();
                break;
            case 2:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(false);
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
                mMirrorIcon.setTag(false);
                mAutoFitTextureView.setVisibility(View.GONE);
                mDeviceCameraFunctionView.setVisibility(View.VISIBLE);
                mSystemCameraFunctionView.setVisibility(View.GONE);
                mLockIcon.setVisibility(VISIBLE);
                mZoomSeekbar.setVisibility(View.GONE);
                mZoomSwitch.setVisibility(View.GONE);
                stillShotTv.setImageResource(UtilTools.getModelImgResourecId(2, true, false, false));
                setDoubleLensModel(false);

                stopSystemCamera();
                break;
            case 3:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
                mMirrorIcon.setTag(true);
                mAutoFitTextureView.setVisibility(View.VISIBLE);
                mDeviceCameraFunctionView.setVisibility(View.GONE);
                mSystemCameraFunctionView.setVisibility(View.VISIBLE);
                mLockIcon.setVisibility(View.GONE);
                mZoomSeekbar.setVisibility(View.GONE);
                mZoomSwitch.setVisibility(View.VISIBLE);
                systemCameraTv.setImageResource(UtilTools.getModelImgResourecId(3, true, false, false));
                setDoubleLensModel(true);
                // currentModel is reset so the lens popup and changeLensModel start from layout 1
                // on every entry to mode 3.
                currentModel = 1;
                changeLensModel(currentModel);
                initSystemCamera();
                break;
        }
        // The mirror icon and label follow the mirror state the camera manager now reports, not
        // the tag set in the case above, so they match what mirrorChange will read next.
        if (com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().isMirrorSwitch()) {
            mMirrorIcon.setScaleX(-1);
            mMirrorIcon.setTag(true);
            mMirrorText.setText(Strings.getString(R.string.App_Left_Ear, mContext));
        } else {
            mMirrorIcon.setScaleX(1);
            mMirrorIcon.setTag(false);
            mMirrorText.setText(Strings.getString(R.string.App_Right_Ear, mContext));
        }
        // Only a manual change on a device that supports modes sends the mode: modes 1 and 2 both
        // map to device value 1 and mode 3 to value 2, the reverse of getDeviceModel mapping work
        // mode 2 to mode 3.
        if (com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel() && !isInit) {
            int value = 0;
            switch (model) {
                case 1:
                case 2: {
                    value = 1;
                }
                break;
                case 3: {
                    value = 2;
                }
                break;
            }
            setDeviceModel(value);
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().updateCameraStatus(value);
        }
        // Drops any pending seek-bar hide, which would otherwise make the zoom icon visible in
        // modes 1 and 2 where it was just hidden.
        mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
    }

    //顶部拍照 还是拍视频模式切换
    private void functionChange(boolean isPhoto) {
        // Only swaps the shutter icon and records the choice in isTakePhoto; no capture is started
        // here.
        if (!isPhoto) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video_x6);
        } else {
            mTakePhoto.setImageResource(R.drawable.ic_take_photo_x6);
        }
        isTakePhoto = isPhoto;
    }

    public void mirrorChange() {
        // The icon's tag holds the current mirror state and must already be a Boolean, which
        // cameraModelChange sets during init. true means mirrored: the icon is flipped with scaleX
        // -1 and the label shows the left-ear string.
        boolean isRight = (boolean) mMirrorIcon.getTag();
        if (!isRight) {
            mMirrorIcon.setScaleX(-1);
            mMirrorIcon.setTag(true);
            mMirrorText.setText(Strings.getString(R.string.App_Left_Ear, mContext));
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
        } else {
            mMirrorIcon.setScaleX(1);
            mMirrorIcon.setTag(false);
            mMirrorText.setText(Strings.getString(R.string.App_Right_Ear, mContext));
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
        }
    }

    // 语言改变事件
    @Override
    public void changeLanguage() {
        super.changeLanguage();
    }

    @Override
    public void getSystemCameraPermissionEnd() {
        // Reopens the phone camera without running setUpCameraOutputs, so it reuses the
        // previewSize and imageReader from the first open, and it relies on manager having been
        // created by openCamera.
        super.getSystemCameraPermissionEnd();
        try {
            // Without the CAMERA permission the owner is told through parrentHandler and nothing
            // is opened.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("EarMirrorLog", "没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            // With a null handler, the camera2 callbacks arrive on the calling thread's looper;
            // stateCallback.onOpened then builds the preview session.
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            // Access errors and an unknown camera id both end in the open-error toast via
            // mHandler.
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    @Override
    public void startRecoderUI() {
        // While recording, the mode pager is hidden and the mode, lens and phone-shutter buttons
        // are disabled, so the mode cannot change mid-recording; stopRecoderUI restores exactly
        // these.
        mIsRecoder = true;
        if (mBottomView != null) {
            mBottomView.setVisibility(View.GONE);
        }
        horizontalLensTv.setEnabled(false);
        stillShotTv.setEnabled(false);
        systemCameraTv.setEnabled(false);
        mDoubleLensTakePhoto.setEnabled(false);
        mLensChangeImg.setEnabled(false);
    }

    @Override
    public void stopRecoderUI() {
        mIsRecoder = false;
        if (mBottomView != null) {
            mBottomView.setVisibility(View.VISIBLE);
        }
        horizontalLensTv.setEnabled(true);
        stillShotTv.setEnabled(true);
        systemCameraTv.setEnabled(true);
        mDoubleLensTakePhoto.setEnabled(true);
        mLensChangeImg.setEnabled(true);
    }

    /**
     * 界面加锁
     */
    public void screenLock() {
        // Locking is refused while recording. Locking hides the top bar, base line, device
        // controls and battery icon but keeps the lock icon, now showing the unlock image, as the
        // way back.
        if (mIsRecoder) {
            return;
        }
        if (!Constant.CAMERASHOW_IS_SCREEN) {    //加锁
            mTopbarRl.setVisibility(View.INVISIBLE);
            baseLine.setVisibility(View.INVISIBLE);
            mDeviceCameraFunctionView.setVisibility(View.INVISIBLE);
            mElectricity.setVisibility(View.INVISIBLE);
            mLockIcon.setImageResource(R.drawable.ic_screen_unlock);
        } else {
            mTopbarRl.setVisibility(View.VISIBLE);
            baseLine.setVisibility(View.VISIBLE);
            mDeviceCameraFunctionView.setVisibility(View.VISIBLE);
            mElectricity.setVisibility(View.VISIBLE);
            mLockIcon.setImageResource(R.drawable.ic_screen_lock);
        }
        // The flag flips after the views are updated; while it is true, hideOrShowView ignores
        // every request.
        Constant.CAMERASHOW_IS_SCREEN = !Constant.CAMERASHOW_IS_SCREEN;
    }

    //点击相机预览界面, 如果有设备操作按钮，则隐藏,再点击显示
    public void hideOrShowView(boolean isHide) {
        // Nothing changes while the license check has failed, the screen is locked or recording is
        // running, and CAMERASHOW_IS_HIDE is then left as it was.
        if (isLicCheckError || Constant.CAMERASHOW_IS_SCREEN || mIsRecoder) {
            return;
        }
        if (isHide) {
            mTopbarRl.setVisibility(View.INVISIBLE);
            baseLine.setVisibility(View.INVISIBLE);
            mElectricity.setVisibility(View.INVISIBLE);
            // In mode 3 the zoom control is either the icon or the open seek bar; the icon's tag
            // records which one was hidden (true for the icon) so that showing restores the same
            // one.
            if (isDoubleLensModel) {
                if (mZoomSwitch.getVisibility() == View.VISIBLE) {
                    mZoomSwitch.setVisibility(View.GONE);
                    mZoomSwitch.setTag(true);
                } else {
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setTag(false);
                    // A pending auto-hide would otherwise re-show the zoom icon while the controls
                    // are hidden.
                    mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
                }
                mSystemCameraFunctionView.setVisibility(View.INVISIBLE);
            } else {
                mLockIcon.setVisibility(View.INVISIBLE);
                mDeviceCameraFunctionView.setVisibility(View.INVISIBLE);
            }
        } else {
            mTopbarRl.setVisibility(View.VISIBLE);
            baseLine.setVisibility(View.VISIBLE);
            mElectricity.setVisibility(View.VISIBLE);
            if (isDoubleLensModel) {
                // Reads the tag set by the hide branch above, so showing in mode 3 expects an
                // earlier hide in the same mode.
                if ((boolean) mZoomSwitch.getTag()) {
                    mZoomSwitch.setVisibility(VISIBLE);
                } else {
                    mZoomSeekbar.setVisibility(VISIBLE);
                    // A restored seek bar gets a fresh 5000 ms countdown, because the old one was
                    // removed when hiding.
                    mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                }
                mSystemCameraFunctionView.setVisibility(View.VISIBLE);
            } else {
                mLockIcon.setVisibility(View.VISIBLE);
                mDeviceCameraFunctionView.setVisibility(View.VISIBLE);
            }
            // Showing must re-hide the lens change, mirror and lock controls for the T3 and T8
            // aliases, because the branches above may have made the lock icon visible again.
            if ("T3".equals(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias())
                    || "T8".equals(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias())
            ) {
                changeLensLl.setVisibility(INVISIBLE);
                mMirrorRl.setVisibility(INVISIBLE);
                mLockIcon.setVisibility(GONE);
            }
        }
        Constant.CAMERASHOW_IS_HIDE = isHide;
    }

    /**
     * Created on the thread that builds the view and overrides dispatchMessage, so every message,
     * including those from ChangeLensPopupWindom, which receives this handler, is handled here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case REFLASH_DEVICE_WORK_STATUS:        //设备状态刷新
                    // Status updates are dropped once the license check has failed.
                    if (!isLicCheckError) {
                        WifiCameraStatusInfo info = (WifiCameraStatusInfo) msg.obj;
                        getDeviceStatus(info);
                    }
                    break;

                case TOUCH_HIED_VIEW:
                    hideOrShowView(true);
                    break;

                case HIDE_ZOOM_SEEKBAR:
                    // Collapses the seek bar back to the zoom icon and brings the icon to the
                    // front so the preview does not cover it.
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setVisibility(VISIBLE);
                    mZoomSwitch.bringToFront();
                    break;

                case OPEN_SYSTEM_CAMERA_ERRPR:
                    Toast.makeText(mContext, "open camera error", Toast.LENGTH_LONG).show();
                    break;

                case ChangeLensPopupWindom.CHANGE_LENS_DISMISS:
                    // The popup hid the lens icon when it opened; its dismissal shows the icon
                    // again.
                    mLensChangeImg.setVisibility(VISIBLE);
                    break;

                case ChangeLensPopupWindom.CHANGE_LENS_MODEL:
                    // The popup sends the chosen layout as an Integer in obj; keeping it in
                    // currentModel makes the popup open on it next time.
                    currentModel = (Integer) msg.obj;
                    changeLensModel(currentModel);
                    break;

            }
        }
    };

    @Override
    public void changeLandOrPortrait(boolean isLans) {
    }

    /**
     * Phone-camera layout chosen in the lens popup: 1 puts the device preview first, 2 puts it
     * last, 3 hides the phone preview.
     */
    private int currentModel = 1;

    private void changeLensModel(int value) {
        // Layouts 1 and 2 reorder mCameraShowRl inside mCameraLl: it is removed first because a
        // view can have only one parent and addView would throw otherwise, then added at index 0
        // or at the end. Values other than 1, 2 and 3 change nothing.
        if (value == 1) {
            mCameraLl.removeView(mCameraShowRl);
            mCameraLl.addView(mCameraShowRl, 0);
            mAutoFitTextureView.setVisibility(VISIBLE);
            mDeviceCameraFunctionView.setVisibility(View.GONE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_change_icon);
        } else if (value == 2) {
            mAutoFitTextureView.setVisibility(VISIBLE);
            mDeviceCameraFunctionView.setVisibility(View.GONE);
            mCameraLl.removeView(mCameraShowRl);
            mCameraLl.addView(mCameraShowRl);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_unchange_icon);
        } else if (value == 3) {
            // The TextureView is only made GONE; the camera session is left as it is.
            mAutoFitTextureView.setVisibility(GONE);
            mDeviceCameraFunctionView.setVisibility(INVISIBLE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_hide_system_icon);
        }
    }

    private void showChangeLensModelWindom() {
        // The popup is created once and reports its results through mHandler.
        if (changeLensPp == null) {
            changeLensPp = new ChangeLensPopupWindom(mContext, mHandler);
        }
        changeLensPp.showModel(currentModel);
        int[] mCoordinates = new int[2];
        mLensChangeImg.getLocationOnScreen(mCoordinates);
        // Places the popup at the icon's screen x and 82.7 dp above its top edge, converted to
        // pixels for the current density, then hides the icon until CHANGE_LENS_DISMISS arrives.
        changeLensPp.showAtLocation(mLensChangeImg, Gravity.NO_GRAVITY, mCoordinates[0], mCoordinates[1] - UtilTools.dp2px(mContext, 82.7F));
        mLensChangeImg.setVisibility(INVISIBLE);
    }

    //设备模式切换
    private void getDeviceModel(WifiCameraStatusInfo info) {
        // Translates the device's reported workMode into a view mode: 2 selects mode 3, while 1,
        // 0, negatives and any other value select mode 1; isInit is true so nothing is sent back.
        if (info == null) {
            return;
        }
        LogWD.writeMsg(this, 2, "当前工作模式为: " + info.workMode);
        Log.d("EarMirrorLog", "当前工作模式为: " + info.workMode);
        if (info.workMode > 0) {
            if (info.workMode == 1) {
                cameraModelChange(1, true);
            } else if (info.workMode == 2) {
                cameraModelChange(3, true);
            } else {
                cameraModelChange(1, true);
            }
        } else {
            cameraModelChange(1, true);
        }
    }

    private void setDeviceModel(int value) {
        // The support check is repeated here, so a device without mode support never receives the
        // command from any caller.
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel()) {
            return;
        }
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MODE;
        cmd.type = cmd.OP_SET;
        cmd.value = value;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
    }

    @Override
    public void deviceWorkModel(WifiCameraStatusInfo info) {
        // Any status still queued is removed so only the newest info is processed; posting moves
        // the update onto mHandler's thread, where only the battery display is refreshed from it.
        mHandler.removeMessages(REFLASH_DEVICE_WORK_STATUS);
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_DEVICE_WORK_STATUS, info));
    }

    //电量信息查询
    private void getDeviceStatus(WifiCameraStatusInfo info) {
        // A null status leaves the battery icon unchanged.
        if (info == null) {
            return;
        }
        showElectricity(info.battery, info.isCharge);
    }

    private void showElectricity(int value, int isCharge) {
        Log.d("EarMirrorLog", "reflashBatteryInfo  battery: " + value);
        // The percentage is shown in 20-point steps, rounding up: 0 or below is empty, 1..20 uses
        // the 20 icon, 35 uses the 40 icon and 81..100 the full one; values above 100 leave the
        // icon as it was. isCharge 1 selects the charging set.
        if (isCharge == 1) {    //正在充电中
            if (value <= 0) {     //电量0
                mElectricity.setImageResource(R.drawable.ic_battery_gear_0_charing);
            } else if (value <= 20 && value > 0) {        //0- 20格
                mElectricity.setImageResource(R.drawable.ic_battery_gear_20_charing);
            } else if (value <= 40 && value > 20) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_40_charing);
            } else if (value <= 60 && value > 40) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_60_charing);
            } else if (value <= 80 && value > 60) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_80_charing);
            } else if (value <= 100 && value > 80) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_100_charing);
            }
        } else {
            if (value <= 0) {     //电量0
                mElectricity.setImageResource(R.drawable.ic_battery_gear_0);
            } else if (value <= 20 && value > 0) {        //0- 20格
                mElectricity.setImageResource(R.drawable.ic_battery_gear_20);
            } else if (value <= 40 && value > 20) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_40);
            } else if (value <= 60 && value > 40) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_60);
            } else if (value <= 80 && value > 60) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_80);
            } else if (value <= 100 && value > 80) {
                mElectricity.setImageResource(R.drawable.ic_battery_gear_100);
            }
        }
        // The low battery reminders are armed again once either has been used and the device is
        // charging at 30% or more.
        if ((!FunctionSwitch.isShowLowBattery5 || !FunctionSwitch.isShowLowBattery20) && isCharge == 1 && value >= 30) {
            FunctionSwitch.isShowLowBattery20 = true;
            FunctionSwitch.isShowLowBattery5 = true;
        }
        if ("T3".equals(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias())
                || "T8".equals(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias())
        ) {
            //低电量提醒
            lowerBatteryHandler(isCharge, value);
        }
    }

    private void lowerBatteryHandler(int isCharge, int value) {
        // Charging dismisses any low-battery dialog. Otherwise 5 or less shows the severe dialog
        // and 6..20 the milder one, each only while its FunctionSwitch flag is set, and clearing
        // it; above 20 any dialog is closed. Example: going from 22 to 18 shows the milder dialog,
        // then 4 shows the severe one, and a later 17 shows nothing.
        if (isCharge == 1) {
            if (mLowBatteryDialog != null && mLowBatteryDialog.isShowing()) {
                mLowBatteryDialog.dismiss();
            }
        } else {
            if (value <= 5) {
                if (FunctionSwitch.isShowLowBattery5) {
                    FunctionSwitch.isShowLowBattery5 = false;
                    showLowerBatteryDialog(true);
                }
            } else if (value <= 20) {
                if (FunctionSwitch.isShowLowBattery20) {
                    FunctionSwitch.isShowLowBattery20 = false;
                    showLowerBatteryDialog(false);
                }
            } else {
                if (mLowBatteryDialog != null && mLowBatteryDialog.isShowing()) {
                    mLowBatteryDialog.dismiss();
                }
            }
        }
    }

    /**
     * Holds the one low-battery dialog at a time; lowerBatteryHandler and showLowerBatteryDialog
     * dismiss it through this field.
     */
    protected LowBatteryDialog mLowBatteryDialog;

    private void showLowerBatteryDialog(boolean isSix) {
        // mContext must be an Activity; no dialog is shown for one that is finishing or destroyed,
        // since it has no usable window.
        if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
            return;
        }
        // Replaces any open dialog, so only the newest level is shown.
        if (mLowBatteryDialog != null && mLowBatteryDialog.isShowing()) {
            mLowBatteryDialog.dismiss();
        }
        mLowBatteryDialog = new LowBatteryDialog(mContext, isSix);
        // Back presses and outside taps cannot close it; here it is dismissed by
        // lowerBatteryHandler once charging starts or the level rises above 20.
        mLowBatteryDialog.setCanceledOnTouchOutside(false);
        mLowBatteryDialog.setCancelable(false);
        mLowBatteryDialog.show();
    }

    private void initSystemCamera() {
        // With a device and session still open, as stopSystemCamera leaves them, the stored
        // previewRequest is simply repeated again.
        if (cameraDevice != null && captureSession != null) {
            Log.d("EarMirrorLog", "重启系统相机预览");
            try {
                captureSession.setRepeatingRequest(previewRequest, null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return;
        }
        // On first use the camera opens only once the TextureView's surface is available, through
        // mSurfaceTextureListener and openCamera; later calls, with manager already created, go
        // through the permission check and open directly.
        if (manager == null) {
            Log.d("EarMirrorLog", "第一次启动系统相机 ");
            mAutoFitTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            mAutoFitTextureView.setmIsOffsetEable(false);
        } else {
            Log.d("EarMirrorLog", "已启动过系统相机 判断是否有权限");
            getSystemCameraPermissionEnd();
        }
    }

    private void stopSystemCamera() {
        // Only stops the repeating request. The device and session stay open so that
        // initSystemCamera can resume quickly; the device is closed only in onDestory or when its
        // session fails.
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeSystemCamera() {
        // Clearing cameraDevice after closing makes onConfigured, which checks it, ignore a
        // session that finishes configuring later.
        if (cameraDevice != null) {

            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Orders sizes by pixel area; multiplying as long avoids int overflow, and Long.signum reduces
     * the difference to -1, 0 or 1. Example: 4000x3000 (12,000,000) against 1920x1080 (2,073,600)
     * returns 1.
     */
    static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * textureview监听
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        // The camera is opened with the TextureView's size as soon as its surface exists; later
        // size changes are ignored, and returning true from onSurfaceTextureDestroyed lets the
        // TextureView release the SurfaceTexture.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {


        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {

        }
    };

    private void openCamera(int width, int height) {
        // previewSize is cleared first, so a setup that throws, and therefore never assigns it, is
        // caught by the check below.
        previewSize = null;
        setUpCameraOutputs(width, height);
        // A failed setup has posted the open error; the camera is not opened without outputs.
        if (previewSize == null) return;
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("EarMirrorLog", "没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            manager.openCamera(mCameraId, stateCallback, null);
        } catch ( CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * 相机状态的回调
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        // onOpened stores the device before building the session, because
        // createCameraPreviewSession and onConfigured read cameraDevice; disconnect and error both
        // close and clear it, and only an error shows the toast.
        @Override
        public void onOpened(CameraDevice cameraDev) {
            Log.d("EarMirrorLog", "摄像头被打开时激发该方法 onOpened");
            cameraDevice = cameraDev;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDev) {
            Log.d("EarMirrorLog", "system camera  onDisconnected");
            cameraDev.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDev, int error) {
            Log.d("EarMirrorLog", "system camera  onError");
            cameraDev.close();
            cameraDevice = null;
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }

    };

    private void createCameraPreviewSession() {
        try {
            // Without a SurfaceTexture no session is created and the opened device stays idle.
            SurfaceTexture texture = mAutoFitTextureView.getSurfaceTexture();
            if (texture == null) {
                Log.d("EarMirrorLog", "texture null");
                return;
            }
            // We configure the size of default buffer
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            // This is the output Surface we need to start preview.
            final Surface surface = new Surface(texture);

            // We set up a CaptureRequest.Builder with the output Surface.
            final CaptureRequest.Builder previewRequestBuilder
                    = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The imageReader surface must be among the session outputs for any request to target
            // it; this preview request targets only the TextureView surface.
            previewRequestBuilder.addTarget(surface);

            // Here, we create a CameraCaptureSession for camera preview.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                            // The camera is already closed
                            if (null == cameraDevice) {
                                Log.d("EarMirrorLog", "cameraDevice null");
                                return;
                            }
                            // When the session is ready, we start displaying the preview.
                            captureSession = cameraCaptureSession;
                            try {
                                // Auto focus should be continuous for camera preview.
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // Flash is automatically enabled when necessary.
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                                // Finally, we start displaying the camera preview.
                                previewRequest = previewRequestBuilder.build();
                                // previewRequest is kept in a field so initSystemCamera can
                                // restart this same request after stopSystemCamera.
                                captureSession.setRepeatingRequest(previewRequest,
                                        null, null);
                            } catch (CameraAccessException e) {
                                Log.d("EarMirrorLog","CameraAccessException: "+e.toString());
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                Log.d("EarMirrorLog","IllegalStateException: "+e.toString());
                                e.printStackTrace();
                            } catch (Exception e){
                                Log.d("EarMirrorLog","Exception: "+e.toString());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                            // A failed configuration closes the device, so the next entry to mode
                            // 3 goes through getSystemCameraPermissionEnd and opens it again.
                            closeSystemCamera();
                            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }

    }

    private Size previewSize;

    private void setUpCameraOutputs(int width, int height) {
        // Must run before the device opens: it creates the imageReader whose surface
        // createCameraPreviewSession adds to the session, and it fixes previewSize.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            CameraCharacteristics characteristics
                    = null;
            characteristics = manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // Largest JPEG output by area, compared with CompareSizesByArea.
            Size largest = Collections.max(
                    Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                    new CompareSizesByArea());
            // The earlier reader is closed before being replaced, so a reopen does not leave its
            // buffers allocated.
            if (imageReader != null) imageReader.close();
            // For one specific Build.MODEL, or when the largest JPEG is wider than 4160 pixels,
            // the reader takes the TextureView's current size instead of the largest size; both
            // keep at most 2 images.
            if("ANA-AN00".equals(Build.MODEL)|| largest.getWidth() > 4160) {
                imageReader = ImageReader.newInstance(mAutoFitTextureView.getWidth(),
                        mAutoFitTextureView.getHeight(),ImageFormat.JPEG, 2);
            }else{
                imageReader = ImageReader.newInstance(largest.getWidth(),
                        largest.getHeight(),ImageFormat.JPEG, 2);
            }

            // Chosen among the SurfaceTexture output sizes for the surface width and height passed
            // to openCamera.
            previewSize = getOptimalSize(
                    map.getOutputSizes(SurfaceTexture.class),
                    width,
                    height);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (NullPointerException ex) {
            // A null stream configuration map or size array surfaces here as a
            // NullPointerException; previewSize then stays null and openCamera stops.
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    private Size getOptimalSize(Size[] sizeMap, int width, int height) {
        // The view's height/width is compared with each size's width/height, so a landscape size
        // matches a portrait view of the same shape: a 1080x1920 view gives 1.778, and 1920x1080
        // gives 1.778 with diff 0.
        double targetRatio = (double) height / width;//将当前的比例通过高宽比的方式计算出来


        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Size size : sizeMap) {

            double ratio = (double) size.getWidth() / size.getHeight();

            //判断比例的误差是否最小。
            double diff = Math.abs(targetRatio - ratio);
            // The smallest ratio difference wins; on a tie, a later size replaces the current one
            // only if both its width and height are strictly smaller, so 1280x720 replaces
            // 1920x1080.
            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            } else if (diff == minDiff) {
                //误差相同时取尺寸更小的
                if (size.getWidth() < optimalSize.getWidth() && size.getHeight() < optimalSize.getHeight()) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }
        // Null for an empty array, which openCamera treats as a failed setup.
        return optimalSize;
    }

    @Override
    public void licCheckFiald() {
        // After a failed license check the pager, shutter and album stop responding, and
        // isLicCheckError makes onClick, hideOrShowView and status refreshes return early; nothing
        // in this class clears it again.
        isLicCheckError = true;
        mBottomView.setCanMove(false);
        mTakePhoto.setEnabled(false);
        mAlbumRl.setEnabled(false);
    }

    boolean isLicCheckError = false;
}
