/*
 * Declares a test MVP pair: the view can refresh itself and the presenter has a release call. A
 * separate BaseMarker interface reports a test result.
 */
package com.ralteto.mobile.hhjz.ui.home.contract;

import com.ralteto.mobile.hhjz.library.base.BaseMarker;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class TestContract {

    public interface IView extends MvpView<IPresenter> {
        void refreshView();
    }

    public interface TestView extends BaseMarker {
        void onTestResult();
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void release();
    }
}
