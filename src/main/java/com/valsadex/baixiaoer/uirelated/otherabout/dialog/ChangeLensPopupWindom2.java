package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;

/**
 * 镜头布局选择 of the scaling view: the same choice as ChangeLensPopupWindom.
 */
public class ChangeLensPopupWindom2 extends ChangeLensPopupWindom {
    public ChangeLensPopupWindom2(Context context, Handler handler) {
        super(context, handler);
    }
}
