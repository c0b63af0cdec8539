/*
 * Builds a device camera screen with a live preview, a two-mode lens selector, a zoom seek bar,
 * mirror and motor toggles, capture buttons and a battery indicator with low-battery dialogs. The
 * constructor inflates the layout and then runs initView, initData and initListener, in that
 * order. User taps go through onClick, which forwards captures and album navigation to the hosting
 * CameraShowActivity and sends mode, mirror and motor changes to the CameraManager singleton.
 * Device status updates arrive through deviceWorkModel and are re-posted to mHandler, which
 * refreshes the battery UI. Shared state includes currentType, s9MotorIndex, licIsError, the
 * inherited isLock flag and the static low-battery flags in FunctionSwitch.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.LowBatteryDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.S9PromptDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.view.VerticalSeekBar;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.HorizontalScrollView2;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * 类描述 功能摄像头页面视频图像以及下面功能区域
 */
public class EarMirrorViewS9 extends BaseCameraView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    //底部模式选择的方法
    private LinearLayout changeLensLl;

    /**
     * Tapping this label selects lens mode 1, and tapping stillShotTv selects mode 2. Both are
     * disabled while a video is recording.
     */
    private TextView horizontalLensTv;//横向镜片模式
    private TextView stillShotTv;//静物
    private FrameLayout stillShotFl;

    private ImageView mZoomSwitch;//缩放开关
    private LinearLayout topbarLl;
    private View lines;
    /**
     * Holds the time of the last accepted click. onClick compares it with maxClickInterval to drop
     * taps that come too close together.
     */
    private long mLastClickTime;
    private ImageView lock;
    private LinearLayout s9ModelLl;
    /**
     * Its progress sets FunctionSwitch.zoomRatio and picks the 1x–10x thumb icon. It hides itself
     * HIDE_SEEKBAR_TIME ms after it is shown or last moved.
     */
    private VerticalSeekBar mZoomSeekbar;
    private RelativeLayout mMirrorRl;
    private TextView mMirrorTv;
    private ImageView mMirrorImg;
    private TextView mAlbumTv;
    private LinearLayout mElectricityLl;
    private TextView mElectricityTv;
    private ImageView mElectricityProgress;
    private ImageView mChargingImg;
    private RelativeLayout mBottomFunctionView;
    private RelativeLayout earModelRl;
    private ImageView s9DeviceModelImg;
    private RelativeLayout s9DeviceModelRl;
    private RelativeLayout s9MirrorRl;
    private ImageView s9MirrorImg;
    private TextView s9MirrorTv;
    private RelativeLayout s9TakePhotoRl;
    private TextView s9TakePhotoTv;
    private RelativeLayout s9TakeVideoRl;
    private TextView s9TakeVideoTv;
    private RelativeLayout s9AlbumRl;
    private TextView s9AlbumTv;
    protected LowBatteryDialog mLowBatteryDialog;

    //S9摇头马达的状态，false代表关，true代表开
    private boolean s9MotorIndex = false;
    /**
     * The scroll listener set in initView maps index 0 to photo capture and any other index to
     * video capture.
     */
    private HorizontalScrollView2 mBottomView;
    /**
     * Delay in milliseconds before the zoom seek bar is swapped back to the zoom switch icon.
     */
    public static final int HIDE_SEEKBAR_TIME = 5000;
    /**
     * Message code that hides the seek bar and shows mZoomSwitch again.
     */
    public static final int HIDE_ZOOM_SEEKBAR = 27;
    /**
     * Message code whose obj carries the WifiCameraStatusInfo posted by deviceWorkModel.
     */
    public static final int REFLASH_DEVICE_WORK_STATUS = 25;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, so the
     * view changes below run on that thread. It overrides dispatchMessage, not handleMessage, so
     * any callback set on a Message is not run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ZOOM_SEEKBAR:
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setVisibility(View.VISIBLE);
                    mZoomSwitch.bringToFront();
                    break;
                case REFLASH_DEVICE_WORK_STATUS:
                    // After a failed license check, status updates are dropped, so the battery
                    // display stops refreshing.
                    if (licIsError) {
                        return;
                    }
                    WifiCameraStatusInfo info = (WifiCameraStatusInfo) msg.obj;

                    getDeviceStatus(info);
                    break;
            }


        }
    };
    /**
     * A click arriving less than 300 ms after the last accepted one is ignored.
     */
    private long maxClickInterval = 300L;
    /**
     * Set only by licCheckFiald and never cleared here, so once set it blocks every click and
     * status update for the life of this view.
     */
    boolean licIsError = false;
    private Handler parrentHandler;


    /**
     * The context must be a CameraShowActivity, because onClick casts it to reach goAlbum and
     * checkPermission, and showLowerBatteryDialog casts it to Activity.
     */
    public EarMirrorViewS9(Context context, Handler handler) {

        super(context);
        this.mContext = context;
        this.parrentHandler = handler;
        initLayout();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On stop, closeS9(true) tells the device to turn the motor off and resets the motor button,
     * so the motor is not left running in the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        //关闭EarMirror
        closeS9(true);

    }


    @Override
    public void onDestory() {
        super.onDestory();

    }

    @Override
    public void deviceOffline() {
        super.deviceOffline();
    }

    /**
     * The order matters: initData sets texts and calls cameraModelChange on views that initView
     * binds, and listeners are attached last, once the initial mode is set.
     */
    private void initLayout() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // The layout is inflated without a parent and any existing children are removed first, so
        // this root view is the only child.
        View rootView = inflate(mContext, R.layout.layout_ear_mirror_view_s9, null);
        removeAllViews();
        addView(rootView);
        mCameraShow = rootView.findViewById(R.id.device_camera_show);
        mTakePhoto = rootView.findViewById(R.id.camerashow_take_photo);
        mBackBtn = rootView.findViewById(R.id.camerashow_back);
        mAlbumRl = rootView.findViewById(R.id.camerashow_album_rl);

        mTakeVideoTimeRl = rootView.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = rootView.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = rootView.findViewById(R.id.camera_take_recode_dot);
        mAlbum = rootView.findViewById(R.id.album_model_img);
        mDoubleLensTakePhoto = rootView.findViewById(R.id.double_lens_model_take_photo);
        mDoubleLensTakeVideo = rootView.findViewById(R.id.double_lens_model_take_video);
        mDoubleLensTakeVideoTime = rootView.findViewById(R.id.double_lens_model_take_video_tv);
        mDoubleLensTakeVideoTimeDot = rootView.findViewById(R.id.double_lens_model_take_video_dot);

        mBottomFunctionView = rootView.findViewById(R.id.camerashow_function_rl_bottom);
        earModelRl = rootView.findViewById(R.id.ear_model_rl);
        s9ModelLl = rootView.findViewById(R.id.s9_model_ll);
        mBottomView = rootView.findViewById(R.id.scroll_bottom_view);

        mAlbumTv = rootView.findViewById(R.id.camerashow_album_tv);
        mZoomSwitch = rootView.findViewById(R.id.system_seekbar_img);
        // bringToFront keeps the zoom switch, the seek bar and the lock icon drawn above the
        // preview and the other siblings.
        mZoomSwitch.bringToFront();
        mZoomSeekbar = rootView.findViewById(R.id.system_seekbar);
        mZoomSeekbar.bringToFront();
        mMirrorRl = rootView.findViewById(R.id.camera_mirror_rl);
        mMirrorTv = rootView.findViewById(R.id.camera_mirror_rl_tv);
        mMirrorImg = rootView.findViewById(R.id.camera_mirror_rl_img);
        mElectricityLl = rootView.findViewById(R.id.electricity_ll);
        mElectricityTv = rootView.findViewById(R.id.electricity_tv);
        mElectricityProgress = rootView.findViewById(R.id.electricity_progress);
        mChargingImg = rootView.findViewById(R.id.electricity_charging);

        changeLensLl = rootView.findViewById(R.id.lens_change_ll);
        horizontalLensTv = rootView.findViewById(R.id.horizontal_lens);
        stillShotTv = rootView.findViewById(R.id.still_shot);
        stillShotFl = rootView.findViewById(R.id.still_shot_fl);
        topbarLl = rootView.findViewById(R.id.camerashow_topbar);

        lines = rootView.findViewById(R.id.homepage_baseline);
        lock = rootView.findViewById(R.id.camerashow_screen_lock);
        lock.bringToFront();

        s9DeviceModelRl = rootView.findViewById(R.id.s9_device_model_rl);
        s9DeviceModelImg = rootView.findViewById(R.id.s9_device_model_img);
        s9MirrorRl = rootView.findViewById(R.id.s9_ear_mirror_rl);
        s9MirrorImg = rootView.findViewById(R.id.s9_ear_mirror_img);
        s9MirrorTv = rootView.findViewById(R.id.s9_ear_mirror_tv);
        s9TakePhotoRl = rootView.findViewById(R.id.s9_takephoto_rl);
        s9TakePhotoTv = rootView.findViewById(R.id.s9_takephoto_tv);
        s9TakeVideoRl = rootView.findViewById(R.id.s9_takevideo_rl);
        s9TakeVideoTv = rootView.findViewById(R.id.s9_takevideo_tv);
        s9AlbumRl = rootView.findViewById(R.id.s9_album_rl);
        s9AlbumTv = rootView.findViewById(R.id.s9_album_tv);

        // Scrolling the bottom bar switches the main capture button between photo (index 0) and
        // video (any other index).
        mBottomView.init(new HorizontalScrollView2.OnScrollerChangeListener() {
            @Override
            public void onScrollerChange(int index) {
                if (index == 0) {
                    functionChange(true);
                } else {
                    functionChange(false);
                }
            }
        }, false);

    }

    /**
     * Because currentType starts at 0, cameraModelChange(1, false) is never skipped as a repeat.
     * The false argument makes closeS9 reset only the motor button, without sending
     * setDeviceModel(false) to the device at startup.
     */
    private void initData() {
        horizontalLensTv.setText(Strings.getString(R.string.App_Ear_Mirror_Camera_Model2));
        stillShotTv.setText(Strings.getString(R.string.App_Device_Ear_S9_TweezersMode, mContext));
        mAlbumTv.setText(Strings.getString(R.string.App_Lable_Album, mContext));

        s9TakePhotoTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        s9TakeVideoTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        s9AlbumTv.setText(Strings.getString(R.string.App_Lable_Album, mContext));

        functionChange(true);
        cameraModelChange(1, false);
        // Shows whatever status CameraManager already holds. If that is null, showElectricity
        // returns and the battery layout keeps its inflated visibility.
        showElectricity(CameraManager.getInstance().getWifiCameraStatusInfo());
    }

    private void initListener() {
        mZoomSwitch.setOnClickListener(this);
        mZoomSeekbar.setOnSeekBarChangeListener(this);
        mMirrorRl.setOnClickListener(this);
        horizontalLensTv.setOnClickListener(this);
        stillShotTv.setOnClickListener(this);
        lock.setOnClickListener(this);
        s9DeviceModelRl.setOnClickListener(this);
        s9MirrorRl.setOnClickListener(this);
        s9TakePhotoRl.setOnClickListener(this);
        s9TakeVideoRl.setOnClickListener(this);
        s9AlbumRl.setOnClickListener(this);
        // These two ids are looked up on this view, and tapping either one toggles the toolbars.
        findViewById(R.id.homepage_camera_show_ll).setOnClickListener(this);
        findViewById(R.id.system_camera_suspension_switch).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Example of the debounce: a click accepted at 1000 ms blocks another at 1200 ms (200 <
        // 300). Dropped clicks do not update mLastClickTime, so the next click is measured from
        // 1000.
        if (licIsError) {
            return;
        } else if (System.currentTimeMillis() - mLastClickTime < maxClickInterval) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.camerashow_screen_lock:
                //解锁
                lock();
                break;

            case R.id.homepage_camera_show_ll:
            case R.id.system_camera_suspension_switch:
                // Toolbars cannot be hidden or shown while a video is recording.
                if (!isTakeVideoing) {
                    hideOrShowUi();
                }
                break;

            case R.id.system_seekbar_img:
                mZoomSwitch.setVisibility(View.GONE);
                mZoomSeekbar.setVisibility(View.VISIBLE);
                // Swaps the icon for the seek bar and schedules the hide message. Moving the
                // slider restarts that timer in onProgressChanged.
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                break;

            case R.id.camera_mirror_rl:
                //镜像
                mirrorChange();
                break;
            case R.id.horizontal_lens:
                //横向镜片
                cameraModelChange(1, true);
                break;

            case R.id.still_shot:
                //静物
                cameraModelChange(2, true);
                break;

            case R.id.s9_album_rl:
                //跳转相册
                ((CameraShowActivity) mContext).goAlbum();
                break;
            case R.id.s9_device_model_rl:
                //EarMirror镜片摇头切换
                if (s9MotorIndex) {
                    //开->关
                    s9DeviceModelImg.setImageResource(R.drawable.ic_s9_close);
                } else {
                    //关->开
                    s9DeviceModelImg.setImageResource(R.drawable.ic_s9_open);
                }
                //判断是否设置成功，是否为S9摇头
                boolean isSuccess = CameraManager.getInstance().setDeviceModel(!s9MotorIndex);
                // The icon is changed before the device call. s9MotorIndex flips only when
                // setDeviceModel reports success; on failure the icon goes back to match the
                // unchanged state.
                if (isSuccess) {
                    s9MotorIndex = !s9MotorIndex;
                } else {
                    s9DeviceModelImg.setImageResource(s9MotorIndex ? R.drawable.ic_s9_open : R.drawable.ic_s9_close);
                }
                break;
            case R.id.s9_ear_mirror_rl:
                //耳镜镜像切换
                mirrorChange();
                break;

            case R.id.s9_takephoto_rl:
                //拍照
                ((CameraShowActivity) mContext).checkPermission(CameraShowActivity.TAKE_PHOTO_MODEL);
                break;
            case R.id.s9_takevideo_rl:
                //录像
                ((CameraShowActivity) mContext).checkPermission(CameraShowActivity.TAKE_VIDEO_MODEL);

                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Maps progress linearly from 1.0 down to 0.55. For example, progress 0 gives 1.0, 50
        // gives 1 − 0.5 × 0.45 = 0.775, and 100 gives 0.55.
        FunctionSwitch.zoomRatio = 1.0f - (float) (progress * 0.01) * 0.45f;

        //更新缩放倍数
        if (progress <= 10) {
            // The thumb and switch icon use buckets of ten: progress 0–10 shows 1x and 35 shows
            // 4x. A value outside the ranges below leaves the icons unchanged.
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
        // Any earlier hide message is dropped and a new one scheduled, so the bar stays visible
        // while it is being dragged.
        mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
        mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
    }

    /**
     * Updates the main button icon and the inherited isTakePhoto flag together, so the icon
     * matches the capture mode.
     */
    private void functionChange(boolean bTakePhoto) {
        if (bTakePhoto) {
            mTakePhoto.setImageResource(R.drawable.ic_takephoto_s9);
        } else {
            mTakePhoto.setImageResource(R.drawable.ic_takevideo_start_s9);
        }
        this.isTakePhoto = bTakePhoto;
    }

    /**
     * Current lens mode: 0 means none selected yet, 1 is the horizontal lens and 2 is still shot.
     */
    int currentType = 0;

    /**
     * 切换相机模式（1 横向镜片，2 静物）
     *
     * @param i
     */
    private void cameraModelChange(int type, boolean isChangeZoom) {
        // Selecting the mode already active does nothing, so the mode 2 prompt dialog is not shown
        // again.
        if (currentType == type) {
            return;
        } else {
            currentType = type;
        }

        // Each mode switch resets zoom to 1.0, the 1x icon and the seek bar.
        FunctionSwitch.zoomRatio = 1.0f;
        mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        mZoomSeekbar.initView();

        switch (currentType) {
            case 1:
                // Both modes enable the gyroscope and turn mirroring off, so the mirror labels
                // below are reset to the non-mirrored state.
                CameraManager.getInstance().gyroscopeSwitch(true);
                CameraManager.getInstance().mirrorSwitch(false);

                // For the "S9" alias, mode 1 turns the motor off (on the device only when
                // isChangeZoom is true) and shows the ear layout in place of the S9 controls.
                if ("S9".equals(CameraManager.getInstance().getDeviceModelAlias())) {
                    closeS9(isChangeZoom);
                    earModelRl.setVisibility(View.VISIBLE);
                    s9ModelLl.setVisibility(View.GONE);
                }
                //重置图片
                mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
                mMirrorImg.setScaleX(1);
                break;
            case 2:
                // The prompt is shown each time mode 2 is entered from another mode.
                new S9PromptDialog(mContext).show();//模式2使用弹窗来做提示信息,
                CameraManager.getInstance().gyroscopeSwitch(true);
                CameraManager.getInstance().mirrorSwitch(false);

                if ("S9".equals(CameraManager.getInstance().getDeviceModelAlias())) {
                    earModelRl.setVisibility(View.INVISIBLE);
                    s9ModelLl.setVisibility(View.VISIBLE);
                    //重置S9相关按钮
                    s9DeviceModelImg.setImageResource(R.drawable.ic_s9_close);
                    // Only the local motor state and icon are reset here; setDeviceModel is not
                    // called on entering mode 2.
                    s9MotorIndex = false;

                    s9MirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
                    s9MirrorImg.setScaleX(1);
                } else {
                    //重置图片
                    mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
                    mMirrorImg.setScaleX(1);
                }
                break;
        }
        // Modes are 1-based and tab indexes 0-based: mode 1 highlights child 0 and mode 2
        // highlights child 1.
        changeLensUi(type - 1);
    }

    /**
     * 模式切换UI
     *
     * @param i
     */
    private void changeLensUi(int i) {
        // Each child of changeLensLl is cast to FrameLayout and its first child to TextView. The
        // selected tab gets the white rounded background and black text, and the rest are cleared
        // to translucent white text.
        int childCount = changeLensLl.getChildCount();
        for (int j = 0; j < childCount; j++) {
            FrameLayout frameLayout = (FrameLayout) changeLensLl.getChildAt(j);
            TextView textView = (TextView) frameLayout.getChildAt(0);
            if (j == i) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_white_corner20));
                textView.setTextColor(mContext.getResources().getColor(R.color.appblack));
            } else {
                textView.setBackground(null);
                textView.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
            }
        }
    }

    /**
     * Reads the current mirror state from CameraManager and sets the opposite. A scaleX of −1
     * flips the icon horizontally and the label switches to left ear. In mode 2 with the "S9"
     * alias the S9 controls are updated, otherwise the main ones. With currentType 0, only the
     * device state toggles.
     */
    public void mirrorChange() {
        if (CameraManager.getInstance().isMirrorSwitch()) {
            //切换为非镜像
            if (currentType == 2) {
                if ("S9".equals(CameraManager.getInstance().getDeviceModelAlias())) {
                    s9MirrorImg.setScaleX(1);
                    s9MirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
                } else {
                    mMirrorImg.setScaleX(1);
                    mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
                }
            } else if (currentType == 1) {
                mMirrorImg.setScaleX(1);
                mMirrorTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
            }
            CameraManager.getInstance().mirrorSwitch(false);
        } else {
            //切换为镜像
            if (currentType == 2) {
                if ("S9".equals(CameraManager.getInstance().getDeviceModelAlias())) {
                    s9MirrorImg.setScaleX(-1);
                    s9MirrorTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
                } else {
                    mMirrorImg.setScaleX(-1);
                    mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
                }
            } else if (currentType == 1) {
                mMirrorImg.setScaleX(-1);
                mMirrorTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
            }
            CameraManager.getInstance().mirrorSwitch(true);
        }
    }

    /**
     * 隐藏或显示工具条
     */
    private void hideOrShowUi() {
        // Visibility of the top bar decides whether to hide or restore. The tag on mZoomSwitch
        // records which zoom control was showing: true for the switch, false for the seek bar. A
        // null tag means nothing was hidden, so both are left as they are on restore.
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
                // Cancels the pending hide so it cannot make the switch visible while the toolbars
                // are hidden.
                mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
            }
        } else {
            topbarLl.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(View.VISIBLE);
            Object showZoomSwitch = mZoomSwitch.getTag();
            if (showZoomSwitch != null) {
                if ((boolean) showZoomSwitch) {
                    mZoomSwitch.setVisibility(View.VISIBLE);
                } else {
                    mZoomSeekbar.setVisibility(View.VISIBLE);
                    // The restored seek bar gets a new 5000 ms auto-hide timer.
                    mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);
                }
            }
        }
    }

    /**
     * Uses the same hide and restore logic as hideOrShowUi, but is driven by the inherited isLock
     * flag and also swaps the lock icon. isLock is flipped only after the views have been updated.
     */
    private void lock() {
        if (!isLock) {
            lock.setImageResource(R.drawable.ic_screen_unlock);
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
            lock.setImageResource(R.drawable.ic_screen_lock);
            topbarLl.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);

            mBottomFunctionView.setVisibility(View.VISIBLE);
            Object showZoomSwitch = mZoomSwitch.getTag();
            if (showZoomSwitch != null) {
                if ((boolean) showZoomSwitch) {
                    mZoomSwitch.setVisibility(View.VISIBLE);
                } else {
                    mZoomSeekbar.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);

                }
            }

        }
        isLock = !isLock;
    }


    //更新设备状态.用于电量、充电状态的展示
    private void getDeviceStatus(WifiCameraStatusInfo info) {
        // A null status from the handler message is ignored.
        if (info == null) {
            return;
        }

        //实时电量的显示
        showElectricity(info);
    }

    /**
     * 实时电量的显示
     */
    private void showElectricity(WifiCameraStatusInfo info) {

        if (info == null) {
            return;
        }
        // The battery layout becomes visible on the first non-null status.
        if (mElectricityLl.getVisibility() != View.VISIBLE) {
            mElectricityLl.setVisibility(View.VISIBLE);
        }

        // A value of 1 means charging; any other value is treated as not charging.
        if (info.isCharge == 1) {
            //充电中
            mChargingImg.setVisibility(View.VISIBLE);
        } else {
            mChargingImg.setVisibility(View.GONE);
        }
        mElectricityTv.setVisibility(View.GONE);

        // Each icon covers a band of up to 20: battery 35 shows the 40 icon and 0 shows the 20
        // icon. A value above 100 leaves the icon unchanged.
        if (info.battery <= 20) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_20);
        } else if (info.battery <= 40) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_40);
        } else if (info.battery <= 60) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_60);
        } else if (info.battery <= 80) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_80);
        } else if (info.battery <= 100) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_100);
        }

        //如果充电就开始重置初始值
        if ((!FunctionSwitch.isShowLowBattery5 || !FunctionSwitch.isShowLowBattery20) && info.isCharge == 1 && info.battery >= 30) {
            FunctionSwitch.isShowLowBattery20 = true;
            FunctionSwitch.isShowLowBattery5 = true;
        }
        lowerBatteryHandler(info.isCharge, info.battery);
    }


    /**
     * Each threshold prompts only once until re-armed: not charging at 18 shows the 20% dialog and
     * clears its flag, then at 4 the 5% dialog replaces it. Charging, or being above 20, dismisses
     * any dialog that is open.
     */
    private void lowerBatteryHandler(int isCharge, int battery) {

        if (isCharge == 1) {//充电就不提示低电量
            if (mLowBatteryDialog != null && mLowBatteryDialog.isShowing()) {
                mLowBatteryDialog.dismiss();
            }
        } else {//不充电
            if (battery <= 5) {
                if (FunctionSwitch.isShowLowBattery5) {
                    FunctionSwitch.isShowLowBattery5 = false;
                    showLowerBatteryDialog(true);
                }
            } else if (battery <= 20) {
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
     * 低电量提示框
     *
     * @param isShowLowerBattery5
     */
    private void showLowerBatteryDialog(boolean isShowLowerBattery5) {
        // Skips showing the dialog when the host activity is finishing or already destroyed.
        if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
            return;
        }

        // Any open low-battery dialog is dismissed first, so at most one is shown.
        if (mLowBatteryDialog != null && mLowBatteryDialog.isShowing()) {
            mLowBatteryDialog.dismiss();
        }
        mLowBatteryDialog = new LowBatteryDialog(mContext, isShowLowerBattery5);
        // The dialog cannot be closed by tapping outside it or by the back key.
        mLowBatteryDialog.setCanceledOnTouchOutside(false);
        mLowBatteryDialog.setCancelable(false);
        mLowBatteryDialog.show();
    }





    /**
     * 视频录制中
     */
    @Override
    public void startRecoderUI() {
        // In mode 1 the main button shows the stop icon. Mode tabs, bar scrolling, the lock, S9
        // photo and the album are disabled until stopRecoderUI.
        super.startRecoderUI();
        if (currentType == 1) {
            mTakePhoto.setImageResource(R.drawable.ic_takevideo_stop_s9);
        }
        horizontalLensTv.setEnabled(false);
        stillShotTv.setEnabled(false);
        mBottomView.setCanMove(false);
        lock.setEnabled(false);
        s9TakePhotoRl.setEnabled(false);

        s9AlbumRl.setEnabled(false);

    }

    /**
     * 视频录制完成
     */
    @Override
    public void stopRecoderUI() {
        // Reverses startRecoderUI: it restores the start icon in mode 1 and re-enables the same
        // controls.
        super.stopRecoderUI();
        if (currentType == 1) {
            mTakePhoto.setImageResource(R.drawable.ic_takevideo_start_s9);
        }
        horizontalLensTv.setEnabled(true);
        stillShotTv.setEnabled(true);
        mBottomView.setCanMove(true);
        lock.setEnabled(true);
        s9TakePhotoRl.setEnabled(true);
        s9AlbumRl.setEnabled(true);
    }

    @Override
    public void onBackground() {
        super.onBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    /**
     * Any queued status that has not been handled is dropped, so only the latest one is posted to
     * mHandler and applied on its thread.
     */
    @Override
    public void deviceWorkModel(WifiCameraStatusInfo info) {
        super.deviceWorkModel(info);
        mHandler.removeMessages(REFLASH_DEVICE_WORK_STATUS);
        Message msg = mHandler.obtainMessage(REFLASH_DEVICE_WORK_STATUS, info);
        mHandler.sendMessage(msg);
    }

    @Override
    public void getSystemCameraPermissionEnd() {
        super.getSystemCameraPermissionEnd();
    }

    /**
     * Disables bar scrolling, the main capture button and the album entry. licIsError also
     * silences clicks and status updates from now on.
     */
    @Override
    public void licCheckFiald() {
        licIsError = true;
        mBottomView.setCanMove(false);
        mTakePhoto.setEnabled(false);
        mAlbumRl.setEnabled(false);
    }

    /**
     * Only when isChangeZoom is true is the device told to turn the motor off, and the result of
     * that call is ignored. The local icon and s9MotorIndex are always reset.
     */
    private void closeS9(boolean isChangeZoom) {
        if (isChangeZoom) {
            CameraManager.getInstance().setDeviceModel(false);
        }
        //重置S9相关按钮
        s9DeviceModelImg.setImageResource(R.drawable.ic_s9_close);
        s9MotorIndex = false;
    }
}
