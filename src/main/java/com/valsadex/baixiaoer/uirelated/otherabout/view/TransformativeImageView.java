/*
 * An image view whose picture zooms by pinch and moves by drag. Each touch event goes to both
 * detectors. A pinch multiplies mScale within the styled minimum and maximum, a drag accumulates
 * mTranslateX and mTranslateY, and taps go to the callback. Every change ends in updateMatrix,
 * which rebuilds the matrix from scratch: fit the drawable into the view, multiply by
 * INIT_SCALE_FACTOR and mScale, centre it, then add the drag offset. updateMatrix also reruns when
 * the bitmap or the view size changes, so zoom and drag carry over.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.valsadex.baixiaoer.R;

/**
 * An ImageView whose picture zooms and moves by touch (pinch, drag), and by scaleSmale; a tap and
 * a double tap are reported to the onTouchCallBack.
 */
public class TransformativeImageView extends AppCompatImageView {
    /** Scale of the fitted picture at 1x. */
    public static float INIT_SCALE_FACTOR = 1;
    /**
     * Defaults are 4 for the maximum and 1 for the minimum when the attributes are absent.
     */
    private final float mMaxScale;
    private final float mMinScale;
    private final boolean mCanScale;
    private final Matrix mMatrix = new Matrix();
    /**
     * Multiplies the fit scale, so 1 shows the picture exactly fitted.
     */
    private float mScale = 1;
    /**
     * Pixel offsets from the centred position. No bound is applied, so the picture can be dragged
     * any distance.
     */
    private float mTranslateX, mTranslateY;
    private onTouchCallBack mCallBack;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public interface onTouchCallBack {
        void onDoubleClickCallBack();

        void onClickCallBack();
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransformativeImageView);
        mMaxScale = a.getFloat(R.styleable.TransformativeImageView_max_scale, 4);
        mMinScale = a.getFloat(R.styleable.TransformativeImageView_min_scale, 1);
        mCanScale = a.getBoolean(R.styleable.TransformativeImageView_can_scale, true);
        a.recycle();
        // The MATRIX scale type is what makes the view draw with setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With can_scale false, pinches are ignored but drags still move the picture.
                if (mCanScale) {
                    // The detector's factor is relative to the previous event, so multiplying
                    // accumulates: 1.0 followed by factors 1.1 and 1.2 gives 1.32, before
                    // clamping.
                    setScale(mScale * detector.getScaleFactor());
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so subtracting
                // them moves the picture with the finger.
                mTranslateX -= dx;
                mTranslateY -= dy;
                updateMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mCallBack != null) mCallBack.onClickCallBack();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCallBack != null) mCallBack.onDoubleClickCallBack();
                return true;
            }
        });
    }

    public void setOnTouchCallBack(onTouchCallBack callBack) {
        mCallBack = callBack;
    }

    /** Zooms to ratio times the fitted size, centred. */
    public void scaleSmale(int ratio) {
        mTranslateX = 0;
        mTranslateY = 0;
        // The clamp is bypassed here, so a ratio of 8 stays 8 even with a maximum of 4. The next
        // pinch then passes through setScale and is pulled back to 4.
        mScale = ratio;
        updateMatrix();
    }

    private void setScale(float scale) {
        // With a minimum of 1 and a maximum of 4, 5.0 becomes 4 and 0.5 becomes 1.
        mScale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        updateMatrix();
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        super.setImageBitmap(bm);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit factor depends on the view size, so it is recomputed here.
        updateMatrix();
    }

    /** Fits the picture in the view, then applies the zoom about the centre and the drag. */
    private void updateMatrix() {
        Drawable d = getDrawable();
        // Before layout, or without a drawable, nothing is done. Drawables without an intrinsic
        // width, such as colour drawables, are skipped as well. onSizeChanged runs the method
        // again once the view is laid out.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // For a 1080x1920 view and a 4000x3000 picture, the fit is min(0.27, 0.64) = 0.27.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        // INIT_SCALE_FACTOR is static, so changing it affects every instance at its next update.
        float scale = fit * INIT_SCALE_FACTOR * mScale;
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // At a scale of 0.27, the picture is 1080x810, so it starts at x 0 and y (1920 - 810) / 2
        // = 555, plus the drag offset.
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2 + mTranslateX,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2 + mTranslateY);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view, so both detectors see
        // every event.
        return true;
    }
}
