/*
 * Presenter for the splash screen; it declares no members and relies entirely on MvpBasePresenter.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.ui.login.contract.SplashContract;

public class SplashPresenter extends MvpBasePresenter<SplashContract.SplashView> implements SplashContract.IPresenter {

}
