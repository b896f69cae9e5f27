/*
 * Saves a user's role (UStar) to the server and keeps the cached user in step. updateRoleInfo
 * first uploads a local head image under AVATAR_DIR when there is one, and saveStarInfo then posts
 * the role. Each save response also triggers setAutoSync(false), which refetches the user and
 * stores it with the gender given to the constructor. A successful save shows the role, and while
 * the view is attached it updates the chat group name and stores the star and chat logs locally.
 * saveUser, registerEmoticonAccess and setAutoSync(true) are independent requests.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.contract.SetRoleInfoContract;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SetRoleInfoPresenter extends MvpBasePresenter<SetRoleInfoContract.IView> implements SetRoleInfoContract.IPresenter {
    /**
     * Gender chosen for the role. setAutoSync(false) writes it over the gender of the fetched user
     * before saving that user.
     */
    private int gender;

    public SetRoleInfoPresenter(int gender) {
        this.gender = gender;
    }

    /**
     * Without params or a star nothing happens, and the view gets no callback.
     */
    @Override
    public void updateRoleInfo(final UStarTransParams params, User user) {
        if (params == null || params.getStar() == null) {
            return;
        }
        UStar item = params.getStar();
        String headimg = item.getHeadImg();
        // A local head image is uploaded first. uploadHeadImage then saves with headimg replaced
        // by the returned key, or calls back into this method with "" on failure, which goes
        // straight to saveStarInfo.
        if (!TextUtils.isEmpty(headimg) && !TextUtil.isHttpUrl(headimg)) {
            uploadHeadImage(params, user);
        } else {
            saveStarInfo(params);
        }
    }

    /**
     * Forces on_line and is_friend to 1 before serialising, so the posted star_info always carries
     * both as 1. label_id is sent as "" when missing. share_img is "0" when params has none;
     * otherwise it is the star's own share_img as text.
     */
    private void saveStarInfo(final UStarTransParams params) {
        if (params == null || params.getStar() == null) {
            return;
        }
        final UStar item = params.getStar();
        item.setOn_line(1);
        item.setIs_friend(1);
        Map<String, String> map = new HashMap<>();
        map.put("star_info", JsonUtils.toJson(item));
        map.put("label_id", params.getLabelId() == null ? "" : params.getLabelId());
        map.put("share_img", params.getShare_img() == null ? "0" : params.getStar().getShare_img().toString());
        // doOnNext runs refreshUserAfterSave for each response that arrives, before the
        // HttpResultCallback handles it, so the user refresh starts whatever the callback later
        // decides.
        RetrofitManager.getInstance().getAuthApi()
                .postUserStars(map)
                .doOnNext(result -> refreshUserAfterSave(result))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UStarWrapper>() {
                    @Override
                    protected void onSuccess(UStarWrapper args) {
                        if (args == null) {
                            return;
                        }
                        // The local writes happen only while the view is attached. A save that
                        // returns after the view detaches updates the server, but not the cached
                        // user, the star table or the chat logs.
                        if (isViewAttached()) {
                            getView().showRole(args.uStar);
                            User user = CurrentUser.getCurrentUser();
                            if (user != null) {
                                user.setChat_group_name(args.chat_group_name);
                                CurrentUser.saveUser(user);
                            }
                            HelperRegistry.getUStarRepository().insertStar(args.uStar);//更新个人资料
                            HelperRegistry.getChatLogHelper().insertChatLogsAsync(args.lists).subscribe();//群成员信息
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showSaveFailure(msg);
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
     * result is not read. The method just refetches the user with sync false, so the cached user
     * is overwritten with server data plus the constructor's gender.
     */
    private void refreshUserAfterSave(HttpResult result) throws Exception {
        setAutoSync(false);
    }

    /**
     * Sends only the gender field. A success is ignored, and a failure is shown through
     * showMessage.
     */
    @Override
    public void saveUser(User user) {
        Map<String, String> map = new HashMap<>(1);
        map.put("gender", user.getGender() + "");
        RetrofitManager.getInstance().getAuthApi()
                .updateUserInfoMap(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult args) {

                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showMessage(msg);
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
     * Stores the returned access value in the "user" preferences under the key exactly as written.
     * A failure is ignored.
     */
    public void registerEmoticonAccess(String uuid) {
        RetrofitManager.getInstance().getCommonApi()
                .getEmoticonAccess(uuid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<EmoticonAccessResult>() {

                    @Override
                    protected void onSuccess(EmoticonAccessResult args) {
                        SpUtils.getByName("user").put("reister_emoticon_aqccess", args.getAccess());
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }


    /**
     * Reached only for a non-empty, non-HTTP head image. On success the returned key becomes
     * headimg before the star is saved.
     */
    private void uploadHeadImage(final UStarTransParams params, final User user) {
        if (params == null || params.getStar() == null)
            return;
        final UStar item = params.getStar();
        String headimg = item.getHeadImg();
        QiniuUploader.getInstance().uploadFile(headimg, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(headimg), new QiniuUploader.ResultCallback() {
            @Override
            public void fail(final String msg) {
                item.setHeadimg("");
                updateRoleInfo(params, user);
            }

            @Override
            public void succeed(String key) {
                item.setHeadimg(key);
                saveStarInfo(params);
            }
        });
    }

    /**
     * With sync true, the fetched user is shown if the view is attached, or a toast on failure;
     * nothing happens while detached. With sync false, the fetched user is saved with gender
     * replaced whether or not the view is attached, and failures are ignored.
     */
    @Override
    public void setAutoSync(boolean sync) {
        RetrofitManager.getInstance().getAuthApi()
                .getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {

                    @Override
                    protected void onSuccess(UserResultWrapper args) {
                        if (isViewAttached()) {
                            if (sync) {
                                getView().showUserInfo(args);
                                return;
                            }
                        }
                        // With sync true this point is reached only while the view is detached,
                        // and the check below then skips the save.
                        if (!sync && args != null) {
                            User user = args.getUser();
                            if (user != null) {
                                user.setGender(gender);
                                CurrentUser.saveUser(user);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            if (sync) {
                                getView().showToast(msg);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

}
