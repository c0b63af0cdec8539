/*
 * Plays one of two bundled videos full screen with a seek bar, elapsed and total time labels, and
 * control bars that hide themselves. The index read from the launching intent picks the resource
 * and the colour scheme, and mPoint keeps it so the play/pause icon stays matched. A Handler
 * drives a once-a-second tick that moves the seek bar and records the last position, the delayed
 * hiding of the controls, and resuming playback. onStop pauses, onStart seeks back to the recorded
 * position and plays, and onDestroy drops every pending message.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.secret;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.VideoUtils;

/**
 * 播放秘密功能的视频
 */
public class SecretVideoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Message codes handled by mHandler: HIDE_UI is posted 5 s after launch and after each tap on
     * the video, and REFLASH_PLAY_TIME is the one-second progress tick.
     */
    public static final int RESTART_VIDEO = 2;
    public static final int HIDE_UI = 3;
    private static final int REFLASH_PLAY_TIME = 1;

    private VideoView mSurface;
    private RelativeLayout mVideoLl;
    private LinearLayout mVideoTopLl;
    private TextView mSecretName;
    private ImageView mPlayer;
    private SeekBar mSeekBar;
    private TextView mStartTime;
    private TextView mMaxTime;
    private ImageView mBack;
    private View mView;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged seeks
     * only for user drags and not when the tick calls setProgress.
     */
    private boolean isMove = false;
    /**
     * Last non-zero playback position in ms seen by the tick; onStart seeks here when the screen
     * comes back.
     */
    private int mLastPlayTime;
    /**
     * Video index from the intent: 0 gives the first video with the _secret icons, and 1 the
     * second video with white styling. Any other value plays the first video with the non-secret
     * icons.
     */
    private int mPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so a long video is not cut off by the
        // screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SystemUtil.setFullScreen(this);
        SystemUtil.setTransparent(this);
        hideBottomUIMenu();
        setContentView(R.layout.activity_video_land);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first launch mLastPlayTime is 0, so this seeks to the start. After onStop has paused
        // the video, it resumes at the last recorded tick, for example 12000 ms.
        if (mSurface != null && !mSurface.isPlaying()) {
            mSurface.seekTo(mLastPlayTime);
            videoOnStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here is what lets onStart see !isPlaying() and resume.
        if (mSurface != null) videoOnPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting tick and any pending HIDE_UI, so neither touches views after
        // the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mSurface = findViewById(R.id.video_player_surfaceView);
        mVideoLl = findViewById(R.id.video_player_ll);
        mVideoTopLl = findViewById(R.id.video_top_ll);

        mSecretName = findViewById(R.id.secret_video_plar_name);
        mPlayer = findViewById(R.id.secert_video_player);
        mSeekBar = findViewById(R.id.secert_video_seekbar);
        mStartTime = findViewById(R.id.secert_video_start_time);
        mMaxTime = findViewById(R.id.secert_video_max_time);
        mBack = findViewById(R.id.secret_video_back);
        mView = findViewById(R.id.video_player_view);
    }

    private void initData() {
        mSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        Uri uri = getSecretUri();
        // The duration is first taken from the raw resource. If it is 0 or less, the total label
        // shows 00:00 and the seek bar keeps its default max until onPrepared sets the player's
        // duration.
        int mMax = FileUtil.getVideoTimeToRaw(this,uri);
        String mString = "00:00";
        if(mMax <= 0){
            mMaxTime.setText(mString);
        }else{
            mSeekBar.setMax(mMax);
            mString = VideoUtils.timeToStr(mMax);
            mMaxTime.setText(mString);
        }
        mStartTime.setText("00:00");
        mSurface.setVideoURI(uri);
        mSurface.start();
        // The progress tick is not started here but in onPrepared, once the player reports its
        // duration.
        mHandler.sendEmptyMessageDelayed(HIDE_UI,5000);
    }

    private Uri getSecretUri(){
        int resId = R.raw.secret_teeth;
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
        Bundle bundle = getIntent().getExtras();
        // The index defaults to 0 when the extra is absent, so the first video is the fallback.
        int mPoint = bundle.getInt(Constant.SECRET_POINT,0);
        bundle.clear();
        getIntent().setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        this.mPoint = mPoint;
        // Views are restyled here, so this must run after initView; only index 1 switches to the
        // white back arrow, white labels and the alternate seek-bar drawable.
        if(mPoint == 0){
            mSecretName.setText(Strings.getString(R.string.Secret_Video_Name1,this));
            return uri;
        }else if(mPoint == 1){
            mSecretName.setText(Strings.getString(R.string.Secret_Video_Name2,this));
            mBack.setImageResource(R.drawable.ic_app_back_white);
            mPlayer.setImageResource(R.drawable.ic_takevideo_pause);
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.phone_video_seekbar));
            mSecretName.setTextColor(Color.WHITE);
            mMaxTime.setTextColor(Color.WHITE);
            mStartTime.setTextColor(Color.WHITE);
            resId = R.raw.secret_teeth2;
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
            return  uri;
        }
        return uri;
    }

    private void initListener() {
        mPlayer.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Sets the seek bar max to the player's duration so progress values in ms span the
                // whole track, then starts the tick one second later.
                mSeekBar.setMax(mSurface.getDuration());
                mHandler.sendEmptyMessageDelayed(REFLASH_PLAY_TIME, 1000);
            }
        });

        mSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The icon is set to the paused look and both bars are shown. Start followed by
                // pause then ends with the surface paused and videoOnPause's icon showing.
                if(mPoint == 0){
                    mPlayer.setImageResource(R.drawable.ic_takevideo_pause_secret);
                }else{
                    mPlayer.setImageResource(R.drawable.ic_takevideo_pause);
                }
                mVideoLl.setVisibility(View.VISIBLE);
                mVideoTopLl.setVisibility(View.VISIBLE);

                videoOnStart();
                videoOnPause();
            }
        });
        mSurface.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secert_video_player:
                // Toggles on the player's live state, not on a stored flag, so the button follows
                // completion and onStop.
                if(mSurface.isPlaying()){
                    videoOnPause();
                }else{
                    videoOnStart();
                }
                return;
            case R.id.secret_video_back:
                finish();
                // Passing 0, 0 turns off the exit animation.
                overridePendingTransition(0, 0);
                return;
            case R.id.video_player_view:
            case R.id.video_player_surfaceView:
                //点击画面时显示控制栏，5秒后自动隐藏
                mVideoLl.setVisibility(View.VISIBLE);
                mVideoTopLl.setVisibility(View.VISIBLE);
                // Clearing the pending hide first restarts the 5 s countdown, so repeated taps
                // keep the bars up instead of an older message hiding them early.
                mHandler.removeMessages(HIDE_UI);
                mHandler.sendEmptyMessageDelayed(HIDE_UI,5000);
                return;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, the tick is removed so it cannot move the thumb back. Each change seeks
        // to the new ms value; for example, dragging to 30000 seeks to 30000, and the label is
        // built from getCurrentPosition() afterwards.
        if(isMove){
            mHandler.removeMessages(REFLASH_PLAY_TIME);
            mSurface.seekTo(progress);
            int currentposition = mSurface.getCurrentPosition();
            String mString = VideoUtils.timeToStr(currentposition);
            mStartTime.setText(mString);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isMove = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isMove = false;
        mHandler.removeMessages(REFLASH_PLAY_TIME);
        int currentposition = mSurface.getCurrentPosition();
        mSurface.seekTo(currentposition);
        String mString = VideoUtils.timeToStr(currentposition);
        mStartTime.setText(mString);
        mHandler.sendEmptyMessageDelayed(REFLASH_PLAY_TIME,1000);
    }

    /**
     * Both play-state methods pick the icon by mPoint: 0 uses the _secret drawables, and any other
     * value uses the normal ones.
     */
    private void videoOnPause(){
        if(mPoint == 0){
            mPlayer.setImageResource(R.drawable.ic_takevideo_pause_secret);
        }else{
            mPlayer.setImageResource(R.drawable.ic_takevideo_pause);
        }
        mSurface.pause();
    }

    private void videoOnStart(){
        if(mPoint == 0){
            mPlayer.setImageResource(R.drawable.ic_videoplay_pausebtn_secret);
        }else{
            mPlayer.setImageResource(R.drawable.ic_videoplay_pausebtn_normal);
        }
        mSurface.start();
    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * that builds the activity, the main thread. dispatchMessage is overridden, so every message
     * is handled here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case RESTART_VIDEO:
                    if (mSurface != null) videoOnStart();
                    break;
                case REFLASH_PLAY_TIME:
                    int currentPosition = mSurface.getCurrentPosition();
                    // A reading of 0 keeps the previous value, so a reset position cannot erase
                    // the resume point; for example, 12000 followed by 0 leaves mLastPlayTime at
                    // 12000.
                    mLastPlayTime = currentPosition == 0 ? mLastPlayTime : currentPosition;
                    mSeekBar.setProgress(currentPosition);
                    String mString = VideoUtils.timeToStr(currentPosition);
                    mStartTime.setText(mString);
                    // The tick re-posts itself every second. The seek-bar callbacks and onDestroy
                    // remove it.
                    mHandler.sendEmptyMessageDelayed(REFLASH_PLAY_TIME, 1000);
                    break;
                case HIDE_UI:
                    // GONE rather than INVISIBLE, so the bars stop taking layout space as well as
                    // being hidden.
                    mVideoLl.setVisibility(View.GONE);
                    mVideoTopLl.setVisibility(View.GONE);
                    break;
            }
        }
    };

    protected void hideBottomUIMenu() {
        // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them briefly,
        // after which they hide again without these flags being cleared.
        getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }
}
