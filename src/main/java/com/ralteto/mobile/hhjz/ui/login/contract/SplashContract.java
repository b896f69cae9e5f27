/*
 * Splash screen MVP pair; here the view is typed by the contract's own IPresenter.
 */
package com.ralteto.mobile.hhjz.ui.login.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class SplashContract {

    public interface IPresenter extends MvpPresenter<SplashView> {

    }

    public interface SplashView extends MvpView<IPresenter> {

    }
}
