/*
 * Entry screen of the youth-mode flow; it reuses the layout shared by the other youth activities
 * and loads YouthModeFragment into its container from initListener2, leaving initView empty.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.activity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.fragment.YouthModeFragment;

public class YouthModeActivity extends BaseActivity {
    @Override
    protected int getLayoutId2() {
        return R.layout.actrivity_youth_mode;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener2() {
        loadRootFragment(R.id.container, YouthModeFragment.newInstance());
    }
}
