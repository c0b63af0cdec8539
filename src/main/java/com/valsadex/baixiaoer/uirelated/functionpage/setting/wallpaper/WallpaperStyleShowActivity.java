/*
 * Shows the nine wallpapers of one style in a three-column grid and opens the detail screen for
 * the tapped one. The style number comes from the launching intent and defaults to 1 when the
 * extra is absent. loadImageForStyle builds WallpaperInfo items from that number, finding each
 * drawable by a name made from the style and index. The same list backs both the adapter and the
 * click handler, so a grid position indexes it directly.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.adapter.WallpaperAdapter;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean.WallpaperInfo;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.ItemDecorationWallpaper;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class WallpaperStyleShowActivity extends BaseActivity implements View.OnClickListener, RecyclerViewItemClickListener{

    //selectStyle
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;

    //intent key
    public static final String SHOW_STYLE_TAG = "SHOW_STYLE_TAG";

    protected ImageView mBack;
    protected TextView mTitle;

    private RecyclerView recyclerView;
    /**
     * Style number from the intent, for example 2 for the second style; it drives both the title
     * suffix and the drawable names.
     */
    private int showStyle;
    /**
     * Filled once in initData and handed to the adapter, so a position the adapter reports refers
     * to the same item in this list.
     */
    private List<WallpaperInfo> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_style);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        //得到选择的壁纸样式风格
        showStyle = getIntent().getIntExtra(SHOW_STYLE_TAG,STYLE_1);

        // showStyle is read before these calls because both the title and the wallpaper list in
        // initData depend on it.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        recyclerView = findViewById(R.id.wallpaper_style_show_rv);
    }

    private void initData(){
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);
        // The style number is appended to the localized label, so style 3 shows that label
        // followed by "3".
        mTitle.setText(Strings.getString(R.string.App_Wallpaper_Style, WallpaperStyleShowActivity.this) + showStyle);

        //加载样式中的图片
        dataList = loadImageForStyle(showStyle);
        //初始化RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(WallpaperStyleShowActivity.this,3);
        // With nine items and three columns the grid lays out as three rows of three.
        recyclerView.setLayoutManager(layoutManager);
        ItemDecorationWallpaper itemDecoration = new ItemDecorationWallpaper(25);
        recyclerView.addItemDecoration(itemDecoration);

        WallpaperAdapter adapter = new WallpaperAdapter(this,dataList);
        // The adapter reports item taps back to this activity through onItemSingleClick.
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListener(){
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
        }
    }

    @Override
    public void onItemSingleClick(int position) {
        // The adapter holds this same list, so the position it reports names the item that was
        // tapped.
        WallpaperInfo wallpaperInfo = dataList.get(position);
        //显示壁纸详细信息
        Intent intent = new Intent();
        intent.setClass(WallpaperStyleShowActivity.this, WallpaperDetailShowActivity.class);
        // The detail screen reads this back with getSerializableExtra under the same key.
        intent.putExtra(WallpaperDetailShowActivity.SELECT_INFO_TAG,wallpaperInfo);
        startActivity(intent);
    }


    private List<WallpaperInfo> loadImageForStyle(int styleID){
        List<WallpaperInfo> dataList = new ArrayList<>();
        // i runs from 1 to 9, giving nine items whose sub ids start at 1 rather than 0.
        for (int i = 1;i < 10;i ++) {
            WallpaperInfo wallpaperInfo = new WallpaperInfo();
            wallpaperInfo.setStyleId(styleID);
            wallpaperInfo.setSubID(i);
            // For style 2 and i = 5 the total id is "2-5". The detail screen later saves this
            // value as the current wallpaper tag.
            wallpaperInfo.setTotalId(styleID + "-"+ i);
            Log.d("WallpaperDebug",""+wallpaperInfo.getTotalId());
            // The drawable is looked up by name in R.drawable through WallpaperUtils.getResId. For
            // the same example the name is "ic_wallpaper_style2_5", so each style needs drawables
            // numbered 1 to 9 following this pattern.
            int id = WallpaperUtils.getResId("ic_wallpaper_style" + styleID +"_" + i, R.drawable.class);
            wallpaperInfo.setResourceId(id);
            dataList.add(wallpaperInfo);
        }
        return dataList;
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
