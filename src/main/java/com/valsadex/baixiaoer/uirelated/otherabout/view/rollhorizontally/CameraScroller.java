/*
 * Lays out its TextView children in one row with the selected one centered, highlights one
 * caption, and animates horizontal scrolling for a selector view. setView supplies the owning view
 * and the two color resource ids. onLayout reads the selected index from that owner. The selectors
 * start mScroller directly and call invalidate, after which computeScroll moves the offset each
 * frame until the Scroller finishes.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

public class CameraScroller extends ViewGroup {
    /**
     * Public so that selector views can start animations on it directly.
     */
    public Scroller mScroller;
    private int selectColor;
    private int unselectColor;
    /**
     * Set by setView to a HorizontalScrollView2, 3 or 4; onLayout asks it for the index to center.
     */
    public View view;

    public CameraScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void setView(HorizontalScrollView3 horizontalScrollView, int selectColor, int unselectColor) {
        this.view = horizontalScrollView;
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
    }

    public void setView(HorizontalScrollView4 horizontalScrollView, int selectColor, int unselectColor) {
        this.view = horizontalScrollView;
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
    }

    public void setView(HorizontalScrollView2 horizontalScrollView, int selectColor, int unselectColor) {
        this.view = horizontalScrollView;
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
    }

    /**
     * lastShow gets the unselected color and currentshow the selected one. A position out of range
     * gives null and is skipped, and every child must be a TextView for the casts.
     */
    public final void scrollToNext(int lastShow, int currentshow) {
        TextView lastTextView = (TextView) this.getChildAt(lastShow);
        if (lastTextView != null) {
            lastTextView.setTextColor(this.getResources().getColor(unselectColor));
        }
        TextView curentTextView = (TextView) this.getChildAt(currentshow);
        if (curentTextView != null) {
            curentTextView.setTextColor(this.getResources().getColor(selectColor));
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs, and each invalidate asks for
        // another frame, so the loop ends when the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        // When view is none of the three types, including null, initIndex stays 0 and the first
        // child is centered.
        int initIndex = 0;
        if (view instanceof HorizontalScrollView3) {
            initIndex = ((HorizontalScrollView3) view).getSelected_index();
        } else if (view instanceof HorizontalScrollView2) {
            initIndex = ((HorizontalScrollView2) view).getSelected_index();
        } else if (view instanceof HorizontalScrollView4) {
            initIndex = ((HorizontalScrollView4) view).getSelected_index();
        }


        // The summed widths of the children before initIndex.
        int initOffsetX = 0;
        //获取初始刻度的偏移量,包括初始时候的文字居中
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i < initIndex) {
                initOffsetX += childView.getMeasuredWidth();
            }
        }

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int start, end;
            if (i == 0) {
                // Shifts the row so the initIndex child is centered. For example, with a width of
                // 300, child widths 80, 120 and 100, and initIndex 1: the offset is 80, child 0
                // spans 10 to 90, child 1 spans 90 to 210 (centered on 150) and child 2 spans 210
                // to 310.
                start = ((getWidth() - getChildAt(initIndex).getMeasuredWidth()) / 2) - initOffsetX;
                end = start + childView.getMeasuredWidth();
            } else {
                View previous = getChildAt(i - 1);
                // Reads the right edge of the child placed just before it in this same loop, so
                // children must be laid out in order.
                start = previous.getRight();
                end = start + childView.getMeasuredWidth();
            }
            childView.layout(start, 0, end, b - t);
        }
        TextView initText = ((TextView) getChildAt(initIndex));
        // Runs on every layout pass, so the caption at the owner's index is highlighted again
        // after each relayout.
        initText.setTextColor(this.getResources().getColor(selectColor));


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // Takes the full size from each spec whatever its mode, so a wrap_content parent gives
        // this view all the space it offers; the children are measured with the same specs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);

    }
}
