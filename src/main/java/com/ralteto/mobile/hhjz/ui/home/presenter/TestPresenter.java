/*
 * Presenter for the test contract; release() does nothing and everything else comes from
 * MvpBasePresenter.
 */
package com.ralteto.mobile.hhjz.ui.home.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.ui.home.contract.TestContract;

public class TestPresenter extends MvpBasePresenter<TestContract.IView> implements TestContract.IPresenter {
    @Override
    public void release() {

    }
}
