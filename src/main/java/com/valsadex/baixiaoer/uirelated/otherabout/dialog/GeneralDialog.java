/*
 * A reusable yes/no dialog. Its title is a string id resolved through Strings in onCreate. The
 * caller learns of a yes only through GENERAL_DIALOG_OK sent to its Handler; cancel just closes
 * the dialog. The button labels are set only by setButtonText.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

/**
 * A titled question with OK and cancel; OK sends 205 to the handler.
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
    public static final int GENERAL_DIALOG_OK = 205;
    private final Context mContext;
    private final Handler mHandler;
    private final int mTitleId;
    /**
     * Stays null until onCreate runs, which happens on the first show().
     */
    private BaseButtonDialog mBtnOkOrCancel;

    public GeneralDialog(Context context, Handler handler, int titleId) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;
        mTitleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_universal_layout);
        TextView title = findViewById(R.id.dialog_universal_title);
        title.setText(Strings.getString(mTitleId, mContext));
        mBtnOkOrCancel = findViewById(R.id.dialog_universal_button);
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    /**
     * Must be called after show(), because mBtnOkOrCancel is assigned in onCreate and would be
     * null before that.
     */
    public void setButtonText(int okId, int cancelId) {
        mBtnOkOrCancel.setButtonText(Strings.getString(okId, mContext), Strings.getString(cancelId, mContext));
    }

    @Override
    public void onClick(View v) {
        // Only OK posts a message. Cancel closes the dialog without the handler hearing of it.
        if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            mHandler.sendEmptyMessage(GENERAL_DIALOG_OK);
        }
        dismiss();
    }
}
