/*
 * A four-item horizontal selector strip that starts on the second item and labels its items from
 * the camera manager's device model alias. init assigns the scroller, sets the labels and then
 * gives the items equal widths once they are measured. onTouchEvent turns a completed gesture into
 * a one-step swipe or a tap-to-select. Both end in moveLeft or moveRight, which snap the current
 * scroll with getScrollMath (up to three steps away), animate by whole item steps, update
 * selected_index and notify the listener. init must run before any touch or move call, since
 * mCameraScroller is only assigned there.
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
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;

/*4个子控件的情况*/
public class HorizontalScrollView4 extends LinearLayout {

    /**
     * Starts at 1, the second of indexes 0 to 3. It is public, and moveLeft and moveRight change
     * it before the listener runs.
     */
    public int selected_index = 1;

    private CameraScroller mCameraScroller;
    private TextView textView1, textView2,textView3,textView4;

    private OnScrollerChangeListener mOnScrollerChangeListener;

    //移动时起点和终点控件的index
    private int leftIndex, rightIndex;
    private static final int MIN_INDEX = 0,MAX_INDEX = 3;
    private static final int RESET = 123;

    private int duration = 200;//滚动动画持续时间
    /**
     * x1 is the X of ACTION_DOWN and x2 the X of ACTION_UP in view coordinates; their difference
     * decides between a swipe and a tap.
     */
    float x1 =0,x2 =0,y1 =0,y2 =0;

    private Context mContext;

    public HorizontalScrollView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.horizontal_scroll4, this, true);
    }

    /** 初始化需要滑动的控件 */
    public void init(OnScrollerChangeListener mOnScrollerChangeListener) {
        this.mOnScrollerChangeListener = mOnScrollerChangeListener;

        mCameraScroller = findViewById(R.id.camera_scroller);
        mCameraScroller.setView(this,R.color.appwhite,R.color.appwhite_transparent);

        textView1 = mCameraScroller.findViewById(R.id.text1);
        textView2 = mCameraScroller.findViewById(R.id.text2);
        textView3 = mCameraScroller.findViewById(R.id.text3);
        textView4 = mCameraScroller.findViewById(R.id.text4);

        // An alias equal to "T13" gets the first set of four labels. Any other alias, including
        // null, gets the second set, since equals on the literal is false for null.
        if ("T13".equals(CameraManager.getInstance().getDeviceModelAlias())){

            textView1.setText(Strings.getString(R.string.App_Scaling_Camera_Model2, mContext));
            textView2.setText(Strings.getString(R.string.App_Device_Model1, mContext));
            textView3.setText(Strings.getString(R.string.App_Device_Model_Standard, mContext));
            textView4.setText(Strings.getString(R.string.App_Device_Model2, mContext));
        }else {

            textView1.setText(Strings.getString(R.string.App_Tooth_Model_Pause, mContext));
            textView2.setText(Strings.getString(R.string.App_Tooth_Model_Soft, mContext));
            textView3.setText(Strings.getString(R.string.App_Tooth_Model_Standard, mContext));
            textView4.setText(Strings.getString(R.string.App_Tooth_Model_Stong, mContext));
        }

        // Called after the labels are set, so the measured widths reflect the chosen texts.
        initViewWidth();
    }
    /**
     * 对滑动控件中的item进行统一宽度设置
     */
    private void initViewWidth() {

        // Posted so it runs after the current work. Every item then takes the widest measured
        // width, so backScroll is the same for each pair and backScroll * offset covers multi-step
        // moves evenly.
        mCameraScroller.post(new Runnable() {
            @Override
            public void run() {
                int maxWidth = 0;
                for (int i = 0;i < mCameraScroller.getChildCount();i++){
                    View childAt = mCameraScroller.getChildAt(i);
                    int measuredWidth = childAt.getMeasuredWidth();
                    if (maxWidth < measuredWidth){
                        maxWidth = measuredWidth;
                    }
                }
                if (maxWidth > 0){
                    textView1.setWidth(maxWidth);
                    textView2.setWidth(maxWidth);
                    textView3.setWidth(maxWidth);
                    textView4.setWidth(maxWidth);
                }else {
                    // While no child has a nonzero measured width, the runnable posts itself again
                    // until one does.
                    initViewWidth();
                }
            }
        });
    }

    /**
     * Set by every event that passes the cooldown check and by clickMove; it is cleared again when
     * the event changed nothing.
     */
    private long lastTouchTime ;
    private boolean isCanMove = true;
    /**
     * Records whether the current event started a move; if not, lastTouchTime is reset to 0.
     */
    boolean isChange;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isCanMove)return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // Recorded before the cooldown check, so a press during the cooldown still supplies
            // the start point.
            x1 = event.getX();
            y1 = event.getY();
        }

        // duration + 200 is 400 ms by default; events within that window after a move are
        // swallowed.
        if (System.currentTimeMillis()-lastTouchTime < (duration + 200))return true;
        lastTouchTime = System.currentTimeMillis();

        isChange = false;

        if (event.getAction() == MotionEvent.ACTION_UP){
            x2 = event.getX();
            y2 = event.getY();

            //处理滑动
            if (Math.abs(x1-x2)>50){
                // Travel over 50 px is a swipe; travel of 20 to 50 px is neither a swipe nor a tap
                // and is dropped.
                Log.d("scrolldebug","处理touch事件");
                // A finger moving left selects the next index: 1 becomes 2 through moveRight(1).
                // At index 3 nothing moves and isChange stays false.
                if (x1 > x2){
                    //向左滑
                    if (selected_index < MAX_INDEX){
                        isChange = true;
                        moveRight(1,false);
                    }
                }else {
                    //向右滑
                    if (selected_index > MIN_INDEX){
                        isChange = true;
                        moveLeft(1,false);
                    }
                }
            }else if (Math.abs(x1-x2)<20){      //非移动，就是点击
                Log.d("scrolldebug","处理click事件");
                // A miss gives -1 - 1 = -2 and fails the test below.
                int clickIndex = checkClickRegion(event)-1;
                if (clickIndex >= 0){
                    if (clickIndex != selected_index){
                        isChange = true;
                        clickMove(clickIndex,false);
                    }
                }
            }
        }
        // Events that changed nothing clear the timestamp, so they do not block the next gesture.
        if (!isChange){
            lastTouchTime = 0L;
        }
        return true;
    }

    // check the region of click,用于点击move；
    private int checkClickRegion(MotionEvent event) {

        // Returns the first child under the touch as index + 1, or -1 if the touch hits none.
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
     * Only the raw screen X is tested, against the child's on-screen left and right edges, both
     * exclusive.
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
        if (click_index == -1 || click_index == selected_index)return;
        // Starts the cooldown for calls made from code as well as for taps.
        lastTouchTime = System.currentTimeMillis();
        Log.d("scrolldebug","clickIndex: "+click_index+"  ViewUtils.getCurrentSelectedIndex: "+ selected_index);
        // From index 0 to 3 the offset is 3, so moveRight animates three steps at once.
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
        // getChildAt returns null below index 0, so such a move is dropped and selected_index
        // stays unchanged.
        if (leftView == null)return;
        int leftWidth = leftView.getWidth();
        View rightView = mCameraScroller.getChildAt(rightIndex);
        int rightWidth = rightView.getWidth();
        //向/由左边移动的
        int backScroll = Math.round((leftWidth + rightWidth)/2f);

        // backScroll is the rounded mean of the two end widths: equal widths of 120 give 120, so a
        // three-step move covers 360.
        int scrollMath = getScrollMath(mCameraScroller.getScrollX(),backScroll,true);
        //向右边移动，即显示左边的控件
        mCameraScroller.mScroller.startScroll(scrollMath, 0,-backScroll*(offset), 0,duration);
        // scrollToNext receives the index being left first and the index being reached second.
        mCameraScroller.scrollToNext(rightIndex,leftIndex);
        selected_index = selected_index-offset;
        mCameraScroller.invalidate();

        // The callback sees the already-updated selected_index and is skipped when isAuto is true.
        if (mOnScrollerChangeListener != null&&!isAuto) {
            Log.d("scrolldebug","app点击 回调");
            mOnScrollerChangeListener.onScrollerChange(selected_index);
        }
    }

    /**
     * Mirror of moveLeft with a positive distance; a null rightView, meaning past index 3, aborts
     * the move.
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

        int scrollMath = getScrollMath(mCameraScroller.getScrollX(),backScroll,false);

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
    private int getScrollMath(int Execute_Distance, int Move_Distance,boolean isMoveLeft) {

        // A zero step returns scrollX unchanged and skips the ratio below.
        if (Move_Distance == 0){
            return Execute_Distance;
        }

        float proportion = (float)Math.abs(Execute_Distance) / Move_Distance;
        // With step 100: scrollX 270 gives a ratio of 2.7 and returns 300, -200 gives 2.0 and
        // returns -200, 120 gives 1.2 and returns 100, and -30 falls into the half-step band and
        // returns 0.
        if (proportion > 2.5){
            if (Execute_Distance > 0){
                return Move_Distance * 3;
            }
            return -Move_Distance * 3;
        }else if (proportion > 1.5){
            if (Execute_Distance > 0){
                return Move_Distance * 2;
            }
            return -Move_Distance * 2;
        }else if (0.5 < proportion && proportion < 1.5){
            if (Execute_Distance > 0){
                return Move_Distance;
            }
            return -Move_Distance;
        }else if (-Move_Distance/2 < Execute_Distance && Execute_Distance < Move_Distance/2){
            // The half-step band uses integer halves: with step 101 it is -50 to 50, both
            // exclusive.
            return 0;// 没有移动起点,距离过小.位移会在原地,禁掉
        }

        // Handles the boundary ratios the ranges above leave open. For example, scrollX 150 with
        // step 100 returns 100, while 250 already matched the two-step branch and returned 200.
        return Execute_Distance > 0 ? Move_Distance : -Move_Distance;
    }



    /**
     * With false, every touch is consumed and ignored; moves called from code still run.
     */
    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    public int getSelected_index() {
        return selected_index;
    }

    /**
     * Called with the new selected index after a move whose isAuto is false.
     */
    public interface OnScrollerChangeListener {
        public void onScrollerChange(int index);
    }
}
