/*
 * Lists three wallpaper styles as tappable images, each with a label made of the localized style
 * word and its digit. Tapping one opens that style's wallpaper grid. onClick maps the tapped view
 * to a style number and passes it to WallpaperStyleShowActivity as an int extra. The back arrow
 * just finishes this screen.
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
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

public class WallpaperSettingActivity extends BaseActivity implements View.OnClickListener{

    protected ImageView mBack;
    protected TextView mTitle;

    /**
     * Each image is tied to one fixed number in onClick, so adding a fourth style needs a new
     * view, listener registration and case.
     */
    private ImageView wallpaperStyle1;
    private ImageView wallpaperStyle2;
    private ImageView wallpaperStyle3;

    private TextView wallpaperStyle1Tv;
    private TextView wallpaperStyle2Tv;
    private TextView wallpaperStyle3Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_setting);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        // Views are looked up before initData and initListener touch them, and the receiver is
        // registered last.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in onCreate so the app-wide manager stops referencing this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        wallpaperStyle1 = findViewById(R.id.wallpaper_style1);
        wallpaperStyle2 = findViewById(R.id.wallpaper_style2);
        wallpaperStyle3 = findViewById(R.id.wallpaper_style3);

        wallpaperStyle1Tv = findViewById(R.id.wallpaper_style1_tv);
        wallpaperStyle2Tv = findViewById(R.id.wallpaper_style2_tv);
        wallpaperStyle3Tv = findViewById(R.id.wallpaper_style3_tv);
    }

    private void initData(){
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);
        mTitle.setText(Strings.getString(R.string.App_Wallpaper_Family, WallpaperSettingActivity.this));

        // The label is the localized style word followed by a digit, so the second label ends in
        // "2". This matches the number sent for that image in onClick.
        wallpaperStyle1Tv.setText(Strings.getString(R.string.App_Wallpaper_Style,WallpaperSettingActivity.this) + "1");
        wallpaperStyle2Tv.setText(Strings.getString(R.string.App_Wallpaper_Style,WallpaperSettingActivity.this) + "2");
        wallpaperStyle3Tv.setText(Strings.getString(R.string.App_Wallpaper_Style,WallpaperSettingActivity.this) + "3");

    }

    private void initListener(){
        mBack.setOnClickListener(this);
        wallpaperStyle1.setOnClickListener(this);
        wallpaperStyle2.setOnClickListener(this);
        wallpaperStyle3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A style image passes its number, 1 to 3. The next screen uses it both as its title
        // suffix and in the drawable names it looks up.
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.wallpaper_style1:
                showWallpaperStyleShowActivity(1);
                break;
            case R.id.wallpaper_style2:
                showWallpaperStyleShowActivity(2);
                break;
            case R.id.wallpaper_style3:
                showWallpaperStyleShowActivity(3);
                break;
        }
    }

    private void showWallpaperStyleShowActivity(int styleTag){
        Intent intent = new Intent();
        intent.setClass(this, WallpaperStyleShowActivity.class);
        // This literal key must equal WallpaperStyleShowActivity.SHOW_STYLE_TAG. If the two
        // differ, the next screen falls back to style 1 whichever image was tapped.
        intent.putExtra("SHOW_STYLE_TAG",styleTag);
        startActivity(intent);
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
