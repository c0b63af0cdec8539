/*
 * Shows the user's bound devices from the local database in a two-column grid and marks the one
 * that matches the camera the phone is connected to. onResume posts GET_DEVICE_LIST to a
 * background HandlerThread, which reads the database and runs initDeviceList. Network and camera
 * callbacks post GET_DEVICE_LIST_END, which reruns only the matching on the list already loaded.
 * initDeviceList sets each bean's online flag from the Wi-Fi SSID and model alias, saves the beans
 * it matched, moves an online bean to the front, and posts to the main-thread handler, which
 * switches between the empty view and the adapter. The rest handles bottom-bar navigation, two
 * popups, local language and wallpaper broadcasts, and a storage-permission flow that goes through
 * a guide activity or the system app-settings screen.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter.DeviceAdapter;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter.ItemDecoration;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.rensabex.UStorageDeviceModule;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 首页设备展示
 *        本地数据库获取保存的绑定设备列表信息
 *        展示列表
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener, IpListenerDelagate
        , CameraEventObserver.OfflineListener, RecyclerViewItemClickListener {

    /**
     * Message codes handled by uiHandlerCallback on the main thread; SHOW_DEVICE_LIST_DATA is
     * posted after each matching pass that reaches the end of initDeviceList.
     */
    public static final int REFRESH_DEVICE_LIST_USE_STATUS  =   103;
    public static final int SHOW_DEVICE_LIST_DATA           =   104;

    /**
     * Codes for threadHandler: GET_DEVICE_LIST re-reads the database before matching, while
     * GET_DEVICE_LIST_END only reruns matching on the current mDeviceList.
     */
    public static final int GET_DEVICE_LIST                 =   101;
    public static final int GET_DEVICE_LIST_END             =   102;

    /**
     * SHOW_ALBUM_MODEL also serves as the request code for the permission guide activity, so
     * onActivityResult can tell that the album should open.
     */
    public static final int SHOW_NO_DEVICE_VIEW             =   105;
    public static final int SHOW_ALBUM_MODEL                =   114;

    private TextView mDeviceUserTv;

    private ImageView mDeviceAdd;

    private TextView mTvTeeth;
    private TextView mTvSecret;
    private TextView mTvUser;
    private LinearLayout mLlTeeth;
    private LinearLayout mLlSecret;
    private LinearLayout mLlUser;

    /**
     * handlerThread owns the looper behind threadHandler; uiHandler uses the main looper. Both are
     * created in initData and emptied in onDestroy before the thread quits.
     */
    private HandlerThread handlerThread;
    private Handler uiHandler;
    private Handler threadHandler;
    private RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on every GET_DEVICE_LIST, mutated in place by initDeviceList, and
     * the same object is handed to the adapter and indexed by onItemSingleClick.
     */
    private List<UserDeviceInfoBean> mDeviceList;
    private DeviceAdapter deviceAdapter;

    private RelativeLayout noDeviceRl;
    private TextView noDeviceTv;
    private RelativeLayout mHomepageWallpaper;
    private SpUtils spUtils;
    private PopupWindow mSettingPw;
    private PopupWindow mCommonProblemPw;
    private ImageView mCommonProblemImg;
    /**
     * Request code for the app-settings screen; set by showGoSettingPermissionDialog and read by
     * goSettingPermission, so the dialog must be shown before the user can confirm it.
     */
    private int currentGoSettingCode;

    //主页名称
    private TextView mHomepageName;

    private TextView mHomepagePrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        //变量初始化
        homepageSetting();
        // initData must run before initListener and before onResume, because it creates the
        // handlers that every listener callback and onResume post to. homepageSetting runs first
        // so isCanGetSsid is settled before any matching pass reads it.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed and both queues cleared before the looper quits, so a pending
        // GET_DEVICE_LIST_END cannot start another pass during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        IpChangManager.getInstance().removerWifiChangeListener(this);
        CameraManager.getInstance().removeEventObserverListenser(12, this);
        uiHandler.removeCallbacksAndMessages(null);
        threadHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 8, "HomePageActivity  onResume()");
        // Runs on every return to this screen, so devices bound or removed elsewhere show up; the
        // database read happens on handlerThread, not here.
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST);
    }

    private void initView() {
        mDeviceUserTv = findViewById(R.id.tv_homepage_user_device); //常用设备
        mDeviceAdd = findViewById(R.id.btn_homepage_device_add); //添加设备
        mLlTeeth = findViewById(R.id.lv_homepage_teeth);//牙刷
        mTvTeeth = findViewById(R.id.tv_homepage_teeth);
        mLlSecret = findViewById(R.id.ll_homepage_secret);//秘密相册
        mTvSecret = findViewById(R.id.tv_homepage_secret);
        mLlUser = findViewById(R.id.ll_user_teeth);//用户
        mTvUser = findViewById(R.id.tv_homepage_user);

        mHomepageWallpaper = findViewById(R.id.home_bg);
        recyclerView = findViewById(R.id.homepage_recyclerView);

        mHomepageName = findViewById(R.id.homepage_username);
        mHomepagePrompt = findViewById(R.id.homepage_prompt);
        mCommonProblemImg = findViewById(R.id.homepage_common_problem);

        noDeviceRl = findViewById(R.id.no_device_rl);
        noDeviceTv = findViewById(R.id.no_device_tv);
    }

    private void initData() {
        // With no Looper argument the Handler binds to the calling thread, the main thread in
        // onCreate, so its callback may touch views.
        uiHandler = new Handler(uiHandlerCallback);
        handlerThread = new HandlerThread("HomePageHandlerThread");
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper(), threadHandlerCallback);

        languageChangSet();
        mLlTeeth.setSelected(true);

        spUtils = new SpUtils(this);
        // The stored wallpaper tag, or an empty default, picks the background resource; the
        // broadcast receiver repeats this lookup on WALLPAPER_CHANGE.
        String localWallpaperTag = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
        mHomepageWallpaper.setBackgroundResource(WallpaperUtils.getSelectWallpaper(localWallpaperTag, false));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemDecoration(24));
    }


    /**
     * Reapplies every label through Strings so text follows the in-app language; called once at
     * start and again on LANGUAGE_CHANGE_NOTIFY.
     */
    private void languageChangSet(){
        mHomepageName.setText("SUNUO");
        mDeviceUserTv.setText(Strings.getString(R.string.App_Homepage_Device_Commonly_Used,this));
        mHomepagePrompt.setText(Strings.getString(R.string.App_Homepage_Prompt,this));
        noDeviceTv.setText(Strings.getString(R.string.App_homepage_Add_Device_Title,this));
        mTvTeeth.setText(Strings.getString(R.string.App_Homepage_Teeth, this));
        mTvSecret.setText(Strings.getString(R.string.App_Homepage_Secret, this));
        mTvUser.setText(Strings.getString(R.string.App_Homepage_User, this));
    }



    private void initListener() {
        // Popup rows get this listener later, when each popup is built, so all clicks meet in
        // onClick.
        mDeviceAdd.setOnClickListener(this);
        mLlTeeth.setOnClickListener(this);
        mLlSecret.setOnClickListener(this);
        mLlUser.setOnClickListener(this);
        mHomepageName.setOnClickListener(this);
        mCommonProblemImg.setOnClickListener(this);
        noDeviceTv.setOnClickListener(this);

        //监听网络改变
        IpChangManager.getInstance().addWifiChangeListener(this);
        //监听设备离线状态
        CameraManager.getInstance().setOnOfflineListener(this);
    }

    /**
     * Runs on handlerThread through threadHandler, never on the UI thread. It only changes the bean
     * flags, order and the database, then hands the same list to the UI through
     * SHOW_DEVICE_LIST_DATA.
     */
    private void initDeviceList(){
        // A null or empty list skips matching and leaves mDeviceList unchanged; the UI drops any
        // adapter and shows the add-device view.
        if(mDeviceList==null||mDeviceList.size()==0) {
            uiHandler.sendEmptyMessage(SHOW_NO_DEVICE_VIEW);
            return;
        }
        // The camera-level online flag decides the whole pass; when it is false, every bean is
        // marked offline in the else branch and nothing is saved.
        if(CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this,2,"当前是否能获取到ssid："+FunctionSwitch.isCanGetSsid);
            Log.d("HomePageActivity","当前是否能获取到ssid："+FunctionSwitch.isCanGetSsid);
            // When an SSID can be read, beans are matched by SSID first; otherwise matching uses
            // the fixed default SSID string and the camera's model alias.
            if(FunctionSwitch.isCanGetSsid){
                String currentSsid = UtilTools.acceptCurrentWifiId(this);
                LogWD.writeMsg(this,2,"获取到的ssid ："+ currentSsid);
                // The first empty SSID after a reset stops this pass and schedules one more after
                // 500 ms with no UI message; a second empty result goes on and matches against the
                // empty string.
                if(TextUtils.isEmpty(currentSsid)&&isRetryGetSsid){
                    isRetryGetSsid=false;
                    threadHandler.removeMessages(GET_DEVICE_LIST_END);
                    threadHandler.sendEmptyMessageDelayed(GET_DEVICE_LIST_END,500);
                    return;
                }
                // Every bean whose SSID equals the current one is marked online and saved, and all
                // others are cleared, so several beans can be online if their SSIDs repeat.
                boolean isMatch=false;
                for (UserDeviceInfoBean item:mDeviceList){
                    if(item.getmDeviceSsid().equals(currentSsid)){
                        item.setmDeviceStatus(true);
                        updateDeviceOnlineTime(item);
                        isMatch=true;
                    }else{
                        item.setmDeviceStatus(false);
                    }
                }
                // Fallback when no SSID matched: the first bean that still holds the default SSID
                // and has the camera's model alias is claimed.
                if(!isMatch){
                    //匹配默认设备
                    for (UserDeviceInfoBean item:mDeviceList){
                        LogWD.writeMsg(this,2,"匹配默认设备成功  型号不同不能上线  绑定型号: "+item.getmDeviceModelAlias()+"  当前设备型号:"+CameraManager.getInstance().getDeviceModelAlias());
                        if(item.getmDeviceSsid().equals("SUNUO-T11 Pro-XXXX")
                                &&item.getmDeviceModelAlias().equals(CameraManager.getInstance().getDeviceModelAlias())){
                            item.setmDeviceStatus(true);
                            updateDeviceOnlineTime(item);
                            FunctionSwitch.mItemRecordSsid=item.getmDeviceSsid();
                            // The bean keeps the default SSID when the lookup returned the
                            // sentinel or an empty string, so a later pass can still claim it
                            // through this fallback.
                            if(!"CANNOT_GET_SSID".equals(currentSsid)&&!TextUtils.isEmpty(currentSsid)){
                                LogWD.writeMsg(this,2,"匹配成功后 修改默认设备的ssid为："+currentSsid);
                                item.setmDeviceSsid(currentSsid);
                            }
                            break;
                        }
                    }
                }
            }else{
                // Without SSID access, every bean that holds the default SSID is marked online and
                // saved, and all others are cleared.
                boolean isMatch=false;
                for(UserDeviceInfoBean item:mDeviceList){
                    if(item.getmDeviceSsid().equals("SUNUO-T11 Pro-XXXX")){
                        updateDeviceOnlineTime(item);
                        item.setmDeviceStatus(true);
                        isMatch=true;
                    }else{
                        item.setmDeviceStatus(false);
                    }
                }
                // If none holds the default SSID, the first bean with the camera's model alias is
                // claimed: its old SSID goes to FunctionSwitch.mItemRecordSsid and it takes the
                // default string, so later passes match it in the loop above.
                if(!isMatch){
                    //匹配默认设备
                    for (UserDeviceInfoBean item:mDeviceList){
                        if(item.getmDeviceModelAlias().equals(CameraManager.getInstance().getDeviceModelAlias())){
                            updateDeviceOnlineTime(item);
                            FunctionSwitch.mItemRecordSsid = item.getmDeviceSsid();
                            item.setmDeviceSsid("SUNUO-T11 Pro-XXXX");
                            item.setmDeviceStatus(true);
                            break;
                        }
                    }
                }
            }
            //上线的设备 置顶显示
            for (UserDeviceInfoBean item:mDeviceList){
                if(item.getmDeviceStatus()) {
                    Collections.swap(mDeviceList, mDeviceList.indexOf(item), 0);
                    break;
                }
            }
        }else{
            Log.d("HomePageActivity","设备离线处理");
            for(UserDeviceInfoBean item:mDeviceList){
                item.setmDeviceStatus(false);
            }
        }
        // Reached from both branches; the same list object goes to the adapter, so no copy is made
        // between threads.
        uiHandler.sendEmptyMessage(SHOW_DEVICE_LIST_DATA);
    }

    /**
     * Stamps the current time and writes the bean back through the binding-device manager; called
     * on handlerThread for each bean set online.
     */
    private void updateDeviceOnlineTime(UserDeviceInfoBean bean){
        bean.setmDeviceOnlineTime(System.currentTimeMillis());
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(bean);
    }

    /**
     * Only read and written by initDeviceList on handlerThread and by listener callbacks. It starts true
     * so the first empty SSID gets one retry.
     */
    private boolean isRetryGetSsid = true;

    /**
     * Returns false, so the Handler also runs its own handleMessage, which for a plain Handler
     * does nothing more.
     */
    Handler.Callback uiHandlerCallback=new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                // GeneralDialog is given uiHandler, and this code equals its OK constant, so
                // confirming the dialog opens the app settings page.
                case USER_GO_SETTING:
                    goSettingPermission();
                    break;
                case SHOW_NO_DEVICE_VIEW:
                    // Dropping the adapter makes the next SHOW_DEVICE_LIST_DATA build a new one
                    // around whatever list is current.
                    if(deviceAdapter!=null){
                        recyclerView.setAdapter(null);
                        deviceAdapter=null;
                    }
                    isShowNoDeviceView(true);
                    break;
                case SHOW_DEVICE_LIST_DATA:
                    isShowNoDeviceView(false);
                    // The first list creates the adapter and attaches the item-click listener;
                    // later passes hand it the new list object.
                    if(deviceAdapter==null) {
                        deviceAdapter = new DeviceAdapter(HomePageActivity.this, mDeviceList);
                        recyclerView.setAdapter(deviceAdapter);
                        deviceAdapter.setOnClickListener(HomePageActivity.this);
                    }else{
                        deviceAdapter.setmDeviceList(mDeviceList);
                    }
                    break;
            }
            return false;
        }
    };

    private void isShowNoDeviceView(boolean isShow){
        if(isShow){
            noDeviceRl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            noDeviceRl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    Handler.Callback threadHandlerCallback=new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                // Each read replaces mDeviceList with a fresh list; the adapter only sees it once
                // SHOW_DEVICE_LIST_DATA calls setmDeviceList.
                case GET_DEVICE_LIST:
                    //获取本地数据库
                    mDeviceList = DataBaseManager.
                            getInstance().
                            getmBindingDeviceDataBaseManager().
                            acceptAllBindingDevice();
                    if(mDeviceList!=null&&mDeviceList.size()>0){
                        LogWD.writeMsg(this,2,"获取绑定记录成功:  获取到"+mDeviceList.size()+"条记录");
                        Log.d("HomePageActivity","获取绑定记录成功:  获取到"+mDeviceList.size()+"条记录");
                    }else{
                        LogWD.writeMsg(this,2,"未获取到绑定记录");
                        Log.d("HomePageActivity","未获取到绑定记录");
                    }

                    initDeviceList();
                    break;
                // Reuses the loaded list, so beans changed in the previous pass keep their changes
                // when matching runs again.
                case GET_DEVICE_LIST_END:
                    initDeviceList();
                    break;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_homepage_device_add:
            case R.id.no_device_tv:
                MainFrameHandleInstance.getInstance().showAddDeviceActivity(HomePageActivity.this, false);
                break;
            case R.id.homepage_common_problem:
                showCommonProblem();
                break;
            // This row lives in the common-problem popup, so mCommonProblemPw is already set; the
            // permission check may start another activity before the popup is dismissed.
            case R.id.homepage_pw_album_rl:
                checkPermission(SHOW_ALBUM_MODEL);
                mCommonProblemPw.dismiss();
                break;
            case R.id.homepage_pw_common_problem_rl:
                mCommonProblemPw.dismiss();
                break;
            // The teeth tab is this screen, so a tap does nothing.
            case R.id.lv_homepage_teeth:
                break;
            case R.id.ll_homepage_secret:
                MainFrameHandleInstance.getInstance().showSecretActivity(HomePageActivity.this, false);
                break;
            case R.id.ll_user_teeth:
                MainFrameHandleInstance.getInstance().showUserActivity(HomePageActivity.this, false);
                break;
            // This row lives in the settings popup built by showSettingWindow, which sets
            // mSettingPw before this can run.
            case R.id.homepage_pw_setting_rl:
                MainFrameHandleInstance.getInstance().showSettingHomepageActivity(HomePageActivity.this, false);
                mSettingPw.dismiss();
                break;
            case R.id.homepage_username:
                showSettingWindow();
                break;
        }
    }

    @Override
    public void onItemSingleClick(int position) {
        FunctionSwitch.selectDeviceInfoBean=mDeviceList.get(position);
        FunctionSwitch.mCurrentDeviceSsid=FunctionSwitch.selectDeviceInfoBean.getmDeviceSsid();
        Log.d("HomePageActivity","当前设备信息: ssid："+FunctionSwitch.mCurrentDeviceSsid+"  型号:"+FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias());
        FunctionSwitch.currentIsOnline=CameraManager.getInstance().
                getDeviceOnlineStatus();
        MainFrameHandleInstance.getInstance().showCameraShowActivity(HomePageActivity.this,false,"",false);
    }

    @Override
    public void onIpChangeListener(String oldIP, String newIP) {
        // Removing before sending collapses a burst of callbacks into one pending pass; unlike
        // onOnlineListener, this leaves isRetryGetSsid as it is.
        threadHandler.removeMessages(GET_DEVICE_LIST_END);
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public void onConnectErrorListener(int error) {

    }

    @Override
    public void onEmptyIpListener() {
        // An empty IP triggers the same re-match as an IP change; the camera online flag read in
        // initDeviceList decides the result.
        threadHandler.removeMessages(GET_DEVICE_LIST_END);
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public void onOfflineListener() {
        // Going offline reruns matching so the UI clears the online marks through the offline
        // branch.
        threadHandler.removeMessages(GET_DEVICE_LIST_END);
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public void onConnectingListener() {

    }

    @Override
    public void onOnlineListener() {
        // Resetting the flag gives the next pass a fresh 500 ms retry if the SSID is not readable
        // yet right after the camera comes online.
        isRetryGetSsid=true;
        threadHandler.removeMessages(GET_DEVICE_LIST_END);
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and shows the exit dialog instead of finishing the activity; other keys
        // keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppExitDialog exitDialog = new AppExitDialog(HomePageActivity.this, R.style.wdDialog);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ////////////////////////////////刷新数据///////////////////////////////////

    @Override
    public void onUpdataDeviceListener() {
        // Same as onOnlineListener: resets the SSID retry and queues one matching pass on the
        // loaded list.
        isRetryGetSsid=true;
        threadHandler.removeMessages(GET_DEVICE_LIST_END);
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    /**
     * 注册监听
     */
    public void registerReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app arrive;
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("LANGUAGE_CHANGE_NOTIFY");
        filter.addAction("WALLPAPER_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 语言及壁纸切换监听
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch on this string expects a non-null action; both actions come from the
            // filter built in registerReceiver.
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "BroadcastReceiver onReceive() action = " + action);
            switch (action) {
                case "LANGUAGE_CHANGE_NOTIFY":
                    languageChangSet();
                    // Row texts are rebuilt by notifyDataSetChanged only if a list is showing; the
                    // labels on this screen were reset just above.
                    if(deviceAdapter!=null){
                        deviceAdapter.notifyDataSetChanged();
                    }
                    break;
                case "WALLPAPER_CHANGE":
                    String localWallpaperTag = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
                    mHomepageWallpaper.setBackgroundResource(WallpaperUtils.getSelectWallpaper(localWallpaperTag, false));
                    break;
            }
        }
    };

    ////////////////////////////////权限处理///////////////////////////////////

    private static final int USER_GO_SETTING=GeneralDialog.GENERAL_DIALOG_OK;
    /**
     * Without storage permission, the STORAGE_PERMISSION_TAG flag chooses between the settings
     * dialog and the guide activity; with permission, only SHOW_ALBUM_MODEL opens the album at
     * once.
     */
    public void checkPermission(int code){
        if (!PermissionInstans.getInstance().isHavaStoragePermission(this)) {
            boolean isForwardToSetting = spUtils.getBoolean("STORAGE_PERMISSION_TAG", false);
            if (isForwardToSetting) {
                showGoSettingPermissionDialog(R.string.App_Permission_Title);
            } else {
                showGuidePermission(code);
            }
        }else{
            if(code==SHOW_ALBUM_MODEL){
                MainFrameHandleInstance.getInstance().showAlbumListActivity(HomePageActivity.this,false);
            }
        }
    }

    /**
     * The caller's code becomes the request code, so onActivityResult gets SHOW_ALBUM_MODEL back
     * and can open the album.
     */
    private void showGuidePermission(int code){
        Intent intent=new Intent();
        intent.setClass(this, GuidePermissionForStorageActivity.class);
        intent.putExtra("isFirst",false);
        startActivityForResult(intent,code);
    }

    /**
     * App_Permission_Title maps to request code 131 and App_Permission_Title2 to 132; any other
     * type leaves currentGoSettingCode unchanged.
     */
    private void showGoSettingPermissionDialog(int type) {
        if(type==R.string.App_Permission_Title){
            currentGoSettingCode=131;
        }else  if(type==R.string.App_Permission_Title2){
            currentGoSettingCode=132;
        }
        GeneralDialog generalDialog = new GeneralDialog(this, uiHandler, type);
        generalDialog.show();
        generalDialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    /**
     * Opens this app's details page in system settings; the result returns under
     * currentGoSettingCode.
     */
    private void goSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, currentGoSettingCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PERMISSION_RESULT is the guide activity's result; the album opens only if permission is
        // really held and the request came from the album row.
        if (resultCode == GuidePermissionForStorageActivity.PERMISSION_RESULT) {//判断是否已经获取到权限
            if(PermissionInstans.getInstance().isHavaStoragePermission(this)){
                if(requestCode==SHOW_ALBUM_MODEL){
                    MainFrameHandleInstance.getInstance().showAlbumListActivity(HomePageActivity.this,false);
                }
                return;
            }
        }else if(resultCode==RESULT_CANCELED){
            // If storage is now granted the flag is cleared, so later checks use the guide
            // activity again; if not, the dialog reappears until the user grants or cancels.
            if(requestCode==131) {
                if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                    spUtils.putBoolean("STORAGE_PERMISSION_TAG", false);
                } else {
                    showGoSettingPermissionDialog(R.string.App_Permission_Title);
                }
            }else if(requestCode==132){
                if (PermissionInstans.getInstance().isHavaSystemCameraPermission(this)) {
                    spUtils.putBoolean("SYSTEM_CAMERA_PERMISSION_TAG", false);
                } else {
                    showGoSettingPermissionDialog(R.string.App_Permission_Title2);
                }
            }
        }
    }


    //////////////////////////////////////////////////////////////////////////

    private void homepageSetting(){
        // The sentinel value for an unreadable SSID is turned into an empty string before going to
        // caResetPermit.
        String currentDeviceSsid=UtilTools.acceptCurrentWifiId(this);
        if("CANNOT_GET_SSID".equals(currentDeviceSsid)){
            currentDeviceSsid="";
        }
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caResetPermit(currentDeviceSsid);
        // isCanGetSsid is only tested again while false, so once true it stays true for the rest
        // of the process.
        if(!FunctionSwitch.isCanGetSsid){
            FunctionSwitch.isCanGetSsid=UtilTools.checkGetSsidConditions(this);
        }
        LogWD.writeMsg(this,2,"当前是否满足获取ssid的条件： "+FunctionSwitch.isCanGetSsid+"  当前gps是否打开: "+UtilTools.isLocationEnabled(this));
        Log.d("HomePageActivity","当前是否满足获取ssid的条件： "+FunctionSwitch.isCanGetSsid+"  当前gps是否打开: "+UtilTools.isLocationEnabled(this));
    }


    /**
     * A new PopupWindow is built on each tap and stored in mSettingPw, which the settings row uses
     * to dismiss it.
     */
    private void showSettingWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homepage_setting,null);
        mSettingPw=new PopupWindow();
        mSettingPw.setContentView(view);
        mSettingPw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSettingPw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout settingRl=view.findViewById(R.id.homepage_pw_setting_rl);
        settingRl.setOnClickListener(this);
        TextView homepageSettingTv=view.findViewById(R.id.homepage_pw_setting_tv);
        homepageSettingTv.setText(Strings.getString(R.string.App_System_Setting));
        TextView pwUserName=view.findViewById(R.id.homepage_pw_username);
        pwUserName.setText("SUNUO");

        // A background drawable together with outside touch and focus lets a touch outside the
        // popup or the back key dismiss it.
        mSettingPw.setBackgroundDrawable(new BitmapDrawable());
        mSettingPw.setOutsideTouchable(true);
        mSettingPw.setFocusable(true);
        int mHomepageNamePoi[] = new int[2];
        mHomepageName.getLocationOnScreen(mHomepageNamePoi);
        // NO_GRAVITY puts the popup's top-left corner at the name label's screen position.
        mSettingPw.showAtLocation(mHomepageName,Gravity.NO_GRAVITY,mHomepageNamePoi[0],mHomepageNamePoi[1]);
        setAlphaChange(mSettingPw);
    }

    /**
     * Built like the settings popup, but placed next to the help icon; both rows route back to
     * onClick.
     */
    private void showCommonProblem() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homepage_problem,null);
        mCommonProblemPw=new PopupWindow();
        mCommonProblemPw.setContentView(view);
        mCommonProblemPw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCommonProblemPw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout commonProblemRl=view.findViewById(R.id.homepage_pw_common_problem_rl);
        commonProblemRl.setOnClickListener(this);
        TextView commonProblemTv=view.findViewById(R.id.homepage_pw_common_problem_tv);
        commonProblemTv.setText(Strings.getString(R.string.App_Help_QA,this));

        TextView pwUserName=view.findViewById(R.id.homepage_pw_username);
        pwUserName.setText("SUNUO");

        RelativeLayout albumRl=view.findViewById(R.id.homepage_pw_album_rl);
        albumRl.setOnClickListener(this);
        TextView albumTv=view.findViewById(R.id.homepage_pw_album_tv);
        albumTv.setText(Strings.getString(R.string.App_File_Save,this));

        mCommonProblemPw.setBackgroundDrawable(new BitmapDrawable());
        mCommonProblemPw.setOutsideTouchable(true);
        mCommonProblemPw.setFocusable(true);
        int mHomepageNamePoi[] = new int[2];
        mCommonProblemImg.getLocationOnScreen(mHomepageNamePoi);
        // The popup's left edge is the icon's screen x minus UtilTools.dp2px(this,130); with the
        // icon at x=900 and that call returning 390, the popup starts at x=510.
        mCommonProblemPw.showAtLocation(mCommonProblemImg,Gravity.NO_GRAVITY,mHomepageNamePoi[0]-UtilTools.dp2px(this,130),mHomepageNamePoi[1]);
        setAlphaChange(mCommonProblemPw);
    }


    /**
     * Dims the whole activity window while the popup shows and restores full opacity on dismiss,
     * however the popup closes.
     */
    private void setAlphaChange(PopupWindow popupWindow){
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//退出时透明度变化
            }
        });
    }

    /**
     * Changes the window's alpha attribute, so every view in the activity fades together, not just
     * one layout.
     */
    private void backgroundAlpha(float a) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = a;
        getWindow().setAttributes(lp);
    }

}
