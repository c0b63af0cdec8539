/*
 * Non-cancelable dialog with a cancel button and a button that opens this app's system details
 * settings page. Cancel closes it only once UtilTools.acceptCurrentWifiId returns something other
 * than "CANNOT_GET_SSID". The settings page is launched for a result through the Activity the
 * dialog was built with.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;

public class PermissionRemindDialog extends Dialog implements View.OnClickListener {

    private TextView mCancel;
    private TextView mGoSetting;
    /**
     * Kept because it is cast to Activity to start the settings page, so the dialog must be
     * constructed with an Activity context.
     */
    private Context mContext;

    public PermissionRemindDialog(Context context) {
        super(context, R.style.wdDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_remind);
        // The back key and outside taps cannot close it; only the cancel button's check can.
        setCancelable(false);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mCancel = findViewById(R.id.permission_dialog_cancel);
        mGoSetting = findViewById(R.id.permission_dialog_go_setting);
    }

    private void initData() {

    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mGoSetting.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permission_dialog_cancel:
                // While the Wi-Fi id lookup still yields "CANNOT_GET_SSID", the dialog stays open
                // and this tap does nothing.
                if (!"CANNOT_GET_SSID".equals(UtilTools.acceptCurrentWifiId(getContext()))) {
                    dismiss();
                }
                break;
            case R.id.permission_dialog_go_setting:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme URI built with this package name targets this app's own
                // details page. The Activity receives the result under request code 131.
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                ((Activity) mContext).startActivityForResult(intent, 131);
                break;
        }
    }
}
