/*
 * Shows a paged list of training records in a RecyclerView and loads each page through the
 * presenter, which answers with onRecordsLoaded or onLoadFailed. Paging rests on shared cursor
 * state: pageIndex, lastRootId (the root id of the last item received) and loadedCount (items
 * received so far), which every reload resets. Taps open a records dialog, the corpus editor or a
 * group detail screen; private items first require VIP status. EventBus events, registered in
 * setupViews and unregistered in onDestroyView, remove a group, replace an item, or reload from
 * page 1.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.content.Intent;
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
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.contact.utils.VipStatusVerifyUtil;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.train.activity.AddCorpusActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainRecordDetailActivity;
import com.ralteto.mobile.hhjz.ui.train.adapter.TrainRecordAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainRecordContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainRecordDialog;
import com.ralteto.mobile.hhjz.ui.train.presenter.TrainRecordPresenter;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainRecordFragment extends MvpBaseFragment<TrainRecordPresenter> implements TrainRecordContract.View2 {
    /**
     * Request code for every AddCorpusActivity launch from this list.
     */
    public static final int requestCode = 888;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private TrainRecordAdapter adapter;
    private LoadingDialog loadingDialog;
    private TrainRecordDialog recordDialog;
    /**
     * Backing list that the adapter is built on. The click listeners index it by adapter position,
     * so it must stay in the same order as the adapter's rows.
     */
    private List<TrainListWrapper.TrainListItem> trainItems = new ArrayList<>();
    /**
     * 1-based page number of the latest request. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Running total of items received since the last reset to page 1. It is sent with each
     * load-more request.
     */
    private int loadedCount = 0;
    private String lastRootId = "";
    /**
     * Set from each response. Once true, load-more requests are no longer sent.
     */
    private boolean isOver = false;


    /**
     * Does nothing when no load has ever shown the dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only a load-more failure is rolled back. For example, if a page 3 request fails, pageIndex
     * goes back to 2, so the next load-more asks for page 3 again. A failed first load leaves
     * pageIndex at 1 and only closes the dialog.
     */
    @Override
    public void onLoadFailed(String msg) {
        dismissLoadingDialog();
        if (pageIndex > 1) {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Builds the layout manager, adapter, empty view and every click and paging listener. It must
     * run before any load result arrives, because onRecordsLoaded uses adapter.
     */
    private void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.rv_train_record);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Replaces the list from the field initializer, so the adapter and trainItems start on the
        // same instance.
        trainItems = new ArrayList<>();
        adapter = new TrainRecordAdapter(trainItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        // Inflated against the RecyclerView's parent only to get layout params. With false it is
        // not attached there; the adapter shows it when there are no rows.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_fan_contribution, (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        // Connectivity is checked once, at setup. The empty view's image and text are not updated
        // if the network state changes later.
        if (NetworkUtils.isNetworkConnected()) {
            iv_empty.setImageResource(R.drawable.empty_train_records);
            tv_empty.setText("想让角色回复更符合你的心意？\n一起参与创作吧");
        } else {
            iv_empty.setImageResource(R.drawable.train_empty_star);
            tv_empty.setText("暂无网络");
        }
        // The cast assumes iv_empty sits in a ConstraintLayout in that layout. The image fills the
        // width and sits 100 dp below the top.
        ConstraintLayout.LayoutParams emptyParams = (ConstraintLayout.LayoutParams) iv_empty.getLayoutParams();
        emptyParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        emptyParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        emptyParams.setMargins(0, DensityUtils.dp2px(100.0F), 0, 0);
        iv_empty.setLayoutParams(emptyParams);
        adapter.setEmptyView(emptyView);
        // A row tap shows the item's table in one reused dialog, created on the first tap.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsHelper.trackEvent(104);
                if (recordDialog == null) {
                    recordDialog = new TrainRecordDialog();
                }
                recordDialog.setRecords(trainItems.get(position).getTable());
                recordDialog.show(TrainRecordFragment.this.getChildFragmentManager(), recordDialog.getClass().getName());
            }
        });
        // A tap on a child view inside a row opens the corpus editor for that item. Public items
        // go straight there. Private items go there only for VIP users, with the exclusive flag
        // and action type 1; other users are sent to the exclusive reply service screen instead.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsHelper.trackEvent(98);
                TrainListWrapper.TrainListItem item = trainItems.get(position);
                if (item.isPrivate()) {
                    boolean isVip = VipStatusVerifyUtil.INSTANCE.isVip();
                    // Exclusive items need the exclusive reply service first
                    if (!isVip) {
                        ExclusiveReplyServiceActivity.Companion.routeActivity(getActivity(), null);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), AddCorpusActivity.class);
                    intent.putExtra("intent_train_list_item", item);
                    intent.putExtra("is_exclusive", true);
                    intent.putExtra("action_type", 1);
                    startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = new Intent(getActivity(), AddCorpusActivity.class);
                    intent.putExtra("intent_train_list_item", item);
                    startActivityForResult(intent, requestCode);
                }
            }
        });
        // A tap on one group inside a row. The try block catches any exception, such as an
        // out-of-range groupIndex or null groups, and turns it into a toast instead of a crash.
        adapter.setChildClickListener(new TrainRecordAdapter.ChildClickListener() {
            @Override
            public void onChildClick(View view, int position, int groupIndex) {
                StatisticsHelper.trackEvent(171);
                try {
                    TrainListWrapper.TrainListItem item = trainItems.get(position);
                    // Private items open the editor in auto-fill mode, with action type 2 and both
                    // indexes. Users without VIP go to the exclusive reply service screen instead.
                    if (item.isPrivate()) {
                        boolean isVip = VipStatusVerifyUtil.INSTANCE.isVip();
                        if (!isVip) {
                            ExclusiveReplyServiceActivity.Companion.routeActivity(getActivity(), null);
                        } else {
                            Intent intent = new Intent(getActivity(), AddCorpusActivity.class);
                            intent.putExtra("intent_train_list_item", item);
                            intent.putExtra("is_exclusive", true);
                            intent.putExtra("auto_fill_reply", true);
                            intent.putExtra("action_type", 2);
                            intent.putExtra("intent_train_list_position", position);
                            intent.putExtra("intent_child_group_index", groupIndex);
                            startActivityForResult(intent, requestCode);
                        }

                    } else {
                        TrainListWrapper.Group group = item.getGroups().get(groupIndex);
                        // Passes the group's template id, whether it is the item's only group, and
                        // the row and group indexes, so the detail screen can point back to this
                        // cell.
                        TrainRecordDetailActivity.startWithOptions(getActivity(), group.getGtpl_id(), item.getGroups().size() == 1, item.getRuleTargetType(), position, groupIndex, group.isAllow_delete());
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("数据格式错误");
                }
            }
        });
        // Triggered by the adapter as the list nears its end. Nothing is requested after the
        // server reports that the list is over.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex is raised before the request and lowered again on failure, so a
                // failed page can be requested again.
                if (!isOver) {
                    pageIndex++;
                    presenter.loadRecords(pageIndex, lastRootId, loadedCount, "");
                }
            }
        }, recyclerView);
        adapter.setScrollListener(new TrainRecordAdapter.ScrollListener() {
            @Override
            public void onChildListScrolled() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    /**
     * Reuses one dialog instance across loads.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getChildFragmentManager(), loadingDialog.getClass().getName());
    }

    @Override
    public TrainRecordPresenter createPresenter() {
        return new TrainRecordPresenter();
    }

    /**
     * Merges a page into the list. Page 1 replaces the contents and later pages are appended. The
     * paging cursor then moves forward: if page 1 returns 20 items, lastRootId becomes the 20th
     * item's root id and loadedCount becomes 20, and both go into the page 2 request.
     */
    @Override
    public void onRecordsLoaded(TrainListWrapper data) {
        dismissLoadingDialog();
        isOver = data.isOver();
        List<TrainListWrapper.TrainListItem> list = data.getList();
        // An empty page 1 clears stale rows so the empty view appears. An empty later page leaves
        // the rows and cursor as they are and only ends or completes the load-more state.
        if (list == null || list.isEmpty()) {
            if (pageIndex == 1) {
                trainItems.clear();
                adapter.setNewData(trainItems);
            }
            if (isOver) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            return;
        }
        // The last root id is the cursor for the next page
        lastRootId = list.get(list.size() - 1).getRoot_id();
        if (pageIndex == 1) {
            trainItems.clear();
            trainItems.addAll(list);
            adapter.setNewData(trainItems);
        } else {
            adapter.addData(list);
        }
        loadedCount = loadedCount + list.size();
        if (isOver) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Registers for events before the list is built. It is unregistered in onDestroyView, so each
     * time the view is recreated it registers again.
     */
    @Override
    protected void setupViews(View root) {
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.registerIfNotRegistered(this);
        }
        initRecyclerView(root);
    }

    /**
     * Removes group columns from the item at index rows, then rebuilds trainItems so items with no
     * groups left disappear. For example, if row 2 had a single group, removing it drops that item
     * and every later row moves up by one. Both indexes must be in range, or get and remove throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteTrainRecordEvent(StatusFlagsEvent statusFlagsEvent) {
        dismissLoadingDialog();
        int row = statusFlagsEvent.rows;
        int columns = statusFlagsEvent.columns;
        List<TrainListWrapper.TrainListItem> list = new ArrayList<>();
        trainItems.get(row).getGroups().remove(columns);
        list.addAll(trainItems);
        trainItems.clear();
        // Keep only items that still have groups left
        for (TrainListWrapper.TrainListItem trainListItem : list) {
            if (trainListItem.getGroups() != null && trainListItem.getGroups().size() > 0) {
                trainItems.add(trainListItem);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Replaces the item at the given adapter index in place. An event with a null item or a
     * negative index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditTrainRecordEvent(TrainItemEvent trainItemEvent) {
        TrainListWrapper.TrainListItem item = trainItemEvent.item;
        if (item != null) {
            int index = trainItemEvent.index;
            if (index < 0) {
                return;
            }
            adapter.setData(index, item);
        }
    }

    /**
     * Reloads from page 1 with a cleared cursor, but only while the fragment is resumed. No
     * loading dialog is shown. isOver keeps its old value until the response sets it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshEvent(RefreshAllEvent event) {
        boolean resume = isResumed();
        if (resume) {
            pageIndex = 1;
            lastRootId = "";
            loadedCount = 0;
            presenter.loadRecords(pageIndex, lastRootId, loadedCount, "");

        }
    }

    /**
     * After a 400 ms delay, reloads from page 1 with a cleared cursor on the main thread. The
     * error path does the same reset and reload. The subscription is handed to addDisposable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateTrainRuleEvent(IntHolder event) {
        Disposable disposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        pageIndex = 1;
                        lastRootId = "";
                        loadedCount = 0;
                        if (trainItems.size() <= 20) {
                            presenter.loadRecords(pageIndex, lastRootId, loadedCount, "");

                        } else {
                            presenter.loadRecords(pageIndex, lastRootId, loadedCount, "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        pageIndex = 1;
                        lastRootId = "";
                        loadedCount = 0;
                        presenter.loadRecords(pageIndex, lastRootId, loadedCount, "");
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setupViews, so events stop reaching a fragment without a
        // view.
        EventBusHelper.unregister(this);
    }

    /**
     * Scrolls back to the top each time the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * First load. The dialog stays up until onRecordsLoaded or onLoadFailed dismisses it.
     */
    @Override
    protected void initData() {
        showLoadingDialog();
        // The first load sends no cursor and a count of 0. The loading dialog stays up until
        // onRecordsLoaded or onLoadFailed dismisses it.
        presenter.loadRecords(pageIndex, "", 0, "");
    }

    @Override
    protected MvpView getMvpView() {
        return TrainRecordFragment.this;
    }


    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_train_record;
    }
}
