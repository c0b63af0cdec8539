/*
 * Wraps Robolectric's MediaMuxer shadow. nativeSetup writes an ftyp box and an mdat header with a
 * placeholder size before any sample, and the inherited code appends the samples. nativeStop
 * patches the mdat size at offset 16 and appends an empty moov box. Both methods reach the output
 * through the parent's private getStream, so setup must delegate first to create that stream.
 */
package com.valsadex.baixiaoer;

import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * The host's muxer for tests: Robolectric's writes the bare samples; this one puts them in an MP4
 * container (ftyp, mdat, moov) as the device's muxer does.
 */
@Implements(MediaMuxer.class)
public class Mp4MuxerShadow extends ShadowMediaMuxer {

    private static FileOutputStream stream(long id) {
        return ReflectionHelpers.callStaticMethod(ShadowMediaMuxer.class, "getStream",
                ReflectionHelpers.ClassParameter.from(long.class, id));
    }

    /**
     * An 8-byte box header: the size including the header, then the four type bytes; box("ftyp",
     * 8) gives a size of 16.
     */
    private static byte[] box(String type, int payload) {
        return ByteBuffer.allocate(8).putInt(8 + payload).put(type.getBytes()).array();
    }

    @Implementation
    protected static long nativeSetup(FileDescriptor fd, int format) throws IOException {
        long id = ShadowMediaMuxer.nativeSetup(fd, format);
        FileOutputStream out = stream(id);
        out.write(box("ftyp", 8));
        out.write("isom\0\0\0\0".getBytes());
        out.write(box("mdat", 0));
        return id;
    }

    @Implementation
    protected static void nativeStop(long id) {
        try {
            FileChannel channel = stream(id).getChannel();
            long end = channel.position();
            // Offset 16 is the mdat size field right after the 16-byte ftyp box; with 1000 sample
            // bytes, end is 1024 and the size written is 1008, the 8-byte header plus the samples.
            channel.write(ByteBuffer.allocate(4).putInt(0, (int) (end - 16)), 16);
            channel.position(end);
            channel.write(ByteBuffer.wrap(box("moov", 0)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ShadowMediaMuxer.nativeStop(id);
    }
}
