/*
 * Formats a millisecond duration as two-digit minutes and seconds, so 125400 gives "02:05".
 * Minutes are not wrapped into hours, so 3725000 gives "62:05".
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import java.util.Locale;

public class VideoUtils {
    /** Milliseconds as "mm:ss". */
    public static String timeToStr(long timeMs) {
        long seconds = timeMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
