/*
 * Manages chat and theater backgrounds for the current user. An image file is uploaded through
 * QiniuUploader, and the resulting URL and generated name go back to the view. Separate calls
 * register a background with the server, attach one to a followed star via updateUserStars, or set
 * a theater's background. The background list is fetched from the server, merged with a copy
 * cached in the "global" SpUtils store under "chat_bg" plus the user id, and written back to that
 * cache; when the request fails, the cached copy is shown instead. Every request is registered
 * with addDisposable and reports to the view only while one is attached.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.TitleEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.StringHolder;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatBg;
import com.ralteto.mobile.hhjz.ui.mine.contract.ChatBgContract;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBgPresenter extends MvpBasePresenter<ChatBgContract.IView> implements ChatBgContract.IPresenter {

    @Override
    public void loadBackground(String filePath) {
        // The remote key is Constants.BACKGROUND_IMAGE_DIR followed by a name generated from the
        // local path; the same name is handed to showBgChanged along with the URL.
        String tag = FileNameUtil.generateImageFileName(filePath);
        QiniuUploader.getInstance().uploadFile(filePath,
                Constants.BACKGROUND_IMAGE_DIR + tag, new QiniuUploader.ResultCallback() {
                    @Override
                    public void succeed(String url) {
                        if (isViewAttached()) {
                            getView().showBgChanged(url, tag);
                        }
                    }

                    @Override
                    public void fail(String info) {
                        // On upload failure the user gets a fixed offline warning and the view's
                        // loading state is cleared; nothing is retried.
                        ToastUtils.showWarningToast("未联网状态，无法同步聊天背景，请检查网络环境后再试");
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    @Override
    public void setBackground(final UStar uStar) {
        // Every star field is sent as a string; numeric fields go through String.valueOf, so an
        // autokid of 3 is sent as "3".
        Map<String, String> params = new HashMap<>();
        params.put("autokid", String.valueOf(uStar.getAutokid()));
        params.put("role_id", String.valueOf(uStar.getRole_id()));
        params.put("headimg", uStar.getHeadImg());
        params.put("star_nick", uStar.getStar_nick());
        params.put("self_nick", uStar.getSelf_nick());
        params.put("on_line", String.valueOf(uStar.getOn_line()));
        params.put("is_friend", String.valueOf(uStar.getIs_friend()));
        params.put("bg_img", uStar.getBg_img());
        RetrofitManager.getInstance().getAuthApi().updateUserStars(params)
                .compose(RxSchedulers.ioToMain())
                .doOnNext(new Consumer<HttpResult<DataResult>>() {
                    @Override
                    public void accept(HttpResult<DataResult> dataResultHttpResult) throws Exception {
                        // The star is stored locally and the returned chat logs inserted only when
                        // both the HTTP envelope and the inner DataResult report success.
                        if (dataResultHttpResult.success && dataResultHttpResult.data != null) {
                            if (dataResultHttpResult.data.isSuccess()) {
                                HelperRegistry.getUStarRepository().insertStar(uStar);
                                // The chat-log insert is subscribed with no observer, so it runs
                                // on its own and its result or error is not reported by this
                                // chain.
                                HelperRegistry.getChatLogHelper().insertChatLogsAsync(dataResultHttpResult.data
                                        .getLists()).compose(RxSchedulers.ioToMain()).subscribe();

                            }

                        }
                    }
                })
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            // Transport errors and a server-side refusal both reach the view
                            // through showUploadedUrl with the message text.
                            getView().showUploadedUrl(errorMessage);
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        // A null payload ends silently with no view call.
                        if (dataResult == null) {
                            return;
                        }
                        if (dataResult.isSuccess()) {
                            if (isViewAttached()) {
                                getView().showBindResult(uStar, dataResult);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showUploadedUrl(dataResult.getMessage());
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

    @Override
    public void loadBackgrounds() {
        RetrofitManager.getInstance().getAuthApi().getChatBackgrounds()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<List<ChatBg>>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            //网络有问题使用缓存
                            String json = SpUtils.getByName("global").
                                    getString("chat_bg" + CurrentUser.getUserId());
                            JsonUtils.parseArrayList(json, ChatBg.class);
                            // Shows the list cached by the last successful load for this user; the
                            // cache itself is left untouched on this path.
                            getView().showBackgrounds(JsonUtils.parseArrayList(json, ChatBg.class));
                        }
                    }

                    @Override
                    protected void onSuccess(List<ChatBg> result) {
                        if (isViewAttached()) {
                            //区分已下载的背景
                            if (result != null && result.size() > 4) {
                                // With more than four entries the loop marks entries up to index 4
                                // and then breaks, so the first five are marked: for seven
                                // entries, indices 0 to 4 are downloaded and 5 and 6 are not. With
                                // four or fewer, the else branch marks every entry.
                                for (int index = 0; index < result.size(); index++) {
                                    result.get(index).setDownloaded();
                                    // The check follows setDownloaded, so index 4 itself is marked
                                    // before the loop stops.
                                    if (index >= 4) {
                                        break;
                                    }
                                }
                            } else if (result != null) {
                                for (ChatBg bg : result) {
                                    bg.setDownloaded();
                                }
                            }
                            String json = SpUtils.getByName("global").
                                    getString("chat_bg" + CurrentUser.getUserId());
                            // Cached entries replace fresh ones that compare equal under
                            // ChatBg.equals, so the stored copy wins over the server's; cached
                            // entries with no match in the fresh list are dropped.
                            List<ChatBg> chatBgs = JsonUtils.parseArrayList(json, ChatBg.class);
                            if (result != null && chatBgs != null) {
                                for (ChatBg bg : chatBgs) {
                                    int index = result.indexOf(bg);
                                    if (index != -1) {
                                        result.set(index, bg);
                                    }
                                }
                            }
                            // After display, the merged list becomes the new cache, so the next
                            // offline load shows this list; the cache is only written while a view
                            // is attached.
                            getView().showBackgrounds(result);
                            //缓存背景列表
                            SpUtils.getByName("global").
                                    putString("chat_bg" + CurrentUser.getUserId(),
                                            JsonUtils.toJson(result));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public void uploadBackground(final String path, String imageName, String qiniuToken,
                                 final int uploadType) {
        // Registers an already uploaded image with the server using its path, name and upload
        // token.
        RetrofitManager.getInstance().getAuthApi().addChatBackground(path, imageName, qiniuToken)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<StringHolder>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            getView().showToast(errorMessage);
                        }
                        LogUtils.logDebug("ChatBgPresenter", "uploadToQnServer error:" + errorMessage);
                    }

                    @Override
                    protected void onSuccess(StringHolder result) {
                        // On success the path becomes the user's chat background locally, a
                        // TitleEvent carrying it is posted on the event bus, and the view's
                        // showBgError is called with uploadType and path.
                        CurrentUser.updateChatBackground(path, false);
                        EventBusHelper.postEvent(new TitleEvent(path));
                        if (isViewAttached()) {
                            getView().showBgError(uploadType, path);
                        }
                        LogUtils.logDebug("ChatBgPresenter", "uploadToQnServer success");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void updateTheaterBg(final String bg, final TheaterEntity entity) {
        HashMap<String, String> hashMap = new HashMap<>(1);
        // An empty or null bg is sent as a single space, so the request always carries a non-empty
        // bg_img; the local entity still receives the original bg.
        if (TextUtils.isEmpty(bg)) {
            hashMap.put("bg_img", " ");
        } else {
            hashMap.put("bg_img", bg);
        }
        RetrofitManager.getInstance().getAuthApi().updateTheaterSetting(hashMap, entity.getTheater_id())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<HttpResult<DataResult>>() {
                    @Override
                    public void accept(HttpResult<DataResult> result) throws Exception {
                        if (result.success) {
                            entity.setBg_img(bg);
                            HelperRegistry.getTheaterStore().saveTheater(entity);
                        }
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showWarningToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(DataResult result) {
                        if (isViewAttached()) {
                            // A successful theater update ends with showEmptyView; failures only
                            // show a warning toast.
                            getView().showEmptyView();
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
