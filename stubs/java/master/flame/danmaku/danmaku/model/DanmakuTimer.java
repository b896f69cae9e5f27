// Stand-in for DanmakuFlameMaster's DanmakuTimer: the danmaku clock's current time.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    /** Sets the time and answers how far it moved. */
    public long update(long curr) {
        long elapsed = curr - currMillisecond;
        currMillisecond = curr;
        return elapsed;
    }
}
