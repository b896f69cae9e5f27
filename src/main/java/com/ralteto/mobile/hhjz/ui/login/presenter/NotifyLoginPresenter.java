/*
 * Presenter for the notify-login view; it adds nothing beyond its base presenter and contract.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.ui.login.contract.NotifyLoginContract;

public class NotifyLoginPresenter extends MvpBasePresenter<NotifyLoginContract.NotifyLoginView> implements NotifyLoginContract.ILoginPresenter {

}
