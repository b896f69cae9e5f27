/*
 * Syncs the current user's locally queued BinLog change records with the server and applies the
 * server's replies to local storage. uploadLocalData reads every BinLog on an io thread and
 * uploads them in batches of 500 through syncPush. It then merges all batch replies, deletes
 * acknowledged BinLogs, inserts returned chat records and updates friend intimacy before reporting
 * to the PushCallback on the main thread. The deprecated pull sends a caller-supplied string to
 * the same endpoint and hands the reply to saveAndNotify, which applies the same steps except
 * intimacy. All subscriptions are held in one CompositeDisposable that dispose cancels.
 */
package com.ralteto.mobile.hhjz.push.controller;

import android.text.TextUtils;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.exception.ApiException;
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.SyncIntimacy;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC 数据增量推拉同步控制器<p/>
 */
public class PushDataController implements SyncTarget<PushCallback> {

    /**
     * Shared by pull, saveAndNotify and uploadLocalData. Once dispose() has run it stays disposed,
     * so any Disposable added later is disposed at once and that sync never reaches its callback.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * With ALL it serializes every BinLog of the current user, or returns null when there are
     * none. Any other value is passed as the cid filter for that user's BinLogs.
     */
    @Override
    public String buildJson(String lastUuid) {
        if (ALL.equals(lastUuid)) {
            return getAllBinLogsJson();
        }
        return JsonUtils.toJson(HelperRegistry.getBinLogController().getBinLogsByUserAndCid(CurrentUser.getUserId(), lastUuid));
    }

    /**
     * Checks run in order: not logged in, then no network, each reporting onPushFail with an empty
     * message. A null or empty lastUuid reports onPushSuccess(null) without any request.
     */
    @Override
    @Deprecated
    public void pull(String lastUuid, PushCallback callback) {
        if (!CurrentUser.isLoggedIn()) {
            if (callback != null) {
                callback.onPushFail("");
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(QnApplication.getInstance())) {
            if (callback != null) {
                callback.onPushFail("");
            }
            return;
        }

        if (TextUtils.isEmpty(lastUuid)) {
            if (callback != null) {
                callback.onPushSuccess(null);
            }
            return;
        }

        // The string goes to syncPush unchanged; uploadLocalData fills this same parameter with
        // serialized BinLog JSON.
        RetrofitManager.getInstance().getAuthApi().syncPush(lastUuid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<List<PushResultWrapper>>() {
                    @Override
                    protected void onFailure(String err_msg) {
                        LogUtils.logDebug("PushDataController", "pullData onFailure:" + err_msg);
                        if (callback != null) {
                            callback.onPushFail(err_msg);
                        }
                    }

                    @Override
                    protected void onSuccess(List<PushResultWrapper> data) {
                        // A null or empty reply is reported as success with null rather than an
                        // empty list, so callbacks must accept null.
                        if (data != null && data.size() != 0) {
                            saveAndNotify(data, callback);
                        } else {
                            if (callback != null) {
                                callback.onPushSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that dispose() can cancel this request.
                        disposables.add(d);
                    }
                });
    }

    /**
     * Applies the server replies on a separate chain and then calls onPushSuccess with the same
     * wrappers it was given. Any exception thrown by the helpers while applying is routed to
     * onPushFail as a message built by ErrorFormatter.
     */
    private void saveAndNotify(List<PushResultWrapper> wrappers, PushCallback callback) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        for (PushResultWrapper wrapper : wrappers) {

                            // A code of "200" deletes the local BinLog with the matching uuid, so
                            // it is not read again by the next upload. Other codes leave the
                            // BinLog in place.
                            if ("200".equals(wrapper.code)) {
                                //后台状态为200的时候，删除本地对应的binlog记录。
                                HelperRegistry.getBinLogController().deleteBinLog(wrapper.uuid);
                            }

                            // Only the record and interaction_reply_record tables carry chat rows
                            // to insert. For any other table, only the 200 acknowledgement above
                            // applies.
                            if ("record".equals(wrapper.table)) {
                                //将返回的聊天记录写入本地
                                if (wrapper.response != null && wrapper.response.size() > 0) {
                                    HelperRegistry.getChatLogHelper().insertChatLogs(wrapper.response);
                                }
                            }
                            if ("interaction_reply_record".equals(wrapper.table)) {
                                //将返回的聊天记录写入本地
                                if (wrapper.response != null && wrapper.response.size() > 0) {
                                    HelperRegistry.getChatLogHelper().insertChatLogs(wrapper.response);
                                }
                            }
                        }
                        // Emits once and never calls onComplete; the subscriber only listens to
                        // onNext, so the success callback fires a single time.
                        emitter.onNext(true);
                    }
                }).compose(RxSchedulers.<Boolean>ioToMain())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) throws Exception {
                        if (callback != null) {
                            callback.onPushSuccess(wrappers);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (callback != null) {
                            callback.onPushFail(ErrorFormatter.getErrorMessage(e));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Cancels in-flight pulls, uploads and saves. A disposed CompositeDisposable cannot be reused,
     * so later syncs on this instance are cancelled as soon as they subscribe.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Returns JSON for at most the first 10 BinLogs, in the order getBinLogsByUser returns them.
     * For example, 25 logs give indexes 0 to 9, and no logs give null.
     */
    public String getRecentBinLogsJson() {
        List<BinLog> binLogs = HelperRegistry.getBinLogController().getBinLogsByUser(CurrentUser.getUserId());
        if (binLogs == null || binLogs.size() == 0) {
            return null;
        }
        List<BinLog> binLogsRecent10 = new ArrayList<>();
        for (int index = 0; index < binLogs.size() && index < 10; index++) {
            binLogsRecent10.add(binLogs.get(index));
        }
        return JsonUtils.toJson(binLogsRecent10);
    }

    /**
     * Same source list without the cap, returning null rather than an empty JSON array when the
     * user has no BinLogs.
     */
    public String getAllBinLogsJson() {
        List<BinLog> binLogs = HelperRegistry.getBinLogController().getBinLogsByUser(CurrentUser.getUserId());
        if (binLogs == null || binLogs.size() == 0) {
            return null;
        }
        return JsonUtils.toJson(binLogs);
    }

    /**
     * Sentinel for buildJson meaning all of the current user's BinLogs instead of one cid.
     */
    public static final String ALL = "all";


    /**
     * Uses the same login and network checks as pull. Nothing is deleted locally until every batch
     * has uploaded successfully, and the callback runs on the main thread.
     */
    public void uploadLocalData(PushCallback callback) {
        if (!CurrentUser.isLoggedIn()) {
            if (callback != null) {
                callback.onPushFail("");
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(QnApplication.getInstance())) {
            if (callback != null) {
                callback.onPushFail("");
            }
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<BinLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BinLog>> emitter) throws Exception {
                // The read runs on the io scheduler set just below. A null result becomes an empty
                // list so the filter can call size() on it.
                List<BinLog> binLogs = HelperRegistry.getBinLogController().getBinLogsByUser(CurrentUser.getUserId());
                LogUtils.logDebug("PushDataController", "create--"+Thread.currentThread().getName());
                emitter.onNext(binLogs == null ? new ArrayList<>() : binLogs);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .filter(new Predicate<List<BinLog>>() { //取到数据才进行推送
            @Override
            public boolean test(List<BinLog> list) throws Exception {
                LogUtils.logDebug("PushDataController", "filter--"+list.size());
                return list.size() > 0;
            }
        })
        .observeOn(Schedulers.io()) //后续操作切换到io线程
        .flatMap(new Function<List<BinLog>, ObservableSource<BinLog>>() { //bingLogs --- 分解为 singer BingLog
            @Override
            public ObservableSource<BinLog> apply(List<BinLog> binLogs) throws Exception {
                LogUtils.logDebug("PushDataController", "fromIterable--"+Thread.currentThread().getName());
                return Observable.fromIterable(binLogs);
            }
        }).buffer(500) //然后分组
                .flatMap(new Function<List<BinLog>, ObservableSource<HttpResult<List<PushResultWrapper>>>>() { // 上传推送
                    @Override
                    public ObservableSource<HttpResult<List<PushResultWrapper>>> apply(List<BinLog> binLogs) throws Exception {

                        String json = JsonUtils.toJson(binLogs);

                        LogUtils.logDebug("PushDataController", "pushData--"+Thread.currentThread().getName());

                        return RetrofitManager.getInstance().getAuthApi().syncPush(json);
                    }
                }).map(new Function<HttpResult<List<PushResultWrapper>>, List<PushResultWrapper>>() {
            @Override
            public List<PushResultWrapper> apply(HttpResult<List<PushResultWrapper>> listHttpResult) throws Exception {
                LogUtils.logDebug("PushDataController", "CommonException--" + Thread.currentThread().getName());

                //转换返回数据
                if (listHttpResult == null) {
                    throw new ApiException();
                } else if (!listHttpResult.success) {
                    throw new ApiException(listHttpResult.getErr_code(), listHttpResult.message);
                }
                return listHttpResult.data;
            }
        }).toList().map(new Function<List<List<PushResultWrapper>>, List<PushResultWrapper>>() {
            @Override
            public List<PushResultWrapper> apply(List<List<PushResultWrapper>> lists) throws Exception {
                LogUtils.logDebug("PushDataController", "insertOrReplaceChatLogs--" + Thread.currentThread().getName());
                List<PushResultWrapper> result = new ArrayList<>();
                if (lists == null || lists.size() == 0) {
                    return result;
                }
                for (List<PushResultWrapper> data : lists) {
                    if (data != null && data.size() != 0) {
                        result.addAll(data);
                    }
                }
                for (PushResultWrapper wrapper : result) {
                    // As in saveAndNotify, code 200 removes the acknowledged BinLog by uuid so it
                    // is not uploaded again.
                    if ("200".equals(wrapper.code)) {
                        //后台状态为200的时候，删除本地对应的binlog记录。
                        HelperRegistry.getBinLogController().deleteBinLog(wrapper.uuid);
                    }

                    if ("record".equals(wrapper.table)) {
                        //将返回的聊天记录写入本地
                        if (wrapper.response != null && wrapper.response.size() > 0) {
                            HelperRegistry.getChatLogHelper().insertChatLogs(wrapper.response);
                        }
                    }
                    if ("interaction_reply_record".equals(wrapper.table)) {
                        //将返回的聊天记录写入本地
                        if (wrapper.response != null && wrapper.response.size() > 0) {
                            HelperRegistry.getChatLogHelper().insertChatLogs(wrapper.response);
                        }
                    }
                    // Intimacy is written only when the value is positive and the autokid is
                    // non-empty. The friend star is looked up by that autokid for the current
                    // user, and if none is found the value is dropped.
                    if (wrapper.intimacy_info != null && wrapper.intimacy_info.getIntimacy_value() > 0 && !wrapper.intimacy_info.getAutokid().isEmpty()) {
                        SyncIntimacy intimacy_info = wrapper.intimacy_info;
                        //更新本地的亲密度
                        String star_kid = intimacy_info.getAutokid();
                        UStar star = HelperRegistry.getUStarRepository().findFriendStar(star_kid, CurrentUser.getUserId());
                        if (star != null) {
                            star.setIntimacy(intimacy_info.getIntimacy_value());
                            // The star is saved back through insertStar after its intimacy value
                            // is overwritten.
                            HelperRegistry.getUStarRepository().insertStar(star);
                        }
                    }
                }
                // Every merged wrapper is returned, including ones that were not acknowledged with
                // 200.
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PushResultWrapper>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so that dispose() can cancel the whole upload chain.
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<PushResultWrapper> pushResultWrapper) {
                LogUtils.logDebug("PushDataController", "onSuccess--"+Thread.currentThread().getName());
                if (callback != null) {
                    callback.onPushSuccess(pushResultWrapper);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logDebug("PushDataController", "onError--"+Thread.currentThread().getName());
                String err_msg = ErrorFormatter.getErrorMessage(e);
                if (callback != null) {
                    callback.onPushFail(err_msg);
                }
                LogUtils.logDebug("PushDataController", "pullData onFailure:" + err_msg);

            }
        });
    }
}
