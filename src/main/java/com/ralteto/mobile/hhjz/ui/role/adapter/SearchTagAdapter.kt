/*
 * Binds search tags in a hot-tag list, where each row shows the tag name, a create-or-choose
 * button and up to two count labels. convert fills in the name and the button, then setupTabs
 * decides on the count labels, which are hidden whenever isSearchMode is set. Clicks on the button
 * go to the adapter's child-click listener rather than being handled here.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTag

class SearchTagAdapter(data: MutableList<SearchTag>) : BaseQuickAdapter<SearchTag, BaseViewHolder>(R.layout.item_tag_search_hot, data) {

    /**
     * Read on every bind, so changing it only affects rows bound afterwards unless the adapter is
     * notified.
     */
    var isSearchMode: Boolean = true

    private fun setupTabs(tag: SearchTag, helper: BaseViewHolder) {
        if (isSearchMode) {
            helper.apply {
                setGone(R.id.tv_hot_count, false)
                setGone(R.id.tv_knight_count, false)
            }
            return
        }
        val tabs = tag.tabs
        if (tabs.isNullOrEmpty()) {
            helper.apply {
                setGone(R.id.tv_hot_count, false)
                setGone(R.id.tv_knight_count, false)
            }
        } else if (tabs.size == 1) {
            helper.setText(R.id.tv_hot_count, tabs[0])
                .setGone(R.id.tv_hot_count, true)
                .setGone(R.id.tv_knight_count, false)
        } else {
            helper.setText(R.id.tv_hot_count, tabs[0])
                .setText(R.id.tv_knight_count, tabs[1])
                .setGone(R.id.tv_hot_count, true)
                .setGone(R.id.tv_knight_count, true)
        }
    }

    override fun convert(helper: BaseViewHolder, tag: SearchTag?) {
        tag ?: return
        helper.setText(R.id.tag_text, tag.name)
        if (tag.isCreateType) {
            helper.setText(R.id.tv_choose, R.string.tv_create)
            helper.setBackgroundRes(R.id.tv_choose, R.drawable.shape_tag_create)
        } else {
            helper.setText(R.id.tv_choose, R.string.tv_choose)
            helper.setBackgroundRes(R.id.tv_choose, R.drawable.shape_tag_select)
        }
        setupTabs(tag, helper)
        helper.addOnClickListener(R.id.tv_choose)
    }
}
