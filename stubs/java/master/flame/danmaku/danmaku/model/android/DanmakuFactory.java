// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmaku of a type, lasting as long as their context's scroll speed says.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** How long a danmaku shows at speed factor 1; a scrolling one crosses the whole view in that time. */
    public static final long DANMAKU_DURATION = 3800;

    private final DanmakuContext mContext;

    public DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, mContext);
    }

    /** Null for a type the stand-in does not draw (only scrolling right to left and fixed at the top). */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (type == BaseDanmaku.TYPE_SCROLL_RL) {
            return new BaseDanmaku(type, (long) (DANMAKU_DURATION * context.getScrollSpeedFactor()));
        }
        return type == BaseDanmaku.TYPE_FIX_TOP ? new BaseDanmaku(type, DANMAKU_DURATION) : null;
    }
}
