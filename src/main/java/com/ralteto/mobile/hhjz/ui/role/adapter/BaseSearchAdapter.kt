package com.ralteto.mobile.hhjz.ui.role.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list of search results. Subclasses bind the rows and may give the list an empty view and a
 * header; by default it has neither.
 */
abstract class BaseSearchAdapter<T>(resId: Int, data: List<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(resId, data) {

    open fun addEmptyView(context: Context, parent: ViewGroup) {}

    open fun addHeaderView(context: Context, parent: ViewGroup) {}
}
