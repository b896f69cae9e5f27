/*
 * Hosts one step of youth-mode password entry, either choosing a new password or confirming it.
 * launch packs the mode, the first password and a sign into intent extras, and initListener2
 * unpacks them into a YouthSettingOrConfirmPsdFragment.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.activity;

import android.content.Context;
import android.content.Intent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.fragment.YouthSettingOrConfirmPsdFragment;

public class YouthSettingOrConfirmPsdActivity extends BaseActivity {
    //设置密码、确认密码共通的管理模式的密码
    //mode标记为
    // 0 ：新密码设置   1.新密码确认
    public static void launch(Context context, int mode, String settingPsd, String sign) {
        Intent intent = new Intent(context, YouthSettingOrConfirmPsdActivity.class);
        intent.putExtra("youth_psd", settingPsd);
        intent.putExtra("youth_psd_mode", mode);
        intent.putExtra("youth_psd_sign", sign);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_youth_setting_or_confirm_psd;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener2() {
        // A missing mode extra falls back to 0, so the fragment opens in setting mode; missing
        // string extras arrive as null.
        loadRootFragment(R.id.container, YouthSettingOrConfirmPsdFragment
                .newInstance(getIntent().getIntExtra("youth_psd_mode", 0),
                        getIntent().getStringExtra("youth_psd"),getIntent().getStringExtra("youth_psd_sign")));
    }
}
