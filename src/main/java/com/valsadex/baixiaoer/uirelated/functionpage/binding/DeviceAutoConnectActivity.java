/*
 * Shows a device-binding screen with a localised connecting message and tip. onCreate sets the
 * layout, then runs initView, initData and initListener in that order, because the later two use
 * the views the first looks up. The back arrow is the only handled click and just finishes the
 * activity. No broadcast or connection state is tracked here, so the text set once in initData
 * never changes while the screen is open.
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

/**
 * TeethDevice
 * 设备自动连接Activity
 */
public class DeviceAutoConnectActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    protected TextView mConnecting;
    protected TextView mConnectingTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devcie_connect);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mConnecting = findViewById(R.id.connect_progress_tv);
        mConnectingTip = findViewById(R.id.connect_progress_tip);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mConnecting.setText(Strings.getString(R.string.Device_Connecting, this));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, this));
    }

    private void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow's id is handled; initListener attaches no listener to any other
        // view.
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
        }
    }

}
