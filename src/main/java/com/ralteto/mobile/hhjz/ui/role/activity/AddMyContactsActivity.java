/*
 * Lists the contacts passed in through the MY_CONTACTS_KEY extra and lets the user add a star from
 * that list, using the enter_type extra. initView binds views, registers for EventBus and creates
 * the adapter over the friends list. initListener2 then fills that list from the intent and calls
 * adapter methods, so it relies on initView having run first. Tapping an add button hands a cloned
 * star and EnterType to StarTransferHelper, and a later UStarTransEvent for the same star replaces
 * that row with the event's star.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.adapter.AddContactAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddMyContactsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Shared with the adapter by reference. It is refilled in initListener2 and updated in place
     * by addFriendEvent.
     */
    private List<IFriend> friends = new ArrayList<>();

    @BindView(com.nex3z.flowlayout2.R.id.tv_back)
    TextView tvBack;
    @BindView(com.nex3z.flowlayout2.R.id.tv_save)
    TextView tvSave;
    @BindView(com.nex3z.flowlayout2.R.id.rycv_add_search)
    RecyclerView recyclerView;
    private AddContactAdapter adapter;
    public static final String MY_CONTACTS_KEY = "my_contacts";
    private EnterType enterType;

    private void loadFriends() {
        Observable.create(new ObservableOnSubscribe<List<IFriend>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IFriend>> emitter) throws Exception {
                List<IFriend> results = new ArrayList<>(HelperRegistry.getUStarRepository().listStarsBySql(CurrentUser.getUserId()));
                emitter.onNext(new ArrayList<>(results));
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<List<IFriend>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            protected void onFailure(String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            protected void onSuccess(List<IFriend> iFriends) {
                if (iFriends == null) {
                    return;
                }
                friends.clear();
                friends.addAll(iFriends);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onInviteClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the add button reacts, and only UStar items are handled; other IFriend types are
        // ignored.
        if (view.getId() == com.nex3z.flowlayout2.R.id.tv_add) {
            IFriend friend = (IFriend) adapter.getData().get(position);
            if (friend instanceof UStar) {
                // The star and enterType are cloned, so the transfer leaves the list item and this
                // activity's enterType unchanged.
                UStar star = ((UStar) friend).clone();
                EnterType enterTypeClone = enterType.clone();
                UStarTransParams params = new UStarTransParams(star, enterTypeClone);
                new StarTransferHelper().addFriendFromRecord(this,params);
            }
        }
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            enterType = (EnterType) getIntent().getSerializableExtra("enter_type");
            List<IFriend> list = (List<IFriend>) getIntent().getSerializableExtra(MY_CONTACTS_KEY);
            // Without the contacts extra, the list stays empty and the adapter never receives the
            // enter type.
            if (list != null) {
                friends.clear();
                friends.addAll(list);
                adapter.setEnterType(enterType);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void addFriendEvent(UStarTransEvent transEvent) {
        for (int i = 0; i < friends.size(); i++) {
            IFriend friend = friends.get(i);
            if (friend instanceof UStar) {
                UStar ustar = (UStar) friend;
                // A row matches on equal key and equal id. It is replaced by the event's star
                // object so the adapter renders the updated state, and the loop stops at the first
                // match.
                if (ustar.getKey().equals(transEvent.star.getKey()) && ustar.getId() == transEvent.star.getId()) {
                    friends.set(i, transEvent.star);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Registered here so addFriendEvent receives events; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        ButterKnife.bind(this);
        tvTitle.setText("我的联系人");
        TextViewUtils2.setBold(tvTitle);
        tvSave.setVisibility(View.GONE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a thin 0.5dp coloured divider between rows.
        recyclerView.addItemDecoration(new SpacesItemDecorationSpecial(0, DensityUtils.dpToPx(0.5f), Color.parseColor("#f0f1f5")));
        adapter = new AddContactAdapter(friends);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onInviteClick(adapter, view, position);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_add_my_contacts;
    }
}
