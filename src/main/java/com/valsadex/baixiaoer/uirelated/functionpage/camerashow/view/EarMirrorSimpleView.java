/*
 * Builds a camera screen with three modes that track a Wi-Fi camera's work mode: modes 1 and 2
 * show only the device stream (gyroscope on or off), and mode 3 also opens a phone camera through
 * Camera2 onto a TextureView placed beside that stream. cameraModelChange is the single switch
 * point: it resets zoom, updates the app's CameraManager singleton (mirror, gyroscope, status),
 * rearranges views and can send a mode command to the device. Device status enters through
 * deviceWorkModel and is handed to mHandler, which also takes messages from the lens and filter
 * popups and from the Camera2 error paths. The phone camera path runs initSystemCamera, then the
 * surface listener, openCamera, setUpCameraOutputs, stateCallback.onOpened and
 * createCameraPreviewSession. Leaving mode 3 only stops the repeating request, so a later return
 * can resume the same session.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.Manifest;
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
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.FilterPopupWindow;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.ModelChangePromptDialog;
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

/**
 * Fields it uses without declaring them, such as isDoubleLensModel, isTakeVideoing, isTakePhoto,
 * mGyroscopeSwitch and mCameraShow, come from BaseCameraView.
 */
public class EarMirrorSimpleView extends BaseCameraView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView stillShotTv;
    private TextView systemCameraTv;
    /**
     * Shown in modes 1 and 2 and hidden in mode 3, where the suspension panel takes its place.
     */
    private RelativeLayout mBottomFunctionView;

    /**
     * Runs every message on the thread that created the view. The popups' codes are never sent
     * from this class; they arrive from holders of this handler, such as the two popups built with
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case REFLASH_DEVICE_WORK_STATUS:
                    // After a license failure, status updates are dropped and the battery
                    // indicator stops changing.
                    if (!licIsError) {
                        getDeviceStatus((WifiCameraStatusInfo) msg.obj);
                    }
                    break;
                // Fired HIDE_SEEKBAR_TIME ms after the slider is opened or last moved, and folds
                // it back into the zoom icon.
                case HIDE_ZOOM_SEEKBAR:
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setVisibility(View.VISIBLE);
                    mZoomSwitch.bringToFront();
                    break;
                // msg.obj must be a boxed Integer (1 to 3). It is stored so that the popup opens
                // with this layout selected the next time.
                case ChangeLensPopupWindom.CHANGE_LENS_MODEL:
                    currentModel = (int) msg.obj;
                    changeLensModel(currentModel);
                    break;
                // Shows the icon again that showChangeLensModelWindom hid while the popup was
                // open.
                case ChangeLensPopupWindom.CHANGE_LENS_DISMISS:
                    mLensChangeImg.setVisibility(View.VISIBLE);
                    break;
                // Undoes what showFilterPp hid, choosing the panel that matches the current mode.
                case FilterPopupWindow.FILTER_PP_DISMISS://显示底部功能按钮
                    if (isDoubleLensModel) {
                        mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
                        mSuspensionSwitch.setVisibility(View.VISIBLE);
                    } else {
                        mBottomFunctionView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted from the Camera2 setup and callback failure paths so that the toast
                // appears on the handler's thread.
                case OPEN_SYSTEM_CAMERA_ERRPR:
                    Toast.makeText(mContext, "open system camera fail", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * Created on first use and then reused, so its dismiss messages always reach mHandler.
     */
    private ChangeLensPopupWindom changeLensPp;
    public static final int HIDE_ZOOM_SEEKBAR = 27;//隐藏数字变焦条
    public static final int REFLASH_DEVICE_WORK_STATUS = 25;
    public static final int OPEN_SYSTEM_CAMERA_ERRPR = 123;//打开系统摄像头失败
    /**
     * Delay in milliseconds before the zoom slider hides itself.
     */
    public static final int HIDE_SEEKBAR_TIME = 5000;
    private ImageView mZoomSwitch;
    private VerticalSeekBar mZoomSeekbar;
    private ImageView mLensChangeImg;
    private RelativeLayout mMirrorRl;
    private TextView mMirrorTv;
    private ImageView mMirrorImg;
    private ImageView mSuspensionSwitch;
    /**
     * Last mode passed to cameraModelChange: 1, 2 or 3.
     */
    int currentType;
    /**
     * Lens layout used by changeLensModel (1 to 3). It is reset to 1 whenever mode 3 is entered.
     */
    private int currentModel = 1;
    private ImageView mTakeVideoImg;
    private TextView mAlbumTv;
    private ImageView mChargingImg;
    private TextView horizontalLensTv;
    private RelativeLayout mBottomFunctionRl;
    private FilterPopupWindow fillerPp;
    private LinearLayout topbarLl;
    private View lines;
    private ImageView mElectricityProgress;
    private LinearLayout mSystemCameraSuspensionll;
    private LinearLayout changeLensLl;
    private LinearLayout mCameraFatherLl;
    private HorizontalScrollView2 mBottomView;
    private AutoFitTextureView mAutoFitTextureView;
    private LinearLayout mElectricityLl;
    private TextView mElectricityTv;
    private ModelChangePromptDialog promptDialog;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    /**
     * Kept after the session is set up so that initSystemCamera can restart the preview without
     * rebuilding the request.
     */
    private CaptureRequest previewRequest;
    private Size previewSize;
    /**
     * Camera id passed to both getCameraCharacteristics and openCamera.
     */
    private String mCameraId = "1";
    /**
     * Set only by licCheckFiald and never cleared here. It blocks clicks and status refreshes.
     */
    boolean licIsError = false;
    /**
     * Owner's handler, which receives CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION when the
     * camera permission is missing.
     */
    private Handler parrentHandler;

    /**
     * mContext has to be assigned before initLayout, because initView inflates with it and
     * initData reads strings through it.
     */
    public EarMirrorSimpleView(Context context, Handler handler) {
        super(context);
        mContext = context;
        parrentHandler = handler;
        initLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Closes the phone camera and the JPEG reader, then dismisses any popup that is still showing.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        closeSystemCamera();
        if (imageReader != null) imageReader.close();
        if (null != fillerPp && fillerPp.isShowing()) {
            fillerPp.dismiss();
        }

        if (null != changeLensPp && changeLensPp.isShowing()) {
            changeLensPp.dismiss();
        }

    }

    /**
     * Only the popups are dismissed here. The phone camera keeps running.
     */
    @Override
    public void deviceOffline() {
        super.deviceOffline();
        if (null != fillerPp && fillerPp.isShowing()) {
            fillerPp.dismiss();
        }
        if (null != changeLensPp && changeLensPp.isShowing()) {
            changeLensPp.dismiss();
        }
    }

    /**
     * The order matters: views must be found before initData sets texts and picks a mode, and
     * listeners are attached last.
     */
    private void initLayout() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Inflates without a root and clears the existing children first, so this view holds
        // exactly one copy of the layout.
        View v = inflate(mContext, R.layout.layout_ear_mirror_simple_view, null);
        removeAllViews();
        addView(v);
        mCameraShow = v.findViewById(R.id.device_camera_show);
        mTakePhoto = v.findViewById(R.id.camerashow_take_photo);
        mBackBtn = v.findViewById(R.id.camerashow_back);
        mAlbumRl = v.findViewById(R.id.camerashow_album_rl);
        mTakeVideoTimeRl = v.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = v.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = v.findViewById(R.id.camera_take_recode_dot);
        mAlbum = v.findViewById(R.id.album_model_img);
        mDoubleLensTakePhoto = v.findViewById(R.id.double_lens_model_take_photo);
        mDoubleLensTakeVideo = v.findViewById(R.id.double_lens_model_take_video);
        mDoubleLensTakeVideoTime = v.findViewById(R.id.double_lens_model_take_video_tv);
        mDoubleLensTakeVideoTimeDot = v.findViewById(R.id.double_lens_model_take_video_dot);
        mAutoFitTextureView = v.findViewById(R.id.system_camera_showw);
        mBottomFunctionView = v.findViewById(R.id.camerashow_function_rl_bottom);
        mCameraFatherLl = v.findViewById(R.id.homepage_camera_show_ll);
        mBottomView = v.findViewById(R.id.scroll_bottom_view);

        mAlbumTv = v.findViewById(R.id.camerashow_album_tv);
        mZoomSwitch = v.findViewById(R.id.system_seekbar_img);
        // Raising the zoom controls keeps them drawn above the camera previews that share the
        // layout.
        mZoomSwitch.bringToFront();
        mZoomSeekbar = v.findViewById(R.id.system_seekbar);
        mZoomSeekbar.bringToFront();
        mMirrorRl = v.findViewById(R.id.camera_mirror_rl);
        mMirrorTv = v.findViewById(R.id.camera_mirror_rl_tv);
        mMirrorImg = v.findViewById(R.id.camera_mirror_rl_img);
        mSystemCameraSuspensionll = v.findViewById(R.id.system_camera_suspension_rl);
        mSuspensionSwitch = v.findViewById(R.id.system_camera_suspension_switch);
        mLensChangeImg = v.findViewById(R.id.lens_change_model_img);
        mTakeVideoImg = v.findViewById(R.id.double_lens_model_take_video_img);
        mBottomFunctionRl = v.findViewById(R.id.photo_video_ll);
        mElectricityLl = v.findViewById(R.id.electricity_ll);
        mElectricityTv = v.findViewById(R.id.electricity_tv);
        mElectricityProgress = v.findViewById(R.id.electricity_progress);
        mChargingImg = v.findViewById(R.id.electricity_charging);

        changeLensLl = v.findViewById(R.id.lens_change_ll);
        horizontalLensTv = v.findViewById(R.id.horizontal_lens);
        stillShotTv = v.findViewById(R.id.still_shot);
        systemCameraTv = v.findViewById(R.id.system_camera);
        topbarLl = v.findViewById(R.id.camerashow_topbar);
        lines = v.findViewById(R.id.homepage_baseline);
        ((HorizontalScrollView2) mBottomView).init(new HorizontalScrollView2.OnScrollerChangeListener() {
            @Override
            public void onScrollerChange(int currentIndex) {
                // Page 0 of the bottom scroller is photo mode, and any other page is video mode.
                functionChange(currentIndex == 0);
            }
        }, false);
    }

    /**
     * When the device supports modes, its reported mode is applied without sending it back.
     * Otherwise the phone camera tab is hidden and mode 1 is forced.
     */
    private void initData() {
        horizontalLensTv.setText(Strings.getString(R.string.App_Scaling_Camera_Model1));
        stillShotTv.setText(Strings.getString(R.string.App_Scaling_Camera_Model4));
        systemCameraTv.setText(Strings.getString(R.string.App_Ear_Mirror_Camera_Model1));
        mAlbumTv.setText(Strings.getString(R.string.App_Lable_Album, mContext));
        mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
        functionChange(true);
        // The status can be null, and both callees then return early. getDeviceModel then picks no
        // mode at all.
        WifiCameraStatusInfo status = com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo();
        showElectricity(status);
        if (com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel()) {
            getDeviceModel(status);
        } else {
            systemCameraTv.setVisibility(View.GONE);
            cameraModelChange(1, false);
        }
    }

    private void initListener() {
        mZoomSwitch.setOnClickListener(this);
        mZoomSeekbar.setOnSeekBarChangeListener(this);
        mMirrorRl.setOnClickListener(this);
        mSuspensionSwitch.setOnClickListener(this);
        mLensChangeImg.setOnClickListener(this);
        mCameraFatherLl.setOnClickListener(this);
        horizontalLensTv.setOnClickListener(this);
        stillShotTv.setOnClickListener(this);
        systemCameraTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A license failure disables every control handled here.
        if (licIsError) {
            return;
        }
        switch (view.getId()) {
            // Tab clicks pass true, so the new mode is also sent to the device. Tab n becomes mode
            // n.
            case R.id.horizontal_lens:
                cameraModelChange(1, true);
                break;
            case R.id.still_shot:
                cameraModelChange(2, true);
                break;
            case R.id.system_camera:
                cameraModelChange(3, true);
                break;
            case R.id.camera_mirror_rl:
                mirrorChange();
                break;
            case R.id.homepage_camera_show_ll:
            // Tapping the preview or the suspension switch toggles the controls, except while
            // recording.
            case R.id.system_camera_suspension_switch:
                if (isTakeVideoing) {
                    return;
                }
                hideOrShowUi();
                break;
            case R.id.system_seekbar_img:
                // Swaps the icon for the slider and schedules the slider to hide itself after the
                // timeout.
                mZoomSwitch.setVisibility(View.GONE);
                mZoomSeekbar.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                break;
            case R.id.lens_change_model_img:
                showChangeLensModelWindom();
                break;
        }
    }

    /**
     * Maps slider position i to a shared zoom ratio and to a thumb icon. The ratio is 1 - i/100 *
     * 0.45, so i = 0 gives 1.0, i = 50 gives 0.775 and i = 100 gives 0.55. The icon steps by tens:
     * 0 to 10 shows 1x, 11 to 20 shows 2x, and so on up to 91 to 100, which shows 10x. Outside 0
     * to 100 the icon is left unchanged.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        double s = (double) i * 0.01;
        FunctionSwitch.zoomRatio = 1 - (float) s * 0.45f;
        if (i <= 10) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_1x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        } else if (i > 10 && i <= 20) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_2x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_2x);
        } else if (i > 20 && i <= 30) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_3x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_3x);
        } else if (i > 30 && i <= 40) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_4x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_4x);
        } else if (i > 40 && i <= 50) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_5x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_5x);
        } else if (i > 50 && i <= 60) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_6x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_6x);
        } else if (i > 60 && i <= 70) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_7x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_7x);
        } else if (i > 70 && i <= 80) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_8x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_8x);
        } else if (i > 80 && i <= 90) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_9x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_9x);
        } else if (i > 90 && i <= 100) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_10x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_10x);
        }
        // Cancelling first means only one hide is pending, so each move restarts the 5000 ms
        // countdown.
        mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
        mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Swaps the shutter icon and records the choice in the inherited isTakePhoto flag.
     */
    private void functionChange(boolean isTakePhoto) {
        if (!isTakePhoto) {
            //录像画面
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
        } else {
            //拍照画面
            mTakePhoto.setImageResource(R.drawable.ic_take_photo);
        }
        this.isTakePhoto = isTakePhoto;
    }

    /**
     * Applies mode type 1, 2 or 3. Zoom goes back to 1x, the gyroscope and mirror are set, the
     * phone camera is started or stopped, and the tab and mirror label are refreshed. When
     * isSetDevcie is true and the device supports modes, the matching work mode is also sent.
     * Example: the still-shot tab gives type 2, which turns the gyroscope off, highlights tab
     * index 1 and sends work mode 1.
     */
    private void cameraModelChange(int type, boolean isSetDevcie) {
        currentType = type;
        FunctionSwitch.zoomRatio = 1;
        mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        mZoomSeekbar.initView();
        switch (type) {
            case 1:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                closeDoubleLensModel();
                break;
            case 2:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(false);
                closeDoubleLensModel();
                break;
            case 3:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
                // Each of the three cases sets the mirror tag, either here or in
                // closeDoubleLensModel, before it is read below.
                mMirrorImg.setTag(true);
                mAutoFitTextureView.setVisibility(View.VISIBLE);
                mBottomFunctionView.setVisibility(View.GONE);
                // Starts or resumes the phone preview, as decided in initSystemCamera.
                initSystemCamera();
                mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
                mSuspensionSwitch.setVisibility(View.VISIBLE);
                mSuspensionSwitch.setScaleY(1);
                setDoubleLensModel(true);
                currentModel = 1;
                changeLensModel(currentModel);
                break;
        }
        // Tabs are zero-based, so type 3 highlights child 2.
        changeLensUi(type - 1);
        // Tag true means the left-ear label with an unflipped icon. False means the right ear with
        // the icon flipped horizontally.
        if ((boolean) mMirrorImg.getTag()) {
            mMirrorImg.setScaleX(1f);
            mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
        } else {
            mMirrorImg.setScaleX(-1f);
            mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
        }
        // Device work modes differ from tab numbers: tabs 1 and 2 both map to work mode 1, and tab
        // 3 maps to work mode 2.
        if (com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel() && isSetDevcie) {
            int workModel = 0;
            switch (type) {
                case 1:
                case 2:
                    workModel = 1;
                    break;
                case 3:
                    workModel = 2;//系统（双摄像头）模式
                    break;
            }
            setDeviceModel(workModel);
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().updateCameraStatus(workModel);
        }
    }

    /**
     * Leaves mode 3. The preview's repeating request is stopped, but the camera device and session
     * stay open, so a later switch back can resume them.
     */
    private void closeDoubleLensModel() {
        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
        mMirrorImg.setTag(false);
        // Inherited flag, set true on both non-phone-camera modes.
        mGyroscopeSwitch = true;
        mAutoFitTextureView.setVisibility(View.GONE);
        mBottomFunctionView.setVisibility(View.VISIBLE);
        stopSystemCamera();
        mSystemCameraSuspensionll.setVisibility(View.GONE);
        mSuspensionSwitch.setVisibility(View.GONE);
        setDoubleLensModel(false);
    }

    /**
     * Each child of changeLensLl must be a FrameLayout whose first child is a TextView. Only index
     * type gets the white pill, and an index out of range leaves every tab unselected.
     */
    private void changeLensUi(int type) {
        int childCount = changeLensLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView cTv = (TextView) ((FrameLayout) changeLensLl.getChildAt(i)).getChildAt(0);
            if (i == type) {
                cTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_white_corner20));
                cTv.setTextColor(mContext.getResources().getColor(R.color.appblack));
            } else {
                cTv.setBackground(null);
                cTv.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
            }
        }
    }

    /**
     * Toggles between left and right ear. The tag, icon flip, label and device mirror switch
     * always change together, and tag true means left.
     */
    public void mirrorChange() {
        if ((boolean) mMirrorImg.getTag()) {
            //向右
            mMirrorImg.setScaleX(-1f);
            mMirrorImg.setTag(false);
            mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
        } else {
            //向左
            mMirrorImg.setScaleX(1f);
            mMirrorImg.setTag(true);
            mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
        }
    }

    /**
     * In mode 3 only the suspension panel toggles. Otherwise the top bar, divider and bottom
     * controls toggle together. On hide, the zoom switch's tag records whether the icon (true) or
     * the slider (false) was showing, and any pending slider hide is cancelled. On show, that tag
     * is read to restore the same control, and the hide timer restarts for the slider. The show
     * branch therefore relies on a tag set by an earlier hide.
     */
    private void hideOrShowUi() {
        if (isDoubleLensModel) {
            showDoubleLensFunction();
        } else {
            if (topbarLl.getVisibility() == View.VISIBLE) {
                topbarLl.setVisibility(View.INVISIBLE);
                lines.setVisibility(View.INVISIBLE);
                mBottomFunctionView.setVisibility(View.INVISIBLE);
                if (mZoomSwitch.getVisibility() == View.VISIBLE) {
                    mZoomSwitch.setVisibility(View.GONE);
                    mZoomSwitch.setTag(true);
                } else {
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setTag(false);
                    mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
                }
            } else {
                topbarLl.setVisibility(View.VISIBLE);
                lines.setVisibility(View.VISIBLE);
                mBottomFunctionView.setVisibility(View.VISIBLE);
                if ((boolean) mZoomSwitch.getTag()) {
                    mZoomSwitch.setVisibility(View.VISIBLE);
                } else {
                    mZoomSeekbar.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                }
            }
        }
    }

    private void showDoubleLensFunction() {
        if (mSystemCameraSuspensionll.getVisibility() == View.VISIBLE) {
            mSystemCameraSuspensionll.setVisibility(View.GONE);
            // A negative Y scale flips the switch icon vertically to show the collapsed state.
            mSuspensionSwitch.setScaleY(-1);
        } else {
            mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
            mSuspensionSwitch.setScaleY(1);
        }
    }

    /**
     * Places the filter popup 60 dp above the bottom line and hides the controls it would cover.
     * FILTER_PP_DISMISS restores them.
     */
    private void showFilterPp() {
        if (fillerPp == null) {
            fillerPp = new FilterPopupWindow(mContext, mHandler);
        }
        fillerPp.showAtLocation((View) findViewById(R.id.bottom_line), Gravity.BOTTOM, 0, UtilTools.dp2px(mContext, 60));
        if (isDoubleLensModel) {
            mSystemCameraSuspensionll.setVisibility(View.GONE);
            mSuspensionSwitch.setVisibility(View.GONE);
        } else {
            mBottomFunctionView.setVisibility(View.INVISIBLE);
        }
    }

    private void showChangeLensModelWindom() {
        if (changeLensPp == null) {
            changeLensPp = new ChangeLensPopupWindom(mContext, mHandler);
        }
        // Preselects the current layout before showing.
        changeLensPp.showModel(currentModel);
        int[] location = new int[2];
        mLensChangeImg.getLocationOnScreen(location);
        // Positions the popup at the icon's screen x and 82.7 dp above its top. The icon is hidden
        // until CHANGE_LENS_DISMISS arrives.
        changeLensPp.showAtLocation(mLensChangeImg, Gravity.NO_GRAVITY, location[0], location[1] - UtilTools.dp2px(mContext, 82.7f));
        mLensChangeImg.setVisibility(View.INVISIBLE);
    }

    /**
     * Layouts 1 and 2 show both streams and differ only in order: 1 puts the device stream first
     * in mCameraFatherLl and 2 puts it last. Layout 3 hides the phone preview. The view is removed
     * before it is re-added because a child with a parent cannot be added again.
     */
    private void changeLensModel(int model) {
        if (model == 1) {
            mCameraFatherLl.removeView(mCameraShow);
            mCameraFatherLl.addView(mCameraShow, 0);
            mAutoFitTextureView.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.GONE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_change_icon);
        } else if (model == 2) {
            mAutoFitTextureView.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.GONE);
            mCameraFatherLl.removeView(mCameraShow);
            mCameraFatherLl.addView(mCameraShow);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_unchange_icon);
        } else if (model == 3) {
            mAutoFitTextureView.setVisibility(View.GONE);
            mBottomFunctionView.setVisibility(View.INVISIBLE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_hide_system_icon);
        }
    }

    /**
     * Handler entry point for status updates. A null status changes nothing.
     */
    private void getDeviceStatus(WifiCameraStatusInfo info) {
        if (info == null) {
            return;
        }
        showElectricity(info);
    }

    /**
     * Shows the battery indicator and charging icon (isCharge == 1) and hides the numeric text.
     * Battery levels pick an icon by band: up to 20, 21 to 40, 41 to 60, 61 to 80 and 81 to 100.
     * For example, 55 shows the 60 icon. A value above 100 keeps the previous icon.
     */
    private void showElectricity(WifiCameraStatusInfo info) {
        if (info == null) {
            return;
        }
        if (mElectricityLl.getVisibility() != View.VISIBLE) {
            mElectricityLl.setVisibility(View.VISIBLE);
        }
        if (info.isCharge == 1) {
            mChargingImg.setVisibility(View.VISIBLE);
        } else {
            mChargingImg.setVisibility(View.GONE);
        }
        mElectricityTv.setVisibility(View.GONE);
        if (info.battery <= 20) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_20);
        } else if (info.battery <= 40 && info.battery > 20) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_40);
        } else if (info.battery <= 60 && info.battery > 40) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_60);
        } else if (info.battery <= 80 && info.battery > 60) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_80);
        } else if (info.battery <= 100 && info.battery > 80) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_100);
        }
    }


    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        if (!isDoubleLensModel) {
            mTakePhoto.setImageResource(R.drawable.ic_take_videoing);
        } else {
            mTakeVideoImg.setImageResource(R.drawable.ic_take_video_model_encode_icon);
        }
        horizontalLensTv.setEnabled(false);
        stillShotTv.setEnabled(false);
        systemCameraTv.setEnabled(false);
        mBottomView.setCanMove(false);
        mLensChangeImg.setEnabled(false);
        mDoubleLensTakePhoto.setEnabled(false);
        mAlbum.setEnabled(false);
    }

    @Override
    public void stopRecoderUI() {
        super.stopRecoderUI();
        if (!isDoubleLensModel) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
        } else {
            mTakeVideoImg.setImageResource(R.drawable.ic_take_video_model_icon);
        }
        horizontalLensTv.setEnabled(true);
        stillShotTv.setEnabled(true);
        systemCameraTv.setEnabled(true);
        mBottomView.setCanMove(true);
        mLensChangeImg.setEnabled(true);
        mDoubleLensTakePhoto.setEnabled(true);
        mAlbum.setEnabled(true);
    }

    @Override
    public void deviceWorkModel(WifiCameraStatusInfo infof) {
        super.deviceWorkModel(infof);
        Log.d("liusheng", "收到设备信息变化通知");
        mHandler.removeMessages(REFLASH_DEVICE_WORK_STATUS);
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_DEVICE_WORK_STATUS, infof));
    }

    /**
     * Maps the device's reported mode to a tab without sending it back: work mode 2 becomes mode
     * 3, and every other value, including 0 or negative, becomes mode 1.
     */
    private void getDeviceModel(WifiCameraStatusInfo status) {
        if (status == null) {
            return;
        }
        String msg = "当前工作模式为: " + status.workMode;
        LogWD.writeMsg(this, 2, msg);
        Log.d("liusheng", msg);
        if (status.workMode > 0) {
            if (status.workMode == 1) {
                cameraModelChange(1, false);
            } else if (status.workMode == 2) {
                cameraModelChange(3, false);
            } else {
                cameraModelChange(1, false);
            }
        } else {
            cameraModelChange(1, false);
        }
    }

    /**
     * Sends a set command for CAMCAP_MODE with the work mode as its value. It does nothing when
     * the device does not support modes.
     */
    private void setDeviceModel(int model) {
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel()) {
            return;
        }
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MODE;
        cmd.type = cmd.OP_SET;
        cmd.value = model;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
    }

    /**
     * Same command pattern for CAMCAP_MOTOR, with the value passed through SetValue instead of the
     * value field.
     */
    private void setMotorValue(int value) {
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MOTOR;
        cmd.type = cmd.OP_SET;
        cmd.SetValue(value);
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
    }

    @Override
    public void getSystemCameraPermissionEnd() {
        super.getSystemCameraPermissionEnd();
        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.d("liusheng", "没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * Three cases. A live device and session only restart the saved repeating request. With no
     * manager yet, the camera has never been opened, so a surface listener is installed and
     * opening waits for the texture. Otherwise the camera was set up before and is reopened
     * through the permission path.
     */
    private void initSystemCamera() {
        if (cameraDevice != null && captureSession != null) {
            Log.d("liusheng", "重启系统相机预览");
            try {
                captureSession.setRepeatingRequest(previewRequest, null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (manager == null) {
            Log.d("liusheng", "第一次启动系统相机 ");
            mAutoFitTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            mAutoFitTextureView.setmIsOffsetEable(false);
        } else {
            Log.d("liusheng", "已启动过系统相机 判断是否有权限");
            getSystemCameraPermissionEnd();
        }

    }

    /**
     * Pauses frame delivery but keeps the session and device, which initSystemCamera's first
     * branch relies on.
     */
    private void stopSystemCamera() {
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


    /**
     * Clearing the field makes initSystemCamera stop treating the device as reusable.
     */
    private void closeSystemCamera() {
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Clears previewSize first so that a failed setUpCameraOutputs can be detected by the null
     * check.
     */
    private void openCamera(int width, int height) {
        previewSize = null;
        setUpCameraOutputs(width, height);
        // A failed setup has posted the open error; the camera is not opened without outputs.
        if (previewSize == null) return;
        // setUpCameraOutputs has normally already created the manager, so this only covers that
        // path.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.d("liusheng", "没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * Sets up member variables related to camera.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void setUpCameraOutputs(int width, int height) {
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Picks the largest JPEG output by pixel area.
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());
            if (imageReader != null) imageReader.close();
            // For one specific Build.MODEL, or when the largest JPEG width is over 4160, the still
            // reader takes the texture view's size instead of the full sensor size. Both readers
            // hold at most 2 images.
            if ("ANA-AN00".equals(Build.MODEL) || largest.getWidth() > 4160) {
                imageReader = ImageReader.newInstance(mAutoFitTextureView.getWidth(), mAutoFitTextureView.getHeight(), ImageFormat.JPEG, 2);
            } else {
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            }
            // Chooses the preview size from the sizes the camera offers for SurfaceTexture output.
            previewSize = getOptimalSize(map.getOutputSizes(SurfaceTexture.class), width, height);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (NullPointerException e) {
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * Returns the size whose width/height ratio is closest to height/width of the view, with ties
     * going to a size smaller in both dimensions. Example: a 1080 x 1920 view gives a target of
     * 1.778, which matches 1920 x 1080 exactly. On a tie with 1280 x 720 the smaller size wins. An
     * empty array returns null.
     */
    private Size getOptimalSize(Size[] sizes, int width, int height) {
        Size optimalSize = null;

        double targetRatio = (double) height / width;
        // Try to find an size match aspect ratio and size
        double minDiff = Double.MAX_VALUE;
        // Starting minDiff at Double.MAX_VALUE guarantees that the first size is taken, so
        // optimalSize is non-null before the tie branch reads it.
        for (Size size : sizes) {
            double ratio = (double) size.getWidth() / size.getHeight();
            if (Math.abs(targetRatio - ratio) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(targetRatio - ratio);
            } else if (minDiff == Math.abs(targetRatio - ratio)) {
                if (size.getWidth() < optimalSize.getWidth() && size.getHeight() < optimalSize.getHeight()) {
                    optimalSize = size;
                    minDiff = Math.abs(targetRatio - ratio);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Creates a new {@link CameraCaptureSession} for camera preview.
     */
    private void createCameraPreviewSession() {
        // Builds the preview session once the device is open. Without a texture it returns
        // silently and no preview starts.
        try {
            SurfaceTexture texture = mAutoFitTextureView.getSurfaceTexture();
            if (null == texture) {
                Log.d("liusheng", "texture null");
                return;
            }

            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // This is the output Surface we need to start preview.
            final Surface surface = new Surface(texture);

            // We set up a CaptureRequest.Builder with the output Surface.
            final CaptureRequest.Builder previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The repeating preview request targets only the texture surface. The reader's surface
            // is included in the session's outputs but not in this request.
            previewRequestBuilder.addTarget(surface);

            // Here, we create a CameraCaptureSession for camera preview.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The device can be closed between requesting and configuring the session, so
                    // the session is then ignored.
                    if (cameraDevice == null) {
                        Log.d("liusheng", "cameraDevice null");
                        return;
                    }

                    // When the session is ready, we start displaying the preview.
                    captureSession = session;
                    try {
                        // Continuous-picture autofocus plus auto exposure with auto flash.
                        previewRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);//自动对焦
                        previewRequestBuilder.set(
                                CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);//自动曝光

                        // Saved so that initSystemCamera can resume the preview after
                        // stopSystemCamera.
                        previewRequest = previewRequestBuilder.build();
                        captureSession.setRepeatingRequest(previewRequest, null, null);
                    } catch (CameraAccessException e) {
                        Log.d("liusheng", "CameraAccessException: " + e.toString());
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        Log.d("liusheng", "IllegalStateException: " + e.toString());
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.d("liusheng", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Closes the device so that the next entry into mode 3 starts over, then
                    // reports the failure.
                    closeSystemCamera();
                    mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // Opening waits until the texture exists, and the preview size is chosen from its
            // reported size.
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };


    /**
     * Assigned in onOpened and cleared on close, disconnect and error. initSystemCamera and the
     * session callback test it.
     */
    private CameraDevice cameraDevice;
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice callCameraDevice) {
            Log.d("liusheng", "摄像头被打开时激发该方法 onOpened");
            cameraDevice = callCameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            Log.d("liusheng", "system camera  onDisconnected");
            cameraDevice.close();
            EarMirrorSimpleView.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Log.d("liusheng", "system camera  onError");
            cameraDevice.close();
            EarMirrorSimpleView.this.cameraDevice = null;
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    };

    /**
     * This is the Camera2 system service, not the app's CameraManager singleton, which is always
     * written with its full package name.
     */
    private CameraManager manager;

    @Override
    public void licCheckFiald() {
        licIsError = true;
        mBottomView.setCanMove(false);
        mTakePhoto.setEnabled(false);
        mAlbumRl.setEnabled(false);
    }

    /**
     * Compares two {@code Size}s based on their areas.
     */
    static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
