/*
 * Makes a copy of a bitmap with the chosen corners rounded and the other corners left square. The
 * corner constants are bit masks that combine with OR. toRoundedBitmap paints a black
 * rounded-rectangle mask and squares off each corner that was not chosen using the draw helpers.
 * It then draws the source through the mask with SRC_IN, so only pixels inside the mask survive.
 */
package com.ralteto.mobile.hhjz.ui.flower.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundedBitmaps {
    /**
     * One bit per corner: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right. The composites
     * are ORs of these, for example CORNER_TOP = 1|2 = 0011.
     */
    public static final int CORNER_NONE = 0b0000;
    public static final int CORNER_TOP_LEFT = 0b0001;

    public static final int CORNER_TOP_RIGHT = 0b0010;
    public static final int CORNER_BOTTOM_LEFT = 0b0100;
    public static final int CORNER_BOTTOM_RIGHT = 0b1000;

    public static final int CORNER_ALL = 0b1111;
    public static final int CORNER_TOP = 0b0011;
    public static final int CORNER_BOTTOM = 0b1100;
    public static final int CORNER_LEFT = 0b0101;
    public static final int CORNER_RIGHT = 0b1010;

    /**
     * Each helper fills a cornerSize square at one corner of a w by h canvas, covering the rounded
     * arc there so that corner ends up square.
     */
    private static void drawBottomLeft(Canvas canvas, Paint paint, int cornerSize, int w, int h) {
        canvas.drawRect(new Rect(0, h - cornerSize, cornerSize, h), paint);
    }

    private static void drawBottomRight(Canvas canvas, Paint paint, int cornerSize, int w, int h) {
        canvas.drawRect(new Rect(w - cornerSize, h - cornerSize, w, h), paint);
    }

    private static void drawTopLeft(Canvas canvas, Paint paint, int cornerSize, int w, int h) {
        canvas.drawRect(new Rect(0, 0, cornerSize, cornerSize), paint);
    }

    private static void drawTopRight(Canvas canvas, Paint paint, int cornerSize, int w, int h) {
        canvas.drawRect(new Rect(w - cornerSize, 0, w, cornerSize), paint);
    }

    /**
     * A null bitmap throws inside the try, and the catch returns it as is. Any other exception
     * likewise returns the input instead of a rounded copy. The input is only read, never drawn
     * on.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int cornerSize, int cornerFlag) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Bitmap round = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);// 创建canvas
            canvas.drawARGB(0, 0, 0, 0);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            final RectF rectF = new RectF(0, 0, w, h);// 矩形
            // cornerSize serves as both the x and y radius, so every rounded corner is a circular
            // arc.
            canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);// 圆角矩形
            // 未指定圆角的角用矩形补成直角
            cornerFlag = CORNER_ALL ^ cornerFlag;
            // The XOR above inverts the flag into the corners to keep square. For example,
            // CORNER_TOP 0011 becomes 1100, so only the two bottom corners get filled squares.
            if ((cornerFlag & CORNER_TOP_LEFT) != 0) {
                drawTopLeft(canvas, paint, cornerSize, w, h);
            }
            if ((cornerFlag & CORNER_TOP_RIGHT) != 0) {
                drawTopRight(canvas, paint, cornerSize, w, h);
            }
            if ((cornerFlag & CORNER_BOTTOM_LEFT) != 0) {
                drawBottomLeft(canvas, paint, cornerSize, w, h);
            }
            if ((cornerFlag & CORNER_BOTTOM_RIGHT) != 0) {
                drawBottomRight(canvas, paint, cornerSize, w, h);
            }
            // SRC_IN keeps source pixels only where the mask already has alpha, so everything
            // outside the rounded shape stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, w, h);
            // 再把原来的bitmap画到现在的bitmap
            canvas.drawBitmap(bitmap, src, src, paint);
            // The result is a new bitmap, separate from the input.
            return round;
        } catch (Exception exp) {
            return bitmap;
        }
    }

}
