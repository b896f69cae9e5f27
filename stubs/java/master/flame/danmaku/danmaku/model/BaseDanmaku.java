// Stand-in for DanmakuFlameMaster's BaseDanmaku: one danmaku, its text and style, when it shows, for how long, and its measured size.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1f;
    public int padding;
    /** Above 0, the danmaku is shown even where it overlaps others. */
    public byte priority;
    public int userId;
    public float paintWidth = -1f;
    public float paintHeight = -1f;
    public int index;
    public GlobalFlagValues flags;
    /** The caller's own data. */
    public Object tag;

    private final int mType;
    private final long mDuration;
    private long mTime;
    private DanmakuTimer mTimer;

    public BaseDanmaku(int type, long duration) {
        mType = type;
        mDuration = duration;
    }

    public int getType() {
        return mType;
    }

    public long getDuration() {
        return mDuration;
    }

    /** The danmaku time (milliseconds) it appears at. */
    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isTimeOut(long currentTime) {
        return currentTime - mTime > mDuration;
    }

    /** Whether its timer has passed the end of its showing. */
    public boolean isTimeOut() {
        return mTimer != null && isTimeOut(mTimer.currMillisecond);
    }
}
