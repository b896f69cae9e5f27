/*
 * A presenter and view pair that declare nothing beyond what MvpPresenter and MvpView provide.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class ContentEditContract {
    public interface IPresenter extends MvpPresenter<View2> {

    }
    public interface View2 extends MvpView {
    }
}
