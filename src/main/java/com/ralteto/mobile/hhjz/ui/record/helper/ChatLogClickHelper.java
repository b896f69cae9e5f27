/*
 * Turns taps on rows of a record and chat list into actions: opening profiles, photo viewers,
 * video and voice playback, red packets, gifts, likes, reply dialogs and theater group invites.
 * onItemClick is the entry point. It debounces taps, stores the list, adapter and RecyclerView in
 * fields that the private helpers read later, and then switches on the tapped view's id. Likes,
 * replies, red packet openings and resyncs go to the fragment's presenter; media and links go to a
 * ControllerManager tied to the fragment's lifecycle. The reply dialog last created is kept so
 * setInputText and getCurrentChatLog can reach it.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.ReplyInviteTheaterGroup;
import com.ralteto.mobile.hhjz.helper.ChatLogHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.PlayVideoActivity;
import com.ralteto.mobile.hhjz.ui.common.ChatIconHelper;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.widget.ChatReplyDialog;
import com.ralteto.mobile.hhjz.ui.contact.widget.QuickEmoticonInputView;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyInfoActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RedPacketActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.ui.record.dialog.BaseInputDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftReceiveDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup;
import com.ralteto.mobile.hhjz.ui.record.dialog.QuickEmoticonsReplyDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.QnReplyDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.RedPacketDialog;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatLogClickHelper {
    private Context context;
    public ControllerManager controllerManager;
    /**
     * Holds the most recently created reply dialog; each showEmoticonInput call replaces it, and
     * it stays set after dismissal.
     */
    private BaseInputDialog inputDialog;
    private RecordListFragment fragment;
    /**
     * Time in milliseconds of the last tap seen, including dropped ones, so a steady stream of
     * taps less than a second apart keeps being ignored.
     */
    private long lastClickTime = 0;
    /**
     * Created lazily on the first questionnaire reply and then reused for later ones.
     */
    private QnReplyDialog subReplyDialog;
    /**
     * items, adapter and recyclerView are null until the first onItemClick, so updateRedPacket,
     * retryUnsynced and toggleHeart only work after a tap has been handled.
     */
    private List<MultiItem> items;
    private RecordAdapter adapter;
    /**
     * When true, replies use the plain ChatReplyDialog; when false, they use the emoticon reply
     * dialog.
     */
    private boolean quickMode;
    private RecyclerView recyclerView;

    /**
     * The fragment should already be attached, since context is read from getActivity() only once,
     * here.
     */
    public ChatLogClickHelper(RecordListFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
        controllerManager = new ControllerManager(context);
        // Registering the controller as an observer lets it follow the fragment's lifecycle
        // without explicit calls from this class.
        fragment.getLifecycle().addObserver(controllerManager);
    }

    //获取图片类型的日志
    private List<ChatLog> getChatLogs() {
        // Taken from ChatLogHelper rather than the current items, so the photo viewer pages
        // through that helper's list; the tapped log's position in it is found later with indexOf.
        return HelperRegistry.getChatLogHelper().getMediaChatLogs(1);
    }

    //根据item列表获取列表中的图片日志
    private List<ChatLog> filterImageLogs(List<MultiItem> items) {
        // Keeps list order and returns an empty list for empty input; only entries that are chat
        // logs and images are kept.
        List<ChatLog> logs = new ArrayList<>();
        for (MultiItem item : items) {
            if (item.isChatLogType()) {
                ChatLog chatLog = (ChatLog) item;
                if (chatLog.isImage()) {
                    logs.add(chatLog);
                }
            }
        }
        return logs;
    }

    private void toggleLike(ChatLog chatLog, ImageView likeIcon, List<Boolean> finished) {
        // The action is picked from the current like state: a liked log sends "cancelLike" and any
        // other sends "like". The icon and finished list go to the presenter so it can coordinate
        // with a popup waiting on the same list.
        String action;
        if (chatLog.isLike()) {
            action = "cancelLike";
        } else {
            action = "like";
        }
        fragment.createPresenter().sendChatAction(action, chatLog, likeIcon, finished);
    }

    private void showStarDetail(UStar avatarUser) {
        fragment.openContactChat(avatarUser);
    }

    private void updateRedPacket(ChatLog packetLog, RedPacketOpen packetOpen, boolean isReceive) {
        // Looks the log up by equality in the stored items; if it is no longer in the list,
        // nothing is sent or redrawn.
        int index = items.indexOf(packetLog);
        if (index == -1) {
            return;
        }
        ChatLog item = (ChatLog) items.get(index);
        // The packet JSON is rewritten with the new received flag before the presenter call, so
        // both the presenter and the redrawn row see the updated value.
        RedPacket.Packet packet = JsonUtils.fromJson(item.value, RedPacket.Packet.class);
        packet.isReceive = isReceive;
        item.value = JsonUtils.toJson(packet);
        fragment.createPresenter().openRedPacket(item, packetOpen);
        adapter.notifyItemChanged(index);
    }

    private void retryUnsynced() {
        // Marks every unsynced record row with sync state 2 and redraws each one, then asks the
        // presenter for a refresh of all of them, not just the row that was tapped.
        int size = items.size();
        for (int index = 0; index < size; index++) {
            MultiItem item = items.get(index);
            if (item instanceof RecordMulti) {
                RecordMulti record = (RecordMulti) item;
                if (record.isUnSync()) {
                    record.setSync(2);
                    adapter.notifyItemUpdate(index);
                }
            }
        }
        fragment.createPresenter().refreshByType(3);
    }

    private void showEmoticonInput(ChatLog chatLog) {
        // Whichever dialog is built is stored in inputDialog before show(), so later setInputText
        // and getCurrentChatLog calls target it.
        if (!quickMode) {
            inputDialog = new QuickEmoticonsReplyDialog(fragment.getActivity(), chatLog, new QuickEmoticonInputView.InteractionListener() {
                @Override
                public boolean checkStarValid() {
                    // Fails with a toast when the repository no longer holds the star that wrote
                    // this log, which blocks the reply.
                    boolean checked = HelperRegistry.getUStarRepository().hasStarForKey(chatLog.getUser_star_autokid());
                    if (!checked) {
                        ToastUtils.showToast("该好友已不在群聊了哦");
                    }
                    return checked;
                }


                @Override
                public void takePicture() {
                    fragment.openAlbum();
                }

                @Override
                public void sendInteraction(@NonNull String content, @Nullable Emoticons emoticon, @Nullable PowerLeft reward) {
                    StatisticsHelper.trackEvent(400);
                    // The image path is read from the dialog at send time, so a picture chosen via
                    // openAlbum and passed in through setInputText is included.
                    fragment.createPresenter().sendChatLog(chatLog, content, inputDialog.getImagePath(), new ArrayList<>(), emoticon, reward);
                    inputDialog.dismiss();
                }
            }, ChatLogClickHelper.this::showStarDetail);
        } else {
            ChatReplyDialog dialog = new ChatReplyDialog(context);
            dialog.setChatLog(chatLog);
            dialog.setListener(new ChatReplyDialog.ReplyListener() {
                @Override
                public void takePicture() {
                    fragment.openAlbum();
                }

                @Override
                public void onSend(String text) {
                    StatisticsHelper.trackEvent(39);
                    // Unlike the emoticon dialog, this branch does not dismiss the dialog after
                    // sending.
                    fragment.createPresenter().sendChatLog(chatLog, text, dialog.getImagePath(), new ArrayList<>(), null, null);
                }
            });
            inputDialog = dialog;
        }
        inputDialog.show();
    }

    private void toggleHeart(ChatLog chatLog, ImageView likeIcon, final int index) {
        // The same list is shared with the presenter and the popup; toggleLike is sent first and
        // the popup then watches this list.
        final ArrayList<Boolean> finished = new ArrayList<>();
        toggleLike(chatLog, likeIcon, finished);
        if (likeIcon == null) {
            // No row view to anchor the popup: no popup waits on this request.
            finished.add(true);
            return;
        }
        // Clears the heart image while the popup animates. On completion the selected heart is
        // set, and the row is refreshed only when the request succeeded and an adapter is present.
        likeIcon.setImageResource(0);
        HeartLikePopup popup = new HeartLikePopup(fragment.getContext(), likeIcon, finished);
        //点赞成功后刷新出新的心icon 刷新一次列表
        popup.setListener(new HeartLikePopup.LikeResultListener() {
            @Override
            public void onFinished(boolean isSuccess) {
                if (likeIcon != null) {
                    likeIcon.setImageResource(R.drawable.heart_selected_icon);
                }

                if (adapter != null && isSuccess) {
                    adapter.notifyItemUpdate(index);
                }
            }
        });
        // The popup is anchored on the icon but shown over the root view of the row's window.
        popup.show(likeIcon.getRootView());//点赞浮层
    }

    private boolean needsQnReply(ChatLog chatLog, List<MultiItem> items) {
        // A log needs the questionnaire reply if it has one that has not been clicked. Otherwise
        // the batch's starting log decides.
        if (chatLog.hasQnReplyV2() && !chatLog.hasQnReplyClickV2()) {
            return true;
        }

        // find first batch chatlog
        ChatLog batchStartChatLog = null;
        // Finds the first chat log in items with the same batch id and reply_plus_id 0. Example:
        // tapping a log of batch "b1" with reply_plus_id 5, where the list holds a "b1" log with
        // reply_plus_id 0 that has an unclicked questionnaire reply, returns true. If no such
        // start log is in the list, the result is false.
        for (MultiItem item : items) {
            if (!item.isChatLogType()) {
                continue;
            }

            ChatLog tempLogs = (ChatLog) item;
            if (!tempLogs.getBatch_id().equals(chatLog.getBatch_id())) {
                continue;
            }

            if (tempLogs.getReply_plus_id() == 0) {
                batchStartChatLog = tempLogs;
                break;
            }
        }

        return batchStartChatLog != null && batchStartChatLog.hasQnReplyV2() && !batchStartChatLog.hasQnReplyClickV2();
    }

    private void showQnReply(ChatLog chatLog) {
        // The batch start comes from ChatLogHelper, not the list; without one the tap does
        // nothing.
        final ChatLog firstLog = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(chatLog);
        if (firstLog == null) return;
        if (subReplyDialog == null)
            subReplyDialog = new QnReplyDialog(context);
        // The second argument is true whenever the log's theater id is anything other than "0".
        subReplyDialog.show(firstLog.getNext_choose(), !TextUtils.equals("0", chatLog.getTheater_id()), chatLog.getReply_content_id());
        subReplyDialog.setListener(new QnReplyDialog.QnReplyListener() {
            @Override
            public void onReplyClicked(QnReply.SubReply subReply) {
                StatisticsHelper.trackEvent(239);
                subReplyDialog.dismiss();
                // The chosen answer is sent against the batch's first log, not the tapped one.
                fragment.createPresenter().replyQnChoice(firstLog, subReply);
            }

            @Override
            public void onSkipClicked() {
            }

            @Override
            public void onFooterClicked() {
                subReplyDialog.dismiss();
                // The footer falls back to free-form reply input for the tapped log.
                showEmoticonInput(chatLog);
            }
        });
        subReplyDialog.show();
    }

    private void handleRedPacket(ChatLog chatLog) {
        if (chatLog == null) return;
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        if (packet == null) return;
        // A packet already received opens the detail page. Otherwise the open dialog is shown, and
        // its result is written back into the list through updateRedPacket.
        if (packet.isReceive) {
            Intent intent = new Intent(context, RedPacketActivity.class);
            intent.putExtra(RedPacketActivity.EXTRA_CHAT_LOG, chatLog);
            context.startActivity(intent);
        } else {
            RedPacketDialog dialog = new RedPacketDialog(context);
            dialog.setChatLog(chatLog);
            dialog.setListener(new RedPacketDialog.OpenListener() {
                @Override
                public void onOpened(ChatLog packetLog, RedPacketOpen redPacketOpen) {
                    if (redPacketOpen.isReceived()) {
                        updateRedPacket(packetLog, redPacketOpen, true);
                    } else {
                        updateRedPacket(packetLog, redPacketOpen, false);
                    }
                }
            });
            dialog.show();
        }
    }

    public ChatLog getCurrentChatLog() {
        // Returns null unless a reply dialog exists and is showing right now.
        return inputDialog != null && inputDialog.isShowing() ? inputDialog.getChatLog() : null;
    }

    public void onItemClick(List<MultiItem> items, RecyclerView recyclerView, RecordAdapter adapter, View view, int position) {
        // Debounce example: a tap at 10000 ms is handled; a tap at 10800 is dropped and moves
        // lastClickTime to 10800; a tap at 11500 is dropped too, because it is only 700 ms later.
        long now = System.currentTimeMillis();
        if (now - lastClickTime <= 1000) {
            lastClickTime = now;
            return;
        }
        lastClickTime = now;
        // The fields are stored before the bounds check, so even a rejected position replaces the
        // list and adapter that the helpers use.
        this.items = items;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        // A position past the end, for example after the list shrank, is ignored.
        if (position >= items.size()) {
            return;
        }
        MultiItem item = items.get(position);
        // Each case casts the item to the type that its view id belongs to, such as ChatLog,
        // RecordMulti or Record.
        switch (view.getId()) {
            case R.id.iv_role_head: {
                UStar star = HelperRegistry.getUStarRepository().findStarForChat((ChatLog) item);
                // If the star behind this log cannot be found, only a warning is logged and
                // nothing opens.
                if (star == null) {
                    LogUtils.logWarn("ChatLogClickHelper", "star is empty.");
                    return;
                }
                StarInfoActivity.startWithStar(context, star, new EnterType(EnterType.PAGE_FROM_CHAT));
                break;
            }
            case R.id.img_user_avatar_record:
                StatisticsHelper.trackEvent(32);
                MyInfoActivity.start(context);
                break;
            case R.id.img_gift: {
                ChatLog chatLog = (ChatLog) item;
                ReplyGift replyGift = JsonUtils.fromJson(chatLog.getValue(), ReplyGift.class);
                if (replyGift == null) return;
                // An expired gift only shows a toast. A received gift opens the receive dialog.
                // Otherwise the log and its on-screen icon go to the fragment, and the tap is
                // dropped if the icon view is not available.
                if (replyGift.isExpire()) {
                    ToastUtils.showToast("快递7天未签收已退回发件人");
                } else {
                    if (replyGift.isReceive) {
                        new GiftReceiveDialog(context, chatLog).show();
                    } else {
                        ImageView giftIcon = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.img_gift);
                        if (giftIcon == null) return;
                        fragment.setPendingGiftLog(chatLog, giftIcon);
                    }
                }
                break;
            }
            case R.id.img_heart: {
                // The tapped heart is hidden at once and an unlike is sent. finished is pre-filled
                // with true because no popup waits on this request.
                view.setVisibility(View.GONE);
                ImageView likeIcon = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.img_heart);
                final ChatLog chatLog = (ChatLog) item;
                final List<Boolean> finished = new ArrayList<>();
                finished.add(true);
                fragment.createPresenter().sendChatAction("cancelLike", chatLog, likeIcon, finished);
                break;
            }
            case R.id.img_remarks:
                StatisticsHelper.trackEvent(35);
                controllerManager.showRecordPhoto((RecordMulti) item);
                break;
            case R.id.img_reply:
            case R.id.reply_image_view:
            case R.id.tv_image_title: {
                StatisticsHelper.trackEvent(35);
                ChatLog imageChatLog = (ChatLog) item;
                if (imageChatLog.isLink()) {
                    controllerManager.openLink(imageChatLog);
                } else {
                    List<ChatLog> logs = getChatLogs();
                    controllerManager.showPhotos(logs, logs.indexOf(imageChatLog), true);
                }
                break;
            }
            case R.id.img_heart_plus: {
                if (item == null) return;
                ChatLogHelper chatLogHelper = HelperRegistry.getChatLogHelper();
                final ChatLog chatLog = (ChatLog) item;
                // The like state is checked on the tapped log, but the action targets the batch's
                // first log.
                ChatLog firstLog = chatLogHelper.getFirstChatLogByBatch(chatLog);
                if (firstLog == null) return;
                final ImageView heartPlusIcon = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.img_heart_plus);
                // Already liked: the heart icon is reset for the aside/dark-mode style and the
                // first log's like is toggled without a popup. Not liked: toggleHeart runs on a
                // clone of the first log and shows the popup.
                if (HelperRegistry.getChatLogHelper().hasLikedChatLog(chatLog)) {
                    new ChatIconHelper().setHeartIcon(heartPlusIcon, firstLog.isAside(), adapter.isDarkMode());
                    final List<Boolean> finished = new ArrayList<>();
                    finished.add(true);
                    toggleLike(firstLog, heartPlusIcon, finished);
                } else {
                    toggleHeart(firstLog.clone(), heartPlusIcon, position);
                }
                break;
            }
            case R.id.img_loading_fail:
            case R.id.img_loading_fail_additional: {
                // Both failure icons retry every unsynced row in the list, not only this one.
                retryUnsynced();
                break;
            }
            case R.id.red_packet_view:
                handleRedPacket((ChatLog) item);
                break;
            case R.id.tv_record_text:
                StatisticsHelper.trackEvent(37);
                BillDetailActivity.launch(context, (Record) item);
                break;
            case R.id.tv_reply_additional_text: {
                StatisticsHelper.trackEvent(38);
                // Replying requires login; otherwise the login page opens and the tap ends here.
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(context);
                    return;
                }
                ChatLog reply = (ChatLog) item;
                // A pending questionnaire reply for the log or its batch takes precedence over
                // free-form input.
                if (needsQnReply(reply, items)) {
                    showQnReply(reply);
                } else {
                    showEmoticonInput(reply);
                }
                break;
            }
            case R.id.reply_video_view: {
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("chatlog_video", (ChatLog) item);
                context.startActivity(intent);
                break;
            }
            case R.id.reply_voice_view: {
                StatisticsHelper.trackEvent(125);
                ImageView imageView = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.img_voice);
                // A fresh animation drawable is loaded on each tap and handed to the controller
                // along with the row's voice icon.
                AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_anim);
                controllerManager.playVoice(imageView, animationDrawable, (ChatLog) item);
                break;
            }
            case R.id.reply_text_view:
            case R.id.reply_text_link_view:
                // Plain and link text reply taps are only counted; no action follows.
                StatisticsHelper.trackEvent(125);
                break;
            case R.id.reply_article_view:
                StatisticsHelper.trackEvent(125);
                controllerManager.openLink((ChatLog) item);
                break;
            case R.id.rl_invite_theater_group: {
                ChatLog chatLog = (ChatLog) item;
                ReplyInviteTheaterGroup replyInviteTheaterGroup = JsonUtils.fromJson(chatLog.value, ReplyInviteTheaterGroup.class);
                // A payload that does not parse shows an error toast.
                if (replyInviteTheaterGroup == null){
                    ToastUtils.showErrorToast("群聊获取失败,请稍后重试");
                    return;
                }

                // A non-empty link wins and is handled as a scheme. Otherwise a theater not yet
                // joined opens the join preview, and a joined one opens its group chat. Both
                // routes need context to be an Activity.
                if (!replyInviteTheaterGroup.link.isEmpty()){
                    IntentHelper.handleScheme(context,replyInviteTheaterGroup.link);
                    return;
                }
                if (!HelperRegistry.getTheaterStore().hasJoinedTheater(replyInviteTheaterGroup.theater_id)){
                    TheaterJoinPreviewActivity.Companion.routeActivity((Activity) context, replyInviteTheaterGroup.theater_id);
                    return;
                }
                TheaterGroupChatActivity.Companion.routeActivityWithTheaterId((Activity) context,replyInviteTheaterGroup.theater_id);
                break;
            }

        }
    }

    public void setInputText(String message) {
        if (inputDialog != null) {
            // Passes the value to the dialog as its image path, which the send callbacks later
            // read through getImagePath. It does nothing before any reply dialog has been created.
            inputDialog.setImagePath(message);
        }
    }

    public void setQuickMode(boolean quickMode) {
        // Only affects reply dialogs created after this call.
        this.quickMode = quickMode;
    }

    public void onDestroy() {
        if (controllerManager != null) {
            // Stops whatever the controller currently has running when the fragment is torn down.
            controllerManager.stopAll();
        }
    }
}
