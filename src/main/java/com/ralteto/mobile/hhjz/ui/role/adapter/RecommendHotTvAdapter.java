/*
 * Shows one row per theme type, each with a title and a nested vertical list of that type's stars
 * driven by an AddFriendAdapter. The nested adapter is recreated on every bind with the current
 * addEnabled flag. Taps on a star's add button are forwarded through OnStarAddListener with the
 * tapped ThemeStar.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.List;

public class RecommendHotTvAdapter extends BaseQuickAdapter<RecommendFriendWrapper.ThemeType, BaseViewHolder> {

    private boolean addEnabled;

    public OnStarAddListener addListener;

    public RecommendHotTvAdapter(@Nullable List<RecommendFriendWrapper.ThemeType> data) {
        super(R.layout.item_recommend_hot_tv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendFriendWrapper.ThemeType item) {
        helper.setText(R.id.tv_title, item.typeName);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager on each bind replaces whatever the recycled view held.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Recycled rows keep their decorations, so checking the count stops another spacing
        // decoration from stacking on each rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(0, 1, Color.parseColor("#f6f8fa")));
        }
        AddFriendAdapter adapter = new AddFriendAdapter(item.themeStars);
        // The flag is copied into the nested adapter at bind time, so changing it takes effect
        // only after rows are rebound.
        adapter.setChatMode(addEnabled);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only clicks on tv_add are forwarded; with no listener set the click is ignored.
                if (id == R.id.tv_add) {
                    if (addListener != null) {
                        addListener.onStarAdd((RecommendFriendWrapper.ThemeStar) adapter.getData().get(position));
                    }
                }
            }
        });
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    public void setAddListener(OnStarAddListener addListener) {
        this.addListener = addListener;
    }

    public interface OnStarAddListener {
        void onStarAdd(RecommendFriendWrapper.ThemeStar themeStar);
    }
}
