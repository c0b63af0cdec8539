/*
 * Shows the pre-binding instruction screen for the device model named in the launching intent,
 * then hands off to the connecting flow. onCreate reads the "model" extra and looks up the views.
 * It fills the labels through Strings.getString, then picks an instruction picture, a text colour
 * and sometimes replacement text from the model and Strings.getLanguage(). A checkbox-style image
 * toggles whether the Next button is enabled. Next resets two FunctionSwitch fields before asking
 * MainFrameHandleInstance to open the connecting screen with the same model. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, closes the page when
 * "BIND_DEVICE_END" arrives.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

/**
 * Acts as its own click listener, so onClick dispatches by view id for the four views wired in
 * initListener.
 */
public class AddDeviceBindingIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views are looked up once in initView and reused by initData, initListener and onClick; none
     * is null-checked, so each id must exist in activity_add_device_binding_introduce.
     */
    protected ImageView mBack;
    protected TextView mTitle;
    protected TextView mIntroduceHelp;
    protected TextView mIntroduce1;
    protected TextView mIntroduce2;
    /**
     * Tapping this image flips the enabled and selected state of mNextBtn, so it gates the step to
     * the connecting screen.
     */
    protected ImageView mIntroduceSelect;
    protected TextView mIntroduceFinish;
    /**
     * Holds the confirmation row; noFindDeviceHandler hides it when the not-found texts are shown.
     */
    protected RelativeLayout mIntroduceFinishRl;
    protected TextView mNextBtn;
    /**
     * Texts for the not-found case; initData sets their content, and within this class only
     * noFindDeviceHandler changes their visibility.
     */
    protected TextView mNoFindDevice;
    protected TextView mNoFindDeviceTip;
    protected TextView mDeviceSwitchTv;
    protected TextView mDeviceLightTv;
    /**
     * Instruction picture; initData replaces it per model and language, and for a model matching
     * no branch it keeps whatever the layout sets.
     */
    private ImageView mIconBg;
    /**
     * Model identifier from the intent's "model" extra; null when the extra is missing, in which
     * case every model comparison in initData is false. It is passed on unchanged when Next is
     * tapped.
     */
    private String model;
    private LinearLayout mTeethDevicePromptLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view
        // and would return null for every id without it.
        setContentView(R.layout.activity_add_device_binding_introduce);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        // Read before initData, which branches on it, and kept for the hand-off in onClick.
        model = getIntent().getStringExtra("model");
        // initView must run before initData and initListener, since both dereference the view
        // fields it assigns.
        initView();
        initData();
        initListener();
        // Pairs with the unregister in onDestroy, so the receiver stays registered for the whole
        // created lifetime, including while another activity is on top.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance added in registerReceiver; the anonymous receiver holds a
        // reference to this activity, so leaving it registered would keep that reference alive in
        // the manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mDeviceSwitchTv = findViewById(R.id.device_switch_tv);
        mDeviceLightTv = findViewById(R.id.device_light_tv);
        mIntroduce1 = findViewById(R.id.device_teeth_introduce_tv1);
        mIntroduce2 = findViewById(R.id.device_teeth_introduce_tv2);
        mIntroduceSelect = findViewById(R.id.device_teeth_introduce_finfish_iv);
        mIntroduceFinish = findViewById(R.id.device_teeth_introduce_finfish);
        mIntroduceFinishRl = findViewById(R.id.device_teeth_introduce_finfish_rl);
        mNextBtn = findViewById(R.id.add_device_introduce_btn);
        mIntroduceHelp = findViewById(R.id.device_teeth_introduce_help);
        mNoFindDevice = findViewById(R.id.device_introduce_no_find);
        mNoFindDeviceTip = findViewById(R.id.device_introduce_no_find_tip);
        mIconBg = findViewById(R.id.device_teeth_introduce_iv);
        mTeethDevicePromptLl = findViewById(R.id.device_teeth_prompt_ll);
    }

    private void initData() {
        // These labels are the same for every model; the model branches below may then override
        // the text or colour of mIntroduce1 and mIntroduce2.
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mDeviceSwitchTv.setText(Strings.getString(R.string.Device_Introduce_Switch, this));
        mDeviceLightTv.setText(Strings.getString(R.string.Device_Introduce_Light, this));
        mIntroduce1.setText(Strings.getString(R.string.Device_Introduce_Tip1, this));
        mIntroduce2.setText(Strings.getString(R.string.Device_Introduce_Tip2, this));
        mIntroduceFinish.setText(Strings.getString(R.string.Device_Introduce_Finish, this));
        mNextBtn.setText(Strings.getString(R.string.PDF_Guide_Next, this));
        mIntroduceHelp.setText(Strings.getString(R.string.App_Help, this));
        mNoFindDevice.setText(Strings.getString(R.string.App_Device_No_Find, this));
        mNoFindDeviceTip.setText(Strings.getString(R.string.App_Device_No_Find_Tip, this));

        // Model branches are tested in order and at most one runs; putting the literal on the left
        // means a null model matches nothing instead of throwing. Each localized branch first sets
        // the English picture and then overrides it for seven language values, so any other
        // language, e.g. "italian", keeps the _en picture. T11, T12 and T10PRO leave the intro
        // text and colour as set above.
        if ("T11".equals(model) || "T11PRO+".equals(model)) {//假如是T11
            mIconBg.setImageResource(R.drawable.ic_teeth_introduce_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_cn);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_es);
            }
        } else if ("T12".equals(model) || "T12PLUS".equals(model)) {//假如是T12
            mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_cn);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t12_es);
            }
        } else if ("C3".equals(model)) {//假如是C3
            mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_es);
            }
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
        } else if ("FX".equals(model)){//假如是FX
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_es);
            }
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setText(Strings.getString(R.string.Device_Introduce_Tip3, this));
        } else if ("T10PRO".equals(model)){//假如是T10pro
            mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_cn);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t10_es);
            }
        } else if ("FS".equals(model)){//假如是FS
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fs_es);
            }
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setText(Strings.getString(R.string.Device_Introduce_Tip4, this));
        } else if ("FA".equals(model)){//假如是FA
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_ko);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_jp);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_fr);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_de);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_introduce_fa_es);
            }
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setText(Strings.getString(R.string.Device_Introduce_Tip4, this));
        } else if ("FB".equals(model)){//假如是FB
            // FB tests the same seven languages in a different order; since the values are
            // distinct, the order does not change which picture is chosen.
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_en);
            if ("schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb);
            } else if ("tchinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_tw);
            } else if ("korean".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_ko);
            } else if ("german".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_de);
            } else if ("french".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_fr);
            } else if ("japanese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_jp);
            } else if ("spanish".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ear_mirror_fb_es);
            }
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setText(Strings.getString(R.string.Device_Introduce_Tip4, this));
        } else if ("T13".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_introduce_t13_cn);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setText(Strings.getString(R.string.Device_Introduce_Tip3, this));
        } else if ("S9".equals(model)){//假如是S9
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_s9_cn);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            // S9 and S5 set both lines from literals rather than Strings.getString, so this text
            // does not follow the selected language; C2, T8, T3, C6 and C2-B do the same.
            mIntroduce1.setText("收纳仓取出，设备自动开机");
            mIntroduce2.setText("摄像头LED灯闪烁");
        } else if ("S5".equals(model)){//假如是S5
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_s5_cn);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce1.setText("收纳仓取出，设备自动开机");
            mIntroduce2.setText("摄像头LED灯闪烁");
        }else if ("C2".equals(model)){//假如是C2
            mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_c2);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce1.setText("长按开关键开机");
            mIntroduce2.setText("喷嘴上的摄像照明灯闪烁");
        } else if ("T8".equals(model)){//假如是T8
            mIconBg.setImageResource(R.drawable.ic_toothbrush_introduce_t8);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce1.setText("插上口腔镜，长按开关机键");
            mIntroduce2.setText("摄像照明灯闪烁");
        } else if ("T3".equals(model)){//假如是T3
            mIconBg.setImageResource(R.drawable.ic_toothbrush_introduce_t3);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce1.setText("插上口腔镜，长按开关机键");
            mIntroduce2.setText("摄像照明灯闪烁");
        } else if ("C6".equals(model)){//假如是C6
            mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_c6);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce1.setText("长按开关键开机");
            mIntroduce2.setText("喷嘴上的摄像照明灯闪烁");
        }else if ("T15PRO".equals(model)){//假如是T15PRO
            mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_t15pro);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            // Only the second line is replaced; the first keeps Device_Introduce_Tip1, now in the
            // prompt colour.
            mIntroduce2.setText("指示灯闪烁");
        } else if ("C2-B".equals(model)){//假如是C2-B
            mIconBg.setImageResource(R.drawable.ic_punching_teeth_introduce_c2_b);
            mIntroduce1.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce2.setTextColor(this.getResources().getColor(R.color.punching_device_prompt_color));
            mIntroduce1.setText("长按开关键开机");
            mIntroduce2.setText("喷嘴上的摄像照明灯闪烁");
        }
    }

    /**
     * mIntroduceFinish and the not-found texts get no listener, so only these four ids reach
     * onClick.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mIntroduceSelect.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mIntroduceHelp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch with no action.
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.device_teeth_introduce_finfish_iv:
                // The toggle derives its new state from the button itself rather than from a
                // separate flag. Example: button disabled, so isEnabled is false; enabled and
                // selected both become true and ic_select is shown, and the next tap reverses all
                // three. The starting state is whatever the layout gives the button.
                boolean isEnabled = mNextBtn.isEnabled();
                mNextBtn.setEnabled(!isEnabled);
                mNextBtn.setSelected(!isEnabled);
                mIntroduceSelect.setImageResource(!isEnabled ? R.drawable.ic_select : R.drawable.ic_no_select);
                break;
            // Reached only while mNextBtn is enabled, since a disabled view does not dispatch
            // clicks, so the selection image must be ticked first.
            case R.id.add_device_introduce_btn:
                FunctionSwitch.mCurrentDeviceSsid = "";//清空上次连接设备的ssid
                // The bind-failure flag is reset together with the ssid so that values left by an
                // earlier attempt do not carry into this one. This handler does not call finish();
                // the receiver below closes the page on BIND_DEVICE_END.
                FunctionSwitch.isBindFaild = false;
                MainFrameHandleInstance.getInstance().showDeviceInitConnectingActivity(this, true, false, model);
                break;
            case R.id.device_teeth_introduce_help:
                // Opens help with false as the second argument; unlike Next, it leaves the
                // FunctionSwitch values untouched.
                MainFrameHandleInstance.getInstance().showDeviceHelpIntroduceActivity(this, false);
                break;
        }
    }

    /**
     * 搜不到设备的处理
     */
    private void noFindDeviceHandler() {
        // Swaps the confirmation row for the not-found message and tip, whose texts initData has
        // already set.
        mNoFindDevice.setVisibility(View.VISIBLE);
        mNoFindDeviceTip.setVisibility(View.VISIBLE);
        mIntroduceFinishRl.setVisibility(View.GONE);
    }

    /**
     * 绑定结束广播监听，收到后关闭页面
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only actions matched by the filter arrive here, and registerReceiver adds just
            // "BIND_DEVICE_END".
            String actionName = intent.getAction();
            // Inside the anonymous class, this is the receiver, not the activity, so the log call
            // gets the receiver as its first argument.
            LogWD.writeMsg(this, 2, "BroadcastReceiver onReceive() action = " + actionName);
            switch (actionName) {
                case "BIND_DEVICE_END":
                    // isFinishing and isDestroyed resolve to the enclosing activity; the check
                    // skips a second finish when Back has already closed the page or it is being
                    // torn down.
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Public, but within this class it is called only from onCreate. Local broadcasts reach only
     * receivers in this app process, so BIND_DEVICE_END must be sent through LocalBroadcastManager
     * to close the page.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BIND_DEVICE_END");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }
}
