// Stand-in for DKVideoPlayer's RenderViewFactory: makes the view a VideoView renders into.
package com.dueeeke.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
