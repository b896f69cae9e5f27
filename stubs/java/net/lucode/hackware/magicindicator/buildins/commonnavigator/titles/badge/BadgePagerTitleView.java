// Stand-in for MagicIndicator's BadgePagerTitleView: a frame for a tab and its badge that passes the tab's state to the tabs inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Each child that is a tab hears the call; MagicIndicator's BadgePagerTitleView forwards
        // only to its one inner tab and can drop the badge on selection, which this stub never
        // does.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IPagerTitleView) {
                ((IPagerTitleView) child).onSelected(index, totalCount);
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IPagerTitleView) {
                ((IPagerTitleView) child).onDeselected(index, totalCount);
            }
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IPagerTitleView) {
                ((IPagerTitleView) child).onLeave(index, totalCount, leavePercent, leftToRight);
            }
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IPagerTitleView) {
                ((IPagerTitleView) child).onEnter(index, totalCount, enterPercent, leftToRight);
            }
        }
    }
}
