/*
 * Records bitmaps into an MP4 file. startRecording starts one encoder thread, and setFram queues
 * frames while recording. The thread converts each frame to NV12, feeds it to an H.264 MediaCodec
 * and writes the output through MediaMuxer. stopRecording clears the flag and waits for the
 * thread, which first encodes the frames still queued, then ends the stream, finishes the file and
 * calls recoderEnd; both callbacks run on the encoder thread.
 */
package com.valsadex.baixiaoer.logicrelated.encoder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 录像: frames are encoded to H.264 by MediaCodec and written by MediaMuxer to "<path>.mp4".
 */
public class RecodeInstans {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;
    private static RecodeInstans sInstance;
    /**
     * Holds at most 30 frames; offer drops a frame when the queue is full rather than blocking the
     * producer.
     */
    private final BlockingQueue<Bitmap> mFrames = new LinkedBlockingQueue<>(30);
    private volatile boolean mIsRecording;
    private Thread mThread;

    public interface RecodeEndInterface {
        void recoderEnd(String filePath);

        void initMediaCodecFaild(int errorCode, int mediaTypeCode, int bmpWidth, int bmpHeight);
    }

    public static synchronized RecodeInstans getInstance() {
        if (sInstance == null) {
            sInstance = new RecodeInstans();
        }
        return sInstance;
    }

    public synchronized void startRecording(RecordParams params, int width, int height, int fps, RecodeEndInterface end) {
        // Ends and joins any earlier session first, so only one encoder thread exists at a time.
        stopRecording();
        final String path = params.getRecordPath() + ".mp4";
        // The encoder takes even sizes only.
        final int w = width & ~1, h = height & ~1;
        // Cleared before the flag is set, so frames left over from an earlier session are not
        // encoded here.
        mFrames.clear();
        mIsRecording = true;
        mThread = new Thread(() -> encode(path, w, h, fps, end), "RecodeInstans");
        mThread.start();
    }

    public void setFram(Bitmap bitmap) {
        if (mIsRecording) {
            mFrames.offer(bitmap);
        }
    }

    /** Ends the recording; the file is finished and reported by recoderEnd. */
    public synchronized void stopRecording() {
        // Blocks the caller until the encoder thread has drained the queue, written the file and
        // reported it.
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void encode(String path, int w, int h, int fps, RecodeEndInterface end) {
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, w, h);
            // Semi-planar YUV 4:2:0, the layout toNv12 produces.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Four bits per pixel per second, so 640 by 480 gives 1,228,800 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, w * h * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // Exactly one NV12 frame; 640 by 480 gives 460,800 bytes.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, w * h * 3 / 2);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes setFram stop queuing. This path reports initMediaCodecFaild
            // and never calls recoderEnd.
            mIsRecording = false;
            if (codec != null) codec.release();
            end.initMediaCodecFaild(-1, 1, w, h);
            return;
        }
        int track = -1;
        long frameIndex = 0;
        boolean inputDone = false, outputDone = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (!outputDone) {
                if (!inputDone) {
                    Bitmap frame = mFrames.poll(20, TimeUnit.MILLISECONDS);
                    // While recording, an empty poll just skips input for this turn. Once stopped,
                    // queued frames are still encoded, and the first empty poll sends end of
                    // stream.
                    if (frame != null || !mIsRecording) {
                        int index = codec.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            // Presentation time in microseconds, taken from the frame count, so
                            // fps must be above zero; at 25 fps the frame with index 3 gets
                            // 120,000.
                            long pts = frameIndex * 1000000L / fps;
                            if (frame == null) {
                                codec.queueInputBuffer(index, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                ByteBuffer input = codec.getInputBuffer(index);
                                byte[] yuv = toNv12(frame, w, h);
                                input.clear();
                                input.put(yuv);
                                codec.queueInputBuffer(index, 0, yuv.length, pts, 0);
                                frameIndex++;
                            }
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can start only once the encoder's output format, with its codec
                    // data, is known.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(out);
                    // Codec-config buffers are skipped because that data came with the output
                    // format, and nothing is written before the track exists.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        output.position(info.offset).limit(info.offset + info.size);
                        muxer.writeSampleData(track, output, info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    // The loop ends only when the encoder returns the end-of-stream buffer.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            codec.stop();
            codec.release();
            try {
                // A muxer that never started has no track, so stop is skipped for it; an
                // IllegalStateException from stop is swallowed so that release still runs.
                if (track >= 0) muxer.stop();
            } catch (IllegalStateException ignored) {
            }
            muxer.release();
        }
        // Called even when the loop ended on an exception, so the file may be incomplete.
        end.recoderEnd(path);
    }

    /** ARGB pixels to NV12 (Y plane, then interleaved U and V). */
    static byte[] toNv12(Bitmap frame, int w, int h) {
        if (frame.getWidth() != w || frame.getHeight() != h) {
            frame = Bitmap.createScaledBitmap(frame, w, h, true);
        }
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Only even rows and columns add a U,V pair, one pair per 2 by 2 block. A 4 by 2
                // frame has 8 Y bytes and 4 chroma bytes, 12 in all, which matches w * h * 3 / 2.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
