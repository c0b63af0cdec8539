/*
 * Saves photos, checks that a recorded MP4 is complete, and reads video durations. saveBitmap
 * builds the path from AppPathInfo's pictures folder, the name and Constant.SAVE_PHOTO_SUFFIX, and
 * passes it to bytesToImageBitmap, which writes JPEG at quality 95. checkVideoFile walks the
 * file's top-level boxes, and getVideoTimeToRaw asks MediaMetadataRetriever for the duration.
 * Every failure comes back as false or 0 instead of an exception.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /** Saves a photo as <pictures folder>/<name>.JPG. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        return bytesToImageBitmap(bitmap, AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + name
                + Constant.SAVE_PHOTO_SUFFIX);
    }

    /** Writes the bitmap as a JPEG file. */
    public static boolean bytesToImageBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // compress returns false when encoding fails. Try-with-resources closes the stream
            // either way, and an IOException on opening or closing it also gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A finished MP4: its top-level boxes fill the file exactly and hold "ftyp", "moov" and "mdat".
     * An empty, cut-off or unfinished file is refused.
     */
    public static boolean checkVideoFile(String path) {
        File file = new File(path);
        // A missing file has length 0, so the loop never runs, no box is seen, and the method
        // returns false.
        long length = file.length();
        boolean ftyp = false, moov = false, mdat = false;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long pos = 0;
            while (pos < length) {
                // Fewer than 8 remaining bytes cannot hold a box header, so trailing bytes after
                // the last box make the file fail.
                if (length - pos < 8) return false;
                // The mask reads the 32-bit size as unsigned, so 0x80000000 becomes 2147483648
                // instead of a negative number.
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                long header = 8;
                // A size of 1 means a 64-bit size follows the type, making the header 16 bytes. If
                // those extra 8 bytes run past the end of the file, readLong throws, and the
                // method returns false. A size of 0 fails the check below.
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                String name = new String(type, "US-ASCII");
                // A box must fit inside the file. For example, with a length of 1000, a box at 992
                // with size 16 would end at 1008, so a cut-off recording is refused here.
                if (size < header || pos + size > length) return false;
                ftyp |= name.equals("ftyp");
                moov |= name.equals("moov");
                mdat |= name.equals("mdat");
                // Moves past the box body to the next header, while pos advances by the declared
                // size.
                in.skipBytes((int) (size - header));
                pos += size;
            }
        } catch (IOException e) {
            return false;
        }
        return ftyp && moov && mdat;
    }

    /** Duration of a video resource in ms. */
    public static int getVideoTimeToRaw(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives 0. A non-numeric value makes parseInt throw
            // NumberFormatException, which the RuntimeException catch also turns into 0, as it
            // does for a failing setDataSource.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // The retriever is released in finally, even after a failure. The empty catch
                // exists only for the checked IOException that release declares.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
