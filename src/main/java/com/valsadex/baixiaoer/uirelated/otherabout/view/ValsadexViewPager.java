/*
 * A ViewPager with no behaviour of its own; inflating it from XML passes the context and
 * attributes straight to the base class.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ValsadexViewPager extends ViewPager {
    public ValsadexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
