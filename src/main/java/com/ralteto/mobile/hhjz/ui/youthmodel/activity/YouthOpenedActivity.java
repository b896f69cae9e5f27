/*
 * Screen shown while youth mode is on; it reuses the shared youth-mode layout and loads
 * YouthOpenedFragment as root fragment from initListener2, leaving initView empty.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.activity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.fragment.YouthOpenedFragment;

public class YouthOpenedActivity extends BaseActivity {


    @Override
    protected int getLayoutId2() {
        return R.layout.actrivity_youth_mode;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener2() {
        loadRootFragment(R.id.container, YouthOpenedFragment.newInstance());
    }
}
