/*
 * A low-battery notice whose texts all come from Strings, with the constructor flag choosing the
 * urgent variant. With the flag true, the dialog shows Device_Battery_Warning2 and the turn-off
 * line. With the flag false, it shows Device_Battery_Warning and removes the turn-off line. The
 * only action is the close text, which dismisses the dialog without notifying anyone.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

/**
 * 低电量提示: at 5% the device is about to turn off, at 20% it warns.
 */
public class LowBatteryDialog extends Dialog {
    private final Context mContext;
    /**
     * Set by the caller. The dialog never reads the battery level itself, so choosing between the
     * two variants is the caller's job.
     */
    private final boolean isLowerBattery5;

    public LowBatteryDialog(Context context, boolean isLowerBattery5) {
        super(context, R.style.wdDialog);
        mContext = context;
        this.isLowerBattery5 = isLowerBattery5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_low_battery);
        ImageView img = findViewById(R.id.low_battery_img);
        // The same warning icon is used in both variants.
        img.setImageResource(R.drawable.ic_lower_battery_warning);
        ((TextView) findViewById(R.id.low_battery_tv)).setText(Strings.getString(R.string.Device_Battery_Lower, mContext));
        ((TextView) findViewById(R.id.low_battery_warning)).setText(Strings.getString(
                isLowerBattery5 ? R.string.Device_Battery_Warning2 : R.string.Device_Battery_Warning, mContext));
        TextView turnOff = findViewById(R.id.low_tutn_off_tv);
        turnOff.setText(Strings.getString(R.string.Device_Battery_TurnOff, mContext));
        // GONE rather than INVISIBLE, so in the non-urgent variant the turn-off line takes up no
        // space in the layout.
        turnOff.setVisibility(isLowerBattery5 ? View.VISIBLE : View.GONE);
        TextView close = findViewById(R.id.low_battery_close);
        close.setText(Strings.getString(R.string.Device_Battery_Close, mContext));
        close.setOnClickListener(v -> dismiss());
    }
}
