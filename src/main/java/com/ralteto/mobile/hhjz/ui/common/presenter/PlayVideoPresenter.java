/*
 * Loads two things for video playback and hands each to the view only while it is attached. One is
 * a chat log read again through the local chat log helper by user id and chat uuid. The other is
 * signature video info fetched from the auth API by id. The two loads are independent, and both
 * subscriptions are registered through addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.common.presenter;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.common.contract.PlayVideoContract;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class PlayVideoPresenter extends MvpBasePresenter<PlayVideoContract.PlayVideoView> implements PlayVideoContract.IPresenter{
    public void loadChatLog(ChatLog chatLog) {
        // A null argument loads nothing, and the view is never called back.
        if (chatLog == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ChatLog>() {
            @Override
            public void subscribe(ObservableEmitter<ChatLog> emitter) throws Exception {
                // Looks the log up again by its user_id and chat uuid, so the view receives the
                // helper's result rather than the object passed in.
                emitter.onNext(HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(chatLog.user_id, chatLog.getChat_uuid()));
            }
        })
                .compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<ChatLog>() {
            @Override
            protected void onFailure(String message) {
                // Chat log failures are shown to the user, while signature failures below are only
                // logged.
                ToastUtils.showMessage(message);
            }

            @Override
            protected void onSuccess(ChatLog newChatLog) {
                if (isViewAttached()) {
                    getView().onChatLogLoaded(newChatLog);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void loadSignature(String signatureChatlogId) {
        RetrofitManager.getInstance().getAuthApi().getVideoInfo(signatureChatlogId)
                .compose(RxSchedulers.ioMain()).subscribe(new HttpResultCallback<SignatureWrapper>() {
            @Override
            protected void onFailure(String message) {
                // The view gets no callback on failure and keeps whatever it already shows.
                LogUtils.logDebug("PhotoViewDialog", "onFailure:" + message);
            }

            @Override
            protected void onSuccess(SignatureWrapper response) {
                if (isViewAttached()) {
                    getView().onSignatureLoaded(response);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
