/*
 * Lets the user rename the current bound device in a dialog with an eight-character text field, a
 * clear icon and an OK/cancel button pair. On creation it prefills the field from the binding
 * record found by mCurrentDeviceSsid. On OK with a non-blank name, it dismisses, writes the
 * trimmed name back through the database manager and shows a result toast. When the save succeeds,
 * it also sends BUTTON_CLICK_OK messages to the caller's Handler. Two input filters drop emoji and
 * punctuation as they are entered.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.BaseButtonDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceNameModifyDialog extends Dialog implements View.OnClickListener{

    /**
     * Message code that the host handler switches on to pick up the new name.
     */
    public static final int BUTTON_CLICK_OK = 200;
    public static final int BUTTON_CLICK_CANCEL = 201;

    private TextView mDialogTitle;
    private EditText mInputNameEt;
    private ImageView mInputClear;
    private LinearLayout mInputLl;
    private BaseButtonDialog mBtnOkOrCancel;
    private Handler mHandler;

    private Context mContext;

    /**
     * This constructor leaves mContext and mHandler null, so onClick posts no result messages.
     */
    public DeviceNameModifyDialog(Context context) {
        super(context);
    }

    public DeviceNameModifyDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_universal_layout);
        initView();
        initListener();
    }

    private void initView() {
        mDialogTitle = findViewById(R.id.dialog_universal_title);
        mDialogTitle.setText(Strings.getString(R.string.App_Device_Name_Input, mContext));
        mBtnOkOrCancel = findViewById(R.id.dialog_universal_button);
        mInputLl = findViewById(R.id.dialog_universal_edit_ll);
        mInputNameEt = findViewById(R.id.dialog_universal_edit);
        mInputClear = findViewById(R.id.dialog_universal_clear);
        mInputLl.setVisibility(View.VISIBLE);
        // The filters run in array order on every insertion: first the cap of 8 UTF-16 chars, then
        // the emoji check, then the punctuation check.
        mInputNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), emojiFilter, specialCharFilter});
        // Prefill needs a current SSID and an existing record. Any exception from the lookup is
        // printed, and the dialog still opens.
        try {
            if (!TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceSsid)) {
                BindingDeviceDataBaseManager bindingDeviceDataBaseManager =
                        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
                UserDeviceInfoBean userDeviceInfoBean =
                        bindingDeviceDataBaseManager.acceptBindDeviceInfoFromSsid(FunctionSwitch.mCurrentDeviceSsid);
                if (userDeviceInfoBean != null) {
                    mInputNameEt.setText("" + userDeviceInfoBean.getmDisplayName());
                    // Places the cursor after the last character the field holds, so typing
                    // continues after the existing name.
                    mInputNameEt.setSelection(mInputNameEt.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mBtnOkOrCancel.setBtnOnClickListener(this);
        mInputClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            // A blank or whitespace-only name does nothing and leaves the dialog open.
            String newName = mInputNameEt.getText().toString().trim();
            if (!TextUtils.isEmpty(newName)) {
                dismiss();
                boolean isSuccess = modifyDisplayName();
                // Both messages use BUTTON_CLICK_OK and arrive in this order: the first has a null
                // obj, and the second carries the trimmed name.
                if (mHandler != null && isSuccess) {
                    mHandler.sendEmptyMessage(BUTTON_CLICK_OK);
                    mHandler.sendMessage(mHandler.obtainMessage(BUTTON_CLICK_OK, newName));
                }
            }
        } else if (v.getId() == R.id.dialog_universal_clear) {
            mInputNameEt.setText("");
        }
    }

    /**
     * Returns true only when mCurrentDeviceSsid is non-empty and its record exists. It does not
     * fall back to mItemRecordSsid, and it rereads and trims the field instead of taking the name
     * from onClick. Every path shows a success or failure toast.
     */
    private boolean modifyDisplayName() {
        if (!TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceSsid)) {
            String newName = mInputNameEt.getText().toString().trim();
            BindingDeviceDataBaseManager bindingDeviceDataBaseManager =
                    DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
            UserDeviceInfoBean userDeviceInfoBean =
                    bindingDeviceDataBaseManager.acceptBindDeviceInfoFromSsid(FunctionSwitch.mCurrentDeviceSsid);
            if (null != userDeviceInfoBean) {
                userDeviceInfoBean.setmDisplayName(newName);
                bindingDeviceDataBaseManager.saveBindingDeviceInfo(userDeviceInfoBean);
                UtilTools.showResultToast(mContext, true);
                return true;
            }else {
                UtilTools.showResultToast(mContext, false);
                return false;
            }
        } else {
            UtilTools.showResultToast(mContext, false);
            return false;
        }

    }

    /**
     * mBtnOkOrCancel is assigned in onCreate, so call this only after the dialog has been shown.
     */
    public void setButtonText(int id1, int id2) {
        mBtnOkOrCancel.setButtonText(Strings.getString(id1,mContext), Strings.getString(id2,mContext));
    }
    /**
     * Checks each inserted char. SURROGATE covers both halves of a character outside the Basic
     * Multilingual Plane, such as most emoji, and OTHER_SYMBOL covers symbols like ☺ inside it.
     * Returning "" drops the whole insertion, while null keeps it as entered.
     */
    InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                //非法符号
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };
    InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // matches() tests the entire inserted text against a one-character class. So typing
            // "#" alone is dropped, while pasting "a#" returns null and is kept.
            Pattern pattern = Pattern.compile(
                    "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.matches()) {
                return "";
            }
            return null;
        }
    };
}
