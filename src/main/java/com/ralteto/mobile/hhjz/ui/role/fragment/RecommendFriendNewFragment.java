/*
 * Fragment that lists recommended characters and lets the user add one from its add button.
 * newInstance stores an EnterType and the characters in the arguments, initData reads them back
 * and builds an AddFriendNewAdapter over them, and child clicks on the add button go to
 * addCharacterFriend. The fragment is registered with the event bus in setupViews and unregistered
 * in onDestroy. A UStarTransEvent in between refreshes the row of the star it names. Adding a
 * character posts a TransParamsHolder event and finishes the activity, which ends this screen's
 * part in the flow.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.chooser.StarOnlineLimitHelper;
import com.ralteto.mobile.hhjz.event.TransParamsHolder;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.adapter.AddFriendNewAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecommendFriendNewFragment extends BaseFragment {

    public final static String USTARS_KEY = "ustars";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Replaced in initData by the list from the arguments; addFriendEvent uses its indexes as
     * adapter positions.
     */
    public List<CharacterWrapper.CharacterListBean> characters = new ArrayList<>();
    private AddFriendNewAdapter adapter;
    private EnterType enterType;


    /**
     * Matches on both key and value. Values are compared as strings, so an int 42 and a string
     * "42" count as equal. Only the first matching row is refreshed.
     */
    @Subscribe
    public void addFriendEvent(UStarTransEvent event) {
        if (event == null || null == event.params) {
            return;
        }
        for (int i = 0; i < characters.size(); i++) {
            if (characters.get(i).star_info.getKey().equals(event.params.getStar().getKey()) && String.valueOf(characters.get(i).star_info.getValue()).equals(String.valueOf(event.params.getStar().getValue()))) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The cast needs a list implementation that is Serializable; any other throws
     * ClassCastException here.
     */
    public static RecommendFriendNewFragment newInstance(EnterType type,List<CharacterWrapper.CharacterListBean> characters) {
        Bundle args = new Bundle();
        args.putSerializable("enter_type", type);
        args.putSerializable(USTARS_KEY, (Serializable) characters);
        RecommendFriendNewFragment fragment = new RecommendFriendNewFragment();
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
        // Registered here and unregistered only in onDestroy.
        EventBusHelper.registerIfNotRegistered(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        // Without arguments, characters keeps its empty list and enterType stays null.
        if (getArguments() != null) {
            enterType = (EnterType) getArguments().getSerializable("enter_type");
            characters = (List<CharacterWrapper.CharacterListBean>) getArguments().getSerializable(USTARS_KEY);
        }
        adapter = new AddFriendNewAdapter(characters);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CharacterWrapper.CharacterListBean item = (CharacterWrapper.CharacterListBean)adapter.getData().get(position);

                // Only the add button is handled; clicks on other child views are ignored.
                switch (view.getId()) {
                    case R.id.tv_add:
                        addCharacterFriend(item);
                        break;
                }
            }
        });
    }

    private void addCharacterFriend(CharacterWrapper.CharacterListBean characterListBean){
        // Characters that already exist are skipped.
        if(characterListBean.isExist())return;
        if(enterType.isFromRecord()) {
            // Coming from a record, the stored online parameters for the current user are loaded
            // and checked; if the check reports that the limit is reached, the add stops here.
            StarOnlineParam param = JsonUtils.fromJson(SpUtils.getDefault().getString("online_param" + CurrentUser.getUserId()), StarOnlineParam.class);
            if(new StarOnlineLimitHelper(activity).checkOnlineLimitWithParam(param, "提升群规模上限"))return;
        }
        // The enterType and the star are cloned, so the posted params share no objects with this
        // fragment's data.
        EnterType cloneType = enterType.clone();
        cloneType.subType =  enterType.getRecommendSubType();
        UStar ustar = characterListBean.star_info.clone();
        UStarTransParams params = new UStarTransParams(ustar, cloneType);
        EventBusHelper.postEvent(new TransParamsHolder(params));

        // Finished right after posting, so whatever listens for TransParamsHolder goes on with the
        // add after this screen closes.
        activity.finish();
    }
}
