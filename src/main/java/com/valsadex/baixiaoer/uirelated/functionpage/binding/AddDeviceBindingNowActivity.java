/*
 * Shows the connect-now screen for one device model picked on the device list. onCreate reads the
 * "model" extra and binds the views. initData then sets the generic title and texts, and overrides
 * the icon and, for some models, the name and description. The connect button passes the same
 * model on to the binding-introduce screen. A local BIND_DEVICE_END broadcast closes the screen;
 * the receiver is registered in onCreate and removed in onDestroy, so those two calls must stay
 * paired.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

/**
 * TeethDevice
 * 立即连接 Activity
 */
public class AddDeviceBindingNowActivity extends AppCompatActivity implements View.OnClickListener {


    protected TextView mTitle;
    protected ImageView mBack;
    protected TextView mTeethNowName;
    protected TextView mTeethNowContent;
    protected TextView mTeethNowBtn;
    private ImageView mIconBg;
    /**
     * Device model code from the launching intent; it is null when the extra is absent, and then
     * no branch in initData matches, so the generic texts stay.
     */
    private String model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_binding_now);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        // Read before initData, which chooses the icon and texts from it.
        model = getIntent().getStringExtra("model");
        // initView must run before initData and initListener, since both dereference the view
        // fields it fills.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    /**
     * 取消广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added by registerReceiver; without it the local broadcast manager
        // would keep holding a receiver that calls finish on this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);

        mTeethNowName = findViewById(R.id.add_device_now_name);
        mTeethNowContent = findViewById(R.id.add_device_now_content);
        mTeethNowBtn = findViewById(R.id.add_device_now_btn);
        mIconBg = findViewById(R.id.device_teeth_icon);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Add_Device, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        // The generic name, description and button text are set first, and the model branches
        // below overwrite only what differs. T12, T12PLUS, T11PRO+ and T10PRO therefore keep these
        // texts and change just the icon.
        mTeethNowName.setText(Strings.getString(R.string.App_Device_Ultrasonic_Teeth, this));
        mTeethNowContent.setText(Strings.getString(R.string.App_Teeth_Describe, this));
        mTeethNowBtn.setText(Strings.getString(R.string.App_Connect_Now, this));
        // Each comparison calls equals on the literal, so a null model falls through every branch
        // without throwing. An unlisted code such as "T11" also leaves the layout's icon and the
        // generic texts in place.
        if ("T12".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_icon_big_t12);
        } else if ("C3".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_punching_teeth_c3_big);
            mTeethNowName.setText(Strings.getString(R.string.App_Punching_Teeth_title, this));
            mTeethNowContent.setText(Strings.getString(R.string.App_Punching_Teeth_prompt, this));
        } else if ("FX".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_icon_big_fx);
            mTeethNowName.setText(Strings.getString(R.string.App_Ear_Picking_title, this));
            mTeethNowContent.setText(Strings.getString(R.string.App_Ear_Picking_prompt, this));
        } else if ("T12PLUS".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_icon_big_t12plus);
        } else if ("T11PRO+".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_icon_big_t11pro_plus);
        } else if ("T10PRO".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_icon_big_t10pro);
        } else if ("FS".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_icon_big_fs);
            mTeethNowName.setText(Strings.getString(R.string.App_Ear_Mirror_Title2, this));
            mTeethNowContent.setText(Strings.getString(R.string.App_Ear_Picking_prompt_FindS, this));
        } else if ("FA".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_icon_big_fa);
            mTeethNowName.setText(Strings.getString(R.string.App_Ear_Mirror_Title2, this));
            mTeethNowContent.setText(Strings.getString(R.string.App_Ear_Picking_prompt_FindAPro, this));
        } else if ("FB".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ear_mirror_icon_big_fb);
            mTeethNowName.setText(Strings.getString(R.string.App_Ear_Mirror_Title2, this));
            mTeethNowContent.setText(Strings.getString(R.string.App_Ear_Mirror_Prompt, this));
        } else if ("T13".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_icon_big_t13);
            mTeethNowName.setText(Strings.getString(R.string.App_Device_Teeth, this));
            // T13 and T15PRO set a hard-coded description instead of one looked up through
            // Strings, so that text is not localised the way the others are.
            mTeethNowContent.setText("洁牙/冲牙二合一");
        } else if ("T15PRO".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_teeth_icon_big_t15pro);
            mTeethNowName.setText(Strings.getString(R.string.App_Device_Teeth, this));
            mTeethNowContent.setText("边磨边看的超声波洁牙仪");
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mTeethNowBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.add_device_now_btn:
                // Passes the same model code on, so the introduce screen works with the device
                // chosen here. This activity stays open underneath until back is pressed or
                // BIND_DEVICE_END arrives.
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, model);
                break;
        }
    }

    /**
     * 广播接受者
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "BroadcastReceiver onReceive() action = " + action);
            switch (action) {
                case "BIND_DEVICE_END":
                    // isFinishing and isDestroyed resolve to the enclosing activity, not the
                    // receiver; the check avoids calling finish on a screen that is already
                    // closing.
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 注册广播
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only BIND_DEVICE_END is subscribed, so onReceive never sees another action.
        intentFilter.addAction("BIND_DEVICE_END");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

}
