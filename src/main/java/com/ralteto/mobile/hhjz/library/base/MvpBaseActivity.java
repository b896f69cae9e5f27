/*
 * Activity base that owns one presenter. initParams creates it once through createPresenter, which
 * defaults to getPresenterImpl, and attaches the view from getMvpView. onDestroy detaches it after
 * the activity's own teardown. When no presenter is returned, nothing is attached.
 */
package com.ralteto.mobile.hhjz.library.base;

import android.os.Bundle;

public abstract class MvpBaseActivity<P extends MvpPresenter> extends BaseActivity {
    protected P presenter;

    /** Kotlin screens give the presenter as getPresenterImpl() and the view as getViewImpl() */
    public P createPresenter() {
        return getPresenterImpl();
    }

    protected P getPresenterImpl() {
        return null;
    }

    protected MvpView getMvpView() {
        return getViewImpl();
    }

    protected MvpView getViewImpl() {
        return null;
    }

    private void initPresenter() {
        // Created only when absent, so a repeated initParams reuses the same presenter and
        // attaches it again.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter == null) {
            return;
        }
        presenter.attachView(getMvpView());
    }

    private void releasePresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }
}
