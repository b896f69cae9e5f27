/*
 * Pairs a view of status, toast, switch, pay-info and splash-image callbacks with a presenter
 * bound to it through MvpPresenter<IView>. Its calls cover starting a payment, loading pay info,
 * changing the assistant setting and loading a splash ad.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;

public class AdOpenAssistantSetContract {

    public interface IView extends MvpView {
        void showMessage(String message);

        void showStatus(int status);

        void showPayInfo(AdAssistantPayWrapper data);

        void showToast(String message);

        void showSwitchState(boolean open);

        void showSplashImage(AdSplashImageWrapper data);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void requestPayment();

        void loadPayInfo();

        /**
         * need and open are passed as ints, while showSwitchState reports the switch as a boolean.
         */
        void updateAssistantSetting(int need, int open);

        void loadSplashAd();
    }

}
