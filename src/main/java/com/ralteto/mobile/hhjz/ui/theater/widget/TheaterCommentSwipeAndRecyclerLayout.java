/*
 * Shows a paged list of theater comments mixed with ad entries, and keeps it in step with user
 * actions. loadComments asks TheaterCommentController for a page, and the controller answers
 * through helperListener. onContentCommentsLoaded then passes the result to bindComments, which
 * fills the shared items list that the adapter displays. Clicks on rows are routed by item type to
 * comment handlers, which open controller dialogs, likes and replies, or to ad handlers. The
 * helper callbacks apply adds, deletes, pins and like changes to items and to the running
 * commentCount. Each count change is written to the count store and posted as a PositionEvent2.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ad.AdListItem;
import com.ralteto.mobile.hhjz.ad.MultiItemEntityAd;
import com.ralteto.mobile.hhjz.ad.csj.AdCommentItem;
import com.ralteto.mobile.hhjz.event.PositionEvent2;
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController;
import com.ralteto.mobile.hhjz.theater.callback.OnTheaterCommentDialogClickListener;
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener;
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent;
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentDetailActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCommentAdapter2;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper;
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

/**
 * 包含加载更多功能的评论列表
 */
public class TheaterCommentSwipeAndRecyclerLayout extends FrameLayout {
    private static final String TAG = "TheaterCommentSwipeAndRecyclerLayout";
    /**
     * Rows requested per page, also used to turn pageIndex into the request offset and to decide
     * how loadMoreEnd is called.
     */
    private static final int PAGE_SIZE = 30;
    private RecyclerView recyclerView;
    private String ownerId = "0";
    private long topicId;
    /**
     * Running comment total for the topic: replaced by the server total on each load, then
     * adjusted locally on sends, deletes and child updates, and published after every change.
     */
    private int commentCount;
    /**
     * Raised by one in each onContentCommentsLoaded and reset only by a non-append loadComments,
     * so it counts pages received since the last refresh.
     */
    private int pageIndex = 0;//页码索引 从0开始
    private TheaterCommentController requestHelper = new TheaterCommentController();
    /**
     * Mixed comment and ad entries backing the adapter; indexes here are data positions, so
     * adapter positions add getHeaderLayoutCount().
     */
    private List<MultiItemEntityAd> items = new ArrayList<>();
    private TheaterCommentAdapter2 adapter;
    private Context context;
    private String sortType = "zan";//默认:热度排序
    /**
     * Cleared when a like is sent and set again only by onZanChanged or onZanFailed, so a second
     * tap is ignored while a request is pending.
     */
    private boolean clickable = true;//点赞是否可以点击

    public TheaterCommentSwipeAndRecyclerLayout(@NonNull Context context) {
        this(context, null);
    }

    public TheaterCommentSwipeAndRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers on the event bus before inflating so onMemberStatusChanged can be delivered; the
     * registration is undone in onDetachedFromWindow.
     */
    public TheaterCommentSwipeAndRecyclerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //注册消息总线
        EventBusHelper.registerIfNotRegistered(this);
        View view = LayoutInflater.from(context).inflate(R.layout.view_theater_comment, this, true);
        initView(view);
    }

    /**
     * Both values are read by every controller call, so set them before the first loadComments or
     * dialog action.
     */
    public void setTopicInfo(String ownerId, long topicId) {
        this.ownerId = ownerId;
        this.topicId = topicId;
    }

    /**
     * Returns null once the view has been detached, because onDetachedFromWindow clears the field.
     */
    public TheaterCommentHelperListener getTheaterCommentHelperListener() {
        return helperListener;
    }


    /**
     * 设置列表头部
     */
    public void setHeaderView(View view) {
        // Any earlier header is removed first, so at most one header is present, and it shifts
        // every adapter position by getHeaderLayoutCount().
        adapter.removeAllHeaderView();
        adapter.addHeaderView(view);
    }

    /**
     * 初始化列表
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.commentRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is built on items, and the rest of the class edits items and then sends the
        // matching notify call with the header offset.
        adapter = new TheaterCommentAdapter2(items);
        //点击事件
        adapter.setOnCommentClickListener(new TheaterCommentAdapter2.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, MultiItemEntityAd theaterCommentEntity, int position) {
                // Entity rows are cast to TheaterCommentEntity; every other type is treated as an
                // AdListItem.
                if (theaterCommentEntity.getItemType() == MultiItemEntityAd.ITEM_TYPE_ENTITY) {
                    onCommentItemClick(view, (TheaterCommentEntity)theaterCommentEntity, position);
                } else {
                    onAdItemClick(view, (AdListItem)theaterCommentEntity, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        //设置加载更多监听
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        //设置点击事件
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {
            onItemChildClick(adapter, childView, position);
        });
        adapter.setLoadMoreView(new TheaterLoadMoreView());
    }

    /**
     * Load-more always appends with the sort last passed to loadComments.
     */
    private void onLoadMore() {
        loadComments(true, sortType);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside items are dropped, so a stale or header-based position cannot cause an
        // index error.
        if (position < 0 || position >= items.size()) {
            return;
        }
        MultiItemEntityAd theaterCommentEntity = items.get(position);
        if (theaterCommentEntity.getItemType() == MultiItemEntityAd.ITEM_TYPE_ENTITY) {
            onCommentItemClick(view, (TheaterCommentEntity)theaterCommentEntity, position);
        } else {
            onAdItemClick(view, (AdListItem)theaterCommentEntity, position);
        }
    }

    /**
     * Only the three known child ids are handled; taps on other children of an ad row do nothing.
     */
    private void onAdItemClick(View view, AdListItem adItem, int position) {
        switch (view.getId()) {
            case R.id.fl_remit_ad:
                StatisticsHelper.trackEvent(360);
                openVipPage();
                break;
            case R.id.iv_close:
                StatisticsHelper.trackEvent(362);
                items.remove(position);
                // items holds no header, so the adapter row is offset; with one header, removing
                // data position 3 notifies row 4.
                adapter.notifyItemRemoved(position + adapter.getHeaderLayoutCount());
                break;
            case R.id.fl_excitation:
                StatisticsHelper.trackEvent(361);
                handleExcitationAd(adItem);
                break;
        }
    }

    private void handleExcitationAd(AdListItem adItem) {
    }

    /**
     * Dispatches by the tapped child id; ids not listed in the switch are ignored.
     */
    private void onCommentItemClick(View view, TheaterCommentEntity theaterCommentEntity, int position) {
        switch (view.getId()) {
            case R.id.fl_detail_container:
                if (context instanceof TheaterDiscussActivity) {
                    StatisticsHelper.trackEvent(272);
                }
                // The author of the comment gets the self-comment dialog and anyone else gets the
                // other-comment dialog; both need a BaseActivity context and otherwise nothing
                // happens.
                if(CurrentUser.getUserId() == theaterCommentEntity.creatorId){
                    if (context instanceof BaseActivity) {
                        requestHelper.showSelfCommentDialog(((BaseActivity)context), ownerId, topicId, theaterCommentEntity, helperListener);
                    }
                }else{
                    if (context instanceof BaseActivity) {
                        requestHelper.showOtherCommentDialog(((BaseActivity)context), ownerId, topicId, theaterCommentEntity.creatorInfo.nick, theaterCommentEntity.isPublicBtn, theaterCommentEntity.isDeleteBtn, theaterCommentEntity, helperListener);
                    }
                }

                break;
            case R.id.iv_head:
            case R.id.tv_nick:
                SquareMainPageActivity.Companion.start(context, theaterCommentEntity.creatorInfo.user_id, theaterCommentEntity.creatorInfo.snuid);
                break;
            case R.id.tv_zan_count:
                // Tracks the event only when liking, not unliking; clickable stays false until the
                // controller reports success or failure through helperListener.
                if (clickable) {
                    clickable = false;
                    if (context instanceof TheaterDiscussActivity && !theaterCommentEntity.isZan) {
                        StatisticsHelper.trackEvent(269);
                    }
                    requestHelper.toggleZan(theaterCommentEntity, position, helperListener);
                }
                break;
            case R.id.iv_comment:
                if (context instanceof TheaterDiscussActivity) {
                    StatisticsHelper.trackEvent(270);
                }
                if (context instanceof FragmentActivity) {
                    // Replying needs a bound mobile number; when the guard returns false the
                    // method returns without opening the reply input.
                    if (!MobileBindGuard.INSTANCE.isMobileBound(context, ((FragmentActivity) context).getSupportFragmentManager())) {
                        return;
                    }
                    requestHelper.replyToComment(context, ownerId, topicId, theaterCommentEntity.muid, theaterCommentEntity.getCreatorName(), helperListener);
                }
                break;
            case R.id.iv_pic:
                PhotoViewDialog photoViewDialog = new PhotoViewDialog(context, theaterCommentEntity.content.img_src, false, true, false, false);
                photoViewDialog.showDialog();
                break;
            case R.id.ll_child_comment_container:
                // Opens the thread screen for this comment, keyed by its muid and the owner id.
                Intent intent = new Intent(context, TheaterCommentDetailActivity.class);
                intent.putExtra(TheaterCommentDetailActivity.INTENT_MUID, theaterCommentEntity.muid);
                intent.putExtra(TheaterCommentDetailActivity.INTENT_THEATER_ID, ownerId);
                context.startActivity(intent);
                break;
        }
    }


    /**
     * 子评论增加或删除时更新父评论和commentCount
     *
     * @param muid             父评论的muid
     * @param theaterComment 操作的评论
     * @param action           操作
     */
    public void updateChildComment(String muid, TheaterCommentEntity theaterComment, String action) {
        if (theaterComment == null) {
            return;
        }

        // index keeps the last value of i, so it points at the parent only when the loop breaks on
        // a match; the null check below covers the not-found case.
        int index = 0;
        TheaterCommentEntity parentComment = null;
        for (int i = 0; i < items.size(); i++) {
            index = i;
            MultiItemEntityAd theaterCommentItem = items.get(i);
            if (theaterCommentItem instanceof TheaterCommentEntity) {
                TheaterCommentEntity tempComment = (TheaterCommentEntity) theaterCommentItem;
                if (TextUtils.equals(muid, tempComment.muid)) {
                    parentComment = tempComment;
                    break;
                }
            }
        }

        if (parentComment == null) {
            return;
        }

        // Any action other than add or remove leaves the counts unchanged but still refreshes the
        // row and republishes the total.
        if (TextUtils.equals(TheaterCommentEvent.ACTION_ADD, action)) {
            parentComment.childNumm++;
            parentComment.childCommentBeanList.add(0, theaterComment);
            commentCount++;
        } else if (TextUtils.equals(TheaterCommentEvent.ACTION_REMOVE, action)) {
            parentComment.childNumm--;
            parentComment.childCommentBeanList.remove(theaterComment);
            commentCount--;
        }
        items.set(index, parentComment);
        adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
        // The new total goes to the shared count store and out on the event bus so other screens
        // show the same number.
        HelperRegistry.getTheaterCommentCountStore().setReplyCount(topicId, commentCount);
        EventBusHelper.postEvent(new PositionEvent2(commentCount));
    }


    /**
     * 同步列表中评论的点赞状态
     *
     * @param muid   定位评论
     * @param isZan  是否已点赞
     * @param zanNum 点赞数
     */
    public void updateZanState(String muid, boolean isZan, int zanNum) {
        // Same linear search by muid as updateChildComment; only the first matching entity is
        // updated.
        int index = 0;
        TheaterCommentEntity theaterComment = null;
        for (int i = 0; i < items.size(); i++) {
            index = i;
            MultiItemEntityAd theaterCommentItem = items.get(i);
            if (theaterCommentItem instanceof TheaterCommentEntity) {
                TheaterCommentEntity tempComment = (TheaterCommentEntity) theaterCommentItem;
                if (TextUtils.equals(muid, tempComment.muid)) {
                    theaterComment = tempComment;
                    break;
                }
            }
        }
        if (theaterComment == null) {
            return;
        }
        theaterComment.isZan = isZan;
        theaterComment.zanNum = zanNum;
        items.set(index, theaterComment);
        adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
    }

    private OnTheaterCommentDialogClickListener dialogListener;

    public void setOnTheaterCommentDialogClickListener(OnTheaterCommentDialogClickListener listener) {
        this.dialogListener = listener;
    }



    /**
     * The one callback object handed to every controller call: most methods first forward to
     * dialogListener when it is set, then update items, the adapter and commentCount.
     */
    private TheaterCommentHelperListener helperListener = new TheaterCommentHelperListener() {

        @Override
        public void onTopChanged(@NotNull TheaterCommentEntity theaterComment, boolean isTop) {
            // First clears pin on every row reported as top, so at most one comment is pinned. For
            // hot and time sorts it only sets the flag in place; other sorts move the row to the
            // top or reload.
            try {
                //1. 同时只能置顶一条
                for (int i = 0; i < items.size(); i++) {
                    MultiItemEntityAd item = items.get(i);
                    if (item instanceof TheaterCommentEntity) {
                        if (item.isTop()) {
                            ((TheaterCommentEntity) item).pin = 0;
                            adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                        }
                    }
                }
                //2. 热度 和 发布时间 按照置顶来处理
                if (TextUtils.equals("zan", sortType)
                        || TextUtils.equals("ctime", sortType)) {
                    // In these two sorts the row keeps its place and only its pinned look changes.
                    theaterComment.pin = isTop ? 1 : 0;
                    int pos = items.indexOf(theaterComment);
                    if (pos == -1) {
                        return;
                    }
                    adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount());
                    return;
                }

                //3. 如果置顶, 则插入到第一位
                if (isTop) {
                    int pos = items.indexOf(theaterComment);
                    if (pos == -1) {
                        return;
                    }
                    theaterComment.pin = 1;
                    //1. 判断是不是只有一个元素
                    if (items.size() == 1) {
                        adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount());
                        return;
                    }

                    //2. 如果不止一个元素, 插入到第一位并移除原位置
                    adapter.addData(0, theaterComment);
                    // Inserting at 0 shifts the old entry down by one, so a comment found at 4 is
                    // removed from 5.
                    adapter.remove(pos + 1);
                } else {
                    //4. 否则需要重新请求数据
                    loadComments(false, sortType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onZanFailed() {
            // Lets the like button be tapped again after a failed request.
            clickable = true;
        }

        @Override
        public void onInput(@NotNull String text, @NotNull String htmlText, @NotNull String imagePath) {
            if (dialogListener != null) {
                dialogListener.onInput(text, htmlText, imagePath);
            }
        }

        @Override
        public void onCommentListChanged() {
            if (dialogListener != null) {
                dialogListener.onCommentListChanged();
            }
            // Shows the empty placeholder if the change left the list empty.
            showEmptyView();
        }

        @Override
        public void onDialogAction(@NotNull CommentImageView commentImageView) {
            if (dialogListener != null) {
                dialogListener.onDialogAction(commentImageView);
            }
        }

        @Override
        public void onCommentIdReceived(String theaterMuid) {
            if (dialogListener != null) {
                dialogListener.onCommentIdReceived(theaterMuid);
            }
        }

        @Override
        public void onDialogDismiss() {
            if (dialogListener != null) {
                dialogListener.onDialogDismiss();
            }
        }

        @Override
        public void onSendSuccess(TheaterCommentEntity theaterComment) {
            if (dialogListener != null) {
                dialogListener.onSendSuccess(theaterComment);
            }
            if (theaterComment == null) {
                return;
            }
            //1. 更新UI
            TheaterCommentEntity replyCommentBean = theaterComment.replyCommentBean;
            // No reply target means a top-level comment: it goes first, or second when the first
            // row is a pinned comment, so the pin stays on top.
            if (replyCommentBean == null || TextUtils.isEmpty(replyCommentBean.muid)) {
                //1-1. 回复一级评论
                //检测是否有置顶评论, 有置顶则插入到下一个位置
                if (items.size() > 0 && items.get(0).isEntity() && items.get(0).isTop()) {
                    // The list is then scrolled to getHeaderLayoutCount(), the first data row, so
                    // the new comment is visible.
                    adapter.addData(1, theaterComment);
                } else {
                    adapter.addData(0, theaterComment);
                }

                //新增的评论滚动到前面
                recyclerView.scrollToPosition(adapter.getHeaderLayoutCount());
            } else {
                //1-2. 回复二级评论
                int parentPos = items.indexOf(theaterComment.replyCommentBean);
                if (parentPos < 0) {
                    return;
                }
                MultiItemEntityAd parentMultiItemEntity = items.get(parentPos);
                if (!(parentMultiItemEntity instanceof TheaterCommentEntity)) {
                    return;
                }
                TheaterCommentEntity parentComment = (TheaterCommentEntity) parentMultiItemEntity;
                parentComment.childCommentBeanList.add(0, theaterComment);
                parentComment.childNumm += 1;
                // Only the parent row is redrawn, with the new reply first in its child list.
                adapter.notifyItemRangeChanged(parentPos + adapter.getHeaderLayoutCount(), 1);
            }
            //更新评论总数
            commentCount = commentCount + 1;
            // A successful send always adds one to the total, whether it is a top-level comment or
            // a reply.
            HelperRegistry.getTheaterCommentCountStore().setReplyCount(topicId, commentCount);
            EventBusHelper.postEvent(new PositionEvent2(commentCount));
        }

        @Override
        public void onDialogShow() {
            if (dialogListener != null) {
                dialogListener.onDialogShow();
            }
        }

        @Override
        public void onCommentsLoaded(boolean isSelf, TheaterCommentWrapper theaterCommentWrapper) {
            if (dialogListener != null) {
                dialogListener.onCommentsLoaded(isSelf, theaterCommentWrapper);
            }
        }

        @Override
        public void onZanChanged(int position) {
            if (dialogListener != null) {
                dialogListener.onZanChanged(position);
            }
            //更新UI
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            // Re-enables liking after the row is redrawn with the new state.
            clickable = true;
        }

        @Override
        public void onDeleted(TheaterCommentEntity theaterComment) {
            if (dialogListener != null) {
                dialogListener.onDeleted(theaterComment);
            }
            //1. 删除ui中一级评论
            int pos = items.indexOf(theaterComment);
            // A comment not in items, for example a child reply, leaves both the list and the
            // count untouched.
            if (pos < 0) {
                return;
            }
            adapter.remove(pos);
            //2. 更新评论总数
            commentCount = commentCount - 1 - theaterComment.childNumm;
            // The count drops by the comment plus its replies: a total of 20 and a comment with 3
            // replies gives 16.
            HelperRegistry.getTheaterCommentCountStore().setReplyCount(topicId, commentCount);
            EventBusHelper.postEvent(new PositionEvent2(commentCount));
        }

        @Override
        public void onCommentChanged(TheaterCommentEntity theaterComment) {
            if (dialogListener != null) {
                dialogListener.onCommentChanged(theaterComment);
            }
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadError() {
            if (dialogListener != null) {
                dialogListener.onLoadError();
            }
        }


        @Override
        public void onContentCommentsLoaded(boolean append, @NotNull TheaterCommentWithAd theaterCommentWithAd) {
            // Raised before the null checks, so even an empty or failed payload moves the next
            // append offset forward by one page.
            pageIndex++;
            TheaterCommentWrapper theaterCommentWrapper = theaterCommentWithAd.getEntityWrapper();
            List<AdListItem> itemAds = theaterCommentWithAd.getItemAds();
            if (dialogListener != null) {
                dialogListener.onContentCommentsLoaded(append, theaterCommentWithAd);
            }
            if (theaterCommentWrapper == null || theaterCommentWrapper.comments == null) {
                return;
            }
            bindComments(append, theaterCommentWrapper, itemAds);
            // The server total replaces any locally adjusted count.
            commentCount = theaterCommentWrapper.total;
            //更新评论总数
            HelperRegistry.getTheaterCommentCountStore().setReplyCount(topicId, commentCount);
            EventBusHelper.postEvent(new PositionEvent2(commentCount));
        }

    };

    /**
     * 移除所有的广告
     */
    private void removeAdItems() {
        // Removing by object while walking forward would skip the next entry, so i is stepped back
        // after each removal; one notifyDataSetChanged covers all removals.
        boolean removed = false;
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntityAd item = items.get(i);
            if (item.isAd()) {
                removed = true;
                items.remove(item);
                i--;
            }
        }
        if (removed) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the display rows from a page of comments and ad slots. Deleted comments are skipped,
     * and each ad placeholder that should show takes the next ad in order. With fewer ads than
     * placeholders, the extra placeholders are dropped.
     */
    private void bindComments(boolean append, TheaterCommentWrapper theaterCommentWrapper, List<AdListItem> list) {
        List<TheaterCommentEntity> data = theaterCommentWrapper.comments;
        // The copy is consumed with remove(0), so the caller's ad list is left unchanged.
        List<AdListItem> ads = new ArrayList<>(list);
        //评论和广告组成的展示列表
        List<MultiItemEntityAd> itemEntities = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            TheaterCommentEntity theaterComment = data.get(i);
            if (theaterComment.isDelete) { //跳过已删除的评论
                continue;
            }
            if (theaterComment.isAdType()) {
                if (theaterComment.needShowAd()) {
                    if (!ads.isEmpty()) {
                        AdListItem adItem = ads.remove(0);
                        if (adItem != null) {
                            // Comment-style ads take their button text and reward channel from the
                            // placeholder comment that made room for them.
                            if (adItem instanceof AdCommentItem) {
                                AdCommentItem adCommentItem = ((AdCommentItem) adItem);
                                adCommentItem.setAdBtnText(theaterComment.adBtnText);
                                adCommentItem.setRewardAdChannel(theaterComment.rewardAdChannel);
                            }
                            itemEntities.add(adItem);
                        }
                    }
                }
            } else {
                itemEntities.add(theaterComment);
            }
        }

        if (!append) {
            // A refresh replaces all rows, ads included, and scrolls back to the first row.
            items.clear();
            items.addAll(itemEntities);
            adapter.setNewData(items);
            recyclerView.scrollToPosition(0);
        } else if (itemEntities.size() > 0) {
            // 去除与已有数据重复的项
            itemEntities.removeAll(items);
            // Rows already present, by equality, are dropped first, so overlapping pages do not
            // show duplicates.
            adapter.addData(itemEntities);
        }
        //是否有更多数据
        if (theaterCommentWrapper.over) {
            // On the last page the library flag is true when fewer than PAGE_SIZE rows are held;
            // for example 12 rows passes true and 45 passes false.
            adapter.loadMoreEnd(items.size() < PAGE_SIZE);
        } else {
            adapter.loadMoreComplete();
        }
        //2. 显示empty view
        showEmptyView();
    }


    private void showEmptyView() {
        // Works only with a BaseActivity context and only while no empty view is set. When items
        // is not empty, the inflated view is left unused, and a later call inflates it again.
        if (context instanceof BaseActivity && adapter.getEmptyView() == null) {
            View emptyView = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.empty_fan_contribution, (ViewGroup) (recyclerView.getParent()), false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            emptyView.setBackgroundColor(Color.parseColor("#ffffff"));
            ImageView iv = emptyView.findViewById(R.id.iv_empty);
            iv.setImageResource(R.drawable.empty_comments);
            TextView tv = emptyView.findViewById(R.id.tv_empty);
            tv.setText("还没有人发表评论呢\n立即评论抢占沙发");
            if (items.size() == 0) {
                adapter.setEmptyView(emptyView);
                // Keeps the header visible together with the empty view instead of hiding it.
                adapter.setHeaderAndEmpty(true);
            }
        }
    }

    private void openVipPage() {
        // The VIP page needs a FragmentActivity; if none is found, the tap does nothing.
        FragmentActivity activity = findFragmentActivity(context);
        if (activity == null) {
            return;
        }
        VIPServiceActivity.Companion.launch(activity, 2, "0", null);
    }

    /**
     * Unwraps nested ContextWrapper layers until a FragmentActivity is reached, and returns null
     * when the chain ends without one.
     */
    private FragmentActivity findFragmentActivity(Context ctx) {
        if (ctx instanceof FragmentActivity) {
            return (FragmentActivity) ctx;
        }
        if (ctx instanceof ContextWrapper) {
            return findFragmentActivity(((ContextWrapper) ctx).getBaseContext());
        }
        return null;
    }

    private boolean hasAdItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isAd()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the controller and drops both listeners before unregistering, so later
        // controller replies and dialog events cannot reach this detached view.
        requestHelper.release();
        helperListener = null;
        dialogListener = null;
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 会员状态变化时移除列表中的广告
     *
     * @param memberStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberStatusChanged(MemberStatusEvent memberStatusEvent) {
        // Ads are removed only when the event reports a real status change and ads are present,
        // which avoids a full list refresh.
        if (memberStatusEvent.isStatusChanged()) {
            if (hasAdItem()) {
                removeAdItems();
            }
        }
    }


    /**
     * 拉取评论数据
     */
    public void loadComments(boolean append, String sortType) {
        // Stores the sort so load-more and pin handling reuse it; a non-append call restarts
        // paging at page 0.
        this.sortType = sortType;
        if (!append) {
            pageIndex = 0;
        }
        String muid = "";
        // For appends the cursor is the muid of the last real comment, skipping trailing ads; a
        // refresh sends an empty cursor.
        if (items.size() > 0 && append) {
            for (int i = items.size() - 1; i >= 0; i--) {
                MultiItemEntityAd multiItemEntity = items.get(i);
                if (multiItemEntity instanceof TheaterCommentEntity) {
                    muid = ((TheaterCommentEntity) multiItemEntity).muid;
                    break;
                }
            }
        }
        // Offset is pageIndex times PAGE_SIZE: after a refresh and one appended page pageIndex is
        // 2, so the next request starts at 60.
        requestHelper.loadMoreComments(append, PAGE_SIZE, ownerId, topicId, pageIndex * PAGE_SIZE, muid, sortType, helperListener);
    }
}
