/*
 * Lists the user's post favorite collections and keeps the list current. Each kind of change
 * request sets scrollToTop first and then calls FavoriteVM.loadFavoriteList with "post": the first
 * load, a collection created in SquareCreateFavoriteDialog, or one of four EventBus events. The
 * list observer reads scrollToTop to decide whether to jump back to the first row. Tapping a row's
 * content opens MyPostCollectionActivity. The right-hand view asks for confirmation in a TipDialog
 * before FavoriteVM.removeFavorite runs, and the removal observer then broadcasts
 * FavoriteUpdateEvent and drops the row locally.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.CancelEvent2;
import com.ralteto.mobile.hhjz.event.FavoriteEvent;
import com.ralteto.mobile.hhjz.event.FavoriteUpdateEvent;
import com.ralteto.mobile.hhjz.event.SquareItemHolder;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.square.activity.MyPostCollectionActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.PostCollectionAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareCreateFavoriteDialog;
import com.ralteto.mobile.hhjz.ui.square.vm.FavoriteVM;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PostCollectionFragment extends BaseFragment {
    private PostCollectionAdapter postAdapter;
    private FavoriteVM favoriteVM;
    private SquareCreateFavoriteDialog createFavoriteDialog;
    private TipDialog tipDialog;
    /**
     * The same instance is handed to PostCollectionAdapter in setupViews, so the list is only
     * cleared and refilled, never reassigned.
     */
    private List<FavoriteEntity> favoriteList = new ArrayList<>();
    /**
     * Read by the list observer after each load. It is true for the first load, a newly created
     * collection and a new collect. It is false for edits and deletions, so the current scroll
     * position is kept.
     */
    private boolean scrollToTop = true;

    private void showCreateFavoriteDialog(View v) {
        // The dialog is created once and reused, but its create listener is set again before every
        // show.
        if (createFavoriteDialog == null) {
            createFavoriteDialog = new SquareCreateFavoriteDialog();
        }
        createFavoriteDialog.setOnCreateFavoriteListener(new Function1<FavoriteEntity, Unit>() {
            @Override
            public Unit invoke(FavoriteEntity s) {
                scrollToTop = true;
                favoriteVM.loadFavoriteList("post");
                // A Java implementation of the Kotlin function type returns null in place of Unit.
                return null;
            }
        });
        createFavoriteDialog.show(getChildFragmentManager(), "mycolloection");
    }

    public static PostCollectionFragment newInstance() {
        Bundle args = new Bundle();
        PostCollectionFragment fragment = new PostCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only when the list is empty. Each such call inflates a fresh empty view, with no
     * parent, and hands it to the adapter.
     */
    private void updateEmptyView() {
        if (favoriteList.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.empty_fan_contribution, null);
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            tvEmpty.setText("还没有内容呢");
            postAdapter.setEmptyView(view);
        }
    }

    /**
     * Also fired by this fragment's own removal observer, so every deletion made here is followed
     * by a full reload that keeps the scroll position.
     */
    @Subscribe
    public void DeleteFavoriteEvent(FavoriteUpdateEvent deleteEvent) {
        scrollToTop = false;
        favoriteVM.loadFavoriteList("post");
    }

    @Subscribe
    public void UpdateFavoriteEvent(FavoriteEvent deleteEvent) {
        scrollToTop = false;
        favoriteVM.loadFavoriteList("post");
    }

    private RecyclerView recyclerView;

    @Override
    protected void setupViews(View view) {
        // EventBus subscriptions for the @Subscribe methods start here and end in onDestroy.
        EventBusHelper.registerIfNotRegistered(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //添加分割线
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(16.0F)));
        postAdapter = new PostCollectionAdapter(favoriteList);
        recyclerView.setAdapter(postAdapter);
        postAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The entity is read at click time and captured by the confirm listener below, so
                // confirming deletes the row that was tapped.
                FavoriteEntity entity = (FavoriteEntity) adapter.getData().get(position);
                if (view.getId() == R.id.content) {
                    MyPostCollectionActivity.start(activity, entity);
                } else if (view.getId() == R.id.right) {
                    // The dialog and its texts are built only once. Only the confirm listener is
                    // swapped on each tap, so it always targets the row tapped most recently.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog();
                        tipDialog.setTitle("提示");
                        tipDialog.setMessage("确定要删除吗？");
                    }
                    tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String id) {
                            favoriteVM.removeFavorite(entity);
                        }
                    });
                    tipDialog.show(getChildFragmentManager(), "deleteFavoriteDialog");
                }
            }
        });
        view.findViewById(R.id.tv_create_favorite).setOnClickListener(
                this::showCreateFavoriteDialog
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The create dialog exists only if the create button was tapped at least once.
        if (createFavoriteDialog != null) {
            createFavoriteDialog.avoidLeak();
        }
        EventBusHelper.unregister(this);
    }

    /**
     * A newly collected post sends the list back to the top after the reload.
     */
    @Subscribe
    public void postCollectSuccessEvent(SquareItemHolder event) {
        scrollToTop = true;
        favoriteVM.loadFavoriteList("post");
    }

    @Subscribe
    public void updatePostSuccess(CancelEvent2 event) {
        scrollToTop = false;
        favoriteVM.loadFavoriteList("post");
    }

    @Override
    protected void initData() {
        favoriteVM = new ViewModelProvider(this).get(FavoriteVM.class);
        // Loading is requested before the observer is attached. LiveData hands its latest value to
        // an observer when the observer becomes active, so this order does not lose a result.
        favoriteVM.loadFavoriteList("post");
        favoriteVM.getFavoriteList().observe(this, new Observer<List<FavoriteEntity>>() {
            @Override
            public void onChanged(List<FavoriteEntity> favoriteEntities) {
                if (favoriteList != null) {
                    favoriteList.clear();
                    favoriteList.addAll(favoriteEntities);
                    postAdapter.notifyDataSetChanged();
                }
                // scrollToTop keeps whatever the last trigger set and is not reset here. If two
                // triggers fire before a result arrives, the later one decides.
                if (scrollToTop) {
                    recyclerView.scrollToPosition(0);
                }
                updateEmptyView();
            }
        });
        // A delete runs like this: removeFavorite reports here, a toast is shown, and
        // FavoriteUpdateEvent goes out. This fragment also receives that event in
        // DeleteFavoriteEvent and reloads with scrollToTop false. Meanwhile the row is removed at
        // once with an item animation.
        favoriteVM.getRemovedFavorite().observe(this, new Observer<FavoriteEntity>() {
            @Override
            public void onChanged(FavoriteEntity favoriteEntity) {
                ToastUtils.showToast("已删除");
                EventBusHelper.postEvent(new FavoriteUpdateEvent(favoriteEntity));
                // The lookup depends on FavoriteEntity equality. A result of -1 means the row is
                // no longer in the list, for example after a reload replaced it.
                int pos = favoriteList.indexOf(favoriteEntity);
                if (pos == -1) {
                    return;
                }
                favoriteList.remove(pos);
                postAdapter.notifyItemRemoved(pos);
            }
        });
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_post_collection;
    }
}
