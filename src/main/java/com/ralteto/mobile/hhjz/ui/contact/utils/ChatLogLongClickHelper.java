/*
 * Handles long clicks on chat rows. onItemLongClick stores the list and its items, resets the
 * retry counters and filters out red packets, gifts and clicks made while a menu is open; tip rows
 * get a small drop-down popup instead. Other rows go to adjustMenuPosition, which checks the row's
 * screen position against the bounds set in the constructor and either scrolls and checks again,
 * or shifts the list with translationY. showMenu then opens a ChatLogTrainDialog wired to
 * menuListener, whose handlers open screens, ask for confirmation or forward to the
 * IChatActionListener. recyclerView and items are set only by onItemLongClick, and onLike and
 * deleteBatchAsideLogs read them.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.helper.UStarRepository;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactChatAdapter;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.ChatLogTrainDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.DeleteRecordPopup;
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartBeatDialog;
import com.ralteto.mobile.hhjz.ui.train.activity.AddCorpusActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainDaoDaoNewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows the long-click menu for chat logs. Before the menu is shown the list is scrolled,
 * or shifted with an animation, so that the clicked item lies inside the visible area;
 * the shift is undone when the menu is dismissed.
 */
public class ChatLogLongClickHelper {
    /**
     * Limits the recursive scroll-and-recheck steps in each direction; the counters below are
     * reset on every long click.
     */
    private final int maxAdjustCount = 3;
    /**
     * Counts scrolls made because the row's bottom was below bottomBoundary; downAdjustCount
     * counts scrolls made because its top was above topBoundary.
     */
    private int upAdjustCount;
    private int downAdjustCount;
    private BaseActivity activity;
    private IChatActionListener callback;
    /**
     * One handler is shared by every menu dialog. It extends NoOpChatLogTrainListener and
     * overrides only the actions below.
     */
    private ChatLogTrainDialog.ChatLogTrainListener menuListener=new ChatLogTrainDialog.NoOpChatLogTrainListener() {
        @Override
        public void onExclusiveEdit(ChatLog chatLog) {
            callback.editLog(chatLog);
        }

        @Override
        public void onAddCorpus(ChatLog chatLog) {
            // VIP users open AddCorpusActivity with extras for an exclusive, chat-started,
            // auto-filled entry using action_type 2. Other users are routed to the service page
            // for the star found by the log's star id and the current user.
            if (VipStatusVerifyUtil.INSTANCE.isVip()) {
                Intent intent = new Intent(activity, AddCorpusActivity.class);
                intent.putExtra("is_exclusive", true);
                intent.putExtra("is_from_chat", true);
                intent.putExtra("auto_fill_reply", true);
                intent.putExtra("action_type", 2);
                intent.putExtra("chat_log", chatLog);
                activity.startActivity(intent);
            } else {
                UStar uStar = new UStarRepository().findFriendStar(chatLog.getUser_star_autokid(), CurrentUser.getUserId());
                ExclusiveReplyServiceActivity.Companion.routeActivity(activity, uStar);
            }
        }

        @Override
        public void onTrain(ChatLog chatLog) {
            StatisticsHelper.trackEvent(128);
            // Passes the log's target type, star, chat, uuid and record identifiers so the
            // training screen can locate this exchange.
            Intent intent = new Intent(activity, TrainDaoDaoNewActivity.class);
            intent.putExtra("target_type", chatLog.getTarget_type());
            intent.putExtra("chat_star_kid", chatLog.getUser_star_autokid());
            intent.putExtra("chat_uuid", chatLog.getChat_uuid());
            intent.putExtra("uuid", chatLog.getUuid());
            intent.putExtra("record_id", chatLog.getRecord_id());
            intent.putExtra("show_mask", false);
            activity.startActivity(intent);
        }

        @Override
        public void onLike(ChatLog chatLog, ImageView imageView) {
            // The position comes from the items list and is used to fetch the row's heart view. If
            // the adapter returns no view, nothing happens.
            int pos = items.indexOf(chatLog);
            ImageView viewHeart = (ImageView) ((ContactChatAdapter) recyclerView.getAdapter()).getViewByPosition(recyclerView, pos, R.id.img_heart);
            if (viewHeart == null) {
                return;
            }
            // A liked log hides the heart and sends cancelLike at once, with flagOut holding TRUE.
            // An unliked log first plays HeartBeatDialog on the heart view and sends the action
            // only when it finishes, with an empty flagOut.
            if(chatLog.isLike()) {
                StatisticsHelper.trackEvent(127);
                viewHeart.setVisibility(View.GONE);
                String action = chatLog.isLike() ? "cancelLike" : "like";
                List<Boolean> flagOut = new ArrayList<>();
                flagOut.add(Boolean.TRUE);
                callback.likeChatLog(action,chatLog,imageView,flagOut);
            } else {
                StatisticsHelper.trackEvent(126);
                HeartBeatDialog dialog = new HeartBeatDialog(activity, viewHeart);
                dialog.setListener(new HeartBeatDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        Log.d("ChatLogLongClickHelper", "onFinish");
                        // The action is worked out when the animation ends, so it reflects the
                        // like state at that moment.
                        String action = chatLog.isLike() ? "cancelLike" : "like";
                        List<Boolean> flagOut = new ArrayList<>();
                        callback.likeChatLog(action,chatLog,imageView,flagOut);
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onDelete(ChatLog chatLog) {
            // Deletion happens only after confirmation. Deleting a non-aside log also runs
            // deleteBatchAsideLogs, so aside lines are not left alone in their batch.
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("确定要删除这条内容吗？");
            tipDialog.setPositiveText("确定",true);
            tipDialog.setNegativeText("取消",true);
            tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String content) {
                    StatisticsHelper.trackEvent(33);
                    StatisticsHelper.trackEvent(129);
                    callback.deleteChatLog(chatLog);
                    if (!chatLog.isAside()) {
                        deleteBatchAsideLogs(chatLog);
                    }
                    ToastUtils.show("删除成功");
                }
            });
            tipDialog.show(activity.getSupportFragmentManager(), "deleteTipDialog");
        }

        @Override
        public void onBlackList(ChatLog chatLog) {
            StatisticsHelper.trackEvent(130);
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("拉黑后该语料不再出现哦，确定吗？");
            tipDialog.setNegativeText("取消",true);
            tipDialog.setPositiveText("确定",true);
            tipDialog.show(activity.getSupportFragmentManager(), TipDialog.class.getName());
            tipDialog.setConfirmListener(content -> {
                blacklistLog(chatLog, content);
            });
        }
        // Copies the log's reply content, record, plus, uuid, role and star identifiers into a
        // "blacklist" EditChatLogParam and hands it to the callback.
        private void blacklistLog(ChatLog chatLog, String reason) {
            EditChatLogParam editChatLogParam = new EditChatLogParam();
            editChatLogParam.action = "blacklist";
            editChatLogParam.target_type = chatLog.getTarget_type();
            editChatLogParam.reply_content_id = chatLog.getReply_content_id();
            editChatLogParam.reply_record_id = chatLog.getRecord_id();
            editChatLogParam.reply_plus_id = chatLog.getReply_plus_id();
            editChatLogParam.uuid = chatLog.getUuid();
            editChatLogParam.role_id = chatLog.getRole_id();
            editChatLogParam.star_id = chatLog.getReply_star_id();
            callback.blackChatLog(chatLog, editChatLogParam);
           
        }
        @Override
        public void onExclusiveTrain(ChatLog chatLog) {
            // Uses the same VIP split as onAddCorpus. VIP users open the training screen with
            // is_exclusive set plus the same extras as onTrain.
            StatisticsHelper.trackEvent(528);
            if (VipStatusVerifyUtil.INSTANCE.isVip()) {
                Intent intent = new Intent(activity, TrainDaoDaoNewActivity.class);
                intent.putExtra("is_exclusive", true);
                intent.putExtra("target_type", chatLog.getTarget_type());
                intent.putExtra("chat_star_kid", chatLog.getUser_star_autokid());
                intent.putExtra("chat_uuid", chatLog.getChat_uuid());
                intent.putExtra("uuid", chatLog.getUuid());
                intent.putExtra("record_id", chatLog.getRecord_id());
                intent.putExtra("show_mask", false);
                activity.startActivity(intent);
            } else {
                UStar uStar = new UStarRepository().findFriendStar(chatLog.getUser_star_autokid(), CurrentUser.getUserId());
                ExclusiveReplyServiceActivity.Companion.routeActivity(activity, uStar);
            }
        }
    };
    /**
     * Created lazily by showTipMenu and reused for later tip rows.
     */
    private DeleteRecordPopup dropDownMenu;
    /**
     * Lowest screen y that a row's bottom may reach so the menu still fits below it: screen height
     * minus menuHeight.
     */
    private int bottomBoundary;
    /**
     * Highest screen y that a row's top may reach: status bar height plus 49dp, fixed at
     * construction.
     */
    private int topBoundary;
    private int menuHeight;
    private RecyclerView recyclerView;
    private List<MultiItem> items;
    private int topBoundaryBase;
    /**
     * The latest dialog, kept for dismissMenu and for the isShowing check in onItemLongClick.
     */
    private ChatLogTrainDialog menuDialog;
    // 画面平移回去，防止画面错乱
    public class DismissRestoreListener implements DialogInterface.OnDismissListener {
        /**
         * Holds the positive distance the list was shifted. upward is true when
         * scrollUpAndShowMenu moved the list down by +offset, so the restore runs from offset to
         * 0; otherwise it runs from -offset to 0 over the same 200 ms.
         */
        private int offset;
        private boolean upward;

        public DismissRestoreListener(int offset, boolean isUpward) {
            this.offset = offset;
            this.upward = isUpward;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Lets ancestors intercept touches again, undoing the block set before the shift.
            recyclerView.requestDisallowInterceptTouchEvent(false);
            ObjectAnimator animatorRestore = null;
            if (upward){
                 animatorRestore = ObjectAnimator.ofFloat(recyclerView, "translationY", offset, 0);
            } else
                animatorRestore = ObjectAnimator.ofFloat(recyclerView, "translationY", -offset, 0);
            animatorRestore.setDuration(200);
            animatorRestore.start();
        }
    }
    /**
     * Gathers every log in items that shares the deleted log's batch_id, removes the deleted log,
     * and deletes the rest if all of them are aside. Example: batch [A, B aside, C aside] with A
     * deleted leaves [B, C], and both are deleted; [A, B aside, D] leaves D, which is not aside,
     * so nothing more is deleted. An empty remainder deletes nothing.
     */
    private void deleteBatchAsideLogs(MultiItem chatLog) {
        // 判断chatLog的类型是不是TYPE_CHAT_LOG，不是直接返回
        if (!chatLog.isChatLogType()) {
            return;
        }
        // 收集items列表里 batch_id等于chatLog.batch_id的item
        List<ChatLog> batchItems = new ArrayList<>();
        int j = items.size();
        for (int i = 0; i < j; i++) {
            if (items.get(i).isChatLogType()) {
                // Objects.equals makes two null batch ids match.
                if (Objects.equals(((ChatLog) items.get(i)).getBatch_id(), ((ChatLog) chatLog).getBatch_id())) {
                    batchItems.add((ChatLog) items.get(i));
                }
            }
        }
        // batchItems中剔除chatLog
        int index = batchItems.indexOf(chatLog);
        // The deleted log may already have left items because callback.deleteChatLog runs before
        // this method; in that case indexOf returns -1 and nothing is removed.
        if (index != -1) {
            batchItems.remove(index);
        }
        // 如果batchItems只剩一个，且它是旁白消息，则删除它
        if (batchItems.size() == 1 && batchItems.get(0).isAside()) {
            callback.deleteChatLog(batchItems.get(0));
            return;
        }
        // batchItems里的所有item如果都是旁白消息，则删除
        boolean allAside = true;
        for (int i = 0; i < batchItems.size(); i++) {
            if (!batchItems.get(i).isAside()) {
                allAside = false;
                break;
            }
        }
        if (allAside) {
            for (ChatLog item : batchItems) {
                callback.deleteChatLog(item);
            }
        }
    }
    /** The reply's exclusive editor, or for one who isn't VIP the service page, as the sheet's 创作专属语料 opens them. */
    public void addCorpus(ChatLog chatLog) {
        menuListener.onAddCorpus(chatLog);
    }

    public ChatLogLongClickHelper(BaseActivity activity, IChatActionListener callback) {
        this.activity = activity;
        this.callback = callback;
        // The bounds are computed once here and are not updated later.
        topBoundaryBase = StatusBarUtils.getStatusBarHeight(activity) + DensityUtils.dp2px(49.0F);
        LogUtils.logInfo("xyz", "screen height: " + ScreenUtil.getCachedScreenHeight());
        menuHeight = DensityUtils.dp2px(420.0F);
        // 条目底部允许到达的最低位置，再往下菜单就放不下
        bottomBoundary = ScreenUtil.queryScreenHeight() - menuHeight;
        LogUtils.logInfo("xyz", "bottomY: " + bottomBoundary);
        topBoundary = topBoundaryBase;
    }

    /**
     * 显示菜单前，菜单触发的 ChatLog 过于靠上，使列表向下平移 offset 后再显示菜单
     */
    private void scrollUpAndShowMenu(int offset, MultiItem finalChatLog, View v) {
        // Stops ancestors from intercepting touches while the list is shifted;
        // DismissRestoreListener allows it again.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        // Moves the list down by offset and opens the menu only when the animation ends, so the
        // dialog is anchored at the row's final position.
        ObjectAnimator animatorUpload = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, offset);
        animatorUpload.setDuration(200);
        animatorUpload.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showMenu(v, finalChatLog, new DismissRestoreListener(offset, true));
            }
        });
        animatorUpload.start();


    }

    /**
     * 显示菜单前，菜单触发的 ChatLog 过于靠下，使列表向上平移 offset 后再显示菜单
     */
    private void scrollDownAndShowMenu(int offset, MultiItem finalChatLog, View v) {

        recyclerView.requestDisallowInterceptTouchEvent(true);
        // The negative end value moves the list up, clearing room for the menu below the row.
        ObjectAnimator animatorUpload = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, -offset);
        animatorUpload.setDuration(200);
        animatorUpload.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showMenu(v, finalChatLog, new DismissRestoreListener(offset, false));
            }
        });
        animatorUpload.start();
    }

    // 条目超出可显示区域时先滚动列表并重新计算，最多重试 maxAdjustCount 次；
    // 列表无法再滚动时，平移列表后弹出菜单，菜单隐藏时恢复原位



    private boolean adjustMenuPosition(View v, MultiItem finalChatLog) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int locationY = location[1];

        if (v.getHeight()+locationY > bottomBoundary) {
            int offset = locationY + v.getHeight() - bottomBoundary;
            int realVisibleHeight = locationY - topBoundary;
            offset = Math.min(offset,realVisibleHeight);
            if (recyclerView.canScrollVertically(1)) {
                recyclerView.scrollBy(0,offset);
                if (upAdjustCount < maxAdjustCount) {
                    upAdjustCount++;
                    adjustMenuPosition(v, finalChatLog);
                }
                else
                    showMenu(v, finalChatLog, null);
            }
            //如果列表不能继续滚动，则平移列表
            else {
                 scrollDownAndShowMenu(offset, finalChatLog, v);
            }
            return false;
        }
        //否则判断条目顶部是否高于上边界
        else if (locationY < topBoundary) {
            if (recyclerView.canScrollVertically(-1)) {
                // The amount is negative, so the list scrolls back by the gap. Example: row top
                // 150 and topBoundary 200 scroll by −50.
                recyclerView.scrollBy(0, locationY-topBoundary);
                if (downAdjustCount < maxAdjustCount) {
                    downAdjustCount++;
                    adjustMenuPosition(v, finalChatLog);
                }
                else
                    showMenu(v, finalChatLog, null);
            }
            //如果列表不能继续滚动，则平移列表
            else {
                int offset = topBoundary - locationY;
                scrollUpAndShowMenu(offset,finalChatLog,v);
            }
            return false;
        }
        // The row already lies within both bounds, so no shift happens and no restore listener is
        // needed.
        showMenu(v, finalChatLog, null);
        return false;
    }

    private void showMenu(View v, MultiItem finalChatLog, DismissRestoreListener dismissRestoreListener) {
        // A new dialog is built for every click; only the last one is kept in menuDialog.
        menuDialog = new ChatLogTrainDialog(activity, v, (ChatLog) finalChatLog);
        menuDialog.setListener(menuListener);
        // A restore listener is attached only when the list was shifted; plain scrolls are not
        // undone.
        if (null!= dismissRestoreListener) {
            menuDialog.setOnDismissListener(dismissRestoreListener);
        }
        menuDialog.show();
    }

    public void dismissMenu() {
        if (null!=menuDialog) {
            menuDialog.dismiss();
        }
    }

    /**
     * The popup is placed relative to the row: x offset = width − 250 px, y offset = −(height +
     * 100) px. Example: a 600×120 row gives offsets 350 and −220, which puts the popup above the
     * row. Delete here acts at once, with no confirmation and no batch cleanup.
     */
    public void showTipMenu(View v, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        if (dropDownMenu == null) {
            dropDownMenu = new DeleteRecordPopup(activity);
        }
        dropDownMenu.setBill(false);
        int offsetX = v.getMeasuredWidth() - 250;
        int offsetY = -(v.getMeasuredHeight() + 100);
        dropDownMenu.showAsDropDown(v, offsetX, offsetY, Gravity.TOP);
        // The listener is replaced on every show, so it always deletes the log shown last.
        dropDownMenu.setDeleteListener(new DeleteRecordPopup.DeleteListener() {
            @Override
            public void onDelete() {
                StatisticsHelper.trackEvent(33);
                StatisticsHelper.trackEvent(129);
                callback.deleteChatLog(chatLog);
                ToastUtils.show("删除成功");
            }
        });
    }

    /**
     * item must be a ChatLog because it is cast before any check. The method returns false on
     * every path.
     */
    public boolean onItemLongClick(View v, MultiItem item, RecyclerView recyclerView, List<MultiItem> items) {
        this.recyclerView = recyclerView;
        this.items = items;
        // The counters are reset so the three-step limit applies to each gesture separately.
        upAdjustCount = 0;
        downAdjustCount = 0;
        ChatLog chatLog = (ChatLog) item;
        if (chatLog.isRedPacket()) {
            return false;
        }
        if (chatLog.isGift()) {
            return false;
        }
        // A second long click while the menu is open is ignored.
        if (null != menuDialog && menuDialog.isShowing()) {
            return false;
        }
        if (chatLog.isTipsSide()) {
            showTipMenu(v, item);
            return false;
        }
        return adjustMenuPosition(v, item);
    }
}
