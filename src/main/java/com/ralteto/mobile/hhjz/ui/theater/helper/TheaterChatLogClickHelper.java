/*
 * Routes taps on child views of theater chat rows to the matching action: red packets, gifts,
 * videos, photo carousels, voice playback, links, group invites and quick-reply choices. A tap
 * enters through onItemChildClick, which throttles it, stores the current item list in a field and
 * hands it to handleItemClick, where the tapped view id picks a per-type handler. The stored list
 * is read again later by the red-packet callback and by the unsynced-record marking to find rows,
 * always shifted by the adapter's header count. Media and photo work goes through a
 * ControllerManager tied to the activity lifecycle, and onDestroy stops it and drops pending
 * gift-animation callbacks.
 */
package com.ralteto.mobile.hhjz.ui.theater.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.ReplyInviteTheaterGroup;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.common.PlayVideoActivity;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.adapter.TheaterChatAdapter;
import com.ralteto.mobile.hhjz.ui.contact.utils.IChatActionListener;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyInfoActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RedPacketActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftAnimDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftReceiveDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.QnReplyDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.RedPacketDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside;
import com.ralteto.mobile.hhjz.utils.SerializeUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 聊天项点击处理器
 * 职责：处理聊天列表中各种类型消息的点击事件
 */
public class TheaterChatLogClickHelper {
    
    private final IChatActionListener listener;
    private final ControllerManager controllerManager;
    private final Context context;
    /**
     * Replaced by each click that passes the throttle; callbacks that run later, such as a red
     * packet being opened, search this list, so they see whatever list the latest accepted click
     * passed in.
     */
    private List<MultiItem> items = new ArrayList<>();
    
    /**
     * Created on the first animated gift tap and reused afterwards; onDestroy removes its pending
     * callbacks.
     */
    private Handler handler;
    private GiftAnimDialog giftDialog;
    /**
     * One dialog is reused across quick-reply taps; each showQnReplyDialog call installs a new
     * listener on it.
     */
    private QnReplyDialog replyDialog;
    /**
     * Time of the last tap seen, whether it was handled or dropped; see the throttle in
     * onItemChildClick.
     */
    private long lastClickTime = 0L;
    
    /**
     * The activity doubles as the context, so the handlers that cast context back to Activity for
     * routing rely on only a BaseActivity being accepted here. Adding controllerManager as a
     * lifecycle observer lets it follow the activity's lifecycle.
     */
    public TheaterChatLogClickHelper(@NonNull BaseActivity activity, IChatActionListener listener) {
        this.context = activity;
        this.listener = listener;
        this.controllerManager = new ControllerManager(activity);
        activity.getLifecycle().addObserver(controllerManager);
    }
    
    /**
     * 过滤出图片类型的日志
     */
    private List<ChatLog> filterImageLogs(List<MultiItem> items) {
        // Keeps list order, so a log's index here is its place in the photo carousel; items that
        // are not chat logs, such as records, are skipped.
        List<ChatLog> list = new ArrayList<>();
        for (MultiItem item : items) {
            if (item.isChatLogType()) {
                ChatLog chatLog = (ChatLog) item;
                if (chatLog.isImage()) {
                    list.add(chatLog);
                }
            }
        }
        return list;
    }
    
    /**
     * 处理列表项点击事件（核心方法）
     */
    private void handleItemClick(RecyclerView recyclerView, 
                                 TheaterChatAdapter adapter,
                                 View clickView,
                                 int position,
                                 MultiItem clickItem,
                                 List<MultiItem> items) {
        if (clickView == null || clickItem == null) {
            return;
        }
        
        // Each branch casts clickItem to the type its view belongs to, so a view id must only
        // appear in rows of that item type.
        switch (clickView.getId()) {
            // 红包
            case R.id.red_packet_view:
                handleRedPacketClick((ChatLog) clickItem, adapter);
                break;
                
            // 翻译按钮
            case R.id.img_translate:
                StatisticsHelper.trackEvent(225); // 点击翻译按钮
                listener.editLog((ChatLog) clickItem);
                break;
                
            // 文章阅读按钮
            case R.id.reply_article_view:
                StatisticsHelper.trackEvent(125); // 点击文章阅读
                controllerManager.openLink((ChatLog) clickItem);
                break;
                
            // 视频播放
            case R.id.reply_video_view:
                // The log's value holds JSON; if it does not parse or its source is not an http
                // url, a toast is shown instead of opening the player.
                ReplyVideo replyVideo = JsonUtils.fromJson(((ChatLog) clickItem).value, ReplyVideo.class);
                if (replyVideo == null || !TextUtil.isHttpUrl(replyVideo.video_src)) {
                    ToastUtils.showToast("该视频不存在");
                    return;
                }
                Intent videoIntent = new Intent(context, PlayVideoActivity.class);
                // The whole log travels as the extra, not just the url.
                videoIntent.putExtra("chatlog_video", clickItem);
                context.startActivity(videoIntent);
                break;
                
            // 图片预览/链接
            case R.id.img_reply:
            case R.id.reply_image_view:
            case R.id.tv_image_title:
                StatisticsHelper.trackEvent(35);
                ChatLog chatLog = (ChatLog) clickItem;
                if (chatLog == null) return;
                
                // Link logs open through the controller and never reach the carousel.
                if (chatLog.isLink()) {
                    controllerManager.openLink(chatLog);
                    return;
                }
                
                // 获取所有图片进行轮播
                List<ChatLog> imgItems = filterImageLogs(items);
                // A log missing from the image list gives -1 and opens nothing.
                int index = imgItems.indexOf(chatLog);
                if (index != -1) {
                    controllerManager.showPhotos(imgItems, index, true);
                }
                break;
                
            // 备注点击
            case R.id.img_remarks:
                StatisticsHelper.trackEvent(35);
                controllerManager.showRecordPhoto((RecordMulti) clickItem);
                break;
                
            // 头像点击
            case R.id.img_user_avatar_record:
                MyInfoActivity.start(context);
                break;
                
            // 语音播放
            case R.id.reply_voice_view:
                StatisticsHelper.trackEvent(125);
                // The adapter counts header rows, so the data position is shifted: with one
                // header, item 3 is adapter row 4.
                ImageView img = (ImageView) adapter.getViewByPosition(recyclerView, 
                    position + adapter.getHeaderLayoutCount(), R.id.img_voice);
                AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources()
                    .getDrawable(R.drawable.voice_anim);
                controllerManager.playVoice(img, animationDrawable, (ChatLog) clickItem);
                break;
                
            // 礼物
            case R.id.img_gift:
                handleGiftClick(recyclerView, position, (ChatLog) clickItem, adapter);
                break;
                
            // 文字回复区域（支持跳转链接）
            case R.id.reply_text_view:
                ReplyAside replyText = JsonUtils.fromJson(((ChatLog) clickItem).value, ReplyAside.class);
                if (replyText != null && !TextUtils.isEmpty(replyText.link)) {
                    // 检查是否为设置自己昵称的深链接
                    Uri uri = Uri.parse(replyText.link);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    String path = uri.getPath();
                    Log.d("Theater", "scheme = " + scheme + " host = " + host + " path = " + path);
                    if ("ddlink".equals(scheme)
                            && "setting".equals(host)
                            && "/theater_self_nick".equals(path)) {
                        listener.setTheaterNick();
                    } else {
                        IntentHelper.handleScheme(context, replyText.link);
                    }
                }
                break;
                
            // 发送失败图标点击
            case R.id.img_loading_fail:
            case R.id.img_loading_fail_additional:
                // Any failure icon retries every unsynced record in the list, not just the tapped
                // one.
                markUnsyncedItems(adapter);
                break;
                
            // 群聊邀请卡片
            case R.id.rl_invite_theater_group:
                ReplyInviteTheaterGroup group = JsonUtils.fromJson(((ChatLog) clickItem).value, ReplyInviteTheaterGroup.class);
                if (group == null) {
                    ToastUtils.showWarning("群聊获取失败,请稍后重试");
                    return;
                }
                // A non-empty link takes priority; otherwise the theater id leads to the join
                // preview when the theater store does not report it as joined, or straight into
                // the group chat when it does.
                if (!group.link.isEmpty()) {
                    IntentHelper.handleScheme(context, group.link);
                } else {
                    String theaterId = group.theater_id;
                    if (!HelperRegistry.getTheaterStore().hasJoinedTheater(theaterId)) {
                        TheaterJoinPreviewActivity.Companion.routeActivity((Activity) context, theaterId);
                    } else {
                        TheaterGroupChatActivity.Companion.routeActivityWithTheaterId((Activity) context, theaterId);
                    }
                }
                break;
                
            // 轻问回复
            case R.id.ll_reply:
                StatisticsHelper.trackEvent(38);
                ChatLog cl = (ChatLog) clickItem;
                // With no quick-reply choice pending, the tap opens the comment page; otherwise
                // the reply options dialog is shown.
                if (!isReplyPending(cl, items)) {
                    TheaterCommentActivity.Companion.routeActivity((Activity) context,
                        new TheaterCommentActivity.IntentConfig(cl, "0"));
                    return;
                }
                showQnReplyDialog(cl);
                break;
        }
    }
    
    /**
     * 处理礼物点击
     */
    private void handleGiftClick(RecyclerView recyclerView, int position, 
                                 ChatLog chatLog, TheaterChatAdapter adapter) {
        ReplyGift replyGift = JsonUtils.fromJson(chatLog.getValue(), ReplyGift.class);
        // Checked in order: an unparseable gift does nothing, an expired gift only shows a toast,
        // a received gift opens the receive dialog, and only the remaining gifts play the opening
        // animation.
        if (replyGift == null) return;
        
        if (replyGift.isExpire()) {
            ToastUtils.showError("快递7天未签收已退回发件人");
            return;
        }
        
        if (replyGift.isReceive) {
            GiftReceiveDialog receiveDialog = new GiftReceiveDialog(context, chatLog);
            receiveDialog.show();
            return;
        }
        
        ImageView img = (ImageView) adapter.getViewByPosition(recyclerView, 
            position + adapter.getHeaderLayoutCount(), R.id.img_gift);
        // The row may be off screen, in which case no view is found and nothing plays.
        if (img == null) return;
        
        AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.gift_start);
        img.setBackground(drawable);
        drawable.start();
        
        // The frame durations are summed so the dialog opens once the animation has run one pass;
        // three 100 ms frames give a 300 ms delay.
        int duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            duration += drawable.getDuration(i);
        }
        
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> showGiftDialog(img, chatLog), duration);
    }
    
    /**
     * 显示礼物动画对话框
     */
    private void showGiftDialog(ImageView img, ChatLog chatLog) {
        // Each call replaces the previous dialog reference.
        giftDialog = new GiftAnimDialog(context, img, chatLog);
        giftDialog.show();
    }
    
    /**
     * 红包打开后的回调
     */
    private void onRedPacketOpened(TheaterChatAdapter adapter, ChatLog chatLog, RedPacketOpen data) {
        // The open result's received flag becomes the stored packet's isReceive value.
        if (data.isReceived()) {
            updateRedPacketState(chatLog, data, true, adapter);
        } else {
            updateRedPacketState(chatLog, data, false, adapter);
        }
    }
    
    /**
     * 更新红包状态
     */
    private void updateRedPacketState(ChatLog log, RedPacketOpen data, boolean isReceive, TheaterChatAdapter adapter) {
        // The log is looked up by equals in the list from the latest accepted click; if that list
        // no longer contains it, nothing is updated or notified.
        int pos = items.indexOf(log);
        if (pos == -1) {
            return;
        }
        ChatLog chatLog = (ChatLog) items.get(pos);
        // The packet JSON is parsed again, its flag set, and written back into the log's value so
        // a later tap sees the new state, before the listener and the adapter row are told.
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        packet.isReceive = isReceive;
        chatLog.value = JsonUtils.toJson(packet);
        
        // 通知外部处理红包状态更新
        listener.updateRedPacket(chatLog, data);
        
        adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount());
    }
    
    /**
     * 标记未同步的项目
     */
    private void markUnsyncedItems(TheaterChatAdapter adapter) {
        // Each record reporting unsynced is set to sync state 2 and its row refreshed; the
        // listener is then asked once to sync, even when none were found.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            MultiItem item = items.get(i);
            if (item instanceof RecordMulti) {
                RecordMulti recordMulti = (RecordMulti) item;
                if (recordMulti.isUnSync()) {
                    recordMulti.setSync(2);
                    adapter.notifyReplyCountChanged(adapter.getHeaderLayoutCount() + i);
                }
            }
        }
        listener.syncRecordOrInteraction();
    }
    
    /**
     * 判断轻问回复是否待处理
     */
    private boolean isReplyPending(ChatLog chatLog, List<MultiItem> items) {
        // A log with reply_plus_id 0 answers for itself: pending when it has a quick reply that
        // has not been clicked yet.
        if (chatLog.getReply_plus_id() == 0) {
            if (!chatLog.hasQnReplyV2()) return false;
            if (chatLog.hasQnReplyClickV2()) {
                return false;
            }
            return true;
        }
        // 查找同一批次中 reply_plus_id 为 0 的日志
        ChatLog replyPlus = null;
        for (MultiItem item : items) {
            if (!item.isChatLogType()) continue;
            ChatLog candidate = (ChatLog) item;
            if (!candidate.getBatch_id().equals(chatLog.getBatch_id())) continue;
            if (candidate.getReply_plus_id().intValue() != 0) continue;
            replyPlus = candidate;
            break;
        }
        if (replyPlus == null) return false;
        if (!replyPlus.hasQnReplyV2()) return false;
        if (replyPlus.hasQnReplyClickV2()) return false;
        return true;
    }
    
    /**
     * 显示轻问回复对话框
     */
    private void showQnReplyDialog(ChatLog chatLog) {
        // The listener receives the copy, not the clicked log.
        final ChatLog first = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(chatLog);
        // The options come from the first log of the batch, while the theater flag and reply
        // content id passed to the dialog come from the clicked log.
        final ChatLog copy = SerializeUtil.deepCopy(first);
        if (replyDialog == null) {
            this.replyDialog = new QnReplyDialog(context);
        }
        this.replyDialog.show(copy.getNext_choose(), 
            !TextUtils.equals("0", chatLog.getTheater_id()), 
            chatLog.getReply_content_id());
        this.replyDialog.setListener(new QnReplyDialog.QnReplyListener() {
            @Override
            public void onReplyClicked(QnReply.SubReply subReply) {
                StatisticsHelper.trackEvent(239);
                replyDialog.dismiss();
                if (listener != null) {
                    // The copy takes the clicked log's create time before it is handed over.
                    copy.setCreate_time(chatLog.getCreate_time());
                    listener.addChatLogQnReply(copy, subReply);
                }
            }

            @Override
            public void onSkipClicked() {
            }

            @Override
            public void onFooterClicked() {
                replyDialog.dismiss();
                // The dialog always closes, but the comment page opens only for logs whose theater
                // id is not "0".
                if (!TextUtils.equals("0", chatLog.getTheater_id())) {
                    StatisticsHelper.trackEvent(265);
                    TheaterCommentActivity.Companion.routeActivity((Activity) context,
                        new TheaterCommentActivity.IntentConfig(chatLog, "0"));
                }
            }
        });
        this.replyDialog.show();
    }
    
    /**
     * 处理红包点击
     */
    private void handleRedPacketClick(ChatLog chatLog, TheaterChatAdapter adapter) {
        if (chatLog == null) return;
        
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        if (packet == null) return;
        
        if (packet.isReceive) {
            // 已领取，跳转到红包详情页
            Intent intent = new Intent(context, RedPacketActivity.class);
            intent.putExtra(RedPacketActivity.EXTRA_CHAT_LOG, chatLog);
            context.startActivity(intent);
        } else {
            // 未领取，显示红包对话框
            RedPacketDialog dialog = new RedPacketDialog(context);
            dialog.setChatLog(chatLog);
            // The callback keeps this adapter; onRedPacketOpened then updates the packet through
            // the list stored at the most recent accepted click.
            dialog.setListener((log, data) -> onRedPacketOpened(adapter, log, data));
            dialog.show();
        }
    }
    
    /**
     * 处理列表项点击事件（公共接口）
     * @param items 列表数据
     * @param recyclerView RecyclerView 对象
     * @param adapter 适配器对象
     * @param clickView 被点击的 View
     * @param position 点击位置
     */
    public void onItemChildClick(List<MultiItem> items,
                           RecyclerView recyclerView,
                           TheaterChatAdapter adapter,
                           View clickView,
                           int position) {
        // 防止快速点击
        long now = System.currentTimeMillis();
        // Every tap, even a dropped one, restarts the one-second window: taps at 0, 800 and 1700
        // ms handle only the first, and a tap at 2800 ms is handled again.
        if (now - lastClickTime <= 1000L) {
            lastClickTime = now;
            return;
        }
        lastClickTime = now;
        // Stored before the range check, so later callbacks use this list even when the tap itself
        // is out of range.
        this.items = items;
        if (position >= items.size() || position < 0) return;
        if (adapter == null) return;
        
        MultiItem item = items.get(position);
        
        // 处理点击
        handleItemClick(recyclerView, adapter, clickView, position, item, items);
    }
    
    /** Closes the reply options this helper opened, if they are showing. */
    public void dismissPopup() {
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
    }

    /**
     * 清理资源
     */
    public void onDestroy() {
        // Stops the controller's work and drops any gift dialog still waiting on the animation
        // delay, so none opens after the activity is gone.
        if (controllerManager != null) {
            controllerManager.stopAll();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
