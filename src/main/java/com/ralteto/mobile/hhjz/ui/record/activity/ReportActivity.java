/*
 * Shows the report screen: the layout supplies a container, initView places a new ReportFragment
 * in it, and start is how other screens open it from any Context.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Context;
import android.content.Intent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.record.fragment.ReportFragment;

/**
 * 报告 Activity
 */

public class ReportActivity extends BaseActivity {
    @Override
    protected int getLayoutId2() {
        return R.layout.activity_report;
    }


    @Override
    protected void initListener2() {

    }
    /**
     * Launches with no extras, so nothing reaches the fragment from here.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ReportActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void initView() {
        loadFragment(R.id.fl_content, ReportFragment.newInstance());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
