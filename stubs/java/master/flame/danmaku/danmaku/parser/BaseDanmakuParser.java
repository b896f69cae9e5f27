// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: turns its data source into danmaku with the context, timer and display of the view that prepares it.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer;
    protected DanmakuContext mContext;
    protected IDisplayer mDisp;
    protected float mDispDensity;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    /** Called by the view it is prepared on. */
    public BaseDanmakuParser setConfig(DanmakuContext config, DanmakuTimer timer) {
        mContext = config;
        mTimer = timer;
        mDisp = config.mDisplayer;
        mDispDensity = mDisp.getDensity();
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisp;
    }

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }
}
