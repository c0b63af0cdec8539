/*
 * Drives a Wi-Fi camera device from one screen and can also show the phone's own camera beside it.
 * The constructor inflates the layout, applies per-model-alias visibility and starting state, and
 * then wires the listeners. Taps toggle filter, motor, mirroring and shooting mode, either by
 * sending WifiCameraCmd requests or by setting FunctionSwitch statics. Status reports come in
 * through deviceWorkModel, pass through the shared mHandler, and refresh the mode scrollers, motor
 * controls and battery display. Picking lens type 3 opens the phone camera with Camera2: the
 * texture listener calls openCamera, which sizes the outputs, opens the device and starts a
 * repeating preview that leaving the mode only pauses.
 */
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
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.LowBatteryDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.view.VerticalSeekBar;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.HorizontalScrollView3;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.HorizontalScrollView4;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.ChangeLensPopupWindom;
import com.rensabex.WifiCameraApi;
import com.rensabex.WifiCameraInfo.WifiCameraCmd;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * One instance is the listener for every control, so onClick and the seek callbacks tell sources
 * apart by view id or by seek bar type.
 */
public class ScalingView extends BaseCameraView implements
        View.OnClickListener, OnSeekChangeListener, SeekBar.OnSeekBarChangeListener, View.OnLongClickListener, View.OnTouchListener {
    /**
     * modelAlias is read before initLayout because initData and initListener branch on it; with a
     * null alias none of the alias checks would match.
     */
    public ScalingView(Context context,Handler mHandler) {
        super(context);
        mContext=context;
        this.mParrentHandler=mHandler;
        modelAlias = com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getDeviceModelAlias();
        initLayout();
    }
    @Override
    public void onResume() {
        super.onResume();
        ActivityIsVisible=true;
        // Queued with post, so the scroller resync runs after onResume has returned rather than
        // inside the lifecycle callback.
        horizontalScrollView3.post(new Runnable() {
            @Override
            public void run() {
                reflashDeviceModel();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this flag is false, getDeviceStatus stops moving the mode scrollers; onResume
        // clears that gap by resyncing them.
        ActivityIsVisible=false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Besides a failed session, this is where this class closes the system camera device.
        closeSystemCamera();
        if (imageReader != null) imageReader.close();
    }

    /**
     * initListener comes after initData, so click handlers are attached only after the Boolean
     * tags they unbox have been set.
     */
    private void initLayout() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View view = inflate(mContext, R.layout.layout_scaling_view, null);
        // Clears earlier children first, so the inflated layout is the only child of this view.
        removeAllViews();
        addView(view);
        mCameraShow = view.findViewById(R.id.device_camera_show);
        mTakePhoto = view.findViewById(R.id.camerashow_take_photo);
        mBackBtn = view.findViewById(R.id.camerashow_back);
        mAlbumRl = view.findViewById(R.id.camerashow_album_rl);
        mTakeVideoTimeRl = view.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mCameraModelChangeLl = view.findViewById(R.id.camerashow_camera_model_change_ll);
        mPhotoModel = view.findViewById(R.id.change_camera_model_photo);
        mVideoModel = view.findViewById(R.id.change_camera_model_video);
        mMotorImg = view.findViewById(R.id.camerashow_motor);
        motorLl = view.findViewById(R.id.camerashow_motor_change_ll);
        mMotorSeekBar = view.findViewById(R.id.motor_seekbar);
        mAutoFitTextureView = view.findViewById(R.id.system_camera_showw);
        mBottomFunctionView = view.findViewById(R.id.camerashow_function_rl_bottom);
        mCameraFatherLl = view.findViewById(R.id.homepage_camera_show_ll);
        horizontalScrollView3 = view.findViewById(R.id.scroll_bottom_view);
        mCameraColorModelRl = view.findViewById(R.id.camera_color_model_rl);
        mCameraColorModelImg = view.findViewById(R.id.camera_color_model_img);
        mCameraColorModelTv = view.findViewById(R.id.camera_color_model_tv);
        mMotorSwitchRl = view.findViewById(R.id.motor_switch_rl);
        mMotorSwitchImg = view.findViewById(R.id.motor_switch_img);
        mMotorSwitchTv = view.findViewById(R.id.motor_switch_tv);
        mMotorMaxValue=view.findViewById(R.id.motor_seekbar_righttv);
        mLightSwitchRl = view.findViewById(R.id.soft_light_model_rl);
        mLightSwitchImg = view.findViewById(R.id.soft_light_model_img);
        mLightSwitchTv = view.findViewById(R.id.soft_light_model_tv);
        mAlbumTv = view.findViewById(R.id.camerashow_album_tv);
        mZoomSwitch = view.findViewById(R.id.system_seekbar_img);
        // The zoom icon and the bar are raised above their siblings so the preview does not cover
        // them.
        mZoomSwitch.bringToFront();
        mZoomSeekbar = view.findViewById(R.id.system_seekbar);
        mZoomSeekbar.bringToFront();
        mMirrorRl = view.findViewById(R.id.camera_mirror_rl);
        mMirrorTv = view.findViewById(R.id.camera_mirror_rl_tv);
        mMirrorImg = view.findViewById(R.id.camera_mirror_rl_img);
        mBottomFunctionRl = view.findViewById(R.id.photo_video_ll);
        mMotorPrompt=view.findViewById(R.id.motor_seekbar_prompt);
        mElectricityLl=view.findViewById(R.id.electricity_ll);
        mElectricityTv=view.findViewById(R.id.electricity_tv);
        mElectricityProgress=view.findViewById(R.id.electricity_progress);
        mChargingImg=view.findViewById(R.id.electricity_charging);
        changeLensLl=view.findViewById(R.id.lens_change_ll);
        horizontalLensTv=view.findViewById(R.id.horizontal_lens);
        stillShotTv=view.findViewById(R.id.still_shot);
        systemCameraTv=view.findViewById(R.id.system_camera);
        topbarLl=view.findViewById(R.id.camerashow_topbar);
        lines=view.findViewById(R.id.homepage_baseline);
        mTopBottomMirrorRl = view.findViewById(R.id.camera_mirror_rl2);
        mTopBottomMirrorImg = view.findViewById(R.id.camera_mirror_rl_img2);
        mTopBottomMirrorTv = view.findViewById(R.id.camera_mirror_rl_tv2);
        horizontalScrollView4=view.findViewById(R.id.horizontalscroll_4item);
        mSystemCameraSuspensionll=view.findViewById(R.id.system_camera_suspension_rl);
        mLensChangeImg=view.findViewById(R.id.lens_change_model_img);
        mTakeVideoImg=view.findViewById(R.id.double_lens_model_take_video_img);
        mAlbum=view.findViewById(R.id.album_model_img);
        mDoubleLensTakePhoto=view.findViewById(R.id.double_lens_model_take_photo);
        mDoubleLensTakeVideo=view.findViewById(R.id.double_lens_model_take_video);
        mDoubleLensTakeVideoTime=view.findViewById(R.id.double_lens_model_take_video_tv);
        mDoubleLensTakeVideoTimeDot=view.findViewById(R.id.double_lens_model_take_video_dot);
        mSuspensionSwitch=view.findViewById(R.id.system_camera_suspension_switch);
        horizontalLensFl=view.findViewById(R.id.horizontal_lens_fl);
        // Scroller item i selects device mode i+1, so item 0 sends mode 1; the status path uses
        // the inverse, workMode-1, to move the scroller back.
        horizontalScrollView3.init(new HorizontalScrollView3.OnScrollerChangeListener() {
            @Override
            public void onScrollerChange(int currentItem) {
                setDeviceModel(currentItem+1);
            }
        });
        // This scroller uses a rotated mapping: item 0 sends mode 4 and any other item i sends
        // mode i, so item 2 sends mode 2. The status path maps workMode 4 back to position 0.
        horizontalScrollView4.init(new HorizontalScrollView4.OnScrollerChangeListener() {
            @Override
            public void onScrollerChange(int currentItem) {
                int model=currentItem;
                if(currentItem==0)model=4;
                setDeviceModel(model);
            }
        });
    }

    /**
     * mHandler code that collapses the motor strength panel back to its icon.
     */
    public static final int HIDE_SEEKBAR=26;
    /**
     * Delay in milliseconds (5 seconds) used for both hide messages.
     */
    public final static int HIDE_SEEKBAR_TIME=5 * 1000;
    /**
     * mHandler code that swaps the vertical zoom bar back to its icon.
     */
    public final static int HIDE_ZOOM_SEEKBAR=27;
    private TextView mPhotoModel,mVideoModel,mAlbumTv,mCameraColorModelTv,mMotorSwitchTv,mLightSwitchTv,mMirrorTv,mTopBottomMirrorTv,mMotorPrompt,mElectricityTv,mMotorMaxValue;
    private TextView horizontalLensTv,stillShotTv,systemCameraTv;
    private RelativeLayout mCameraColorModelRl,mMotorSwitchRl,mLightSwitchRl,mBottomFunctionRl,mMirrorRl, mTopBottomMirrorRl,motorLl;
    private ImageView mCameraColorModelImg,mMotorSwitchImg,mLightSwitchImg,mMotorImg,mZoomSwitch;
    private ImageView mMirrorImg, mTopBottomMirrorImg,mElectricityProgress,mChargingImg,mLensChangeImg,mTakeVideoImg,mSuspensionSwitch;
    private LinearLayout mCameraModelChangeLl,mElectricityLl,mSystemCameraSuspensionll;
    private IndicatorSeekBar mMotorSeekBar;
    private VerticalSeekBar mZoomSeekbar;
    private FrameLayout horizontalLensFl;
    private LinearLayout changeLensLl;
    private ChangeLensPopupWindom changeLensPp;
    private LinearLayout topbarLl;
    private View lines;
    private HorizontalScrollView3 horizontalScrollView3;
    private HorizontalScrollView4 horizontalScrollView4;
    private RelativeLayout mBottomFunctionView;
    private LinearLayout mCameraFatherLl;
    private String modelAlias;
    private Handler mParrentHandler;
    /**
     * setDeviceModel sets this false when the user picks a mode, and each getDeviceStatus sets it
     * back to true at the end. As a result the first status report after a user pick does not move
     * the scroller the user just moved.
     */
    private boolean isResponseDeviceClick=true;

    private void initData(){
        mPhotoModel.setText(Strings.getString(R.string.App_Take_Photo,mContext));
        mVideoModel.setText(Strings.getString(R.string.App_Take_Video,mContext));
        mCameraColorModelTv.setText(Strings.getString(R.string.App_Filter_Black_White,mContext));
        mMotorSwitchTv.setText(Strings.getString(R.string.App_Motor_Start,mContext));
        mLightSwitchTv.setText(Strings.getString(R.string.App_Filter_Soft_Light,mContext));
        mAlbumTv.setText(Strings.getString(R.string.App_Lable_Album,mContext));
        mMirrorTv.setText(Strings.getString(R.string.App_Left_Right,mContext));
        mTopBottomMirrorTv.setText(Strings.getString(R.string.App_Top_Bottom,mContext));
        mMotorPrompt.setText(Strings.getString(R.string.App_Water_Flow_Intensity,mContext)+":");
        horizontalLensTv.setText(Strings.getString(R.string.App_Scaling_Camera_Model1));
        stillShotTv.setText(Strings.getString(R.string.App_Scaling_Camera_Model2));
        systemCameraTv.setText(Strings.getString(R.string.App_Scaling_Camera_Model3));
        // onClick casts these tags to Boolean and unboxes them, so they must be set before any
        // tap. For mCameraColorModelTv, true means the black-and-white label is showing.
        mCameraColorModelTv.setTag(true);
        mMotorSwitchTv.setTag(false);
        mLightSwitchTv.setTag(false);

        // Mirror tags start false (not mirrored); onClick sets an icon's scaleX to -1 while its
        // tag is true.
        mMirrorImg.setTag(false);
        mTopBottomMirrorImg.setTag(false);
        // Starts in photo mode and lens type 2. currentType is still 0 here, so the equality guard
        // in cameraModelChange cannot skip this call.
        functionChange(true);
        cameraModelChange(2);
        // The left-right mirror flag starts true only for the "T15PRO" alias, and onClick keeps
        // this inversion for that alias.
        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch("T15PRO".equals(modelAlias) );
        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitchForY(false);
        // Status snapshot held by the manager. getDeviceStatus returns early on null, so a device
        // that has not reported yet keeps the defaults.
        WifiCameraStatusInfo wifiCameraStatusInfo=com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo();
        // C3 layout: filter and motor toggles replace soft light, the vertical mirror is hidden,
        // and the bottom bar is lifted 35dp. The current filter and status are then read from the
        // device right away.
        if("C3".equals(modelAlias)){
            mLightSwitchRl.setVisibility(View.GONE);
            mCameraColorModelRl.setVisibility(View.VISIBLE);
            mTopBottomMirrorRl.setVisibility(View.GONE);
            mMotorSwitchRl.setVisibility(View.VISIBLE);
            mMirrorTv.setText(Strings.getString(R.string.App_Mirror_Switch,mContext));
            RelativeLayout.LayoutParams atLp=(RelativeLayout.LayoutParams) mBottomFunctionRl.getLayoutParams();
            atLp.bottomMargin= UtilTools.dp2px(mContext,35);
            mBottomFunctionRl.setLayoutParams(atLp);
            mBottomFunctionRl.setVisibility(View.VISIBLE);
            getFilter();
            getDeviceStatus(wifiCameraStatusInfo);
            // The motor strength icon and seek bar listener are wired only when the device reports
            // motor support; otherwise the icon stays as the layout left it.
            if(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupportMotor()) {
                mMotorImg.setVisibility(VISIBLE);
                mMotorImg.setOnClickListener(this);
                mMotorSeekBar.setOnSeekChangeListener(this);
                getMotorValue();
            }
        }else if("T11PRO+".equals(modelAlias)||"T10PRO".equals(modelAlias)||"T13".equals(modelAlias)){
            RelativeLayout.LayoutParams atLp=(RelativeLayout.LayoutParams) mBottomFunctionRl.getLayoutParams();
            atLp.bottomMargin= UtilTools.dp2px(mContext,35);
            mBottomFunctionRl.setLayoutParams(atLp);
            mBottomFunctionRl.setVisibility(View.VISIBLE);
            horizontalScrollView3.setVisibility(View.INVISIBLE);
            horizontalScrollView4.setVisibility(View.VISIBLE);
            if("T13".equals(modelAlias)){
                findViewById(R.id.system_camera_fl).setVisibility(View.GONE);
                // 3 is the value of Gravity.LEFT.
                horizontalLensTv.setGravity(3);
                mLightSwitchRl.setVisibility(View.GONE);
                mCameraColorModelRl.setVisibility(View.VISIBLE);
                getFilter();
            }
            getDeviceStatus(wifiCameraStatusInfo);
        }else if("C2".equals(modelAlias)||"C2-B".equals(modelAlias)||"C6".equals(modelAlias)){
            mLightSwitchRl.setVisibility(View.GONE);
            mCameraColorModelRl.setVisibility(View.VISIBLE);
            mElectricityLl.setVisibility(INVISIBLE);
        }else if("T20".equals(modelAlias)){
            // T20 offers neither the horizontal lens option nor the phone camera option.
            horizontalLensFl.setVisibility(View.GONE);
            findViewById(R.id.system_camera_fl).setVisibility(View.GONE);
        }else if("T15PRO".equals(modelAlias)){
            horizontalLensFl.setVisibility(View.VISIBLE);
            findViewById(R.id.system_camera_fl).setVisibility(View.GONE);
        }



    }
    private void initListener(){
        mPhotoModel.setOnClickListener(this);
        mVideoModel.setOnClickListener(this);
        mCameraColorModelRl.setOnClickListener(this);
        mLightSwitchRl.setOnClickListener(this);
        mZoomSwitch.setOnClickListener(this);
        mZoomSeekbar.setOnSeekBarChangeListener(this);
        mMirrorRl.setOnClickListener(this);
        horizontalLensTv.setOnClickListener(this);
        stillShotTv.setOnClickListener(this);
        systemCameraTv.setOnClickListener(this);
        mCameraFatherLl.setOnClickListener(this);
        mTopBottomMirrorRl.setOnClickListener(this);
        mLensChangeImg.setOnClickListener(this);
        mSuspensionSwitch.setOnClickListener(this);

        // For T13 the motor runs only while the button is pressed: a long press starts it in
        // onLongClick and lifting the finger stops it in onTouch. Every other alias toggles the
        // motor with a tap.
        if("T13".equals(modelAlias)){
            mMotorSwitchRl.setOnLongClickListener(this);
            mMotorSwitchRl.setOnTouchListener(this);
        }else {
            mMotorSwitchRl.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // After a failed license check, every tap handled here is ignored.
        if(licIsError) return;
        switch (view.getId()) {
            case R.id.camera_color_model_rl:
                // Tag false sends filter 1 and shows the black-and-white label; tag true sends
                // filter 2 and shows the colour label. getFilter uses the same meaning for 1 and
                // 2.
                if(!(Boolean) mCameraColorModelTv.getTag()){
                    setFilter(1);
                    mCameraColorModelTv.setTag(true);
                    mCameraColorModelTv.setText(Strings.getString(R.string.App_Filter_Black_White,mContext));
                    mCameraColorModelImg.setImageResource(R.drawable.ic_filter_black_white_model);
                }else {
                    setFilter(2);
                    mCameraColorModelTv.setTag(false);
                    mCameraColorModelTv.setText(Strings.getString(R.string.App_Filter_Colours,mContext));
                    mCameraColorModelImg.setImageResource(R.drawable.ic_filter_colour_model);
                }
                break;
            case R.id.motor_switch_rl:
                // Tag false means the motor is stopped. A tap sends 1, asks for a strength re-read
                // and shows the pause label; the next tap sends 0.
                if(!(Boolean) mMotorSwitchTv.getTag()){
                    mMotorSwitchTv.setTag(true);
                    mMotorSwitchTv.setText(Strings.getString(R.string.App_Motor_Pause,mContext));
                    mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);
                    setMotorSwitch(1,true);
                }else {
                    mMotorSwitchTv.setTag(false);
                    mMotorSwitchTv.setText(Strings.getString(R.string.App_Motor_Start,mContext));
                    mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);
                    setMotorSwitch(0,true);
                }
                break;
            case R.id.soft_light_model_rl:
                //最亮
                if(!(Boolean) mLightSwitchTv.getTag()){
                    mLightSwitchTv.setTag(true);
                    mLightSwitchImg.setImageResource(R.drawable.ic_max_light_on_icon);
                    setWindowBrightness(1f);
                }else {
                    mLightSwitchTv.setTag(false);
                    mLightSwitchImg.setImageResource(R.drawable.ic_max_light_off_icon);
                    setWindowBrightness(0.5f);
                }
                break;
            case R.id.system_seekbar_img://改变系统相机缩放比例
                // Swaps the icon for the vertical bar and schedules the swap back after 5 seconds;
                // onProgressChanged pushes that deadline back while the bar moves.
                mZoomSwitch.setVisibility(GONE);
                mZoomSeekbar.setVisibility(VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR,HIDE_SEEKBAR_TIME);
                break;
            case R.id.camera_mirror_rl:
                if(!(Boolean) mMirrorImg.getTag()){
                    mMirrorImg.setScaleX(-1);
                    mMirrorImg.setTag(true);
                    // For "T15PRO" the value sent is the opposite of the button: turning on sends
                    // false and turning off sends true, in line with the true that initData sends
                    // at start-up.
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true && !"T15PRO".equals(modelAlias) );
                }else {
                    mMirrorImg.setScaleX(1);
                    mMirrorImg.setTag(false);
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false ||  "T15PRO".equals(modelAlias) );
                }
                break;
            case R.id.camera_mirror_rl2:
                if(!(Boolean) mTopBottomMirrorImg.getTag()){
                    // Like the left-right toggle, this flips its own icon through scaleX, but it
                    // sends the state unchanged to mirrorSwitchForY.
                    mTopBottomMirrorImg.setScaleX(-1);
                    mTopBottomMirrorImg.setTag(true);
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitchForY(true);
                }else {
                    mTopBottomMirrorImg.setScaleX(1);
                    mTopBottomMirrorImg.setTag(false);
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitchForY(false);
                }
                break;
            case R.id.change_camera_model_photo://相机模式
                functionChange(true);
                break;
            case R.id.change_camera_model_video://录像模式
                functionChange(false);
                break;
            case R.id.camerashow_motor:
                // Opens the strength panel in place of its icon; HIDE_SEEKBAR closes it after 5
                // seconds unless a drag cancels that.
                mMotorImg.setVisibility(View.GONE);
                motorLl.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_SEEKBAR,HIDE_SEEKBAR_TIME);
                break;
            // The three lens tabs map to types 1, 2 and 3 in cameraModelChange.
            case R.id.horizontal_lens:
                cameraModelChange(1);
                break;
            case R.id.still_shot:
                cameraModelChange(2);
                break;
            case R.id.system_camera:
                cameraModelChange(3);
                break;
            case R.id.homepage_camera_show_ll:
            case R.id.system_camera_suspension_switch:
                // Tapping the preview area or the suspension switch toggles the overlays, and does
                // nothing while isTakeVideoing is set.
                if(isTakeVideoing)return;
                hideOrShowUi();
                break;
            case R.id.lens_change_model_img:
                showChangeLensModelWindom();
                break;
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Hold-to-run start for T13: marks the motor on, shows the open icon (T13 uses it for
        // running, as getDeviceStatus does) and sends 1 without a strength re-read. Returning
        // false reports the long press as not consumed.
        if(view.getId()== R.id.motor_switch_rl){
            Log.d("liusheng","T13马达开");
            mMotorSwitchTv.setTag(true);
            mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);
            setMotorSwitch(1,false);
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP stops the motor, so lifting the finger after a long press ends the run,
        // and a short tap also sends 0. Returning false leaves the view's own press handling in
        // place.
        if(motionEvent.getAction()==MotionEvent.ACTION_UP&&view.getId()== R.id.motor_switch_rl){
            Log.d("liusheng","T13马达关");
            mMotorSwitchTv.setTag(false);
            mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);
            setMotorSwitch(0,false);
        }
        return false;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        Log.d("liusheng","IndicatorSeekBar  onStartTrackingTouch ");
        // Cancels the pending panel hide so the panel stays open while the user drags.
        mHandler.removeMessages(HIDE_SEEKBAR);
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // The strength is sent once when the drag ends, not on every move, and then the 5-second
        // hide is scheduled again.
        setMotorValue(seekBar.getProgress());
        Log.d("liusheng","设置马达值: "+seekBar.getProgress());
        mHandler.sendEmptyMessageDelayed(HIDE_SEEKBAR,HIDE_SEEKBAR_TIME);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Maps progress 0..100 to a ratio from 1 down to 0.55: 0 gives 1, 50 gives 1-0.5*0.45 =
        // 0.775, and 100 gives 0.55.
        FunctionSwitch.zoomRatio=1-(float)(i*0.01)*0.45f;
        // Each icon covers a band of ten: 0..10 shows 1x, 11..20 shows 2x, up to 91..100 for 10x.
        // A value outside 0..100 keeps the previous icon.
        if(i<=10) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_1x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        }
        else if(i>10&&i<=20) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_2x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_2x);
        }
        else if(i>20&&i<=30) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_3x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_3x);
        }
        else if(i>30&&i<=40) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_4x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_4x);
        }
        else if(i>40&&i<=50) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_5x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_5x);
        }
        else if(i>50&&i<=60) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_6x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_6x);
        }
        else if(i>60&&i<=70) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_7x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_7x);
        }
        else if(i>70&&i<=80) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_8x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_8x);
        }
        else if(i>80&&i<=90) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_9x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_9x);
        }
        else if(i>90&&i<=100) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_10x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_10x);
        }
        // Any progress change pushes the bar's auto-hide back to a full 5 seconds.
        mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
        mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR,HIDE_SEEKBAR_TIME);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void setWindowBrightness(float brightness) {
        // Casts mContext to Activity, so this view must be built with an Activity context.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Only changes the shutter icon, the label colours and isTakePhoto. The active label is white
     * and the other semi-transparent.
     */
    private void functionChange(boolean isTakePhoto) {
        if (!isTakePhoto) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
            mVideoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite));
            mPhotoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
        } else {
            mTakePhoto.setImageResource(R.drawable.ic_take_photo);
            mVideoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
            mPhotoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite));
        }
        this.isTakePhoto = isTakePhoto;
    }

    /**
     * Lens arrangement last picked in the popup (1 or 2). showChangeLensModelWindom passes it back
     * so the popup marks it. Starts at 1.
     */
    private int currentModel=1;
    /**
     * Active lens type set by cameraModelChange. Starts at 0, so the first call always goes
     * through.
     */
    int currentType;
    private void cameraModelChange(int type) {
        // Picking the active type again does nothing, so zoom is not reset and the phone camera is
        // not restarted.
        if(currentType==type)return;
        // Every real switch resets zoom to 1x: ratio 1, the 1x icon and the bar's own reset.
        FunctionSwitch.zoomRatio = 1f;
        mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        mZoomSeekbar.initView();
        currentType=type;
        switch (type) {
            case 1:
                // Types 1 and 2 both leave the phone camera through closeDoubleLensModel. They
                // differ in the gyroscope: type 1 always turns it on, and type 2 turns it on only
                // for "T20".
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                // For C3 the motor icon comes back unless its strength panel is already open.
                if("C3".equals(modelAlias)&&motorLl.getVisibility()!=View.VISIBLE) {
                    mMotorImg.setVisibility(View.VISIBLE);
                }
                mGyroscopeSwitch=true;
                closeDoubleLensModel();
                break;
            case 2:
                if("T20".equals(modelAlias)){
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                    mGyroscopeSwitch=true;
                }else {
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(false);
                    mGyroscopeSwitch=false;
                }
                if("C3".equals(modelAlias)&&motorLl.getVisibility()!=View.VISIBLE) {
                    mMotorImg.setVisibility(View.VISIBLE);
                }
                closeDoubleLensModel();
                break;
            case 3:
                // Type 3 turns the gyroscope off only for these aliases; for any other alias the
                // flag stays as the previous type left it.
                if("C2".equals(modelAlias)||"C2-B".equals(modelAlias)||"C6".equals(modelAlias)){
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(false);
                    mGyroscopeSwitch=false;
                }
                // Hides the Wi-Fi camera's mode and bottom controls and any open motor panel, and
                // cancels that panel's pending hide. It then shows the phone preview with the
                // suspension panel expanded (scaleY 1) and starts or resumes the phone camera.
                mAutoFitTextureView.setVisibility(VISIBLE);
                mMotorImg.setVisibility(GONE);
                mCameraModelChangeLl.setVisibility(GONE);
                mBottomFunctionView.setVisibility(GONE);
                motorLl.setVisibility(GONE);
                mHandler.removeMessages(HIDE_SEEKBAR);
                setDoubleLensModel(true);
                mSystemCameraSuspensionll.setVisibility(VISIBLE);
                mSuspensionSwitch.setVisibility(VISIBLE);
                mSuspensionSwitch.setScaleY(1);
                initSystemCamera();
                break;
        }
        // Highlights tab type-1, so type 3 highlights child index 2 of changeLensLl.
        changeLensUi(type-1);
    }
    private void closeDoubleLensModel(){
        mAutoFitTextureView.setVisibility(GONE);
        mBottomFunctionView.setVisibility(VISIBLE);
        mSystemCameraSuspensionll.setVisibility(GONE);
        mCameraModelChangeLl.setVisibility(VISIBLE);
        mSuspensionSwitch.setVisibility(GONE);
        // This only stops the repeating preview. The device and session stay open so
        // `initSystemCamera` can resume, and they are released only in `onDestory` or when the
        // session fails.
        stopSystemCamera();
        setDoubleLensModel(false);
        // getDeviceStatus skips scroller moves while isDoubleLensModel is set, so the scroller is
        // brought back to the device's current mode here.
        reflashDeviceModel();
    }

    private void changeLensUi(int position){
        // Each child must be a FrameLayout whose first child is a TextView, or the casts throw.
        // The selected tab gets the white rounded background and black text, and the others get
        // none. A position out of range leaves every tab unselected.
        int count=changeLensLl.getChildCount();
        for (int i=0;i<count;i++){
            TextView tv=(TextView) ((FrameLayout)changeLensLl.getChildAt(i)).getChildAt(0);
            if(i==position){
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_white_corner20));
                tv.setTextColor(mContext.getResources().getColor(R.color.appblack));
            }else {
                tv.setBackground(null);
                tv.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
            }
        }
    }

    private void getFilter(){
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_ADEFFECT;
        cmd.type = cmd.OP_GET;
        // Blocking request: the value is read back from cmd after cameraCmd returns. Only 1
        // (black-and-white) and 2 (colour) change the toggle; any other value leaves it as it is.
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
        if(cmd.getValue()==1){
            mCameraColorModelTv.setTag(true);
            mCameraColorModelTv.setText(Strings.getString(R.string.App_Filter_Black_White,mContext));
            mCameraColorModelImg.setImageResource(R.drawable.ic_filter_black_white_model);
        }else if(cmd.getValue()==2){
            mCameraColorModelTv.setTag(false);
            mCameraColorModelTv.setText(Strings.getString(R.string.App_Filter_Colours,mContext));
            mCameraColorModelImg.setImageResource(R.drawable.ic_filter_colour_model);
        }
    }

    private void setFilter(int filter){
        // T11 ignores the filter, and C3 applies it on the device. Any other alias keeps it in the
        // app: FunctionSwitch.filterModel takes the other number, so 1 becomes 2 and 2 becomes 1.
        if("T11".equals(modelAlias))
            return;
        if("C3".equals(modelAlias)) {
            WifiCameraCmd cmd = new WifiCameraCmd();
            cmd.item = cmd.CAMCAP_ADEFFECT;
            cmd.type = cmd.OP_SET;
            cmd.value = filter;

            WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
        }else {
            if(filter==1)
                FunctionSwitch.filterModel=2;
            else
                FunctionSwitch.filterModel=1;
        }
    }
    private void getMotorValue() {
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MOTOR;
        cmd.type = cmd.OP_GET;
        // The device's answer is written into cmd during this call; the seek bar is then moved to
        // that strength.
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
        Log.d("liusheng","获取到的马达值： "+cmd.getValue());
        mMotorSeekBar.setProgress(cmd.getValue());
    }
    private void setMotorValue(int value) {
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MOTOR;
        cmd.type = cmd.OP_SET;
        cmd.SetValue(value);
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);


    }
    private void setMotorSwitch(int value,boolean getValue) {
        // Does nothing without motor support.
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupportMotor())
            return;
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MOTOR;
        cmd.type = cmd.OP_SET;
        cmd.action = 4;
        cmd.value = value;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
        // After a start (value 1) with getValue true, the strength is read again so the seek bar
        // matches the device. The T13 hold-to-run path passes false.
        if(value==1&&getValue)
            getMotorValue();
    }
    private void setDeviceModel(int model) {
        // Does nothing when the device lacks mode support.
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel())
            return;
        // Cleared before sending, so when the next status report echoes this change it leaves the
        // scroller where the user put it.
        isResponseDeviceClick=false;
        WifiCameraCmd cmd = new WifiCameraCmd();
        cmd.item = cmd.CAMCAP_MODE;
        cmd.type = cmd.OP_SET;
        cmd.value = model;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(cmd);
    }
    private void initSystemCamera(){
        // With a live device and session, this only restarts the stored previewRequest that
        // stopSystemCamera paused.
        if (cameraDevice != null&&captureSession!=null) {
            Log.d("liusheng","重启系统相机预览");
            try {
                captureSession.setRepeatingRequest(previewRequest,
                        null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return;
        }
        // Before any open (manager still null), the texture listener is attached and its
        // onSurfaceTextureAvailable calls openCamera. Otherwise, for example after the device was
        // closed, getSystemCameraPermissionEnd reopens it and reuses the earlier previewSize and
        // imageReader.
        if(manager==null) {
            Log.d("liusheng","第一次启动系统相机 ");
            mAutoFitTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            mAutoFitTextureView.setmIsOffsetEable(false);
        }else {
            Log.d("liusheng","已启动过系统相机 判断是否有权限");
            getSystemCameraPermissionEnd();

        }
    }
    /**
     * Pauses only: captureSession and previewRequest are kept for initSystemCamera. Exceptions,
     * such as from an already closed session, are logged and ignored.
     */
    private void stopSystemCamera(){
        if( captureSession!=null){
            try {
                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeSystemCamera(){

        // captureSession is left assigned. initSystemCamera still takes the reopen path, because
        // its resume path needs cameraDevice to be non-null as well.
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
    /**
     * JPEG reader whose surface is a session output beside the preview, holding up to 2 images.
     * Each setUpCameraOutputs recreates it, and onDestory closes it.
     */
    private ImageReader imageReader;
    private CameraDevice cameraDevice;
    /**
     * Null until the first open. initSystemCamera uses this to tell a first start from a reopen.
     */
    private CameraManager manager;
    private CameraCaptureSession captureSession;
    /**
     * Built in onConfigured and replayed by initSystemCamera when the preview resumes.
     */
    private CaptureRequest previewRequest;
    private Size previewSize;
    /**
     * Camera2 id used on every open path; it is fixed rather than picked from the device's camera
     * list.
     */
    private String mCameraId = "1";
    private AutoFitTextureView mAutoFitTextureView;
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                              int width, int height) {
            // The first open waits for this callback, so the preview surface exists before the
            // session is created.
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                                int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

    };
    /**
     * mHandler code that shows the "open system camera fail" toast.
     */
    public final static int OPEN_SYSTEM_CAMERA_ERRPR=123;
    /**
     * {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its state.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice currentCameraDevice) {
            Log.d("liusheng","摄像头被打开时激发该方法 onOpened");
            // Stored before the session is built, because createCameraPreviewSession and
            // onConfigured both read cameraDevice.
            cameraDevice = currentCameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice currentCameraDevice) {
            Log.d("liusheng","system camera  onDisconnected");
            // A disconnect closes and forgets the device without posting the error toast, unlike
            // onError.
            currentCameraDevice.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice currentCameraDevice, int error) {
            Log.d("liusheng","system camera  onError");
            currentCameraDevice.close();
            cameraDevice = null;
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    };

    private void openCamera(int width, int height) {
        // Reset first, so a size from an earlier open cannot hide a failed setup.
        previewSize = null;
        setUpCameraOutputs(width, height);
        // A failed setup has posted the open error; the camera is not opened without outputs.
        if (previewSize == null) return;
        if (null == manager) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        }
        try {
            // Without CAMERA permission the parent handler is told and nothing opens;
            // getSystemCameraPermissionEnd repeats this same check and open.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("liusheng","没有相机权限");
                mParrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            // A null handler delivers stateCallback on the calling thread's looper.
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    private void setUpCameraOutputs(int width, int height) {
        // Also creates the manager, because this runs before openCamera's own null check.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Largest JPEG size by pixel area, found with CompareSizesByArea.
            Size largest = Collections.max(
                    Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                    new CompareSizesByArea());
            // The previous reader is closed before a new one replaces it on a reopen.
            if (imageReader != null) imageReader.close();
            // For one specific Build.MODEL, or when the largest JPEG is wider than 4160, the
            // reader takes the texture view's current size. For example, a largest size of
            // 4608x3456 is dropped in favour of the view size.
            if("ANA-AN00".equals(Build.MODEL)||largest.getWidth()>4160){
                imageReader = ImageReader.newInstance(mAutoFitTextureView.getWidth(),mAutoFitTextureView.getHeight(),
                        ImageFormat.JPEG, 2);
            }else {
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(),
                        ImageFormat.JPEG, 2);
            }

            // Preview size is picked from the SurfaceTexture output sizes to match the aspect of
            // the view size handed to openCamera.
            previewSize = getOptimalSize(map
                            .getOutputSizes(SurfaceTexture.class),
                    width,
                    height);

        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }
    static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // The areas are multiplied as long so large sizes cannot overflow int, and signum
            // turns the difference into -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }

    }
    private Size getOptimalSize(Size[] sizes,
                                 int width,
                                 int height) {
        // The target is height/width while candidates use width/height, so a portrait view of
        // 1080x1920 gives 1.778 and matches a landscape size such as 1920x1080.
        double targetRatio = (double) height / width;
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Size size : sizes) {
            double ratio = (double) size.getWidth() / size.getHeight();
            double ddd = Math.abs(targetRatio - ratio);
            if (ddd < minDiff) {
                optimalSize = size;
                minDiff = ddd;
            } else if (ddd == minDiff) {
                // On an equal ratio, a size smaller in both dimensions wins: after 1920x1080 at
                // 1.778, a later 1280x720 with the same ratio replaces it.
                if (size.getWidth() < optimalSize.getWidth() && size.getHeight() < optimalSize.getHeight()) {

                    optimalSize = size;
                    minDiff = ddd;
                }

            }
        }

        // Null when sizes is empty; openCamera then does not open the device.
        return optimalSize;
    }
    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = mAutoFitTextureView.getSurfaceTexture();
            // Without a texture the method returns, and the device stays open with no session.
            if (texture == null) {
                Log.d("liusheng","texture null");
                return;
            }
            // The texture buffer must match previewSize, or the preview is scaled from a different
            // resolution.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder previewRequestBuilder
                    = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            // The session gets both the preview and the JPEG reader surface, but the repeating
            // request targets only the preview.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                            // The device may have been closed by onDisconnected or onError while
                            // the session was being configured.
                            if (null == cameraDevice) {
                                Log.d("liusheng","cameraDevice null");
                                return;
                            }
                            captureSession = cameraCaptureSession;
                            try {
                                // Continuous picture autofocus and auto-flash exposure apply to
                                // the preview request only.
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,

                                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                                // Kept so initSystemCamera can resume the preview without building
                                // a new request.
                                previewRequest = previewRequestBuilder.build();
                                captureSession.setRepeatingRequest(previewRequest,
                                        null, null);
                                Log.d("liusheng","onOpened end");
                            } catch (CameraAccessException e) {
                                Log.d("liusheng","CameraAccessException: "+e.toString());
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                Log.d("liusheng","IllegalStateException: "+e.toString());
                                e.printStackTrace();
                            }catch (Exception e) {
                                Log.d("liusheng","Exception: "+e.toString());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                            Log.d("liusheng","onOpened onConfigureFailed");
                            // A failed configuration closes the device, so the next
                            // initSystemCamera takes the reopen path.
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


    //更新工作模式、工作状态等
    public static final int REFLASH_DEVICE_WORK_STATUS=25;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view.
     * dispatchMessage is overridden, so every message sent here goes through this switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case HIDE_SEEKBAR:
                    mMotorImg.setVisibility(VISIBLE);
                    motorLl.setVisibility(GONE);
                    break;
                case REFLASH_DEVICE_WORK_STATUS:
                    // Status refreshes are dropped after a failed license check.
                    if(licIsError)
                        return;
                    WifiCameraStatusInfo wifiCameraStatusInfo=(WifiCameraStatusInfo) msg.obj;
                    getDeviceStatus(wifiCameraStatusInfo);
                    break;

                case HIDE_ZOOM_SEEKBAR:
                    mZoomSeekbar.setVisibility(GONE);
                    mZoomSwitch.setVisibility(VISIBLE);
                    mZoomSwitch.bringToFront();
                    break;
                case ChangeLensPopupWindom.CHANGE_LENS_MODEL://切换镜头模式
                    // The popup sends the chosen arrangement as an Integer in msg.obj.
                    currentModel=(int) msg.obj;
                    changeLensModel(currentModel);
                    break;
                case ChangeLensPopupWindom.CHANGE_LENS_DISMISS://镜头选择弹窗关闭
                    // Shows the lens icon again, which showChangeLensModelWindom hid while the
                    // popup was open.
                    mLensChangeImg.setVisibility(VISIBLE);
                    break;

                case OPEN_SYSTEM_CAMERA_ERRPR:
                    Toast.makeText(mContext,"open system camera fail",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * True while hideOrShowUi has hidden the overlays; getDeviceStatus then leaves the scrollers
     * alone.
     */
    boolean isHide=false;
    //更新设备状态
    private void getDeviceStatus(WifiCameraStatusInfo wifiCameraStatusInfo){
        if (wifiCameraStatusInfo == null)
            return;
        showElectricity(wifiCameraStatusInfo);
        Log.d("liusheng", "wifiCameraStatusInfo.workMode: " + wifiCameraStatusInfo.workMode);
        if("C3".equals(modelAlias)) {
            // C3 moves the scroller and resets the motor range only when workMode differs from the
            // last stored report. Mode 1 caps strength at 65, and any other mode at 100; both set
            // progress to that maximum.
            if(lastStatus==null||lastStatus.workMode!=wifiCameraStatusInfo.workMode) {
                // The scroller moves only when the user did not just pick a mode, the screen is
                // visible, the phone camera is off and the overlays are shown.
                if (horizontalScrollView3 != null&&isResponseDeviceClick&&ActivityIsVisible&&!isDoubleLensModel&&!isHide)
                    horizontalScrollView3.clickMove(wifiCameraStatusInfo.workMode - 1, true);
                if (wifiCameraStatusInfo.workMode == 1) {
                    mMotorSeekBar.setMax(65);
                    mMotorSeekBar.setProgress(65);
                    mMotorMaxValue.setText("65");
                } else {
                    mMotorSeekBar.setMax(100);
                    mMotorSeekBar.setProgress(100);
                    mMotorMaxValue.setText("100");
                }
            }

            //马达状态
            if (wifiCameraStatusInfo.motorOnoff == 1) {
                Log.d("liusheng", "马达开启");
                mMotorSwitchTv.setTag(true);
                mMotorSwitchTv.setText(Strings.getString(R.string.App_Motor_Pause, mContext));
                mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);
            } else {
                Log.d("liusheng", "马达关闭");
                mMotorSwitchTv.setTag(false);
                mMotorSwitchTv.setText(Strings.getString(R.string.App_Motor_Start, mContext));
                mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);
            }
        }else if("T11PRO+".equals(modelAlias)||"T10PRO".equals(modelAlias)||"T13".equals(modelAlias)){
            if(horizontalScrollView4!=null&&isResponseDeviceClick&&ActivityIsVisible&&!isDoubleLensModel&&!isHide){
                // Mode 4 maps to position 0 and any other mode to the same position, for example 2
                // to 2.
                int position=wifiCameraStatusInfo.workMode;
                if(wifiCameraStatusInfo.workMode==4)position=0;
                horizontalScrollView4.clickMove(position,true);
            }
            if("T13".equals(modelAlias)) {
                // T13 shows the open icon while the motor runs, the reverse of the C3 icons above.
                if (wifiCameraStatusInfo.motorOnoff == 1) {
                    mMotorSwitchTv.setTag(true);
                    mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);
                } else {
                    mMotorSwitchTv.setTag(false);
                    mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);
                }
            }
        }
        // Always runs at the end, so the block on scroller moves from setDeviceModel lasts for one
        // report only.
        isResponseDeviceClick=true;
        this.lastStatus=wifiCameraStatusInfo;
        if("C2".equals(modelAlias)||"C2-B".equals(modelAlias)||"C6".equals(modelAlias)){
            mElectricityLl.setVisibility(INVISIBLE);
        }
    }
    private void reflashDeviceModel(){
        // Reads the manager's current status into a local and moves the scroller without the
        // visibility or pick checks of getDeviceStatus.
        WifiCameraStatusInfo lastStatus=com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo();
        if(lastStatus==null) return;
        if("C3".equals(modelAlias)) {
            if(horizontalScrollView3!=null){
                horizontalScrollView3.clickMove(lastStatus.workMode - 1, true);
            }
        }else if("T11PRO+".equals(modelAlias)||"T10PRO".equals(modelAlias)||"T13".equals(modelAlias)){
            if(horizontalScrollView4!=null){
                int position=lastStatus.workMode;
                if(lastStatus.workMode==4)position=0;
                horizontalScrollView4.clickMove(position,true);
            }
        }
    }
    private void showElectricity(WifiCameraStatusInfo wifiCameraStatusInfo) {
        if(wifiCameraStatusInfo == null)
            return;
        // Any report makes the battery row visible, even for aliases that hide it; getDeviceStatus
        // hides it again for those.
        if(mElectricityLl.getVisibility() != View.VISIBLE)
            mElectricityLl.setVisibility(View.VISIBLE);
        if(wifiCameraStatusInfo.isCharge == 1) {
            mChargingImg.setVisibility(View.VISIBLE);
        }else {
            mChargingImg.setVisibility(View.GONE);
        }
        int electricity = wifiCameraStatusInfo.battery;
        mElectricityTv.setText(electricity+"%");
        // Ten-percent bands: 15 shows the 20 image and 100 shows the 100 image. A value of 0 or
        // below, or above 100, keeps the previous image.
        if(electricity > 0 && electricity <= 10) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_10);
        }else if(10 < electricity && electricity <= 20) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_20);
        }else if(20 < electricity && electricity <= 30) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_30);
        }else if(30 < electricity && electricity <= 40) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_40);
        }else if(40 < electricity && electricity <= 50) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_50);
        }else if(50 < electricity && electricity <= 60) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_60);
        }else if(60 < electricity && electricity <= 70) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_70);
        }else if(70 < electricity && electricity <= 80) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_80);
        }else if(80 < electricity && electricity <= 90) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_90);
        }else if(90 < electricity && electricity <= 100) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_100);
        }
        // The low battery prompts are re-armed once either has been consumed and the device is
        // charging at 30% or more.
        if((!FunctionSwitch.isShowLowBattery5||!FunctionSwitch.isShowLowBattery20)&&wifiCameraStatusInfo.isCharge==1&&electricity>=30){
            FunctionSwitch.isShowLowBattery20=true;
            FunctionSwitch.isShowLowBattery5=true;
        }
        lowerBatteryHandler(wifiCameraStatusInfo.isCharge,electricity);
    }
    /**
     * Charging dismisses any open prompt. Otherwise each threshold prompts once until it is
     * re-armed. Example: 25 leaves the dialog closed, 18 shows the 20% dialog and clears its flag,
     * and 4 replaces it with the 5% dialog.
     */
    private void lowerBatteryHandler(int isCharge,int batteryVaue) {
        if(isCharge==1){
            if(mLowBatteryDialog!=null&&mLowBatteryDialog.isShowing())
                mLowBatteryDialog.dismiss();
            return;
        }
        if(batteryVaue<=5){
            if(FunctionSwitch.isShowLowBattery5){
                FunctionSwitch.isShowLowBattery5=false;
                showLowerBatteryDialog(true);
            }
        }else if(batteryVaue<=20){
            if(FunctionSwitch.isShowLowBattery20){
                FunctionSwitch.isShowLowBattery20=false;
                showLowerBatteryDialog(false);
            }
        }else {
            // Above 20%, any low battery dialog still open is dismissed.
            if(mLowBatteryDialog!=null&&mLowBatteryDialog.isShowing())
                mLowBatteryDialog.dismiss();
        }
    }

    protected LowBatteryDialog mLowBatteryDialog;
    private void showLowerBatteryDialog(boolean isLowerBattery5) {
        // Skipped when the Activity is finishing or destroyed, because the dialog needs a live
        // window.
        if(((Activity)mContext).isDestroyed()||((Activity)mContext).isFinishing()) return;
        // Only one prompt is open at a time: an open one is dismissed before the new one replaces
        // it.
        if(mLowBatteryDialog!=null&&mLowBatteryDialog.isShowing())
            mLowBatteryDialog.dismiss();
        mLowBatteryDialog=new LowBatteryDialog(mContext,isLowerBattery5);
        // The dialog cannot be closed by tapping outside it or by the back key.
        mLowBatteryDialog.setCanceledOnTouchOutside(false);
        mLowBatteryDialog.setCancelable(false);
        mLowBatteryDialog.show();
    }

    private void hideOrShowUi(){
        // With the phone camera on, a tap only folds or unfolds the suspension panel.
        if(isDoubleLensModel){
            showDoubleLensFunction();
            return;
        }
        if(topbarLl.getVisibility()==VISIBLE){
            isHide=true;
            topbarLl.setVisibility(View.INVISIBLE);
            lines.setVisibility(View.INVISIBLE);
            mBottomFunctionView.setVisibility(View.INVISIBLE);
            mCameraModelChangeLl.setVisibility(View.INVISIBLE);

            // The tag records which zoom control was showing: true for the icon, false for the
            // open bar, whose pending auto-hide is then cancelled.
            if(mZoomSwitch.getVisibility()==VISIBLE){
                mZoomSwitch.setVisibility(GONE);
                mZoomSwitch.setTag(true);
            }else {
                mZoomSeekbar.setVisibility(GONE);
                mZoomSwitch.setTag(false);
                mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
            }
            // The C3 motor icon and panel use the same scheme, with the tag on mMotorImg.
            if("C3".equals(modelAlias))
                if(mMotorImg.getVisibility()==VISIBLE){
                    mMotorImg.setVisibility(GONE);
                    mMotorImg.setTag(true);
                }else {
                    motorLl.setVisibility(GONE);
                    mMotorImg.setTag(false);
                    mHandler.removeMessages(HIDE_SEEKBAR);
                }
        }else {
            isHide=false;
            topbarLl.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.VISIBLE);
            mCameraModelChangeLl.setVisibility(View.VISIBLE);

            // These tags are set in the hide branch. The show branch runs only when the top bar is
            // not VISIBLE, which happens only after that hide branch.
            if((Boolean) mZoomSwitch.getTag()){
                mZoomSwitch.setVisibility(VISIBLE);
            }else {
                mZoomSeekbar.setVisibility(VISIBLE);
                // A bar that was open when hidden reopens with a fresh 5-second auto-hide.
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR,HIDE_SEEKBAR_TIME);
            }
            if("C3".equals(modelAlias))
                if((Boolean) mMotorImg.getTag()){
                    mMotorImg.setVisibility(VISIBLE);
                }else {
                    motorLl.setVisibility(VISIBLE);
                    mHandler.sendEmptyMessageDelayed(HIDE_SEEKBAR,HIDE_SEEKBAR_TIME);
                }
            // Scroller moves were skipped while hidden, so it is resynced with the device's
            // current mode.
            reflashDeviceModel();
        }
    }
    private void showDoubleLensFunction() {
        if(mSystemCameraSuspensionll.getVisibility()==View.VISIBLE){
            mSystemCameraSuspensionll.setVisibility(View.GONE);
            // scaleY -1 flips the switch icon while the panel is folded.
            mSuspensionSwitch.setScaleY(-1);
        }else {
            mSystemCameraSuspensionll.setVisibility(View.VISIBLE);
            mSuspensionSwitch.setScaleY(1);
        }
    }
    private void showChangeLensModelWindom() {
        // Created once with mHandler, so the popup's choice and dismissal come back as
        // CHANGE_LENS_MODEL and CHANGE_LENS_DISMISS messages.
        if(changeLensPp==null){
            changeLensPp=new ChangeLensPopupWindom(mContext,mHandler);
        }
        changeLensPp.showModel(currentModel);
        int[] location=new int[2];
        mLensChangeImg.getLocationOnScreen(location);
        // Placed at the icon's screen position, 40.5dp above the icon's top edge.
        changeLensPp.showAtLocation(mLensChangeImg,Gravity.NO_GRAVITY,location[0],location[1]-UtilTools.dp2px(mContext,40.5f));
        mLensChangeImg.setVisibility(INVISIBLE);
    }

    private void changeLensModel(int position){
        // Child order in mCameraFatherLl decides the layout: arrangement 1 moves mCameraShow to
        // index 0, and arrangement 2 appends it after the phone preview. Any other value changes
        // nothing.
        if(position==1){//系统相机
            mCameraFatherLl.removeView(mCameraShow);
            mCameraFatherLl.addView(mCameraShow, 0);
            mAutoFitTextureView.setVisibility(VISIBLE);
            mBottomFunctionView.setVisibility(GONE);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_change_icon);
            return;
        }
        if(position==2){//机身相机
            mAutoFitTextureView.setVisibility(VISIBLE);
            mBottomFunctionView.setVisibility(GONE);
            mCameraFatherLl.removeView(mCameraShow);
            mCameraFatherLl.addView(mCameraShow);
            mLensChangeImg.setImageResource(R.drawable.ic_double_lens_unchange_icon);
        }
    }

    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        // Outside the phone camera mode the main shutter shows the recording icon and the mode
        // labels are hidden; inside it, the suspension panel's record icon changes.
        if(!isDoubleLensModel){
            mTakePhoto.setImageResource(R.drawable.ic_take_videoing);
            mCameraModelChangeLl.setVisibility(View.INVISIBLE);
        }else {
            mTakeVideoImg.setImageResource(R.drawable.ic_take_video_model_encode_icon);
        }
        // Lens types, arrangement, still photos and album stay disabled until stopRecoderUI
        // enables them again.
        horizontalLensTv.setEnabled(false);
        stillShotTv.setEnabled(false);
        systemCameraTv.setEnabled(false);
        mLensChangeImg.setEnabled(false);
        mDoubleLensTakePhoto.setEnabled(false);
        mAlbum.setEnabled(false);
    }

    @Override
    public void stopRecoderUI() {
        super.stopRecoderUI();
        // Reverses startRecoderUI for the same mode, so both must see the same isDoubleLensModel.
        if(!isDoubleLensModel){
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
            mCameraModelChangeLl.setVisibility(View.VISIBLE);
        }else {
            mTakeVideoImg.setImageResource(R.drawable.ic_take_video_model_icon);
        }
        horizontalLensTv.setEnabled(true);
        stillShotTv.setEnabled(true);
        systemCameraTv.setEnabled(true);
        mLensChangeImg.setEnabled(true);
        mDoubleLensTakePhoto.setEnabled(true);
        mAlbum.setEnabled(true);
    }

    @Override
    public void deviceWorkModel(WifiCameraStatusInfo info) {
        super.deviceWorkModel(info);
        LogWD.writeMsg(this,8,"ScalingView 收到设备信息变化通知 ");
        Log.d("liusheng","收到设备信息变化通知");

        // A pending older status is dropped, and only the newest is applied on mHandler's looper.
        mHandler.removeMessages(REFLASH_DEVICE_WORK_STATUS);
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_DEVICE_WORK_STATUS,info));

    }

    @Override
    public void getSystemCameraPermissionEnd() {
        // Requires manager to be set already by an earlier openCamera or setUpCameraOutputs.
        // Unlike openCamera, this does not recompute the output sizes.
        super.getSystemCameraPermissionEnd();
        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("liusheng","没有相机权限");
                mParrentHandler.sendEmptyMessage(CameraShowActivity.NOT_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }
    boolean licIsError=false;
    @Override
    public void licCheckFiald() {
        licIsError=true;
        horizontalScrollView3.setCanMove(false);
        horizontalScrollView4.setCanMove(false);
        mTakePhoto.setEnabled(false);
        mAlbumRl.setEnabled(false);
    }

}
