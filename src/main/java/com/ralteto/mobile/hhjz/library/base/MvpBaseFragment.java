/*
 * Fragment base that binds a presenter to the view lifecycle. onInflated, which runs right after
 * inflation, creates the presenter once and attaches getMvpView, and onDestroyView detaches it.
 * The presenter field survives the detach, so a recreated view reattaches the same presenter.
 */
package com.ralteto.mobile.hhjz.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class MvpBaseFragment<P extends MvpPresenter> extends BaseFragment {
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
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter == null) {
            return;
        }
        // Runs before onViewCreated, so initView and mainLogic can already use the presenter.
        presenter.attachView(getMvpView());
    }

    private void releasePresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public <T extends View> T findView(int resId) {
        // Valid only after onCreateView has set rootView.
        return rootView.findViewById(resId);
    }

    @Override
    protected void onInflated(Bundle saveInstanceState) {
        super.onInflated(saveInstanceState);
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching also clears the presenter's disposables, which ends its work for the old view.
        releasePresenter();
    }
}
