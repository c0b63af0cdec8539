/*
 * Lists the addable device models as tappable rows and routes each tap to the next binding screen
 * with that model's code. initView looks up all rows, and initData fills the section titles and
 * row names. initListener makes this activity the click handler for the back arrow and each routed
 * row, and onClick maps the clicked view id to a code. Twelve codes open the connect-now screen,
 * while seven (S9, S5, C2, C2-B, T8, T3, C6) go straight to the binding-introduce screen. A local
 * BIND_DEVICE_END broadcast closes the list; it is registered in onCreate and removed in
 * onDestroy.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 添加设备列表 Activity
 */
public class AddDeviceListActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    protected TextView mTeethTitle;

    /**
     * Row whose tap sends model code "T11"; the connect-now screen has no branch for that code, so
     * it shows its generic texts and the layout's icon.
     */
    protected RelativeLayout mAddTeeth1;
    protected TextView mTeethName1;

    private RelativeLayout mAddTeethT12;
    protected TextView mTeethNameT12;

    protected RelativeLayout mPunchingTeethRl;
    protected TextView mPunchingTeethName;
    private TextView mPunchingTeethTitle;

    protected RelativeLayout mAddOral1;
    protected TextView mOralName1;

    protected ImageView mForward1;
    protected TextView mOralhTitle;
    protected RelativeLayout mFindxRl;
    protected RelativeLayout mFindsRl;
    protected RelativeLayout mFindaRl;
    protected TextView mEarMirrorTitle;
    protected TextView mFindxTitle;
    protected TextView mFindsTitle, mFindaTitle;
    /**
     * Rows sending S9 and S5; initData sets no text on them, and their taps skip the connect-now
     * screen.
     */
    private RelativeLayout mS9Rl,mS5Rl;
    private TextView mT10ProTitle;
    private RelativeLayout mT10ProRl;
    private TextView mT11ProPlusTitle;
    private RelativeLayout mT11ProPlusRl;
    private RelativeLayout mT12PlusRl;
    private TextView mT12PlusTitle,mT13tv;
    /**
     * Rows for C2, T15PRO, C2-B, T8, T3 and C6. None of them gets text from initData, and every
     * one except t15pro opens the binding-introduce screen directly.
     */
    private RelativeLayout c2Rl,t15pro,c2bRl,T8Rl,T3Rl,c6Rl;

    /**
     * Row sending "FB"; its name text comes from App_Ear_Mirror_Title.
     */
    protected RelativeLayout mAddBlackHead2;
    protected TextView mBlackHeadName2;
    private RelativeLayout mT13Rl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_list);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        // initView fills every field that initData and initListener dereference, so it has to run
        // first; a field still null there would throw.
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
        // Pairs with registerReceiver in onCreate; the receiver field is assigned when the
        // activity is constructed, so it is already set here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mTeethTitle = findViewById(R.id.device_teeth_tltle);
        mAddTeeth1 = findViewById(R.id.rl_device_teeth1);
        mTeethName1 = findViewById(R.id.device_teeth_name1);
        mAddTeethT12 = findViewById(R.id.rl_device_teeth_t12);
        mTeethNameT12 = findViewById(R.id.device_teeth_name2);
        mPunchingTeethTitle = findViewById(R.id.device_punching_teeth_title);
        mPunchingTeethRl = findViewById(R.id.rl_device_punching_teeth);
        mPunchingTeethName = findViewById(R.id.device_punching_teeth_name1);
        mAddOral1 = findViewById(R.id.rl_oral_teeth1);
        mOralhTitle = findViewById(R.id.device_oral_tltle);
        mOralName1 = findViewById(R.id.device_oral_name1);
        mEarMirrorTitle = findViewById(R.id.device_ear_mirror_tltle);
        mFindxRl = findViewById(R.id.rl_ear_mirror1);
        mFindxTitle = findViewById(R.id.device_ear_mirror_name1);
        mFindsRl = findViewById(R.id.rl_ear_mirror2);
        mFindsTitle = findViewById(R.id.device_ear_mirror_name2);
        mFindaRl = findViewById(R.id.rl_ear_mirror3);
        mFindaTitle = findViewById(R.id.device_ear_mirror_name3);
        mForward1 = findViewById(R.id.device_oral_forward1);
        mT11ProPlusRl = findViewById(R.id.rl_device_teeth2);
        mT11ProPlusTitle = findViewById(R.id.device_teeth2_name1);
        mT12PlusRl = findViewById(R.id.rl_device_teeth2_t12);
        mT12PlusTitle = findViewById(R.id.device_teeth2_name2);
        mT10ProRl = findViewById(R.id.rl_device_teeth3);
        mT10ProTitle = findViewById(R.id.device_teeth3_name1);
        mAddBlackHead2 = findViewById(R.id.rl_black_head_teeth2);
        mBlackHeadName2 = findViewById(R.id.device_black_head_name2);
        mT13Rl = findViewById(R.id.rl_device_teeth3_t13);
        mT13tv=findViewById(R.id.device_teeth3_name2);
        mS9Rl = findViewById(R.id.rl_ear_mirror5);
        mS5Rl = findViewById(R.id.rl_ear_mirror6);
        c2Rl = findViewById(R.id.rl_device_punching_teeth_c2);
        c2bRl = findViewById(R.id.rl_device_punching_teeth_c2_b);
        T8Rl = findViewById(R.id.rl_device_toothbrush_T8);
        T3Rl = findViewById(R.id.rl_device_toothbrush_T3);
        c6Rl = findViewById(R.id.rl_device_punching_teeth_c6);
        t15pro= findViewById(R.id.rl_device_t15PRO);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Add_Device, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        // Section titles and row names are looked up through Strings with this activity as
        // context. The T13 row below is the exception and gets hard-coded text.
        mTeethTitle.setText(Strings.getString(R.string.App_Teeth_Title, this));
        mTeethName1.setText(Strings.getString(R.string.App_Device_Teeth_Clean_T11Pro, this));
        mTeethNameT12.setText(Strings.getString(R.string.App_Device_Teeth_Clean_T12Pro, this));
        mT11ProPlusTitle.setText(Strings.getString(R.string.App_Device_Teeth_Clean_T11Pro_Plus, this));
        mT12PlusTitle.setText(Strings.getString(R.string.App_Device_Teeth_Clean_T12Plus, this));
        mT10ProTitle.setText(Strings.getString(R.string.App_Device_Teeth_Clean_T10Pro, this));
        mPunchingTeethTitle.setText(Strings.getString(R.string.App_Device_Punching_Teeth_Title, this));
        mPunchingTeethName.setText(Strings.getString(R.string.App_Device_Punching_Teeth_C3Pro, this));
        mEarMirrorTitle.setText(Strings.getString(R.string.App_Device_Ear_Picking_Stick_Title, this));
        mFindxTitle.setText(Strings.getString(R.string.App_Device_Ear_Picking_Stick, this));
        // The FS row reuses App_Ear_Mirror_Prompt, the same string the connect-now screen shows as
        // the description for FB.
        mFindsTitle.setText(Strings.getString(R.string.App_Ear_Mirror_Prompt, this));
        mFindaTitle.setText(Strings.getString(R.string.App_Device_Teeth_Clean_FindAPro, this));
        mOralhTitle.setText(Strings.getString(R.string.App_Oral_Title, this));
        mOralName1.setText(Strings.getString(R.string.App_Device_Oral_Endoscopy, this));
        mT13tv.setText(  "洁牙/冲牙二合一");
        mBlackHeadName2.setText(Strings.getString(R.string.App_Ear_Mirror_Title, this));

        // Any language other than "schinese" switches the forward image to the English variant,
        // including a null from getLanguage, since equals is called on the literal. For "schinese"
        // the layout's image stays.
        if (!"schinese".equals(Strings.getLanguage()))
            mForward1.setImageResource(R.drawable.ic_looking_forward_en);
    }

    private void initListener() {
        // Each listener here needs a matching case in onClick, or the switch ignores the tap. A
        // case with no listener here never fires.
        mBack.setOnClickListener(this);
        mAddTeeth1.setOnClickListener(this);
        mAddTeethT12.setOnClickListener(this);
        mPunchingTeethRl.setOnClickListener(this);
        mFindxRl.setOnClickListener(this);
        mFindsRl.setOnClickListener(this);
        mFindaRl.setOnClickListener(this);
        mT11ProPlusRl.setOnClickListener(this);
        mT12PlusRl.setOnClickListener(this);
        mT10ProRl.setOnClickListener(this);
        mAddBlackHead2.setOnClickListener(this);
        mT13Rl.setOnClickListener(this);
        mS9Rl.setOnClickListener(this);
        mS5Rl.setOnClickListener(this);
        c2Rl.setOnClickListener(this);
        c2bRl.setOnClickListener(this);
        T8Rl.setOnClickListener(this);
        T3Rl.setOnClickListener(this);
        c6Rl.setOnClickListener(this);
        t15pro.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch keys on the clicked view's id. The code strings passed on must match the
        // literals compared in AddDeviceBindingNowActivity.initData for the model-specific icon
        // and texts to appear there.
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.rl_device_teeth1:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T11");
                break;
            case R.id.rl_device_punching_teeth:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "C3");
                break;
            case R.id.rl_ear_mirror1:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "FX");
                break;
            case R.id.rl_device_teeth_t12:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T12");
                break;
            case R.id.rl_device_teeth2:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T11PRO+");
                break;
            case R.id.rl_ear_mirror2:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "FS");
                break;
            case R.id.rl_ear_mirror3:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "FA");
                break;
            case R.id.rl_device_teeth2_t12:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T12PLUS");
                break;
            case R.id.rl_device_teeth3:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T10PRO");
                break;
            case R.id.rl_black_head_teeth2:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "FB");
                break;
            case R.id.rl_device_teeth3_t13:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T13");
                break;
            case R.id.rl_ear_mirror5:
                // These introduce-screen rows skip the connect-now step and go straight to the
                // screen that the connect-now button otherwise opens.
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "S9");
                break;
            case R.id.rl_ear_mirror6:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "S5");
                break;
            case R.id.rl_device_punching_teeth_c2:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "C2");
                break;
            case R.id.rl_device_punching_teeth_c2_b:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "C2-B");
                break;
            case R.id.rl_device_toothbrush_T8:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "T8");
                break;
            case R.id.rl_device_toothbrush_T3:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "T3");
                break;
            case R.id.rl_device_punching_teeth_c6:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, "C6");
                break;
            case R.id.rl_device_t15PRO:
                // T15PRO goes through the connect-now screen like the other teeth models, so its
                // icon and hard-coded description come from the branch there.
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "T15PRO");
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
                    // isFinishing and isDestroyed belong to the enclosing activity, and the guard
                    // stops a second finish. The connect-now screen finishes on the same
                    // broadcast, so after binding ends neither screen is left in the back stack.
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
        // The connect-now screen listens for the same action string; renaming it in only one place
        // would leave that screen open after binding.
        intentFilter.addAction("BIND_DEVICE_END");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

}
