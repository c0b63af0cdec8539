/*
 * Shows the user settings screen. It binds the rows, fills their titles in the current language
 * and shows the app version, and sends row taps to the language screen, a web page or a hidden log
 * toggle. initView must run before initData and initListener, since both use the views it finds. A
 * local broadcast receiver, registered in onCreate and unregistered in onDestroy, reruns the title
 * update when a language change is announced. The log toggle stores its state in preferences and
 * also sets the log switches of this app and of the storage device SDK.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogManagerWD;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.rensabex.UStorageDeviceModule;

public class UserActivity extends AppCompatActivity implements View.OnClickListener {

    protected LinearLayout mTopBar;
    protected TextView mTitle;
    protected ImageView mBack;
    protected View mLine;

    /**
     * Counts taps on the app version row. logSwitch resets it to 0 on every tenth tap, and a new
     * instance of the activity starts again from 0.
     */
    private int logNum = 0;

    protected RelativeLayout mLanguageRl;
    protected TextView mLanguageTitle;
    protected RelativeLayout mCacheRl;
    protected TextView mCacheRlTitle;
    protected TextView mCacheRlValue;
    protected RelativeLayout mServiceRl;
    protected TextView mServiceTitle;
    protected RelativeLayout mPrivaceRl;
    protected TextView mPrivaceTitle;
    protected RelativeLayout mAppVersionRl;
    protected TextView mAppVersionTitle;
    protected TextView mAppVersionValue;

    /**
     * Created in initData and read by logSwitch to store the log switch state.
     */
    private SpUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        SystemUtil.setTransparent(this);
        initView();
        initData();
        initListener();

        // The receiver stays registered until onDestroy, so titles follow language changes for as
        // long as this activity exists.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播监听
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        mTopBar = findViewById(R.id.add_user_topbar);
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mLine = findViewById(R.id.app_bottom_line);

        mLanguageRl = findViewById(R.id.user_language_rl);
        mLanguageTitle = findViewById(R.id.user_language_title);
        // The row is hidden, though its title and click listener are still set.
        mLanguageRl.setVisibility(View.GONE);//隐藏语言显示
        mCacheRl = findViewById(R.id.user_cache_rl);
        mCacheRlTitle = findViewById(R.id.user_cache_title);
        mCacheRlValue = findViewById(R.id.user_cache_value);
        mServiceRl = findViewById(R.id.user_server_rl);
        mServiceTitle = findViewById(R.id.user_server_title);
        mPrivaceRl = findViewById(R.id.user_privace_rl);
        mPrivaceTitle = findViewById(R.id.user_privace_title);
        mAppVersionRl = findViewById(R.id.user_app_version_rl);
        mAppVersionTitle = findViewById(R.id.user_app_version_title);
        mAppVersionValue = findViewById(R.id.user_app_version_value);
    }

    private void initData() {
        // Restyles the shared top bar for this screen: transparent background, white title and
        // back icon, and no bottom line.
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitle.setTextColor(getResources().getColor(R.color.appwhite));
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_white);
        mBack.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.GONE);

        spUtils = new SpUtils(this);

        // Called here and again from the broadcast receiver each time a language change
        // notification arrives.
        languageChangSet();//多语言更新
        setAppVersionInfo(); //app版本信息更新
    }

    //多语言更新
    private void languageChangSet() {
        mTitle.setText(Strings.getString(R.string.App_Homepage_User, this));
        mLanguageTitle.setText(Strings.getString(R.string.App_User_Language, this));
        mCacheRlTitle.setText(Strings.getString(R.string.App_User_Cache, this));
        mServiceTitle.setText(Strings.getString(R.string.App_User_Service, this));
        mPrivaceTitle.setText(Strings.getString(R.string.App_User_Privacy, this));
        mAppVersionTitle.setText(Strings.getString(R.string.App_User_App_Version, this));
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mLanguageRl.setOnClickListener(this);
        mCacheRl.setOnClickListener(this);
        mServiceRl.setOnClickListener(this);
        mPrivaceRl.setOnClickListener(this);
        mAppVersionRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.user_language_rl:
                MainFrameHandleInstance.getInstance().showWSLanguageCVActivity(this,false);
                break;
            case R.id.user_server_rl:
                openTermsOfService();
                break;
            case R.id.user_privace_rl:
                openPrivacyPolicy();
                break;
            case R.id.user_app_version_rl:
                logSwitch();
                break;
            default:
                break;
        }
    }

    //连续点击10次切换日志开关，sdk和app底层
    private void logSwitch() {
        // Taps need not come quickly one after another, because no timeout resets the count. For
        // example, the tenth tap flips the switch even if it comes minutes after the ninth.
        logNum++;
        if (logNum == 10) {
            logNum = 0;
            boolean isLogOn = spUtils.getBoolean(Constant.LOGCAT_SWITCH, false);
            // The stored value, false if never set, decides which way to flip. Off sets both log
            // manager masks and the SDK switch to 0. On sets the masks to 0x0FFFFFF and the SDK
            // switch to 1. The static fields change logging at once, and the preference records
            // the choice.
            if (isLogOn) {
                spUtils.putBoolean(Constant.LOGCAT_SWITCH, false);
                UtilTools.showToast(this, "日志已关闭");
                LogManagerWD.LOG_SWITCH = 0;
                UStorageDeviceModule.sdk_switch = 0;
                com.rensabex.logmanage.LogManagerWD.LOG_SWITCH = 0;
            } else {
                spUtils.putBoolean(Constant.LOGCAT_SWITCH, true);
                UtilTools.showToast(this, "日志已打开");
                LogManagerWD.LOG_SWITCH = 0x0FFFFFF;
                UStorageDeviceModule.sdk_switch = 1;
                com.rensabex.logmanage.LogManagerWD.LOG_SWITCH = 0x0FFFFFF;
            }
        }
    }

    private void openPrivacyPolicy() {
        Uri uri;
        uri = Uri.parse("https://www.docs.example/web/app/privacy_en.html");
        // Only the exact value "schinese" selects the Chinese page. Every other language value,
        // including null, keeps the English one.
        if ("schinese".equals(Strings.getLanguage())) {
            uri = Uri.parse("https://www.docs.example/web/app/privacy_cn.html");
        }
        // ACTION_VIEW lets the system pick an app for the link. startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void openTermsOfService() {
        Uri uri;
        uri = Uri.parse("https://www.docs.example/web/app/service_en.html");
        // Uses the same language rule as openPrivacyPolicy.
        if ("schinese".equals(Strings.getLanguage())) {
            uri = Uri.parse("https://www.docs.example/web/app/service_cn.html");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void setAppVersionInfo() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo;
        // Stays empty if the package lookup fails, so the row then shows blank text.
        String versionName = "";
        try {
            // Flags 0 asks for basic package info only, which already includes versionName.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        mAppVersionValue.setText(versionName);
    }

    /**
     * 动态注册广播
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver. A sender must use LocalBroadcastManager too,
        // because a system-wide broadcast is not delivered to a locally registered receiver.
        filter.addAction("LANGUAGE_CHANGE_NOTIFY");
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 广播接收
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2,"BroadcastReceiver onReceive() action = " + action);

            switch (action) {
                case "LANGUAGE_CHANGE_NOTIFY":
                    // Only the titles are refreshed; the version value comes from the package and
                    // is not translated.
                    languageChangSet();
                    break;
            }
        }
    };
}
