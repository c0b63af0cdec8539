/*
 * Three-caption version of the swipe-and-tap selector: swipes step selected_index by one within 0
 * to 2, and taps jump straight to the caption under the finger. The constructor inflates the
 * layout, and init must then bind the CameraScroller and its three TextViews before any touch or
 * move. Each accepted move snaps the scroller's offset through getScrollMath and animates it by
 * the center-to-center distance. It then recolors the captions through scrollToNext and reports
 * the new index to the listener unless the caller asked for no callback. onTouchEvent and
 * clickMove share lastTouchTime, so a move started from outside also blocks touches for a while.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

public class BottomView extends LinearLayout {
    private CameraScroller mCameraScroller;
    /**
     * Starts on the middle one of three captions, so one step is open in each direction.
     */
    public int selected_index = 1;


    private TextView textView1,textView2,textView3;

    /**
     * Between events this is 0, unless the last admitted event changed the selection or clickMove
     * was called with a new index.
     */
    private long lastTouchTime;
    private static final int MIN_INDEX = 0;
    //底部最大允许的刻度
    private static final int MAX_INDEX = 2;

    /**
     * Move animation length in milliseconds; the touch gate waits this plus 200.
     */
    private int duration = 200;
    private static final int RESET = 123;

    private int leftIndex;
    private int rightIndex;

    float x1 = 0;

    float x2 = 0;

    float y1 = 0;

    float y2 = 0;
    private boolean isCanMove = true;
    private Context mContext;

    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    public interface OnScrollerChangeListener{
        public void onScrollerChange(int currentIndex);
    }
    private OnScrollerChangeListener mOnScrollerChangeListener;

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.camera_scroller_layout, this, true);
    }

    public void init(OnScrollerChangeListener listener){
        this.mOnScrollerChangeListener = listener;
        mCameraScroller = findViewById(R.id.camera_scroller);

        textView1 = mCameraScroller.findViewById(R.id.text1);
        textView2 = mCameraScroller.findViewById(R.id.text2);
        textView3 = mCameraScroller.findViewById(R.id.text3);
        textView1.setText(Strings.getString(R.string.App_Device_Model1,mContext));
        textView2.setText(Strings.getString(R.string.App_Device_Model2,mContext));
        textView3.setText(Strings.getString(R.string.App_Device_Model3,mContext));

    }

    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
        }
    };
    /**
     * Set for each admitted event; the end of onTouchEvent reads it to decide whether to keep the
     * time stamp.
     */
    boolean isChange=false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While disabled, every event is consumed with no effect.
        if(!isCanMove) return  true;

        Log.d("liusheng", "点击间隔"+(System.currentTimeMillis()-lastTouchTime));

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            Log.d("liusheng", "xxxx1: "+x1);
        }
        // The gate is 400 ms (duration plus 200); it lets a gesture's ACTION_DOWN through to set
        // its start. Every admitted event stamps lastTouchTime, and the stamp is cleared at the
        // end unless the event changed the selection. This way a gesture's ACTION_DOWN never
        // blocks its own ACTION_UP.
        if(System.currentTimeMillis()-lastTouchTime<duration+200){
            return  true;
        }
        lastTouchTime = System.currentTimeMillis();
        Log.d("liusheng", "点击间隔完成 更新点击时间");

        // Cleared for each admitted event, so a change made by an earlier event cannot keep this
        // event's stamp.
        isChange = false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            Log.d("liusheng", "xxxx2: "+x2);
            // Travel over 50 px is a swipe, under 20 px is a tap, and anything between does
            // nothing. A finger moving left goes to the next caption; at index 2 such a swipe
            // changes nothing, and the stamp is cleared so the next gesture is not delayed.
            if (Math.abs(x1 - x2) > 50) {
                Log.d("liusheng", "处理touch事件");
                //手势往左移动了50距离
                if (x1 > x2) {

                    //滑动返回
                    if(selected_index<MAX_INDEX){
                        // Set before the move, so it stays true even if moveRight finds no child
                        // to move to.
                        isChange = true;
                        moveRight(1,false);

                    }
                } else {
                    //滑动往前
                    if(selected_index>MIN_INDEX){
                        isChange = true;
                        moveLeft(1,false);

                    }

                }

            } else if (Math.abs(x1 - x2) < 20) {
                Log.d("liusheng", "处理click事件");
                // The child position plus one, or -1 on a miss; after subtracting one, a miss
                // becomes -2 and the index>=0 check drops it.
                int clickRegion = checkClickRegion(event);
                int index = clickRegion-1;
                if(index>=0&&index!=selected_index){
                    isChange = true;
                    clickMove(index,false);
                }
            }
        }
        if (!isChange){
            lastTouchTime = 0;
        }


        return true;
    }

    /**
     * Only the x coordinate decides, so a tap anywhere in a caption's vertical band counts.
     */
    private int checkClickRegion(MotionEvent event) {
        for(int i=0;i<mCameraScroller.getChildCount();i++){
            if(inRangeOfView(mCameraScroller.getChildAt(i),event)){
                return i+1;
            }
        }
        return -1;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {

        int[] location = new int[2];

        view.getLocationOnScreen(location);

        int x = location[0];

        // The edges are exclusive, so a tap exactly on the border between two captions picks none.
        if (ev.getRawX() > x && ev.getRawX() < (x + view.getWidth())) {
            return true;
        } else {
            return false;
        }

    }

    //点击移动
    /**
     * clickIndex（点末的为第几个）
     * **/
    public void clickMove(int clickIndex,boolean isSpecified) {
        // Because it stamps lastTouchTime, a call from outside also makes onTouchEvent ignore
        // touches for the next 400 ms. Passing -1 or the current index does nothing.
        if(clickIndex!=-1 && clickIndex!=selected_index){
            //更新更新点击时间,避免滑动
            lastTouchTime = System.currentTimeMillis();
            Log.d("liusheng", "clickIndex: " + clickIndex+"  ViewUtils.getCurrentSelectedIndex: "+selected_index );
            // Going from 0 to 2 gives distance 2, which is covered in one animation.
            int distance = Math.abs(clickIndex - selected_index);
            if(clickIndex<selected_index){
                //往左移动
                moveLeft(distance,isSpecified);
            }else{
                moveRight(distance,isSpecified);
            }
        }

    }

    //往左移动
    public void moveLeft(int distance,boolean isSpecified) {
        // An out-of-range leftIndex makes getChildAt return null, so the move, the recolor and the
        // callback are all skipped.
        leftIndex = selected_index-distance;
        rightIndex = selected_index;
        //分别获得两个view 需要移动的距离
        if(mCameraScroller.getChildAt(leftIndex)!=null){
            // Adding half of each caption's width gives the gap between their centers. For
            // example, widths 120 and 100 give 110, the scroll needed to center the other caption.
            int viewwidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth()+mCameraScroller.getChildAt(rightIndex).getWidth())/2.0F);
            int needscrollByX = mCameraScroller.getScrollX();
            // Starting from a snapped offset instead of the live scrollX makes a move that
            // interrupts a running animation still end on a whole step.
            int scroller = getScrollMath(needscrollByX,viewwidth,true);
            mCameraScroller.mScroller.startScroll(scroller,0,-(viewwidth*distance),0,duration);
            // rightIndex loses the highlight color and leftIndex receives it.
            mCameraScroller.scrollToNext(rightIndex,leftIndex);

            selected_index = selected_index-distance;
            // Starts the redraw loop in which computeScroll moves the strip each frame.
            mCameraScroller.invalidate();
            if (mOnScrollerChangeListener!=null && !isSpecified) {
                Log.d("liusheng", "app点击 回调");
                mOnScrollerChangeListener.onScrollerChange(selected_index);

            }
        }


    }

    //往右移动
    public void moveRight(int distance,boolean isSpecified) {
        leftIndex = selected_index;
        rightIndex = selected_index+distance;
        //分别获得两个view 需要移动的距离
        if(mCameraScroller.getChildAt(rightIndex)!=null){
            int viewwidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth()+mCameraScroller.getChildAt(rightIndex).getWidth())/2.0F);
            int needscrollByX = mCameraScroller.getScrollX();
            int scroller = getScrollMath(needscrollByX,viewwidth,false);
            // A positive dx increases scrollX, which slides the captions left so the right-hand
            // one becomes centered.
            mCameraScroller.mScroller.startScroll(scroller,0,viewwidth*distance,0,duration);
            //更新leftIndex和rightIndex

            mCameraScroller.scrollToNext(leftIndex,rightIndex);

            selected_index = selected_index+distance;
            mCameraScroller.invalidate();
            // The listener receives the index after the move; passing isSpecified as true
            // suppresses it.
            if (mOnScrollerChangeListener!=null && !isSpecified) {
                Log.d("liusheng", "app点击 回调");
                mOnScrollerChangeListener.onScrollerChange(selected_index);

            }
        }

    }

    /**
     * Snaps the current offset to a step of viewwidth. With viewwidth 100: offsets strictly
     * between -50 and 50 give 0; a ratio between 0.5 and 1.5, including exactly 0.5 or 1.5, gives
     * ±100; a ratio over 1.5 gives ±200. For example, 40 gives 0, 60 and 150 give 100, -120 gives
     * -100, and 200 gives 200. A viewwidth of 0 returns the offset unchanged.
     */
    private int getScrollMath(int needscrollByX, int viewwidth,boolean left) {
        Log.d("liusheng", "移动起始点 needScroll:"+needscrollByX);
        Log.d("liusheng", "需要移动的距离 viewWidth:"+viewwidth);
        //判断因为需要移动的距离
        if(viewwidth!=0){
            float rate = (float) Math.abs(needscrollByX)/viewwidth;
            Log.d("liusheng", "移动倍率: " + rate);
            if(rate>1.5){
                //移动超过一半就不回头,只往前
                if(needscrollByX>0){
                    //向right
                    return 2*viewwidth;
                }else{
                    return -(2*viewwidth);
                }
            }else if(0.5<rate && rate<1.5){
                //刚刚移动一个半 到一个半移动范围内 总是再移动一个
                if(needscrollByX>0){
                    //向right
                }else{
                    return -viewwidth;
                }
            }else{
                //移动不到一个半的 需要补齐,最大补齐一个
                if(-viewwidth/2<needscrollByX && needscrollByX<viewwidth/2){
                    return 0;
                }
                if(needscrollByX>0){
                    //向right
                }else{
                    return -viewwidth;
                }
            }

            return viewwidth;
        }

        return needscrollByX;
    }

    public int getSelected_index() {
        return selected_index;
    }



}
