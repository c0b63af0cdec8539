/*
 * Holds the recording path, duration and voice flag. RecodeInstans reads the path and appends .mp4
 * to it, so the path should carry no extension.
 */
package com.valsadex.baixiaoer.logicrelated.encoder;

/**
 * 录像参数
 */
public class RecordParams {
    private String recordPath;
    private long recordDuration;
    private boolean voiceClose;

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public boolean isVoiceClose() {
        return voiceClose;
    }

    public void setVoiceClose(boolean voiceClose) {
        this.voiceClose = voiceClose;
    }
}
