/*
 * Shows every recommended person and theater in two stacked lists, with an empty view when both
 * are empty. initView creates the two ArrayLists that the adapters share, so it must run before
 * anything else reads or changes them. initListener2 asks the presenter to load, and the presenter
 * answers through showRecommendList, showRecommendEmpty or showRecommendState. Event-bus events
 * remove an entry once its friend is added or its theater is entered. Each change to the lists is
 * followed by an adapter notify call and by refreshContentVisibility, which keeps the shown
 * sections in step with the data.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper;
import com.ralteto.mobile.hhjz.event.TheaterHolder;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.adapter.CHRecommendPersonAllAdapter;
import com.ralteto.mobile.hhjz.ui.contact.adapter.CHRecommendTheaterAllAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendPerson;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendTheater;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.contract.RecommendAllContract;
import com.ralteto.mobile.hhjz.ui.contact.event.FriendDeleteEvent;
import com.ralteto.mobile.hhjz.ui.contact.presenter.RecommendContactAllPresenter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述
 * 包括查看更多好友推荐
 * 提供添加好友等
 */
public class RecommendContactAllActivity extends MvpBaseActivity<RecommendAllContract.IPresenter> implements RecommendAllContract.RecommendAllView {
    /**
     * Also serves as the fragment tag when the loading dialog is shown.
     */
    private static final String logTag = RecommendContactAllActivity.class.getSimpleName();

    @BindView(R.id.rl_title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.iv_back)
    ImageView backView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.ll_content)
    LinearLayout contentLayoutView;
    @BindView(R.id.ll_recommend_contact)
    LinearLayout recommendContactLayout;
    @BindView(R.id.ll_recommend_theater)
    LinearLayout recommendTheaterLayout;
    @BindView(R.id.rv_contact_list)
    RecyclerView contactListView;
    @BindView(R.id.rv_theater_list)
    RecyclerView theaterListView;
    @BindView(io.rong.imkit.R.id.divider)
    View dividerView;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.preView)
    ImageView preView;

    private Unbinder unbinder;
    /**
     * The same instance is handed to personAdapter, so changing it and then calling a notify
     * method is how the list on screen changes; it stays null until initView runs.
     */
    private ArrayList<RecommendPerson> recommendPersons;
    /**
     * Shared with theaterAdapter in the same way as recommendPersons.
     */
    private ArrayList<RecommendTheater> recommendTheaters;
    private CHRecommendPersonAllAdapter personAdapter;
    private CHRecommendTheaterAllAdapter theaterAdapter;
    private StarTransferHelper contactNavigator = new StarTransferHelper();

    /**
     * Created lazily in onReady2, then dismissed in onFirstResume or onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * Opens the chat for the tapped item, then asks the presenter to load recommendations for that
     * item's label id. Person rows go through the star transfer with PAGE_FROM_CONTACT; theater rows
     * pass the joined flag so the helper can choose how to enter.
     */
    private void openRecommendTarget(int position, boolean isPerson) {
        String labelId;
        if (isPerson) {
            RecommendPerson person = recommendPersons.get(position);
            labelId = person.getLabel_id();
            UStar star = person.getDefaultStar();
            UStarTransParams params = new UStarTransParams(star, new EnterType(EnterType.PAGE_FROM_CONTACT), person.getOpen_sticker_lib());
            contactNavigator.openStarChat(this, params, person.getExists());
        } else {
            RecommendTheater theater = recommendTheaters.get(position);
            labelId = theater.getLabel_id();
            boolean joined = theater.getJoined();
            String theaterId = theater.getTheater_id();
            contactNavigator.openTheaterChat(this, joined, theaterId);
        }
        // Runs after either branch, so a tap on a person or a theater triggers a load for the
        // tapped row's label id.
        presenter.loadRecommendByTag(labelId);
    }

    /**
     * Only looks up the label id and forwards the position; the row is removed later, when the
     * presenter calls showRecommendState with that same position and kind.
     */
    private void dismissRecommend(int position, boolean isPerson) {
        String labelId;
        if (isPerson) {
            RecommendPerson person = recommendPersons.get(position);
            labelId = person.getLabel_id();
        } else {
            RecommendTheater theater = recommendTheaters.get(position);
            labelId = theater.getLabel_id();
        }
        presenter.followRecommend(labelId, position, isPerson);
    }

    private void onBackClicked(Object o) throws Exception {
        onBack();
    }

    private void onPersonChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops positions that no longer index the list, such as a stale position from a row that
        // was just removed; taps on any other child id fall through the switch and do nothing.
        if (position < 0 || position >= recommendPersons.size()) {
            return;
        }
        switch (view.getId()){
            case R.id.iv_close:
                dismissRecommend(position, true);
                break;
            case R.id.tv_agree:
                StatisticsHelper.trackEvent(217);
                openRecommendTarget(position, true);
                break;
        }
    }

    private void onTheaterChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Same bounds guard as for persons; only iv_close and tv_choose are acted on.
        if (position < 0 || position >= recommendTheaters.size()) {
            return;
        }
        RecommendTheater theater = recommendTheaters.get(position);
        int id = view.getId();

        if (id == R.id.iv_close) {
            dismissRecommend(position, false);
        } else if (id == R.id.tv_choose) {
            openRecommendTarget(position, false);
        }
    }

    /**
     * Exactly one of the scroll content and the placeholder image is visible: true shows the
     * image, false shows the content.
     */
    private void showPreView(boolean b) {
        if (b) {
            nsv.setVisibility(View.GONE);
            preView.setVisibility(View.VISIBLE);
        } else {
            nsv.setVisibility(View.VISIBLE);
            preView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses among four layouts. For example, with 0 persons and 2 theaters the contact section
     * and the divider are hidden and only the theater section shows. The divider shows only when
     * both lists have entries.
     */
    private void refreshContentVisibility() {
        if (recommendPersons.isEmpty() && recommendTheaters.isEmpty()) {
            contentLayoutView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentLayoutView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (recommendPersons.isEmpty()) {
                recommendContactLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                recommendTheaterLayout.setVisibility(View.VISIBLE);
            } else if (recommendTheaters.isEmpty()) {
                recommendContactLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                recommendTheaterLayout.setVisibility(View.GONE);
            } else {
                recommendContactLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                recommendTheaterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // 返回键
        RxView.clicks(backView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));
        personAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onPersonChildClick(adapter, view, position);
        });
        theaterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onTheaterChildClick(adapter, view, position);
        });
    }

    /**
     * Removes by position; a position at or past the end is ignored, but the visibility refresh
     * still runs.
     */
    @Override
    public void showRecommendState(int position, boolean isPerson) {
        if (isPerson) {
            if (position < recommendPersons.size()) {
                RecommendPerson remove = recommendPersons.remove(position);
                UStar defaultStar = remove.getDefaultStar();
                // For a person the event carries the default star's value as a string with flag
                // true; for a theater it carries the theater id with flag false.
                FriendDeleteEvent event = new FriendDeleteEvent(String.valueOf(defaultStar.getValue()),true);
                EventBusHelper.postEvent(event);
                // notifyItemRemoved, instead of a full refresh, lets the adapter animate just that
                // row out.
                personAdapter.notifyItemRemoved(position);
            }
        } else {
            if (position < recommendTheaters.size()) {
                RecommendTheater remove = recommendTheaters.remove(position);
                FriendDeleteEvent event = new FriendDeleteEvent(remove.getTheater_id(),false);
                EventBusHelper.postEvent(event);
                theaterAdapter.notifyItemRemoved(position);

            }
        }
        refreshContentVisibility();
    }

    @Override
    public RecommendAllContract.IPresenter createPresenter() {
        return new RecommendContactAllPresenter();
    }

    @Override
    public void showRecommendEmpty() {
        showPreView(false);
        refreshContentVisibility();
    }

    @Override
    public void showRecommendList(CHRWrapper chrWrapper) {
        // Refills the existing lists in place, because the adapters hold these exact instances; a
        // null part from the wrapper leaves that list empty.
        List<RecommendPerson> persons = chrWrapper.getPerson();
        List<RecommendTheater> theaters = chrWrapper.getTheater();
        recommendPersons.clear();
        recommendTheaters.clear();
        if (persons != null) {
            recommendPersons.addAll(persons);
        }
        if (theaters != null) {
            recommendTheaters.addAll(theaters);
        }
        personAdapter.notifyDataSetChanged();
        theaterAdapter.notifyDataSetChanged();
        showPreView(false);
        refreshContentVisibility();
    }

    @Override
    protected void initView() {

        // Binding has to happen first, because the lines below read the bound views; registering
        // here lets the @Subscribe methods receive events.
        unbinder = ButterKnife.bind(this);
        EventBusHelper.registerIfNotRegistered(this);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        // The cast needs the title's parent to be a LinearLayout; setting the top margin to the
        // status bar height keeps the title below the status bar.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        para.topMargin = statusBarHeight;
        titleLayout.setLayoutParams(para);

        // The lists must exist before the adapters are built on them.
        recommendPersons = new ArrayList<>();
        recommendTheaters = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contactListView.setLayoutManager(manager);
        personAdapter = new CHRecommendPersonAllAdapter(recommendPersons);
        contactListView.setAdapter(personAdapter);

        LinearLayoutManager theaterManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        theaterListView.setLayoutManager(theaterManager);
        theaterAdapter = new CHRecommendTheaterAllAdapter(recommendTheaters);
        theaterListView.setAdapter(theaterAdapter);

        // With nested scrolling off, both lists move together with the enclosing NestedScrollView
        // and do not scroll on their own.
        contactListView.setNestedScrollingEnabled(false);
        theaterListView.setNestedScrollingEnabled(false);
        // Until the presenter answers, the empty view is set and the preview image covers the
        // content.
        contentLayoutView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        showPreView(true);
        initListener();
    }

    @Override
    protected void initListener2() {
        // Starts the load whose result comes back through showRecommendList or showRecommendEmpty.
        presenter.loadMoreRecommend();
    }

    /**
     * Linear scan that returns the first person whose default star value matches, or -1 if none
     * does.
     */
    int findUStarIndex(int starValue) {
        int index = -1;
        for (int i = 0; i < recommendPersons.size(); i++) {
            RecommendPerson person = recommendPersons.get(i);
            if (person.getDefaultStar().getValue() == starValue) {
                return i;
            }
        }
        return index;
    }

    /**
     * Returns the first theater whose id equals the given one, or -1; id must not be null, since
     * equals is called on it.
     */
    int findTheaterIndex(String id) {
        int index = -1;
        for (int i = 0; i < recommendTheaters.size(); i++) {
            RecommendTheater theater = recommendTheaters.get(i);
            if (id.equals(theater.getTheater_id())) {
                return i;
            }
        }
        return index;
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed on the UI thread; nothing
     * happens, not even the toast, when no person matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendEvent(UStarTransEvent event) {
        if (event == null || event.star == null) {
            return;
        }
        UStar star = event.star;
        int index = findUStarIndex(star.getValue());
        if (index >= 0) {
            recommendPersons.remove(index);
            personAdapter.notifyItemRemoved(index);
            refreshContentVisibility();
            ToastUtils.show("添加好友成功");
        }
    }

    /**
     * Works like addFriendEvent but matches by theater id, so entering a theater drops its
     * recommendation row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTheaterChatEvent(TheaterHolder holder) {
        if (holder == null || holder.theater == null) {
            return;
        }
        TheaterEntity theater = holder.theater;
        String tid = theater.getTheater_id();
        int index = findTheaterIndex(tid);
        if (index >= 0) {
            recommendTheaters.remove(index);
            theaterAdapter.notifyItemRemoved(index);
            refreshContentVisibility();
            ToastUtils.show("进入小剧场成功");
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_recommend_contact_list;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public void onReady2() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // Checking first avoids showing the same dialog fragment twice.
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.show(getSupportFragmentManager(), logTag);
        }
    }

    @Override
    public void onFirstResume() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the view fields before the activity goes away; the dialog is dismissed and
        // event-bus delivery stops before super.onDestroy runs.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        EventBusHelper.unregister(this);
        super.onDestroy();

    }


}
