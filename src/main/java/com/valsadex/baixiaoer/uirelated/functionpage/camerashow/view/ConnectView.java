/*
 * Drives the screen shown while the app waits to reach a camera device over WiFi, swapping between
 * an initialization panel and a WiFi-connection instruction panel inside one inflated layout.
 * Construction inflates the layout, fills titles, hints and images by the selected device's model
 * alias and the app language, then registers the view for IP change callbacks. Those callbacks
 * post messages to a handler, which runs initDevice or deviceInitHandler on the looper of the
 * thread that built the view. The outcome depends on shared state: the CameraManager online flag,
 * the SSID fields in FunctionSwitch, and the international-version flag, under which the
 * panel-switching methods do nothing.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.valsadex.baixiaoer.AppConfigInitInstance;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

/**
 * The context passed in must be an Activity, because the back button casts it to one; the view is
 * also its own click listener and IP listener.
 */
public class ConnectView extends RelativeLayout implements View.OnClickListener, IpListenerDelagate {

    /**
     * Kept for string lookups, inflation, starting activities and the dialog, and cast to Activity
     * when the back arrow is clicked.
     */
    protected Context mContext;
    protected TextView mTitle;
    protected ImageView mBack;

    protected ImageView mSetting;
    /**
     * Initialization panel; it and mDeviceWiFiRl are toggled as a pair, so exactly one of them is
     * visible after any state method runs.
     */
    protected RelativeLayout mDeviceInitRl;

    protected TextView mFileTv;
    protected TextView mDeviceInitTip1;
    protected TextView mDeviceInitTip2;

    /**
     * Shows the SSID the phone should join; hidden in the "connecting" state and shown again in
     * the failure state.
     */
    protected TextView mDeviceInitTip3;
    protected TextView mDeviceInitBtn;

    protected TextView mDeviceInitHelp;

    protected ImageView mInitBg;

    /**
     * WiFi instruction panel; its visibility doubles as state, read by initDevice and the
     * IP_IS_NULL case to avoid pulling the user back off this panel.
     */
    protected RelativeLayout mDeviceWiFiRl;

    protected TextView mDeviceWiFITitle;
    protected TextView mDeviceWiFiTip;

    protected ImageView mDeviceWiFiTipImg;
    protected TextView mDeviceWiFiTip2;
    protected TextView mDeviceWiFiBtn;
    protected TextView mDeviceWiFiHelp;
    protected TextView mConnecting;
    protected TextView mConnectingTip;

    private LinearLayout mBindDeviceLl;

    private ScrollView mDeviceInitView;

    /**
     * All setup runs here, so every field is populated before any callback can reach the view.
     */
    public ConnectView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Order matters: initData and initListener read the fields that initView fills, and the
     * listener is registered last so IP callbacks only arrive once the texts are set.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View init = inflate(mContext, R.layout.activity_devcie_init, null);
        // Clears any existing children so the inflated layout is the only child; the findViewById
        // calls below then search that layout.
        removeAllViews();
        addView(init);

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
     * Picks texts and images for the selected model alias and language, builds the coloured WiFi
     * hint, and in the international version goes straight to the WiFi panel.
     */
    private void initData() {
        mTitle.setTextSize(18);
        mTitle.setVisibility(VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(VISIBLE);
        mSetting.setImageResource(R.drawable.ic_setting_icon);
        mSetting.setVisibility(VISIBLE);

        // The alias comes from the shared selected-device bean and decides the title here, the
        // hint image, the SSID hint, and later the background in both state methods.
        String mDeviceModelAlias = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        if ("C3".equals(mDeviceModelAlias)
                || "C2".equals(mDeviceModelAlias)
                || "C2-B".equals(mDeviceModelAlias)
                || "C6".equals(mDeviceModelAlias)) {
            mTitle.setText(Strings.getString(R.string.App_Device_Punching_Teeth, mContext));
        } else if ("FX".equals(mDeviceModelAlias)) {
            mTitle.setText(Strings.getString(R.string.App_Device_Ear_Picking_Stick, mContext));
        } else if ("FS".equals(mDeviceModelAlias)
                || "FA".equals(mDeviceModelAlias)
                || "FB".equals(mDeviceModelAlias)) {
            mTitle.setText(Strings.getString(R.string.App_Ear_Mirror_Title, mContext));
        } else if ("S9".equals(mDeviceModelAlias)
                || "S5".equals(mDeviceModelAlias)) {
            mTitle.setText(Strings.getString(R.string.App_Device_Ear_S9, mContext));
        } else if ("T3".equals(mDeviceModelAlias)
                || "T8".equals(mDeviceModelAlias)) {
            // This branch sets a fixed literal title instead of a localized resource, so it does
            // not change with the app language.
            mTitle.setText("声波牙刷");
        } else {
            mTitle.setText(Strings.getString(R.string.App_Device_Teeth, mContext));
        }

        mFileTv.setText(Strings.getString(R.string.App_File_Save, mContext));

        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, mContext));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, mContext));

        // Defaults the SSID line to the shared current-device SSID; the block below may replace it
        // with the recorded item SSID.
        mDeviceInitTip3.setText(FunctionSwitch.mCurrentDeviceSsid);
        if (!FunctionSwitch.isCanGetSsid) {
            // 用当前设备名 与 选择记录的ssid 判断，如果不一致 则显示选择记录的ssid
            if (!CameraManager.getInstance().getDeviceOnlineStatus()
                    && "SUNUO-T11 Pro-XXXX".equals(FunctionSwitch.mCurrentDeviceSsid)
                    && !TextUtils.isEmpty(FunctionSwitch.mItemRecordSsid)) {
                // The replacement happens only when the SSID cannot be read, the camera is
                // offline, the current SSID is still the placeholder literal, and the recorded
                // SSID is non-empty and not that same placeholder.
                if (!"SUNUO-T11 Pro-XXXX".equals(FunctionSwitch.mItemRecordSsid)) {
                    mDeviceInitTip3.setText(FunctionSwitch.mItemRecordSsid);
                }
            }
        }
        mDeviceInitBtn.setText(Strings.getString(R.string.App_Goto_WifiSetting_Now, mContext));
        mDeviceInitHelp.setText(Strings.getString(R.string.App_Help, mContext));

        mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_WiFi_Title, mContext));

        mDeviceWiFiTip2.setText(Strings.getString(R.string.Device_Init_WiFi_Tip3, mContext));
        mDeviceWiFiBtn.setText(Strings.getString(R.string.Device_Init_WiFi_Connect, mContext));
        mDeviceWiFiHelp.setText(Strings.getString(R.string.App_Help, mContext));
        mConnecting.setText(Strings.getString(R.string.Device_Connecting, mContext));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, mContext));

        // The English image is set first as the default; the Chinese-language variant replaces it
        // when the language is "schinese" or "tchinese", and the per-model block below can
        // override both.
        mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en);
        if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect);
        }
        if (FunctionSwitch.selectDeviceInfoBean != null) {
            if ("T12".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t12);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t12);
                }

            } else if ("C3".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c3);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c3);
                }
            } else if ("FX".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fx);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fx);
                }
            } else if ("T12PLUS".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t12plus);

                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t12plus);
                }
            } else if ("T11PRO+".equals(mDeviceModelAlias)){
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t11pro_plus);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t11pro_plus);
                }
            } else if ("T10PRO".equals(mDeviceModelAlias)){
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t10pro);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t10pro);
                }
            } else if ("T15PRO".equals(mDeviceModelAlias)){
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t15pro);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t15pro);
                }
            } else if ("T20".equals(mDeviceModelAlias)){
                // This model has a single image for every language.
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t20);
            } else if ("FA".equals(mDeviceModelAlias)){
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fa);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fa);
                }
            } else if ("FS".equals(mDeviceModelAlias)){
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fs);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fs);
                }
            } else if ("FB".equals(mDeviceModelAlias)
                    || "S9".equals(mDeviceModelAlias)
                    || "S5".equals(mDeviceModelAlias)){
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_fb);
                // For these models, and the next branch, only "schinese" switches to the Chinese
                // image; "tchinese" keeps the English one.
                if ("schinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_fb);
                }
            } else if ("T13".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t13);
                if ("schinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t13);
                }
            } else if ("C2".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c2);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c2);
                }
            } else if ("C2-B".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c2_b);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c2_b);
                }
            } else if ("T8".equals(mDeviceModelAlias) || "T3".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_t3_t8);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_t3_t8);
                }
            } else if ("C6".equals(mDeviceModelAlias)) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_en_c6);
                if ("schinese".equals(Strings.getLanguage()) || "tchinese".equals(Strings.getLanguage())) {
                    mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_c6);
                }
            }
        }

        // Two colours: foreground marks the SSID part of the hint, foreground2 the text before and
        // after it.
        ForegroundColorSpan foreground = new ForegroundColorSpan(getResources().getColor(R.color.apptakeaction));
        ForegroundColorSpan foreground2 = new ForegroundColorSpan(getResources().getColor(R.color.apptextblack2));

        String mTip = Strings.getString(R.string.Device_Init_WiFi_Tip, mContext);
        String mSSID = Strings.getString(R.string.Device_WiFi_Name, mContext);
        String mTip2 = Strings.getString(R.string.Device_Init_WiFi_Tip2, mContext);

        // Outside the international version the middle part of the hint is a model-specific SSID
        // pattern; a model not listed keeps the Device_WiFi_Name resource.
        if (!AppConfigInitInstance.getInstance().isInternationalVersion) {
            if ("T12".equals(mDeviceModelAlias)) {
                mSSID = Strings.getString(R.string.Device_WiFi_Name_T12, mContext);
            } else if ("C3".equals(mDeviceModelAlias)) {
                mSSID = Strings.getString(R.string.Device_WiFi_Name_C3, mContext);
            } else if ("FX".equals(mDeviceModelAlias)) {
                mSSID = Strings.getString(R.string.Device_WiFi_Name_Fx, mContext);
            } else if ("T12PLUS".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-T12 Plus-XXX";
            } else if ("T11PRO+".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-T11 Pro+-XXX";
            } else if ("T10PRO".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-T10 Pro-XXX";
            } else if ("T15PRO".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-T15 Pro-XXX";
            } else if ("T20".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-T20-XXX";
            } else if ("FA".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-FA Pro-XXXX";
            } else if ("FS".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-FS-XXXX";
            } else if ("FB".equals(mDeviceModelAlias)
                    || "S9".equals(mDeviceModelAlias)
                    || "S5".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-XXXX";
            } else if ("T13".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-T13 Pro-XXXX";
            } else if ("C2".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-C2-XXXX";
            } else if ("C2-B".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-C2-B-XXXX";
            } else if ("T8".equals(mDeviceModelAlias) || "T3".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-Oral camera-XXXX";
            } else if ("C6".equals(mDeviceModelAlias)) {
                mSSID = "SUNUO-C6-XXXX";
            }
        } else {
            // The international version always uses one generic SSID pattern, whatever the model.
            mSSID = "SUNUO-XXXX";
        }

        // The hint is the concatenation tip + SSID + tip2, and the span offsets below assume
        // exactly that layout of the text.
        mDeviceWiFiTip.setText(mTip + mSSID + mTip2);
        SpannableStringBuilder stylesSpan = new SpannableStringBuilder(mDeviceWiFiTip.getText().toString());
        // Worked example: with a tip of 10 chars, an SSID of 13 and a tip2 of 8, the spans cover
        // [0,10), [10,23) and [23,31), so only the SSID gets the accent colour.
        stylesSpan.setSpan(foreground2, 0, mTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stylesSpan.setSpan(foreground, mTip.length(),
                mTip.length() + mSSID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A span object can be attached only once, and setting it again would move the first span;
        // wrapping foreground2 gives a separate object so the leading and trailing ranges both
        // keep the colour.
        stylesSpan.setSpan(CharacterStyle.wrap(foreground2), mTip.length() + mSSID.length(),
                mTip.length() + mSSID.length() + mTip2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDeviceWiFiTip.setText(stylesSpan);

        // Runs last so the international title, generic image and help text override everything
        // chosen above, and the WiFi panel is shown at once.
        if (AppConfigInitInstance.getInstance().isInternationalVersion) {
            showWiFiConnect();
            mTitle.setText(Strings.getString(R.string.App_International_Connect_Wifi_Title, mContext));
            mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_international_general);
            mDeviceWiFiHelp.setText(Strings.getString(R.string.Device_Init_Help, mContext));
        }
    }

    /**
     * Binds the clickable views to onClick; mFileTv is bound as well, although onClick has no case
     * for its id, so its clicks fall to default.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mFileTv.setOnClickListener(this);
        mDeviceInitBtn.setOnClickListener(this);
        mDeviceWiFiBtn.setOnClickListener(this);
        mDeviceInitHelp.setOnClickListener(this);
        mDeviceWiFiHelp.setOnClickListener(this);
        // From this call on, onIpChangeListener and onEmptyIpListener can fire and post to
        // mHandler.
        IpChangManager.getInstance().addWifiChangeListener(this);
    }

    /**
     * Message codes handled only by mHandler; their values just need to be distinct from each
     * other.
     */
    private static final int START_CONNECT_DEVICE = 11;

    private static final int GO_CAMERA_SHOW = 12;

    private static final int IP_IS_NULL = 13;

    private static final int CANNOT_GET_SSID = 10;

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the view, which is where all view changes below happen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case START_CONNECT_DEVICE:
                    initDevice();
                    break;
                case IP_IS_NULL:
                    // 仍停留在WiFi连接页面时不处理
                    if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                        // Switches to the failure state only if the instruction panel is not
                        // already showing.
                        deviceInitHandler();
                    }
                    break;
                case GO_CAMERA_SHOW:
                    LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 进入图像页处理");
                    // Reached after the 500 ms delay from initDevice or the 5000 ms delay from
                    // checkTimeout; it compares the phone's current SSID with the recorded device
                    // SSID.
                    String currentWifiId = UtilTools.acceptCurrentWifiId(mContext);
                    if (!FunctionSwitch.mCurrentDeviceSsid.equals(currentWifiId)) {
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配失败");
                        // An SSID mismatch means the phone is on another network, so the failure
                        // panel is shown and the return skips the success log.
                        deviceInitHandler();
                        return;
                    }
                    // On a match only a log entry is written; the view keeps whatever panel is
                    // visible.
                    LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配成功");
                    break;
                case CANNOT_GET_SSID:
                    deviceInitHandler();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches by view id; both help ids share one branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                ((Activity) mContext).finish();
                break;
            case R.id.app_topbar_right_image:
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(mContext, false);
                break;
            case R.id.device_init_btn:
                showWiFiConnect();
                break;
            case R.id.device_init_btn_help:
            case R.id.device_wifi_setting_help:
                showHelpDialog();
                break;
            case R.id.device_wifi_setting_btn:
                try {
                    // Opens the system WiFi picker so the user can join the device network.
                    Intent intent = new Intent();
                    intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // If the picker cannot be started, the general Settings screen opens instead.
                    mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onIpChangeListener(String oldIp, String newIp) {
        Log.d("appdebug", "ConnectView  wifi发生变化");
        // Removing any pending message first coalesces a burst of IP changes into a single
        // initDevice run.
        mHandler.removeMessages(START_CONNECT_DEVICE);
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    @Override
    public void onEmptyIpListener() {
        Log.d("appdebug", "ConnectView  空ip处理");
        mHandler.removeMessages(IP_IS_NULL);
        mHandler.sendEmptyMessage(IP_IS_NULL);
    }

    /**
     * Decides which state to show after a network change: connecting when the camera is online or
     * the SSID matches, the failure panel otherwise.
     */
    private void initDevice() {
        LogWD.writeMsg(this, 8, "initDevice  start");
        // 摄像头已在线时显示连接中，稍后校验ssid
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备已在线 非绑定流程  显示连接中");
            deviceInitingHandler();
            // Shows the connecting state now and re-checks the SSID 500 ms later through
            // GO_CAMERA_SHOW; each call queues another message without removing earlier ones.
            mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 500);
            return;
        }
        LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线");
        // The SSID read here is compared with equals, so it must be non-null; "CANNOT_GET_SSID" is
        // the value this code treats as unreadable.
        String ssid = UtilTools.acceptCurrentWifiId(mContext);
        Log.d("appdebug", "initDevice  获取当前ssid:" + ssid);
        LogWD.writeMsg(this, 8, "ConnectView initDevice  获取当前ssid:" + ssid);
        // Phone is on the recorded device network but the camera is not online yet, so the
        // connecting state is shown and a later IP callback or timeout decides.
        if (ssid.equals(FunctionSwitch.mCurrentDeviceSsid)) {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线  当前ssid是选择记录的ssid 等待上线");
            deviceInitingHandler();
        } else if (ssid.equals("CANNOT_GET_SSID")) {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线  当前不满足获取ssid的条件 先等待上线 2s未上线提示用户未连接");
            // The visibility check keeps a user who is already on the instruction panel from being
            // sent back to the failure panel.
            if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                deviceInitHandler();
            }
        } else {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线 当前ssid不是选择记录的ssid  提示用户未连接");
            if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                deviceInitHandler();
            }

        }
    }

    /**
     * Also called from initData in the international version and by the first-step button; hiding
     * the settings icon leaves only back and title in the top bar.
     */
    public void showWiFiConnect() {
        // 隐藏初始化页面，展示wifi链接界面
        mDeviceWiFiRl.setVisibility(VISIBLE);
        mDeviceInitRl.setVisibility(GONE);
        mSetting.setVisibility(GONE);
    }

    /**
     * Opens the help dialog as modal: it cannot be dismissed by back or by touching outside.
     */
    private void showHelpDialog() {
        // No help is offered once the camera reports online.
        if(CameraManager.getInstance().getDeviceOnlineStatus())return;
        DeviceInitHelpDialog dialog = new DeviceInitHelpDialog(mContext);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 初始化失败，提示用户连接到指定WiFi
     */
    public void deviceInitHandler() {
        // Nothing changes in the international version, which stays on the WiFi panel set up in
        // initData.
        if (!AppConfigInitInstance.getInstance().isInternationalVersion) {
            mDeviceWiFiRl.setVisibility(GONE);
            mDeviceInitRl.setVisibility(VISIBLE);
            mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing_Please, mContext));
            mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip2, mContext));

            // These three views are hidden by deviceInitingHandler, so this method must show them
            // again whenever the state flips back to failure.
            mDeviceInitTip3.setVisibility(VISIBLE);
            mDeviceInitBtn.setVisibility(VISIBLE);
            mDeviceInitHelp.setVisibility(VISIBLE);
            // The generic failure background is set first and kept for any alias not matched
            // below.
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg);
            String mDeviceModelAlias = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();

            if ("T12".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t12);
            } else if ("C3".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c3);
            } else if ("FX".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fx);
            } else if ("T12PLUS".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t12plus);
            } else if ("T11PRO+".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t11pro_plus);
            } else if ("T10PRO".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t10);
            } else if ("T15PRO".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t15pro);
            } else if ("T20".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t20);
            } else if ("FA".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fa);
            } else if ("FS".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fs);
            } else if ("FB".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_fb);
            } else if ("T13".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t13);
            } else if ("S9".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_s9);
            } else if ("S5".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_s5);
            } else if ("C2".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c2);
            } else if ("C2-B".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c2_b);
            } else if ("T8".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t8);
            } else if ("T3".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_t3);
            } else if ("C6".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_c6);
            }
        }
    }

    /**
     * 显示设备初始化（连接中）状态
     */
    public void deviceInitingHandler() {
        // Mirror of deviceInitHandler: same panel swap, but with connecting texts and without the
        // SSID, button and help views.
        if (!AppConfigInitInstance.getInstance().isInternationalVersion) {
            mDeviceWiFiRl.setVisibility(GONE);
            mDeviceInitRl.setVisibility(VISIBLE);
            mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, mContext));
            mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, mContext));

            mDeviceInitTip3.setVisibility(GONE);
            mDeviceInitBtn.setVisibility(GONE);
            mDeviceInitHelp.setVisibility(GONE);
            // The generic background stays for any alias without its own image below.
            mInitBg.setImageResource(R.drawable.ic_device_init_bg);
            String mDeviceModelAlias = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();

            if ("T12".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t12);
            } else if ("C3".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_c3);
            } else if ("FX".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_fx);
            } else if ("T12PLUS".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t12plus);
            } else if ("T11PRO+".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t11pro_plus);
            }else if ("T10PRO".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t10);
            }else if ("T15PRO".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t15pro);
            } else if ("T20".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t20);
            } else if ("FA".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_fa);
            } else if ("FS".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_fs);
            } else if ("FB".equals(mDeviceModelAlias)){
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_fb);
            } else if ("T13".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t13);
            } else if ("S9".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_s9);
            } else if ("S5".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_s5);
            } else if ("C2".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_c2);
            } else if ("C2-B".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_c2_b);
            } else if ("T8".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t8);
            } else if ("T3".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_t3);
            } else if ("C6".equals(mDeviceModelAlias)) {
                mInitBg.setImageResource(R.drawable.ic_device_init_bg_c6);
            }
        }
    }

    /**
     * Lets the caller schedule an SSID re-check 5000 ms from now; repeated calls queue repeated
     * checks, since none is removed first.
     */
    public void checkTimeout() {
        mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 5000);
    }

    /**
     * A caller that sets its own click listener on this view replaces this view as its listener.
     */
    public TextView getmFileTv() {
        return mFileTv;
    }

    /**
     * Re-reads the shared SSID after it changes; unlike initData it does not swap in the recorded
     * item SSID for the placeholder.
     */
    public void refreshCurrentSsid() {
        if(mDeviceInitTip3 != null){
            mDeviceInitTip3.setText(FunctionSwitch.mCurrentDeviceSsid);
        }
    }
}
