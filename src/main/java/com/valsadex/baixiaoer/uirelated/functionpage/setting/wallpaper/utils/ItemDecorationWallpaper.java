/*
 * Spaces the items of a three-column wallpaper grid in a RecyclerView. Each item gets a left and a
 * bottom gap of the given size, except first-column items, which get no left gap.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationWallpaper extends RecyclerView.ItemDecoration {
    //每项之间的间隙
    private int space;

    public ItemDecorationWallpaper(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        //如果是第一列
        if (parent.getChildLayoutPosition(view) % 3 == 0) {
            // Positions 0, 3, 6 and so on fall in the first column, so the grid has no gap at its
            // left edge.
            outRect.left = 0;
        }
    }
}
