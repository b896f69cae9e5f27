/*
 * Shows a list of identities to comment as, with the current user always first and the given
 * actors after it. setActors builds that list and works out which row is selected by actor id;
 * selectActor can move the selection later. A row tap marks it, passes the actor to the registered
 * listener, logs an event and closes the sheet. The list and selectedIndex can be set before the
 * views exist and are applied to the adapter once setupRecyclerView runs.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterStarReplyAdapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorEntity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class TheaterCommentSelectActorDialog extends BaseDialogFragment {

    private TheaterStarReplyAdapter adapter;
    /**
     * Index into actors, where 0 is the current-user row.
     */
    private int selectedIndex;
    private List<TheaterCommentActorEntity> actors = new ArrayList<>();
    private OnActorSelectedListener listener;

    public void setOnActorSelectedListener(OnActorSelectedListener listener) {
        this.listener = listener;
    }
    /**
     * 查找演员索引
     */
    private int findActorIndex(String actorId) {
        int index = 0;
        for (int i = 0; i < actors.size(); i++) {
            if (TextUtils.equals(actorId, actors.get(i).getActor_id())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given this dialog's own actors list, so later changes made in setActors
        // are seen by the same list object.
        adapter = new TheaterStarReplyAdapter(actors);
        adapter.setSelectIndex(selectedIndex);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener a tap does nothing at all: the row is not marked and the
                // sheet stays open.
                if (listener != null) {
                    selectedIndex = position;
                    TheaterCommentSelectActorDialog.this.adapter.setSelectIndex(selectedIndex);
                    // The position is used directly as an index into actors, and row 0 is the
                    // current-user entry with an empty actor id.
                    TheaterCommentActorEntity actor = actors.get(position);
                    listener.onActorSelected(actor);
                    StatisticsHelper.trackEvent(334);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_theater_star_reply;
    }

    @Override
    public void initViews(View view) {
        setupRecyclerView(view);
    }

    /**
     * Safe to call before the views exist; the index is kept and applied when the adapter is
     * created.
     */
    public void selectActor(String actorId) {
        selectedIndex = findActorIndex(actorId);
        if (adapter != null) {
            adapter.setSelectIndex(selectedIndex);
        }
    }

    public void setActors(List<TheaterCommentActorEntity> actors, String actorId) {
        // The list is rebuilt from scratch on each call, so repeated calls never stack up extra
        // current-user rows.
        this.actors.clear();
        // 添加当前用户作为第一个选项
        TheaterCommentActorEntity currentUserEntity = new TheaterCommentActorEntity(
                "",
                CurrentUser.getCurrentUser().headimage,
                CurrentUser.getCurrentUser().nick,
                true
        );
        // The current-user row always goes first, which shifts every given actor down by one: with
        // actors [A, B] and B's id, the list is [user, A, B] and the index is 2.
        this.actors.add(currentUserEntity);
        this.actors.addAll(actors);

        // An empty actorId matches the current-user row, whose id is an empty string, and gives
        // index 0.
        selectedIndex = findActorIndex(actorId);

        // Refreshes an adapter that already exists; before the views exist, setupRecyclerView
        // applies the same index and list later.
        if (adapter != null) {
            adapter.setSelectIndex(selectedIndex);
            adapter.setNewData(this.actors);
        }
    }

    /**
     * 演员选择监听器
     */
    public interface OnActorSelectedListener {
        void onActorSelected(TheaterCommentActorEntity actor);
    }
}
