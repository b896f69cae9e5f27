/*
 * Pairs a view with claim message and claim success callbacks with a presenter whose single call
 * claims by an email and a type string.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class ClaimEmotionContract {

    public interface IView extends MvpView {
        void showClaimMessage(String message);

        void showClaimSuccess();
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void claimEmotion(String email, String type);
    }
}
