/*
 * Routes taps on chat list rows to the matching action, such as resending, photo and link viewing,
 * voice and word playback, likes, red packets, gifts, group invites and reply dialogs. onItemClick
 * is the entry point: it debounces taps, stores the current item list and adapter in fields, then
 * handleItemClick switches on the tapped view's id. Most work is handed to a lifecycle-bound
 * ControllerManager, a SmallNoteHelper, or the IChatActionListener callback, which performs likes,
 * replies, syncing and red packet updates. The helpers that read the items and adapter fields are
 * reached only through onItemClick, which sets those fields first. The input dialog and the QN
 * choice dialog are cached in fields and reused across taps.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.ReplyInviteTheaterGroup;
import com.ralteto.mobile.hhjz.bean.ReplyMemorizeWordCheckIn;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.PictureRequestStateEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.SendEmoticonEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.SkipQnReplyEvent;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.ChatIconHelper;
import com.ralteto.mobile.hhjz.ui.common.PlayVideoActivity;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactChatAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordRelationInfo;
import com.ralteto.mobile.hhjz.ui.contact.widget.ChatReplyDialog;
import com.ralteto.mobile.hhjz.ui.contact.widget.QuickEmoticonInputView;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyInfoActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RedPacketActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.ui.record.dialog.BaseInputDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.CustomReplyDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftAnimDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftReceiveDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup;
import com.ralteto.mobile.hhjz.ui.record.dialog.QuickEmoticonsReplyDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.QnReplyDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.RedPacketDialog;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 描述 聊天列表 点击 事件处理
 */
public class ChatListPresenter {
    /**
     * Time of the last tap, even an ignored one, used by the one second debounce in onItemClick;
     * starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0L;

    /**
     * Receives every action this class does not perform itself: likes, replies, QN choices,
     * syncing, red packet updates and the various info popups.
     */
    private IChatActionListener callback;

    /**
     * Created in the constructor and registered as an observer of the activity's lifecycle, so it
     * follows that activity's lifecycle events.
     */
    private ControllerManager controllerManager;
    /**
     * Reassigned on every handled tap in onItemClick; stays null until the first tap.
     */
    private ContactChatAdapter adapter;
    /**
     * List of rows as passed to the last handled tap; red packet updates, resending and QN batch
     * lookup all search this list.
     */
    private List<MultiItem> items;
    private Context context;
    private CustomReplyDialog emoticonDialog;
    /**
     * Built by showQuickInput and reused while the same ChatLog instance is tapped again.
     */
    private BaseInputDialog inputDialog; // 输入气泡
    /**
     * ChatLog instance the cached inputDialog was built for, compared by reference, not equals.
     */
    private ChatLog inputChatLog;
    /**
     * Created on the first QN request and reused afterwards; only its skip visibility and listener
     * change per call.
     */
    private QnReplyDialog qnReplyDialog; // 选择QN选项
    /**
     * When true at dialog build time, showQuickInput builds a ChatReplyDialog instead of a
     * QuickEmoticonsReplyDialog.
     */
    private boolean inputSuppressed = false;

    private SmallNoteHelper smallNoteHelper;

    /**
     * Takes a BaseActivity so its lifecycle can drive controllerManager; the invite-card branch
     * relies on this when it casts context to Activity.
     */
    public ChatListPresenter(@NotNull BaseActivity context, IChatActionListener callback) {
        this.context = context;
        this.callback = callback;
        controllerManager = new ControllerManager(context);
        context.getLifecycle().addObserver(controllerManager);
        smallNoteHelper = new SmallNoteHelper(context, callback);
    }

    public void onStop() {

    }

    /**
     * Loads every chat log sharing the tapped log's user star autokid; the photo viewer opens this
     * list at the tapped log's indexOf, which is -1 if the log is not in the result.
     */
    private List<ChatLog> queryStarChatLogs(ChatLog chatLog){
        return HelperRegistry.getChatLogHelper().getChatLogsByAutokid(chatLog.getUser_star_autokid());
    }

    /**
     * Parses the check-in JSON from the log value and looks up the friend star, returning silently
     * if either is null; it then combines the star's head image and nick with the current user's
     * nick, the together days and the learn count.
     */
    private void showMemorizeWordInfo(ChatLog item){
        if (item == null) return;
        ReplyMemorizeWordCheckIn replyCheckIn = JsonUtils.fromJson(item.getValue(),
            ReplyMemorizeWordCheckIn.class);
        if (null == replyCheckIn) return;
        UStar uStar = HelperRegistry.getUStarRepository().findFriendStar(item.getUser_star_autokid(),
            CurrentUser.getUserId());
        if (uStar == null) return;
        MemorizeWordRelationInfo memorizeWordRelationInfo =
                new MemorizeWordRelationInfo(uStar.getHeadImg(), uStar.getStar_nick(),
                        CurrentUser.getCurrentUser().getNick(), replyCheckIn.getTogetherDays(), replyCheckIn.getLearnNum());
        callback.showMemorizeInfo(memorizeWordRelationInfo);
    }

    /**
     * Each view id assumes a row type and casts item to ChatLog, Record or RecordMulti
     * accordingly; ids not listed fall through and do nothing.
     */
    private void handleItemClick(RecyclerView recyclerView, ContactChatAdapter adapter, View view, int position, MultiItem item
                                 , List<MultiItem> items) {
        switch (view.getId()) {
            // Both failure icons resend every unsynced record in the list, not just the tapped
            // row.
            case R.id.img_loading_fail_additional:
            case R.id.img_loading_fail:// 重新发送消息(fail)
                resendFailedMessages();
                break;
            case R.id.img_reply: // 回复 的图片
            case R.id.reply_image_view:
            case R.id.tv_image_title:

                StatisticsHelper.trackEvent(35);

                ChatLog chatLog = (ChatLog) item;
                // Link logs open through the controller; any other image reply opens the gallery
                // of all logs for the same star.
                if (chatLog.isLink()) {
                    controllerManager.openLink(chatLog);
                } else {
                    List<ChatLog> ilogs = queryStarChatLogs(chatLog);
                    controllerManager.showPhotos(ilogs, ilogs.indexOf(chatLog),true);
                }
                break;
            // Text reply taps only record a statistics event.
            case R.id.reply_text_view: // 回复 的文字
            case R.id.reply_text_link_view:
                StatisticsHelper.trackEvent(125);
                break;
            case R.id.reply_article_view: // 文章cell 点击
                StatisticsHelper.trackEvent(125);
                controllerManager.openLink((ChatLog) item);
                break;


            case R.id.img_gift:
                showGiftImage(recyclerView, position, (ChatLog) item);
                break;

            case R.id.iv_word_voice:
                // The row's voice icon and a fresh phonetic animation are passed to playWord,
                // which animates that icon.
                ImageView wordVoiceView = (ImageView) this.adapter.getViewByPosition(recyclerView, position,
                        R.id.iv_word_voice);
                AnimationDrawable wordDrawable =
                        (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_word_phonetic);
                controllerManager.playWord(wordVoiceView, wordDrawable, (ChatLog) item);
                break;
            case R.id.reply_voice_view: // 回复 的语音
                StatisticsHelper.trackEvent(125);

                // Looks up img_voice inside the row rather than the tapped reply_voice_view, so
                // the animation runs on the icon within the bubble.
                ImageView voiceView = (ImageView) this.adapter.getViewByPosition(recyclerView, position,
                        R.id.img_voice);
                AnimationDrawable drawable =
                        (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_anim);
                controllerManager.playVoice(voiceView, drawable, (ChatLog) item);
                break;
            case R.id.reply_video_view: // 回复的视频
                // The whole ChatLog goes into the intent under "chatlog_video" for the video
                // player to read.
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("chatlog_video", (ChatLog) item);
                context.startActivity(intent);
                break;
            case R.id.img_user_avatar_record: // 用户头像
                /**
                 * 点击了用户头像
                 */
                StatisticsHelper.trackEvent(32);

                MyInfoActivity.start(context);
                break;

            case R.id.tv_record_text:
                StatisticsHelper.trackEvent(37);

                BillDetailActivity.launch(context, (Record) item);
                break;
            case R.id.img_remarks:
                StatisticsHelper.trackEvent(35);

                controllerManager.showRecordPhoto((RecordMulti) item);
                break;
            // Hides the tapped heart and asks the callback to cancel the like, passing the row's
            // plus-heart view and a one-element likeStates list holding true.
            case R.id.img_heart: {
                /**
                 * 点击心形按钮
                 */
                view.setVisibility(View.GONE);
                ChatLog mhItem = (ChatLog) item;
                final ImageView heartPlus =
                        (ImageView) this.adapter.getViewByPosition(recyclerView, position, R.id.img_heart_plus);

                List<Boolean> likeStates = new ArrayList<>();
                likeStates.add(true);
                callback.likeChatLog("cancelLike", mhItem, heartPlus, likeStates);
                break;
            }
            case R.id.img_heart_plus:
                /**
                 * 点击心形按钮
                 */
                if (item == null) return;
                // The plus-heart tap either toggles the like directly or runs the animated like;
                // see onHeartClick.
                ChatLog mItem = (ChatLog) item;
                onHeartClick(adapter, recyclerView, position, mItem);
                break;
            case R.id.red_packet_view:
                openRedPacket((ChatLog) item);
                break;
            // Already-picked notes are ignored; otherwise the note is claimed by star autokid and
            // item UUID.
            case R.id.reply_small_note: { // 点击的随手记
                if (item == null) return;
                ChatLog chatLogNote = (ChatLog) item;
                if (chatLogNote.isSmallNotePicked()) return;

                smallNoteHelper.receiveSmallNote(chatLogNote.getUser_star_autokid(), item.getUUID());
                break;
            }
            case R.id.rl_invite_theater_group: { // 点击了邀请进入群聊的卡片
                // A card whose JSON cannot be parsed shows a toast and stops. A non-empty link
                // wins over the theater id; without one, users not yet in the group see the join
                // preview and members go straight to the group chat.
                ReplyInviteTheaterGroup data = JsonUtils.fromJson(((ChatLog) item).value, ReplyInviteTheaterGroup.class);
                if (data == null) {
                    ToastUtils.showToast("\u7fa4\u804a\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    return;
                }
                if (!TextUtils.isEmpty(data.link)) {
                    IntentHelper.handleScheme(context, data.link);
                } else {
                    if (!HelperRegistry.getTheaterStore().hasJoinedTheater(data.theater_id)) {
                        // 未在群聊 - 跳转群聊落地页
                        TheaterJoinPreviewActivity.Companion.routeActivity((Activity) context,data.theater_id);
                        return;
                    }
                    // 已经在群聊 - 跳转群聊界面
                    TheaterGroupChatActivity.Companion.routeActivityWithTheaterId((Activity) context, data.theater_id);
                }
                break;
            }
            case R.id.msg_user_avatar: {
                StatisticsHelper.trackEvent(225);
                callback.openContactChatHistoryPage((ChatLog) item);
                break;
            }
            case R.id.tv_word: {
                StatisticsHelper.trackEvent(251); // 点击背词回复
                showMemorizeWordInfo((ChatLog) item);
                break;
            }
            case R.id.msg_content_view: {
                StatisticsHelper.trackEvent(38);
                // Logged-out users are sent to login before any reply dialog can open.
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(context);
                    return;
                }

                // Unanswered QN options, on this log or on its batch head, take priority over free
                // input; the QN dialog opens here without its skip button.
                if (needsQnReply((ChatLog) item,items)) {
                    showQnReplyDialog((ChatLog) item, false);
                } else {
                    // Logs whose theater id is anything but "0" record an extra event before the
                    // quick input opens.
                    if (!TextUtils.equals("0", ((ChatLog) item).getTheater_id())){
                        StatisticsHelper.trackEvent(264);
                    }
                    showQuickInput((ChatLog) item);
                }
                break;
            }
        }
    }

    /**
     * Does nothing unless the value parses as a ReplyGift and the row's gift view is found; the
     * view is handed to the callback, which shows the gift.
     */
    private void showGiftImage(RecyclerView recyclerView, int position, ChatLog item) {
        ReplyGift itemData = JsonUtils.fromJson(item.getValue(), ReplyGift.class);
        if (itemData == null) return;
        ImageView giftView = (ImageView) this.adapter.getViewByPosition(recyclerView, position, R.id.img_gift);
        if (giftView == null) return;
        callback.showSignGift(item, giftView);
    }

    /**
     * Passes data.isReceived() through as the opened flag; both branches differ only in that flag.
     */
    private void onRedPacketOpened(ChatLog item, RedPacketOpen data) {
        if (data.isReceived()) {
            updateRedPacketState(item, data, true);
        } else {
            updateRedPacketState(item, data, false);
        }
    }

    /**
     * The action depends on this log's own isLike flag: "cancelLike" when it is liked, "like"
     * otherwise.
     */
    private void toggleLike(ChatLog chatLog,  ImageView heartPlus, List<Boolean> likeStates) {
        String action = chatLog.isLike() ? "cancelLike" : "like";
        callback.likeChatLog(action, chatLog, heartPlus, likeStates);
    }

    // 描述 点击了心形回复
    private void onHeartClick(ContactChatAdapter adapter, RecyclerView recyclerView, int position, ChatLog mItem) {
        // Reloads the stored copy by user id and chat uuid; without one the tap is dropped.
        ChatLog chatLog = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(mItem.user_id, mItem.getChat_uuid());
        if (chatLog == null) return;
        ImageView heartPlus =
                (ImageView) this.adapter.getViewByPosition(recyclerView, position, R.id.img_heart_plus);
        // Already liked per the helper: the static heart icon is set without animation and
        // toggleLike sends the request from the stored copy's isLike. Otherwise the animated path
        // runs on chatLog.clone() rather than on the stored instance.
        if (HelperRegistry.getChatLogHelper().hasLikedChatLog(mItem)) {
            // 不显示动画
            new ChatIconHelper().setHeartIcon(heartPlus, chatLog.isAside(), adapter.isDarkMode());

            List<Boolean> likeStates = new ArrayList<>();
            likeStates.add(true);
            toggleLike(chatLog, heartPlus, likeStates);
            if (callback != null) {
                callback.showFirstVoteTip(chatLog);
            }
        } else {
            likeWithAnimation( chatLog.clone(), heartPlus, position);
        }
    }

    /**
     * Finds the row by items.indexOf, so it relies on ChatLog equality; a log no longer in the
     * list is skipped.
     */
    private void updateRedPacketState(ChatLog chatLog, RedPacketOpen data, boolean opened) {
        int index = items.indexOf(chatLog);
        if (index == -1) return;
        ChatLog listItem = (ChatLog) items.get(index);
        // Rewrites only isReceive inside the list item's JSON value, then the callback receives
        // the updated item and the row is redrawn.
        RedPacket.Packet itemData = JsonUtils.fromJson(listItem.value, RedPacket.Packet.class);
        itemData.isReceive = opened;
        listItem.value = JsonUtils.toJson(itemData);
        callback.updateRedPacket(listItem, data);
        this.adapter.notifyItemChanged(index);
    }

    /**
     * Only RecordMulti rows are checked; each unsynced one is set to sync state 2 and its row
     * refreshed before a single sync request covers them all.
     */
    private void resendFailedMessages() {
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            MultiItem item = items.get(i);
            if (item instanceof RecordMulti) {
                RecordMulti multi = ((RecordMulti) item);
                if (multi.isUnSync()) {
                    multi.setSync(2);
                    adapter.notifyItemUpdate(i);
                }
            }
        }
        callback.syncRecordOrInteraction();
    }

    private GiftReceiveDialog giftDialog;
    private GiftAnimDialog giftAnimDialog;
    private Handler handler;
    private Runnable pendingTask;

    /**
     * Each gift dialog is dismissed and its reference cleared only if it is currently showing; a
     * pending handler task is removed whenever both the handler and the task exist.
     */
    public void dismissDialogs() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
            giftDialog = null;
        }

        if (handler != null) {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
        }
        if (giftAnimDialog != null && giftAnimDialog.isShowing()) {
            giftAnimDialog.dismiss();
            giftAnimDialog = null;
        }
    }

    private int clickCount;

    /**
     * Sends the like request first, with an empty likeStates list, then starts the animation.
     */
    private void likeWithAnimation( ChatLog mhItem, ImageView heartPlus, final int position) {
        // 若还未点过赞 则先点赞
        List<Boolean> likeStates = new ArrayList<>();
        toggleLike(mhItem, heartPlus, likeStates);

        // With no heart view to animate, only the first-vote tip is shown.
        if (heartPlus == null) {
            if (callback != null) {
                callback.showFirstVoteTip(mhItem);
            }
            return;
        }
        // The heart stays hidden while the popup plays and is restored in onFinished.
        heartPlus.setVisibility(View.INVISIBLE);

        HeartLikePopup popup = new HeartLikePopup(context, heartPlus);
        popup.setListener(new HeartLikePopup.LikeResultListener() {
            @Override
            public void onFinished(boolean significant) {
                heartPlus.setVisibility(View.VISIBLE);
                heartPlus.setImageResource(R.drawable.heart_selected_icon);

                // Uses the adapter field, and refreshes the row only when the popup reports a
                // significant result; the selected icon and the tip are applied either way.
                if (adapter != null && significant) {
                    adapter.notifyItemUpdate(position);
                }

                if (callback != null) {
                    callback.showFirstVoteTip(mhItem);
                }
            }
        });
        popup.show(heartPlus.getRootView());
    }

    /**
     * Returns true when options exist but none has been clicked yet, either on this log or on its
     * batch head.
     */
    private boolean needsQnReply(ChatLog chatLog,List<MultiItem> items) {
        if (chatLog.hasQnReplyV2() && !chatLog.hasQnReplyClickV2()) { // 有选项，未点过，需要显示选择弹窗
            return true;
        }

        // 同一批次中非分段的那条回复
        ChatLog findFirst = null;
        // The batch head is the first ChatLog in the list with the same batch id and a
        // reply_plus_id of 0. For example, tapping segment 2 of batch "b" returns true when the
        // head of "b" has unclicked options.
        for (MultiItem item : items) {
            if (!item.isChatLogType()) {
                continue;
            }
            ChatLog gItem = (ChatLog) item;
            if (gItem.getBatch_id().equals(chatLog.getBatch_id()) && gItem.getReply_plus_id() == 0) {
                findFirst = gItem;
                break;
            }
        }

        if (findFirst != null) {
            if (findFirst.hasQnReplyV2() && !findFirst.hasQnReplyClickV2()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A packet already received opens the detail activity; an unreceived one shows the opening
     * dialog, whose result feeds onRedPacketOpened.
     */
    private void openRedPacket(ChatLog item) {
        if (item == null) return;
        RedPacket.Packet replyRed = JsonUtils.fromJson(item.value, RedPacket.Packet.class);
        if (replyRed == null) return;
        if (replyRed.isReceive) { // 已领取
            Intent intent = new Intent(context, RedPacketActivity.class);
            intent.putExtra(RedPacketActivity.EXTRA_CHAT_LOG, item);
            context.startActivity(intent);
        } else { // 未领取
            RedPacketDialog dialog = new RedPacketDialog(context);
            dialog.setChatLog(item);
            dialog.setListener((chatLog, data) -> {
                onRedPacketOpened(chatLog, data);
            });
            dialog.show();
        }
    }

    public void onItemClick(final List<MultiItem> items, final RecyclerView recyclerView, final ContactChatAdapter adapter, final View view, final int position) {

        // Taps within 1000 ms of the previous tap are ignored and still reset the timer, so steady
        // rapid tapping is ignored until a one second pause. For example, taps at 5000, 5500, 6200
        // and 7300 handle only 5000 and 7300.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) <= 1000) {
            // 超过1秒才响应点击
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;

        // Fields are stored before the bounds check, so even an out-of-range tap updates them.
        this.items = items;
        this.adapter = adapter;
        if (position >= items.size()) return;
        MultiItem item = items.get(position);
        handleItemClick(recyclerView, adapter, view, position, item,items);
    }



    /**
     * Forwards the content as the image path only while the input dialog is showing; otherwise it
     * is dropped.
     */
    public void updateInputDraft(String content) {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.setImagePath(content);
        }
    }

    /**
     * Takes effect only the next time showQuickInput builds a dialog.
     */
    public void setInputSuppressed(boolean suppressed) {
        inputSuppressed = suppressed;
    }

    private void showQuickInput(ChatLog chatLog) {
        // The input dialog is built once per chat log and reused for it. inputSuppressed is read
        // only at that build, so a later setInputSuppressed call does not change which dialog
        // type is used for the same chat log.
        if (inputDialog == null || inputChatLog != chatLog) {
            inputChatLog = chatLog;
            if (!inputSuppressed) {

                // In the emoticon dialog, a send with an emoticon goes out as events carrying the
                // dialog's image path and then resets the picture request state. A plain send goes
                // to the callback. The dialog is dismissed in both cases.
                inputDialog = new QuickEmoticonsReplyDialog(context, chatLog, new QuickEmoticonInputView.InteractionListener() {
                    @Override
                    public void takePicture() {
                        callback.takePicture();
                    }

                    @Override
                    public void sendInteraction(@NotNull String inputText, Emoticons emoticons, PowerLeft powerLeft) {
                        /**
                         * 输入气泡回复 点击发送ID=39
                         */
                        StatisticsHelper.trackEvent(39);

                        if (emoticons != null) {
                            EventBusHelper.postEvent(
                                    new SendEmoticonEvent(emoticons, inputText, inputDialog.getImagePath(), powerLeft,false));
                            EventBusHelper.postEvent(new PictureRequestStateEvent(false));
                        } else {
                            callback.addChatLogReplay(chatLog.getChat_uuid(), chatLog.getReply_content_id(), chatLog.getTarget_type(),
                                    inputText, inputDialog.getImagePath(), chatLog.getUser_star_autokid());
                        }
                        inputDialog.dismiss();
                    }

                    @Override
                    public boolean checkStarValid() {
                        return true;
                    }
                }, null);
            } else {
                // The plain dialog sends through the callback with its own image path; unlike the
                // emoticon dialog, onSend here does not call dismiss.
                ChatReplyDialog dialog = new ChatReplyDialog(context);
                dialog.setChatLog(chatLog);
                dialog.setListener(new ChatReplyDialog.ReplyListener() {
                    @Override
                    public void takePicture() {
                        callback.takePicture();
                    }

                    @Override
                    public void onSend(String replyText) {
                        /**
                         * 常规输入回复 点击发送ID=39
                         */
                        StatisticsHelper.trackEvent(39);
                        callback.addChatLogReplay(chatLog.getChat_uuid(), chatLog.getReply_content_id(),
                                chatLog.getTarget_type(), replyText, dialog.getImagePath(),
                            chatLog.getUser_star_autokid());
                    }
                });
                inputDialog = dialog;
            }
        }
        // Runs on every call, whether the dialog was just built or reused.
        inputDialog.show();
    }

    public void showQnReplyDialog(ChatLog chatLog, boolean isSkipVisible) {
        // Works from the stored copy so that next_choose reflects saved state; returns if no
        // stored copy exists.
        ChatLog storedLog = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(chatLog.user_id, chatLog.getChat_uuid());
        if (storedLog == null) return;
        if (this.qnReplyDialog == null) {
            this.qnReplyDialog = new QnReplyDialog(context, isSkipVisible);
        }
        // The constructor argument applies only on first creation, so skip visibility is reset
        // here on every call.
        qnReplyDialog.setSkipVisible(isSkipVisible);
        // The theater flag is true for any theater id other than "0".
        qnReplyDialog.show(storedLog.getNext_choose(), !TextUtils.equals("0", chatLog.getTheater_id()),
            chatLog.getReply_content_id());
        // The listener is replaced on each call so that choices apply to the latest storedLog.
        qnReplyDialog.setListener(new QnReplyDialog.QnReplyListener() {
            @Override
            public void onReplyClicked(QnReply.SubReply subReply) {

                /**
                 * QN回复点击ID=239
                 */
                StatisticsHelper.trackEvent(239);

                // The choice is applied to storedLog, not to the tapped instance.
                qnReplyDialog.dismiss();
                // 处理用户的选择
                if (callback != null) {
                    callback.addChatLogQnReply(storedLog, subReply);
                }
            }

            @Override
            public void onFooterClicked() {
                qnReplyDialog.dismiss();
                if (!TextUtils.equals("0", chatLog.getTheater_id())){
                    StatisticsHelper.trackEvent(265);
                }
                // The footer falls back to free input for the tapped chat log.
                showQuickInput(chatLog);
            }

            @Override
            public void onSkipClicked() {
                // Posts a skip event tagged as coming from the contact page; the dialog is not
                // dismissed here.
                EventBusHelper.postEvent(new SkipQnReplyEvent(new EnterType(EnterType.PAGE_FROM_CONTACT)));
            }
        });
        qnReplyDialog.show();
    }

    /**
     * Stops any activity running in controllerManager; safe to call before construction completes,
     * thanks to the null check.
     */
    public void stopControllers() {
        if (controllerManager != null) {
            controllerManager.stopAll();
        }
    }
}
