/*
 * Hosts a ShoppingFragment: it sets its layout and loads a new fragment instance into the
 * R.id.content container, with no listeners of its own.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.flower.fragment.ShoppingFragment;

public class FlowerMoneyActivity extends BaseActivity {
    @Override
    protected int getLayoutId2() {
        return R.layout.activity_flower_money;
    }

    @Override
    protected void initListener2() {

    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.content, ShoppingFragment.Companion.newInstance());
    }
}
