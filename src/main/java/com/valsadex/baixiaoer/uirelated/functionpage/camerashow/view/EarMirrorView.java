/*
 * Runs an ear-mirror camera screen with three modes. Each mode combines the Wi-Fi device camera
 * view with the phone's own Camera2 preview in a different way. Clicks, seek bar moves and device
 * status updates all pass through onClick, onProgressChanged and the mHandler message switch,
 * which then call cameraModelChange, changeLensModel and the popup and dialog helpers. A mode the
 * user picks goes through ModelChangePromptDialog and comes back as a handler message, and only
 * that path sends the mode to the device. The phone camera opens lazily: the first start waits for
 * the TextureView surface, then setUpCameraOutputs, openCamera, the device callback and
 * createCameraPreviewSession run in that order, and later starts only reissue the saved repeating
 * request.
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
 * Acts as its own click and seek bar listener, so onClick tells the registered views apart only by
 * view id.
 */
public class EarMirrorView extends BaseCameraView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Message code that swaps the zoom seek bar back to the zoom icon. It is always posted with
     * the HIDE_SEEKBAR_TIME delay and is removed whenever that timer restarts.
     */
    public static final int HIDE_ZOOM_SEEKBAR = 27;
    /**
     * Message code that makes mHandler show an "open system camera fail" toast. The camera open,
     * output setup, device error and session failure paths post it.
     */
    public static final int OPEN_SYSTEM_CAMERA_ERRPR = 123;
    /**
     * Delay in milliseconds before the zoom seek bar hides itself: 5000 gives five seconds after
     * it is shown or last moved.
     */
    public static final int HIDE_SEEKBAR_TIME = 5000;
    /**
     * Message code whose msg.obj carries a WifiCameraStatusInfo. deviceWorkModel posts it, and the
     * handler refreshes the battery display from it.
     */
    public static final int REFLASH_DEVICE_WORK_STATUS = 25;


    private RelativeLayout mBottomFunctionView;
    private LinearLayout mCameraFatherLl;
    private AutoFitTextureView mAutoFitTextureView;
    private HorizontalScrollView2 mBottomView;
    private RelativeLayout mBottomFunctionRl;

    private VerticalSeekBar mZoomSeekbar;
    private ImageView mZoomSwitch;

    private TextView horizontalLensTv;
    private TextView stillShotTv;
    private TextView systemCameraTv;
    private RelativeLayout mResetRl;
    private TextView mResetTv;
    private RelativeLayout mFilterRl;
    private TextView mFilterTv;
    private LinearLayout topbarLl;
    private View lines;


    private ImageView mMirrorImg;
    private TextView mMirrorTv;
    private RelativeLayout mMirrorRl;
    private ImageView mSuspensionSwitch;

    private ImageView mResetImg;
    private ImageView mFilterImg;
    private ImageView mLensChangeImg;
    private ImageView mTakeVideoImg;
    /**
     * 屏幕顶端电量显示位置
     * */
    private LinearLayout mElectricityLl;
    private TextView mElectricityTv;
    private ImageView mElectricityProgress;
    private ImageView mChargingImg;
    /**
     * Row of mode tabs. changeLensUi casts each child to a FrameLayout and its first child to a
     * TextView, so the layout must keep that shape.
     */
    private LinearLayout changeLensLl;
    private TextView mAlbumTv;
    private LinearLayout mSystemCameraSuspensionll;

    /**
     * Created on first use by showChangeLensModelWindom, and dismissed in onDestory and
     * deviceOffline if it is showing.
     */
    private ChangeLensPopupWindom changeLensPp;
    /**
     * Created on first use by showFilterPp. While it is open the controls under it stay hidden
     * until FILTER_PP_DISMISS arrives.
     */
    private FilterPopupWindow fillerPp;
    int currentType; //1代表前视 2代表双目 3代表系统相机


    /**
     * Camera2 service, created lazily by openCamera or setUpCameraOutputs. Whether it is null is
     * how initSystemCamera tells a first camera start from a later one.
     */
    private CameraManager manager;
    /**
     * Preview size chosen by getOptimalSize. openCamera clears it first, so a null value after
     * setup means no usable size was found.
     */
    private Size previewSize;
    /**
     * JPEG reader whose surface is added to the capture session as a second output. Each
     * setUpCameraOutputs call closes the old reader before replacing it.
     */
    private ImageReader imageReader;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Repeating preview request built once the session is configured. It is kept so
     * initSystemCamera can resume the preview after stopSystemCamera without building a new one.
     */
    private CaptureRequest previewRequest;
    private ModelChangePromptDialog promptDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this view, so every
     * case runs there. Popups and the mode dialog receive this handler, and the cases keyed on
     * their constants are how their results come back here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ZOOM_SEEKBAR:
                    mZoomSeekbar.setVisibility(GONE);
                    mZoomSwitch.setVisibility(View.VISIBLE);
                    mZoomSwitch.bringToFront();
                    break;
                case REFLASH_DEVICE_WORK_STATUS:
                    // Once the licence check has failed, device status updates are dropped and the
                    // battery display is no longer refreshed.
                    if(!licIsError){
                        getDeviceStatus((WifiCameraStatusInfo) msg.obj);
                    }
                    break;
                //更改界面状态
                case ModelChangePromptDialog.CHANGE_MODEL_CONFIRM_END:
                    // msg.obj holds the confirmed type. Passing true makes cameraModelChange also
                    // send that type to the device and update the cached camera status.
                    cameraModelChange((int)msg.obj,true);
                    break;
                //恢复功能区显示
                case FilterPopupWindow.FILTER_PP_DISMISS:
                    // Restores whatever showFilterPp hid. It checks isDoubleLensModel again, so
                    // the floating panel or the bottom bar comes back to match the current mode.
                    if(isDoubleLensModel){
                        mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
                        mSuspensionSwitch.setVisibility(View.VISIBLE);
                    }else {
                        mBottomFunctionView.setVisibility(View.VISIBLE);
                    }
                    break;
                case OPEN_SYSTEM_CAMERA_ERRPR:
                    Toast.makeText(mContext,"open system camera fail",Toast.LENGTH_LONG).show();
                    break;
                case ChangeLensPopupWindom.CHANGE_LENS_DISMISS:
                    mLensChangeImg.setVisibility(VISIBLE);
                    break;
                case ChangeLensPopupWindom.CHANGE_LENS_MODEL:
                    // currentModel is stored before the layout changes, so the next
                    // showChangeLensModelWindom opens the popup on the layout now in use.
                    currentModel = (int)msg.obj;
                    changeLensModel(currentModel);
                    break;
            }

        }
    };

    /**
     * 该镜像模式 1代表前视镜模式 2代表双目仿真镜模式 3代表系统相机模式
     */
    private int currentModel = 1;
    /**
     * The same id goes to getCameraCharacteristics and to openCamera, so the sizes chosen in
     * setUpCameraOutputs belong to the device that is opened.
     */
    private String mCameraId = "1";  //0 代表前置Camera 1 代表后置Camera

    //系统自带相机的回调
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release its SurfaceTexture itself after this
            // callback.
            return true;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };
    /**
     * Camera2 device callbacks. A successful open goes straight on to building the preview
     * session, while a disconnect or error closes the device and clears the field, so a later
     * initSystemCamera opens it again instead of reusing it.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            Log.d("liusheng","摄像头被打开时激发该方法 onOpened");
            // The field has to be set before createCameraPreviewSession, which builds both the
            // request and the session from it.
            EarMirrorView.this.cameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            Log.d("liusheng","system camera  onDisconnected");
            cameraDevice.close();
            EarMirrorView.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Log.d("liusheng","system camera  onError");
            cameraDevice.close();
            EarMirrorView.this.cameraDevice = null;
            // Only the error path tells the user; a plain disconnect closes the device without a
            // toast.
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    };
    private Handler parrentHandler;
    /**
     * parrentHandler receives NOT_SYSTEM_CAMERA_PERMISSION when the camera permission is missing.
     * initLayout then inflates, fills and wires the views, in that order.
     */
    public EarMirrorView(Context c, Handler parrentHandler) {
        super(c);
        mContext = c;
        this.parrentHandler = parrentHandler;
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

    @Override
    public void onDestory() {
        super.onDestory();
        // The camera device is closed before the reader whose surface its session used, and any
        // open popup is dismissed so it does not outlive the view.
        closeSystemCamera();
        if (imageReader != null) imageReader.close();
        if (fillerPp != null) {
            if (fillerPp.isShowing()) {
                fillerPp.dismiss();
            }
        }
        if (changeLensPp != null) {
            if (changeLensPp.isShowing()) {
                changeLensPp.dismiss();
            }
        }
    }

    @Override
    public void deviceOffline() {
        // Going offline only closes the popups; the phone camera and the current mode are left as
        // they are.
        super.deviceOffline();
        if (fillerPp != null) {
            if (fillerPp.isShowing()) {
                fillerPp.dismiss();
            }
        }
        if (changeLensPp != null) {
            if (changeLensPp.isShowing()) {
                changeLensPp.dismiss();
            }
        }
    }

    private void initLayout() {
        // initData needs the views found by initView, and the listeners are attached last, so no
        // click can arrive before the mode and the mirror tag are set.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View view = inflate(mContext, R.layout.layout_ear_mirror_view, null);
        // Clearing the children first means a second inflate replaces the layout instead of
        // stacking a copy on top of it.
        removeAllViews();
        addView(view);

        // These fields belong to the base view and are shared with it, which is why they are
        // assigned here without being declared in this class.
        mCameraShow = view.findViewById(R.id.device_camera_show);
        mTakePhoto = view.findViewById(R.id.camerashow_take_photo);
        mBackBtn = view.findViewById(R.id.camerashow_back);
        mAlbumRl = view.findViewById(R.id.camerashow_album_rl);
        mTakeVideoTimeRl = view.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mAlbum = view.findViewById(R.id.album_model_img);
        mDoubleLensTakePhoto = view.findViewById(R.id.double_lens_model_take_photo);

        mDoubleLensTakeVideo = view.findViewById(R.id.double_lens_model_take_video);
        mDoubleLensTakeVideoTime = view.findViewById(R.id.double_lens_model_take_video_tv);
        mDoubleLensTakeVideoTimeDot = view.findViewById(R.id.double_lens_model_take_video_dot);
        mAutoFitTextureView = view.findViewById(R.id.system_camera_showw);

        mBottomFunctionView = view.findViewById(R.id.camerashow_function_rl_bottom);
        mCameraFatherLl = view.findViewById(R.id.homepage_camera_show_ll);
        mBottomView = view.findViewById(R.id.scroll_bottom_view);

        mAlbumTv = view.findViewById(R.id.camerashow_album_tv);

        mZoomSwitch = view.findViewById(R.id.system_seekbar_img);
        // Both zoom controls are raised above the camera views so they stay tappable over the
        // preview.
        mZoomSwitch.bringToFront();
        mZoomSeekbar = view.findViewById(R.id.system_seekbar);
        mZoomSeekbar.bringToFront();

        mMirrorRl = view.findViewById(R.id.camera_mirror_rl);
        mMirrorTv = view.findViewById(R.id.camera_mirror_rl_tv);
        mMirrorImg = view.findViewById(R.id.camera_mirror_rl_img);
        mResetRl = view.findViewById(R.id.reset_rl);
        mResetTv = view.findViewById(R.id.reset_tv);
        mFilterRl = view.findViewById(R.id.filter_rl);
        mFilterTv = view.findViewById(R.id.filter_tv);

        mSystemCameraSuspensionll = view.findViewById(R.id.system_camera_suspension_rl);
        mSuspensionSwitch = view.findViewById(R.id.system_camera_suspension_switch);

        mResetImg = view.findViewById(R.id.reset_model_img);
        mFilterImg = view.findViewById(R.id.filter_model_img);
        mLensChangeImg = view.findViewById(R.id.lens_change_model_img);
        mTakeVideoImg = view.findViewById(R.id.double_lens_model_take_video_img);

        mBottomFunctionRl = view.findViewById(R.id.photo_video_ll);

        mElectricityLl = view.findViewById(R.id.electricity_ll);
        mElectricityTv = view.findViewById(R.id.electricity_tv);
        mElectricityProgress = view.findViewById(R.id.electricity_progress);
        mChargingImg = view.findViewById(R.id.electricity_charging);

        changeLensLl = view.findViewById(R.id.lens_change_ll);
        horizontalLensTv = view.findViewById(R.id.horizontal_lens);
        stillShotTv = view.findViewById(R.id.still_shot);
        systemCameraTv = view.findViewById(R.id.system_camera);
        topbarLl = view.findViewById(R.id.camerashow_topbar);
        lines = view.findViewById(R.id.homepage_baseline);

        // Scroll index 0 selects photo. Any other index selects video and updates the shutter icon
        // and isTakePhoto.
        mBottomView.init(new HorizontalScrollView2.OnScrollerChangeListener() {
            @Override
            public void onScrollerChange(int index) {
                functionChange(index==0);
            }
        }, false);
    }

    private void initData() {
        horizontalLensTv.setText(Strings.getString(R.string.App_Ear_Mirror_Camera_Model1));
        stillShotTv.setText(Strings.getString(R.string.App_Ear_Mirror_Camera_Model2));
        systemCameraTv.setText(Strings.getString(R.string.App_Ear_Mirror_Camera_Model3));
        mAlbumTv.setText(Strings.getString(R.string.App_Lable_Album,mContext));
        mResetTv.setText(Strings.getString(R.string.App_Reset,mContext));
        mFilterTv.setText(Strings.getString(R.string.App_Filter,mContext));
        mMirrorTv.setText(Strings.getString(R.string.App_Mirror_Switch,mContext));

        //陀螺仪
        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
        // Photo is the default shutter. Mode 1 is applied without sending anything to the device,
        // which also sets the mirror tag that onClick later reads.
        functionChange(true);
        cameraModelChange(1,false);//镜像模式

        // The cached status first fills the battery display. getDeviceModel may then replace mode
        // 1 with the device's own work mode, again without sending it back.
        WifiCameraStatusInfo info = com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance()
                .getWifiCameraStatusInfo();
        showElectricity(info);
        getDeviceModel(info);
    }

    private void initListener() {
        // All controls share this instance as listener. The reset and filter icons are registered
        // alongside their row containers, and onClick maps each pair to the same action.
        mZoomSwitch.setOnClickListener(this);
        mZoomSeekbar.setOnSeekBarChangeListener(this);
        mMirrorRl.setOnClickListener(this);
        mResetRl.setOnClickListener(this);
        mFilterRl.setOnClickListener(this);
        mSuspensionSwitch.setOnClickListener(this);

        mResetImg.setOnClickListener(this);
        mFilterImg.setOnClickListener(this);
        mLensChangeImg.setOnClickListener(this);
        mCameraFatherLl.setOnClickListener(this);

        horizontalLensTv.setOnClickListener(this);
        stillShotTv.setOnClickListener(this);
        systemCameraTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After licCheckFiald, every click action is ignored. Zoom seek bar moves are not
        // affected, because they come through onProgressChanged.
        if(licIsError){
            return;
        }
        switch (v.getId()) {
            // Opens the seek bar in place of the icon and starts the five-second timer after which
            // the handler swaps them back.
            case R.id.system_seekbar_img:
                //zoom放大缩小 Seekbar
                mZoomSwitch.setVisibility(GONE);
                mZoomSeekbar.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                break;
            case R.id.camera_mirror_rl:
                // The tag is true while the icon is flipped (scaleX -1). Each click inverts the
                // tag and the icon, then tells the device camera the new mirror state.
                if((boolean) mMirrorImg.getTag()) {
                    mMirrorImg.setScaleX(1);
                    mMirrorImg.setTag(false);
                    // In type 3 the value sent to mirrorSwitch is the opposite of the other types:
                    // unflipping sends true here and false elsewhere.
                    if (currentType == 3) {
                        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
                    } else {
                        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
                    }
                    // Only type 2 relabels the button, alternating between the left-ear and
                    // right-ear text.
                    if (currentType == 2) {
                        mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear,mContext));
                    }
                }else{
                    mMirrorImg.setScaleX(-1);
                    mMirrorImg.setTag(true);
                    if (currentType == 3) {
                        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
                    } else {
                        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
                    }
                    if (currentType == 2) {
                        mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear,mContext));
                    }
                }
                break;
            // Type 1 sends motor value -100 and the other types send +100, through setMotorValue.
            case R.id.reset_model_img:
            case R.id.reset_rl:
                if(currentType == 1){
                    Log.d("liusheng","设置马达反转");
                    setMotorValue(-100);
                }else{
                    Log.d("liusheng","设置马达正转");
                    setMotorValue(100);
                }
                break;
            case R.id.filter_model_img:
            case R.id.filter_rl:
                showFilterPp();
                break;
            case R.id.system_camera_suspension_switch:
            // While a video is recording, taps on the preview or the floating switch leave the UI
            // as it is.
            case R.id.homepage_camera_show_ll:
                if(!isTakeVideoing){
                    hideOrShowUi();// 显示或隐藏
                }
                break;
            case R.id.lens_change_model_img:
                showChangeLensModelWindom();
                break;
            case R.id.horizontal_lens:
                // Mode tabs do not switch directly. They open the confirmation dialog, and the
                // switch happens only when the handler receives CHANGE_MODEL_CONFIRM_END.
                cameraModelChangePrompt(1);
                break;
            //静物拍摄
            case R.id.still_shot:
                cameraModelChangePrompt(2);
                break;
            case R.id.system_camera:{
                cameraModelChangePrompt(3);
                break;
            }

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The ratio falls linearly from 1.0 at progress 0 to 0.55 at progress 100. Progress 50
        // gives 1 - 0.5 * 0.45 = 0.775, and the value is stored in the shared FunctionSwitch
        // field.
        FunctionSwitch.zoomRatio = 1.0f - (float)(progress*0.01)*0.45f;
        // Progress is shown in steps of ten: 0 to 10 shows 1x, 11 to 20 shows 2x, and so on up to
        // 10x. The thumb and the collapsed icon always get the same image.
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

        // Any movement restarts the auto-hide timer, so the bar hides five seconds after the last
        // change.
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
     * Sets the shared isTakePhoto flag and the matching shutter icon; false means video mode.
     */
    private void functionChange(boolean isTakePhoto) {
        if (!isTakePhoto) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
        } else {
            mTakePhoto.setImageResource(R.drawable.ic_take_photo);
        }
        this.isTakePhoto = isTakePhoto;
    }

    private void cameraModelChangePrompt(int type) {
        // Choosing the mode that is already active opens no dialog.
        if (currentType == type) { //相同模式下不进行任何操作
            return;
        } else {
            initDialog(type);
        }
    }

    private void initDialog(int type) {
        // A single dialog is reused. It is shown only if hidden, and is given both the current and
        // the requested type so it can describe the change.
        if (promptDialog == null) {
            promptDialog = new ModelChangePromptDialog(mContext,mHandler);
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
        promptDialog.showModelPrompt(currentType, type);
    }

    /**
     * 模式更改
     * @param type 模式 1 2 3
     * */
    private void cameraModelChange(int type, boolean isSendToDevice) {
        // Any mode change resets zoom to 1x in three places: the shared ratio, the collapsed icon
        // and the seek bar.
        currentType = type;
        FunctionSwitch.zoomRatio = 1;
        mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        mZoomSeekbar.initView();
        // Type 1 shows the phone camera preview, starts or resumes it, puts up the floating panel
        // with its switch unflipped, and resets the lens layout to 1.
        if (type == 1) {  //前视镜模式
            //镜像切换 左右镜像
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
            mMirrorImg.setTag(false);
            mAutoFitTextureView.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.GONE);
            initSystemCamera();
            mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
            mSuspensionSwitch.setVisibility(View.VISIBLE);
            mSuspensionSwitch.setScaleY(1);
            setDoubleLensModel(true);
            currentModel =1;
            changeLensModel(1);
        } else if (type == 2) { //后视双目模式
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
            mMirrorImg.setTag(true);
            mMirrorImg.setImageResource(R.drawable.ic_mirror_ear_icon);
            if((boolean)mMirrorImg.getTag()){
                mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear,mContext));
            }else{
                mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear,mContext));
            }
            closeDoubleLensModel();
        } else if (type == 3) {  //系统相机镜像
            //镜像切换 左右镜像
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
            // Type 3 uses the plain mirror icon and label, sets the tag true and stops the phone
            // preview, just as type 2 does.
            mMirrorImg.setImageResource(R.drawable.ic_mirror_icon);
            mMirrorImg.setTag(true);
            mMirrorTv.setText(Strings.getString(R.string.App_Mirror_Switch,mContext));
            closeDoubleLensModel();
        }

        // The icon's flip always follows the tag set above. For type 1 the tag is false, so the
        // icon is shown unflipped.
        if(!(boolean)mMirrorImg.getTag()){
            mMirrorImg.setScaleX(1);
        }else{
            mMirrorImg.setScaleX(-1);
        }

        // Type 1 highlights tab index 0. A type above 3 matches no branch above and highlights no
        // tab unless the row has that many children.
        changeLensUi(type-1);
        // Only user-confirmed changes are sent on. Start-up and device-reported modes pass false,
        // so the device is not told back its own mode.
        if(isSendToDevice) {
            setDeviceModel(type);
            com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().updateCameraStatus(type);
        }
    }

    private void closeDoubleLensModel() {
        // Leaves double-lens mode. It turns the gyroscope flag on, hides the phone preview and
        // floating panel, shows the bottom bar and stops only the repeating request.
        mGyroscopeSwitch = true;
        mAutoFitTextureView.setVisibility(View.GONE);
        mBottomFunctionView.setVisibility(View.VISIBLE);
        stopSystemCamera();
        mSystemCameraSuspensionll.setVisibility(View.GONE);
        mSuspensionSwitch.setVisibility(View.GONE);
        setDoubleLensModel(false);
    }

    private void changeLensUi(int i) {
        // Every tab is restyled on each call: the one at index i gets the white rounded background
        // with black text, and all others lose their background and get translucent white text.
        int childCount = changeLensLl.getChildCount();
        for(int index = 0;index<childCount;index++){
            TextView textView = (TextView) ((FrameLayout)changeLensLl.getChildAt(index)).getChildAt(0);
            if(index ==i){
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_white_corner20));
                textView.setTextColor(mContext.getResources().getColor(R.color.appblack));
            }else{
                textView.setBackground(null);
                textView.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
            }
        }
    }

    /**
     * 隐藏或者显示界面
     */
    private void hideOrShowUi() {
        // In double-lens mode a tap only toggles the floating panel; the top bar and zoom controls
        // are left untouched.
        if (isDoubleLensModel) {
            showDoubleLensFunction();
            return;
        }
        // The top bar's visibility decides the direction, so repeated taps alternate between
        // hiding and showing the top bar, baseline, bottom bar and zoom control together.
        if (topbarLl.getVisibility() == View.VISIBLE) {
            topbarLl.setVisibility(View.INVISIBLE);
            lines.setVisibility(View.INVISIBLE);
            mBottomFunctionView.setVisibility(View.INVISIBLE);
            // The zoom switch tag records which zoom control was visible at hide time: true for
            // the icon, false for the bar. The bar's pending auto-hide is cancelled so it cannot
            // reappear while hidden.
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
            // Reads the tag written by the hiding branch. If the bar is restored, its five-second
            // auto-hide timer starts again.
            if ((boolean) mZoomSwitch.getTag()) {
                mZoomSwitch.setVisibility(View.VISIBLE);
            } else {
                mZoomSeekbar.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
            }
        }
    }

    private void showDoubleLensFunction() {
        // The switch icon is flipped vertically while the panel is hidden and flipped back when it
        // is shown.
        if(mSystemCameraSuspensionll.getVisibility() == View.VISIBLE){
            mSystemCameraSuspensionll.setVisibility(GONE);
            mSuspensionSwitch.setScaleY(-1);
        }else{
            mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
            mSuspensionSwitch.setScaleY(1);
        }
    }

    private void showFilterPp() {
        if (fillerPp == null) {
            fillerPp = new FilterPopupWindow(mContext,mHandler);
        }
        // The popup sits 60 dp above the bottom line, and the controls underneath are hidden until
        // FILTER_PP_DISMISS restores them.
        fillerPp.showAtLocation((View) findViewById(R.id.bottom_line), Gravity.BOTTOM, 0, UtilTools.dp2px(mContext, 60));
        // In double-lens mode the whole floating panel goes, otherwise the bottom bar is made
        // INVISIBLE, which keeps its layout space.
        if(isDoubleLensModel){
            mSystemCameraSuspensionll.setVisibility(GONE);
            mSuspensionSwitch.setVisibility(GONE);
        }else{
            mBottomFunctionView.setVisibility(View.INVISIBLE);
        }
    }

    private void showChangeLensModelWindom() {
        // The popup is told the current layout before it is shown, so it opens with the active
        // choice marked.
        if (changeLensPp == null) {
            changeLensPp = new ChangeLensPopupWindom(mContext,mHandler);
        }
        changeLensPp.showModel(currentModel);
        int[] location = new int[2];
        mLensChangeImg.getLocationOnScreen(location);
        // The popup is placed at the icon's screen x and 82.7 dp above its screen y. The icon is
        // hidden until CHANGE_LENS_DISMISS shows it again.
        changeLensPp.showAtLocation(mLensChangeImg,Gravity.NO_GRAVITY,location[0],location[1]-UtilTools.dp2px(mContext,82.7f));
        mLensChangeImg.setVisibility(View.INVISIBLE);

    }

    private void changeLensModel(int i) {
        // Layout 1 puts the device camera view first in the parent LinearLayout, layout 2 puts it
        // last, and both keep the phone preview visible and the bottom bar gone.
        if(i == 1){// 广角
            // The view is detached before being added back, because addView refuses a child that
            // still has a parent.
            mCameraFatherLl.removeView(mCameraShow);
            mCameraFatherLl.addView(mCameraShow,0);
            mAutoFitTextureView.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.GONE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_change_icon);
        }else if(i == 2){ //横屏
            mAutoFitTextureView.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.GONE);
            mCameraFatherLl.removeView(mCameraShow);
            mCameraFatherLl.addView(mCameraShow);

            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_unchange_icon);
        }else if(i == 3){ //隐藏系统
            // Layout 3 hides the phone preview entirely, and the bottom bar is INVISIBLE rather
            // than GONE, so it still takes up space.
            mAutoFitTextureView.setVisibility(View.GONE);
            mBottomFunctionView.setVisibility(View.INVISIBLE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_hide_system_icon);
        }
    }

    private void getDeviceStatus(WifiCameraStatusInfo info) {
        // A status message without info changes nothing on screen.
        if (info == null) {
            return;
        }
        // 电量变化
        showElectricity(info);
    }

    /**
     * 通知设备电量变化 显示的电量问题
     * 20
     * 40
     * 60
     * 80
     * 100
     *
     * @param info
     */
    private void showElectricity(WifiCameraStatusInfo info) {
        // Shows the battery row, shows the charging icon only when isCharge is 1, and keeps the
        // percentage text hidden.
        if (info != null) {
            if(mElectricityLl.getVisibility()!= VISIBLE){
                mElectricityLl.setVisibility(View.VISIBLE);
            }
            if (info.isCharge == 1) {
                mChargingImg.setVisibility(View.VISIBLE);
            } else {
                mChargingImg.setVisibility(View.GONE);
            }
            mElectricityTv.setVisibility(View.GONE);
            // Each icon covers a band of 20 and the first matching bound wins; for example,
            // battery 55 fails 20 and 40 and gets the 60 icon. Values above 100 leave the previous
            // icon in place.
            if (info.battery <= 20) {
                mElectricityProgress.setImageResource(R.drawable.ic_electricity_20);
            } else if (info.battery <= 40) { //20 - 40
                mElectricityProgress.setImageResource(R.drawable.ic_electricity_40);
            } else if (info.battery <= 60) { //40 - 60
                mElectricityProgress.setImageResource(R.drawable.ic_electricity_60);
            } else if (info.battery <= 80) { //60 - 80
                mElectricityProgress.setImageResource(R.drawable.ic_electricity_80);
            } else if (info.battery <= 100) { //80 - 100
                mElectricityProgress.setImageResource(R.drawable.ic_electricity_100);
            }
        }
    }

    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        // While recording, the icon that changes is the bottom shutter or the double-lens video
        // button, depending on the mode. Mode tabs, scrolling and the other side controls are
        // disabled until stopRecoderUI turns them back on.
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
        mResetImg.setEnabled(false);
        mDoubleLensTakePhoto.setEnabled(false);
        mFilterImg.setEnabled(false);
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
        mResetImg.setEnabled(true);
        mDoubleLensTakePhoto.setEnabled(true);
        mFilterImg.setEnabled(true);
        mAlbum.setEnabled(true);
    }

    @Override
    public void licCheckFiald() {
        // Sets the flag that blocks onClick and status refreshes, and disables the mode scroller,
        // shutter and album. Nothing shown here clears it again.
        licIsError = true;
        mBottomView.setCanMove(false);
        mTakePhoto.setEnabled(false);
        mAlbumRl.setEnabled(false);
    }

    @Override
    public void deviceWorkModel(WifiCameraStatusInfo info) {
        super.deviceWorkModel(info);
        Log.d("liusheng","收到设备信息变化通知");
        // Any status update still waiting is dropped first, so only the newest info is processed
        // on the handler's looper.
        mHandler.removeMessages(REFLASH_DEVICE_WORK_STATUS);
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_DEVICE_WORK_STATUS, info));
    }

    /**
     * Set only by licCheckFiald. It is read by onClick and the status case in mHandler.
     */
    boolean licIsError = false;

    @Override
    public void getSystemCameraPermissionEnd() {
        super.getSystemCameraPermissionEnd();
        try {
            // Checks the permission again after the host finishes its permission request. Opening
            // uses manager, which an earlier openCamera call has to have created.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("liusheng","没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            // 打开摄像头并开始预览
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }

    }

    private void getDeviceModel(WifiCameraStatusInfo info) {
        if (info != null) {
            Log.d("liusheng", "当前工作模式为: " + info.workMode);
            // A work mode of 0 or below keeps the mode set at start-up. Any positive value is
            // applied locally without being sent back to the device.
            if(info.workMode>0){
                cameraModelChange(info.workMode, false);
            }
        }
    }

    /**
     * 设置设备工作模式
     */
    private void setDeviceModel(int workModel) {
        // Devices that report no mode support get no command, but the local mode change still
        // happens.
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel()) {
            return;
        }
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MODE;
        cmd.type = cmd.OP_SET;
        cmd.value = workModel;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
    }

    /**
     * Sends a set command for the motor item. Its value is written through SetValue, whereas
     * setDeviceModel assigns cmd.value directly.
     */
    private void setMotorValue(int i) {
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MOTOR;
        cmd.type = cmd.OP_SET;
        cmd.SetValue(i);
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
    }


    private void initSystemCamera() {
        // When the device and session already exist, this only resumes the saved repeating
        // request. Errors here are logged, and no toast is shown.
        if(cameraDevice != null && captureSession !=null){
            Log.d("liusheng","重启系统相机预览");
            try {
                captureSession.setRepeatingRequest(previewRequest, null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return;
        }
        //打开系统相机
        if (manager == null) {
            // The first start only registers the surface listener, and the camera opens when the
            // surface becomes available. The image is also set not to be offset.
            Log.d("liusheng","第一次启动系统相机 ");
            mAutoFitTextureView.setSurfaceTextureListener(mSurfaceTextureListener);  //设置surfaceTexture事件监听器 监听到可用之后调用openCamera方法
            mAutoFitTextureView.setmIsOffsetEable(false);  //图像不偏移
        }else{
            Log.d("liusheng","已启动过系统相机 判断是否有权限");
            // On later starts, manager exists, so the permission check and open run at once; the
            // outputs chosen on the first start are reused.
            getSystemCameraPermissionEnd();
        }
    }

    /**
     * 停止摄像头预览
     */
    private void stopSystemCamera(){
        // This stops only the repeating request. The device and session stay open so
        // initSystemCamera can resume the preview without reopening. The device is closed only
        // from onDestory or when its session fails.
        if(captureSession!=null){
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
     * 关闭相机
     */
    private void closeSystemCamera() {
        // Closing the device also ends its session. The field is cleared so initSystemCamera will
        // not try to resume through it.
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * 打开相机
     */
    private void openCamera(int width, int height) {
        // previewSize is cleared before setup, so a value left from an earlier open cannot pass
        // the check below.
        previewSize = null;
        setUpCameraOutputs(width, height);
        // A failed setup has posted the open error; the camera is not opened without outputs.
        if (previewSize == null) return;
        // setUpCameraOutputs has normally created manager already; this covers the case where it
        // has not.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("liusheng","没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            // 打开摄像头并开始预览
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * 对相机信息做配置
     *
     * @param width  camera2 API
     * @param height camera2 API
     *  设置imageReader  previewSize
     */
    private void setUpCameraOutputs(int width, int height) {
        // Picks the largest JPEG output by area for the image reader, then the preview size whose
        // shape best matches the surface. Any failure posts the open-error message and leaves
        // previewSize null.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            CameraCharacteristics characteristics
                    = manager.getCameraCharacteristics(mCameraId);

            // 相机可以输出支持的流配置
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // 获取JPEG格式支持的最大输出Size
            Size largest = Collections.max(
                    Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                    new EarMirrorView.CompareSizesByArea());
            // 创建ImageReader
            if (imageReader != null) imageReader.close();
            // For that one Build.MODEL value, or when the largest JPEG width is above 4160, the
            // reader uses the TextureView's current size instead of the largest output. The reader
            // holds at most two images.
            if("ANA-AN00".equals(Build.MODEL)||largest.getWidth()>4160){
                imageReader = ImageReader.newInstance(mAutoFitTextureView.getWidth(), mAutoFitTextureView.getHeight(),
                        ImageFormat.JPEG, /*maxImages*/2);
            }else{
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(),
                        ImageFormat.JPEG, /*maxImages*/2);
            }

            // The candidates are the camera's SurfaceTexture output sizes, matched against the
            // surface size that onSurfaceTextureAvailable reported.
            previewSize = getOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                    width, height);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (NullPointerException e) {
            // A device without a stream configuration map fails when the map is used, and that
            // failure lands here and is reported as an open error.
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * 支持的sizes中获得宽高最接近自己输入宽高的
     */
    private Size getOptimalSize(Size[] choices, int textureViewWidth,
                                 int textureViewHeight) {
        // Compares the view's height/width ratio with each size's width/height ratio and keeps the
        // closest one, because camera sizes are listed wide while the view can be tall.
        double minDelta = Double.MAX_VALUE; //最小差值
        Size bestSize = null;
        // For example, a 1080x1920 surface gives 1920/1080, about 1.778. A 1920x1080 size gives
        // the same ratio, a delta of 0, so it is taken unless a smaller size also has delta 0.
        double ratio = (double) textureViewHeight / (double) textureViewWidth;
        for (Size s : choices) {
            //存在差值一样的情况，取宽高都更小的
            double ratioW = (double) s.getWidth() / s.getHeight();
            double delta = Math.abs(ratio - ratioW);
            if (delta < minDelta) {
                bestSize = s;
                minDelta = delta;
            } else if (delta == minDelta) {
                // On an equal delta, the new size replaces the best one only if both its width and
                // its height are smaller; a size smaller in just one dimension does not.
                if (s.getWidth() < bestSize.getWidth() &&
                        s.getHeight() < bestSize.getHeight()) {
                    bestSize = s;
                }
            }
        }
        // An empty array returns null, and openCamera then returns without opening the camera.
        return bestSize;
    }

    /**
     * 创建预览会话 添加imageReader(写数据)和接收TextureView数据流(读数据)事件surface
     */
    private void createCameraPreviewSession() {
        try {
            // Runs from onOpened. If the surface has gone, it returns and leaves the device open
            // without a session.
            SurfaceTexture texture = mAutoFitTextureView.getSurfaceTexture();
            if (texture == null) {
                Log.d("liusheng","texture null");
                return;
            }
            // The buffer is sized to previewSize so camera frames match the aspect ratio chosen by
            // getOptimalSize.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            Surface surface = new Surface(texture);// 接收TextureView数据流
            final CaptureRequest.Builder previewRequestBuilder
                    = cameraDevice.createCaptureRequest(
                    CameraDevice.TEMPLATE_PREVIEW);

            // Only the TextureView surface is a target of the preview request. The reader surface
            // is configured in the session but receives no frames from this request.
            previewRequestBuilder.addTarget(surface);
            // The session is created with null as handler, so its callbacks arrive on the looper
            // of the thread that makes this call.
            cameraDevice.createCaptureSession(
                    Arrays.asList(surface,
                            imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        // The device may have been closed while the session was being configured;
                        // in that case the session is not stored and no preview starts. Otherwise
                        // continuous-picture autofocus and auto-flash exposure are added to the
                        // builder before the request is built and repeated.
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // camera已经关闭
                            if (null == cameraDevice) {
                                Log.d("liusheng","cameraDevice null");
                                return;
                            }
                            // 会话准备好后，开始显示预览
                            captureSession = session;
                            try {
                                // 自动对焦
                                previewRequestBuilder.set(
                                        CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // 自动闪光
                                previewRequestBuilder.set(
                                        CaptureRequest.CONTROL_AE_MODE,
                                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

                                // 显示预览
                                previewRequest = previewRequestBuilder.build();
                                captureSession.setRepeatingRequest(
                                        previewRequest, null, null);
                            } catch (CameraAccessException e) {
                                Log.d("liusheng","CameraAccessException: " + e.toString());
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                Log.d("liusheng","IllegalStateException: " + e.toString());
                                e.printStackTrace();
                            }catch (Exception e){
                                Log.d("liusheng","Exception: " + e.toString());
                                e.printStackTrace();
                            }
                        }
                        // A failed configuration closes the device as well, so the next
                        // initSystemCamera opens it again instead of resuming.
                        @Override
                        public void onConfigureFailed(
                                CameraCaptureSession session) {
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

    /**
     * Compares two {@code Size}s based on their areas.
     */
    static class CompareSizesByArea implements Comparator<Size> {
        /**
         * Each area is computed in long before subtracting, and signum reduces the difference to
         * -1, 0 or 1. For example, 4000x3000 = 12,000,000 against 1920x1080 = 2,073,600 gives 1,
         * so Collections.max picks the larger area.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

}
