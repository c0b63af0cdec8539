/*
 * Shows wallpapers as list items from drawable resource ids and reports a tapped item's position
 * to one optional click listener. The list is held by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean.WallpaperInfo;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;

import java.util.List;

/**
 * 壁纸列表
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    private final Context mContext;
    private final List<WallpaperInfo> mDataList;
    /**
     * Stays null until setOnClickListener; until then taps are ignored.
     */
    private RecyclerViewItemClickListener listener;

    public WallpaperAdapter(Context context, List<WallpaperInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnClickListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.image.setImageResource(mDataList.get(position).getResourceId());
        // A new listener is set on each bind. It reads the holder's position at tap time, not the
        // bound one, so it stays right after items move; it can be NO_POSITION (-1) while a layout
        // is pending.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSingleClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does no view search.
         */
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_imageview);
        }
    }
}
