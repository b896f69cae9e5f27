/*
 * Hosts DDPostOfficeFragment inside fl_container and offers start as a launcher; the fragment
 * supplies the content, so no listeners are set up here.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.DDPostOfficeFragment;

public class DDPostOfficeActivity extends BaseActivity {

  /**
   * Needs only a Context; no extras are passed.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, DDPostOfficeActivity.class));
  }

  @Override protected void initListener2() {

  }

  @Override protected void initView() {
    addFragment(R.id.fl_container, DDPostOfficeFragment.newInstance());
  }

  @Override protected int getLayoutId2() {
    return R.layout.acitvity_dd_postoffice;
  }
}
