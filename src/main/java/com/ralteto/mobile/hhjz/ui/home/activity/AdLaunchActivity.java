/*
 * Shows the advert fragment with no preloaded advert data, forwards the launch type extra when
 * present, and leaves every key press to default handling by returning false.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.home.fragment.AdFragment;

public class AdLaunchActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AdLaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener2() {
        // The Intent is checked for null and for the extra, and either gap passes null as the
        // type; the advert data argument is null here.
        AdFragment fragment = AdFragment.newInstance(getIntent() != null && getIntent().hasExtra("intent_umeng_type")
                ? getIntent().getStringExtra("intent_umeng_type") : null, null);
        loadRootFragment(R.id.ad_container, fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's default key handling and
        // reports the event as unhandled.
        return false;
    }
}
