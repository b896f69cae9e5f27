/*
 * Handles long presses on chat log rows in a record list. onItemLongClick stores the RecyclerView
 * and item list and skips red packet, gift and already-open-menu cases. Tips-side rows get a small
 * delete popup. Other rows go through adjustScrollAndShowMenu, which compares the row's position
 * with bottomViewY (where the menu dialog is assumed to begin) and then scrolls the list, slides
 * it with a translationY animation, or shows the menu at once. The menu listener starts training
 * or corpus screens, or sends likes, deletions and blacklisting through the fragment's presenter.
 * It relies on recyclerView and items having been set by onItemLongClick.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.UStarRepository;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.contact.utils.VipStatusVerifyUtil;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordAdapter;
import com.ralteto.mobile.hhjz.ui.record.dialog.ChatLogTrainDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.DeleteRecordPopup;
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartBeatDialog;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;
import com.ralteto.mobile.hhjz.ui.train.activity.AddCorpusActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainDaoDaoNewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatLogLongClickHelper {

    /**
     * Most recent menu dialog; onItemLongClick uses it to refuse a second menu while one is
     * showing, and dismissMenu closes it.
     */
    private ChatLogTrainDialog menuDialog;
    private Context context;
    private DeleteRecordPopup tipsMenu;
    private RecordListFragment fragment;
    private RecyclerView recyclerView;
    /**
     * Screen y where the menu dialog is assumed to start; a row whose top or bottom lies below it
     * counts as covered. It starts as screen height minus 450dp, and measureDialogHeight can
     * recompute it.
     */
    private int bottomViewY;
    /**
     * Decoded height of the heart drawable, used to judge whether a row is too tall ever to fit
     * above the dialog.
     */
    private int heartViewHeight;

    /**
     * Pixel distance from the top that a row's y must reach so the menu has room; it also caps
     * downward offsets at y - defaultHeight.
     */
    private int defaultHeight = 250;
    /**
     * Distance from the top at which a very tall row's top is left after scrolling.
     */
    private int scrollPadding = DensityUtils.dp2px(150f);

    //递归滚动加个最大次数限制，防止无限递归
    private int scrollDownCount;
    private int scrollUpCount;
    /**
     * Adapter data for the current long press, used to find a row's position and the other logs in
     * its batch.
     */
    private List<MultiItem> items;

    public ChatLogLongClickHelper(RecordListFragment fragment) {
        this.fragment = fragment;
        // The context comes from the fragment's activity, so the helper needs an attached fragment
        // when it is built.
        this.context = fragment.getActivity();

        int dp = DensityUtils.dp2px(450f);
        bottomViewY = ScreenUtil.queryScreenHeight() - dp;


        try {
            // The decode fills options.outHeight; if decoding throws, 80dp is used instead.
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_unclick_00021, options);
            this.heartViewHeight = options.outHeight;
        } catch (Exception e) {
            this.heartViewHeight = DensityUtils.dp2px(80f);
            Log.d("ChatLogLongClickHelper", "error:" + e.getMessage());
        }

        LogUtils.logDebug("handleTrainDialog", "heartViewHeight:" + heartViewHeight);
    }

    /**
     * Runs after a non-aside log is selected for deletion. It collects the logs in items that
     * share its batch_id and drops the clicked one. If every remaining log is an aside, each is
     * selected too. Example: a batch of a reply plus two asides selects both asides; a reply plus
     * another non-aside selects nothing more.
     */
    private void deleteBatchItems(MultiItem item) {
        if (!item.isChatLogType()) {
            return;
        }
        List<ChatLog> batchItems = new ArrayList<>();

        ChatLog chatLog = (ChatLog) item;
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).isChatLogType()) {
                ChatLog tempLog = (ChatLog) items.get(i);
                if (Objects.equals(tempLog.getBatch_id(), chatLog.getBatch_id())) {
                    batchItems.add(tempLog);
                }
            }
        }

        int temp = batchItems.indexOf(chatLog);
        if (temp != -1) {
            batchItems.remove(temp);
        }

        // A lone aside sibling is selected here directly; the loop below would reach the same
        // result.
        if (batchItems.size() == 1 && batchItems.get(0).isAside()) {
            fragment.createPresenter().selectItem(batchItems.get(0));
            return;
        }

        boolean allDelete = true;
        //同一批次剩下的若全部是 aside 类型，则一并删除
        for (int i = 0, size = batchItems.size(); i < size; i++) {
            ChatLog tempLog = batchItems.get(i);
            if (!tempLog.isAside()) {
                allDelete = false;
                break;
            }
        }

        // If no siblings remain, allDelete stays true and the loop below selects nothing.
        if (!allDelete) {
            return;
        }

        for (ChatLog deleteItem : batchItems) {
            fragment.createPresenter().selectItem(deleteItem);
        }
    }

    private final ChatLogTrainDialog.ChatLogTrainListener menuListener = new ChatLogTrainDialog.NoOpChatLogTrainListener() {
        @Override
        public void onAddCorpus(ChatLog chatLog) {
            // VIP users open AddCorpusActivity with the log in the intent. Others are sent to the
            // exclusive-reply service page for the friend star found by the log's star id and the
            // current user id.
            if(VipStatusVerifyUtil.INSTANCE.isVip()){
                //回答专属
                Intent intent = new Intent(context, AddCorpusActivity.class);
                intent.putExtra("is_exclusive", true);
                intent.putExtra("is_from_chat", true);
                intent.putExtra("auto_fill_reply", true);
                intent.putExtra("action_type", 2);
                intent.putExtra("chat_log", chatLog);
                context.startActivity(intent);
            }else {
                UStar star = new UStarRepository().findFriendStar(chatLog.getUser_star_autokid(),CurrentUser.getUserId());
                ExclusiveReplyServiceActivity.Companion.routeActivity(context,star);
            }
        }

        @Override
        public void onExclusiveEdit(ChatLog chatLog) {
            // The reply's exclusive editor, opened as the creator item opens it.
            onAddCorpus(chatLog);
        }

        @Override
        public void onTrain(ChatLog chatLog) {
            StatisticsHelper.trackEvent(128);
            // Opens the training screen for this log's target type, star id and uuid.
            Intent intent = new Intent(context, TrainDaoDaoNewActivity.class);
            intent.putExtra("target_type", chatLog.getTarget_type());
            intent.putExtra("chat_star_kid", chatLog.getUser_star_autokid());
            intent.putExtra("uuid", chatLog.getUuid());
            context.startActivity(intent);
        }

        @Override
        public void onLike(ChatLog chatLog, ImageView view) {
            // The heart view is looked up through the adapter at the log's index in items. If none
            // is found, the method returns and the like state is left as it is.
            int index = items.indexOf(chatLog);
            RecordAdapter adapter = (RecordAdapter) recyclerView.getAdapter();
            ImageView heartView = (ImageView) adapter.getViewByPosition(recyclerView, index, R.id.img_heart);
            if (heartView == null) {
                return;
            }
            // An already liked log has its heart hidden and cancelLike sent at once, with a
            // one-element list holding true. An unliked log plays the heart-beat dialog first, and
            // the like is sent only from onFinish.
            if (chatLog.isLike()) {
                //自己操作的取消操作
                StatisticsHelper.trackEvent(127);
                heartView.setVisibility(View.GONE);
                // isLike() is true in this branch, so action is always "cancelLike".
                String action = chatLog.isLike() ? "cancelLike" : "like";
                List<Boolean> list = new ArrayList<>();
                list.add(true);
                fragment.createPresenter().sendChatAction(action, chatLog, view, list);
                return;
            }
            //未点赞时先弹出心跳动画
            StatisticsHelper.trackEvent(126);
            HeartBeatDialog dialog = new HeartBeatDialog(context,heartView);
            dialog.setListener(new HeartBeatDialog.OnFinishListener() {
                @Override
                public void onFinish() {
                    Log.d("ChatLogLongClickHelper","onFinish");
                    // The action is chosen when the animation finishes, so it reflects the like
                    // state at that moment.
                    String action = chatLog.isLike() ? "cancelLike" : "like";
                    fragment.createPresenter().sendChatAction(action, chatLog, view, new ArrayList<>());
                }
            });
            dialog.show();
        }

        @Override
        public void onDelete(ChatLog chatLog) {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除这条内容吗？");
            dialog.setPositiveText("确定", true);
            dialog.setNegativeText("取消", true);
            dialog.setConfirmListener(s -> {
                StatisticsHelper.trackEvent(33);
                StatisticsHelper.trackEvent(129);
                // The clicked log is selected first. Non-aside logs then pull in their aside batch
                // siblings through deleteBatchItems, which reads items.
                fragment.createPresenter().selectItem(chatLog);
                //如果是支持批量删除的数据，那么直接处理
                if (!chatLog.isAside()) {
                    deleteBatchItems(chatLog);
                }
                ToastUtils.showToast("删除成功");
            });
            dialog.show(fragment.getFragmentManager(), "deleteTipDialog");
        }

        @Override
        public void onBlackList(ChatLog chatLog) {
            //黑名单
            StatisticsHelper.trackEvent(130);
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("拉黑后该语料不再出现哦，确定吗？");
            tipDialog.setNegativeText("取消", true);
            tipDialog.setPositiveText("确定", true);
            tipDialog.show(fragment.getFragmentManager(), TipDialog.class.getName());
            // The confirm callback passes the dialog's string to blacklist, which does not use it.
            tipDialog.setConfirmListener(s -> blacklist(chatLog, s));
        }

        @Override
        public void onExclusiveTrain(ChatLog chatLog) {
            //训练专属

            StatisticsHelper.trackEvent(528);

            // Same VIP split as onAddCorpus, but VIP users open the exclusive training screen with
            // the chat uuid, record id and show_mask false.
            if(VipStatusVerifyUtil.INSTANCE.isVip()){
                Intent intent = new Intent(context, TrainDaoDaoNewActivity.class);
                intent.putExtra("is_exclusive",true);
                intent.putExtra("target_type", chatLog.getTarget_type());
                intent.putExtra("chat_star_kid", chatLog.getUser_star_autokid());
                intent.putExtra("chat_uuid", chatLog.getChat_uuid());
                intent.putExtra("uuid", chatLog.getUuid());
                intent.putExtra("record_id", chatLog.getRecord_id());
                intent.putExtra("show_mask",false);
                context.startActivity(intent);
            }else {
                //专属是会员的服务
                UStar star = new UStarRepository().findFriendStar(chatLog.getUser_star_autokid(),CurrentUser.getUserId());
                ExclusiveReplyServiceActivity.Companion.routeActivity(context,star);
            }



        }

        // Builds a "blacklist" edit request from the log's target type, reply ids, uuid, role and
        // star ids, and hands it to the presenter's editChatLog.
        private void blacklist(ChatLog chatLog, String text) {
            EditChatLogParam logParam = new EditChatLogParam();
            logParam.action = "blacklist";
            logParam.target_type = chatLog.getTarget_type();
            logParam.reply_content_id = chatLog.getReply_content_id();
            logParam.reply_record_id = chatLog.getRecord_id();
            logParam.reply_plus_id = chatLog.getReply_plus_id();
            logParam.uuid = chatLog.getUuid();
            logParam.role_id = chatLog.getRole_id();
            logParam.star_id = chatLog.getReply_star_id();
            fragment.createPresenter().editChatLog(chatLog, logParam);
        }
    };

    /**
     * Inflates the menu layout off-screen and measures ll_content by rendering it to a bitmap at
     * screen size. It adds bottom padding and the content's margins (top padding is only logged)
     * and sets bottomViewY to screen height minus the sum. Example: content 600, padding 20,
     * margins 10 and 10 give 640, so on a 2000px screen bottomViewY is 1360. Any exception falls
     * back to 450dp.
     */
    private void measureDialogHeight() {
        int dp = 0;
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_chatlog_train, null);
            int paddingBottom = view.getPaddingBottom();
            int paddingTop = view.getPaddingTop();

            View contentView = view.findViewById(R.id.ll_content);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            int marginTop = 0;
            int marginBottom = 0;
            if (params != null) {
                marginTop = params.topMargin;
                marginBottom = params.bottomMargin;
            }

            int contentHeight = BitmapUtils.measureViewBitmap(contentView, ScreenUtil.queryScreenWidth(), ScreenUtil.queryScreenHeight()).getHeight();
            Log.d("ChatLogLongClickHelper", "paddingBottom:" + paddingBottom +
                    ",paddingTop:" + paddingTop + ",marginTop:" + marginTop +
                    ",marginBottom:" + marginBottom + ",contentHeight:" + contentHeight);

            dp = contentHeight + paddingBottom + marginTop + marginBottom;
        } catch (Exception e) {
            dp = DensityUtils.dp2px(450f);
            Log.d("ChatLogLongClickHelper", "error:" + e.getMessage());
        }

        bottomViewY = ScreenUtil.queryScreenHeight() - dp;
    }

    /**
     * Shifts the whole RecyclerView down by offset over 200ms, then shows the menu. Its dismiss
     * listener shifts it back and releases the touch-interception request made here.
     */
    private void animateScrollUpAndShow(int offset, MultiItem item, View view) {

        recyclerView.requestDisallowInterceptTouchEvent(true);

        // 执行滚动动画
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, offset);
        scrollAnimator.setDuration(200); // 动画时长200ms
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后弹出Dialog
                showMenu(view, item, new ChatLogDismissListener(offset, true));
            }
        });

        scrollAnimator.start();
    }

    /**
     * Mirror of animateScrollUpAndShow: it shifts the list up by offset, and the dismiss listener
     * is told the direction was down.
     */
    private void animateScrollDownAndShow(int offset, MultiItem item, View view) {

        recyclerView.requestDisallowInterceptTouchEvent(true);

        // 执行滚动动画
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, -offset);
        scrollAnimator.setDuration(200); // 动画时长200ms
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后弹出Dialog
                showMenu(view, item, new ChatLogDismissListener(offset, false));
            }
        });

        scrollAnimator.start();
    }

    /**
     * Undoes the slide made before the menu opened by animating translationY from ±offset back to
     * 0 over 200ms. offset and scrollUp must match the values used for the opening animation, or
     * the list jumps before settling.
     */
    public class ChatLogDismissListener implements DialogInterface.OnDismissListener {
        private int offset;
        private boolean scrollUp;

        public ChatLogDismissListener(int offset, boolean scrollUp) {
            this.offset = offset;
            this.scrollUp = scrollUp;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Parents may intercept touches again once the menu is gone.
            recyclerView.requestDisallowInterceptTouchEvent(false);

            ObjectAnimator animator;
            if (scrollUp) {
                animator = ObjectAnimator.ofFloat(recyclerView, "translationY", offset, 0);
            } else {
                animator = ObjectAnimator.ofFloat(recyclerView, "translationY", -offset, 0);
            }

            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Creates a new menu dialog on each call and remembers it in menuDialog. A null listener means
     * the list was not slid, so there is nothing to restore on dismiss.
     */
    private void showMenu(View itemView, MultiItem item, ChatLogDismissListener listener) {
        ChatLogTrainDialog dialog = new ChatLogTrainDialog(context, itemView, (ChatLog) item);
        menuDialog = dialog;
        dialog.setListener(menuListener);
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    /**
     * y is the row's top measured below the status bar. A row covered by the dialog is scrolled
     * up, or slid up at the end of the list. A row too close to the top is scrolled down, or slid
     * down at the top of the list. Any other row gets the menu where it is. Scroll branches call
     * this method again to re-check the new position.
     */
    private boolean adjustScrollAndShowMenu(View itemView, MultiItem item) {

        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        //坐标是相对于整个 window（窗口）的，y值需要减去状态栏的高度。
        int y = location[1] - StatusBarUtils.getStatusBarHeight(context);

        LogUtils.logDebug("handleTrainDialog", "y=" + y + "，view.getHeight():" + itemView.getHeight()
                + " bottomViewY:" + bottomViewY + ",heartViewHeight:" + heartViewHeight);

        // Example: with bottomViewY 1200, y 1100 and height 300, the bottom at 1400 passes 1200,
        // so the row is covered.
        if (y > bottomViewY || itemView.getHeight() + y > bottomViewY) {
            //item 会被弹出的dialog遮挡

            if (itemView.getHeight() >= bottomViewY - heartViewHeight
                    && y <= bottomViewY) {
                //特别长的文字或者视频，超过弹出dialog
                recyclerView.scrollBy(0, y - scrollPadding);
                // The row now starts about scrollPadding from the top. Because it is taller than
                // the space above the dialog, the menu opens without a re-check.
                showMenu(itemView, item, null);
                return false;
            }

            if (recyclerView.canScrollVertically(1)) {
                    //还能往上滚动
                LogUtils.logDebug("handleTrainDialog", "scroll to bottom is false");
                // Example: y 1300, height 200, bottomViewY 1200, defaultHeight 250 give
                // scrollDistance 100, viewPartHeight 300 and cap 1050, so offset is 300. After the
                // scroll the bottom sits at 1200, and the cap keeps the top at or below
                // defaultHeight.
                int scrollDistance = y - bottomViewY;
                int viewPartHeight = itemView.getHeight() + y - bottomViewY;
                int viewDefaultHeight = y - defaultHeight;
                int offset = Math.min(Math.max(scrollDistance, viewPartHeight),viewDefaultHeight);
                LogUtils.logDebug("handleTrainDialog","scrollDistance:"+scrollDistance +
                        " viewPartHeight:"+viewPartHeight+ " defaultHeight:"+ viewDefaultHeight);
                recyclerView.scrollBy(0, offset);
                // Each pass re-reads the position after scrolling; after five passes the menu is
                // shown wherever the row stands.
                if (scrollDownCount < 5) {
                    scrollDownCount++;
                    adjustScrollAndShowMenu(itemView, item);
                }else {
                    showMenu(itemView, item, null);
                }

            } else {
                //不能往上滚动了
                LogUtils.logDebug("handleTrainDialog", "scroll to bottom is true");
                int viewPartHeight = itemView.getHeight() + y - bottomViewY;
                int viewDefaultHeight = y - defaultHeight;
                // The list cannot scroll further, so it is slid up by the covered part, capped at
                // y - defaultHeight. Example: y 1100, height 300, bottomViewY 1200 give min(200,
                // 850) = 200.
                int offset = Math.min(viewPartHeight,viewDefaultHeight);
                LogUtils.logDebug("handleTrainDialog"," viewPartHeight:"+viewPartHeight+ " defaultHeight:"+ viewDefaultHeight);
                animateScrollDownAndShow(offset, item, itemView);
                return false;
            }
        } else if (y < defaultHeight) {
            //item 已经在顶部无法弹出navigationView，需要再次滚动Recyclerview确保展示
            if (recyclerView.canScrollVertically(-1)) {
                //还能往下滚动
                LogUtils.logDebug("handleTrainDialog", "scroll to top is false");
                // A negative scroll moves content down so the row's top reaches defaultHeight.
                // Example: y 100 gives scrollBy(0, -150), followed by at most five re-checks.
                recyclerView.scrollBy(0, y - defaultHeight);
                if(scrollUpCount < 5){
                    scrollUpCount++;
                    adjustScrollAndShowMenu(itemView, item);
                }

            } else {
                //不能往下滚动了
                LogUtils.logDebug("handleTrainDialog", "scroll to top is true");
                // At the top of the list the list is slid down instead, by defaultHeight - y, so y
                // 100 gives a 150px shift.
                animateScrollUpAndShow(defaultHeight - y, item, itemView);
            }
            return false;
        } else {
            showMenu(itemView, item, null);
            LogUtils.logDebug("handleTrainDialog", "don't scroll");
            return false;
        }


        // Every path of this method returns false, so onItemLongClick also reports false for rows
        // that reach it.
        return false;
    }

    public void dismissMenu(){
        if(menuDialog != null){
            menuDialog.dismiss();
        }
    }

    /**
     * The popup is built once and reused. The delete listener is replaced on each call so it acts
     * on the current row. It is placed at width - 250 across and above the row by its height plus
     * 100px. Deletion here selects only this log, without a batch check.
     */
    public void showTipsMenu(View itemView, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        if (tipsMenu == null) {
            tipsMenu = new DeleteRecordPopup((BaseActivity) fragment.getActivity());
        }
        tipsMenu.setBill(false);
        tipsMenu.showAsDropDown(itemView, itemView.getMeasuredWidth() - 250,
                -(itemView.getMeasuredHeight() + 100), Gravity.TOP);
        tipsMenu.setDeleteListener(new DeleteRecordPopup.DeleteListener() {
            @Override
            public void onDelete() {
                StatisticsHelper.trackEvent(33);
                StatisticsHelper.trackEvent(129);
                fragment.createPresenter().selectItem(chatLog);
                ToastUtils.showToast("删除成功");
            }
        });
    }

    public boolean onItemLongClick(View view, MultiItem item,
                                   RecyclerView recyclerView,List<MultiItem> items) {
        this.recyclerView = recyclerView;
        this.items = items;
        // Counters are reset on each press, so the limit of five re-checks applies per long press.
        this.scrollDownCount = 0;
        this.scrollUpCount = 0;

        // The item is cast to ChatLog without a type check.
        ChatLog chatLog = (ChatLog) item;
        if(chatLog.isRedPacket()){
            return false;
        }

        if (chatLog.isGift()) {
            return false;
        }
        // A second long press while a menu is open does nothing.
        if (menuDialog != null && menuDialog.isShowing()) {
            return false;
        }
        String initReplyLongClickTips = "onItemChildLongClick-->type:"+chatLog.type+",target_type:"+chatLog.getTarget_type();
        Log.d("initReplyLongClickTips", initReplyLongClickTips);
        if (chatLog.isTipsSide()) {
            showTipsMenu(view, item);
            return false;
        }

        return adjustScrollAndShowMenu(view, item);
    }



}
