/*
 * Stateless bitmap steps for camera frames: square crop, digital zoom, circular mask, rotation,
 * mirroring and colour filters. cropBitmap and cuttingZoom read their settings from the static
 * FunctionSwitch.offsetValue and zoomRatio; the others take parameters. Each step returns a new
 * bitmap, except that cuttingZoom and filterBitmap hand back the input itself when they have
 * nothing to do. Callers that recycle the input must allow for that.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

/**
 * 图片处理: the frame path of the camera.
 */
public class ImgUtil {

    /** The centre square of the frame, moved sideways by the camera's screen offset. */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int side = Math.min(w, h);
        // The sideways offset is clamped so the square stays inside the frame. For 1920x1080, side
        // is 1080 and the centred left is 420. An offset of 600 gives 1020, clamped to 840, and an
        // offset of -500 gives 0.
        int left = Math.max(0, Math.min(w - side, (w - side) / 2 + FunctionSwitch.offsetValue));
        // The square is always centred vertically. For a portrait frame, w - side is 0, so the
        // offset has no effect.
        return Bitmap.createBitmap(bitmap, left, (h - side) / 2, side, side);
    }

    /** Zoom: the centre part of FunctionSwitch.zoomRatio, scaled back to the frame's size. */
    public static Bitmap cuttingZoom(Bitmap bitmap) {
        float ratio = FunctionSwitch.zoomRatio;
        // A ratio of 1 or more, or of 0 or less, returns the input unchanged, without a copy.
        if (ratio >= 1 || ratio <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // For 1920x1080 at a ratio of 0.5, the crop is 960x540 starting at (480, 270), scaled back
        // to 1920x1080. max(1, …) stops a tiny ratio from asking createBitmap for a zero-sized
        // part.
        int cw = Math.max(1, Math.round(w * ratio)), ch = Math.max(1, Math.round(h * ratio));
        Bitmap part = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(part, w, h, true);
    }

    /** The frame inside a circle, black outside it. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(0xff000000);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        // The circle's diameter is the shorter side, so a non-square frame also loses strips along
        // its longer sides.
        maskCanvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        // SRC_IN keeps the frame's pixels only where the circle is opaque, so the mask's corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(bitmap, 0, 0, paint);
        // Drawn over the black fill, the transparent corners of the mask show black.
        canvas.drawBitmap(mask, 0, 0, null);
        return out;
    }

    /** Rotated about its centre by the given degrees, keeping its size. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The output keeps the input's size, so parts that rotate outside it are cut off and the
        // uncovered areas stay transparent. For example, 90 degrees on a 1920x1080 frame loses
        // both long ends.
        canvas.rotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Mirrored left/right and/or up/down. */
    public static Bitmap mirrorBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 flips about the origin. createBitmap shifts the transformed bounds back to
        // positive coordinates, so no extra translate is needed.
        matrix.setScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** FunctionSwitch.filterModel: 1 black-white, 2 colour as it comes, 3 natural, 4 soft light, 5 dark. */
    public static Bitmap filterBitmap(Bitmap bitmap, int filterModel) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filterModel) {
            // A saturation of 0 turns each pixel grey.
            case 1: matrix.setSaturation(0); break;
            // A saturation of 1.3 strengthens colours beyond the original.
            case 3: matrix.setSaturation(1.3f); break;
            // R, G and B are each multiplied by 0.85 and raised by 38, and alpha is kept. Black
            // becomes 38 and white becomes about 255, which lowers the contrast.
            case 4: matrix.set(new float[]{0.85f, 0, 0, 0, 38, 0, 0.85f, 0, 0, 38, 0, 0, 0.85f, 0, 38, 0, 0, 0, 1, 0}); break;
            // Each colour channel is multiplied by 0.6, so 200 becomes 120, and alpha stays as it
            // is.
            case 5: matrix.setScale(0.6f, 0.6f, 0.6f, 1); break;
            // Model 2 and every unlisted value return the input bitmap itself.
            default: return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
