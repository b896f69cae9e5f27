/*
 * Static page for recovering the youth-mode password: it only inflates its layout and wires the
 * back arrow, which pops this fragment. It is pushed from YouthCloseFragment and
 * YouthUpdatePwdFragment.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.fragment;

import android.os.Bundle;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;

public class YouthForgetPwdFragment extends BaseFragment {
    @Override
    protected void setupViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {

    }

    private void onBackClick(View view) {
        popFragment();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_youth_forget_pwd;
    }

    public static YouthForgetPwdFragment newInstance() {
        Bundle args = new Bundle();
        YouthForgetPwdFragment fragment = new YouthForgetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
