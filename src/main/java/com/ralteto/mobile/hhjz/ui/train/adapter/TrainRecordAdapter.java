/*
 * Shows training records as rows, each holding a nested list of groups. The outer convert fills
 * the title and the official and private markers. It then builds a new GroupAdapter over a copy of
 * the row's groups and forwards that adapter's child clicks and scrolls to the listeners set
 * through setChildClickListener and setScrollListener. A child click reports the outer row index,
 * which is the adapter position minus the header count, together with the child position.
 * GroupAdapter picks each child's status icon, sets a true or false tag on the child view, and
 * shows the media and like indicators.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练记录
 */
public class TrainRecordAdapter extends BaseQuickAdapter<TrainListWrapper.TrainListItem, BaseViewHolder> {

    /**
     * Receives clicks on nested child items; while it is null, those clicks are dropped.
     */
    private ChildClickListener childClickListener;

    /**
     * Notified on every scroll of any nested list; optional, and ignored while null.
     */
    private ScrollListener scrollListener;

    public TrainRecordAdapter(@Nullable List<TrainListWrapper.TrainListItem> data) {
        super(R.layout.item_train_record_parent, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainListWrapper.TrainListItem trainListItem) {
        ImageView icon = holder.getView(R.id.iv_icon_official);
        if (trainListItem.getIsOffice()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        ImageView exclusive = holder.getView(R.id.iv_exclusive);
        if (trainListItem.isPrivate()) {
            exclusive.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_exclusive_train));
        } else {
            // Non-private rows get a transparent drawable, so a recycled row does not keep the
            // private badge.
            exclusive.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)));
        }

        TextView tvKeywords = holder.getView(R.id.tv_keywords);
        tvKeywords.setText(trainListItem.getTitle());
        tvKeywords.getPaint().setFakeBoldText(true);
        RecyclerView recyclerView = holder.getView(R.id.rv_child);
        // Every bind creates a new layout manager and child adapter for the nested list, so
        // nothing from an earlier bind of this holder is reused.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //嵌套子rv需设置为不可获得焦点
        recyclerView.setFocusableInTouchMode(false);
        // The groups are copied into a new list, so the child adapter does not hold the bean's own
        // list.
        List<TrainListWrapper.Group> data = new ArrayList<>();
        data.addAll(trainListItem.getGroups());
        GroupAdapter childAdapter = new GroupAdapter(data);
        childAdapter.setExclusive(trainListItem.isPrivate());
        recyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (childClickListener != null) {
                    // The adapter position is read when the click happens, not at bind time, so
                    // pPos follows later inserts or removals; subtracting the header count turns
                    // it into an index into data, e.g. with one header, adapter position 3 gives
                    // pPos 2.
                    childClickListener.onChildClick(view, holder.getAdapterPosition() - getHeaderLayoutCount(), position);
                }
            }
        });
        // Clearing first stops a rebound row from collecting one more scroll listener on each
        // bind.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onChildListScrolled();
                }
            }
        });
        // Clicks on the add button go to the outer adapter's own item child click listener, not to
        // ChildClickListener.
        holder.addOnClickListener(R.id.tv_add);
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ChildClickListener {
        /**
         * pPos is the index in the outer data list; childPos is the position within that row's
         * group list.
         */
        void onChildClick(View view, int pPos, int childPos);
    }

    public interface ScrollListener {
        void onChildListScrolled();
    }

    /**
     * Inner adapter for the groups of one record row; setExclusive is called before it is
     * attached, so the first bind already sees the flag.
     */
    private class GroupAdapter extends BaseQuickAdapter<TrainListWrapper.Group, BaseViewHolder> {

        /**
         * When true, every child shows the exclusive tag and its status is not consulted.
         */
        private boolean exclusive;

        public GroupAdapter(@Nullable List<TrainListWrapper.Group> data) {
            super(R.layout.item_train_record_child, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, TrainListWrapper.Group item) {
            ImageView imageView = holder.getView(R.id.iv_status);
            // Exclusive rows skip the status branch, so this bind does not set the item view's
            // tag.
            if (exclusive) {
                imageView.setImageResource(R.drawable.ic_exclusive_tag);
            } else {
                // Status 2 gives the passed icon and tag false; status 3 gives the refused icon,
                // and any other status the waiting icon, both with tag true; e.g. status 1 gives
                // the waiting icon and tag true.
                if (item.getStatus() == 2) {//2.通过 3.拒绝
                    imageView.setImageResource(R.drawable.train_passed);
                    holder.itemView.setTag(false);
                } else if (item.getStatus() == 3) {
                    imageView.setImageResource(R.drawable.train_refused);
                    holder.itemView.setTag(true);
                } else {
                    imageView.setImageResource(R.drawable.train_waiting);
                    holder.itemView.setTag(true);
                }
            }

            // The second argument of setGone says whether the view is shown, so each extra icon is
            // visible only when the group has that media and is otherwise gone.
            if (item.hasImage()) {
                holder.setGone(R.id.iv_img_extra, true);
            } else {
                holder.setGone(R.id.iv_img_extra, false);
            }
            if (item.hasAudio()) {
                holder.setGone(R.id.iv_voice_extra, true);
            } else {
                holder.setGone(R.id.iv_voice_extra, false);
            }
            if (item.hasVideo()) {
                holder.setGone(R.id.iv_video_extra, true);
            } else {
                holder.setGone(R.id.iv_video_extra, false);
            }
            // The like count is shown only when positive; setVisible hides the view without
            // removing its space.
            if (item.getLike_num() > 0) {
                holder.setVisible(R.id.tv_like, true);
                holder.setText(R.id.tv_like, String.valueOf(item.getLike_num()));
            } else {
                holder.setVisible(R.id.tv_like, false);
            }
            // Clicks on the main area reach ChildClickListener through the item child click
            // listener set in the outer convert.
            holder.addOnClickListener(R.id.cl_main);
            holder.setText(R.id.tv_train_item, item.getText());
        }

        public void setExclusive(boolean exclusive) {
            this.exclusive = exclusive;
        }
    }
}
