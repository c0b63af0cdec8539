/*
 * Shows one wallpaper at full size. On confirm, it saves that wallpaper's id as the current choice
 * and returns to the settings home screen. The WallpaperInfo arrives as a Serializable extra under
 * SELECT_INFO_TAG from the style grid screen. Confirming writes the id under
 * "LOCAL_WALLPAPER_TAG", which is the key the settings home screen reads to draw its thumbnail. It
 * then asks MainFrameHandleInstance to send the change notice and to navigate back.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean.WallpaperInfo;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

public class WallpaperDetailShowActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView mBack;
    private ImageView mShowImg;
    private TextView mConfirm;
    /**
     * Set once in initData from the launching intent. initListener runs after that, so the confirm
     * handler always reads a value taken from the intent.
     */
    private WallpaperInfo wallpaperInfo;
    //intent key
    public static final String SELECT_INFO_TAG = "SELECT_INFO_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in onCreate so the app-wide manager holds no reference to
        // this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(){
        mBack = findViewById(R.id.app_topbar_left_image);
        mShowImg = findViewById(R.id.detail_img);
        mConfirm = findViewById(R.id.detail_confirm);
    }

    private void initData(){
        mBack.setImageResource(R.drawable.ic_app_back_black);
        // Moves the back arrow to the top of its parent's drawing and touch order.
        mBack.bringToFront();

        //得到传递的信息
        Intent intent = getIntent();
        // The key must match the sender's; WallpaperStyleShowActivity puts the tapped item under
        // this same constant.
        wallpaperInfo = (WallpaperInfo) intent.getSerializableExtra(SELECT_INFO_TAG);
        //初始化界面
        mShowImg.setImageResource(wallpaperInfo.getResourceId());
        mConfirm.setText(Strings.getString(R.string.App_Wallpaper_Confirm,WallpaperDetailShowActivity.this));
    }

    private void initListener(){
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.detail_confirm:
                applyWallpaper();
                break;
            case R.id.app_topbar_left_image:
                finish();
                break;
        }
    }

    /**
     * 应用当前壁纸
     */
    private void applyWallpaper(){
        //存储当前选择壁纸的Tag
        SpUtils spUtils = new SpUtils(WallpaperDetailShowActivity.this);
        // The stored value is the style-dash-index id built in the style screen, for example
        // "3-7". The settings home screen passes it to WallpaperUtils.getSelectWallpaper.
        spUtils.putString("LOCAL_WALLPAPER_TAG",wallpaperInfo.getTotalId());
        // Saving comes first, so anything reacting to this notice and rereading the preference
        // sees the new tag.
        MainFrameHandleInstance.getInstance().sendWallpaperChangeBoradcastNotify();
        //返回设置主页界面
        MainFrameHandleInstance.getInstance().showSettingHomepageActivity(WallpaperDetailShowActivity.this,true);
    }

    /**
     * 广播接收者
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this,2, "BroadcastReceiver onReceive() action = "+action);
        }
    };

    /**
     * 注册广播（未添加任何action）
     */
    public void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

}
