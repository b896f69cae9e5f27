/*
 * Declares an MVP pair in which the view receives a loaded SignatureWrapper and a loaded ChatLog
 * through two callbacks, while the presenter interface, typed to that view, adds no methods.
 */
package com.ralteto.mobile.hhjz.ui.common.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;

public class PlayVideoContract {

    public interface PlayVideoView extends MvpView {

        void onSignatureLoaded(SignatureWrapper responseBody);

        void onChatLogLoaded(ChatLog chatLog);
    }

    public interface IPresenter extends MvpPresenter<PlayVideoView> {
    }
}
