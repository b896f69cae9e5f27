/*
 * Introductory youth-mode page: back closes the host activity, and the open button starts password
 * setup in setting mode.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.fragment;

import android.os.Bundle;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class YouthModeFragment extends BaseFragment {

    @Override
    protected void setupViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole activity rather than popping, since YouthModeActivity loads
                // this fragment as its root.
                activity.finish();
            }
        });
        view.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records statistics event 409, then pushes the setting step with mode 0, an empty
                // password and an empty sign; the empty sign later keeps teen_mode_sign out of the
                // request.
                StatisticsHelper.trackEvent(409);
                startFragment(YouthSettingOrConfirmPsdFragment.newInstance(0,"",""));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_youth_mode;
    }

    public static YouthModeFragment newInstance() {
        Bundle args = new Bundle();
        YouthModeFragment fragment = new YouthModeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
