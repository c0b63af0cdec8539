/*
 * Shows a fixed help page of two question-and-answer pairs under a top bar with a back arrow.
 * onCreate inflates the layout and applies the status-bar styling. It then runs initView, initData
 * and initListener in that order, because the last two write to the views that initView looks up
 * and would hit null fields if run first. All texts come from Strings.getString with this activity
 * as context, and the only interaction is the back arrow, which finishes the activity.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

public class DeviceHelpIntroduceActivity extends AppCompatActivity implements View.OnClickListener{

    protected TextView mHelpQ1;
    protected TextView mHelpA1;
    protected TextView mHelpQ2;
    protected TextView mHelpA2;
    protected TextView mTitle;
    protected ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_introduce_help);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mHelpQ1 = findViewById(R.id.help_Q1);
        mHelpA1 = findViewById(R.id.help_A1);
        mHelpQ2 = findViewById(R.id.help_Q2);
        mHelpA2 = findViewById(R.id.help_A2);
    }

    private void initData() {

        mTitle.setText(Strings.getString(R.string.App_Help_QA, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mHelpQ1.setText(Strings.getString(R.string.App_Help_Q1, this));
        mHelpA1.setText(Strings.getString(R.string.App_Help_A1, this));
        mHelpQ2.setText(Strings.getString(R.string.App_Help_Q2, this));
        mHelpA2.setText(Strings.getString(R.string.App_Help_A2, this));
    }

    private void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the top-bar image is registered with this listener, so this is the only id that
        // needs handling here.
        if (id == R.id.app_topbar_left_image) {
            finish();
        }
    }
}
