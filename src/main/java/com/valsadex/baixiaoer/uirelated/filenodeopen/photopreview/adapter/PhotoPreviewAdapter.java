/*
 * Feeds a ViewPager one page per FileNode, loading each file with Glide into either a thumbnail or
 * a full-size layout, chosen once in the constructor. Each page's key object is its inflated view,
 * added to the container on instantiate and removed on destroy. After setFileNodeArray the caller
 * must notify the adapter; because getItemPosition returns POSITION_NONE, the pager then rebuilds
 * every page instead of keeping stale ones.
 */
package com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.io.File;
import java.util.List;

/**
 * One page per saved photo; thumbnails in the split screen's strip, or the full picture.
 */
public class PhotoPreviewAdapter extends PagerAdapter {
    private final Context mContext;
    private final boolean isThumb;
    private List<FileNode> mFileNodeArray;

    public PhotoPreviewAdapter(Context context, List<FileNode> fileNodeArray, boolean isThumb) {
        mContext = context;
        mFileNodeArray = fileNodeArray;
        this.isThumb = isThumb;
    }

    public void setFileNodeArray(List<FileNode> fileNodeArray) {
        // Only swaps the reference; nothing is redrawn until notifyDataSetChanged is called.
        mFileNodeArray = fileNodeArray;
    }

    @Override
    public int getCount() {
        return mFileNodeArray.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(
                isThumb ? R.layout.photo_preview_thumb_item : R.layout.photo_preview_detail_item, container, false);
        ImageView image = view.findViewById(isThumb ? R.id.photo_preview_thumb : R.id.photo_preview_img);
        // Position indexes the current list, so the list must not shrink between a change and the
        // notify that follows it.
        Glide.with(mContext).load(new File(mFileNodeArray.get(position).getmFilePath())).into(image);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as gone on a data change, so all pages are recreated and their images
        // reloaded.
        return POSITION_NONE;
    }
}
