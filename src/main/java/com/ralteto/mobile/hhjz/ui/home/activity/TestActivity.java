/*
 * Minimal MVP activity that supplies itself as the view and builds a TestPresenter. It returns
 * layout id 0 and leaves its setup hooks and refreshView empty.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.home.contract.TestContract;
import com.ralteto.mobile.hhjz.ui.home.presenter.TestPresenter;

public class TestActivity extends MvpBaseActivity<TestContract.IPresenter> implements TestContract.IView{

    @Override
    protected int getLayoutId2() {
        return 0;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initListener2() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public TestContract.IPresenter createPresenter() {
        return new TestPresenter();
    }

    @Override
    public void refreshView() {

    }
}
