// Stand-in for DanmakuFlameMaster's AndroidDisplayer: the screen's density and, in its DisplayerConfig, the paints danmaku text is drawn with.
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {
    public static class DisplayerConfig {
        private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint mStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private int mStyle = -1;
        private float mScaleTextSize = 1f;

        DisplayerConfig() {
            mStrokePaint.setStyle(Paint.Style.STROKE);
        }

        /** The text paint for a danmaku: its size (scaled) and colour. */
        public TextPaint getPaint(BaseDanmaku danmaku) {
            mPaint.setTextSize(danmaku.textSize * mScaleTextSize);
            mPaint.setColor(danmaku.textColor);
            mPaint.setFakeBoldText(false);
            return mPaint;
        }

        /** The outline paint, or null when the style draws no outline. */
        public TextPaint getStrokePaint(BaseDanmaku danmaku) {
            if (mStyle != DANMAKU_STYLE_STROKEN) {
                return null;
            }
            mStrokePaint.setTextSize(danmaku.textSize * mScaleTextSize);
            mStrokePaint.setColor(danmaku.textShadowColor);
            return mStrokePaint;
        }

        void setStyle(int style, float[] values) {
            mStyle = style;
            if (style == DANMAKU_STYLE_STROKEN && values.length > 0) {
                mStrokePaint.setStrokeWidth(values[0]);
            }
        }

        void setScaleTextSize(float scale) {
            mScaleTextSize = scale;
        }
    }

    public final DisplayerConfig mDisplayConfig = new DisplayerConfig();

    @Override
    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
