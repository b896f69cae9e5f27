/*
 * Drives the flows that turn a character (UStar) into a friend or group member, and the flows that
 * join or open theater chats. addStarFromParams checks the network, the params, the stored
 * group-size limits via StarOnlineLimitHelper and role permissions. It then either hands off to
 * addFriendFromRecord, which marks a local star online and friend and syncs it with
 * updateUserStars, or shows a confirmation dialog that leads into one of four avatar or role
 * screens. Theater joining is a chain: joinTheaterAfterCheck asks the server for permission,
 * checkFollowTipAndJoin shows a follow dialog, and joinTheater persists the returned theater data.
 * The class keeps no fields; shared state lives in CurrentUser, the stored limits and the
 * HelperRegistry stores.
 */
package com.ralteto.mobile.hhjz.chooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.event.TheaterHolder;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RedPacketPresenter;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.event.ChatContactRequest;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;
import com.ralteto.mobile.hhjz.ui.login.activity.RegisterSelectAvatarActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.SetRoleInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.activity.AddStarActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.SelectAvatarActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.CheckIsNeedFollowTipWrapper;
import com.ralteto.mobile.hhjz.ui.theater.dialog.JoinTheaterDialog;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：角色转移与聊天助手
 */
public class StarTransferHelper {

    /**
     * 根据参数打开头像选择或角色信息页面。
     */
    private void startAvatarSelection(Activity activity, UStarTransParams params) {
        // Two flags select one of four screens: openLib picks an avatar library screen over a
        // role-info screen, and isFromRegister picks the registration variant of each. Example:
        // openLib false from contacts opens AddStarActivity.
        if (params.getOpenLib()) {
            if (params.getEnterType().isFromRegister()) {
                RegisterSelectAvatarActivity.Companion.startActivity(activity, params);
            } else {
                SelectAvatarActivity.Companion.start(activity, params);
            }
        } else {
            if (params.getEnterType().isFromRegister()) {
                SetRoleInfoActivity.Companion.startActivity(activity, params);
            } else {
                AddStarActivity.Companion.start(activity, params);
            }
        }
    }

    /**
     * 执行加入剧场操作。
     */
    private void joinTheater(BaseActivity activity, String theaterId, String snuid, boolean openGroup) {
        // Persists the joined theater and its related data, then notifies listeners with a
        // TheaterHolder event and, when openGroup is true, opens the group chat.
        RetrofitManager.getInstance().getAuthApi().joinTheater(theaterId, snuid)
                .doOnNext(new Consumer<HttpResult<TheaterWrapper>>() {
                    // Runs in doOnNext ahead of the scheduler transformer, so the theater, stars,
                    // chat logs and chapters are saved before onSuccess sees the result. Red
                    // packets are fetched for the join_theater scene only when the result is
                    // successful and carries data.
                    @Override
                    public void accept(HttpResult<TheaterWrapper> result) throws Exception {
                        if (result.success && result.data != null) {
                            TheaterEntity theater = result.data.theater;
                            HelperRegistry.getTheaterStore().saveTheater(theater);
                            HelperRegistry.getUStarRepository().saveStars(result.data.theater.getStars());
                            HelperRegistry.getChatLogHelper().insertChatLogs(result.data.reply);
                            HelperRegistry.getTheaterChapterStore().saveChapters(result.data.theater.getChapters());
                            new RedPacketPresenter().fetchRedPackets("join_theater");
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterWrapper>() {
                    @Override
                    protected void onFailure(String str) {
                        ToastUtils.showToast(str);
                    }

                    @Override
                    protected void onSuccess(TheaterWrapper wrapper) {
                        if (wrapper == null) {
                            return;
                        }
                        // The star and chapter lists are cleared only after they were saved above.
                        // The TheaterHolder event therefore carries them empty when openGroup is
                        // true and full otherwise.
                        if (openGroup) {
                            wrapper.theater.getStars().clear();
                            wrapper.theater.getChapters().clear();
                            TheaterGroupChatActivity.Companion.routeActivityWithTheaterId(activity, wrapper.theater.getTheater_id());
                        }
                        EventBusHelper.postEvent(new TheaterHolder(wrapper.theater));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 检查关注提示并完成加入。
     */
    private void checkFollowTipAndJoin(BaseActivity activity, String theaterId, String theaterName, String level, String snuid, boolean openGroup) {
        // Fetches follow-tip info for the theater. The join happens only through the dialog's
        // click, so a failure or a null wrapper ends the flow without joining.
        RetrofitManager.getInstance().getAuthApi().getChapterAuthorFollowInfo(theaterId, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CheckIsNeedFollowTipWrapper>() {
                    // Joins in every case; the follow is tracked and reported only when the
                    // dialog's check flag is true, and the join and follow requests run
                    // independently of each other.
                    private void onFollowChoice(BaseActivity activity, String theaterId, String snuid, boolean openGroup, boolean isFollow) {
                        joinTheater(activity, theaterId, snuid, openGroup);
                        if (isFollow) {
                            StatisticsHelper.trackEvent(515);
                            reportFollow(theaterId);
                        }
                    }

                    @Override
                    protected void onSuccess(CheckIsNeedFollowTipWrapper wrapper) {
                        if (wrapper == null) {
                            return;
                        }
                        JoinTheaterDialog dialog = new JoinTheaterDialog();
                        dialog.setData(wrapper.getRecommend_follow(), theaterName, wrapper.getSnuid());
                        dialog.showDialog(activity.getSupportFragmentManager());
                        dialog.setOnDialogClickListener((check) -> onFollowChoice(activity, theaterId, snuid, openGroup, check));
                    }

                    @Override
                    protected void onFailure(String str) {
                    }
                });
    }

    /**
     * 上报关注剧场。
     */
    private void reportFollow(String theaterId) {
        // Both callbacks are empty, so the outcome of the follow report is never shown to the
        // user.
        RetrofitManager.getInstance().getAuthApi().followTheaterAuthor(theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String str) {
                    }

                    @Override
                    protected void onSuccess(Void data) {
                    }
                });
    }

    /**
     * 拉取用户信息并处理结果。
     */
    private void refreshUserInfoOnResult(BaseActivity activity, HttpResult result) throws Exception {
        // The result is not inspected: user info is reloaded after every response emitted by
        // updateUserStars, whatever its success flag.
        loadUserInfo(activity);
    }

    /**
     * 上报搜索结果的标签。
     */
    private void sendRecordAction(String labelId) {
        // Subscribes with no callbacks, so the outcome of the click report is discarded.
        RetrofitManager.getInstance().getAuthApi().clickCHR(labelId).compose(RxSchedulers.applySchedulers()).subscribe();
    }

    /**
     * 检查关注提示后加入剧场。
     */
    private void joinTheaterByLevel(BaseActivity activity, String theaterId, String theaterName, String snuid, int level, boolean openGroup) {
        // Converts level to a string for checkFollowTipAndJoin.
        checkFollowTipAndJoin(activity, theaterId, theaterName, String.valueOf(level), snuid, openGroup);
    }

    /**
     * 获取用户信息的加载逻辑。
     */
    public void loadUserInfo(BaseActivity activity) {
        // Refreshes CurrentUser from the server. A failure is only logged, and a null wrapper
        // leaves the saved user unchanged.
        RetrofitManager.getInstance().getAuthApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {
                    @Override
                    protected void onFailure(String str) {
                        LogUtils.logDebug("getUserInfo", "onFailure:" + str);
                    }

                    @Override
                    protected void onSuccess(UserResultWrapper userResultWrapper) {
                        if (userResultWrapper == null) {
                            return;
                        }
                        CurrentUser.saveUser(userResultWrapper.getUser());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the request with the activity so its lifetime is tied to that
                        // activity.
                        activity.addDisposable(d);
                    }
                });
    }

    /**
     * 校验群成员上限后，提示添加成功并进入角色设置流程；记录页中已是好友的角色直接添加。
     */
    public void addStarFromParams(BaseActivity activity, UStarTransParams params) {
        // Steps run in order and each can stop the flow: connectivity, parameter validity, the
        // group limit for record entries, role permissions, then the record-friend shortcut.
        KeyboardUtils.hideKeyboard(activity);
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showWarning("请检查网络环境");
            return;
        }
        if (params == null || params.getEnterType() == null) {
            ToastUtils.showToast("参数有误，请重新操作");
            return;
        }
        EnterType enterType = params.getEnterType();
        // Only entries from a record chat are checked against the stored limits; a true result
        // means a limit dialog was shown, so the add stops here.
        if (enterType.isFromRecord()) {
            String onlineParam = SpUtils.getDefault().getString("online_param" + CurrentUser.getUserId());
            StarOnlineParam starOnlineParam = JsonUtils.fromJson(onlineParam, StarOnlineParam.class);
            StarOnlineLimitHelper starOnlineLimitHelper = new StarOnlineLimitHelper(activity);
            if (starOnlineLimitHelper.checkOnlineLimitWithParam(starOnlineParam, "提升群规模上限")) {
                return;
            }
        }
        if (params.isRole()) {
            // Role stars need a permission for their source; when it is denied the method returns
            // without any message.
            if (params.getEnterType().isFromRecord() && !params.canAddRoleInChat()) {
                return;
            }
            if (params.getEnterType().isFromContact() && !params.canAddRoleInFriend()) {
                return;
            }
        }
        // A star from a record that is already a contact friend skips the confirmation dialog and
        // is synced directly.
        if (enterType.isFromRecord() && params.isContactFriend()) {
            addFriendFromRecord(activity, params);
            return;
        }
        if (enterType.isFromContact() || enterType.isFromContactSearch()) {
            // Inside a record chat, a contact is swapped for the local friend with the same person
            // key when one exists. openLib is also cleared, so startAvatarSelection opens a
            // role-info screen rather than the avatar library.
            if (params.isInRecordChat()) {
                UStar star = HelperRegistry.getUStarRepository().findStarByPersonKey(params.getStar().getPerson_key(), "const::friend");
                params.setOpenLib(false);
                params.setStar(star != null ? star : params.getStar());
            }
        }

        String name = params.getStar().getStar_name();
        // Names longer than 10 characters are cut. For example, a 12-character name becomes its
        // first 10 characters plus "...", all in quotes.
        if (name != null && name.length() > 10) {
            name = "\"" + name.substring(0, 10) + "...\"";
        } else {
            // This branch also takes a null name, which Java string concatenation renders as the
            // word null inside the quotes.
            name = "\"" + name + "\"";
        }
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        String message;
        // The message and tracked event follow subType: 0 from a record is an accepted group
        // invite, 1 an accepted friend request, and 2 a request the user accepted. Any other
        // value, including 0 from a non-record source, reuses the subType 1 wording.
        if (enterType.isFromRecord() && enterType.subType == 0) {
            StatisticsHelper.trackEvent(213);
            message = name + "接受了你的进群邀请，快去添加备注吧~";
        } else if (enterType.subType == 1) {
            StatisticsHelper.trackEvent(221);
            message = name + "接受了你的好友请求，快去添加备注吧~";
        } else if (enterType.subType == 2) {
            StatisticsHelper.trackEvent(220);
            message = "你同意了" + name + "的好友请求，快去添加备注吧~";
        } else {
            StatisticsHelper.trackEvent(221);
            message = name + "接受了你的好友请求，快去添加备注吧~";
        }
        tipDialog.setMessage(message);
        tipDialog.setNegativeText("", false);
        tipDialog.setPositiveText("好的", true);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String tag) {
                // The avatar or role screen opens only after the user confirms the dialog.
                startAvatarSelection(activity, params);
            }
        });
        tipDialog.show(activity.getSupportFragmentManager(), TipDialog.class.getName());
    }

    /**
     * 为 true 时打开本地好友的聊天页，否则走添加角色流程。
     */
    public void openStarChat(BaseActivity activity, UStarTransParams params, boolean fromRecord) {
        // From a record, the chat opens only for a local friend matching the star's person key;
        // with no match nothing happens.
        if (fromRecord) {
            UStar newStar = params.getStar();
            UStar fromLocal = HelperRegistry.getUStarRepository().findStarByPersonKey(newStar.getPerson_key(), "const::friend");
            if (fromLocal == null) {
                return;
            }
            // The ChatContactRequest event, carrying the local autokid, is posted before the chat
            // activity starts; the local star is then passed as the intent extra.
            EventBusHelper.postEvent(new ChatContactRequest(fromLocal.getAutokid(), 1));
            Intent intent = new Intent(activity, ContactChatActivity.class);
            intent.putExtra("current_chat_contact", fromLocal);
            activity.startActivity(intent);
        } else {
            addStarFromParams(activity, params);
        }
    }

    /**
     * 进入剧场群聊或预览页。
     *
     * @param openGroup 开关状态
     * @param theaterId 剧场ID
     */
    public void openTheaterChat(Activity activity, boolean openGroup, String theaterId) {
        if (openGroup) {
            TheaterGroupChatActivity.Companion.routeActivityWithTheaterId(activity, theaterId);
        } else {
            TheaterJoinPreviewActivity.Companion.routeActivity(activity, theaterId);
        }
    }

    /**
     * 剧场搜索结果点击处理。
     */
    public void onTheaterSearchClick(Context activity, TheaterSearch search) {
        // A null joined flag means nothing happens. The Context must be an Activity for the casts
        // below, and a null theater id becomes an empty string.
        if (search.getJoined() == null) {
            return;
        }
        if (search.getJoined()) {
            TheaterGroupChatActivity.Companion.routeActivityWithTheaterId((Activity) activity, search.getTheater_id() != null ? search.getTheater_id().toString() : "");
        } else {
            // Only results the user has not joined report the label click before opening the
            // preview.
            sendRecordAction(search.getLabel_id());
            TheaterJoinPreviewActivity.Companion.routeActivity((Activity) activity, search.getTheater_id() != null ? search.getTheater_id().toString() : "");
        }
    }

    /**
     * 校验能否加入剧场，通过后继续加入流程。
     */
    public void joinTheaterAfterCheck(BaseActivity activity, String theaterId, String theaterName, String snuid, int level, boolean joinGroup) {
        // Only a successful permission check continues to the follow dialog, and the response body
        // is not used. A failure shows the server message as a toast.
        RetrofitManager.getInstance().getAuthApi().checkTheaterAllowJoin(theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {

                    @Override
                    protected void onFailure(String str) {
                        com.ralteto.mobile.hhjz.library.utils.ToastUtils.show(str, false);
                    }

                    @Override
                    protected void onSuccess(DataResult result) {
                        joinTheaterByLevel(activity, theaterId, theaterName, snuid, level, joinGroup);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 将本地角色设为在线好友并同步到服务端。
     */
    public void addFriendFromRecord(BaseActivity activity, UStarTransParams params) {
        // Repeats the connectivity and record limit checks of addStarFromParams, because this
        // public method can also be called directly.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showWarning("请检查网络环境");
            return;
        }
        if (params.getEnterType().isFromRecord()) {
            StarOnlineParam starOnlineParam = JsonUtils.fromJson(SpUtils.getDefault().getString("online_param" + CurrentUser.getUserId()), StarOnlineParam.class);
            StarOnlineLimitHelper starOnlineLimitHelper = new StarOnlineLimitHelper(activity);
            if (starOnlineLimitHelper.checkOnlineLimitWithParam(starOnlineParam, "提升群规模上限")) {
                return;
            }
        }

        // The star is looked up by key and value first. If that finds nothing, contacts fall back
        // to findStarByCreateKeyOrRole and records to findStarByCreateKey, both by star name.
        // Without a match the method ends silently.
        UStar uStar = HelperRegistry.getUStarRepository().findStarByKeyAndIds(params.getStar().getKey(), params.getStar().getValue(), CurrentUser.getUserId());
        if (uStar == null) {
            if (params.getEnterType().isFromContact()) {
                uStar = HelperRegistry.getUStarRepository().findStarByCreateKeyOrRole(params.getStar().getStar_name(), CurrentUser.getUserId());
            }
            if (params.getEnterType().isFromRecord()) {
                uStar = HelperRegistry.getUStarRepository().findStarByCreateKey(params.getStar().getStar_name(), CurrentUser.getUserId());
            }
            if (uStar == null) {
                return;
            }
        }
        // The local object is marked online and friend before the request, and these values are
        // sent as strings in the map below.
        uStar.setOn_line(1);
        uStar.setIs_friend(1);
        Map<String, String> map = new HashMap<>();
        map.put("autokid", String.valueOf(uStar.getAutokid()));
        map.put("role_id", String.valueOf(uStar.getRole_id()));
        map.put("headimg", uStar.getHeadImg());
        map.put("star_nick", uStar.getStar_nick());
        map.put("self_nick", uStar.getSelf_nick());
        map.put("on_line", String.valueOf(uStar.getOn_line()));
        map.put("is_friend", String.valueOf(uStar.getIs_friend()));
        map.put("bg_img", uStar.getBg_img());
        final UStar finalStar = uStar;
        // The first doOnNext sits before the scheduler transformer and reloads user info on every
        // response. The second sits after it and updates local data only on success.
        RetrofitManager.getInstance().getAuthApi().updateUserStars(map)
                .doOnNext(result -> refreshUserInfoOnResult(activity, result))
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new Consumer<HttpResult<DataResult>>() {
                    @Override
                    public void accept(HttpResult<DataResult> result) throws Exception {
                        // Local state changes only when both the HTTP result and the payload
                        // report success. The chat logs are saved in a separate subscription
                        // whose result is not awaited.
                        if (result.success && result.data != null && result.data.isSuccess()) {
                            User user = CurrentUser.getCurrentUser();
                            user.setChat_group_name(result.data.getChat_group_name());
                            CurrentUser.saveUser(user);
                            // The star is inserted locally with on_line and is_friend already set
                            // to 1, after the user's chat group name from the response has been
                            // saved.
                            HelperRegistry.getUStarRepository().insertStar(finalStar);
                            HelperRegistry.getChatLogHelper().insertChatLogsAsync(result.data.getLists())
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe();
                        }
                    }
                })
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String str) {
                        ToastUtils.showToast(str);
                    }

                    @Override
                    protected void onSuccess(DataResult result) {
                        // Record entries get no toast here. Every success posts a UStarTransEvent
                        // with the response, the params and the synced star, so listeners can
                        // continue the flow.
                        if (!params.getEnterType().isFromRecord()) {
                            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("添加好友成功", true);
                        }
                        EventBusHelper.postEvent(new UStarTransEvent(result, params, finalStar));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The request is tied to the activity the same way as in loadUserInfo.
                        activity.addDisposable(d);
                    }
                });

    }


}
