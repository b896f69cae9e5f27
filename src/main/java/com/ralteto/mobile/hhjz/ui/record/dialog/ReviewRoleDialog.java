/*
 * An empty fragment: layout id 0, and setup and data hooks that do nothing.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.view.View;

import com.ralteto.mobile.hhjz.library.base.BaseFragment;

public class ReviewRoleDialog extends BaseFragment {

	@Override
	protected int getLayoutId3() {
		return 0;
	}

	@Override
	protected void setupViews(View view) {

	}

	@Override
	protected void initData() {

	}
}
