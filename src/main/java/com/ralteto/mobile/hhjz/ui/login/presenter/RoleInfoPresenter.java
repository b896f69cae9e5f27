/*
 * Drives the role screens: it fetches VIP status, role configs, notices, emoticon access and role
 * lists, and forwards each result to the view only while it is attached. The main path adds or
 * transfers a star. prepareAndAddStar first makes sure the avatar is an http URL, uploading a
 * local or generated image when needed, then calls transferStar. transferStar either posts a new
 * star through addStarRemote or updates a known one through saveStarWithLabel and
 * transferStarByName. Server responses also update CurrentUser, the local UStar table and chat
 * logs. Some subscriptions are registered with addDisposable so the base presenter can dispose
 * them.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.bean.NoticeResultWrapper;
import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.DeleteMembersLogEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoContract;
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class RoleInfoPresenter extends MvpBasePresenter<RoleInfoContract.RoleInfoView> implements RoleInfoContract.IPresenter {


    /**
     * Deletes the chat logs and interaction records stored for one contact. zipWith waits until
     * both async deletions report, then combines their results. onSuccess posts
     * DeleteMembersLogEvent whatever the combined boolean is, so listeners refresh even if one
     * side returned false.
     */
    private void syncStarCache(String oldKid) {
        HelperRegistry.getChatLogHelper().deleteChatLogsByBatch(CurrentUser.getUserId(), oldKid)
                .zipWith(HelperRegistry.getInteractionRepository().removeByTypeAndContactAsync(CurrentUser.getUserId(), oldKid), new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                        return aBoolean && aBoolean2;
                    }
                }).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                EventBusHelper.postEvent(new DeleteMembersLogEvent());
            }

            @Override
            protected void onFailure(String errorMsg) {

            }
        });
    }

    public void loadStarList() {
        // Refreshes the local star table from the server's contact list. Nothing reaches the view,
        // and failures are ignored.
        RetrofitManager.getInstance().getAuthApi().getChatContacts().compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<StarWrapper>() {
            @Override
            protected void onSuccess(StarWrapper starWrapper) {
                HelperRegistry.getUStarRepository().saveStars(starWrapper.list);
            }

            @Override
            protected void onFailure(String errorMsg) {

            }
        });
    }


    public void loadRoleDetail(String roleId) {
        // Passes the server's access value for this role to the view's showRefreshing.
        RetrofitManager.getInstance().getCommonApi().getEmoticonAccess(roleId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<EmoticonAccessResult>() {
                    @Override
                    protected void onSuccess(EmoticonAccessResult o) {
                        if (isViewAttached()) {
                            getView().showRefreshing(o.getAccess());
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void loadData() {
        // This subscription is registered with addDisposable, so it stops delivering once the
        // presenter disposes its subscriptions.
        RetrofitManager.getInstance().getAuthApi().getVipOpenProgress().compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<VipOpenServiceStatus>() {
            @Override
            protected void onSuccess(VipOpenServiceStatus vipOpenServiceStatus) {
                if (isViewAttached()) {
                    getView().onVipStatus(vipOpenServiceStatus);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * 转移 存储逻辑
     */
    @Override
    public void transferStar(final UStarTransParams transParams) {
        final UStar uStar = transParams.getStar();
        // Looks the star up locally by key, value and current user to choose between creating it
        // on the server and updating an existing record.
        UStar oldUStar = HelperRegistry.getUStarRepository().findStarByKeyAndIds(uStar.getKey(), uStar.getValue(), CurrentUser.getUserId());
        // A new star: the server has no relation for it yet, so it is posted whole as JSON.
        if (oldUStar == null) {
            //服务端数据
            // uStar is the params' own star, so these flags end up in the star_info JSON that
            // addStarRemote serialises; set them before that call.
            uStar.setOn_line(1);
            uStar.setIs_friend(1);
            // The isFromRecord flag is passed as causeByRecord; the request body built in
            // addStarRemote does not depend on it.
            addStarRemote(transParams, transParams.getEnterType().isFromRecord());

        } else {//已经提交过数据了 已经修改过 的数据
            // The stored record is cloned so the repository's instance is not modified before the
            // server accepts the change. Identity and user-edited fields come from the incoming
            // star, while bg_img and is_top keep their stored values.
            UStar u = oldUStar.clone();
            u.setRole_id(uStar.getRole_id());
            u.setStar_nick(uStar.getStar_nick());
            u.setSelf_nick(uStar.getSelf_nick());
            u.setHeadimg(uStar.getHeadImg());
            u.setStar_name(uStar.getStar_name());
            u.setOn_line(1);
            u.setIs_friend(1);
            u.setBg_img(u.getBg_img());
            u.setIs_top(u.getIs_top());
            u.setStar_character(uStar.getStar_character());
            // Goes through transferStarByName with addToFriend false, so on success the edited
            // star is inserted locally again.
            saveStarWithLabel(u, transParams.getLabelId());
        }
    }

    @Override
    public void transferStarTo(String localFilePath, UStar uStar, boolean addToFriend) {
        // Uploads the local avatar under AVATAR_DIR with a generated file name. Upload failures
        // are shown as a toast and end the flow.
        QiniuUploader.getInstance().uploadFile(localFilePath, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(localFilePath), new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void succeed(String url) {
                // The uploaded URL replaces the local path before anything is sent to the server.
                uStar.setHeadimg(url);
                //服务端儿子跟爸爸关系建立
                if (addToFriend) {
                    // Despite the flag name, this saves the star without a label and with
                    // addToFriend false in transferStarByName.
                    saveStarWithoutLabel(uStar);
                } else {
                    if (isViewAttached()) {
                        getView().onTransferDone();
                    }
                }
            }
        });

    }

    @Override
    public void transferStarByName(final UStar uStar, final String labelId, final boolean addToFriend) {

        //服务端儿子跟爸爸关系建立
        Map<String, String> params = new HashMap<>();
        // Null strings become empty values and ints become strings, so every key is present in the
        // form sent to updateUserStars.
        params.put("autokid", TextUtil2.nullToEmpty(uStar.getAutokid()));
        params.put("role_id", TextUtil2.intToString(uStar.getRole_id()));
        params.put("headimg", TextUtil2.nullToEmpty(uStar.getHeadImg()));
        params.put("star_nick", TextUtil2.nullToEmpty(uStar.getStar_nick()));
        params.put("self_nick", TextUtil2.nullToEmpty(uStar.getSelf_nick()));
        params.put("on_line", TextUtil2.intToString(uStar.getOn_line()));
        params.put("is_friend", TextUtil2.intToString(uStar.getIs_friend()));
        params.put("bg_img", TextUtil2.nullToEmpty(uStar.getBg_img()));
        params.put("is_top", TextUtil2.intToString(uStar.getIs_top()));
        params.put("label_id", TextUtil2.nullToEmpty(labelId));
        RetrofitManager.getInstance().getAuthApi().updateUserStars(params)
                .doOnNext(new Consumer<HttpResult<DataResult>>() {
                    @Override
                    public void accept(HttpResult<DataResult> dataResultHttpResult) throws Exception {
                        refreshUserInfo();
                        if (addToFriend) {
                            loadStarList();
                            syncStarCache(uStar.getAutokid());
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new Consumer<HttpResult<DataResult>>() {
                    @Override
                    public void accept(HttpResult<DataResult> dataResultHttpResult) throws Exception {
                        if (dataResultHttpResult.success && dataResultHttpResult.data != null && dataResultHttpResult.data.isSuccess()) {
                            User currentUser = CurrentUser.getCurrentUser();
                            currentUser.setChat_group_name(dataResultHttpResult.data.getChat_group_name());
                            CurrentUser.saveUser(currentUser);
                            if (!addToFriend) {//不建立关系好友关系 保存数据
                                HelperRegistry.getUStarRepository().insertStar(uStar);
                            } else {
                                Log.d("RoleInfoPresenter", "result:" + HelperRegistry.getUStarRepository().deleteStar(uStar.getAutokid()));

                            }
                            // Chat logs returned with the transfer are stored in the background;
                            // the result of this subscription is not observed.
                            HelperRegistry.getChatLogHelper().insertChatLogsAsync(dataResultHttpResult.data.getLists()).compose(RxSchedulers.applySchedulers()).subscribe();
                        }
                    }
                })
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            getView().showMessage(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        // A null body ends handling quietly. A body that reports failure shows its
                        // message instead of finishing the transfer.
                        if (dataResult == null) {
                            return;
                        }
                        if (dataResult.isSuccess()) {
                            if (isViewAttached()) {
                                getView().onTransferResult(uStar, dataResult, addToFriend);
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().showMessage(dataResult.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                });
    }


    /**
     * 先上传头像再转移
     *
     * @param context
     * @param uStarTransParams
     */
    public void prepareAndAddStar(Context context, UStarTransParams uStarTransParams) {

        // A null params object is ignored.
        if (uStarTransParams == null) {
            return;
        }

        final UStar ustar = uStarTransParams.getStar();
        String imageUrl = ustar.getHeadImg();
        // An avatar that is already an http URL needs no upload.
        if (TextUtil.isHttpUrl(imageUrl)) {
            transferStar(uStarTransParams);
            return;
        } else if (TextUtils.isEmpty(imageUrl)) {
            String name = "";
            if (uStarTransParams.getStar().getStar_name() != null && !TextUtils.isEmpty(uStarTransParams.getStar().getStar_name())) {
                name = uStarTransParams.getStar().getStar_name().substring(0, 1);
            }
            imageUrl = AvatarHelper.INSTANCE.getDefaultAvatar(context, name);
        }

        // Either upload outcome continues the transfer. On failure headimg is cleared to "", so
        // the server never receives a local path.
        QiniuUploader.getInstance().uploadFile(imageUrl, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(imageUrl), new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String msg) {
                ToastUtils.showWarning(msg);
                ustar.setHeadimg("");
                transferStar(uStarTransParams);
            }

            @Override
            public void succeed(String url) {
                ustar.setHeadimg(url);
                transferStar(uStarTransParams);
            }
        });
    }


    /**
     * 添加好友
     *
     * @param uStarTransParams
     */
    public void addStarRemote(UStarTransParams uStarTransParams, boolean causeByRecord) {
        //服务端儿子跟爸爸关系建立
        Map<String, String> params = new HashMap<>();
        // The whole star, including the on_line and is_friend flags set in transferStar, is
        // serialised into star_info.
        params.put("star_info", JsonUtils.toJson(uStarTransParams.getStar()));
        params.put("label_id", TextUtil2.nullToEmpty(uStarTransParams.getLabelId()));
        params.put("share_img", uStarTransParams.getShare_img() == null ? "0" : uStarTransParams.getStar().getShare_img().toString());
        RetrofitManager.getInstance().getAuthApi().postUserStars(params)
                .doOnNext(new Consumer<HttpResult<UStarWrapper>>() {
                    @Override
                    public void accept(HttpResult<UStarWrapper> uStarWrapperHttpResult) throws Exception {
                        if (uStarWrapperHttpResult.success && uStarWrapperHttpResult.data != null) {
                            User currentUser = CurrentUser.getCurrentUser();
                            currentUser.setChat_group_name(uStarWrapperHttpResult.data.chat_group_name);
                            CurrentUser.saveUser(currentUser);
                            HelperRegistry.getUStarRepository().insertStar(uStarWrapperHttpResult.data.uStar);
                            // Stores the returned chat logs; this subscription is not disposed or
                            // observed.
                            HelperRegistry.getChatLogHelper().insertChatLogsAsync(uStarWrapperHttpResult.data.lists).subscribe();
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UStarWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(UStarWrapper uStarWrapper) {
                        // A null body ends handling without notifying the view.
                        if (uStarWrapper == null) {
                            return;
                        }
                        if (isViewAttached()) {
                            getView().onStarLoaded(uStarWrapper);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    /**
     * 此时的用户信息
     */
    public void refreshUserInfo() {
        // Replaces the cached user with the server copy. A null wrapper or a failure leaves the
        // cache as it was, and failures are only logged.
        RetrofitManager.getInstance().getAuthApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("getUserInfo", "onFailure:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(UserResultWrapper userResultWrapper) {
                        if (userResultWrapper == null) {
                            return;
                        }
                        CurrentUser.saveUser(userResultWrapper.getUser());
                    }
                });
    }


    /**
     * 开启修改
     *
     * @param uuid
     */
    public void toggleStarSwitch(String uuid, final boolean isToOpen) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .replyCommonOnandOFF(uuid, isToOpen ? 1 : 2).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            ToastUtils.showError("开启或关闭失败：" + errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            // On success the view receives the requested state, not a state read
                            // back from the server.
                            getView().setLoading(isToOpen);
                        }
                    }
                });
    }


    public void saveStarWithoutLabel(UStar uStar) {
        transferStarByName(uStar, null, false);
    }

    public void loadRoleIntelligence(int locationType, boolean multiSelect, boolean refresh) {
        // The observer receives multiSelect as filterExisting and refresh as useFullList. So
        // multiSelect decides whether roles the user already has are removed from the list.
        RetrofitManager.getInstance().getAuthApi().getRoleIntelligence(locationType).compose(RxSchedulers.applySchedulers()).subscribe(new RoleIntelligenceObserver(this, multiSelect, refresh));
    }

    @Override
    public void requestStar(String roleId) {

        RetrofitManager.getInstance().getAuthApi().getStarConfig(roleId).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<StarConfig>() {
            @Override
            protected void onSuccess(StarConfig starConfig) {
                if (isViewAttached()) {
                    getView().onStarConfig(starConfig);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                // A failure is reported as a null config, so the view must accept null.
                if (isViewAttached()) {
                    getView().onStarConfig(null);
                }
            }
        });
    }

    @Override
    public void requestNotice(String roleId) {
        // A blank role id or "0" sends no request, and the view is not notified.
        if (!TextUtils.isEmpty(roleId) && !TextUtils.equals("0", roleId)) {
            RetrofitManager.getInstance().getAuthApi().getDailyNight(roleId).compose(RxSchedulers.applySchedulers())
                    .subscribe(new HttpResultCallback<NoticeResultWrapper>() {
                        @Override
                        protected void onSuccess(NoticeResultWrapper noticeResultWrapper) {
                            if (isViewAttached()) {
                                Notice notice;
                                // A missing notice becomes an empty Notice, so the view never
                                // receives null here.
                                if (noticeResultWrapper == null || noticeResultWrapper.notice == null) {
                                    notice = new Notice();
                                } else {
                                    notice = noticeResultWrapper.notice;
                                }
                                getView().onNoticeLoaded(notice);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void onFailure(String errorMsg) {

                        }
                    });
        }
    }

    public void saveStarWithLabel(UStar star, String toLabelId) {
        transferStarByName(star, toLabelId, false);
    }
}
