/*
 * Shows a device-specific animated tip chosen by the model alias from CameraManager. For "S5" it
 * shows one tip with an OK button. For "S9" it shows two steps, tracked by a Boolean tag on the
 * confirm button where true means another step follows. Each confirm tap either advances to the
 * second S9 step or dismisses.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

public class S9PromptDialog extends Dialog implements View.OnClickListener {

    private TextView mConfirmTv;
    private TextView mPromptTv;
    private ImageView mPromptImg;

    public S9PromptDialog(Context context) {
        super(context, R.style.wdDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_s9_model_prompt);
        // Only outside touches are disabled; the back key follows Dialog's default cancelable
        // setting.
        setCanceledOnTouchOutside(false);
        mConfirmTv = findViewById(R.id.dialog_confirm_tv);
        mPromptTv = findViewById(R.id.dialog_prompt_tv);
        mPromptImg = findViewById(R.id.dialog_prompt_img);
        if ("S5".equals(CameraManager.getInstance().getDeviceModelAlias())) {//S5
            // Tag false marks the last step, so the first confirm tap dismisses.
            mConfirmTv.setTag(false);
            mPromptTv.setText(Strings.getString(R.string.App_Device_Ear_S5_Tip2, getContext()));
            mConfirmTv.setText(Strings.getString(R.string.App_Device_Ear_S9_OK, getContext()));
            Glide.with(getContext())
                    .load(R.drawable.ic_s5_animotion)
                    .into(mPromptImg);
        }else if ("S9".equals(CameraManager.getInstance().getDeviceModelAlias())){
            // Tag true marks that a second step follows the first confirm.
            mConfirmTv.setTag(true);
            mPromptTv.setText(Strings.getString(R.string.App_Device_Ear_S9_Tip2, getContext()));
            mConfirmTv.setText(Strings.getString(R.string.PDF_Guide_Next, getContext()));
            Glide.with(getContext())
                    .load(R.drawable.ic_s9_animotion_first)
                    .into(mPromptImg);

        }
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm_tv) {
            // For S9, the first tap sees true and flips the tag to false. It then swaps in Tip1,
            // the OK label and the second animation. The next tap sees false and dismisses.
            if ((Boolean) mConfirmTv.getTag()) {
                mConfirmTv.setTag(false);
                mPromptTv.setText(Strings.getString(R.string.App_Device_Ear_S9_Tip1, getContext()));
                mConfirmTv.setText(Strings.getString(R.string.App_Device_Ear_S9_OK, getContext()));
                Glide.with(getContext())
                        .load(R.drawable.ic_s9_animotion)
                        .into(mPromptImg);
            }else {
                dismiss();
            }

        }
    }

    @Override
    public void dismiss() {
        // Only delegates to Dialog.dismiss and resets nothing. Since onCreate runs only on the
        // first show, showing again later resumes at the step last reached.
        super.dismiss();

    }
}
