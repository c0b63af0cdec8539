/*
 * Displays the settings page for the selected bound device: its display name, its firmware version
 * and an unbind action. On creation it resolves a binding record from the database through two
 * shared SSID values in FunctionSwitch, keeps it in userDeviceInfoBean and fills the name and
 * about rows from it. Tapping the name row opens DeviceNameModifyDialog, which posts a saved name
 * back through mHandler and, on dismissal, triggers onDismiss to reload the record. Unbinding
 * deletes the record by SSID and hands control to the homepage.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceNameModifyDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;

public class DeviceSettingActivity extends AppCompatActivity implements View.OnClickListener,DialogInterface.OnDismissListener{
    protected TextView mTitle;
    protected ImageView mBack;
    protected RelativeLayout mSettingDeviceNameRl;
    protected TextView mSettingDeviceName;
    protected TextView mSettingDeviceValue;
    protected RelativeLayout mSettingDeviceAboutRl;
    protected TextView mSettingDeviceAbout;
    protected TextView mSettingDeviceAboutValue;
    protected TextView mSettingDeviceUnbinding;

    /**
     * Binding record shown on this page. When it is null, the name and version rows are set to
     * empty strings.
     */
    private UserDeviceInfoBean userDeviceInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().removeEventObserverListenser(1,this);
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);

        mSettingDeviceNameRl = findViewById(R.id.device_name_rl);
        mSettingDeviceName = findViewById(R.id.device_setting_name);
        mSettingDeviceValue = findViewById(R.id.device_setting_name_value);

        mSettingDeviceAboutRl = findViewById(R.id.device_about_rl);
        mSettingDeviceAbout = findViewById(R.id.device_setting_about);
        mSettingDeviceAboutValue = findViewById(R.id.device_setting_about_value);

        mSettingDeviceUnbinding = findViewById(R.id.device_setting_delete);

    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Setting, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mSettingDeviceName.setText(Strings.getString(R.string.App_Device_Name,this));
        mSettingDeviceAbout.setText(Strings.getString(R.string.App_Device_About,this));
        mSettingDeviceUnbinding.setText(Strings.getString(R.string.App_Device_UnBainding,this));

        // The lookup must run before the two setters, which read the field it fills.
        getBindDeviceInfo();
        setDisplayName();
        setDeviceInfo();
    }

    /**
     * Tries mCurrentDeviceSsid first and falls back to mItemRecordSsid. For example, if the
     * current SSID is set but unknown to the database and the record SSID is set, the second
     * lookup decides the result. When both SSIDs are empty nothing is assigned, so the field keeps
     * whatever an earlier call stored.
     */
    private void getBindDeviceInfo() {
        BindingDeviceDataBaseManager bindingDeviceDataBaseManager = DataBaseManager.getInstance()
                .getmBindingDeviceDataBaseManager();
        if (!TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceSsid)) {
            userDeviceInfoBean =
                    bindingDeviceDataBaseManager.acceptBindDeviceInfoFromSsid(FunctionSwitch.mCurrentDeviceSsid);
            if (null == userDeviceInfoBean && !TextUtils.isEmpty(FunctionSwitch.mItemRecordSsid)) {
                userDeviceInfoBean =
                        bindingDeviceDataBaseManager.acceptBindDeviceInfoFromSsid(FunctionSwitch.mItemRecordSsid);
            }
        } else {
            if (!TextUtils.isEmpty(FunctionSwitch.mItemRecordSsid)) {
                userDeviceInfoBean =
                        bindingDeviceDataBaseManager.acceptBindDeviceInfoFromSsid(FunctionSwitch.mItemRecordSsid);
            }
        }
    }

    /**
     * A null record writes an empty string, so a reload after dismissal can also clear a name
     * shown before.
     */
    private void setDisplayName() {
        if(userDeviceInfoBean != null) {
            mSettingDeviceValue.setText(userDeviceInfoBean.getmDisplayName());
        }else {
            mSettingDeviceValue.setText("");
        }
    }

    private void setDeviceInfo() {
        if(userDeviceInfoBean != null) {
            mSettingDeviceAboutValue.setText(userDeviceInfoBean.getmDeviceFirmwareVersion());
        }else {
            mSettingDeviceAboutValue.setText("");
        }
    }
    private void initListener() {
        mBack.setOnClickListener(this);
        mSettingDeviceNameRl.setOnClickListener(this);
        mSettingDeviceAboutRl.setOnClickListener(this);
        mSettingDeviceUnbinding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_topbar_left_image) {
            finish();
        } else if (id == R.id.device_name_rl) {
            showModifyNameDialog();
        } else if (id == R.id.device_setting_delete) {
            unBindingDevice();
        }
    }

    /**
     * Needs mCurrentDeviceSsid: with it empty, the method only shows a failure toast and stays
     * here, even when mItemRecordSsid is set. Otherwise it deletes by the current SSID and retries
     * with the record SSID only if the first delete reports false. The retry's result is not
     * checked, and the homepage opens after either outcome.
     */
    private void unBindingDevice() {
        if (!TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceSsid)) {
            BindingDeviceDataBaseManager bindingDeviceDataBaseManager =
                    DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
            boolean isSuccessDel =
                    bindingDeviceDataBaseManager.deleteDevUserInfoFromUserId(FunctionSwitch.mCurrentDeviceSsid);
            if (!isSuccessDel && !TextUtils.isEmpty(FunctionSwitch.mItemRecordSsid)) {
                bindingDeviceDataBaseManager.deleteDevUserInfoFromUserId(FunctionSwitch.mItemRecordSsid);
            }
            MainFrameHandleInstance.getInstance().showHomepageActivity(this, true);
        } else {
            UtilTools.showResultToast(this, false);
        }
    }

    private void showModifyNameDialog() {
        // The dialog receives mHandler so it can post the new name back here. Disabling outside
        // touches means a tap beside the dialog does not close it.
        DeviceNameModifyDialog deviceNameModifyDialog = new DeviceNameModifyDialog(this,mHandler);
        deviceNameModifyDialog.setCanceledOnTouchOutside(false);
        deviceNameModifyDialog.show();
        // The dismiss listener is attached after show. It reloads the binding record and rewrites
        // the name field from it.
        deviceNameModifyDialog.setOnDismissListener(this);
    }

    /**
     * A Handler built without a Looper binds to the creating thread's Looper, which here is the
     * main thread that constructs the activity, so it may write to the TextView. Only
     * BUTTON_CLICK_OK is acted on; its msg.obj is cast to String and shown as the name.
     */
    Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case DeviceNameModifyDialog.BUTTON_CLICK_OK:
                    String nickname = (String)msg.obj;
                    mSettingDeviceValue.setText(nickname);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        getBindDeviceInfo();
        setDisplayName();
    }
}
