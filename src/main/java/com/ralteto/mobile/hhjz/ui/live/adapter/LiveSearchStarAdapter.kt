/*
 * Binds star search results, each with an avatar, a name and a choose button whose label and
 * background reflect the star's state. Clicks on the button go through the adapter's child-click
 * listener. The no-results view is built and set with addEmptyView, and removeEmptyView clears it
 * again.
 */
package com.ralteto.mobile.hhjz.ui.live.adapter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

class LiveSearchStarAdapter : BaseQuickAdapter<StarSearch, BaseViewHolder>(R.layout.item_live_search_star) {

    /**
     * Inflates the no-results layout and sets a hint asking for another keyword, then registers it
     * as the adapter's empty view.
     */
    fun addEmptyView(context: Context) {
        val emptyView = View.inflate(context, R.layout.empty_search, null)
        emptyView.findViewById<TextView>(R.id.noResult)!!.text = "${"没有符合条件的内容呢\n换个关键词试试吧"}"
        setEmptyView(emptyView)
    }

    /**
     * A null item skips all binding, but the choose button still gets its click registration.
     */
    override fun convert(helper: BaseViewHolder, item: StarSearch?) {
        item?.let {
            helper.setText(R.id.tv_name, it.name)
            ImageLoaderManager.withContext(mContext).loadUrl(it.headImg).setTransformation(GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.img_avatar))
            // Checks run in order, so isCreate wins over is_cosplay when both hold.
            if (it.isCreate) {
                helper.setText(R.id.tv_choose, "创建")
                helper.setBackgroundRes(R.id.tv_choose, R.drawable.shape_tag_select);
            } else if (it.is_cosplay()) {
                helper.setText(R.id.tv_choose, "已选择")
                // Background 0 drops the select shape, marking an already-chosen star as not
                // actionable in appearance.
                helper.setBackgroundRes(R.id.tv_choose, 0);
            } else {
                helper.setText(R.id.tv_choose, "选择")
                helper.setBackgroundRes(R.id.tv_choose, R.drawable.shape_tag_select);
            }
        }
        // Routes taps on tv_choose to the adapter's item child click listener instead of the row
        // click.
        helper.addOnClickListener(R.id.tv_choose)
    }

    /**
     * Removes only the children of the empty container when it is a FrameLayout, leaving the
     * container itself attached.
     */
    fun removeEmptyView() {
        val empty = emptyView
        if (empty != null) {
            if (empty is FrameLayout) {
                empty.removeAllViews()
            }
        }
    }
}
