// Stand-in for DanmakuFlameMaster's SystemClock: the clock danmaku time is read from (milliseconds since boot, not counting sleep).
package master.flame.danmaku.danmaku.util;

public class SystemClock {
    public static long uptimeMillis() {
        return android.os.SystemClock.uptimeMillis();
    }
}
