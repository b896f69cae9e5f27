// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: draws a danmaku's text line by line (a Spanned text as one layout with its spans), with background, outline and text as hooks.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private static StaticLayout layout(CharSequence text, TextPaint paint) {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1)).setIncludePad(false).build();
    }

    private static String[] lines(BaseDanmaku danmaku) {
        return String.valueOf(danmaku.text == null ? "" : danmaku.text).split("\n");
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        float width = 0f;
        float height;
        if (danmaku.text instanceof Spanned) {
            StaticLayout layout = layout(danmaku.text, paint);
            width = layout.getWidth();
            height = layout.getHeight();
        } else {
            String[] lines = lines(danmaku);
            for (String line : lines) {
                width = Math.max(width, paint.measureText(line));
            }
            height = lines.length * (paint.descent() - paint.ascent());
        }
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = height + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
                            AndroidDisplayer.DisplayerConfig displayerConfig) {
        drawBackground(danmaku, canvas, left, top);
        TextPaint paint = displayerConfig.getPaint(danmaku);
        float x = left + danmaku.padding;
        float y = top + danmaku.padding;
        if (danmaku.text instanceof Spanned) {
            drawText(danmaku, null, canvas, x, y, paint, fromWorkerThread);
            return;
        }
        TextPaint strokePaint = displayerConfig.getStrokePaint(danmaku);
        float lineHeight = paint.descent() - paint.ascent();
        for (String line : lines(danmaku)) {
            if (strokePaint != null) {
                drawStroke(danmaku, line, canvas, x, y, strokePaint);
            }
            drawText(danmaku, line, canvas, x, y, paint, fromWorkerThread);
            y += lineHeight;
        }
    }

    /** Drawn under the text, over the danmaku's whole measured size. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** The outline of a line whose top is at top. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // Here top is the line's top, and the baseline is found by taking away the ascent.
        // DanmakuFlameMaster's SimpleTextCacheStuffer passes drawStroke and drawText the baseline
        // itself, so an override written for the library draws one ascent too high in this stub.
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
    }

    /** A line whose top is at top; lineText is null for a Spanned text, drawn whole. */
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
                         boolean fromWorkerThread) {
        if (lineText != null) {
            canvas.drawText(lineText, left, top - paint.ascent(), paint);
            return;
        }
        int saved = canvas.save();
        canvas.translate(left, top);
        layout(danmaku.text, paint).draw(canvas);
        canvas.restoreToCount(saved);
    }
}
