/*
 * Binds each favorite collection entry to a row showing its name, its chapter count or a
 * no-content label, the last item read, an owner tag and a cover image. The row's right and
 * content views are registered as child click targets, so the hosting screen handles taps through
 * the adapter's child-click callback.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;

import java.util.List;

/**
 * @Description: 选集
 */
public class AnthologyCollectionAdapter extends BaseQuickAdapter<FavoriteEntity, BaseViewHolder> {


    public AnthologyCollectionAdapter(@Nullable List<FavoriteEntity> data) {
        super(R.layout.item_anthology_collection, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, FavoriteEntity item) {
        helper.setText(R.id.tv_title, item.getFavoriteName());

        // A deleted entry shows "无内容" (no content) in place of the count; otherwise a post count
        // of 12 reads "共12章" (12 chapters in all).
        helper.setText(R.id.chapter_num, item.isDelete() ? "无内容" : ("共" + item.getPostNum() + "章"));
        helper.setText(R.id.tv_content, "上次看到：" + item.getLastName());
        // The "上次看到：" (last read) line is visible only when the entry is not deleted and has a
        // last-read name; in every other case it is removed from the layout.
        helper.setGone(R.id.tv_content, !item.isDelete() && !TextUtils.isEmpty(item.getLastName()));

        // The tag view is shown only for entries where isPoster() is true, and gone otherwise.
        helper.setGone(R.id.tv_my_tag, item.isPoster() == true);

        ImageLoaderManager.withContext(mContext).loadUrl(item.getCoverImg())
                .setPlaceholderResId(R.drawable.icon_collect_default).into((ImageView) helper.getView(R.id.cover));

        // Both the swipe-revealed right view and the main content view report taps to the host,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.right, R.id.content);

    }

}
