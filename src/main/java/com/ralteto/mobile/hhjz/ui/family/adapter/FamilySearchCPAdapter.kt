/*
 * Lists search results that can be picked. Each row has a name and a choose button whose text and
 * background show whether the entry was already added. The adapter also builds and clears the
 * empty-state view shown when no result matches.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.SearchCPWrapper

class FamilySearchCPAdapter : BaseQuickAdapter<SearchCPWrapper.SearchCP, BaseViewHolder>(R.layout.item_live_search_star) {

    fun addEmptyView(context: Context) {
        val emptyView = View.inflate(context, R.layout.empty_search, null)
        // A two-line message replaces the layout's default text. Assigning emptyView hands the
        // inflated view to the adapter.
        emptyView.findViewById<TextView>(R.id.empty_text).setText("没有符合条件的内容呢\n换个关键词试试吧")
        this.emptyView = emptyView
    }

    fun removeEmptyView() {
        // The property is copied to a local so the FrameLayout check can smart-cast it. Any other
        // type of view is left untouched.
        val emptyView = emptyView
        if (emptyView != null && emptyView is FrameLayout) {
            emptyView.removeAllViews()
        }
    }

    override fun convert(helper: BaseViewHolder, item: SearchCPWrapper.SearchCP?) {
        item?.let {
            helper.apply {
                setText(R.id.tv_name, it.name)
                if (it.isAdded) {
                    setText(R.id.tv_choose, "已选择")
                    // Resource id 0 clears the background, so added entries show plain text with
                    // no button shape.
                    setBackgroundRes(R.id.tv_choose, 0)
                } else {
                    setText(R.id.tv_choose, "选择")
                    setBackgroundRes(R.id.tv_choose, R.drawable.shape_tag_select)
                }
            }
        }
        // This call sits outside the let, so the button is wired even when the item is null.
        helper.addOnClickListener(R.id.tv_choose)
    }
}
