/*
 * A two-item horizontal selector strip. The constructor inflates the layout that holds a
 * CameraScroller, and init sets the listener, colours and labels. onTouchEvent turns a finished
 * gesture into either a one-step swipe or a tap on an item. Both routes end in moveLeft or
 * moveRight, which snap the current scroll with getScrollMath, start an animated scroll sized from
 * the widths of the items involved, update selected_index and notify the listener. init must run
 * before any touch or move call, because mCameraScroller is only assigned there.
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

public class HorizontalScrollView2 extends LinearLayout {

    /**
     * Index of the selected child of the scroller, 0 or 1 here. It is public, so callers may read
     * it directly, and moveLeft and moveRight change it before the listener is called.
     */
    public int selected_index = 0;

    private CameraScroller mCameraScroller;
    private TextView textView1, textView2;

    private OnScrollerChangeListener mOnScrollerChangeListener;

    //移动时起点和终点控件的index
    private int leftIndex, rightIndex;
    private static final int MIN_INDEX = 0,MAX_INDEX = 1;

    private int duration = 200;//滚动动画持续时间
    /**
     * x1 holds the X of ACTION_DOWN and x2 the X of ACTION_UP, both in this view's coordinates;
     * their difference decides between a swipe and a tap.
     */
    float x1 =0,x2 =0,y1 =0,y2 =0;

    private Context mContext;

    public HorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.horizontal_scroll2, this, true);
    }

    /** 初始化需要滑动的控件 */
    public void init(OnScrollerChangeListener mOnScrollerChangeListener,boolean isWhite) {
        this.mOnScrollerChangeListener = mOnScrollerChangeListener;

        mCameraScroller = findViewById(R.id.camera_scroller);
        // isWhite only chooses the first colour passed to the scroller; the second colour is the
        // same in both branches.
        if (isWhite){
            mCameraScroller.setView(this,R.color.appwhite,R.color.appwhite_transparent);
        }else {
            mCameraScroller.setView(this,R.color.take_photo_select_bg,R.color.appwhite_transparent);
        }


        textView1 = mCameraScroller.findViewById(R.id.text1);
        textView2 = mCameraScroller.findViewById(R.id.text2);

        textView1.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        textView2.setText(Strings.getString(R.string.App_Take_Video, mContext));
    }

    /**
     * Time of the last accepted gesture. It is set after every swipe, even one blocked at an edge,
     * and after a tap that changes the selection.
     */
    private long lastTouchTime ;
    /**
     * Cleared through setCanMove(false) to make the strip ignore touches.
     */
    private boolean isCanMove = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Still returns true, so the gesture is consumed and views below never receive it.
        if (!isCanMove)return true;

        // x1 is recorded before the cooldown check, so a press that starts during the cooldown
        // still supplies the start point for a later UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            x1 = event.getX();
            y1 = event.getY();
        }

        // With the default duration, events within 300 ms of the last accepted gesture are
        // swallowed, so a new move cannot start while the 200 ms animation runs.
        if (System.currentTimeMillis()-lastTouchTime < (duration + 100))return true;

        if (event.getAction() == MotionEvent.ACTION_UP){
            x2 = event.getX();
            y2 = event.getY();

            //处理滑动
            if (Math.abs(x1-x2)>50){
                // Reached when the finger travelled more than 50 px horizontally. A travel of 10
                // to 50 px counts as neither a swipe nor a tap and is dropped.
                Log.d("scrolldebug","处理touch事件");
                // A finger moving left selects the item to the right: index 0 becomes 1 through
                // moveRight(1), and at index 1 nothing moves.
                if (x1 > x2){
                    //向左滑
                    if (selected_index < MAX_INDEX){
                        moveRight(1,false);
                    }
                }else {
                    //向右滑
                    if (selected_index > MIN_INDEX){
                        moveLeft(1,false);
                    }
                }
                lastTouchTime=System.currentTimeMillis();
            }else if (Math.abs(x1-x2)<10){      //非移动，就是点击
                Log.d("scrolldebug","处理click事件");
                // checkClickRegion returns a 1-based position or -1, so a miss becomes -2 here and
                // fails the test below.
                int clickIndex = checkClickRegion(event)-1;
                if (clickIndex >= 0){
                    if (clickIndex != selected_index){
                        clickMove(clickIndex,false);
                        lastTouchTime=System.currentTimeMillis();
                    }
                }
            }
        }
        // Returning true for every action, including DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    // check the region of click,用于点击move；
    private int checkClickRegion(MotionEvent event) {

        // Scans the scroller's children in order and returns the first one under the touch as
        // index + 1. It returns -1 when the touch lies outside all of them.
        int child_count = mCameraScroller.getChildCount();

        for (int index = 0; index < child_count; index++){

            View itemView = mCameraScroller.getChildAt(index);
            if (inRangeOfView(itemView,event) ){
                return index + 1;
            }
        }

        return -1;
    }

    /**
     * Compares the event's raw screen X with the child's on-screen left and right edges, both
     * exclusive. Y is not checked, so only the horizontal position matters.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int itemLeft = location[0];
        int itemRight = itemLeft + view.getWidth();
        if (ev.getRawX() <= itemLeft || ev.getRawX() >= itemRight) {
            return false;
        }
        return true;

    }

    /** 点击选择并移动 */
    public void clickMove(int click_index, final boolean isAuto) {
        // A request for -1 or for the current index does nothing: no scroll starts and the
        // listener is not called.
        if (click_index == -1 || click_index == selected_index)return;
        Log.d("scrolldebug","clickIndex: "+click_index+"  ViewUtils.getCurrentSelectedIndex: "+ selected_index);
        // offset counts item steps; going from 0 to 1 gives offset 1 and takes the moveRight
        // branch.
        int offset = Math.abs(click_index - selected_index);
        if (click_index < selected_index){
            moveLeft(offset,isAuto);
        }else {
            moveRight(offset,isAuto);
        }
    }

    /**
     * 向左移动offset个单位（相当于向右滑动）
     * isAuto:为true时不回调监听
     */
    public void moveLeft(int offset,final boolean isAuto){
        leftIndex = selected_index- offset;
        rightIndex = selected_index;
        //移动距离 = 左控件宽度的一半 + 右控件宽度的一半 = （左 + 右）/ 2
        View leftView = mCameraScroller.getChildAt(leftIndex);
        // getChildAt returns null for an index outside the children, so a move past the first item
        // does nothing and leaves selected_index unchanged.
        if (leftView == null)return;
        int leftWidth = leftView.getWidth();
        View rightView = mCameraScroller.getChildAt(rightIndex);
        int rightWidth = rightView.getWidth();
        //向/由左边移动的
        int backScroll = Math.round((leftWidth + rightWidth)/2f);

        // backScroll is the mean width of the two end items, rounded, so widths 120 and 81 give
        // 101. The animation starts from the snapped position and covers backScroll per step.
        int scrollMath = getScrollMath(mCameraScroller.getScrollX(),backScroll);
        //向右边移动，即显示左边的控件
        mCameraScroller.mScroller.startScroll(scrollMath, 0,-backScroll*(offset), 0,duration);
        // scrollToNext receives the index being left first and the index being reached second.
        mCameraScroller.scrollToNext(rightIndex,leftIndex);
        selected_index = selected_index-offset;
        mCameraScroller.invalidate();

        // selected_index is already updated, so the callback sees the new index. When isAuto is
        // true the scroll still runs, but the listener is not told.
        if (mOnScrollerChangeListener != null&&!isAuto) {
            Log.d("scrolldebug","app点击 回调");
            mOnScrollerChangeListener.onScrollerChange(selected_index);
        }
    }

    /**
     * Mirror of moveLeft: rightIndex is selected_index + offset and the distance is positive. A
     * null rightView, meaning a move past the last item, aborts the move.
     */
    public void moveRight(final int offset, final boolean isAuto){
        leftIndex = selected_index;
        rightIndex = leftIndex + offset;
        //移动距离 = 左控件宽度的一半 + 右控件宽度的一半 = （左 + 右）/ 2
        View rightView = mCameraScroller.getChildAt(rightIndex);
        if (rightView == null)return;
        View leftView = mCameraScroller.getChildAt(leftIndex);
        int leftWidth = leftView.getWidth();
        int rightWidth = rightView.getWidth();
        //向/由左边移动的
        int backScroll = Math.round((leftWidth + rightWidth)/2f);

        int scrollMath = getScrollMath(mCameraScroller.getScrollX(),backScroll);

        //向左边移动，即显示右边的控件
        mCameraScroller.mScroller.startScroll(scrollMath, 0, backScroll*offset, 0, duration);
        mCameraScroller.scrollToNext(leftIndex,rightIndex);
        selected_index = leftIndex + offset;

        mCameraScroller.invalidate();

        if (mOnScrollerChangeListener != null&&!isAuto) {
            Log.d("scrolldebug","app点击 回调");
            mOnScrollerChangeListener.onScrollerChange(selected_index);
        }
    }

    // 将当前滚动位置对齐到控件间距的整数倍，作为滚动起点
    private int getScrollMath(int Execute_Distance, int Move_Distance) {

        Log.d("scrolldebug", "需要移动的距离:" + Execute_Distance);
        Log.d("scrolldebug", "移动起始点:" + Move_Distance);

        //minus-negative | plus-Positive
        if (Move_Distance != 0 && ((float)Math.abs(Execute_Distance) / Move_Distance) > 1.5 ) {
            // Reached when the scroll is more than 1.5 steps away from zero. With Move_Distance
            // 100, scrollX 310 gives 200 and scrollX -160 gives -200.
            if (Execute_Distance > 0) {
                return Move_Distance * 2;
            }
            return -Move_Distance * 2;
        }
        // Next, |scrollX| is compared with one step. scrollX 120 gives deviation 20 and returns
        // 100. scrollX 95 gives -5, which is within half a step, and also returns 100.
        int deviation = Math.abs(Execute_Distance) - Math.abs(Move_Distance);
        if (deviation > 0) {//>移动起点.即走过起点
            if (Execute_Distance > 0) {// 右偏多
                return Move_Distance;//
            } else if (Execute_Distance < 0) {// 左偏多
                return -Move_Distance;//
            }
        } else if (deviation < 0) {//<移动起点

            // A position more than half a step short of one step snaps back to 0. For example,
            // scrollX 30 with step 100 gives deviation -70.
            if (Math.abs(deviation) > Math.abs(Move_Distance)/2) {
                return 0;// 没有移动起点,距离过小.位移会在原地,禁掉
            }
            if (Execute_Distance > 0) {
                return Move_Distance;// 右偏少
            } else if (Execute_Distance < 0) {
                return -Move_Distance;// 左偏少
            }
        }
        // Reached only when |scrollX| equals Move_Distance exactly, so the value already lies on a
        // boundary.
        return Execute_Distance;
    }

    public int getSelected_index() {
        return selected_index;
    }

    /**
     * With false, onTouchEvent consumes and ignores every event, but clickMove, moveLeft and
     * moveRight still work when called from code.
     */
    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    /**
     * Receives the new selected index after a move made with isAuto false.
     */
    public interface OnScrollerChangeListener {
        public void onScrollerChange(int index);
    }
}
