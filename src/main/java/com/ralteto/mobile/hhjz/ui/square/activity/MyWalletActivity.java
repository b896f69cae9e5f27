/*
 * Shows a single wallet fragment inside the container, plus a back button that closes the screen.
 * The fragment is created in initListener2 and loaded as the only root fragment, so the activity
 * holds no wallet logic of its own.
 */
package com.ralteto.mobile.hhjz.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.square.fragment.MyWalletFragment;

public class MyWalletActivity extends BaseActivity {

    private MyWalletFragment walletFragment;

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    protected void initListener2() {
        walletFragment = MyWalletFragment.newInstance();
        loadMultipleRootFragment(R.id.container, 0, walletFragment);
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackClick(v));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_wallet;
    }
}
