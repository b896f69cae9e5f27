/*
 * A tab that shows an inflated radio button and, when selected inside RecordMainActivity, asks the
 * activity to show its ReportFragment. setFragment must run before the tab is selected, or a null
 * fragment is handed to the activity.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.home.widget.HomeTab;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordMainActivity;
import com.ralteto.mobile.hhjz.ui.record.fragment.ReportFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class ReportTab extends LinearLayout implements HomeTab {
    private ReportFragment reportFragment;
    private RadioButton tabButton;

    public ReportTab(Context context) {
        this(context, null);
    }

    public ReportTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // The layout is inflated without a parent and then added, so its own root becomes this
        // LinearLayout's single child.
        View view = View.inflate(getContext(), R.layout.tab_report, null);
        tabButton = view.findViewById(R.id.rb_report);
        addView(view);
    }

    @Override
    public void selectTab(boolean isSelect) {
        // The checked state follows selection both ways, but only selecting the tab switches the
        // fragment.
        tabButton.setChecked(isSelect);
        if (isSelect) {
            if (getContext() instanceof RecordMainActivity) {
                ((RecordMainActivity) getContext()).showHideFragment(reportFragment);
            }
        }
    }

    @Override
    public int getViewId() {
        return getId();
    }

    @Override
    public void setFragment(SupportFragment supportFragment) {
        // Any other type, null included, is ignored, and ReportFragment.newInstance() is used
        // instead.
        if (supportFragment instanceof ReportFragment) {
            this.reportFragment = (ReportFragment) supportFragment;
        } else {
            this.reportFragment = ReportFragment.newInstance();
        }

    }
}
