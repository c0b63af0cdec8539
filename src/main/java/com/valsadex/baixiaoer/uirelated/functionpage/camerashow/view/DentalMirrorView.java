/*
 * Builds and drives a camera preview screen for a dental mirror device, choosing a portrait,
 * short-portrait or landscape layout and wiring zoom, photo/video mode, gyroscope and mirror
 * controls to CameraManager and the preview image. The constructor runs initView, initData and
 * initListener in that order, so every view field is bound before any text, state or listener is
 * applied. Zoom level, gyroscope state and mirror state live partly in fields and partly in the
 * selected/enabled flags of the toggle TextViews, which later handlers read back. In landscape it
 * also loads saved photos through FileDataAcceptAndOperation and shows them in a ViewPager,
 * passing the result through a Handler.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.AppConfigInitInstance;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.conversionutil.DataContants;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.FileDataAcceptAndOperation;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.IExplorerManagerDelegate;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.adapter.PhotoPreviewAdapter;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.view.ValsadexViewPager;
import com.valsadex.baixiaoer.uirelated.otherabout.view.TransformativeImageView;
import com.joyhonest.wifination.wifination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DentalMirrorView extends BaseCameraView implements View.OnClickListener, TransformativeImageView.onTouchCallBack, IExplorerManagerDelegate {
    /**
     * Orientation chosen at construction; mirrorChange uses it to pick which CameraManager mirror
     * axis to flip.
     */
    private boolean currentIsLand = false;
    public static final int REFLASH_MONOR_VALUE = 25;
    private TextView mRatioTv, mRatioTv1x, mRatioTv2x, mRatioTv3x, mCurrentFunction, mGyroscopeOnTv, mChangeToPhotoTv, mChangeToVideoTv, mGyroscopeOffTv, mMirrorOffTv, mSplitScreenTv,mAlbumTv;
    private LinearLayout mRatioLl, mGyroscopeLl;
    private View mLine1, mLine2;
    /**
     * Current zoom factor, kept between 1 and 3 by the picker; it also decides whether the
     * gyroscope toggles are enabled.
     */
    private int mCurrentRatio;
    private ValsadexViewPager viewPager;
    /**
     * Created only in landscape (initData) or by albumRefresh, so it stays null in portrait until
     * albumRefresh runs.
     */
    protected FileDataAcceptAndOperation mFileDataAcceptAndOperation;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;
    private RelativeLayout mFunctionRl,mRatioRl,mTopbarRl,mAlbumRl,mSplitScreenRl;


    public DentalMirrorView(Context context, boolean isLand, boolean gyroscopeOn) {
        super(context);
        this.mContext = context;
        currentIsLand = isLand;
        init(isLand, gyroscopeOn);
    }

    private void init(boolean isLand, boolean gyroscopeOn) {
        initView(isLand);
        initData(isLand, gyroscopeOn);
        initListener();
    }

    /**
     * INIT_SCALE_FACTOR is static, so setting it here changes the starting scale for every
     * TransformativeImageView, not just this one.
     */
    private void initView(boolean isLand) {
        View view = null;
        if (!isLand) {
            TransformativeImageView.INIT_SCALE_FACTOR = 0.98f;

            Display display = ((WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Height over width, rounded to four decimals; for example 1920x1080 gives 1.7778 and
            // picks the small layout, while 2340x1080 gives 2.1667 and picks the regular one.
            double ratio = UtilTools.getRoundDecimal(height, width, 4);//屏幕高宽比
            if (ratio < 1.85) {
                view = inflate(mContext, R.layout.layout_dental_mirror_small, null);
            } else {
                view = inflate(mContext, R.layout.layout_dental_mirror, null);
            }
            // The native camera stream is not rotated in portrait and is rotated by 90 in
            // landscape, matching the layout inflated in each branch.
            wifination.naSetCameraDataRota(0);

        } else {
            wifination.naSetCameraDataRota(90);
            TransformativeImageView.INIT_SCALE_FACTOR = 1;
            view = inflate(mContext, R.layout.layout_dental_mirror_land, null);
        }
        // Clears any earlier child so this view only ever holds the one layout just inflated.
        this.removeAllViews();
        this.addView(view);

        // Most of these targets are fields inherited from BaseCameraView; camera_image must be a
        // TransformativeImageView because later code casts mCameraShow to that type.
        mCameraShow = view.findViewById(R.id.camera_image);
        mTakePhoto = view.findViewById(R.id.camerashow_take_photo);
        mTakeVideoTimeRl = view.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mBackBtn = view.findViewById(R.id.camerashow_back);
        mSetting = view.findViewById(R.id.camerashow_setting);
        if (AppConfigInitInstance.getInstance().isInternationalVersion){
            mSetting.setVisibility(GONE);
        }
        mAlbum = view.findViewById(R.id.camerashow_album);
        mScreeBtn = view.findViewById(R.id.camerashow_split_screen);
        mRatioTv = view.findViewById(R.id.camerashow_ratio_bt);
        mRatioLl = view.findViewById(R.id.camerashow_ratio_ll);
        mRatioTv1x = view.findViewById(R.id.ratio_1x);
        mRatioTv2x = view.findViewById(R.id.ratio_2x);
        mRatioTv3x = view.findViewById(R.id.ratio_3x);
        mCurrentFunction = view.findViewById(R.id.camerashow_take_photo_tv);
        mSplitScreenTv = view.findViewById(R.id.camerashow_split_screen_tv);
        mAlbumTv = view.findViewById(R.id.camerashow_album_tv);
        viewPager = view.findViewById(R.id.conpare_viewpage);

        mGyroscopeOnTv = view.findViewById(R.id.gyroscope_on_tv);
        mGyroscopeOffTv = view.findViewById(R.id.gyroscope_off_tv);
        mMirrorOffTv = view.findViewById(R.id.mirror_off_tv);
        mLine1 = view.findViewById(R.id.gyroscope_line1);
        mLine2 = view.findViewById(R.id.gyroscope_line2);
        mChangeToPhotoTv = view.findViewById(R.id.camerashow_change_to_photo_model);
        mChangeToVideoTv = view.findViewById(R.id.camerashow_change_to_video_model);
        mRatioRl = view.findViewById(R.id.camerashow_ratio_rl);
        mFunctionRl = view.findViewById(R.id.camerashow_function_rl_bottom);
        mGyroscopeLl = view.findViewById(R.id.camerashow_gyroscope_rl);
        mTopbarRl = view.findViewById(R.id.camerashow_topbar);
        mAlbumRl = view.findViewById(R.id.camerashow_album_rl);
        mSplitScreenRl = view.findViewById(R.id.camerashow_split_screen_rl);
    }


    private void initData(boolean isLand, boolean gyroscopeOn) {

        // Both mirror axes are switched off here, matching mMirrorOffTv being set unselected at
        // the end, so the UI and CameraManager start in agreement.
        CameraManager.getInstance().mirrorSwitch(false);
        CameraManager.getInstance().mirrorSwitchForY(false);

        mScreeBtn.setEnabled(true);
        mCurrentFunction.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mChangeToPhotoTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mChangeToVideoTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        mGyroscopeOnTv.setText(Strings.getString(R.string.App_Gyroscope_On, mContext));
        mGyroscopeOffTv.setText(Strings.getString(R.string.App_Camera_Static, mContext));
        mMirrorOffTv.setText(Strings.getString(R.string.App_Mirror_Switch, mContext));
        mSplitScreenTv.setText(Strings.getString(R.string.App_Split_Screen, mContext));
        mAlbumTv.setText(Strings.getString(R.string.App_Album, mContext));
        mTakeVideoTimeRl.setVisibility(View.GONE);

        // Starts in photo mode, which also sets isTakePhoto for changeLanguage and the base class.
        functionChange(true);
        mRatioTv.bringToFront();
        mRatioLl.bringToFront();
        mCurrentRatio = 1;
        mRatioTv.setText(mCurrentRatio + "x");
        // Enables the gyroscope toggles because the zoom starts at 1x; gyroscopeChange then
        // applies the state passed to the constructor.
        gyrocopeUnable(mCurrentRatio);
        gyroscopeChange(gyroscopeOn);

        // Only the landscape layout shows the photo comparison pager, so the saved-photo query and
        // the hidden video switch apply just there; the query result comes back through
        // acceptFileListDataSuccful.
        if (isLand) {
            mChangeToVideoTv.setVisibility(View.GONE);
            mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 3, 5);
            String pathString = AppPathInfo.getSaveCameraDataPath2AndroidO();
            mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(pathString, DataContants.CURRENT_SORT_TYPE, false);
            mCurrentFunction.setTextColor(getResources().getColor(R.color.apptakeaction));
            mSplitScreenTv.setTextColor(getResources().getColor(R.color.apptextblack3));
        }else {
            mCurrentFunction.setTextColor(getResources().getColor(R.color.appblack));
            mSplitScreenTv.setTextColor(getResources().getColor(R.color.appblack));
        }
        mMirrorOffTv.setSelected(false);
    }



    /**
     * The split-screen, album, setting and back buttons are not registered here; only zoom, mode,
     * gyroscope and mirror controls route to onClick.
     */
    private void initListener() {
        mRatioTv.setOnClickListener(this);
        mRatioTv1x.setOnClickListener(this);
        mRatioTv2x.setOnClickListener(this);
        mRatioTv3x.setOnClickListener(this);
        mChangeToPhotoTv.setOnClickListener(this);
        mChangeToVideoTv.setOnClickListener(this);
        mGyroscopeOnTv.setOnClickListener(this);
        mGyroscopeOffTv.setOnClickListener(this);
        mMirrorOffTv.setOnClickListener(this);
        ((TransformativeImageView) mCameraShow).setOnTouchCallBack(this);
    }

    @Override
    public void onClick(View v) {
        // Each case maps one control to its state change; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.camerashow_ratio_bt:
                showChangeRatioView();
                break;
            case R.id.ratio_1x:
                ratioChange(1);
                break;
            case R.id.ratio_2x:
                ratioChange(2);
                break;
            case R.id.ratio_3x:
                ratioChange(3);
                break;
            case R.id.camerashow_change_to_photo_model:
                functionChange(true);
                break;
            case R.id.camerashow_change_to_video_model:
                functionChange(false);
                break;
            case R.id.gyroscope_off_tv:
                gyroscopeChange(false);
                break;
            case R.id.gyroscope_on_tv:
                gyroscopeChange(true);
                break;
            case R.id.mirror_off_tv:
                mirrorChange();
                break;

        }
    }


    @Override
    public void onDoubleClickCallBack() {
        mRatioLl.setVisibility(View.GONE);
        mRatioTv.setVisibility(View.VISIBLE);
        mCurrentRatio = 1;
        mRatioTv.setText(mCurrentRatio + "x");
        ((TransformativeImageView) mCameraShow).scaleSmale(mCurrentRatio);
        gyrocopeUnable(mCurrentRatio);
    }

    @Override
    public void onClickCallBack() {

    }
    /**
     * The default Handler constructor binds to the Looper of the thread that creates this view, so
     * adapter and pager updates run there whichever thread delivers the file list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case REFLASH_ALBUM: {
                    List<FileNode> thumArray = (List<FileNode>) msg.obj;
                    // The first list creates the adapter; later lists replace its data and re-set
                    // the adapter on the pager so the pages are rebuilt.
                    if (mPhotoPreviewAdapter == null) {
                        mPhotoPreviewAdapter = new PhotoPreviewAdapter(mContext, thumArray, true);
                        viewPager.setAdapter(mPhotoPreviewAdapter);
                    } else {
                        mPhotoPreviewAdapter.setFileNodeArray(thumArray);
                        viewPager.setAdapter(mPhotoPreviewAdapter);
                        mPhotoPreviewAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    };


    @Override
    public void acceptFileListDataSuccful(List<FileNode> fileNodes) {
        Log.d("liusheng","fileNodes:"+fileNodes.size());
        List<FileNode> thumArray = null;
        if (fileNodes.size() > 0 && mFileDataAcceptAndOperation.getmFileNodeArrayManager().getmPhotoFileList().size() > 0) {
            thumArray = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getmPhotoFileList();
            // Sorting happens in place on the manager's own list.
            Collections.sort(thumArray);
            Collections.reverse(thumArray);
        } else {
            thumArray = new ArrayList<FileNode>();
        }
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_ALBUM, thumArray));
    }




    @Override
    public void acceptFileListDataError(int error) {

    }

    @Override
    public void operationError(int error, int index) {
    }

    @Override
    public void operationSuccful(int index) {

    }

    /**
     * Re-reads every label from Strings; the main function label follows isTakePhoto so it matches
     * the current mode.
     */
    @Override
    public void changeLanguage() {
        super.changeLanguage();
        mGyroscopeOnTv.setText(Strings.getString(R.string.App_Gyroscope_On, mContext));
        mGyroscopeOffTv.setText(Strings.getString(R.string.App_Camera_Static, mContext));
        mSplitScreenTv.setText(Strings.getString(R.string.App_Split_Screen, mContext));
        mAlbumTv.setText(Strings.getString(R.string.App_Album, mContext));
        mChangeToPhotoTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mChangeToVideoTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        mMirrorOffTv.setText(Strings.getString(R.string.App_Mirror_Switch, mContext));
        if (isTakePhoto) {
            mCurrentFunction.setText( Strings.getString(R.string.App_Take_Photo, mContext));
        }else {
            mCurrentFunction.setText( Strings.getString(R.string.App_Take_Video, mContext));
        }
    }

    @Override
    public void albumRefresh() {
        super.albumRefresh();
        if (this.mPhotoPreviewAdapter != null) {
            mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 3, 5);
            String pathString = AppPathInfo.getSaveCameraDataPath2AndroidO();
            mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(pathString, DataContants.CURRENT_SORT_TYPE, false);
        }
    }

    /**
     * Switches the shutter icon and label, and shows only the switch to the other mode: in video
     * mode the "to photo" switch is visible, in photo mode the "to video" switch.
     */
    private void functionChange(boolean isTakePhoto) {

        if (!isTakePhoto) {
            mCurrentFunction.setText(Strings.getString(R.string.App_Take_Video, mContext));
            mTakePhoto.setImageResource(R.drawable.ic_take_video_t11);
            mChangeToPhotoTv.setVisibility(View.VISIBLE);
            mChangeToVideoTv.setVisibility(View.GONE);
        } else {
            mCurrentFunction.setText(Strings.getString(R.string.App_Take_Photo, mContext));
            mTakePhoto.setImageResource(R.drawable.ic_take_photo_t11);
            mChangeToPhotoTv.setVisibility(View.GONE);
            mChangeToVideoTv.setVisibility(View.VISIBLE);
        }
        this.isTakePhoto = isTakePhoto;


    }

    /**
     * Swaps the zoom button for the 1x/2x/3x picker and highlights the current factor; a value
     * outside 1 to 3 leaves the backgrounds as they were.
     */
    private void showChangeRatioView() {
        mRatioTv.setVisibility(View.GONE);
        mRatioLl.setVisibility(View.VISIBLE);
        switch (mCurrentRatio) {
            case 1:
                mRatioTv1x.setBackgroundResource(R.drawable.ic_ratio_bg);
                mRatioTv2x.setBackground(null);
                mRatioTv3x.setBackground(null);
                break;
            case 2:
                mRatioTv2x.setBackgroundResource(R.drawable.ic_ratio_bg);
                mRatioTv1x.setBackground(null);
                mRatioTv3x.setBackground(null);
                break;
            case 3:
                mRatioTv3x.setBackgroundResource(R.drawable.ic_ratio_bg);
                mRatioTv1x.setBackground(null);
                mRatioTv2x.setBackground(null);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the chosen factor to the preview and collapses the picker back to the single button;
     * for example choosing 2 shows "2x", scales the image and disables the gyroscope toggles.
     */
    private void ratioChange(int ratio) {
        mRatioLl.setVisibility(View.GONE);
        mRatioTv.setVisibility(View.VISIBLE);
        mCurrentRatio = ratio;
        mRatioTv.setText(mCurrentRatio + "x");
        ((TransformativeImageView) mCameraShow).scaleSmale(mCurrentRatio);
        gyrocopeUnable(mCurrentRatio);
    }

    /**
     * Gyroscope toggles are clickable only at 1x; at 2x or 3x they are disabled, but the current
     * gyroscope state is left unchanged.
     */
    private void gyrocopeUnable(int ratio) {
        if (ratio == 1) {
            mGyroscopeOnTv.setEnabled(true);
            mGyroscopeOffTv.setEnabled(true);
        } else {
            mGyroscopeOnTv.setEnabled(false);
            mGyroscopeOffTv.setEnabled(false);
        }
    }


    /**
     * The selected flag of mGyroscopeOffTv records "gyroscope off", and mirrorChange reads it
     * back. mLine2 is shown only when the gyroscope is on and the mirror is off, so both handlers
     * apply the same rule.
     */
    private void gyroscopeChange(boolean gyroscopeSwitch) {
        if (gyroscopeSwitch) {
            mGyroscopeOnTv.setBackgroundResource(R.drawable.ic_gyroscope_switch_select_bg);
            mGyroscopeOffTv.setBackground(null);
            mGyroscopeOffTv.setSelected(false);
            CameraManager.getInstance().gyroscopeSwitch(true);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(mMirrorOffTv.isSelected() ? View.GONE : View.VISIBLE);

        } else {
            mGyroscopeOffTv.setBackgroundResource(R.drawable.ic_gyroscope_switch_select_bg);
            mGyroscopeOnTv.setBackground(null);
            mGyroscopeOffTv.setSelected(true);
            CameraManager.getInstance().gyroscopeSwitch(false);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);

        }
        // Stored in the inherited field so the base class sees the current gyroscope state.
        mGyroscopeSwitch = gyroscopeSwitch;
    }

    /**
     * The selected flag of mMirrorOffTv records whether the mirror is on, and this method toggles
     * it. How the image is flipped depends on CameraManager.mProgrammeType: for 5 the preview view
     * itself is flipped horizontally with setScaleX, for 2 CameraManager flips the Y axis in
     * landscape and the other axis in portrait, and for any other value only the button and
     * divider change.
     */
    private void mirrorChange() {
        boolean mirrorSwitch = mMirrorOffTv.isSelected();
        if (mirrorSwitch) {
            if (CameraManager.mProgrammeType == 5) {
                mCameraShow.setScaleX(1);
            } else if (CameraManager.mProgrammeType == 2) {
                if (currentIsLand) {
                    CameraManager.getInstance().mirrorSwitchForY(false);
                } else {
                    CameraManager.getInstance().mirrorSwitch(false);
                }
            }
            mMirrorOffTv.setBackground(null);
            // Turning the mirror off shows mLine2 again only if the gyroscope is on.
            mLine2.setVisibility(mGyroscopeOffTv.isSelected() ? View.GONE : View.VISIBLE);
        } else {

            if (CameraManager.mProgrammeType == 5) {
                mCameraShow.setScaleX(-1);
            } else if (CameraManager.mProgrammeType == 2) {
                if (currentIsLand) {
                    CameraManager.getInstance().mirrorSwitchForY(true);
                } else {
                    CameraManager.getInstance().mirrorSwitch(true);
                }
            }
            mMirrorOffTv.setBackgroundResource(R.drawable.ic_gyroscope_switch_select_bg);
            mLine2.setVisibility(View.GONE);

        }
        // Flipped last, after both branches have read the old state.
        mMirrorOffTv.setSelected(!mirrorSwitch);
    }

    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_videoing_t11);
        mCurrentRatio = 1;
        mRatioTv.setText(mCurrentRatio + "x");
        gyrocopeUnable(mCurrentRatio);
        ((TransformativeImageView) mCameraShow).scaleSmale(mCurrentRatio);
        mSetting.setVisibility(GONE);
        mRatioRl.setVisibility(GONE);
        mGyroscopeLl.setVisibility(GONE);
        mChangeToPhotoTv.setVisibility(GONE);
        mAlbumRl.setVisibility(GONE);
        mSplitScreenRl.setVisibility(GONE);
    }

    @Override
    public void stopRecoderUI() {
        super.stopRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_video_t11);
        if (!AppConfigInitInstance.getInstance().isInternationalVersion){
            mSetting.setVisibility(VISIBLE);
        }
        mRatioRl.setVisibility(VISIBLE);
        mGyroscopeLl.setVisibility(VISIBLE);
        mChangeToPhotoTv.setVisibility(VISIBLE);
        mAlbumRl.setVisibility(VISIBLE);
        mSplitScreenRl.setVisibility(VISIBLE);
    }

    @Override
    public void licCheckFiald() {
        mTakePhoto.setImageResource(R.drawable.ic_take_photo_unclick);
        mTakePhoto.setClickable(false);
        mSetting.setImageResource(R.drawable.ic_setting_icon_unclick);
        mSetting.setClickable(false);
        mAlbum.setImageResource(R.drawable.ic_album_icon_unclick_t11);
        mAlbum.setClickable(false);
        mScreeBtn.setImageResource(R.drawable.ic_split_screen_icon_unclick);
        mScreeBtn.setClickable(false);
        mGyroscopeOnTv.setBackground(null);
        mGyroscopeOnTv.setClickable(false);

        mGyroscopeOffTv.setBackground(null);
        mGyroscopeOffTv.setClickable(false);

        mMirrorOffTv.setBackground(null);
        mMirrorOffTv.setClickable(false);
        mChangeToPhotoTv.setClickable(false);
        mChangeToVideoTv.setClickable(false);
        mRatioTv.setClickable(false);
        mLine1.setVisibility(View.VISIBLE);
    }
}
