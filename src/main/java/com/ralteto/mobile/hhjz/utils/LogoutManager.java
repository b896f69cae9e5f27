/*
 * Signs the user out in two ways. logout clears local state at once through performLogout.
 * logoutSafely and logoutQuietly take the same path: PushManager pushes all local chat data, and
 * on success each flagged result is written back to the record or interaction repository. Then the
 * server logout API runs, its chat logs are cached as JSON in the "global" preferences, and
 * performLogout clears local state with those logs. A failed push or server call reports onFailure
 * and leaves local data in place. The activity passed at construction is used for OAuth removal,
 * LoginUtils and stopping services.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.event.ChatLogListEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.ThirdLibInitHelper;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.navigation.LoginNavigator;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.common.SyncService;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.flower.utils.LoginUtils;
import com.ralteto.mobile.hhjz.ui.login.bean.LogOutBean;
import com.ralteto.mobile.hhjz.ui.record.service.CheckServerOnlineService;
import com.ralteto.mobile.hhjz.ui.virtual.im.OrderHelper;
import com.ralteto.mobile.hhjz.ui.virtual.im.VoiceCallHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 登出管理类
 * <p>
 * logoutSafely()、logoutQuietly()：先推送本地聊天记录到服务器，再调用服务器登出接口，成功后清除本地登录数据
 * <p>
 * logout()：不推送聊天记录，也不调用登出接口，直接清除本地登录数据
 */
public class LogoutManager {

    private Activity activity;

    public LogoutManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 登出回调接口
     * <p>
     * 回调可能为 null，调用前需要判空
     */
    public interface LogoutCallback {
        /**
         * 登出成功回调
         * 本地登录数据清除后调用
         */
        void onSuccess();

        /**
         * 登出失败回调
         * 本地聊天记录推送失败或服务器登出接口失败时调用，此时本地数据不会被清除
         */
        void onFailure(String e);
    }

    /**
     * 正常登出方法
     * 不推送聊天记录、不调用登出接口，直接清除本地登录数据
     *
     * @param callback 登出回调
     */
    public void logout(LogoutCallback callback) {
        performLogout(callback, null);
    }

    /**
     * 实际执行登出操作
     * 清除本地登录相关数据、第三方授权和各类缓存，重置用户状态，
     * 发送 ChatLogListEvent（chatLogs 可以为 null），并停止同步服务
     */
    public void performLogout(LogoutCallback callback, List<ChatLog> chatLogs) {
        // 清除所有登录相关 SharedPreferences 数据
        SpUtils.getByName("access_token").clear();
        SpUtils.getByName("qiniu_token").clear();
        SpUtils.getByName("rong_cloud").clear();
        // A fresh User keeps only the mobile, mp_code and chat group name of the current user. It
        // is built and saved before clearCurrentUser runs, because the getters read that user.
        User user = new User();
        user.setMobile(CurrentUser.getCurrentUser().getMobile());
        user.setMp_code(CurrentUser.getCurrentUser().getMp_code());
        user.setChat_group_name(CurrentUser.getCurrentUser().getChat_group_name());
        CurrentUser.saveUser(user);
        CurrentUser.clearCurrentUser();
        // Removes the WeChat authorization tied to this activity, so the next sign-in must
        // authorize again.
        UMShareAPI.get(QnApplication.getInstance()).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        MobclickAgent.onProfileSignOff();
        LoginUtils.logout(activity);
        WindowUtils.INSTANCE.removeAllView();
        VoiceCallHelper.INSTANCE.stop();
        OrderHelper.INSTANCE.stop();
        ThirdLibInitHelper.INSTANCE.setHasAgree(false);
        SpUtils.getByName("USER_PRIVACY").clear();
        SpUtils.getByName("record").clear();
        SpUtils.getByName("im").clear();
        SpUtils.getByName("review_mission").clear();
        SpUtils.getByName("emotion_original_name").clear();
        SpUtils.getByName("theater_comment_count_last_time").clear();
        SpUtils.getByName("theater_comment_dialog_content").clear();
        // 重置登录导航器为登录导航
        AuthNavigator.getInstance().setDelegate(new LoginNavigator());
        //重置线上配置
        OnlineConfig.reset();
        // 发送登出事件
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ChatLogListEvent(chatLogs));
        // 停止同步服务和服务器在线检查
        try {
            // Stopping the services sits in a try block, so a failure here is logged and does not
            // stop the success callback.
            activity.stopService(new Intent(activity, SyncService.class));
            CheckServerOnlineService.stop(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            // onSuccess fires before the RongIM reset and the unread-count clear, so those two
            // steps still run after the callback returns.
            callback.onSuccess();
        }
        RongIMHelper.INSTANCE.resetConversationInit();
        ContactUnReadMessageHelper.INSTANCE.clear();
        Log.d("LogOutUtils", "logout");
    }

    /**
     * 安全登出
     * 退出登录前，先推送当前聊天数据到服务器，如果推送失败不让用户退出登录
     *
     * @param callback 登出回调接口，用于通知登出结果
     */
    public void logoutSafely(final LogoutCallback callback) {
        pushLocalData(callback);
    }

    /**
     * 静默登出
     * 与安全登出流程相同：先推送聊天记录，再调用登出接口
     *
     * @param callback 登出回调接口，用于通知登出结果
     */
    public void logoutQuietly(final LogoutCallback callback) {
        pushLocalData(callback);
    }

    private void pushLocalData(LogoutCallback callback) {
        //推送本地聊天记录到服务器
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushFail(String e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                LogUtils.logDebug("LogOutUtils", "" +
                        "onPushFail:" + e);
            }

            @Override
            public void onPushSuccess(List<PushResultWrapper> list) {
                // The repository updates are subscribed without being waited on, so the server
                // logout starts while they may still be running.
                syncPushResults(list);
                //推送结果已更新到本地数据库，继续调用登出接口
                logoutFromServer(callback);
            }
        });
    }

    private void logoutFromServer(LogoutCallback callback) {
        //在推送成功后，请求登出接口，获取登出相关的聊天记录
        RetrofitManager.getInstance().getAuthApi().logout()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<LogOutBean>() {
                    @Override
                    protected void onSuccess(LogOutBean logOutBean) {
                        cacheChatLogs(logOutBean);
                        // The server's chat logs are cached first and then carried in the sticky
                        // ChatLogListEvent posted by performLogout.
                        performLogout(callback, logOutBean.getChatLogs());
                    }

                    @Override
                    protected void onFailure(String e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        LogUtils.logDebug("LogOutUtils", "" +
                                "pushToServer:" + e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 缓存登出接口返回的聊天记录
     * 将聊天记录序列化为 JSON 后存储到 SharedPreferences 中
     *
     * @param logOutBean 登出接口返回的数据对象，包含聊天记录列表
     */
    private void cacheChatLogs(LogOutBean logOutBean) {
        if (logOutBean == null) {
            return;
        }
        String json = JsonUtils.toJson(logOutBean.getChatLogs());
        // Stored under log_out_chatlog; each successful server logout replaces the previous value.
        SpUtils.getByName("global").putString("log_out_chatlog", json);
    }

    /**
     * 同步推送结果到本地数据库
     * 对需要记录的推送结果，按推送成功/失败更新聊天记录表或消息表的状态
     *
     * @param list 推送结果列表，包含多个推送结果包装对象
     */
    private void syncPushResults(List<PushResultWrapper> list) {
        if (list == null) {
            return;
        }
        // 遍历所有推送结果，更新本地数据库
        for (PushResultWrapper wrapper : list) {
            // Only wrappers flagged isRecordMulti are written back; all others are skipped.
            if (wrapper.isRecordMulti()) {
                // 推送成功为0，失败为1
                int isFake = wrapper.isSuccess() ? 0 : 1;
                // Record-table results update the record repository; all other results update the
                // interaction repository, both keyed by user id and cid.
                if (wrapper.isRecordTable()) {
                    // 更新聊天记录表的状态
                    HelperRegistry.getRecordRepository().
                            observeUpdateRecordSynced(CurrentUser.getUserId(), wrapper.cid, isFake)
                            .compose(RxSchedulers.applySchedulers()).subscribe();
                } else {
                    // 更新消息表的状态
                    HelperRegistry.getInteractionRepository()
                            .updateSyncedAsync(CurrentUser.getUserId(), wrapper.cid, isFake)
                            .compose(RxSchedulers.applySchedulers()).subscribe();
                }
            }
        }
    }

}
