// Stand-in for DanmakuFlameMaster's IDisplayer: the screen danmaku are drawn for, and the style of their text.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    /** Text drawn with an outline of the danmaku's shadow colour; the value is the outline's width. */
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
