/*
 * Opens a screen whose content comes entirely from BookEmailFragment. start launches it without
 * extras, getLayoutId2 supplies the post-office container layout, and initView loads the fragment
 * as the root of fl_container.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.BookEmailFragment;

/**
 * Hosts BookEmailFragment in fl_container; the fragment starts the next ones itself.
 */
public class BookEmailActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BookEmailActivity.class));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.acitvity_dd_postoffice;
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.fl_container, BookEmailFragment.newInstance());
    }
}
