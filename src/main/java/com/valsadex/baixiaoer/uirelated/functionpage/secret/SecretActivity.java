/*
 * Lists the secret videos on a screen with a top bar. It labels the first two entries with
 * localized names and with durations read from two raw video resources. Taps either close the
 * screen or go to the shared frame handler with a video index. onCreate fixes the order: the
 * layout is inflated, then the views are looked up, filled, and only then given click listeners,
 * so each step relies on fields set by the one before.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.secret;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.VideoUtils;

/**
 * Acts as its own click listener, so one onClick handles the back arrow and the video rows by
 * switching on the view id.
 */
public class SecretActivity extends AppCompatActivity implements View.OnClickListener{

    protected TextView mTitle;
    protected ImageView mBack;

    protected RelativeLayout mSecretVideoRl1;
    protected RelativeLayout mSecretVideoRl2;
    protected RelativeLayout mSecretVideoRl3;

    protected TextView mSecretVideoTime1;
    protected TextView mSecretVideoTime2;
    protected TextView mSecretVideoTime3;

    protected TextView mSecretVideoName1;
    protected TextView mSecretVideoName2;
    protected TextView mSecretVideoName3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Caches the top-bar and row views; must run before initData and initListener, which use these
     * fields without null checks.
     */
    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);

        mSecretVideoRl1 = findViewById(R.id.secret_video_rl1);
        mSecretVideoTime1 = findViewById(R.id.secret_video_time1);
        mSecretVideoName1 = findViewById(R.id.secret_video_name1);

        mSecretVideoRl2 = findViewById(R.id.secret_video_rl2);
        mSecretVideoTime2 = findViewById(R.id.secret_video_time2);
        mSecretVideoName2 = findViewById(R.id.secret_video_name2);

        mSecretVideoRl3 = findViewById(R.id.secret_video_rl3);
        mSecretVideoTime3 = findViewById(R.id.secret_video_time3);
        mSecretVideoName3 = findViewById(R.id.secret_video_name3);
    }

    private void initData(){
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);
        mTitle.setText(Strings.getString(R.string.App_Homepage_Secret,this));
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mSecretVideoName1.setText(Strings.getString(R.string.Secret_Video_Name1,this));
        mSecretVideoName2.setText(Strings.getString(R.string.Secret_Video_Name2,this));

        // Builds an android.resource URI from the package name and the raw resource id so the
        // duration helper can open the bundled video by URI; the same pattern repeats for the
        // second video.
        int resId = R.raw.secret_teeth;
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+resId);
        int time = FileUtil.getVideoTimeToRaw(this,uri);
        // The label is whatever timeToStr makes of the value returned by getVideoTimeToRaw. No
        // check for zero or negative is done here.
        String mString = VideoUtils.timeToStr(time);
        mSecretVideoTime1.setText(mString);

        resId = R.raw.secret_teeth2;
        uri = Uri.parse("android.resource://"+getPackageName()+"/"+resId);
        time = FileUtil.getVideoTimeToRaw(this,uri);
        mString = VideoUtils.timeToStr(time);
        mSecretVideoTime2.setText(mString);
    }

    private void initListener(){
        mBack.setOnClickListener(this);

        mSecretVideoRl1.setOnClickListener(this);
        mSecretVideoRl2.setOnClickListener(this);
        mSecretVideoRl3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row one passes index 0 and row two index 1 to showSecretVideoActivity, with false as the
        // last argument in both.
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                // The back arrow only finishes this activity, returning to whatever screen
                // launched it.
                finish();
                break;
            case R.id.secret_video_rl1:
                MainFrameHandleInstance.getInstance().showSecretVideoActivity(this,0,false);
                break;
            case R.id.secret_video_rl2:
                MainFrameHandleInstance.getInstance().showSecretVideoActivity(this,1,false);
                break;
        }
    }
}
