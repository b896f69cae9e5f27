/*
 * Sends a like or reply action for a chat log to the server through Retrofit, then reports the
 * outcome to a listener together with the matching local chat log. While the request runs, the
 * optional ImageView is made unclickable and tagged with the chat's uuid. When the response
 * arrives, the view is re-enabled only if its tag still holds that uuid, so a view rebound to
 * another chat is left alone. Every subscription is added to one CompositeDisposable that callers
 * reach through getDisposables.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.widget.ImageView;

import com.ralteto.mobile.hhjz.event.ChatLogSelectEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** 处理聊天的点赞、回应操作 */
public class ChatActionHelper {
    /**
     * Nothing in this class disposes or clears it, so the owner of this helper has to do that
     * through getDisposables.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public void sendChatAction(final String action, ChatLog chatLog, ChatLog originChatLog, final ImageView tag, final ChatActionHelper.ChatActionListener mListener){
        if (tag != null) {
            tag.setTag(chatLog.getChat_uuid());
            tag.setClickable(false);
        }
        RetrofitManager.getInstance().getAuthApi().markLike(action, String.valueOf(chatLog.getUuid()), chatLog.getBatch_id())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        // "like" maps to 1 and any other action maps to 0; the number is passed as
                        // the last argument of findChatLog.
                        int replyId = action.equals("like") ? 1 : 0;
                        ChatLog compareChatLog;
                        compareChatLog = HelperRegistry.getChatLogHelper().findChatLog(chatLog.getUser_id(),chatLog.getBatch_id(),chatLog.getReply_content_id(), replyId);
                        if (originChatLog!= null){
                            // The selection event for the original chat log is posted only on
                            // success, and before the listener runs.
                            EventBusHelper.postEvent(new ChatLogSelectEvent(originChatLog));
                        }
                        if (mListener != null){
                            mListener.onSuccess(action,chatLog,compareChatLog);
                        }
                        if (tag != null && tag.getTag().equals(chatLog.getChat_uuid())) {
                            tag.setClickable(true);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        int replyId = action.equals("like") ? 1 : 0;
                        // Failure does the same lookup as success but posts no event.
                        ChatLog compareChatLog = HelperRegistry.getChatLogHelper().findChatLog(chatLog.getUser_id(),chatLog.getBatch_id(),chatLog.getReply_content_id(), replyId);
                        if (mListener != null){
                            mListener.onFailure(action,chatLog,compareChatLog);
                        }
                        if (tag != null && tag.getTag().equals(chatLog.getChat_uuid())) {
                            tag.setClickable(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    public interface ChatActionListener{
        void onSuccess(final String action,ChatLog chatLog,ChatLog compareChatLog);

        void onFailure(final String action,ChatLog chatLog,ChatLog compareChatLog);
    }
}
