/*
 * A focusable, wrap-content popup that offers two lens layouts and reports back only through the
 * Handler passed to the constructor. Tapping a row sends CHANGE_LENS_MODEL with the layout number
 * boxed in msg.obj, then dismisses. Every dismissal sends CHANGE_LENS_DISMISS, whether it follows
 * a choice or an outside touch. So a choice reaches the handler as 14 followed by 13. showModel
 * only highlights the row of the current layout.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valsadex.baixiaoer.R;

/**
 * 镜头布局选择: a choice sends what 14 with the layout number (1 or 2), a dismiss sends 13.
 */
public class ChangeLensPopupWindom extends PopupWindow implements View.OnClickListener {
    public static final int CHANGE_LENS_MODEL = 14;
    public static final int CHANGE_LENS_DISMISS = 13;
    private final Handler mHandler;
    private final View mModel1;
    private final View mModel2;

    public ChangeLensPopupWindom(Context context, Handler handler) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindom_change_lens, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mHandler = handler;
        mModel1 = getContentView().findViewById(R.id.rl_model1);
        mModel2 = getContentView().findViewById(R.id.rl_model2);
        mModel1.setOnClickListener(this);
        mModel2.setOnClickListener(this);
        // A transparent background (colour 0) is set together with setOutsideTouchable so that a
        // touch outside the content closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(() -> mHandler.sendEmptyMessage(CHANGE_LENS_DISMISS));
    }

    /** Marks the current layout. */
    public void showModel(int model) {
        // Any value other than 1 or 2 leaves both rows unselected.
        mModel1.setSelected(model == 1);
        mModel2.setSelected(model == 2);
    }

    @Override
    public void onClick(View v) {
        // Any view other than rl_model1 counts as layout 2, which holds because the two rows are
        // the only views given this listener.
        int model = v.getId() == R.id.rl_model1 ? 1 : 2;
        mHandler.sendMessage(mHandler.obtainMessage(CHANGE_LENS_MODEL, model));
        dismiss();
    }
}
