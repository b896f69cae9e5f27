/*
 * Shows the user's favorited anthologies in a vertical list and lets them open one or remove it
 * from favorites. FavoriteVM is the data source: onLazyInitView asks it for the "collection"
 * favorites, and two LiveData observers set up in initData copy the loaded list into favorites and
 * drop removed entries from it. favorites is the one list the adapter is built on, so every change
 * is made to it in place and then announced to the adapter. A confirm dialog sits between the
 * remove button and the removal call. viewModel is created in initData and used by onLazyInitView
 * and the click handler, so initData has to run first.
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
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.AnthologyCollectionAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;
import com.ralteto.mobile.hhjz.ui.square.vm.FavoriteVM;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AnthologyCollectionFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<FavoriteEntity> favorites = new ArrayList<>();
    private FavoriteVM viewModel;
    private AnthologyCollectionAdapter adapter;
    private TipDialog tipDialog;

    public static AnthologyCollectionFragment newInstance() {
        Bundle args = new Bundle();
        AnthologyCollectionFragment fragment = new AnthologyCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Installs an empty view only when no favorites remain; a fresh layout is inflated on each
     * call, and nothing is removed when the list is non-empty.
     */
    private void updateEmptyView() {
        if (favorites.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.empty_fan_contribution, null);
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            tvEmpty.setText("还没有内容呢");
            adapter.setEmptyView(view);
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_anthology_collection;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        viewModel.loadFavoriteList("collection");
    }

    @Override
    protected void setupViews(View rootView) {
        RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(activity));
        rvContent.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(16.0F)));
        adapter = new AnthologyCollectionAdapter(favorites);
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which is the favorites list.
                FavoriteEntity favorite = (FavoriteEntity)adapter.getData().get(position);
                if (view.getId() == R.id.content) {
                    // An anthology with no posts has nothing to open, so a toast is shown instead
                    // of starting the detail screen.
                    if (favorite.isEmpty()) {
                        ToastUtils.showToast("文集是空的哦~");
                        return;
                    }
                    SquareArticleDetailActivity.Companion.routeActivity(activity, favorite.getLastPostId());
                } else if (view.getId() == R.id.right) {
                    // The dialog is built once and reused; its title and message are set only on
                    // that first build.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog();
                        tipDialog.setTitle("提示");
                        tipDialog.setMessage("确定要取消收藏吗？");
                    }
                    // Reassigned on every click so that confirming acts on the favorite of the row
                    // just tapped, not one captured by an earlier click.
                    tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String s) {
                            viewModel.removeFavorite(favorite);
                        }
                    });
                    tipDialog.show(getChildFragmentManager(), "deleteFavoriteDialog");
                }
            }
        });
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(FavoriteVM.class);
        viewModel.getFavoriteList().observe(this, new Observer<List<FavoriteEntity>>() {
            @Override
            public void onChanged(List<FavoriteEntity> favoriteEntities) {
                // A null delivery leaves the current rows untouched but still re-checks the empty
                // view.
                if (favoriteEntities != null) {
                    favorites.clear();
                    favorites.addAll(favoriteEntities);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();
            }
        });
        viewModel.getRemovedFavorite().observe(this, new Observer<FavoriteEntity>() {
            @Override
            public void onChanged(FavoriteEntity favoriteEntity) {
                // The toast appears before the lookup, so it shows even when the entity is not in
                // the list.
                ToastUtils.showToast("已取消收藏");
                // indexOf matches with equals, so the removed entity must compare equal to the
                // stored one; -1 means it is not shown and nothing else changes.
                int index = favorites.indexOf(favoriteEntity);
                if (index == -1) {
                    return;
                }
                favorites.remove(index);
                // Uses the same index as the list removal, so the adapter's row and the backing
                // list stay aligned.
                adapter.notifyItemRemoved(index);
                updateEmptyView();
            }
        });
    }

}
