/*
 * A LinearLayout that inflates the two-button row into itself, so a dialog can give both buttons
 * one listener and both labels in one call. The dialog tells which button was pressed by comparing
 * the clicked view's id with getBaseDialogOKbtn or getBaseDialogCancelbtn.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;

/**
 * The OK and cancel buttons at the bottom of the app's dialogs.
 */
public class BaseButtonDialog extends LinearLayout {
    private final TextView mOkBtn;
    private final TextView mCancelBtn;

    public BaseButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated views become children of this layout, which is why
        // the findViewById calls below can find them and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.base_dialog, this, true);
        mOkBtn = findViewById(R.id.basedialog_okbtn);
        mCancelBtn = findViewById(R.id.basedialog_cancelbtn);
    }

    public void setBtnOnClickListener(View.OnClickListener listener) {
        mOkBtn.setOnClickListener(listener);
        mCancelBtn.setOnClickListener(listener);
    }

    /**
     * This returns the view id, not the view, so callers compare it with View.getId() of the
     * clicked view.
     */
    public int getBaseDialogOKbtn() {
        return mOkBtn.getId();
    }

    public int getBaseDialogCancelbtn() {
        return mCancelBtn.getId();
    }

    public void setButtonText(String okText, String cancelText) {
        mOkBtn.setText(okText);
        mCancelBtn.setText(cancelText);
    }
}
