// Stand-in for DanmakuFlameMaster's DanmakuView: danmaku scroll across it from right to left (or sit at the top) on its own clock, each in a free line, drawn by the context's stuffer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MILLIS = 16;

    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final DrawHandler mHandler = new DrawHandler(this, mTimer);
    // Every danmaku added, in time order; a seek back shows them again.
    private final List<BaseDanmaku> mItems = new ArrayList<>();
    // The danmaku whose time has come and not passed: their top, or NaN for one left out.
    private final Map<BaseDanmaku, Float> mTops = new IdentityHashMap<>();
    private DanmakuContext mContext;
    private boolean mPrepared;
    private boolean mFinished = true;
    private long mLongestDuration;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mHandler.setCallback(callback);
    }

    /** Every danmaku is drawn straight onto the canvas each frame; a drawing cache would only save time. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Takes the parser's danmaku on the main thread, then tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mContext = config;
        parser.setConfig(config, mTimer);
        post(() -> {
            IDanmakus danmakus = parser.getDanmakus();
            if (danmakus != null) {
                for (BaseDanmaku item : danmakus.getItems()) {
                    addDanmaku(item);
                }
            }
            mPrepared = true;
            DrawHandler.Callback callback = mHandler.getCallback();
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        clearShown();
        mHandler.start(0);
    }

    public void pause() {
        mHandler.pause();
    }

    public void resume() {
        if (mPrepared) {
            mHandler.resume();
        }
    }

    public boolean isPaused() {
        return mHandler.isStop();
    }

    public void seekTo(long ms) {
        clearShown();
        mHandler.seekTo(ms);
    }

    public long getCurrentTime() {
        return mHandler.getCurrentTime();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item.getTimer() == null) {
            item.setTimer(mTimer);
        }
        synchronized (mItems) {
            int i = mItems.size();
            while (i > 0 && mItems.get(i - 1).getTime() > item.getTime()) {
                i--;
            }
            mItems.add(i, item);
            mLongestDuration = Math.max(mLongestDuration, item.getDuration());
            mFinished = false;
        }
        postInvalidate();
    }

    /** Shows the danmaku layer again (the view becomes visible). */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the danmaku layer; danmaku keep their times and show again after show(). */
    public void hide() {
        // This stub sets the whole view INVISIBLE, so everything else it draws is hidden too.
        // DanmakuFlameMaster's hide() leaves the view's visibility alone and only has its
        // DrawHandler stop drawing danmaku.
        setVisibility(View.INVISIBLE);
    }

    /** Drops every danmaku added so far; isClearDanmakusOnScreen also clears the ones on screen now. */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        if (isClearDanmakusOnScreen) {
            clearShown();
        }
        synchronized (mItems) {
            mItems.clear();
            mFinished = true;
        }
        postInvalidate();
    }

    public void release() {
        mHandler.quit();
        clearShown();
        synchronized (mItems) {
            mItems.clear();
        }
        mPrepared = false;
    }

    private void clearShown() {
        synchronized (mItems) {
            for (Map.Entry<BaseDanmaku, Float> shown : mTops.entrySet()) {
                if (!Float.isNaN(shown.getValue()) && mContext != null) {
                    mContext.getCacheStuffer().releaseResource(shown.getKey());
                }
            }
            mTops.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        long nextFrame = -1;
        boolean finished;
        List<BaseDanmaku> shownNow = new ArrayList<>();
        synchronized (mItems) {
            // Those gone (or not yet come, after a seek back) free their line.
            for (Iterator<Map.Entry<BaseDanmaku, Float>> it = mTops.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<BaseDanmaku, Float> shown = it.next();
                BaseDanmaku item = shown.getKey();
                if (item.isTimeOut(now) || item.getTime() > now) {
                    if (!Float.isNaN(shown.getValue())) {
                        stuffer.releaseResource(item);
                    }
                    it.remove();
                }
            }
            for (int i = firstIndexFrom(now - mLongestDuration); i < mItems.size(); i++) {
                BaseDanmaku item = mItems.get(i);
                if (item.getTime() > now) {
                    nextFrame = item.getTime() - now;
                    break;
                }
                if (!item.isTimeOut(now) && !mTops.containsKey(item)) {
                    Float top = place(item, now, stuffer);
                    mTops.put(item, top);
                    if (!Float.isNaN(top)) {
                        shownNow.add(item);
                    }
                }
            }
            for (Map.Entry<BaseDanmaku, Float> shown : mTops.entrySet()) {
                if (!Float.isNaN(shown.getValue())) {
                    BaseDanmaku item = shown.getKey();
                    stuffer.drawDanmaku(item, canvas, left(item, now), shown.getValue(), false, mContext.mDisplayer.mDisplayConfig);
                    nextFrame = FRAME_MILLIS;
                }
            }
            finished = !mFinished && nextFrame < 0 && mTops.isEmpty();
            mFinished |= finished;
        }
        DrawHandler.Callback callback = mHandler.getCallback();
        if (callback != null) {
            for (BaseDanmaku item : shownNow) {
                callback.danmakuShown(item);
            }
            if (finished) {
                callback.drawingFinished();
            }
        }
        mHandler.scheduleFrame(nextFrame < 0 ? -1 : Math.max(nextFrame, FRAME_MILLIS));
    }

    /** The index of the first danmaku whose time is at or after time. */
    private int firstIndexFrom(long time) {
        int low = 0;
        int high = mItems.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (mItems.get(middle).getTime() < time) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return low;
    }

    private float left(BaseDanmaku item, long now) {
        if (item.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return (getWidth() - item.paintWidth) / 2f;
        }
        return getWidth() - (now - item.getTime()) * (getWidth() + item.paintWidth) / item.getDuration();
    }

    /** Measures the danmaku and finds it the first free line: its top, or NaN when it is left out. */
    private float place(BaseDanmaku item, long now, BaseCacheStuffer stuffer) {
        if (mContext.isDuplicateMergingEnabled() && item.text != null) {
            for (Map.Entry<BaseDanmaku, Float> shown : mTops.entrySet()) {
                if (!Float.isNaN(shown.getValue()) && TextUtils.equals(String.valueOf(shown.getKey().text), item.text.toString())) {
                    return Float.NaN;
                }
            }
        }
        stuffer.prepare(item, false);
        stuffer.measure(item, mContext.mDisplayer.mDisplayConfig.getPaint(item), false);
        int margin = mContext.getDanmakuMargin();
        float lineHeight = item.paintHeight + margin;
        int lines = (int) Math.min(mContext.getMaximumLines(item.getType()), Math.max(1, (getHeight() + margin) / lineHeight));
        for (int line = 0; line < lines; line++) {
            float top = line * lineHeight;
            if (isLineFree(item, top, now, margin)) {
                return top;
            }
        }
        if (item.priority > 0 || !mContext.isPreventOverlappingEnabled(item.getType())) {
            return 0f;
        }
        stuffer.releaseResource(item);
        return Float.NaN;
    }

    private boolean isLineFree(BaseDanmaku item, float top, long now, int margin) {
        for (Map.Entry<BaseDanmaku, Float> shown : mTops.entrySet()) {
            BaseDanmaku other = shown.getKey();
            float otherTop = shown.getValue();
            if (Float.isNaN(otherTop) || other.getType() != item.getType()
                    || otherTop >= top + item.paintHeight || top >= otherTop + other.paintHeight) {
                continue;
            }
            if (item.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
                return false;
            }
            // The other one must be ahead of the new one, which must not catch it up before it is gone.
            float left = left(item, now);
            float otherRight = left(other, now) + other.paintWidth;
            if (otherRight + margin > left) {
                return false;
            }
            float otherSpeed = (getWidth() + other.paintWidth) / other.getDuration();
            float speed = (getWidth() + item.paintWidth) / item.getDuration();
            if (speed > otherSpeed && left - otherRight - (speed - otherSpeed) * (otherRight / otherSpeed) < margin) {
                return false;
            }
        }
        return true;
    }
}
