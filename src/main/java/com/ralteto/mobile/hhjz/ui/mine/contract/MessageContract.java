/*
 * Pairs a view that shows a MessageWrapper or an error with a presenter that loads messages.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageWrapper;

public class MessageContract {

    public interface IView extends MvpView {
        void showMessages(MessageWrapper messageWrappers);

        void showError(String errorMessage);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * Paged by an int page number and filtered by an int type.
         */
        void loadMessages(int page, int type);
    }
}
