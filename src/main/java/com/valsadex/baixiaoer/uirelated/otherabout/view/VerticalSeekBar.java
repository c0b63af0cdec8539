/*
 * Stands the stock horizontal SeekBar upright by swapping width and height when sizing and
 * measuring, then rotating the canvas before the base class draws. Touch handling is replaced: the
 * base class's own touch code never runs, and the finger's y position is mapped to progress here.
 * Because of that, the listener is also kept in a field so that start and stop tracking can be
 * reported from this class. Progress changes go through setProgress, so the listener's
 * onProgressChanged sees fromUser as false. The dragable XML attribute, default true, can turn
 * touch off.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.valsadex.baixiaoer.R;

/**
 * A SeekBar standing upright: the bottom is 0, the top is max.
 */
public class VerticalSeekBar extends SeekBar {
    private boolean mDragable = true;
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read in the constructor and recycled at once, so the dragable flag is
        // fixed at inflation time.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar);
        mDragable = a.getBoolean(R.styleable.VerticalSeekBar_dragable, true);
        a.recycle();
    }

    /** Back to the bottom (1x). */
    public void initView() {
        setProgress(0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept so that onTouchEvent can call onStartTrackingTouch and onStopTrackingTouch itself,
        // since the base class never sees these touches.
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class is told the swapped size, so it lays its track out along the view's
        // height as though that were the width.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measures a horizontal bar with the specs swapped, and the result is swapped
        // back. For example, a bar that measures 200 wide and 40 tall lying down ends up 40 wide
        // and 200 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by -height maps a drawing point (x, y) to the screen
        // point (y, height - x). Drawing x = 0 lands on the bottom and x = height on the top, so
        // progress grows upward.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height is rejected here as well, because setProgressFromY divides by it.
        // Returning false leaves the event for the parent.
        if (!isEnabled() || !mDragable || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN reports the start of tracking and then falls through, so the first
                // touch point also sets the progress.
                if (mListener != null) mListener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                if (mListener != null) mListener.onStopTrackingTouch(this);
                break;
        }
        // Any other action, such as a pointer change, is still consumed while dragging is allowed.
        return true;
    }

    private void setProgressFromY(float y) {
        // The y value is clamped to [0, height], and then the fraction is inverted so that the top
        // gives max. For example, with max 100 and height 200, y = 50 gives round(100 * 0.75) =
        // 75, and y = -10 clamps to 0 and gives 100.
        int progress = Math.round(getMax() * (1 - Math.max(0, Math.min(y, getHeight())) / getHeight()));
        setProgress(progress);
    }
}
