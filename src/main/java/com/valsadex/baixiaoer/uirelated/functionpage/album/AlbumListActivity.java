/*
 * Shows the saved photos and videos in a three-column grid, each cell with a Glide thumbnail, a
 * video mark for .mp4 files and the file name. onCreate builds the top bar and the grid, then asks
 * a file loader, with this activity as its delegate, for the camera save folder in the current
 * sort type. The answer comes back through the delegate callbacks and is moved onto the UI thread
 * before the shared list changes, since the adapter reads that list there. A load error ends in
 * the same empty state as a folder with no files.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.conversionutil.DataContants;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.FileDataAcceptAndOperation;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.IExplorerManagerDelegate;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the saved photos and videos, newest first.
 */
public class AlbumListActivity extends BaseActivity implements IExplorerManagerDelegate {
    /**
     * Shared by the loader callback and the adapter; only changed inside runOnUiThread.
     */
    private final List<FileNode> mFileList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private View mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        SystemUtil.setStatusBarColor(this);
        ((TextView) findViewById(R.id.app_topbar_center_text)).setText(Strings.getString(R.string.App_Album, this));
        findViewById(R.id.app_topbar_left_image).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.file_manager_no_data_saved_text)).setText(Strings.getString(R.string.File_Label_FileList_Empty, this));
        mNoData = findViewById(R.id.file_manager_no_data_saved);
        mRecyclerView = findViewById(R.id.file_manager_pic_timeline);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter must be set before the query starts, because the success callback calls
        // getAdapter() on the grid.
        mRecyclerView.setAdapter(new FileAdapter());
        new FileDataAcceptAndOperation(this, 0, 1).getmFileListDataSourceHandler()
                .queryAcceptFileListForFolderPath(AppPathInfo.getSaveCameraDataPath2AndroidO(), DataContants.CURRENT_SORT_TYPE, true);
    }

    @Override
    public void acceptFileListDataSuccful(List<FileNode> fileNodes) {
        // Clearing and refilling in one UI-thread step means the adapter never sees a half-filled
        // list.
        runOnUiThread(() -> {
            mFileList.clear();
            mFileList.addAll(fileNodes);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // The empty-state view shows only when the list came back with no files.
            mNoData.setVisibility(mFileList.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void acceptFileListDataError(int error) {
        // An error is shown as an empty album, the same as a folder with no files.
        acceptFileListDataSuccful(new ArrayList<>());
    }

    /**
     * No file operation is issued from this screen, so operation results are ignored.
     */
    @Override
    public void operationError(int error, int index) {
    }

    @Override
    public void operationSuccful(int index) {
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AlbumListActivity.this).inflate(R.layout.camera_datafile_chirld_item, parent, false);
            // An empty anonymous holder is enough because every bind looks its views up again.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileNode node = mFileList.get(position);
            ImageView thumb = holder.itemView.findViewById(R.id.camera_data_thumb);
            Glide.with(AlbumListActivity.this).load(new File(node.getmFilePath())).into(thumb);
            // Visibility is set both ways because a recycled cell keeps the previous file's state.
            holder.itemView.findViewById(R.id.camera_video_icon).setVisibility(node.isVideo() ? View.VISIBLE : View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.camera_video_data_time)).setText(node.getmFileName());
        }

        @Override
        public int getItemCount() {
            return mFileList.size();
        }
    }
}
