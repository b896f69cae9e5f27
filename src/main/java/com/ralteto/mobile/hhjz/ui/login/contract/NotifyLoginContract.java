/*
 * Pairs a presenter and view for a notify-login screen; neither adds methods to its base.
 */
package com.ralteto.mobile.hhjz.ui.login.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public interface NotifyLoginContract {

    interface ILoginPresenter extends MvpPresenter<NotifyLoginView> {

    }

    interface NotifyLoginView extends MvpView {

    }
}
