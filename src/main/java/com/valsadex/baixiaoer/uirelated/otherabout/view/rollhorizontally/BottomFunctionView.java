/*
 * Turns horizontal swipes and taps on a strip of two captions into a selected index, and animates
 * the strip so the chosen caption sits centered. The constructor inflates the layout, and init
 * must run next, because it binds the CameraScroller and the TextViews that every later method
 * uses. onTouchEvent sorts each gesture by how far it travelled sideways. moveLeft or moveRight
 * then snap the scroller's offset with getScrollMath, start its Scroller animation, recolor the
 * captions, update selected_index and notify the listener. selected_index, leftIndex and
 * rightIndex are shared by these methods and by outside callers of clickMove.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

public class BottomFunctionView extends LinearLayout{
    private CameraScroller mCameraScroller;
    /**
     * Starts at 1, so the second caption is selected at first; touch input keeps it between
     * MIN_INDEX and MAX_INDEX.
     */
    public int selected_index = 1;


    private TextView textView1,textView2;

    /**
     * Time of the last swipe longer than 50 px, or of the last tap that changed the selection. It
     * starts at 0, so the first gesture is never held back.
     */
    private long lastTouchTime;

    private static final int MIN_INDEX = 0;
    //底部最大允许的刻度
    private static final int MAX_INDEX = 1;

    /**
     * Length of each move animation in milliseconds; the touch gate in onTouchEvent adds 100 to
     * it.
     */
    private int duration = 200;

    private int leftIndex;
    private int rightIndex;

    /**
     * x1 and y1 hold where the current gesture went down, and x2 and y2 where it lifted; only the
     * x values decide anything.
     */
    float x1 = 0;

    float x2 = 0;

    float y1 = 0;

    float y2 = 0;
    /**
     * When false, onTouchEvent consumes every event and does nothing else.
     */
    private boolean isCanMove = true;
    private Context mContext;

    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    public interface OnScrollerChangeListener{
        public void onScrollerChange(int currentIndex);
    }
    private OnScrollerChangeListener mOnScrollerChangeListener;

    public BottomFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_function, this, true);
    }

    /**
     * Must run before any touch or move, since mCameraScroller stays null until then. A null
     * listener is allowed: moves then happen with no callback.
     */
    public void init(OnScrollerChangeListener listener){
        this.mOnScrollerChangeListener = listener;
        mCameraScroller = findViewById(R.id.camera_scroller);

        textView1 = mCameraScroller.findViewById(R.id.text1);
        textView2 = mCameraScroller.findViewById(R.id.text2);
        textView1.setText(Strings.getString(R.string.App_Take_Video,mContext));
        textView2.setText(Strings.getString(R.string.App_Take_Photo,mContext));

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true still consumes the gesture, so parent views do not receive it.
        if(!isCanMove) return  true;

        Log.d("liusheng", "点击间隔"+(System.currentTimeMillis()-lastTouchTime));

        // For 300 ms (duration plus 100) after a gesture that moved the selection, every event
        // but ACTION_DOWN is swallowed, so a gesture that lifts later is measured from its own
        // start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            Log.d("liusheng", "xxxx1: "+x1);
        }
        if(System.currentTimeMillis()-lastTouchTime<duration+100){
            return  true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            Log.d("liusheng", "xxxx2: "+x2);
            // Travel over 50 px is a swipe, under 10 px is a tap, and anything between does
            // nothing. A finger moving left (x1 > x2) goes to the next caption, and the bound
            // checks stop at the ends; for example, with selected_index 1 a left swipe changes
            // nothing.
            if (Math.abs(x1 - x2) > 50) {
                Log.d("liusheng", "处理touch事件");
                //手势往左移动了50距离
                if (x1 > x2) {

                    //滑动返回
                    if(selected_index<MAX_INDEX){
                        moveRight(1,false);

                    }
                } else {
                    //滑动往前
                    if(selected_index>MIN_INDEX){
                        moveLeft(1,false);

                    }

                }
                // Stamped even when the index was already at a bound, so every long swipe starts
                // the gate.
                lastTouchTime = System.currentTimeMillis();

            } else if (Math.abs(x1 - x2) < 10) {
                Log.d("liusheng", "处理click事件");
                // checkClickRegion gives the child position plus one, or -1 on a miss. So index is
                // the child position, or -2 on a miss, which the index>=0 check drops.
                int clickRegion = checkClickRegion(event);
                int index = clickRegion-1;
                if(index>=0&&index!=selected_index){
                    clickMove(index,false);
                    lastTouchTime = System.currentTimeMillis();
                }
            }
        }

        return true;
    }

    /**
     * Only the tap's x is tested, against each child's span on screen, so a tap above or below a
     * caption still picks it.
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

        // Both bounds are exclusive, so a tap exactly on the edge between two captions picks
        // neither.
        if (ev.getRawX() > x && ev.getRawX() < (x + view.getWidth())) {
            return true;
        } else {
            return false;
        }

    }

    //点击移动
    public void clickMove(int clickIndex,boolean isSpecified) {
        // Passing isSpecified as true moves without calling the listener, for callers that set the
        // index themselves.
        if(clickIndex!=-1 && clickIndex!=selected_index){
            Log.d("liusheng", "clickIndex: " + clickIndex+"  ViewUtils.getCurrentSelectedIndex: "+selected_index );
            // A target two positions away is reached in one animation covering two steps.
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
        // getChildAt returns null for an out-of-range position, so a distance that would go below
        // 0 skips the whole move and leaves selected_index unchanged.
        leftIndex = selected_index-distance;
        rightIndex = selected_index;
        //分别获得两个view 需要移动的距离
        if(mCameraScroller.getChildAt(leftIndex)!=null){
            // Half of each neighbour's width, added together, is the distance between their
            // centers, which is how far the strip must scroll to center the other caption. For
            // example, widths 80 and 120 give 100.
            int viewwidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth()+mCameraScroller.getChildAt(rightIndex).getWidth())/2.0F);
            int needscrollByX = mCameraScroller.getScrollX();
            // The animation starts from a snapped offset rather than the live scrollX, so a move
            // made while an earlier one is still running still lands on a whole step.
            int scroller = getScrollMath(needscrollByX,viewwidth);
            mCameraScroller.mScroller.startScroll(scroller,0,-(viewwidth*distance),0,duration);
            // The first argument, rightIndex, loses the highlight color and leftIndex gains it.
            mCameraScroller.scrollToNext(rightIndex,leftIndex);

            selected_index = selected_index-distance;
            // Requests a redraw, whose computeScroll then steps the Scroller animation frame by
            // frame.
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
            int scroller = getScrollMath(needscrollByX,viewwidth);
            // A positive dx raises scrollX, which shifts the captions left so the right-hand one
            // comes to the center.
            mCameraScroller.mScroller.startScroll(scroller,0,viewwidth*distance,0,duration);
            //更新leftIndex和rightIndex

            mCameraScroller.scrollToNext(leftIndex,rightIndex);

            selected_index = selected_index+distance;
            mCameraScroller.invalidate();
            if (mOnScrollerChangeListener!=null && !isSpecified) {
                Log.d("liusheng", "app点击 回调");
                mOnScrollerChangeListener.onScrollerChange(selected_index);

            }
        }

    }

    /**
     * Snaps a scroll offset to the nearest whole step of viewwidth, no more than two steps either
     * way. With viewwidth 100: 40 gives 0, 60 and 120 give 100, -120 gives -100, and 300 gives
     * 200. A viewwidth of 0 always gives 0.
     */
    private int getScrollMath(int needscrollByX, int viewwidth) {
        Log.d("liusheng", "需要移动的距离:"+needscrollByX);
        Log.d("liusheng", "移动起始点:"+viewwidth);

        if(viewwidth!=0){
            float rate = (float) Math.abs(needscrollByX)/viewwidth;
            if(rate>1.5){
                //移动一半以上 闭合的距离
                if(needscrollByX>0){
                    //向右
                    return 2*viewwidth;
                }else{
                    return -(2*viewwidth);
                }
            }
        }

        int vw = Math.abs(needscrollByX)-Math.abs(viewwidth);
        if(vw>0){
            //向左 左边补齐
            if(needscrollByX>0){
                //向右

            }else{
                return -viewwidth;
            }

        }else if(vw<0){
            //向左 右边补齐
            if(Math.abs(vw)>Math.abs(viewwidth)/2){
                return 0;
            }

            if(needscrollByX>0){
                //向右

            }else{
                return -viewwidth;

            }

        }else{
            return needscrollByX;
        }

        return viewwidth;
    }
    public int getSelected_index() {
        return selected_index;
    }



}
