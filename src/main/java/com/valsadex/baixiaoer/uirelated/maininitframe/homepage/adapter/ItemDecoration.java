/*
 * Sets the spacing around RecyclerView items, treating position 0 as a full-width head and the odd
 * positions as the left column of a two-column layout.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义装饰器，实现RecyclerView维护间距问题
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ItemDecoration(int space) {
        this.space = space;
    }

    /**
     * 设置item的间距
     * @param outRect 边界
     * @param view Item
     * @param parent RecyclerView
     * @param state 状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 为了将各个item之间的间距隔成固定的宽度 可以将中间间隙拿出来 然后左右各一半
        outRect.left = space / 2;
        outRect.bottom = space;
        // Example with space 20: position 0 gets left 0 and bottom 20; position 1 gets left 0,
        // right 10 and bottom 20; position 2 gets left 10 and bottom 20, so the columns end up 20
        // apart.
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) % 2 == 1) {  //头部和左列去掉左侧间距
            outRect.left = 0;
            if (parent.getChildLayoutPosition(view) != 0) {  //左列右侧留一半间距，头部不留
                outRect.right = space / 2;
            }
        }
    }
}
