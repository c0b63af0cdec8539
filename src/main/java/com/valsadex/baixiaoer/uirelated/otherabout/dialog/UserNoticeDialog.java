/*
 * A usage-terms dialog that must be answered through one of its two buttons. Agree dismisses the
 * dialog and sends USER_AGREE to the handler. The other button dismisses it and finishes the
 * context, so the context must be an Activity. The exit button reuses the generic cancel label
 * from Strings.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

/**
 * 用户须知: agree sends 125 to the handler, disagree leaves the app.
 */
public class UserNoticeDialog extends Dialog implements View.OnClickListener {
    public static final int USER_AGREE = 125;
    private final Context mContext;
    private final Handler mHandler;

    public UserNoticeDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_notice);
        // Not cancelable, so neither the back key nor a touch outside can close the dialog without
        // an answer.
        setCancelable(false);
        ((TextView) findViewById(R.id.user_notice_title)).setText(Strings.getString(R.string.App_Using_Tips, mContext));
        ((TextView) findViewById(R.id.user_notice_content)).setText(Strings.getString(R.string.App_Using_content, mContext));
        TextView agree = findViewById(R.id.user_notice_bt);
        agree.setText(Strings.getString(R.string.App_Agree_And_Continue, mContext));
        TextView exit = findViewById(R.id.exit_bt);
        exit.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
        agree.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finish() closes the dialog's window while its activity is still alive.
        dismiss();
        // Every view other than user_notice_bt goes to the exit branch; only exit_bt also has this
        // listener.
        if (v.getId() == R.id.user_notice_bt) {
            mHandler.sendEmptyMessage(USER_AGREE);
        } else {
            ((Activity) mContext).finish();
        }
    }
}
