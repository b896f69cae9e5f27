/*
 * Shows the current user's stars from the local repository as candidates to invite into a chat,
 * with entry points to a recommendation page and a search page. initView binds views, registers
 * for EventBus and creates the adapter over the friends list. initListener2 reads the enter_type
 * extra, passes it to the adapter and starts loading, so it needs initView to have run first. The
 * load runs through RxSchedulers and replaces the list on success. Tapping an add button on a star
 * not already in the chat shows a TipDialog, and confirming it passes the star to
 * StarTransferHelper.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.adapter.AddContactNewAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.widget.ClearEditText;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddMyContactsNewActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    private List<IFriend> friends = new ArrayList<>();

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rycv_add_search)
    RecyclerView recyclerView;
    @BindView(R.id.et_keys)
    ClearEditText etSearch;
    private AddContactNewAdapter adapter;
    private EnterType enterType;
    private boolean loaded;

    private void loadFriends() {
        Observable.create((ObservableOnSubscribe<List<IFriend>>) emitter -> {
            // Stars come from listStarsOrderedByUser for the current user id. They are copied into
            // a list typed as IFriend and emitted once.
            List<IFriend> results = new ArrayList<>(HelperRegistry.getUStarRepository().listStarsOrderedByUser(CurrentUser.getUserId()));
            emitter.onNext(new ArrayList<>(results));
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<List<IFriend>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the activity through addDisposable.
                addDisposable(d);
            }

            @Override
            protected void onFailure(String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            protected void onSuccess(List<IFriend> iFriends) {
                // A null result leaves the current list as it is; otherwise the list is replaced
                // in place so the adapter keeps the same reference.
                if (iFriends == null) {
                    return;
                }
                friends.clear();
                friends.addAll(iFriends);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void sendInvite(UStarTransParams params, String content) {
        new StarTransferHelper().addFriendFromRecord(this, params);
    }

    private void onInviteClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_add) {
            IFriend friend = (IFriend) adapter.getData().get(position);
            if (friend instanceof UStar) {
                UStar star = ((UStar) friend).clone();
                // A star already in the chat is not invited again, so the tap is ignored.
                if (star.isInChat()) {
                    return;
                }
                UStarTransParams params = new UStarTransParams(star, enterType);
                TipDialog dialog = new TipDialog();
                dialog.setTitle("提示");
                String name = star.getStar_nick();
                // Names over 10 characters keep 10 characters plus "...". For example, a
                // 12-character name becomes its first 10 characters followed by "...".
                if (name != null && name.length() > 10) {
                    name = name.substring(0, 10) + "...";
                }
                dialog.setMessage(name + "接受了你的进群邀请");
                dialog.setPositiveText("好的", true);
                dialog.setNegativeText("", false);
                // The invite is sent only when the dialog is confirmed, which passes the params
                // built above to sendInvite.
                dialog.setConfirmListener(content -> {
                    sendInvite(params, content);
                });
                dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
            }
        }
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            enterType = (EnterType) getIntent().getSerializableExtra("enter_type");
        }
        // Uses the adapter created in initView. enterType stays null when there is no intent.
        adapter.setEnterType(enterType);
        loadFriends();
    }


    @Subscribe
    public void addFriendEvent(UStarTransEvent transEvent) {
        for (int i = 0; i < friends.size(); i++) {
            IFriend friend = friends.get(i);
            if (friend instanceof UStar) {
                UStar ustar = (UStar) friend;
                // A row matches on equal key and equal id. It is swapped for the event's star and
                // redrawn, and only the first match is handled.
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
        EventBusHelper.registerIfNotRegistered(this);
        ButterKnife.bind(this);
        tvTitle.setText("邀请新成员");
        TextViewUtils2.setBold(tvTitle);
        // The save view is reused as a recommend button. Its click opens StarRecommendActivity
        // with a new chat EnterType rather than this page's enterType.
        tvSave.setText("推荐");
        tvSave.setTextSize(15);
        tvSave.setTextColor(Color.parseColor("#262a33"));

        etSearch.setSearchDrawable(ContextCompat.getDrawable(this,R.drawable.flower_search));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(300);
                StarRecommendActivity.Companion.startActivity(AddMyContactsNewActivity.this, 0, new EnterType(EnterType.PAGE_FROM_CHAT), "const::friend");
            }
        });

        // Clicking the search box opens SearchTagActivity with this page's enterType.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTagActivity.Companion.startActivity(AddMyContactsNewActivity.this, enterType, 0, "const::friend");
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AddContactNewAdapter(friends);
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
        return R.layout.activity_add_my_contacts_new;
    }

}
