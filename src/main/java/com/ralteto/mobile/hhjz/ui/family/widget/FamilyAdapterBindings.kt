/*
 * Extension and data-binding helpers for lists. They add wrap-content footers to BaseQuickAdapter
 * and BaseBindAdapter, attach a BaseQuickAdapter to a RecyclerView from XML, and fill a
 * TagFlowLayout with one inflated tag view per string.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

fun <T> BaseQuickAdapter<T, BaseViewHolder>.addFooterViewWithWrapContent(footerView: View) {
    addFooterView(footerView)
    // footerLayout exists only after addFooterView, so its params can be changed only after that
    // call. Reassigning the params makes the footer lay out again with wrap_content in both
    // directions.
    footerLayout.layoutParams =
        footerLayout.layoutParams.also {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
}

fun <T> BaseBindAdapter<T>.addFooterViewWithWrapContent(footerView: View) {
    addFooterView(footerView)
    footerLayout.layoutParams =
        footerLayout.layoutParams.also {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
}

@BindingAdapter("rcy_adapter", "onItemClick", requireAll = false)
fun <T> RecyclerView.bindRecyclerAdapter(
    adapter: BaseQuickAdapter<T, BaseViewHolder>,
    listener: OnItemClickListener<T>?,
) {
    this.adapter = adapter
}


@BindingAdapter("tags")
fun TagFlowLayout.bindTags(tags: List<String>?) {
    // A new TagAdapter is built on each binding update, so the tag views are inflated again every
    // time the list changes.
    adapter = object : TagAdapter<String>(tags) {
        override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_theater_tag_layout, this@bindTags, false)
            val tvTag = view.findViewById<TextView>(R.id.theaterTagTv)
            tvTag.text = s ?: ""
            return view
        }

    }
}
