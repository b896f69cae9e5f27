/*
 * Binds top-level comment rows for a video detail screen: author, posting time, marked-up text,
 * optional picture, a nested reply list and a like count. Taps are forwarded to a CommentListener.
 * Each row's replies live in the entity's own childCommentBeanList, shown by a fresh
 * ChildCommentAdapter on every bind. Paging state for replies is kept per parent muid in
 * childCounts. Partial updates arrive as Payload objects in the payload bind: ACTION_UPDATE_ZAN
 * redraws a registered like view, and ACTION_ADD_CHILD merges a page of replies into a row.
 * Binding reads the listener and current user id, so setListener and setCurrentUserId should be
 * called first.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Disposables returned by the RxView subscriptions below are not kept; this suppression covers
 * that.
 */
@SuppressLint("CheckResult")
public class SVDCommentAdapter extends BaseQuickAdapter<TheaterCommentEntity, BaseViewHolder> {

    /**
     * Passed unchanged to loadMoreChildren as the sort field and page size for each reply page.
     */
    private static final String SORT_FIELD = "ctime";
    private static final int PAGE_SIZE = 5;

    /**
     * Values of Payload.type that the payload bind acts on.
     */
    public static final int ACTION_UPDATE_ZAN = 1;
    public static final int ACTION_ADD_CHILD = 2;

    private AtStarHelper htmlHelper = new AtStarHelper();
    /**
     * One pool shared by every row's nested reply list, so reply views from one row can be reused
     * in another.
     */
    private RecyclerView.RecycledViewPool childViewPool = new RecyclerView.RecycledViewPool();

    private CommentListener listener;
    /**
     * Compared with each creator's user_id to show the author tag, and handed to child adapters.
     * It stays 0 until setCurrentUserId is called.
     */
    private int currentUserId;

    /**
     * Like-count views keyed by comment muid. They are filled while binding and the map is handed
     * to each ChildCommentAdapter; ACTION_UPDATE_ZAN looks views up here.
     */
    private HashMap<String, TextView> zanViews = new HashMap<>();

    /**
     * Per parent muid, this is absent until the first load-more or add-child for that comment.
     * onLoadMore takes absence to mean a request from offset 0.
     */
    private HashMap<String, Integer> childCounts = new HashMap<>();


    public SVDCommentAdapter(List<TheaterCommentEntity> data) {
        super(R.layout.item_square_video_detail_comment, data);
    }

    /**
     * Fills every part of a row from the entity and is called only from convert. Click handlers
     * capture the entity but read holder.getAdapterPosition() at tap time, so the reported
     * position follows the row if it moves after binding.
     */
    private void bindComment(BaseViewHolder holder, TheaterCommentEntity entity) {
        if (entity.creatorInfo != null) {
            View flAvatar = holder.getView(R.id.fl_avatar);
            ImageView ivAvatar = holder.getView(R.id.iv_avatar);
            ImageView ivWear = holder.getView(R.id.iv_wear);
            TextView tvNick = holder.getView(R.id.tv_nick);
            // throttleFirst lets the first tap through and drops further taps for one second, so a
            // double tap opens the profile once.
            RxView.clicks(flAvatar)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (listener != null) {
                            listener.onUserClick(entity, holder.getAdapterPosition());
                        }
                    });
            RxView.clicks(tvNick)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (listener != null) {
                            listener.onUserClick(entity, holder.getAdapterPosition());
                        }
                    });
            ImageLoaderManager.withContext(mContext).loadUrl(entity.creatorInfo.headimage).setTransformation(new GlideCircleTransform()).into(ivAvatar);
            HeadWearEntity avatar_pendant = entity.creatorInfo.avatar_pendant;
            AvatarPendantUtils.loadPendant(mContext, ivWear, avatar_pendant);

            tvNick.setText(entity.creatorInfo.nick);
            // setVisible switches between visible and invisible, so the author tag keeps its space
            // when hidden.
            holder.setVisible(R.id.tv_author, entity.creatorInfo.user_id == currentUserId);

        }

        // ctime is treated as seconds and multiplied by 1000 before formatting. The first branch
        // matches a comment from the day before today in the same month and year, e.g. the 14th
        // when today is the 15th. A comment on the last day of the previous month falls to the
        // second branch. Other years get the full year-month-day pattern.
        long time = entity.ctime;
        if (DateUtils2.getCurrentYear() == DateUtils2.getYear(time) && DateUtils2.getCurrentDay() == DateUtils2.getDay(time) + 1 &&
                DateUtils2.getCurrentMonth() == DateUtils2.getMonth(time)) {
            holder.setText(R.id.tv_time, "" + TimeUtils.formatDate(time * 1000L, ""));
        } else if (DateUtils2.getCurrentYear() == DateUtils2.getYear(time)) {
            holder.setText(R.id.tv_time, TimeUtils.formatDate(time * 1000L, ""));
        } else {
            holder.setText(R.id.tv_time, TimeUtils.formatDate(time * 1000L, "yyyy-MM-dd HH:mm"));
        }

        if (entity.content != null) {
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            ImageView ivPic = holder.getView(R.id.iv_pic);
            FrameLayout flPic = holder.getView(R.id.fl_pic);
            // Empty text hides the view. Otherwise AtStarHelper renders the html text, and a tap
            // on it reports a root-level content click.
            if (TextUtils.isEmpty(entity.content.text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                htmlHelper.addHtmlTextStyle(mContext, "", textView, entity.content.getHtml_text(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (listener != null) {
                            listener.onContentClick(entity, holder.getAdapterPosition(), true);
                        }
                        return null;
                    }
                });
            }

            // The picture is shown only when img_src is set, and its URL goes through
            // ImageUrlUtils.resolveUrl first.
            if (TextUtils.isEmpty(entity.content.img_src)) {
                ivPic.setVisibility(View.GONE);
            } else {
                ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(entity.content.img_src)).setPlaceholderResId(R.drawable.place_holder).into(ivPic);
                ivPic.setVisibility(View.VISIBLE);
            }

            // Both click streams are attached even when the picture is hidden. A picture tap goes
            // to onImageClick; a tap on the surrounding frame counts as a content click.
            RxView.clicks(ivPic)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (listener != null) {
                            listener.onImageClick(entity);
                        }
                    });
            RxView.clicks(flPic)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (listener != null) {
                            listener.onContentClick(entity, holder.getAdapterPosition(), true);
                        }
                    });
        }


        RecyclerView rvChild = holder.getView(R.id.rv_child_comments);
        View childSpaceView = holder.getView(R.id.childSpaceView);
        TextView tvMore = holder.getView(R.id.tv_more);

        // This check runs before bindChildList, which turns a null list into an empty one, so the
        // spacer shows only for replies the entity arrived with.
        if (entity.childCommentBeanList != null && !entity.childCommentBeanList.isEmpty()) {
            childSpaceView.setVisibility(View.VISIBLE);
        } else {
            childSpaceView.setVisibility(View.GONE);
        }
        // The nested list is bound and made visible on every bind, even when it is empty.
        bindChildList(holder, entity, rvChild, tvMore);
        rvChild.setVisibility(View.VISIBLE);
        bindMoreButton(holder, entity, tvMore, entity.childCommentBeanList);

        // The view is registered under this comment's muid and tagged with the entity.
        // ACTION_UPDATE_ZAN reads the numbers from the tag, so a recycled view still keyed under
        // an older muid shows the comment it is now bound to.
        TextView tvZanCount = holder.getView(R.id.tv_zan_count);
        tvZanCount.setText(CountFormatter.formatCountOrDefault(entity.zanNum, ""));
        tvZanCount.setSelected(entity.isZan);
        zanViews.put(entity.muid, tvZanCount);
        tvZanCount.setTag(entity);
        RxView.clicks(tvZanCount)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (listener != null) {
                        listener.onLikeClick(entity, holder.getAdapterPosition());
                    }
                });

    }

    /**
     * A new LinearLayoutManager and ChildCommentAdapter are built on every bind, both wrapping the
     * entity's own list. ACTION_ADD_CHILD later edits that same list and notifies this adapter.
     */
    private void bindChildList(BaseViewHolder holder, TheaterCommentEntity entity, RecyclerView rvChild, TextView tvMore) {
        rvChild.setRecycledViewPool(childViewPool);
        // Nested scrolling is turned off, so the reply list does not scroll on its own inside the
        // outer list.
        rvChild.setNestedScrollingEnabled(false);
        rvChild.setLayoutManager(new LinearLayoutManager(mContext));

        // A comment sent with no reply list gets an empty one of its own, which the child adapter
        // shares, so the replies loaded or written later show in it.
        if (entity.childCommentBeanList == null) {
            entity.childCommentBeanList = new ArrayList<>();
        }
        List<TheaterCommentEntity> list = entity.childCommentBeanList;
        ChildCommentAdapter adapter = new ChildCommentAdapter(mContext, list);
        adapter.setCurrentUserId(currentUserId);
        adapter.setZanCountViews(zanViews);
        adapter.setListener(listener);
        // The parent row's adapter position is read once here at bind time, unlike the click
        // handlers in bindComment, which read it at tap time.
        adapter.setPosition(holder.getAdapterPosition());
        rvChild.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the more button while the server count childNumm exceeds the replies held, e.g.
     * childNumm 7 with 2 held leaves 5 to load. The label depends on whether any held reply is
     * flagged isDefault or no replies are held.
     */
    private void bindMoreButton(BaseViewHolder holder, TheaterCommentEntity entity, TextView tvMore, List<TheaterCommentEntity> list) {
        if (entity.childNumm - list.size() > 0) {
            tvMore.setVisibility(View.VISIBLE);

            boolean hasDefaultData = false;
            for (TheaterCommentEntity entityN : list) {
                if (entityN.isDefault) {
                    hasDefaultData = true;
                    break;
                }
            }
            if (hasDefaultData || list.size() == 0) {
                tvMore.setText(String.format("", "", entity.childNumm, ""));
            } else {
                tvMore.setText("\u5c55\u5f00\u66f4\u591a\u56de\u590d");
            }
            // Taps go to onLoadMore, at most one per second.
            RxView.clicks(tvMore)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        onLoadMore(entity, holder, o);
                    });
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the paging request and does nothing without a listener. On the first load for a muid
     * it records 0 and asks from offset 0 with no cursor. Later loads count held replies minus
     * those flagged isNewAdd and send the last held reply's muid as cursor, e.g. 6 held with 1
     * new-added → offset 5. Replies flagged isDefault are not subtracted. The throws clause
     * matches the Rx Consumer it is called from.
     */
    private void onLoadMore(TheaterCommentEntity entity, BaseViewHolder holder, Object o) throws Exception {
        if (listener != null) {
            String  muid= entity.muid;
            Integer loadedCount = childCounts.get(muid);
            String lastMuid = "";
            if (loadedCount == null) {
                childCounts.put(entity.muid, 0);
                loadedCount = 0;
            }else {
                List<TheaterCommentEntity> tmp = new ArrayList<>();
                for (TheaterCommentEntity it : entity.childCommentBeanList) {
                    if (it.isNewAdd) {
                        tmp.add(it);
                    }
                }
                loadedCount = entity.childCommentBeanList.size() -tmp.size();
                if (entity.childCommentBeanList .size()> 0) {
                    lastMuid = entity.childCommentBeanList.get(entity.childCommentBeanList.size() - 1).muid;
                }
            }
            listener.loadMoreChildren(entity.muid, loadedCount, lastMuid, PAGE_SIZE, SORT_FIELD, holder.getAdapterPosition());
        }
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, TheaterCommentEntity item) {

        // A null item returns without touching the views.
        if (item == null) {
            return;
        }

        // Only entities of item type 9999 are bound.
        if (item.getItemType() == 9999) {
            bindComment(holder, item);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // When the list detaches, the listener, context and both maps are dropped. Taps that
        // arrive afterwards see a null listener and do nothing, and any later load-more starts
        // again from offset 0.
        listener = null;
        mContext = null;
        zanViews.clear();
        childCounts.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Read at tap time by every click handler, and handed to each child adapter at bind time.
     */
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setCurrentUserId(int userId) {
        this.currentUserId = userId;
    }

    /**
     * The super call runs first. With no payloads the full bind path runs; otherwise only the
     * first payload is applied, and only if it is a Payload.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Object o = payloads.get(0);
            if (o instanceof Payload) {
                Payload data = (Payload) o;
                int type = data.type;
                String uid = data.uid;
                List<TheaterCommentEntity> list = data.list;
                switch (type) {
                    // The caller must already have changed zanNum and isZan on the entity. Only
                    // the registered view's text and selected state are redrawn here.
                    case ACTION_UPDATE_ZAN: {
                        TextView view = zanViews.get(uid);
                        if (view != null) {
                            final Object tag = view.getTag();
                            if (tag instanceof TheaterCommentEntity) {
                                TheaterCommentEntity entity = (TheaterCommentEntity) tag;
                                view.setText(CountFormatter.formatCountOrDefault(entity.zanNum, ""));
                                view.setSelected(entity.isZan);
                            }
                        }

                        break;
                    }
                    case ACTION_ADD_CHILD:
                        if (list == null || list.isEmpty()) {
                            break;
                        }
                        // The payload is dropped if the position is out of range or the row now
                        // holds a comment whose muid differs from the payload's.
                        if (position < 0 || position >= getData().size()) {
                            break;
                        }
                        TheaterCommentEntity entity = getData().get(position);
                        String oldMuid = entity.muid;
                        if (!oldMuid.equals(uid)) {
                            break;
                        }

                        // This records that replies were added, not how many: 0 the first time,
                        // then one more per payload.
                        Integer childrenCount = childCounts.get(uid);
                        if (childrenCount == null) {
                            childrenCount = 0;
                        } else {
                            childrenCount = childrenCount + 1;
                        }
                        childCounts.put(uid, childrenCount);
                        // Views are found through itemView instead of rebinding, so the rest of
                        // the row is left as it is.
                        RecyclerView rvChild = holder.itemView.findViewById(R.id.rv_child_comments);
                        if (rvChild == null) {
                            break;
                        }
                        if (rvChild.getVisibility() != View.VISIBLE) {
                            rvChild.setVisibility(View.VISIBLE);
                        }
                        RecyclerView.Adapter adapter = rvChild.getAdapter();
                        if (adapter == null) {
                            break;
                        }

                        List<TheaterCommentEntity> childCommentBeanList = entity.childCommentBeanList;
                        // 理论上 childCommentList 的大小等于 adapter 当前持有的数据集合大小
                        // 但是因为有默认的自己评论后的情况，所以当前持有的大小增大
                        // 因此这里的 list 大小应该不能当做偏移量
                        List<TheaterCommentEntity> defaultCommentList = new ArrayList<>();
                        for (TheaterCommentEntity e : childCommentBeanList) {
                            if (e.isDefault) {
                                defaultCommentList.add(e);
                            }
                        }
                        if (defaultCommentList.size() > 0) {
                            // 把默认的评论移除掉
                            int defaultCommentStartIndex = childCommentBeanList.indexOf(defaultCommentList.get(0));
                            // The removal notice starts at the first default reply's index and
                            // spans as many rows as there are defaults, e.g. held [a, d1, d2] →
                            // range (1, 2) removed, leaving [a].
                            int defaultItemStart = Math.max(defaultCommentStartIndex, 0);
                            childCommentBeanList.removeAll(defaultCommentList);
                            adapter.notifyItemRangeRemoved(defaultItemStart, defaultCommentList.size());
                        }
                        // 计算偏移量
                        int offset = childCommentBeanList.size();
                        // 移除掉已经在列表中的评论
                        list.removeAll(childCommentBeanList);
                        // 添加筛选后的数据到列表并通知
                        childCommentBeanList.addAll(list);
                        // Incoming replies equal to ones already held are dropped first, which
                        // modifies the payload's own list. For example, with [a] held and [a, b,
                        // c] received, [b, c] is inserted at offset 1.
                        adapter.notifyItemRangeInserted(offset, list.size());

                        TextView tvMore = holder.itemView.findViewById(R.id.tv_more);
                        // 根据当前评论数量在进行判断控制
                        if (entity.childNumm - childCommentBeanList.size() <= 0) {
                            tvMore.setVisibility(View.GONE);
                        } else {
                            tvMore.setText("\u5c55\u5f00\u66f4\u591a\u56de\u590d");
                            tvMore.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Carries one partial update: an ACTION_* type, the parent comment's muid and, for
     * ACTION_ADD_CHILD, the reply page. The payload bind reads the fields directly, so getUid's
     * null-to-empty mapping applies only to outside callers, and a null uid never matches a row in
     * ACTION_ADD_CHILD.
     */
    public static class Payload {
        private int type;
        private String uid;

        private List<TheaterCommentEntity> list;

        public List<TheaterCommentEntity> getChildList() {
            return list;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid == null ? "" : uid;
        }

        public void setChildList(List<TheaterCommentEntity> list) {
            this.list = list;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public Payload(int type, String uid) {
            this.type = type;
            this.uid = uid;
        }

        public Payload(int type, String uid, List<TheaterCommentEntity> list) {
            this.type = type;
            this.uid = uid;
            this.list = list;
        }

        @Override
        public String toString() {
            return "Payload{" +
                    "type=" + type +
                    ", uid='" + uid + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Callbacks for row taps and reply paging. Positions are adapter positions read at tap time
     * and can be RecyclerView.NO_POSITION once the row is no longer in the adapter.
     */
    public interface CommentListener {
        void onImageClick(TheaterCommentEntity item);

        void onUserClick(TheaterCommentEntity entity, int position);

        void onContentClick(TheaterCommentEntity entity, int position, boolean isRoot);

        void onLikeClick(TheaterCommentEntity entity, int position);

        /**
         * parentMuid is the comment whose replies are wanted and muid is the last held reply's
         * muid, or an empty cursor on the first load. pageSize and sortField come from PAGE_SIZE
         * and SORT_FIELD.
         */
        void loadMoreChildren(String parentMuid, int currentLoadedCount, String muid, int pageSize, String sortField, int position);
    }
}
