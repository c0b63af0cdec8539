/*
 * Shows an initialisation help dialog with a title, two tip paragraphs and a single acknowledge
 * button that dismisses it. Dialog runs onCreate on the first show, so the views exist only from
 * then on. All texts are resolved through Strings.getString with the context passed to the
 * constructor.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

public class DeviceInitHelpDialog extends Dialog implements View.OnClickListener{

    public static final int BUTTON_CLICK_OK = 200;
    public static final int BUTTON_CLICK_CANCEL = 201;

    private TextView mDialogTitle;
    private TextView mDialogContent;
    private TextView mDialogContent2;
    private TextView mGotBtn;
    private Context mContext;

    public DeviceInitHelpDialog(Context context) {
        // The wdDialog style sets the dialog's appearance. The context is kept because initView
        // needs it for string lookup.
        super(context, R.style.wdDialog);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_init_help);
        initView();
        initListener();
    }

    private void initView() {
        mDialogTitle = findViewById(R.id.dialog_init_help);
        mDialogContent = findViewById(R.id.dialog_init_help_content);
        mDialogContent2 = findViewById(R.id.dialog_init_help_content2);
        mGotBtn = findViewById(R.id.dialog_init_help_got);

        mDialogTitle.setText(Strings.getString(R.string.Device_Init_Help, mContext));
        mDialogContent.setText(Strings.getString(R.string.Device_Init_Help_Tip, mContext));
        mDialogContent2.setText(Strings.getString(R.string.Device_Init_Help_Tip2, mContext));
        mGotBtn.setText(Strings.getString(R.string.App_GuideView_Click, mContext));
    }

    private void initListener() {
        mGotBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The acknowledge button is the only view registered with this listener, so any other id
        // is ignored.
        if (id == R.id.dialog_init_help_got) {
            dismiss();
        }
    }
}
