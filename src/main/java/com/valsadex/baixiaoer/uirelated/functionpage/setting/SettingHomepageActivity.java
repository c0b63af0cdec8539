/*
 * Shows the settings home screen with localized labels and a thumbnail of the current wallpaper.
 * Tapping either the wallpaper row or the thumbnail opens the wallpaper picker. The thumbnail is
 * resolved from the "LOCAL_WALLPAPER_TAG" preference once in onCreate. It is resolved again
 * whenever a "WALLPAPER_CHANGE" local broadcast arrives, so a choice saved on a later screen shows
 * here without recreating the activity. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.WallpaperSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

public class SettingHomepageActivity extends BaseActivity implements View.OnClickListener{

    protected ImageView mBack;
    protected TextView mTitle;

    private RelativeLayout wallpaperSettingRl;
    private TextView mSystemNameTv;
    private TextView mSettingWallpaperTv;
    private TextView mCurrentWallpaperTv;
    private ImageView mCurrentWallpaperImg;

    /**
     * Created in initData and read by the broadcast receiver, so it has to exist before the
     * receiver is registered.
     */
    private SpUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_homepage);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        // Order matters: views are looked up before initData fills them, and registerReceiver runs
        // last so spUtils is already set when any broadcast reaches the receiver.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the app-wide manager would keep
        // delivering to this destroyed activity and its views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        wallpaperSettingRl = findViewById(R.id.setting_wallpaper_rl);
        mCurrentWallpaperImg = findViewById(R.id.current_wallpaper_img);

        mSystemNameTv = findViewById(R.id.system_name_tv);
        mSettingWallpaperTv = findViewById(R.id.setting_wallpaper_tv);
        mCurrentWallpaperTv = findViewById(R.id.current_wallpaper_tv);
    }

    private void initData(){
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);
        mTitle.setText(Strings.getString(R.string.App_System_Setting, SettingHomepageActivity.this));

        mSystemNameTv.setText(Strings.getString(R.string.App_System_Name,SettingHomepageActivity.this));
        mSettingWallpaperTv.setText(Strings.getString(R.string.App_Wallpaper_Setting,SettingHomepageActivity.this));
        mCurrentWallpaperTv.setText(Strings.getString(R.string.App_Current_Wallpaper,SettingHomepageActivity.this));

        spUtils = new SpUtils(this);
        //刷新当前壁纸
        String selectTag = spUtils.getString("LOCAL_WALLPAPER_TAG","");
        // An empty tag is the fallback when nothing has been saved yet; the id returned by
        // WallpaperUtils.getSelectWallpaper is used directly as a drawable resource.
        mCurrentWallpaperImg.setImageResource(WallpaperUtils.getSelectWallpaper(selectTag,true));

    }

    private void initListener(){
        wallpaperSettingRl.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCurrentWallpaperImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the wallpaper row and the thumbnail fall through to the same case and open the
            // same picker screen.
            case R.id.setting_wallpaper_rl:
            case R.id.current_wallpaper_img:
                Intent intent = new Intent();
                intent.setClass(this, WallpaperSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.app_topbar_left_image:
                finish();
                break;
        }
    }

    /**
     * 广播接收者
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "WALLPAPER_CHANGE" does work. It rereads the same preference key that the
            // detail screen writes, so after a choice such as "2-5" the thumbnail shows that
            // wallpaper. Other actions reach default and are ignored.
            String action = intent.getAction();
            LogWD.writeMsg(this,2, "BroadcastReceiver onReceive() action = "+action);
            switch (action) {
                //刷新当前壁纸
                case "WALLPAPER_CHANGE":
                    String selectTag = spUtils.getString("LOCAL_WALLPAPER_TAG","");
                    mCurrentWallpaperImg.setImageResource(WallpaperUtils.getSelectWallpaper(selectTag,true));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 注册广播，接收壁纸变更
     */
    public void registerReceiver() {

        // Local broadcasts stay inside this app's process, and only the one action added here is
        // delivered to the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WALLPAPER_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }


}
