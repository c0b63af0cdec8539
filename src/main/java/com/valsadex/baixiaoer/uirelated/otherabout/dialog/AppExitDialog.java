/*
 * Shows the exit confirmation. onCreate fills the title, the content and both button labels from
 * Strings, then makes this dialog the click listener of the shared BaseButtonDialog row. Either
 * button closes the dialog. Only the OK button then finishes the activity, together with the
 * activities below it in its task that share its affinity.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

/**
 * 退出应用: confirm leaves the app, cancel stays.
 */
public class AppExitDialog extends Dialog implements View.OnClickListener {
    /**
     * The context must be an Activity, because onClick casts it to one before calling
     * finishAffinity.
     */
    private final Context mContext;
    private BaseButtonDialog mBtnOkOrCancel;

    public AppExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_exit_file);
        ((TextView) findViewById(R.id.dialog_app_exit_title)).setText(Strings.getString(R.string.App_Exit_Title, mContext));
        ((TextView) findViewById(R.id.dialog_app_exit_content)).setText(Strings.getString(R.string.App_Exit_Title_Content, mContext));
        mBtnOkOrCancel = findViewById(R.id.dialog_universal_button);
        mBtnOkOrCancel.setButtonText(Strings.getString(R.string.App_Button_OK, mContext), Strings.getString(R.string.App_Button_Cancel, mContext));
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The pressed button is found by comparing view ids, so the OK and cancel views in the
        // button layout need different ids.
        if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            ((Activity) mContext).finishAffinity();
        }
    }
}
