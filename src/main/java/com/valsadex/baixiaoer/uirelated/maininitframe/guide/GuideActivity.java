package com.valsadex.baixiaoer.uirelated.maininitframe.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.UserNoticeDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

public class GuideActivity extends AppCompatActivity {
	private ImageView mInitBg;
	private UserNoticeDialog userNoticeDialog;
	public static final int GO_HOMEPAGE = 1;
	public static final int GO_HOMEPAGE_DELAY = 500;
	private SpUtils spUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		//初始化字体的颜色和状态栏的颜色
		SystemUtil.setTextDark(this);
		SystemUtil.setTransparent(this);

		mInitBg = findViewById(R.id.app_init_bg);
		initBg();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		spUtils = new SpUtils(this);
		// LAUNCHER_FIRST defaults to true, so a fresh install shows the notice dialog. The flag is
		// cleared only in the USER_AGREE branch below, so the dialog keeps appearing until the user
		// agrees.
		boolean isFirst = spUtils.getBoolean(Constant.LAUNCHER_FIRST, true);
		if(isFirst){
			userNoticeDialog = new UserNoticeDialog(GuideActivity.this, mHandler);
			userNoticeDialog.show();
		} else {
			// onStart runs on every return to the foreground, so each start posts the homepage
			// jump 500 ms later; onStop removes a jump that has not run.
			mHandler.sendEmptyMessageDelayed(GO_HOMEPAGE, GO_HOMEPAGE_DELAY);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeMessages(GO_HOMEPAGE);
		if (userNoticeDialog != null) userNoticeDialog.dismiss();
	}


	private void initBg(){
		Log.d("liusheng", "initFrameActivity initBg");
	}

	private void initListener(){
	}

	/**
	 * 进入主页面
	 */
	private void gotoHomepage() {
		MainFrameHandleInstance.getInstance().showHomepageActivity(this,true);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				// The notice dialog receives this handler. Application init runs before the flag
				// is stored, and both happen before leaving this screen.
				case UserNoticeDialog.USER_AGREE:  //用户同意须知
					WDApplication.getInstance().init();
					spUtils.putBoolean(Constant.LAUNCHER_FIRST, false);
					gotoHomepage();
					break;
				case GO_HOMEPAGE:
					gotoHomepage();
					break;

			}
		}
	};
}
