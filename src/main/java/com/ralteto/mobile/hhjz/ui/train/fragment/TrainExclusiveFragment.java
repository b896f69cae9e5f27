/*
 * Shows a paged list of exclusive training records for one star passed in through newInstance, and
 * keeps that list in step with event bus messages. initData shows a loading dialog and asks the
 * presenter for page 1. The presenter answers through onRecordsLoaded or onLoadFailed, which close
 * the dialog and set the adapter's load-more state. Paging state is page, lastRootId and
 * loadedCount, which loadNextPage sends with each request and which every reload path resets to 1,
 * empty and 0. Event handlers delete, replace or reload rows, and clicks open a record dialog or
 * AddCorpusActivity.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.IntHolder;
import com.ralteto.mobile.hhjz.event.RefreshAllEvent;
import com.ralteto.mobile.hhjz.event.StatusFlagsEvent;
import com.ralteto.mobile.hhjz.event.TrainItemEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.train.activity.AddCorpusActivity;
import com.ralteto.mobile.hhjz.ui.train.adapter.TrainRecordAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainRecordContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainRecordDialog;
import com.ralteto.mobile.hhjz.ui.train.presenter.TrainRecordPresenter;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

public class TrainExclusiveFragment extends MvpBaseFragment<TrainRecordPresenter> implements TrainRecordContract.View2 {
    /**
     * Argument key written by newInstance and read back by initData.
     */
    public static final String EXTRA_STAR = "extra_star";
    private RecyclerView recyclerView;
    /**
     * Click and event handlers index this list with adapter positions, so it must stay the list
     * handed to the adapter. initList replaces it once before creating the adapter, and later code
     * only clears and refills it.
     */
    private List<TrainListWrapper.TrainListItem> items = new ArrayList<>();
    private TrainRecordAdapter adapter;
    private LoadingDialog loadingDialog;
    private UStar star;
    private int page = 1;
    /**
     * Cursor for the next page: the root id of the last row received. Empty means start from the
     * top.
     */
    private String lastRootId = "";
    /**
     * Rows received since the last reset, sent as an offset with the next page request; two pages
     * of 20 rows give 40.
     */
    private int loadedCount = 0;
    /**
     * Set from every response. While true, loadNextPage sends nothing until a fresh page 1
     * response sets it again.
     */
    private boolean isOver = false;
    private TrainRecordDialog recordDialog;
    public static final int REQUEST_ADD_CORPUS = 888;

    @Override
    protected void initData() {
        showLoading();
        Bundle bundle = getArguments();
        // If the bundle holds no star, a blank UStar is used so getAutokid below can still be
        // called.
        if(bundle!=null){
            star = (UStar) bundle.getSerializable(EXTRA_STAR);
            if(star == null){
                star = new UStar();
            }
        }
        // First request: page 1, no cursor, no offset.
        presenter.loadRecords(page,"",0,star.getAutokid());
    }

    private void dismissLoading() {
        if(null != loadingDialog){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in setupViews, so events are delivered only while the view
        // that recyclerView and adapter belong to exists.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadFailed(String msg) {
        dismissLoading();
        // Only a failed later page is rolled back, because loadNextPage already raised page. If
        // page 3 fails, page returns to 2 and the next load-more asks for page 3 again. A failed
        // page 1 only closes the dialog.
        if(page > 1){
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void setupViews(View v) {
        if (!EventBusHelper.isRegistered(this)){
            EventBusHelper.registerIfNotRegistered(this);
        }
        initList(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Returns to the top each time the fragment is shown again.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void initList(View v) {
        recyclerView = v.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        items = new ArrayList<>();
        adapter = new TrainRecordAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);

        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it when it has no rows.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_fan_contribution, (ViewGroup) recyclerView.getParent(), false);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        // Connectivity is checked only here, so the message reflects the state when the views were
        // built.
        if (NetworkUtils.isConnected()) {
            ivEmpty.setImageResource(R.drawable.empty_train_records);
            tvEmpty.setText("想让角色回复更符合你的心意？\n一起参与调教吧");
        } else {
            ivEmpty.setImageResource(R.drawable.train_empty_star);
            tvEmpty.setText("暂无网络");
        }
        // The cast requires the image's parent in this layout to be a ConstraintLayout. The image
        // gets full width and a 100dp top margin.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivEmpty.getLayoutParams();;
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(0, DensityUtils.dp2px(100f), 0,0);
        ivEmpty.setLayoutParams(params);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        //添加语料
        adapter.setOnItemChildClickListener((adapter, view, position) -> openAddCorpus(adapter,view,position));
        // Receives both the row position and the group position inside that row.
        adapter.setChildClickListener(this::openReplyEditor);
        // BaseQuickAdapter calls this near the end of the list. loadMoreComplete or loadMoreEnd in
        // onRecordsLoaded, or loadMoreFail in onLoadFailed, ends that loading state.
        adapter.setOnLoadMoreListener(()->{
            loadNextPage();
        },recyclerView);

    }

    /**
     * Timer callback for handlerUpdateTrainRuleEvent. The tick value is ignored, and paging
     * restarts as in initData but without the loading dialog.
     */
    private void resetAndLoad(Long aLong) throws Exception {
        page = 1;
        lastRootId = "";
        loadedCount = 0;
        presenter.loadRecords(page,"",0,star.getAutokid());
    }

    /**
     * Error path of the same timer. It resets and reloads the same way, so the reload happens
     * whether the timer succeeds or fails.
     */
    private void onResetFailed(Throwable throwable) throws Exception {
        page = 1;
        lastRootId = "";
        loadedCount = 0;
        presenter.loadRecords(page,"",0,star.getAutokid());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(recordDialog == null){
            recordDialog = new TrainRecordDialog();
        }
        // The dialog is created once and refilled with the clicked row's table on each click.
        recordDialog.setRecords(items.get(position).getTable());
        recordDialog.show(getChildFragmentManager(),recordDialog.getClass().getName());
    }

    /**
     * 打开编辑触发语料界面
     */
    private void openAddCorpus(BaseQuickAdapter adapter, View view, int position) {
        TrainListWrapper.TrainListItem mItem = this.items.get(position);
        Intent mIntent = new Intent(getActivity(), AddCorpusActivity.class);
        mIntent.putExtra("intent_train_list_item", mItem);
        mIntent.putExtra("is_exclusive", true);
        // Action type 1 edits the trigger corpus; openReplyEditor uses 2 for replies.
        mIntent.putExtra("action_type", 1);
        startActivityForResult(mIntent, REQUEST_ADD_CORPUS);
    }


    /**
     * 打开编辑回复信息界面（）
     */
    private void openReplyEditor(View v, int parentItemPosition, int groupItemPosition) {
        TrainListWrapper.TrainListItem mItem = this.items.get(parentItemPosition);
        Intent mIntent = new Intent(getActivity(), AddCorpusActivity.class);
        mIntent.putExtra("intent_train_list_item", mItem);
        mIntent.putExtra("is_exclusive", true);
        mIntent.putExtra("auto_fill_reply", true);
        mIntent.putExtra("action_type", 2);
        //位置更新
        mIntent.putExtra("intent_train_list_position", parentItemPosition);
        mIntent.putExtra("intent_child_group_index", groupItemPosition);
        startActivityForResult(mIntent, REQUEST_ADD_CORPUS);
    }

    private void loadNextPage() {
        if(!isOver){
            // page is raised before the call, so onRecordsLoaded sees the new number and takes the
            // append branch.
            presenter.loadRecords(++page,lastRootId,loadedCount,star.getAutokid());
        }

    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_train_record;
    }


    @Override
    public void onRecordsLoaded(TrainListWrapper data) {
        dismissLoading();
        // Read before the branches, so the load-more state below matches this response.
        isOver = data.isOver();

        List<TrainListWrapper.TrainListItem> list = data.getList();
        // Page 1 replaces everything (first load, refresh or reset), even with no rows.
        if(page == 1){
            items.clear();
            if(list != null){
                items.addAll(list);
            }
            // Called even for an empty page, so rows from before a reset are dropped.
            adapter.setNewData(items);
        }
        // A null or empty list leaves the cursor and the count untouched; later pages append.
        if(list != null && !list.isEmpty()){
            // For example, with loadedCount 20, a page of 20 rows moves the cursor to the
            // twentieth row's root id and loadedCount to 40.
            lastRootId = list.get(list.size()-1).getRoot_id();
            if(page != 1){
                adapter.addData(list);
            }
            loadedCount = loadedCount + list.size();
        }
        // loadMoreEnd stops further load-more calls; loadMoreComplete allows the next one.
        if(isOver){
            adapter.loadMoreEnd();
        }else {
            adapter.loadMoreComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteTrainRecordEvent(StatusFlagsEvent event) {
        dismissLoading();

        int groupPosition = event.rows;
        int childPosition = event.columns;
        items.get(groupPosition).getGroups().remove(childPosition);

        List<TrainListWrapper.TrainListItem> hold = new ArrayList<>(items);
        items.clear();
        for(TrainListWrapper.TrainListItem item : hold){
            if (item.getGroups() != null && item.getGroups().size() > 0) {
                items.add(item);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditTrainRecordEvent(TrainItemEvent event){
        TrainListWrapper.TrainListItem newItem = event.item;
        if(newItem != null){
            int index = event.index;
            if(index >= 0){
                // Replaces the row at the given index with the edited item. A null item or a
                // negative index is ignored.
                adapter.setData(index,newItem);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateTrainRuleEvent(IntHolder event) {
        // Waits 400 ms, then resets paging and reloads page 1 on the main thread. The disposable
        // is handed to addDisposable.
        addDisposable(Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::resetAndLoad,
                        this::onResetFailed));
    }

    /**
     * 刷新所有数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshEvent(RefreshAllEvent event) {
        // Skipped when the view does not exist. Otherwise paging restarts at page 1 without
        // showing the loading dialog.
        if (getView() != null) {
            page = 1;
            lastRootId = "";
            loadedCount = 0;
            presenter.loadRecords(page,"",0,star.getAutokid());
        }
    }

    @Override
    public TrainRecordPresenter createPresenter() {
        return new TrainRecordPresenter();
    }

    private void showLoading() {
        // One dialog instance is kept and reused for each show and dismiss.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getChildFragmentManager(),loadingDialog.getClass().getName());
    }

    /**
     * The star is stored as a Serializable under EXTRA_STAR for initData to read.
     */
    public static TrainExclusiveFragment newInstance(@NotNull UStar star) {
        TrainExclusiveFragment fragment = new TrainExclusiveFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_STAR, star);
        fragment.setArguments(args);
        return fragment;
    }
}
