// Stand-in for DanmakuFlameMaster's IDanmakuView: a view danmaku can be added to.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {
    void addDanmaku(BaseDanmaku item);
}
