/*
 * MVP contract for the login screen. The presenter adds nothing to MvpPresenter bound to
 * LoginView. LoginView supplies the typed account and password, and takes callbacks for loading,
 * enabling login, success or failure, account errors, toasts, a loaded User and a RemoteLogin
 * reply.
 */
package com.ralteto.mobile.hhjz.ui.login.contract;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;

public interface LoginContract {

    interface ILoginPresenter extends MvpPresenter<LoginView> {

    }

    interface LoginView extends MvpView {
        void onUserLoaded(User user);

        void showLoading();

        void setLoginEnabled(boolean enabled);

        String getAccount();

        String getPassword();

        void onLoginSuccess();

        void showAccountError(String error);

        void onAccountChanged(String account);

        void onRemoteLogin(RemoteLogin login);

        void showToast(String message);

        void onLoginFailed();

    }
}
