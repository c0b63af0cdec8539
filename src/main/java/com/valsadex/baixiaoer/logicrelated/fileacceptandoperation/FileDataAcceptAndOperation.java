/*
 * Lists a folder's .jpg and .mp4 files on a new thread for each request, sorts them by FileNode's
 * natural order and hands the result to the delegate. The photo subset is stored in
 * FileNodeArrayManager before the delegate is told, so a delegate reading it in its callback sees
 * the same listing.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地文件获取: lists the saved photos and videos of a folder on a worker thread and answers the
 * delegate.
 */
public class FileDataAcceptAndOperation {
    public static final int ERROR_NO_FOLDER = 1;
    private final IExplorerManagerDelegate mDelegate;
    private final FileListDataSourceHandler mFileListDataSourceHandler = new FileListDataSourceHandler();
    private final FileNodeArrayManager mFileNodeArrayManager = new FileNodeArrayManager();

    public FileDataAcceptAndOperation(IExplorerManagerDelegate delegate, int fileType, int threadCount) {
        mDelegate = delegate;
    }

    public FileListDataSourceHandler getmFileListDataSourceHandler() {
        return mFileListDataSourceHandler;
    }

    public FileNodeArrayManager getmFileNodeArrayManager() {
        return mFileNodeArrayManager;
    }

    public class FileListDataSourceHandler {
        /** Lists the folder's photos (.JPG) and videos (.mp4), newest first when isDescending. */
        public void queryAcceptFileListForFolderPath(String path, int sortType, boolean isDescending) {
            // Each call starts its own thread, and both delegate callbacks run on that thread, not
            // on the main thread.
            new Thread(() -> {
                File[] files = new File(path).listFiles();
                // listFiles returns null when the path is not a readable folder; an existing empty
                // folder instead gives success with an empty list.
                if (files == null) {
                    mDelegate.acceptFileListDataError(ERROR_NO_FOLDER);
                    return;
                }
                List<FileNode> all = new ArrayList<>();
                List<FileNode> photos = new ArrayList<>();
                for (File file : files) {
                    // Lower-casing makes the match case-insensitive, so Photo.JPG and clip.MP4 are
                    // both listed.
                    String name = file.getName().toLowerCase();
                    if (name.endsWith(".jpg") || name.endsWith(".mp4")) {
                        FileNode node = new FileNode(file);
                        all.add(node);
                        if (!node.isVideo()) photos.add(node);
                    }
                }
                Collections.sort(all);
                Collections.sort(photos);
                // Both lists are sorted ascending first and then reversed when isDescending is
                // true.
                if (isDescending) {
                    Collections.reverse(all);
                    Collections.reverse(photos);
                }
                mFileNodeArrayManager.mPhotoFileList = photos;
                mDelegate.acceptFileListDataSuccful(all);
            }, "FileListQuery").start();
        }
    }

    public static class FileNodeArrayManager {
        /**
         * Volatile and replaced as a whole list, so a reader on another thread sees either the old
         * listing or the new one.
         */
        private volatile List<FileNode> mPhotoFileList = new ArrayList<>();

        public List<FileNode> getmPhotoFileList() {
            return mPhotoFileList;
        }
    }
}
