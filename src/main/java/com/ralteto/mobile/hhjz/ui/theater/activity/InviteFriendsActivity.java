/*
 * Searches users through the presenter by a trimmed keyword and the theater id from the intent,
 * and shows the results in the adapter. Tapping a user not yet marked as existing sends that user
 * an invite. The tapped row's position is kept in invitingPosition until the presenter reports
 * back. On success that user is marked existing and the row is redrawn; either outcome resets the
 * position to -1. The progress callbacks do nothing.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.theater.adapter.InviteFriendsAdapter;
import com.ralteto.mobile.hhjz.ui.theater.contract.InviteFriendsContract;
import com.ralteto.mobile.hhjz.ui.theater.presenter.InviteFriendsPresenter;

import java.util.List;

/**
 * Finds users by nick or id and invites one to guard the theater; one already invited or joined
 * shows "已邀请".
 */
public class InviteFriendsActivity extends MvpBaseActivity<InviteFriendsContract.IPresenter> implements InviteFriendsContract.IView {

    private final InviteFriendsAdapter adapter = new InviteFriendsAdapter();
    private TheaterEntity theaterEntity;
    private EditText etSearch;
    /**
     * This is the row of the invite in flight, or -1 when there is none; each tap on an uninvited
     * user overwrites it.
     */
    private int invitingPosition = -1;

    @Override
    protected int getResId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected InviteFriendsContract.IPresenter getPresenterImpl() {
        return new InviteFriendsPresenter();
    }

    @Override
    protected MvpView getViewImpl() {
        return this;
    }

    @Override
    protected void initView() {
        // Every search and invite reads the theater id from this entity, so the screen needs it in
        // its intent.
        theaterEntity = (TheaterEntity) getIntent().getSerializableExtra("intent_theater_entity");
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        etSearch = findViewById(R.id.etSearch);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tvSearch).setOnClickListener(v -> search());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        adapter.setOnItemClickListener((a, view, position) -> {
            User user = adapter.getData().get(position);
            // A user already marked existing is skipped, so tapping such a row sends nothing.
            if (!user.isExisted()) {
                invitingPosition = position;
                presenter.inviteGuider(theaterEntity.getTheater_id(), String.valueOf(user.getUser_id()));
            }
        });
    }

    private void search() {
        String key = etSearch.getText().toString().trim();
        // An empty or all-space keyword stops here with a notice, and the presenter is not called.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入昵称或ID", false);
            return;
        }
        presenter.searchFriends(key, theaterEntity.getTheater_id());
    }

    @Override
    public void showSearchResult(List<? extends User> list) {
        // This replaces the whole list, so rows marked after an earlier invite give way to
        // whatever the new search returns.
        adapter.setNewData((List<User>) list);
    }

    @Override
    public void showSearchError(String msg) {
        ToastUtils.show(msg, false);
    }

    @Override
    public void onGuiderInvited(boolean isJoined) {
        // The bounds check covers a result list that a new search replaced while the invite was
        // pending; when the position falls outside it, no row is marked.
        if (invitingPosition >= 0 && invitingPosition < adapter.getData().size()) {
            adapter.getData().get(invitingPosition).setExisted(true);
            adapter.notifyItemChanged(invitingPosition);
        }
        invitingPosition = -1;
        ToastUtils.show(isJoined ? "对方已是守护者" : "邀请已发送", true);
    }

    @Override
    public void showInviteError(String msg) {
        invitingPosition = -1;
        ToastUtils.show(msg, false);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
