/*
 * Pages through several ranking lists, building a new view for each page. The first three entries
 * of a page go into a header row, and the rest go into a RecyclerView below it. An empty list
 * shows an empty view, and a list of one to three entries shows a hint under the header. Clicks on
 * header items and list rows both go through onRankItemClick to the optional listener.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterPowerRankAdapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class TheaterRankPagerAdapter extends PagerAdapter {

    /**
     * One inner list per page, in rank order; getCount treats a null outer list as zero pages.
     */
    private List<List<TheaterRankEntity>> rankLists;
    private Context context;
    /**
     * Read once at construction and left false when info is null; it only picks the empty-view
     * text.
     */
    private boolean isCreator;
    /**
     * Clicks are dropped while this is null.
     */
    private RankPagerListener listener;

    public TheaterRankPagerAdapter(Context context, List<List<TheaterRankEntity>> rankLists, TheaterEntity info) {
        this.context = context;
        this.rankLists = rankLists;
        if(info != null){
            this.isCreator = info.isTheaterCreator();
        }
    }



    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rootView = View.inflate(context, R.layout.layout_theater_rank_pager, null);
        RecyclerView mList = rootView.findViewById(R.id.mList);
        mList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        int spacing  = DensityUtils.dpToPx(context, 9.0F);
        mList.addItemDecoration(new SpacesItemDecoration(0, spacing, context.getResources().getColor(android.R.color.transparent)));
        // The page index selects the inner list directly, so pages and rankLists share order.
        List<TheaterRankEntity> list = rankLists.get(position);
        List<TheaterRankEntity> belowTop3 = new ArrayList<>();
        belowTop3.addAll(list);
        Boolean isEmpty = list.isEmpty();
        //头部显示前三名
        if(belowTop3.size() > 3){
            for (int i = 0; i < 3; i++) {
                belowTop3.remove(0);
            }
        } else{
            belowTop3.clear();
        }
        TheaterPowerRankAdapter mListAdapter = new TheaterPowerRankAdapter(belowTop3);
        View emptyView = createEmptyView();
        // With one to three entries, belowTop3 is empty, so the adapter's empty view shows the
        // hint; four or more set no empty view.
        if(isEmpty){
            mListAdapter.setEmptyView(emptyView);
        } else if(list.size() < 4){
            View lessFourHeaderView = createLessFourView();
            mListAdapter.setEmptyView(lessFourHeaderView);
        }
        if(!isEmpty){
            mListAdapter.addHeaderView(createHeaderView(list));
            // Lets the header and the empty view show together, so the top three appear above the
            // hint.
            mListAdapter.setHeaderAndEmpty(true);
        }
        mListAdapter.bindToRecyclerView(mList);
        // position1 indexes belowTop3, so a row at index 0 maps to the fourth-ranked entry.
        mListAdapter.setOnItemClickListener((adapter, view, position1) -> onRankItemClick(belowTop3, adapter, view, position1));
        mListAdapter.notifyDataSetChanged();
        rootView.setTag(position);
        container.addView(rootView);
        return rootView;
    }

    @NonNull
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_theater_rank_pager_empty, null);
        TextView rechargeBtn = emptyView.findViewById(R.id.rechargeBtn);
        TextView mDesc = emptyView.findViewById(R.id.mDesc);
        if(isCreator){
            mDesc.setText("还没有人给作者充电呢，立即打赏成\n为作者的第一个守护者吧！");
        } else{
            mDesc.setText("还没有人给作者充电呢，立即打赏成\n为作者的第一个守护者吧！");
        }
        rechargeBtn.setOnClickListener(this::onEmptyButtonClick);
        // The button is hidden, but its click handler stays attached if it is shown later.
        rechargeBtn.setVisibility(View.GONE);
        return emptyView;
    }

    private void onEmptyButtonClick(View view) {
        if(listener != null){
            listener.onRechargeClick();
        }
    }

    @NonNull
    private View createLessFourView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_theater_rank_pager_less_four, null);
        TextView mHintText = emptyView.findViewById(R.id.mHintText);
        mHintText.setText("暂无更多上榜用户");
        return emptyView;
    }

    @NonNull
    private View createHeaderView(List<TheaterRankEntity> list) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_theater_rank_pager_header, null);
        LinearLayout mList = headerView.findViewById(R.id.mList);
        // The min guards lists shorter than three, and the copy keeps header clicks from depending
        // on the source list.
        List<TheaterRankEntity> top3 = new ArrayList<>(list.subList(0, Math.min(3, list.size())));
        TheaterPowerRankAdapter top3Adapter = new TheaterPowerRankAdapter(top3);
        for (int i = 0; i < top3.size(); i++) {
            // Rows are built with the adapter's own holder code but added to a plain LinearLayout.
            // The loop index is copied to a local so each click lambda keeps its own index.
            BaseViewHolder holder = top3Adapter.createViewHolder(mList, 0);
            top3Adapter.bindViewHolder(holder, i);
            int position = i;
            holder.itemView.setOnClickListener(view -> onRankItemClick(top3, top3Adapter, view, position));
            mList.addView(holder.itemView);
        }
        return headerView;
    }

    private void onRankItemClick(List list, BaseQuickAdapter adapter, View view, int position) {
        // Guards against stale or out-of-range indexes before the cast and get.
        if(position < 0 || position >= list.size()){
            return;
        }
        TheaterRankEntity theaterRankEntity = (TheaterRankEntity) list.get(position);
        if(listener != null){
            listener.onRankItemClick(theaterRankEntity);
        }
    }

    @Override
    public int getCount() {
        return rankLists == null ? 0 : rankLists.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setListener(RankPagerListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface RankPagerListener{
        void onRechargeClick();
        void onRankItemClick(TheaterRankEntity info);
    }
}
