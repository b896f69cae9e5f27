/*
 * Hosts the screen for turning youth mode off: it inflates the shared youth-mode layout and places
 * a YouthCloseFragment as root fragment in its container during initView.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.activity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.fragment.YouthCloseFragment;

public class YouthCloseActivity extends BaseActivity{
    @Override
    protected int getLayoutId2() {
        return R.layout.actrivity_youth_mode;
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.container, YouthCloseFragment.newInstance());
    }

    @Override
    protected void initListener2() {

    }
}
