/*
 * Shows the long-press menu for a theater chat log and carries out its actions. The public
 * showMenu stores the RecyclerView and item list, skips red packets, gifts and an already open
 * menu, sends tip messages to a small delete popup, and hands other logs to adjustScrollAndShow.
 * That method measures the pressed view against a bottom limit and a top gap, then scrolls the
 * list, animates its translationY so the view clears the menu, or opens the menu in place; a
 * DismissRestoreListener animates the translation back when the dialog closes. Menu choices reach
 * menuListener, which opens training, deletes with leftover-aside cleanup, or blacklists through
 * the IChatActionListener.
 */
package com.ralteto.mobile.hhjz.ui.theater.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.contact.utils.IChatActionListener;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.ChatLogTrainDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.DeleteRecordPopup;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainDaoDaoNewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Chat menu helper responsible for recyclerView scroll adjustments and popup/dialog display
 */
public class TheaterChatLogLongClickHelper {
    /**
     * Space kept clear at the screen bottom for the menu, in pixels converted from dp; the
     * constructor subtracts it from the screen height to get bottomLimit.
     */
    private int bottomReserve = DensityUtils.dpToPx(370.0F);
    private int bottomMargin = DensityUtils.dpToPx(80.0F);
    /**
     * When the pressed view is too tall to fit, the list is scrolled so the view's top lands about
     * this many pixels below the status bar.
     */
    private int scrollOffset = DensityUtils.dpToPx(200.0F);
    private BaseActivity activity;
    /**
     * Set only in the constructor, from the screen height queried at that time.
     */
    private int bottomLimit;
    private IChatActionListener chatOperator;
    private ChatLogTrainDialog menuDialog;
    private DeleteRecordPopup popupMenu;
    /**
     * Minimum gap, in raw pixels and not converted from dp like the fields above, between the
     * view's top and the status bar; it also caps how far a view near the bottom is moved.
     */
    private int defaultHeight = 250;
    private RecyclerView recyclerView;
    /**
     * Retry counters for the recursive scroll passes; the public showMenu resets both, so each
     * long press gets at most five extra passes per direction.
     */
    private int bottomScrollCount;
    private int topScrollCount;
    private List<MultiItem> chatItems;

    public TheaterChatLogLongClickHelper(BaseActivity activity, IChatActionListener chatOperator) {
        this.activity = activity;
        this.chatOperator = chatOperator;
        this.bottomLimit = ScreenUtil.queryScreenHeight() - bottomReserve;
    }

    /**
     * 删除同批次中剩余的旁白
     *
     * @param clickItem 长按的item
     */
    private void deleteBatchLogs(MultiItem clickItem) {
        // Only chat logs carry a batch id; other item types are left alone.
        if (!clickItem.isChatLogType()) {
            return;
        }
        List<ChatLog> batchLogs = new ArrayList<>();
        ChatLog clickChatLog = (ChatLog) clickItem;
        // chatItems is the list stored by the latest showMenu, so that call must come first.
        for (int i = 0, count = chatItems.size(); i < count; i++) {
            if (chatItems.get(i).isChatLogType()) {
                ChatLog itemChatLog = (ChatLog) chatItems.get(i);
                if (Objects.equals(itemChatLog.getBatch_id(), clickChatLog.getBatch_id())) {
                    batchLogs.add(itemChatLog);
                }
            }
        }
        // The clicked log is dropped if the list holds it, leaving only its batch siblings.
        int clickIndex = batchLogs.indexOf(clickChatLog);
        if (clickIndex != -1) {
            batchLogs.remove(clickIndex);
        }
        // A single remaining sibling that is an aside is deleted straight away.
        if (batchLogs.size() == 1 && batchLogs.get(0).isAside()) {
            chatOperator.deleteChatLog(batchLogs.get(0));
            return;
        }
        // isAllAside stays true for an empty list, so a batch with no siblings deletes nothing,
        // while any non-aside sibling keeps every aside of the batch.
        boolean isAllAside = true;
        for (int i = 0; i < batchLogs.size(); i++) {
            ChatLog itemLog = batchLogs.get(i);
            if (!itemLog.isAside()) {
                isAllAside = false;
                break;
            }
        }
        if (isAllAside) {
            for (ChatLog item : batchLogs) {
                chatOperator.deleteChatLog(item);
            }
        }
    }

    /**
     * 滑动表格并显示
     *
     * @param offset    下滑的偏移
     * @param clickItem 长按的item
     * @param view      长按的item视图
     */
    private void slideDownAndShow(int offset, MultiItem clickItem, View view) {
        // Stops parent views from taking over the touch stream while the list is shifted;
        // DismissRestoreListener gives it back.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        // Moves the whole list down by offset pixels over 200 ms and opens the menu only once the
        // animation ends, passing true so dismissal animates back from +offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, offset);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showMenu(view, clickItem, new DismissRestoreListener(offset, true));
            }
        });
        animator.start();
    }

    /**
     * 滑动表格并显示
     *
     * @param offset    上滑的偏移
     * @param clickItem 长按的item
     * @param view      长按的item视图
     */
    private void slideUpAndShow(int offset, MultiItem clickItem, View view) {
        recyclerView.requestDisallowInterceptTouchEvent(true);
        // Mirrors slideDownAndShow but moves the list up; the restore listener gets false and
        // animates back from -offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, -offset);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showMenu(view, clickItem, new DismissRestoreListener(offset, false));
            }
        });
        animator.start();
    }

    /**
     * 调整滚动位置并显示菜单
     *
     * @param view      点击的视图
     * @param clickItem 点击的item
     * @return 是否不消费事件
     */
    private boolean adjustScrollAndShow(View view, MultiItem clickItem) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int x = loc[0];
        // y is the view's window top minus the status bar height, the value compared with
        // bottomLimit and defaultHeight below.
        int y = loc[1] - StatusBarUtils.getStatusBarHeight(activity);
        LogUtils.logDebug("handleTrainDialog", "y=" + y
                + "view.getHeight():" + view.getHeight()
                + " bottomViewY:" + bottomLimit);
        int distance;
        int viewPartHeight;
        // The view counts as near the bottom when its top, or its bottom edge at y plus its
        // height, passes bottomLimit.
        boolean mostBottom = y > bottomLimit || view.getHeight() + y > bottomLimit;
        if (mostBottom) {
            // A view at least as tall as bottomLimit minus bottomMargin cannot fit, so the list is
            // scrolled to put its top near scrollOffset and the menu opens with no restore
            // listener.
            if (view.getHeight() >= bottomLimit - bottomMargin) {
                //如果内容比一屏还多
                recyclerView.scrollBy(0, y - scrollOffset);
                showMenu(view, clickItem, null);
                return false;
            }
            // With bottomLimit 900 and a 100 px view at y 850: distance is -50, viewPartHeight is
            // 50, so distance becomes 50; the cap y - defaultHeight is 600, so the list scrolls 50
            // px and the view's bottom meets the limit.
            if (recyclerView.canScrollVertically(1)) { //向下滑动
                LogUtils.logDebug("handleTrainDialog", "scroll to bottom is false");
                distance = y - bottomLimit;
                viewPartHeight = y + view.getHeight() - bottomLimit;
                int defaultD = y - defaultHeight;
                distance = Math.max(distance, viewPartHeight);
                defaultD = Math.min(distance, defaultD);
                LogUtils.logDebug("handleTrainDialog",
                        "scrollDistance:" + (y - bottomLimit) + " viewPartHeight:" + viewPartHeight + " defaultHeight:" + (y - defaultHeight));
                recyclerView.scrollBy(0, defaultD);
                // Each extra pass reads the view's position again and may scroll again; once the
                // counter reaches five this branch ends without showing a menu.
                if (bottomScrollCount < 5) {
                    bottomScrollCount++;
                    adjustScrollAndShow(view, clickItem);
                }
            } else {
                // At the end of the list scrolling cannot help, so the list is translated up by
                // the overflow, capped at y - defaultHeight; with the numbers above it slides 50
                // px.
                LogUtils.logDebug("handleTrainDialog", "scroll to bottom is true");
                viewPartHeight = view.getHeight() + y - bottomLimit;
                int defaultD = y - defaultHeight;
                distance = Math.min(viewPartHeight, defaultD);
                LogUtils.logDebug("handleTrainDialog",
                        " viewPartHeight:" + viewPartHeight + " defaultHeight:" + defaultD);
                slideUpAndShow(distance, clickItem, view);
            }
        } else if (y < defaultHeight) {  //距离顶部太近，需要滑动
            // With y 100 the list scrolls by -150, bringing earlier content down so the view moves
            // toward defaultHeight, then the position is checked again up to five times.
            if (recyclerView.canScrollVertically(-1)) {
                LogUtils.logDebug("handleTrainDialog", "scroll to top is false");
                int distanceToTop = y - defaultHeight;
                recyclerView.scrollBy(0, distanceToTop);
                if (topScrollCount < 5) {
                    topScrollCount++;
                    adjustScrollAndShow(view, clickItem);
                }
            } else {
                // At the top of the list it is translated down by defaultHeight - y instead, 150
                // px in that example.
                LogUtils.logDebug("handleTrainDialog", "scroll to top is true");
                distance = defaultHeight - y;
                slideDownAndShow(distance, clickItem, view);
            }
        } else {
            showMenu(view, clickItem, null);
            LogUtils.logDebug("handleTrainDialog", "don't scroll");
        }
        // Returns false on every path, also after recursion.
        return false;
    }

    private void showMenu(View view, MultiItem clickItem, DismissRestoreListener listener) {
        // A new dialog is built for each press and kept in menuDialog so dismissMenu and the
        // open-menu check in the public showMenu reach the latest one; the cast requires clickItem
        // to be a ChatLog.
        menuDialog = new ChatLogTrainDialog(activity, view, (ChatLog) clickItem);
        menuDialog.setListener(menuListener);
        // Only the slide paths pass a listener; a menu opened in place has no translation to undo.
        if (listener != null) {
            menuDialog.setOnDismissListener(listener);
        }
        menuDialog.show();
    }

    /** The server took the blacklisting: the reply will not come up again. */
    public void onBlackSuccess() {
        ToastUtils.show("拉黑成功", true);
    }

    public void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    /**
     * 提示类消息的菜单显示
     *
     * @param view      点击的视图
     * @param clickItem 点击的item
     */
    public void showTipsMenu(View view, MultiItem clickItem) {
        ChatLog clickChatLog = (ChatLog) clickItem;
        // The popup is made once and reused; its delete listener is replaced on each call so it
        // targets the latest pressed log.
        if (popupMenu == null) {
            popupMenu = new DeleteRecordPopup(activity);
        }
        popupMenu.setBill(false);
        // The offsets lift the popup by the view's measured height plus 100 px and put its left
        // edge 250 px left of the view's right edge.
        popupMenu.showAsDropDown(view, view.getMeasuredWidth() - 250, -(view.getMeasuredHeight() + 100), Gravity.TOP);
        popupMenu.setDeleteListener(new DeleteRecordPopup.DeleteListener() {
            @Override
            public void onDelete() {
                StatisticsHelper.trackEvent(33);
                StatisticsHelper.trackEvent(129);
                // Tip messages are deleted at once, with no confirmation dialog.
                chatOperator.deleteChatLog(clickChatLog);
                ToastUtils.showToast("删除成功");
            }
        });
    }

    /**
     * 处理长按事件
     *
     * @param view       长按的视图
     * @param clickItem  长按的item
     * @param chatItems  所有的item
     * @param recyclerView recyclerView
     * @return 是否不消费事件
     */
    public boolean showMenu(View view, MultiItem clickItem, RecyclerView recyclerView, List<MultiItem> chatItems) {
        // adjustScrollAndShow, the slide animations, DismissRestoreListener and deleteBatchLogs
        // read these fields later, so they must be set before any of them runs.
        this.recyclerView = recyclerView;
        this.chatItems = chatItems;
        bottomScrollCount = 0;
        topScrollCount = 0;

        // Unchecked cast: callers must pass ChatLog items.
        ChatLog clickChatLog = (ChatLog) clickItem;

        if (clickChatLog.isRedPacket()) {
            return false;
        }

        if (clickChatLog.isGift()) {
            return false;
        }
        // A second long press while the menu is open is ignored.
        if (menuDialog != null && menuDialog.isShowing())
            return false;

        if (clickChatLog.isTipsSide()) {
            showTipsMenu(view, clickItem);
        } else {
            return adjustScrollAndShow(view, clickItem);
        }
        return false;
    }

    /**
     * Extends the no-op listener, so only training, delete and blacklist are handled here and
     * other callbacks keep the base behaviour.
     */
    private ChatLogTrainDialog.ChatLogTrainListener menuListener = new ChatLogTrainDialog.NoOpChatLogTrainListener() {

        @Override
        public void onTrain(ChatLog chatLog) {
            StatisticsHelper.trackEvent(128);
            // Opens the training screen for this log, passing its target type, star, chat, uuid
            // and record ids as extras.
            Intent intent = new Intent(activity, TrainDaoDaoNewActivity.class);
            intent.putExtra("target_type", chatLog.getTarget_type());
            intent.putExtra("chat_star_kid", chatLog.getUser_star_autokid());
            intent.putExtra("chat_uuid", chatLog.getChat_uuid());
            intent.putExtra("uuid", chatLog.getUuid());
            intent.putExtra("record_id", chatLog.getRecord_id());
            activity.startActivity(intent);
        }

        @Override
        public void onDelete(ChatLog chatLog) {
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("确定要删除这条内容吗？");
            tipDialog.setPositiveText("确定", true);
            tipDialog.setNegativeText("取消", true);
            tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String inputString) {
                    StatisticsHelper.trackEvent(33);
                    StatisticsHelper.trackEvent(129);
                    // The confirmed log is deleted first; for a non-aside log, deleteBatchLogs
                    // then removes asides left alone in its batch.
                    chatOperator.deleteChatLog(chatLog);
                    if (!chatLog.isAside()) { //本身就是旁白的不做操作.
                        deleteBatchLogs(chatLog);
                    }
                    ToastUtils.showToast("删除成功");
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
            tipDialog.setNegativeText("取消", true);
            tipDialog.setPositiveText("确定", true);
            tipDialog.show(activity.getSupportFragmentManager(), TipDialog.class.getName());
            // The confirm listener is attached after show; confirming hands the log to
            // blacklistChatLog.
            tipDialog.setConfirmListener(inputString -> blacklistChatLog(chatLog, inputString));
        }

        private void blacklistChatLog(ChatLog chatlog, String inputString) {
            // Packs the log's target, reply, record, role and star ids under the action blacklist
            // and passes them, with the log, to chatOperator.
            EditChatLogParam param = new EditChatLogParam();
            param.action = "blacklist";
            param.target_type = chatlog.getTarget_type();
            param.reply_content_id = chatlog.getReply_content_id();
            param.reply_record_id = chatlog.getRecord_id();
            param.reply_plus_id = chatlog.getReply_plus_id();
            param.uuid = chatlog.getUuid();
            param.role_id = chatlog.getRole_id();
            param.star_id = chatlog.getReply_star_id();
            chatOperator.blackChatLog(chatlog, param);
        }
    };

    /**
     * 滑动恢复表格监听器
     */
    public class DismissRestoreListener implements DialogInterface.OnDismissListener {
        /**
         * Size of the shift as given to the slide method; isAbove records its direction.
         */
        private int offset;
        private boolean isAbove;

        public DismissRestoreListener(int offset, boolean isAbove) {
            this.offset = offset;
            this.isAbove = isAbove;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Gives touch handling back to the parents and animates translationY from where the
            // slide left it back to 0 over 200 ms; isAbove true means the list was moved down by
            // +offset.
            recyclerView.requestDisallowInterceptTouchEvent(false);
            ObjectAnimator animator;
            if (isAbove) {
                animator = ObjectAnimator.ofFloat(recyclerView, "translationY", offset, 0);
            } else {
                animator = ObjectAnimator.ofFloat(recyclerView, "translationY", -offset, 0);
            }
            animator.setDuration(200);
            animator.start();
        }
    }
}
