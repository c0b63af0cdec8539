/*
 * Shows the home screen for a connected camera device. On create it reads the phone's Wi-Fi state,
 * builds the views, loads the saved wallpaper and the camera manager's online flag, and then shows
 * either a "no device" panel or a device panel with connection and battery status. Camera observer
 * callbacks only post messages to uiHandler, so every later view update runs on the main looper.
 * Local broadcasts re-apply texts or the wallpaper. onDestroy undoes the receiver, the observer
 * registrations and the handlers.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.rensabex.UStorageDeviceModule;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * Description  国际版首页
 */
public class HomePageInternationalActivity extends BaseActivity implements View.OnClickListener,
        CameraEventObserver.OfflineListener,
        CameraEventObserver.OnWifiCameraInfoListener {

    /**
     * Message codes handled by uiHandlerCallback; REFLASH_DEVICE_STATUS carries a
     * WifiCameraStatusInfo in msg.obj, while the other two are sent empty.
     */
    public static final int REFLASH_DEVICE_STATUS = 1001;//刷新设备状态
    public static final int DEVICE_ONLINE = 1002;
    public static final int DEVICE_OFFLINE = 1003;

    /**
     * Filled once by initView; every later method reads these views and assumes initView has
     * already run.
     */
    private TextView mHomepageName, mDeviceUserTv, mHomepagePrompt, mTvTeeth, mTvUser, noDeviceTv, deviceName, deviceStatus,
            deviceConnectStatusTitle1, deviceConnectStatusTitle2, deviceWorkStatusTitle1, deviceWorkStatusTitle2;
    private ImageView mCommonProblemImg, deviceImg, deviceConnectStatusImg, deviceWorkStatusImg;
    private LinearLayout mLlTeeth, mLlUser, noDeviceRl, deviceInfoRl;
    private RelativeLayout mHomepageWallpaper, deviceStatusRl;
    private SpUtils spUtils;
    /**
     * Both popups are rebuilt on each open, so these fields hold only the most recent one and stay
     * null until it has been shown once.
     */
    private PopupWindow mSettingPw, mCommonProblemPw;

    /**
     * uiHandler uses the main looper; handlerThread owns a background looper for threadHandler and
     * is quit in onDestroy.
     */
    private Handler uiHandler;
    private HandlerThread handlerThread;
    private Handler threadHandler;


    /**
     * Runs on the main thread, so it may touch views. Returning false also hands the message to
     * the Handler's own handleMessage, which a plain Handler leaves empty.
     */
    Handler.Callback uiHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFLASH_DEVICE_STATUS:
                    WifiCameraStatusInfo info = (WifiCameraStatusInfo) msg.obj;
                    // The alias is read when the message is handled, not when the info was posted,
                    // so the battery check uses the current device.
                    String deviceType = CameraManager.getInstance().getDeviceModelAlias();

                    // Only this set of aliases shows live battery data; other devices keep the
                    // fixed work status written by deviceOnline.
                    if ("FX".equals(deviceType) || "FA".equals(deviceType) || "FS".equals(deviceType) || "FB".equals(deviceType) | "S9".equals(deviceType) || "S5".equals(deviceType) || "T3".equals(deviceType) || "T8".equals(deviceType)) {
                        showElectricity(info);
                    }
                    break;
                case DEVICE_ONLINE:
                    deviceOnline();
                    break;
                case DEVICE_OFFLINE:
                    deviceOffline();
                    break;


            }

            return false;
        }
    };

    Handler.Callback threadHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns views only from the
        // inflated content.
        setContentView(R.layout.activity_homepage_international);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        // Touches no views, so it can run before initView.
        homepageSetting();
        // Order matters: initData and languageChangSet write to views from initView, and
        // initListener must come after initData so uiHandler exists before a camera callback can
        // post to it.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses registerReceiver and removes this activity from the camera manager's observers,
        // so no callback reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        CameraManager.getInstance().removeEventObserverListenser(12, this);
        CameraManager.getInstance().removeEventObserverListenser(13, this);
        // Pending messages are dropped before the looper quits, so a queued status update cannot
        // touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        threadHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 8, "HomePageActivity  onResume()");
    }

    private void initView() {
        mDeviceUserTv = findViewById(R.id.tv_homepage_user_device);
        mLlTeeth = findViewById(R.id.lv_homepage_teeth);
        mTvTeeth = findViewById(R.id.tv_homepage_teeth);
        mLlUser = findViewById(R.id.ll_user_teeth);
        mTvUser = findViewById(R.id.tv_homepage_user);
        mHomepageWallpaper = findViewById(R.id.home_bg);
        mHomepageName = findViewById(R.id.homepage_username);
        mHomepagePrompt = findViewById(R.id.homepage_prompt);
        mCommonProblemImg = findViewById(R.id.homepage_common_problem);
        deviceStatusRl = findViewById(R.id.device_status_rl);
        noDeviceRl = findViewById(R.id.no_device_ll);
        noDeviceTv = findViewById(R.id.no_device_tv);
        deviceInfoRl = findViewById(R.id.device_info_rl);
        deviceImg = findViewById(R.id.device_icon);
        deviceName = findViewById(R.id.device_name);
        deviceStatus = findViewById(R.id.device_status);
        deviceConnectStatusImg = findViewById(R.id.homepage_international_device_connect_status_img);
        deviceConnectStatusTitle1 = findViewById(R.id.homepage_international_device_connect_status_title1);
        deviceConnectStatusTitle2 = findViewById(R.id.homepage_international_device_connect_status_title2);
        deviceWorkStatusImg = findViewById(R.id.homepage_international_device_work_status_img);
        deviceWorkStatusTitle1 = findViewById(R.id.homepage_international_device_work_status_title1);
        deviceWorkStatusTitle2 = findViewById(R.id.homepage_international_device_work_status_title2);
    }

    private void initData() {

        // Handler(Callback) binds to the calling thread's looper; this runs from onCreate, so that
        // is the main looper.
        uiHandler = new Handler(uiHandlerCallback);

        handlerThread = new HandlerThread("HomePageHandlerThread");
        // start() must come before getLooper(), which returns null for a thread that was never
        // started.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper(), threadHandlerCallback);

        languageChangSet();

        // The teeth tab starts in the selected state.
        mLlTeeth.setSelected(true);

        spUtils = new SpUtils(this);
        // A missing key gives an empty string, which WallpaperUtils maps to a resource; the
        // WALLPAPER_CHANGE branch of the receiver repeats this same lookup.
        String wallpaper = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
        mHomepageWallpaper.setBackgroundResource(WallpaperUtils.getSelectWallpaper(wallpaper, false));
        // Needs the views and the default texts to be set first, because the panel methods
        // overwrite some of them.
        initDeviceStatus();
    }

    /**
     * Called at startup and on each LANGUAGE_CHANGE_NOTIFY. It resets only these labels; texts
     * written by deviceOnline and deviceOffline change language at the next status change.
     */
    private void languageChangSet() {
        mHomepageName.setText("BRAND");
        mDeviceUserTv.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Title, this));
        mHomepagePrompt.setText(Strings.getString(R.string.App_Homepage_Prompt, this));
        // The connect prompt is shown in upper case in every language.
        noDeviceTv.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Connect_Title, this).toUpperCase());
        mTvTeeth.setText(Strings.getString(R.string.App_Homepage_Teeth, this));
        mTvUser.setText(Strings.getString(R.string.App_Homepage_User, this));
        deviceStatus.setText(Strings.getString(R.string.App_Device_Online, this));
    }

    /**
     * All clickable views share onClick, which dispatches on the view id; the two camera listeners
     * route device events into uiHandler.
     */
    private void initListener() {
        mLlUser.setOnClickListener(this);
        mHomepageName.setOnClickListener(this);
        mCommonProblemImg.setOnClickListener(this);
        noDeviceTv.setOnClickListener(this);
        deviceStatusRl.setOnClickListener(this);
        CameraManager.getInstance().setOnOfflineListener(this);
        CameraManager.getInstance().setDeviceInfoChange(this);
    }

    private void initDeviceStatus() {
        // Takes only the state at startup; later changes arrive through the observer callbacks
        // below.
        boolean status = CameraManager.getInstance().getDeviceOnlineStatus();
        if (status) {
            deviceOnline();
        } else {
            deviceOffline();
        }
    }

    /**
     * Shows the device panel with defaults: connected over WLAN, a full battery icon and a generic
     * work status. For battery-capable aliases, showElectricity then overwrites the work status
     * from the manager's cached WifiCameraStatusInfo.
     */
    private void deviceOnline() {
        noDeviceRl.setVisibility(View.GONE);
        deviceInfoRl.setVisibility(View.VISIBLE);
        deviceName.setText(getDeviceDisplayName());
        deviceImg.setImageResource(getDeviceImg());
        deviceConnectStatusImg.setImageResource(R.drawable.ic_international_homepage_device_connected);
        deviceConnectStatusTitle1.setText("WLAN");
        deviceConnectStatusTitle2.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Connect, this));
        deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_100);
        deviceWorkStatusTitle1.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Title, this) + ":");
        deviceWorkStatusTitle2.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Work_Status_Title3, this));
        String deviceType = CameraManager.getInstance().getDeviceModelAlias();
        if ("FX".equals(deviceType) || "FA".equals(deviceType) || "FS".equals(deviceType) || "FB".equals(deviceType) | "S9".equals(deviceType) || "S5".equals(deviceType) || "T3".equals(deviceType) || "T8".equals(deviceType)) {
            showElectricity(CameraManager.getInstance().getWifiCameraStatusInfo());
        }
    }

    private void showElectricity(WifiCameraStatusInfo info) {
        // Null info leaves the panel exactly as it was.
        if (info != null) {
            Log.d("DevLog", "电量:" + info.battery + "  充电状态：" + info.isCharge);
            // The title switches to the battery label before the level is checked, so it changes
            // even when no bucket below matches.
            deviceWorkStatusTitle1.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Battery_Title, this) + ":");
            int electricity = info.battery;
            // Only isCharge == 1 counts as charging; any other value goes to the level buckets.
            if (info.isCharge == 1) {
                // While charging, a level of exactly 100 shows the full icon and anything less
                // shows the charging icon; the text is the charging label in both cases.
                if (electricity == 100) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_100);
                } else {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_charing);
                }
                deviceWorkStatusTitle2.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Battery_Charging_Title, this));
            } else {
                // Levels are rounded up to the next tenth, with each upper bound inclusive: a
                // level of 37 meets 30 < 37 <= 40 and shows the 40 icon and "40%", while 10 shows
                // "10%". A level of 0 or below, or above 100, matches no branch, so the icon and
                // percentage from before stay.
                if (0 < electricity && electricity <= 10) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_10);
                    deviceWorkStatusTitle2.setText("10%");
                } else if (10 < electricity && electricity <= 20) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_20);
                    deviceWorkStatusTitle2.setText("20%");
                } else if (20 < electricity && electricity <= 30) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_30);
                    deviceWorkStatusTitle2.setText("30%");
                } else if (30 < electricity && electricity <= 40) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_40);
                    deviceWorkStatusTitle2.setText("40%");
                } else if (40 < electricity && electricity <= 50) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_50);
                    deviceWorkStatusTitle2.setText("50%");
                } else if (50 < electricity && electricity <= 60) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_60);
                    deviceWorkStatusTitle2.setText("60%");
                } else if (60 < electricity && electricity <= 70) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_70);
                    deviceWorkStatusTitle2.setText("70%");
                } else if (70 < electricity && electricity <= 80) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_80);
                    deviceWorkStatusTitle2.setText("80%");
                } else if (80 < electricity && electricity <= 90) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_90);
                    deviceWorkStatusTitle2.setText("90%");
                } else if (90 < electricity && electricity <= 100) {
                    deviceWorkStatusImg.setImageResource(R.drawable.ic_international_battry_100);
                    deviceWorkStatusTitle2.setText("100%");
                }

            }
        }

    }

    /**
     * Mirrors deviceOnline for the disconnected state; deviceName and deviceImg are not reset,
     * since the panel that shows them is hidden.
     */
    private void deviceOffline() {
        deviceInfoRl.setVisibility(View.GONE);
        noDeviceRl.setVisibility(View.VISIBLE);
        deviceConnectStatusImg.setImageResource(R.drawable.ic_international_homepage_device_notconnect);
        deviceConnectStatusTitle1.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Not, this));
        deviceConnectStatusTitle2.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Connect, this));
        deviceWorkStatusImg.setImageResource(R.drawable.ic_international_homepage_device_status_offline);
        deviceWorkStatusTitle1.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Work_Status_Title, this));
        deviceWorkStatusTitle2.setText(Strings.getString(R.string.App_International_Homepage_Device_State_Work_Status_Title2, this));
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the popup rows, because showSettingWindow and
        // showCommonProblem register this activity as their listener.
        switch (v.getId()) {
            case R.id.ll_user_teeth:
                MainFrameHandleInstance.getInstance().showUserActivity(this, false);
                break;
            case R.id.homepage_username:
                showSettingWindow();
                break;
            case R.id.homepage_common_problem:
                showCommonProblem();
                break;
            case R.id.no_device_tv:
            // The connect prompt and the status block both open the camera screen.
            case R.id.device_status_rl:
                MainFrameHandleInstance.getInstance().showCameraShowActivity(this, false, "", false);
                break;
            // This row is in the common-problem popup and only closes it.
            case R.id.homepage_pw_common_problem_rl:
                //常见问题
                mCommonProblemPw.dismiss();
                break;
            // The album row is in the common-problem popup, so that is the window dismissed after
            // starting the album screen.
            case R.id.homepage_pw_album_rl:
                //相册
                MainFrameHandleInstance.getInstance().showAlbumListActivity(this, false);
                mCommonProblemPw.dismiss();
                break;
            // The setting row is in the setting popup, which is dismissed after the settings
            // screen starts.
            case R.id.homepage_pw_setting_rl:
                //设置
                MainFrameHandleInstance.getInstance().showSettingHomepageActivity(this, false);
                mSettingPw.dismiss();
                break;
        }
    }

    /**
     * Every camera callback only posts a message; the view changes happen later in
     * uiHandlerCallback on the main thread.
     */
    @Override
    public void onOfflineListener() {
        uiHandler.sendEmptyMessage(DEVICE_OFFLINE);
    }

    @Override
    public void onUpdataDeviceListener() {
        // A device update and coming online both post DEVICE_ONLINE, which redraws the whole panel
        // with the current alias.
        uiHandler.sendEmptyMessage(DEVICE_ONLINE);
    }

    @Override
    public void onWifiCameraInfoListener(WifiCameraStatusInfo info) {
        // obtainMessage puts the info into msg.obj for the REFLASH_DEVICE_STATUS case.
        uiHandler.sendMessage(uiHandler.obtainMessage(REFLASH_DEVICE_STATUS, info));
    }

    @Override
    public void onOnlineListener() {
        uiHandler.sendEmptyMessage(DEVICE_ONLINE);
    }

    /**
     * Connect errors and the connecting state leave the screen unchanged.
     */
    @Override
    public void onConnectErrorListener(int errorCode) {
    }

    @Override
    public void onConnectingListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens an exit dialog instead of finishing the activity; returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppExitDialog dialog = new AppExitDialog(this, R.style.wdDialog);
            // Outside taps do not close it, so the user must choose inside the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Local broadcasts reach only this app's process; onDestroy unregisters the same receiver
     * instance.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LANGUAGE_CHANGE_NOTIFY");
        filter.addAction("WALLPAPER_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Created when the activity object is built, so it is already non-null when registerReceiver
     * runs from onCreate.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            LogWD.writeMsg(this, 2, "BroadcastReceiver onReceive() action = " + actionStr);
            switch (actionStr) {

                case "LANGUAGE_CHANGE_NOTIFY":
                    languageChangSet();
                    break;

                case "WALLPAPER_CHANGE":
                    // spUtils is set in initData, which runs before registerReceiver, so it is
                    // non-null by the time a broadcast arrives.
                    String wallpaper = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
                    mHomepageWallpaper.setBackgroundResource(WallpaperUtils.getSelectWallpaper(wallpaper, false));
                    break;

            }
        }
    };


    private void homepageSetting() {
        // When the SSID cannot be read, the sentinel is replaced by an empty string before it is
        // passed to caResetPermit.
        String curConSsid = UtilTools.acceptCurrentWifiId(this);
        if ("CANNOT_GET_SSID".equals(curConSsid)) {
            curConSsid = "";
        }
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caResetPermit(curConSsid);

        // The static flag is checked again only while false; once a check succeeds it stays true
        // for the process.
        if (!FunctionSwitch.isCanGetSsid) {
            FunctionSwitch.isCanGetSsid = UtilTools.checkGetSsidConditions(HomePageInternationalActivity.this);
        }
        boolean isLocationEnabled = UtilTools.isLocationEnabled(HomePageInternationalActivity.this);
        String log1 = "当前是否满足获取ssid的条件： " + FunctionSwitch.isCanGetSsid + "  当前gps是否打开: " + isLocationEnabled;
        LogWD.writeMsg(this, 2, log1);
        Log.d("DevLog", log1);
    }

    /**
     * Builds a new popup on every click and anchors its top-left corner at the username view's
     * screen position; with NO_GRAVITY the coordinates are absolute.
     */
    private void showSettingWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homepage_setting, null);
        mSettingPw = new PopupWindow();
        mSettingPw.setContentView(view);
        mSettingPw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSettingPw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout settingRl = view.findViewById(R.id.homepage_pw_setting_rl);
        settingRl.setOnClickListener(this);
        TextView settingTv = view.findViewById(R.id.homepage_pw_setting_tv);
        settingTv.setText(Strings.getString(R.string.App_System_Setting));
        TextView name = view.findViewById(R.id.homepage_pw_username);
        name.setText("BRAND");
        // A background drawable together with outside touch and focus lets a tap outside or the
        // back key dismiss the popup, which then restores the dimming.
        mSettingPw.setBackgroundDrawable(new BitmapDrawable());
        mSettingPw.setOutsideTouchable(true);
        mSettingPw.setFocusable(true);

        int[] location = new int[2];
        mHomepageName.getLocationOnScreen(location);
        mSettingPw.showAtLocation(mHomepageName, Gravity.NO_GRAVITY, location[0], location[1]);
        // Dims the window after showing; the dismiss listener set there undoes it.
        setAlphaChange(mSettingPw);

    }

    private void showCommonProblem() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homepage_problem, null);
        mCommonProblemPw = new PopupWindow();
        mCommonProblemPw.setContentView(view);
        mCommonProblemPw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCommonProblemPw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout commonProblemRl = view.findViewById(R.id.homepage_pw_common_problem_rl);
        commonProblemRl.setOnClickListener(this);
        TextView commonProblemTv = view.findViewById(R.id.homepage_pw_common_problem_tv);
        commonProblemTv.setText(Strings.getString(R.string.App_Help_QA, this));
        TextView name = view.findViewById(R.id.homepage_pw_username);
        name.setText("BRAND");
        RelativeLayout albumRl = view.findViewById(R.id.homepage_pw_album_rl);
        albumRl.setOnClickListener(this);
        TextView albumTv = view.findViewById(R.id.homepage_pw_album_tv);
        albumTv.setText(Strings.getString(R.string.App_File_Save, this));
        mCommonProblemPw.setBackgroundDrawable(new BitmapDrawable());
        mCommonProblemPw.setOutsideTouchable(true);
        mCommonProblemPw.setFocusable(true);

        int[] location = new int[2];
        mCommonProblemImg.getLocationOnScreen(location);
        // Shifted 130dp to the left of the icon so the popup opens toward the screen: an icon at x
        // = 900px on a density-3 screen gives 900 - 390 = 510px.
        mCommonProblemPw.showAtLocation(mCommonProblemImg, Gravity.NO_GRAVITY, location[0] - UtilTools.dp2px(this, 130), location[1]);
        setAlphaChange(mCommonProblemPw);
    }

    // 设置屏幕背景透明度
    private void setAlphaChange(PopupWindow pw) {
        // 设置背景颜色变暗
        backgroundAlpha(0.5f);
        // 添加pop窗口关闭事件
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changing alpha on the whole window dims the activity behind the popup; 0.5 halves its
        // opacity and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Maps the camera alias to a label, mostly a localized category plus a model suffix. An
     * unknown or null alias reaches the final else, which repeats the label of an earlier branch.
     */
    private String getDeviceDisplayName() {
        String deviceType = CameraManager.getInstance().getDeviceModelAlias();
        if ("C3".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " " + "C3 Pro";
        } else if ("FX".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " " + "FIND X";
        } else if ("T12".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T12 Pro";
        } else if ("T11".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T11 Pro";
        } else if ("T12PLUS".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T12 Plus";
        } else if ("T11PRO+".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T11 Pro+";
        } else if ("T10PRO".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T10 Pro";
        } else if ("T15PRO".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T15 Pro";
        } else if ("T20".equals(deviceType)) {
            // This alias gets a fixed text with no localized category.
            return " " + "Scaler" + " ";
        } else if ("FA".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " " + "FIND A Pro";
        } else if ("FS".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " " + "FIND S";
        } else if ("FB".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " " + "FIND B";
        } else if ("T13".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T13 Pro";
        } else if ("S9".equals(deviceType)) {
            // Both of these aliases share one category string and differ only in the suffix.
            return Strings.getString(R.string.App_Device_Ear_S9, this) + " S9";
        } else if ("S5".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Ear_S9, this) + " S5";

        } else if ("C2".equals(deviceType)) {

            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C2";
        } else if ("C2-B".equals(deviceType)) {

            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C2-B";

        } else if ("T3".equals(deviceType) || "T8".equals(deviceType)) {
            // Fixed English text that does not follow the app language.
            return "Oral camera";

        } else if ("C6".equals(deviceType)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C6";

        } else {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " " + "T12 Pro";
        }
    }

    /**
     * Runs parallel to getDeviceDisplayName, so an alias added to one should be added to the
     * other; unknown aliases fall back to the same image as an earlier branch.
     */
    private int getDeviceImg() {
        String deviceType = CameraManager.getInstance().getDeviceModelAlias();
        if ("C3".equals(deviceType)) {
            return R.drawable.ic_punching_teeth_icon_home_c3;
        } else if ("FX".equals(deviceType)) {
            return R.drawable.ic_era_mirror_icon_home_fx;
        } else if ("T12".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t12;
        } else if ("T11".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home;
        } else if ("T12PLUS".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t12plus;
        } else if ("T11PRO+".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t11pro_plus;
        } else if ("T10PRO".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t10pro;
        } else if ("T15PRO".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t15pro;
        } else if ("T20".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t20;
        } else if ("FA".equals(deviceType)) {
            return R.drawable.ic_era_mirror_icon_home_fa;
        } else if ("FS".equals(deviceType)) {
            return R.drawable.ic_era_mirror_icon_home_fs;
        } else if ("FB".equals(deviceType)) {
            return R.drawable.ic_era_mirror_icon_home_fb;
        } else if ("T13".equals(deviceType)) {
            return R.drawable.ic_teeth_icon_home_t13;
        } else if ("S9".equals(deviceType) || "S5".equals(deviceType)) {
            return R.drawable.ic_era_mirror_icon_home_s9;
        } else if ("C2".equals(deviceType)) {

            return R.drawable.ic_punching_teeth_icon_home_c2;
        } else if ("C2-B".equals(deviceType)) {

            return R.drawable.ic_punching_teeth_icon_home_c2_b;

        } else if ("T3".equals(deviceType) || "T8".equals(deviceType)) {
            return R.drawable.ic_toothbrush_t3_t8;

        } else if ("C6".equals(deviceType)) {

            return R.drawable.ic_punching_teeth_icon_home_c6;
        } else {
            return R.drawable.ic_teeth_icon_home_t12;
        }
    }
}
