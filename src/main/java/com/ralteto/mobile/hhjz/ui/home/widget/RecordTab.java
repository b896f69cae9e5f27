/*
 * A home tab view that inflates the shared tab item layout, labels its radio button and, on
 * selection, hands its stored fragment to the host activity. selectTab is the one path that both
 * checks the button and asks the host to change fragments; setTabHighlighted changes only the
 * check state. setFragment has to run before the tab is selected, or the host receives a null
 * fragment.
 */
package com.ralteto.mobile.hhjz.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordMainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Home tab "记账": checked while selected, and switches HomeActivity to its RecordListFragment.
 */
public class RecordTab extends LinearLayout implements HomeTab {
    private RadioButton radioButton;
    private SupportFragment fragment;

    public RecordTab(Context context) {
        this(context, null);
    }

    public RecordTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null root drops the item's own layout params, so the MATCH_PARENT
        // params given to addView below are what make it fill this tab.
        View view = inflate(getContext(), R.layout.item_home_tab, null);
        radioButton = view.findViewById(R.id.rb_tab);
        radioButton.setText("记账");
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void selectTab(boolean selected) {
        radioButton.setChecked(selected);
        // Each host check is separate and tests the view's context itself, so if the context is a
        // wrapper around an activity neither branch runs and only the check state changes.
        if (selected && getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).switchTabFragment(fragment);
        }
        if (selected && getContext() instanceof RecordMainActivity) {
            ((RecordMainActivity) getContext()).showHideFragment(fragment);
        }
    }

    @Override
    public int getViewId() {
        // This is the plain View id, View.NO_ID when none was set in layout or by setId.
        return getId();
    }

    @Override
    public void setFragment(SupportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checks the tab the way a click does, switching RecordMainActivity to the record fragment.
     */
    public void setTabChecked(boolean checked) {
        selectTab(checked);
    }

    /**
     * Shows the tab as checked without switching fragments.
     */
    public void setTabHighlighted(boolean highlighted) {
        radioButton.setChecked(highlighted);
    }
}
