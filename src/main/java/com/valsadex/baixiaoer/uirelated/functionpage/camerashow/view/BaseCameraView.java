/*
 * A base RelativeLayout for a camera preview screen. It holds protected references to the preview,
 * capture, recording-timer, album, settings and battery widgets, plus a set of mode flags;
 * subclasses assign them and callers read them through getters. Every lifecycle and device-event
 * hook here has an empty body, so calling one does nothing unless a subclass overrides it.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;

public class BaseCameraView extends RelativeLayout {
    /**
     * These integer codes come in two groups, 1 to 3 and 140 to 146. They are only declared here;
     * nothing in this class reads them.
     */
    public static final int HORIZONTAL_LENS = 1;
    public static final int STILL_SHOT = 2;
    public static final int SYSTEM_CAMERA = 3;
    public static final int GYROSCOPE_INITIAL_ANGLE = 140;
    public static final int GYROSCOPE_CHANGE_ANGLE = 141;
    public static final int ACCEPT_THRESHOLD = 142;
    public static final int ACCEPT_BATTARY_INFO = 143;
    public static final int LONG_TIME_PROMPT = 144;
    public static final int REFLASH_TIME = 145;
    public static final int REFLASH_ALBUM = 146;

    /**
     * None of these widget fields is assigned in this class, so each matching getter returns null
     * until a subclass sets the field.
     */
    protected ImageView mCameraShow,mTakePhoto, mBackBtn, mScreeBtn, mDoubleLensTakePhoto,mCircleZhezhao,mTakeRecord,mSetting,mAlbum,mBatteryIcon;
    protected TextView mTakeVideoTime,mDoubleLensTakeVideoTime,mFindNewLicTv;
    protected View mTakeVideoTimeDot,mDoubleLensTakeVideoTimeDot;
    protected Context mContext;
    protected LinearLayout mTopBar,mBottomBar;
    protected RelativeLayout mAlbumRl,mDoubleLensTakeVideo,mTakeVideoTimeRl,mFindNewLic;

    protected boolean isTakePhoto = false;
    protected WifiCameraStatusInfo lastStatus;
    protected boolean mGyroscopeSwitch;//陀螺仪的值
    protected boolean isTakeVideoing = false;
    protected boolean isLock = false;
    protected boolean isDoubleLensModel = false;
    /**
     * This flag starts true and nothing in this class changes it.
     */
    protected boolean ActivityIsVisible = true;

    public ImageView getmCameraShow() {
        return mCameraShow;
    }

    /**
     * The constructor only passes the context to the superclass, which leaves mContext null until
     * a subclass assigns it.
     */
    public BaseCameraView(Context context) {
        super(context);
    }
    /**
     * Each hook from here to onDestory is empty by default, so callers can invoke any of them on
     * the base type without a null or type check.
     */
    public void deviceWorkModel(WifiCameraStatusInfo wifiCameraStatusInfo){}

    public void startRecoderUI(){}
    public void stopRecoderUI(){}
    public void changeLandOrPortrait(boolean orientation){}
    public void onForeground(){}
    public void onBackground(){}
    public void onStop(){}
    public void albumRefresh(){}
    public void getSystemCameraPermissionEnd(){}
    public void updateUi(boolean orientationState){}
    public void licCheckFiald(){}
    public void deviceOffline(){}
    public void changeLanguage(){}
    public void onResume(){}
    public void onPause(){}
    public void onDestory(){}

    public RelativeLayout getmTakeVideoTimeRl() {
        return mTakeVideoTimeRl;
    }

    public TextView getmTakeVideoTime() {
        return mTakeVideoTime;
    }

    public View getmTakeVideoTimeDot() {
        return mTakeVideoTimeDot;
    }

    public ImageView getmTakePhoto() {
        return mTakePhoto;
    }

    public ImageView getmTakeRecord() {
        return mTakeRecord;
    }

    public ImageView getmBackBtn() {
        return mBackBtn;
    }

    public ImageView getmScreeBtn() {
        return mScreeBtn;
    }
    public ImageView getmCircleZhezhao() {
        return mCircleZhezhao;
    }

    public boolean isTakePhoto() {
        return isTakePhoto;
    }

    public ImageView getmSetting() {
        return mSetting;
    }

    public ImageView getmAlbum() {
        return mAlbum;
    }

    public boolean isTakeVideoing() {
        return isTakeVideoing;
    }

    /**
     * The setter only stores the flag; updating the visible recording UI happens separately
     * through startRecoderUI and stopRecoderUI.
     */
    public void setTakeVideoing(boolean takeVideoing) {
        isTakeVideoing = takeVideoing;
    }

    public boolean ismGyroscopeSwitch() {
        return mGyroscopeSwitch;
    }

    public RelativeLayout getmAlbumRl() {
        return mAlbumRl;
    }

    public ImageView getmDoubleLensTakePhoto() {
        return mDoubleLensTakePhoto;
    }

    public RelativeLayout getmDoubleLensTakeVideo() {
        return mDoubleLensTakeVideo;
    }

    public TextView getmDoubleLensTakeVideoTime() {
        return mDoubleLensTakeVideoTime;
    }

    public View getmDoubleLensTakeVideoTimeDot() {
        return mDoubleLensTakeVideoTimeDot;
    }

    public boolean isDoubleLensModel() {
        return isDoubleLensModel;
    }

    public void setDoubleLensModel(boolean doubleLensModel) {
        isDoubleLensModel = doubleLensModel;
    }

    /**
     * The result comes from the static Constant.CAMERASHOW_IS_SCREEN rather than the isLock field,
     * so all instances share it, and setting isLock has no effect here.
     */
    public boolean ismIsLock() {
        return Constant.CAMERASHOW_IS_SCREEN;
    }
    /**
     * The parameter shadows the field and is cast to Activity, which throws ClassCastException for
     * a non-Activity context. setSystemUiVisibility replaces the whole flag set, so any earlier
     * flags are dropped. With sticky immersive mode, a swipe shows the navigation bar only briefly
     * before it hides again.
     */
    protected void hideBottomUIMenu(Context mContext) {
        View decorView = ((Activity)mContext).getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

}
