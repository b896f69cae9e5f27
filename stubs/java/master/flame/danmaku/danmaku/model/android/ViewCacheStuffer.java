// Stand-in for DanmakuFlameMaster's ViewCacheStuffer: each danmaku is a view the subclass creates and binds once; the view is drawn where the danmaku is.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import java.util.IdentityHashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {
    public static abstract class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        void measureAndLayout() {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(unspecified, unspecified);
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        }
    }

    // The holder of each danmaku on screen, from measure to releaseResource.
    private final Map<BaseDanmaku, VH> mHolders = new IdentityHashMap<>();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // The stub makes a new holder for each danmaku, always of view type 0, and binds it only
        // once, with a null displayerConfig. The library's ViewCacheStuffer reuses one holder per
        // view type and binds it again, with the config, at each draw.
        VH holder = onCreateViewHolder(0);
        onBindViewHolder(0, holder, danmaku, null, paint);
        holder.measureAndLayout();
        danmaku.paintWidth = holder.itemView.getWidth();
        danmaku.paintHeight = holder.itemView.getHeight();
        mHolders.put(danmaku, holder);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
                            AndroidDisplayer.DisplayerConfig displayerConfig) {
        VH holder = mHolders.get(danmaku);
        if (holder == null) {
            return;
        }
        // Content that arrived later (an image) asks for a new layout.
        if (holder.itemView.isLayoutRequested()) {
            holder.measureAndLayout();
        }
        int saved = canvas.save();
        canvas.translate(left, top);
        holder.itemView.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        super.releaseResource(danmaku);
        mHolders.remove(danmaku);
    }
}
