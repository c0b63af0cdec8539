/*
 * Runs the screen that guides the phone onto a device's Wi-Fi hotspot and, when started for
 * binding, saves a record of that device. onCreate reads the model and the bind flag from the
 * intent, fills model-specific texts and images, and registers listeners. It then posts
 * START_CONNECT_DEVICE, so each later decision runs on the main thread through mHandler, which IP
 * changes, online callbacks and dialog presses also feed. Binding runs on a worker thread. Steps
 * that need the app in the foreground are recorded in isNeedBind, isNeedJump and isGetSsidError
 * and replayed in onForeground.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

import java.util.List;

/**
 * 用于设备开机初始化界面和连接wifi界面
 */
public class DeviceInitConnectingActivity extends BaseActivity implements View.OnClickListener, IpListenerDelagate, CameraEventObserver.OnAcceptFwInfoListener, WDApplication.BackgroundOrForegroundListener, CameraEventObserver.OfflineListener{

    //这里是用于初始化界面
    protected TextView mTitle, mFileTv, mDeviceInitTip1, mDeviceInitTip2, mDeviceInitTip3, mDeviceInitBtn, mDeviceInitHelp;
    /**
     * Panel for the initialising and error states; showWiFiConnect and deviceInitHandler switch it
     * and mDeviceWiFiRl as a pair, one shown and the other hidden.
     */
    protected RelativeLayout mDeviceInitRl;
    protected ImageView mBack, mSetting, mInitBg;

    //这里绑定wifi界面
    protected TextView mDeviceWiFITitle, mDeviceWiFiTip, mDeviceWiFiTip2, mDeviceWiFiBtn, mDeviceWiFiHelp, mConnecting, mConnectingTip;
    /**
     * Panel with the Wi-Fi instructions. showWiFiConnect makes it visible and hides mDeviceInitRl
     * and the settings icon; deviceInitHandler and initDevice hide it again.
     */
    protected RelativeLayout mDeviceWiFiRl;
    /**
     * Instruction image, chosen in initData from the model and the current UI language.
     */
    protected ImageView mDeviceWiFiTipImg;

    /**
     * Loading layout for binding. deviceBindLoading shows it and hides mDeviceInitView;
     * deviceInitConnectView does the reverse, so the two are never both visible after either call.
     */
    private LinearLayout mBindDeviceLl;
    private ScrollView mDeviceInitView;

    /**
     * Read from the NEED_BIND_DEVICE_TAG extra. True sends initDevice and GO_CAMERA_SHOW down the
     * binding branch; the default false only connects and opens the camera page.
     */
    private boolean isNeedBindDevice = false;
    /**
     * Intent extra key that callers use to ask for the binding flow.
     */
    public final static String NEED_BIND_DEVICE_TAG = "NEED_BIND_DEVICE_TAG";

    /**
     * Set when bindDeviceRecord cannot read the SSID while the app is in the background;
     * onForeground clears it and restarts binding.
     */
    private boolean isNeedBind = false;
    /**
     * Set by goCameraShowActivity when the jump cannot happen in the background; onForeground
     * clears it and tries the jump again.
     */
    private boolean isNeedJump = false;
    /**
     * Set by initDevice when the SSID could not be read in the background during binding.
     * START_CONNECT_DEVICE, bindDeviceEnd and onForeground clear it, and onForeground then reposts
     * START_CONNECT_DEVICE.
     */
    private boolean isGetSsidError = false;

    /**
     * Model from the "model" extra, possibly null. Every comparison is written as
     * literal.equals(model), so a null or unknown model falls through to the default branch of
     * each chain.
     */
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there needs it.
        setContentView(R.layout.activity_devcie_init);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        // Both extras are read before initData, because initData branches on model.
        isNeedBindDevice = getIntent().getBooleanExtra(NEED_BIND_DEVICE_TAG, false);
        model = getIntent().getStringExtra("model");
        getIntent().setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Order matters: views are found, then filled, then listeners attached, so no callback
        // reaches a field that is still null.
        initView();
        initData();
        initListener();
        registerReceiver();
        // Posted rather than called directly, so the first initDevice runs on a later loop pass
        // after onCreate has finished.
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity  onDestroy()");
        // Undoes each registration made in registerReceiver and initListener, so the shared
        // singletons stop calling back into a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        IpChangManager.getInstance().removerWifiChangeListener(this);
        CameraManager.getInstance().removeEventObserverListenser(1, this);
        CameraManager.getInstance().removeEventObserverListenser(12, this);
        WDApplication.getInstance().removeBackgroundOrForegroundListener(this);
        // Drops pending messages, including a delayed GO_CAMERA_SHOW, so no handler case runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Binds every view field. It must run before initData and initListener, which dereference
     * these fields.
     */
    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mSetting = findViewById(R.id.app_topbar_right_image);

        mDeviceInitRl = findViewById(R.id.device_init_rl);
        mFileTv = findViewById(R.id.device_init_file_tv);
        mDeviceInitTip1 = findViewById(R.id.device_init_tip1);
        mDeviceInitTip2 = findViewById(R.id.device_init_tip2);
        mDeviceInitTip3 = findViewById(R.id.device_init_tip3);
        mDeviceInitBtn = findViewById(R.id.device_init_btn);
        mDeviceInitHelp = findViewById(R.id.device_init_btn_help);
        mInitBg = findViewById(R.id.device_init_bg);

        mDeviceWiFiRl = findViewById(R.id.device_wifi_setting_rl);
        mDeviceWiFITitle = findViewById(R.id.device_wifi_setting_title);
        mDeviceWiFiTip = findViewById(R.id.device_wifi_setting_tip);
        mDeviceWiFiTipImg = findViewById(R.id.device_wifi_setting_iv);
        mDeviceWiFiTip2 = findViewById(R.id.device_wifi_setting_tip2);
        mDeviceWiFiBtn = findViewById(R.id.device_wifi_setting_btn);
        mDeviceWiFiHelp = findViewById(R.id.device_wifi_setting_help);
        mConnecting = findViewById(R.id.connect_progress_tv);
        mConnectingTip = findViewById(R.id.connect_progress_tip);

        mBindDeviceLl = findViewById(R.id.bind_device_loading_ll);
        mDeviceInitView = findViewById(R.id.device_connect_view);
    }

    /**
     * The title choice here matches deviceInitConnectView. Change both together or the title will
     * switch when that method runs.
     */
    private void initData(){
        if ("C3".equals(model) || "C2".equals(model) || "C2-B".equals(model) || "C6".equals(model)) {
            mTitle.setText(Strings.getString(R.string.App_Device_Punching_Teeth, this));
        } else if ("FX".equals(model)){
            mTitle.setText(Strings.getString(R.string.App_Device_Ear_Picking_Stick, this));
        } else if ("FS".equals(model) || "FA".equals(model) || "FB".equals(model)){
            mTitle.setText(Strings.getString(R.string.App_Ear_Mirror_Title, this));
        } else if ("S9".equals(model) || "S5".equals(model)){
            mTitle.setText(Strings.getString(R.string.App_Device_Ear_S9, this));
        } else if ("T3".equals(model) || "T8".equals(model)) {
            mTitle.setText("声波牙刷");
        } else {
            mTitle.setText(Strings.getString(R.string.App_Device_Teeth, this));
        }
        // Size 18 in scaled pixels, the TextView default unit for setTextSize(float).
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mSetting.setImageResource(R.drawable.ic_setting_icon);
        mSetting.setVisibility(View.VISIBLE);

        mFileTv.setText(Strings.getString(R.string.App_File_Save, this));
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, this));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, this));
        // Shows the SSID last stored in FunctionSwitch.mCurrentDeviceSsid, which bindDeviceEnd
        // updates.
        mDeviceInitTip3.setText(FunctionSwitch.mCurrentDeviceSsid);
        mDeviceInitBtn.setText(Strings.getString(R.string.App_Goto_WifiSetting_Now, this));
        mDeviceInitHelp.setText(Strings.getString(R.string.App_Help, this));

        mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_WiFi_Title, this));
        mDeviceWiFiTip2.setText(Strings.getString(R.string.Device_Init_WiFi_Tip3, this));
        mDeviceWiFiBtn.setText(Strings.getString(R.string.Device_Init_WiFi_Connect, this));
        mDeviceWiFiHelp.setText(Strings.getString(R.string.App_Help, this));
        mConnecting.setText(Strings.getString(R.string.Device_Connecting, this));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, this));
        // The English image is the default; Simplified or Traditional Chinese replaces it. The
        // model chain below can override both.
        mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en);
        if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect);
        }

        //以下做多余的页面拆分
        if ("T12".equals(model)) {
            // Per-model overrides. Models not listed keep the generic image. For FB, S9, S5 and
            // T13 only "schinese" picks the Chinese image; "tchinese" keeps the English one.
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t12);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t12);
            }
        } else if ("C3".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c3);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c3);
            }
        } else if ("FX".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fx);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fx);
            }
        } else if ("T12PLUS".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t12plus);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t12plus);
            }
        } else if ("T11PRO+".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t11pro_plus);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t11pro_plus);
            }
        } else if ("T10PRO".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t10pro);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t10pro);
            }
        } else if ("FA".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fa);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fa);
            }
        } else if ("FS".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fs);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fs);
            }
        } else if ("FB".equals(model) || "S9".equals(model) || "S5".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fb);
            if ("schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fb);
            }
        } else if ("T13".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t13);
            if ("schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t13);
            }
        } else if ("C2".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c2);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c2);
            }
        } else if ("C2-B".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c2_b);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c2_b);
            }
        } else if ("T8".equals(model) || "T3".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t3_t8);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t3_t8);
            }
        } else if ("C6".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c6);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c6);
            }
        } else if ("T15PRO".equals(model)) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t15pro);
            if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t15pro);
            }
        }


        // Two colour spans, used below to colour the instruction text in three runs.
        ForegroundColorSpan orange = new ForegroundColorSpan(getResources().getColor(R.color.apptakeaction));
        ForegroundColorSpan gray = new ForegroundColorSpan(getResources().getColor(R.color.apptextblack2));
        // The final text is tip1 + tip2 + tip3, where tip2 is the hotspot name pattern the user
        // should pick.
        String tip1 = Strings.getString(R.string.Device_Init_WiFi_Tip, this);
        String tip2 = Strings.getString(R.string.Device_WiFi_Name, this);
        String tip3 = Strings.getString(R.string.Device_Init_WiFi_Tip2, this);

        // Replaces tip2 per model. Some models take a localized string, others a fixed literal;
        // unlisted models keep Device_WiFi_Name.
        if ("T12".equals(model)) {
            tip2 = Strings.getString(R.string.Device_WiFi_Name_T12, this);
        } else if ("C3".equals(model)) {
            tip2 = Strings.getString(R.string.Device_WiFi_Name_C3, this);
        } else if ("FX".equals(model)) {
            tip2 = Strings.getString(R.string.Device_WiFi_Name_Fx, this);
        } else if ("T12PLUS".equals(model)) {
            tip2 = "SUNUO-T12 Plus-XXX";
        } else if ("T11PRO+".equals(model)) {
            tip2 = "SUNUO-T11 Pro+-XXX";
        } else if ("T10PRO".equals(model)) {
            tip2 = "SUNUO-T10 Pro-XXX";
        } else if ("FA".equals(model)) {
            tip2 = "SUNUO-FA Pro-XXXX";
        } else if ("FS".equals(model)) {
            tip2 = "SUNUO-FS-XXXX";
        } else if ("FB".equals(model) || "S9".equals(model) || "S5".equals(model)) {
            tip2 = "SUNUO-XXXX";
        } else if ("T13".equals(model)) {
            tip2 = "SUNUO-T13 Pro-XXXX";
        } else if ("C2".equals(model)) {
            tip2 = "SUNUO-C2-XXXX";
        } else if ("C2-B".equals(model)) {
            tip2 = "SUNUO-C2-B-XXXX";
        } else if ("T8".equals(model) || "T3".equals(model)) {
            tip2 = "SUNUO-Oral camera-XXXX";
        } else if ("C6".equals(model)) {
            tip2 = "SUNUO-C6-XXXX";
        } else if ("T15PRO".equals(model)) {
            tip2 = "SUNUO-T15Pro-XXXX";
        }

        // The spans are set on a copy of the concatenated text. Offsets come from the three string
        // lengths, so they stay correct for any language.
        mDeviceWiFiTip.setText(tip1 + tip2 + tip3);
        // Example: lengths 10, 14 and 5 give gray 0–10, orange 10–24 and gray 24–29, covering the
        // whole 29-character text.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mDeviceWiFiTip.getText().toString());
        spannableString.setSpan(gray, 0, tip1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(orange, tip1.length(), tip1.length() + tip2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // CharacterStyle.wrap makes a new span object. Setting the same gray instance twice would
        // only move its first range instead of adding a second one.
        spannableString.setSpan(CharacterStyle.wrap(gray), tip1.length() + tip2.length(), tip1.length() + tip2.length() + tip3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDeviceWiFiTip.setText(spannableString);
    }

    /**
     * All clicks go to onClick. IP changes arrive at onIpChangeListener or onEmptyIpListener,
     * device events go through the CameraManager listener, and app visibility changes go to
     * onBackground and onForeground. onDestroy removes each of these.
     */
    private void initListener(){
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mFileTv.setOnClickListener(this);
        mDeviceInitBtn.setOnClickListener(this);
        mDeviceWiFiBtn.setOnClickListener(this);
        mDeviceInitHelp.setOnClickListener(this);
        mDeviceWiFiHelp.setOnClickListener(this);
        IpChangManager.getInstance().addWifiChangeListener(this);
        CameraManager.getInstance().setOnOfflineListener(this);
        WDApplication.getInstance().setBackgroundOrForegroundListener(this);
    }

    /**
     * Chooses what to show for the current device status. Online with a readable SSID that is
     * already bound shows the Wi-Fi panel. Otherwise: online schedules GO_CAMERA_SHOW; offline in
     * binding either waits on a device hotspot or shows the Wi-Fi panel.
     */
    private void initDevice() {
        LogWD.writeMsg(this, 8, "initDevice  start");
        Log.d("devlog","当前是否能获取到ssid : " + FunctionSwitch.isCanGetSsid);
        // All three conditions must hold. isCanGetSsid false skips this path even when the device
        // is online, because the SSID lookup would be meaningless.
        if (CameraManager.getInstance().getDeviceOnlineStatus() && FunctionSwitch.isCanGetSsid && (DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromSsid(UtilTools.acceptCurrentWifiId(this)) != null)) {
            deviceInitHandler();
            showWiFiConnect();
            return;
        }
        // Restores the normal title and content view and hides the Wi-Fi panel before the branches
        // below decide what to show.
        deviceInitConnectView();
        mDeviceWiFiRl.setVisibility(View.GONE);
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            //表示当前设备处于在线状态
            LogWD.writeMsg(this, 8, "initDevice  设备已在线 ");
            if (isNeedBindDevice) {
                //走的绑定流程
                LogWD.writeMsg(this, 8, "initDevice  设备已在线 绑定流程  显示绑定view");
                deviceBindLoading();
            }
            // The 500 ms delay lets onOnlineListener, which removes and reposts GO_CAMERA_SHOW,
            // collapse with this message into one pending run.
            mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 500);
        } else {
            //设备当前处于不在线的状态
            LogWD.writeMsg(this, 8, "initDevice  设备不在线");
            // Read again here instead of reused from the check above, because the offline branch
            // needs the raw value, including empty or "CANNOT_GET_SSID".
            String ssid = UtilTools.acceptCurrentWifiId(this);
            Log.d("devlog","initDevice  获取当前ssid:" + ssid);
            LogWD.writeMsg(this, 8, "initDevice  获取当前ssid:"+ ssid);
            if (isNeedBindDevice) {
                LogWD.writeMsg(this, 8, "initDevice  设备不在线  绑定流程");
                //走的绑定流程
                if (ssid.contains(Constant.CONNECT_WIFI_KEY1) || ssid.contains(Constant.CONNECT_WIFI_KEY2)) {
                    LogWD.writeMsg(this, 8, "initDevice  设备不在线  绑定流程  当前ssid是设备的ssid  等待上线");
                    //当前手机连接的时设备类型的ssid,等待上线
                    //显示正在连接loadingview
                    deviceBindLoading();
                } else {
                    //当前手机连接的ssid并不是设备类型的ssid， 显示
                    LogWD.writeMsg(this, 8, "initDevice  设备不在线  绑定流程  当前ssid不是设备ssid  提示用户未连接");
                    deviceInitHandler();
                    showWiFiConnect();
                    // Only a background read that came back empty or equal to "CANNOT_GET_SSID" is
                    // marked for a retry. A foreground failure just leaves the Wi-Fi panel on
                    // screen.
                    if (!WDApplication.getInstance().isCurrentIsStart() && (TextUtils.isEmpty(ssid) || "CANNOT_GET_SSID".equals(ssid))) {
                        LogWD.writeMsg(this, 8, "当前后台获取ssid失败 等待前台重试 ssid: " + ssid);
                        isGetSsidError = true;
                    }
                }
            }
        }
    }


    /**
     * Message codes for mHandler. They share one switch with GeneralDialog.GENERAL_DIALOG_OK, and
     * Java rejects duplicate case labels, so they must differ from that value.
     */
    private static final int CANNOT_GET_SSID = 10;
    private static final int START_CONNECT_DEVICE = 11;
    private static final int GO_CAMERA_SHOW = 12;
    private static final int IP_IS_NULL = 13;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * is bound to the main looper. dispatchMessage is overridden, so every message, including
     * those from GeneralDialog, is handled here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                // This handler is also passed to GeneralDialog in showGoSettingPermissionDialog.
                case GeneralDialog.GENERAL_DIALOG_OK:
                    goSettingPermission();
                    break;
                case CANNOT_GET_SSID:
                    // Shows the error panel; during binding the Wi-Fi instructions replace it.
                    deviceInitHandler();
                    if (isNeedBindDevice) {
                        showWiFiConnect();
                    }
                    break;
                case START_CONNECT_DEVICE:
                    // Cleared before initDevice so that it only stays true if this run fails again
                    // in the background.
                    isGetSsidError = false;
                    initDevice();
                    break;
                case GO_CAMERA_SHOW:
                    LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 进入图像页处理");
                    //判断是否是绑定流程
                    if (isNeedBindDevice) {
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 绑定设备");
                        // The loading view is shown again because this message can arrive from
                        // onOnlineListener without initDevice having run first.
                        deviceBindLoading();
                        // Binding runs off the main thread; bindForReception checks online status
                        // again when its thread starts.
                        bindForReception();
                    } else {
                        //判断当前连接的wifi的ssid是否等于mCurrentDeviceSsid
                        String ssid = UtilTools.acceptCurrentWifiId(DeviceInitConnectingActivity.this);
                        // Outside binding, the camera page opens only if the phone is still on the
                        // SSID remembered in FunctionSwitch; any other network shows the error
                        // panel.
                        if (FunctionSwitch.mCurrentDeviceSsid.equals(ssid)) {
                            LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配成功");
                            MainFrameHandleInstance.getInstance().showCameraShowActivity(DeviceInitConnectingActivity.this, true, model, false);
                        } else {
                            //当前手机连接的ssid并不是设备类型的ssid， 显示
                            LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配失败");
                            deviceInitHandler();
                        }
                    }
                    break;
                case IP_IS_NULL:
                    // With no IP, the content view comes back and the error panel is shown, which
                    // also hides the Wi-Fi panel.
                    deviceInitConnectView();
                    deviceInitHandler();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity finish");
                // Only finishes this screen; pending messages are removed in onDestroy.
                finish();
                break;
            case R.id.app_topbar_right_image:
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(this, false);
                break;
            case R.id.device_init_btn_help:
            case R.id.device_wifi_setting_help:
                showHelpDialog();
                break;
            case R.id.device_init_file_tv:
                // Opens the album only after checking storage permission, through the guide or
                // settings flow if needed.
                checkPermission();
                break;
            case R.id.device_init_btn:
                // Switches to the Wi-Fi instructions panel; opening system settings happens only
                // from device_wifi_setting_btn.
                showWiFiConnect();
                break;
            case R.id.device_wifi_setting_btn:
                LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity  去wifi连接页面");
                // If no activity handles ACTION_PICK_WIFI_NETWORK, startActivity throws
                // ActivityNotFoundException, and the general settings screen opens instead.
                try {
                    Intent intentWifi = new Intent();
                    intentWifi.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(intentWifi);
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
        }
    }

    @Override
    public void onIpChangeListener(String lastIp, String currentIP) {
        // Remove-then-send collapses quick successive IP changes into one pending
        // START_CONNECT_DEVICE. The IP values themselves are not used.
        mHandler.removeMessages(START_CONNECT_DEVICE);
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    @Override
    public void onEmptyIpListener() {
        // Same collapsing as above, so repeated empty-IP events produce one IP_IS_NULL.
        mHandler.removeMessages(IP_IS_NULL);
        mHandler.sendEmptyMessage(IP_IS_NULL);
    }

    private void showWiFiConnect(){
        // The settings icon is hidden together with the init panel and stays hidden until the
        // screen is recreated.
        mDeviceWiFiRl.setVisibility(View.VISIBLE);
        mDeviceInitRl.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
    }

    private void showHelpDialog() {
        DeviceInitHelpDialog helpDialog = new DeviceInitHelpDialog(this);
        // Neither the back key nor an outside tap closes the dialog.
        helpDialog.setCancelable(false);
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.show();
    }

    /**
     * Error state: shows the retry hint, SSID, button and help link. The model chain swaps the
     * generic error background for a model-specific one; unlisted models keep the generic one.
     */
    private void deviceInitHandler(){
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing_Please, this));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip2, this));
        mDeviceInitTip3.setVisibility(View.VISIBLE);
        mDeviceInitBtn.setVisibility(View.VISIBLE);
        mDeviceInitHelp.setVisibility(View.VISIBLE);
        mInitBg.setImageResource(R.drawable.ic_device_init_error_bg);
        //以下做多余的页面拆分
        if ("T12".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t12);
        } else if ("C3".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c3);
        } else if ("FX".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fx);
        } else if ("T12PLUS".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t12plus);
        } else if ("T11PRO+".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t11pro_plus);
        } else if ("T10PRO".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t10);
        } else if ("FA".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fa);
        } else if ("FS".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fs);
        } else if ("FB".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fb);
        } else if ("T13".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t13);
        } else if ("S9".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_s9);
        } else if ("S5".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_s5);
        } else if ("C2".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c2);
        } else if ("C2-B".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c2_b);
        } else if ("T8".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t8);
        } else if ("T3".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t3);
        } else if ("C6".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c6);
        } else if ("T15PRO".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t15pro);
        }
    }

    private void deviceInitingHandler(){
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, this));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, this));
        mDeviceInitTip3.setVisibility(View.GONE);
        mDeviceInitBtn.setVisibility(View.GONE);
        mDeviceInitHelp.setVisibility(View.GONE);
        mInitBg.setImageResource(R.drawable.ic_device_init_bg);
        //以下做多余的页面拆分
        if ("T12".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t12);
        } else if ("C3".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_c3);
        } else if ("FX".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_fx);
        } else if ("T12PLUS".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t12plus);
        } else if ("T11PRO+".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t11pro_plus);
        } else if ("T10PRO".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t10);
        } else if ("FA".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_fa);
        } else if ("FS".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_fs);
        } else if ("FB".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_fb);
        } else if ("T13".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t13);
        } else if ("S9".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_s9);
        } else if ("S5".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_s5);
        } else if ("C2".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_c2);
        } else if ("C2-B".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_c2_b);
        } else if ("T8".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t8);
        } else if ("T3".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t3);
        } else if ("C6".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_c6);
        } else if ("T15PRO".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_t15pro);
        }
    }

    private void deviceBindLoading(){
        // Replaces the title with the binding text; deviceInitConnectView restores the model
        // title.
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, this));
        mBindDeviceLl.setVisibility(View.VISIBLE);
        mDeviceInitView.setVisibility(View.GONE);
    }

    private void deviceInitConnectView() {
        // Same title mapping as initData; it restores the title after deviceBindLoading changed
        // it.
        if ("C3".equals(model) || "C2".equals(model) || "C2-B".equals(model) || "C6".equals(model)) {
            mTitle.setText(Strings.getString(R.string.App_Device_Punching_Teeth, this));
        } else if ("FX".equals(model)){
            mTitle.setText(Strings.getString(R.string.App_Device_Ear_Picking_Stick, this));
        }  else if ("FS".equals(model) || "FA".equals(model) || "FB".equals(model)){
            mTitle.setText(Strings.getString(R.string.App_Ear_Mirror_Title, this));
        } else if ("S9".equals(model) || "S5".equals(model)){
            mTitle.setText(Strings.getString(R.string.App_Device_Ear_S9, this));
        } else if ("T3".equals(model) || "T8".equals(model)) {
            mTitle.setText("声波牙刷");
        } else {
            mTitle.setText(Strings.getString(R.string.App_Device_Teeth, this));
        }
        mBindDeviceLl.setVisibility(View.GONE);
        mDeviceInitView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts arrive. The matching unregister is
     * in onDestroy.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        intentFilter.addAction("DEVICE_FIND");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Receives the four actions registered above on the main thread and logs each action.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "BroadcastReceiver onReceive() action = " + action);
            switch (action) {
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    break;
            }
        }
    };

    //设备上线的回调
    @Override
    public void onOnlineListener() {
        Log.d("devlog", "回调接收  绑定流程  上线");
        // Remove-then-send keeps at most one GO_CAMERA_SHOW pending, whether it came from
        // initDevice's delayed post or from repeated online callbacks.
        mHandler.removeMessages(GO_CAMERA_SHOW);
        mHandler.sendEmptyMessage(GO_CAMERA_SHOW);
    }

    /**
     * SSID captured for the current binding. The firmware callback stores it in the record, and
     * bindDeviceEnd copies it into FunctionSwitch.mCurrentDeviceSsid.
     */
    private String bindSsid = "";

    /**
     * Runs on the thread started by bindForReception. The result reaches bindDeviceEnd either
     * directly or through onOnAcceptFwInfoListener after CameraManager.acceptFwInfo.
     */
    private void bindDeviceRecord() {
        //绑定数据流程逻辑
        //首先先查询当前手机连接的设备ssid是否有绑定记录，即是否属于历史记录,如过属于历史记录则直接连接上设备，走后面流程，
        //如果不属于，则进行callfwinfo操作
        Log.d("devlog", "开始走绑定流程");
        LogWD.writeMsg(this, 8, "开始绑定流程");
        if (FunctionSwitch.isCanGetSsid) {
            // Read on the worker thread at binding time, because the network can have changed
            // since initDevice.
            bindSsid = UtilTools.acceptCurrentWifiId(this);
            Log.d("devlog", "bindSsid:" + bindSsid);
            if ("CANNOT_GET_SSID".equals(bindSsid) || TextUtils.isEmpty(bindSsid)) {
                LogWD.writeMsg(this, 8, "获取ssid 失败  绑定失败 ");
                Log.d("devlog", "获取ssid 失败  绑定失败");
                // In the background the failure is deferred: isNeedBind makes onForeground start
                // binding again, and nothing is saved.
                if (!WDApplication.getInstance().isCurrentIsStart()) {
                    LogWD.writeMsg(this, 8, "绑定失败  当前在后台 等待前台再次绑定");
                    Log.d("devlog", "绑定失败  当前在后台 等待前台再次绑定");
                    isNeedBind = true;
                    return;
                }
                LogWD.writeMsg(this, 8, "绑定失败  当前在前台 直接做绑定失败处理");
                Log.d("devlog", "绑定失败  当前在前台 直接做绑定失败处理");
                // In the foreground a failure is final. The current SSID is cleared, the failure
                // flag is set and the end broadcast is sent. goCameraShowActivity then jumps only
                // if the device is still online.
                FunctionSwitch.mCurrentDeviceSsid = "";
                FunctionSwitch.isBindFaild = true;
                MainFrameHandleInstance.getInstance().sendBindDeviceEndBoradcastNotify();
                goCameraShowActivity();
                return;
            }
        } else {
            // When the SSID cannot be read, a fixed literal is used; the check just below
            // recognises that same literal.
            bindSsid = "SUNUO-T11 Pro-XXXX";
        }
        // With the fixed literal no per-SSID lookup is possible, so all records decide. If none
        // exists, or none has alias "T11", firmware info is fetched and a record saved; otherwise
        // binding ends without a new record.
        if ("SUNUO-T11 Pro-XXXX".equals(bindSsid)) {
            List<UserDeviceInfoBean> list = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptAllBindingDevice();
            // Example: records [C3, T11] make checkDeviceModel false, so binding ends; [C3] alone
            // makes it true, so acceptFwInfo runs.
            if (list == null || list.size() == 0 || checkDeviceModel(list)) {
                //走callfwinfo
                CameraManager.getInstance().acceptFwInfo(this);
            } else {
                //绑定结束
                bindDeviceEnd();
            }
            return;
        }
        // An existing record for this SSID means the device is already bound, so binding ends
        // without saving. Otherwise the firmware request leads to a new record.
        boolean isBind = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromSsid(bindSsid) != null;
        LogWD.writeMsg(this, 2,  "判断当前设备ssid :" + bindSsid + " 是否有绑定记录 " + isBind);
        if (!isBind) {
            CameraManager.getInstance().acceptFwInfo(this);
        } else {
            //绑定结束
            bindDeviceEnd();
        }
    }

    //callfwinfo的回调
    @Override
    public void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo cameraFirmInfo) {
        // Builds and saves a record even when the request failed. In that case SN, product name
        // and firmware version are stored as empty strings; type, SSID, alias and name are filled
        // either way.
        UserDeviceInfoBean info = new UserDeviceInfoBean();
        int deviceType = getDeviceType();
        info.setmDeviceType(deviceType);
        info.setmDeviceSsid(bindSsid);
        info.setmDeviceSn(isSuccess ? cameraFirmInfo.getSn() : "");
        info.setmModleName(isSuccess ? cameraFirmInfo.getProduct() : "");
        info.setmDeviceFirmwareVersion(isSuccess ? cameraFirmInfo.getVersion() : "");
        // When the camera reports alias "T3" but this screen was opened for T8 or T3, the screen's
        // model is stored. Example: model "T8" with camera alias "T3" saves alias "T8".
        if ("T3".equals(CameraManager.getInstance().getDeviceModelAlias()) && ("T8".equals(model) || "T3".equals(model))) {
            info.setmDeviceModelAlias(model);
        } else {
            info.setmDeviceModelAlias(CameraManager.getInstance().getDeviceModelAlias());
        }
        info.setmDisplayName(getDeviceDisplayName());
        // Stores the current wall-clock time in milliseconds.
        info.setmDeviceOnlineTime(System.currentTimeMillis());
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(info);
        // The new record also becomes the selected device before the end broadcast and the jump.
        FunctionSwitch.selectDeviceInfoBean = info;
        //绑定完成
        bindDeviceEnd();
    }

    //获取设备类型
    //1: T系列, 2: C系列, 3: FS系列, 4: T8/T3系列
    private int getDeviceType(){
        // Decides from the camera-reported alias, not from model. Any alias not listed, including
        // T11, T12 and null, gives 1.
        String alise = CameraManager.getInstance().getDeviceModelAlias();
        //C2 C2-B C3和C6都属于C系列
        if ("C3".equals(alise) || "C2".equals(alise) || "C2-B".equals(alise) || "C6".equals(alise)) {
            return 2;
        } else if ("FX".equals(alise) || "FA".equals(alise) || "FS".equals(alise) || "FB".equals(alise) || "S9".equals(alise) || "S5".equals(alise)){
            return 3;
        } else if ("T3".equals(alise) || "T8".equals(alise)) {
            return 4;
        }
        return 1;
    }

    //获取设备名字
    private String getDeviceDisplayName(){
        // Builds the name from the camera alias plus a model suffix. Only alias "T3" also reads
        // model, to pick the T8 name. Any unlisted alias, including null, falls back to the T12
        // Pro name.
        String alise = CameraManager.getInstance().getDeviceModelAlias();
        if ("C3".equals(alise)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C3 Pro";
        } else if ("FX".equals(alise)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " FIND X";
        } else if ("T12".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T12 Pro";
        } else if ("T11".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T11 Pro";
        } else if ("T12PLUS".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T12 Plus";
        } else if ("T11PRO+".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T11 Pro+";
        } else if ("T10PRO".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T10 Pro";
        } else if ("FA".equals(alise)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " FIND A Pro";
        } else if ("FS".equals(alise)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " FIND S";
        } else if ("FB".equals(alise)) {
            return Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this) + " FIND B";
        } else if ("T13".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T13 Pro";
        } else if ("T15PRO".equals(alise)) {
            return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T15 Pro";
        } else if ("S9".equals(alise)) {
            return Strings.getString(R.string.App_Device_Ear_S9, this) + " S9";
        } else if ("S5".equals(alise)) {
            return Strings.getString(R.string.App_Device_Ear_S9, this) + " S5";
        } else if ("C2".equals(alise)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C2";
        } else if ("C2-B".equals(alise)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C2-B";
        } else if ("T3".equals(alise)) {
            if ("T8".equals(model)) {
                return " 声波牙刷 T8 Pro";
            } else {
                return " 声波牙刷 T3 Pro";
            }
        } else if ("T8".equals(alise)) {
            return " 声波牙刷 T8 Pro";
        } else if ("C6".equals(alise)) {
            return Strings.getString(R.string.App_Device_Punching_Teeth_Title, this) + " C6";
        }
        return Strings.getString(R.string.App_Device_Teeth_Clean, this) + " T12 Pro";
    }

    /**
     * Ends both the success and the already-bound paths. It publishes bindSsid, sends the end
     * broadcast, clears both deferral flags so onForeground does not bind again, then tries the
     * jump.
     */
    private void bindDeviceEnd() {
        //发送绑定结束广播并进入图像页
        FunctionSwitch.mCurrentDeviceSsid = bindSsid;//拿当前获取到的ssid赋值给mCurrentDeviceSsid
        MainFrameHandleInstance.getInstance().sendBindDeviceEndBoradcastNotify();
        isGetSsidError = false;
        isNeedBind = false;
        goCameraShowActivity();
    }

    //true 需要走callfwinfo false 不需要走callfwinfo
    private boolean checkDeviceModel(List<UserDeviceInfoBean> list) {
        for (UserDeviceInfoBean info : list) {
            if ("T11".equals(info.getmDeviceModelAlias())) {
                return false;
            }
        }
        return true;
    }

    private void checkPermission() {
        // With permission granted the album opens at once. Otherwise the saved
        // STORAGE_PERMISSION_TAG flag, default false, chooses between the settings dialog and the
        // guide activity.
        if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
            MainFrameHandleInstance.getInstance().showAlbumListActivity(this, false);
        } else {
            SpUtils spUtils = new SpUtils(this);
            boolean canGoSetting = spUtils.getBoolean("STORAGE_PERMISSION_TAG", false);
            if (canGoSetting) {
                //提示跳设置页
                showGoSettingPermissionDialog();
            } else {
                showGuidePermission();
            }
        }
    }

    private void showGuidePermission() {
        Intent intent = new Intent();
        intent.setClass(this, GuidePermissionForStorageActivity.class);
        intent.putExtra("isFirst", false);
        // The result is matched in onActivityResult by resultCode PERMISSION_RESULT, not by this
        // request code.
        startActivityForResult(intent, 123);
    }

    private void showGoSettingPermissionDialog(){
        // Passing mHandler means the dialog's confirm press arrives as GENERAL_DIALOG_OK in
        // dispatchMessage, which calls goSettingPermission.
        GeneralDialog generalDialog = new GeneralDialog(this, mHandler, R.string.App_Permission_Title);
        generalDialog.show();
        generalDialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    private void goSettingPermission() {
        Log.d("devlog", "设置申请权限管理界面");
        // Opens this app's details page in system settings through a "package" URI built from
        // getPackageName.
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 131 is matched in onActivityResult to recheck the permission when the user
        // returns.
        startActivityForResult(localIntent, 131);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying PERMISSION_RESULT is handled here whatever its request code. The
        // permission is checked again rather than taken from the result.
        if (resultCode == GuidePermissionForStorageActivity.PERMISSION_RESULT) {
            if (PermissionInstans.getInstance().isHavaStoragePermission(DeviceInitConnectingActivity.this)) {
                //进入相册列表页面
                MainFrameHandleInstance.getInstance().showAlbumListActivity(DeviceInitConnectingActivity.this, false);
            } else if (!isDestroyed() && !isFinishing()) {
                // The toast is skipped once the activity is finishing or destroyed.
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 131) {
            if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                SpUtils spUtils = new SpUtils(this);
                spUtils.putBoolean("STORAGE_PERMISSION_TAG", false);
                if (!isDestroyed() && !isFinishing()) {
                    Toast.makeText(this, "权限申请成功", Toast.LENGTH_LONG).show();
                }
            } else {
                showGoSettingPermissionDialog();
            }
        }
    }

    //判断当前在前台还是在后台
    private void goCameraShowActivity() {
        // Three outcomes: foreground and online opens the camera page; foreground and offline does
        // nothing; background sets isNeedJump so onForeground retries.
        if (WDApplication.getInstance().isCurrentIsStart()) {
            LogWD.writeMsg(this, 8, "当前在前台   准备跳转图像页");
            Log.d("devlog","当前在前台   准备跳转图像页");
            //前台做的页面跳转处理
            if (CameraManager.getInstance().getDeviceOnlineStatus()) {
                LogWD.writeMsg(this, 8, "当前在前台 且在线 跳转");
                MainFrameHandleInstance.getInstance().showCameraShowActivity(DeviceInitConnectingActivity.this, true, model, true);
            } else {
                LogWD.writeMsg(this, 8, "当前在前台 不在线  不跳转");
            }
        } else {
            LogWD.writeMsg(this, 8, "当前在后台   等待前台跳转");
            Log.d("devlog","当前在后台   等待前台跳转");
            //后台做异常处理，记录需要跳转，但等待前台触发跳转
            isNeedJump = true;
        }
    }

    /**
     * Starts a new thread on each call, and the online check runs on that thread at start.
     * bindDeviceRecord, and bindDeviceEnd and goCameraShowActivity when reached directly, run
     * there too.
     */
    private void bindForReception() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (CameraManager.getInstance().getDeviceOnlineStatus()) {
                    LogWD.writeMsg(this, 8, "开始绑定 当前在线  开始绑定");
                    bindDeviceRecord();
                } else {
                    LogWD.writeMsg(this, 8, "开始绑定 当前不在线  不绑定");
                }
            }
        }).start();
    }

    @Override
    public void onBackground() {
        Log.d("devlog","应用进入后台");
        LogWD.writeMsg(this, 8, "应用进入后台");
    }

    @Override
    public void onForeground() {
        Log.d("devlog","应用进入前台");
        LogWD.writeMsg(this, 8, "应用进入前台");
        if (isNeedBind) {
            isNeedBind = false;
            //走绑定流程
            Log.d("devlog","应用进入前台  开始绑定任务");
            LogWD.writeMsg(this, 8, "应用进入前台  开始绑定任务");
            bindForReception();
        }
        if (isNeedJump) {
            isNeedJump = false;
            //进入图像页
            Log.d("devlog","应用进入前台  开始跳图像页任务");
            LogWD.writeMsg(this, 8, "应用进入前台  开始跳图像页任务");
            goCameraShowActivity();
        }
        if (isGetSsidError) {
            isGetSsidError = false;
            //重新获取
            Log.d("devlog","应用进入前台  开始获取ssid任务");
            LogWD.writeMsg(this, 8, "应用进入前台  开始获取ssid任务");
            // Remove-then-send, as in onIpChangeListener, so a retry already pending is not
            // doubled.
            mHandler.removeMessages(START_CONNECT_DEVICE);
            mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
        }
    }

    /**
     * Left empty: this screen reacts only to the online and firmware-info callbacks from
     * CameraManager.
     */
    @Override
    public void onConnectingListener() {

    }

    @Override
    public void onOfflineListener() {

    }

    @Override
    public void onUpdataDeviceListener() {

    }

    @Override
    public void onConnectErrorListener(int cmdId) {

    }
}
