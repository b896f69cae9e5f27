/*
 * Menu shown while youth mode is on, offering two routes: changing the password through
 * YouthUpdatePwdFragment or turning the mode off through YouthCloseFragment, each started on top
 * of this fragment. Back hides the keyboard, then finishes the activity when exactly one
 * back-stack entry exists or pops otherwise.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.fragment;

import android.os.Bundle;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

public class YouthOpenedFragment extends BaseFragment {
    @Override
    protected void setupViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        view.findViewById(R.id.tv_update_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(YouthUpdatePwdFragment.newInstance());
            }
        });

        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(YouthCloseFragment.newInstance());
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Same rule as YouthCloseFragment: a count of exactly 1 finishes the activity, and any other
     * count, including 0, pops.
     */
    private void onBackClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            activity.finish();
        } else {
            popFragment();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_youth_mode_opened;
    }

    public static YouthOpenedFragment newInstance() {
        Bundle args = new Bundle();
        YouthOpenedFragment fragment = new YouthOpenedFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
