// Stand-in for DanmakuFlameMaster's GlobalFlagValues: the flags the danmaku of one context share; the stand-in measures each danmaku once and needs none.
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
}
