package com.valsadex.baixiaoer.uirelated.functionpage.systemcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

/**
 * The phone camera's preview; it can be moved sideways by the camera's screen offset.
 */
public class AutoFitTextureView extends TextureView {
    private boolean mIsOffsetEable = true;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsOffsetEable(boolean isOffsetEable) {
        mIsOffsetEable = isOffsetEable;
        setTranslationX(isOffsetEable ? FunctionSwitch.offsetValue : 0);
    }
}
