/*
 * Shows the edit-account-name layout; its view and listener hooks are empty, so the screen adds no
 * behavior of its own.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;

public class EditAccountNameActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_account_name;
    }

    @Override
    protected void initListener2() {

    }
}
