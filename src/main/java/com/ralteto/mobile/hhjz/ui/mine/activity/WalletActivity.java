/*
 * Hosts WalletFragment. initView adds a new instance of it to the container view, and
 * start(Context) launches the screen with no extras. The activity sets no listeners of its own;
 * all wallet behaviour is in the fragment.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.record.fragment.WalletFragment;

public class WalletActivity extends BaseActivity {

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initListener2() {

    }

    @Override
    protected void initView() {
        addFragment(R.id.container, WalletFragment.newInstance());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }
}
