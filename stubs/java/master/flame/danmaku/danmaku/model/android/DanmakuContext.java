// Stand-in for DanmakuFlameMaster's DanmakuContext: the settings a DanmakuView draws by (style, speed, text scale, lines, overlapping, merging, margin, stuffer).
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.GlobalFlagValues;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);
    public final GlobalFlagValues mGlobalFlagValues = new GlobalFlagValues();
    public final AndroidDisplayer mDisplayer = new AndroidDisplayer();
    private float mScrollSpeedFactor = 1f;
    private boolean mDuplicateMergingEnabled;
    private int mDanmakuMargin;
    private Map<Integer, Integer> mMaximumLines = new HashMap<>();
    private Map<Integer, Boolean> mOverlappingPrevented = new HashMap<>();
    private BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDisplayer.mDisplayConfig.setStyle(style, values);
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMergingEnabled = enabled;
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMergingEnabled;
    }

    /** Above 1 scrolling danmaku take longer to cross, so they move slower. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mDisplayer.mDisplayConfig.setScaleTextSize(scale);
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        mCacheStuffer.setProxy(proxy);
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    /** The most lines each danmaku type may take; a type not named may take as many as fit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines = maxLinesPair == null ? new HashMap<>() : maxLinesPair;
        return this;
    }

    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines == null || lines <= 0 ? Integer.MAX_VALUE : lines;
    }

    /** For the types marked true, a danmaku that finds no free line is left out instead of drawn over another. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        mOverlappingPrevented = preventPair == null ? new HashMap<>() : preventPair;
        return this;
    }

    public boolean isPreventOverlappingEnabled(int type) {
        return Boolean.TRUE.equals(mOverlappingPrevented.get(type));
    }

    /** Pixels between two lines and between two danmaku in a line. */
    public DanmakuContext setDanmakuMargin(int margin) {
        mDanmakuMargin = margin;
        return this;
    }

    public int getDanmakuMargin() {
        return mDanmakuMargin;
    }
}
