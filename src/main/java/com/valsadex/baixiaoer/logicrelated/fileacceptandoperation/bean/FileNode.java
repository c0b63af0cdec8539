/*
 * Wraps a file together with its modification time and orders such wrappers by that time, then by
 * file name.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean;

import java.io.File;

/**
 * A saved photo or video; ordered by time, oldest first.
 */
public class FileNode implements Comparable<FileNode> {
    private final File mFile;
    private final long mTime;

    public FileNode(File file) {
        mFile = file;
        // The time is read once here, so later changes to the file on disk do not change its place
        // in the ordering.
        mTime = file.lastModified();
    }

    public String getmFilePath() {
        return mFile.getPath();
    }

    public String getmFileName() {
        return mFile.getName();
    }

    public long getmFileTime() {
        return mTime;
    }

    public boolean isVideo() {
        // Lowercasing first makes ".MP4" count as video too; every other ending gives false.
        return mFile.getName().toLowerCase().endsWith(".mp4");
    }

    @Override
    public int compareTo(FileNode other) {
        int byTime = Long.compare(mTime, other.mTime);
        // Equal times fall back to name order, so two files with time 1000 named "a.jpg" and
        // "b.jpg" always sort a before b.
        return byTime != 0 ? byTime : mFile.getName().compareTo(other.mFile.getName());
    }
}
