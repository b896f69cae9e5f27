/*
 * Binds topics that can be joined: a cover with a placeholder, a title, a subtitle and a join
 * button whose labels read "已加入" (joined) or "加入" (join) depending on is_follow. Taps on the
 * button go to the host through its child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;

import java.util.List;

public class FollowTopicInterestAdapter extends BaseQuickAdapter<SearchTAgWrapper.TagListBean, BaseViewHolder> {
    public FollowTopicInterestAdapter(@Nullable List<SearchTAgWrapper.TagListBean> data) {
        super(R.layout.item_follow_topic, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchTAgWrapper.TagListBean item) {
        ImageLoaderManager.withContext(mContext).loadUrl(item.image).setPlaceholderResId(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.img_cover));
        helper.setText(R.id.tv_title, item.content);
        helper.setText(R.id.tv_post_content, item.getSubTitle());
        FollowStatusButtonView followView = helper.getView(R.id.follow_view);
        // Passes join wording instead of the button's own labels, with the first label used when
        // is_follow is true.
        followView.setFollowStatus(item.is_follow,"已加入","加入");
        helper.addOnClickListener(R.id.follow_view);
    }


}
