/*
 * Fragment that lists recommended stars and theaters and keeps their rows current. Both factories
 * store ThemeStar items and, for one of them, an EnterType in the arguments; initData reads them
 * back and builds a horizontal label adapter and the main TheaterSearchAdapter. The fragment is
 * registered with the event bus in setupViews and unregistered in onDestroy. While registered,
 * UStarTransEvent and TheaterHolder events refresh the rows whose star or theater they name, found
 * by index in stars. openTheater and startStarTransfer hand a star to StarTransferHelper, either
 * to join its theater or to start adding it.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper;
import com.ralteto.mobile.hhjz.event.TheaterHolder;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendLevel2Adapter;
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFriendFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_label)
    RecyclerView recyclerLabel;//二级菜单列表

    /**
     * Replaced in initData by the list from the arguments; both event handlers use its indexes as
     * adapter positions.
     */
    public List<RecommendFriendWrapper.ThemeStar> stars = new ArrayList<>();
    private TheaterSearchAdapter theaterAdapter;
    private EnterType enterType;

    private List<ISearch> buildSearchItems() {
        List<ISearch> list = new ArrayList<>(15);
        for (int i = 0; i < 15; i++) {
        }
        return list;
    }

    private List<String> buildLabels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            labels.add("我是最帅" + i);
        }
        return labels;
    }

    /**
     * Refreshes only the first row whose starId equals the event's star id, then stops.
     */
    @Subscribe
    public void addFriendEvent(UStarTransEvent event) {
        if (event == null || null == event.params) {
            return;
        }
        for (int i = 0; i < stars.size(); i++) {
            if (stars.get(i).starId == event.params.getStarId()) {
                theaterAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Delivered on the main thread, so notifyItemChanged is called there. The loop does not stop
     * at the first match, so every theater row with the event's theater id is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTheaterChatEvent(TheaterHolder event) {
        if (stars == null || stars.size() == 0) {
            return;
        }
        for (int i = 0; i < stars.size(); i++) {
            RecommendFriendWrapper.ThemeStar star = stars.get(i);
            if (star.isTheater() && TextUtils.equals(star.theaterId, event.theater.getTheater_id())) {
                theaterAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The cast needs a list implementation that is Serializable; any other throws
     * ClassCastException here.
     */
    public static RecommendFriendFragment newInstanceWithType(EnterType type,List<RecommendFriendWrapper.ThemeStar> stars) {
        Bundle args = new Bundle();
        args.putSerializable("enter_type", type);
        args.putSerializable(USTARS_KEY, (Serializable) stars);
        RecommendFriendFragment fragment = new RecommendFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by both factories and by initData.
     */
    public final static String USTARS_KEY = "ustars";

    /**
     * No "enter_type" is stored, so initData leaves enterType null for fragments made here. Each
     * UStar is stored as a ThemeStar, the type initData reads back.
     */
    public static RecommendFriendFragment newInstance(List<UStar> ustars) {
        Bundle args = new Bundle();
        ArrayList<RecommendFriendWrapper.ThemeStar> stars = new ArrayList<>();
        for (UStar ustar : ustars) {
            RecommendFriendWrapper.ThemeStar star = new RecommendFriendWrapper.ThemeStar();
            // The relation code becomes starId, which addFriendEvent compares with the event's
            // star id.
            star.starId = StarRelationUtils.getStarRelationCode(ustar);
            star.roleId = ustar.getRole_id();
            star.headImg = ustar.getHeadimg();
            star.starName = ustar.getStar_name();
            star.sex = ustar.getSex();
            stars.add(star);
        }
        args.putSerializable(USTARS_KEY, stars);
        RecommendFriendFragment fragment = new RecommendFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_recommend_friend;
    }

    @Override
    protected void setupViews(View self) {
        ButterKnife.bind(this, self);
        // Registered here and unregistered only in onDestroy, so events still arrive while the
        // view is being torn down and rebuilt.
        EventBusHelper.registerIfNotRegistered(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Horizontal label strip with a drawable divider between items.
        recyclerLabel.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        final CommonDividerItemDecoration dividerItemDecoration = new CommonDividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.recommend_star_divider));
        recyclerLabel.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        // Without arguments, stars keeps its empty list and enterType stays null.
        if (getArguments() != null) {
            enterType = (EnterType) getArguments().getSerializable("enter_type");
            stars = (List<RecommendFriendWrapper.ThemeStar>) getArguments().getSerializable(USTARS_KEY);
        }
        // The label adapter starts with no data; a tap only moves its highlight.
        RecommendLevel2Adapter adapter = new RecommendLevel2Adapter(null);
        recyclerLabel.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                adapter.setSelectedPosition(position);
            }
        });
        theaterAdapter = new TheaterSearchAdapter(buildSearchItems(), enterType);
        recyclerView.setAdapter(theaterAdapter);
    }

    /**
     * Does nothing for a star already in its theater; otherwise passes the theater id and name to
     * the join check.
     */
    private void openTheater(RecommendFriendWrapper.ThemeStar star) {
        if(star.isInTheater())return;
        StarTransferHelper helper = new StarTransferHelper();
        helper.joinTheaterAfterCheck(activity, star.theaterId, star.theaterName,
                "", 0, true);
    }

    private void startStarTransfer(RecommendFriendWrapper.ThemeStar star) {
        // Coming from a record, stars already in the chat are skipped; from anywhere else, stars
        // that are already friends are skipped.
        if(enterType.isFromRecord()) {
            if (star.isInChat()) {
                return;
            }
        }else if(star.isFriend()) {
            return;
        }
        UStar ustar = new UStar();
        // A role is keyed by its role id, anything else by its star id, for example key "role_id"
        // with value roleId.
        ustar.setKey(star.isRole() ? "role_id" : "star_id");
        ustar.setValue(star.isRole() ? star.roleId:star.starId);
        ustar.setRole_id(star.roleId);
        ustar.setHeadimg(star.headImg);
        ustar.setStar_name(star.starName);
        ustar.setSex(star.sex);
        // The clone takes the subtype change, so this fragment's own enterType is not altered.
        EnterType cloneType = enterType.clone();
        cloneType.subType =  cloneType.getRecommendSubType();
        UStarTransParams params = new UStarTransParams(ustar, cloneType);
        StarTransferHelper helper = new StarTransferHelper();
        helper.addStarFromParams(activity, params);
    }
}
