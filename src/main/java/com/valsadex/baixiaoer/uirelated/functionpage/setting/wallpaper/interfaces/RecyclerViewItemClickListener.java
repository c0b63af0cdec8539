/*
 * Single-method callback taking the adapter position of a tapped list item.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces;

public interface RecyclerViewItemClickListener {
    void onItemSingleClick(int position);
}
