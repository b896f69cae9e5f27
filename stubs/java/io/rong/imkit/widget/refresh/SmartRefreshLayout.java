// Stand-in for the RongCloud IM kit's bundled SmartRefreshLayout: holds the list; its refresh and load-more end at once.
package io.rong.imkit.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout finishRefresh() { return this; }

    public SmartRefreshLayout finishLoadMore() { return this; }
}
