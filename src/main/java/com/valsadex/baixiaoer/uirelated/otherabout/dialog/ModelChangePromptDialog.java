/*
 * Confirms a mode switch. After showing the dialog, the caller runs showModelPrompt, which loads
 * an animation and text for one of three modes and remembers a target position. Confirm dismisses
 * and sends CHANGE_MODEL_CONFIRM_END with that position to the caller's handler. Back only
 * dismisses, so the absence of a message means the switch was declined.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

public class ModelChangePromptDialog extends Dialog implements View.OnClickListener {

    private TextView mConfirmTv;
    private TextView mPromptTv;
    private TextView mPrompt2Tv;
    private ImageView mPromptImg;
    private ImageView mBack;
    /**
     * Position chosen by the caller, handed back unchanged as the message obj on confirm.
     */
    private int targetPosition;

    /**
     * Message what value sent for a confirmed switch.
     */
    public static final int CHANGE_MODEL_CONFIRM_END = 11;

    public ModelChangePromptDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        pHandler = handler;
    }

    private Handler pHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_model_change_prompt);
        // Outside touches do not close it, so the user ends it through confirm or back.
        setCanceledOnTouchOutside(false);
        mConfirmTv = findViewById(R.id.dialog_confirm_tv);
        mPromptTv = findViewById(R.id.dialog_prompt_tv);
        mPrompt2Tv = findViewById(R.id.dialog_prompt2_tv);
        mPromptImg = findViewById(R.id.dialog_prompt_img);
        mBack = findViewById(R.id.dialog_back);

        mPrompt2Tv.setText(Strings.getString(R.string.App_Change_Model_Prompt, getContext()));
        mConfirmTv.setText(Strings.getString(R.string.App_Change_Model_Confirm, getContext()));
        mConfirmTv.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * 模式切换提示
     * @param model
     */
    public void showModelPrompt(int model, int targetPosition) {
        // mPromptImg and mPromptTv are bound in onCreate, which Dialog runs on the first show, so
        // this must be called after show(). Modes 1 to 3 each pick a GIF and a text. Any other
        // mode still stores the position but changes neither the image nor the text.
        this.targetPosition = targetPosition;
        switch (model) {
            case 1:
                Glide.with(getContext())
                        .load(R.drawable.ic_pox_squeezin_gif)
                        .into(mPromptImg);
                mPromptTv.setText(Strings.getString(R.string.App_Change_Model_Prompt1, getContext()));
                break;
            case 2:
                Glide.with(getContext())
                        .load(R.drawable.ic_ear_pick_gif)
                        .into(mPromptImg);
                mPromptTv.setText(Strings.getString(R.string.App_Change_Model_Prompt2, getContext()));
                break;
            case 3:
                Glide.with(getContext())
                        .load(R.drawable.ic_pick_teeth_gif)
                        .into(mPromptImg);
                mPromptTv.setText(Strings.getString(R.string.App_Change_Model_Prompt3, getContext()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm_tv) {// 确定按钮
            dismiss();
            // Dismisses first, then sends the message. obtainMessage(what, obj) boxes
            // targetPosition as an Integer in msg.obj, so position 2 arrives as what 11 with obj
            // 2.
            pHandler.sendMessage(pHandler.obtainMessage(CHANGE_MODEL_CONFIRM_END, targetPosition));
        }else if (v.getId() == R.id.dialog_back){
            dismiss();
        }
    }
}
