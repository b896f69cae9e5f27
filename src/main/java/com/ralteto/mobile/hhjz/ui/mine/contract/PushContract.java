/*
 * Both interfaces are empty, so PushContract.IView adds nothing to MvpView;
 * AddAccountContract.IView extends it.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class PushContract {

    public interface IView extends MvpView {
    }

    public interface IPresenter extends MvpPresenter<IView> {
    }
}
