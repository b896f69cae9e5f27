/*
 * Wires BaseQuickAdapter item and child clicks into data binding, dropping any click that comes
 * within one second of the last accepted one. It also hides the soft keyboard when the user starts
 * dragging a RecyclerView. Both bindings do nothing unless the RecyclerView already has a
 * BaseQuickAdapter when binding runs. The throttle timestamps are top-level vars shared by every
 * list, with one for item clicks and one for child clicks.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.util.Log
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

@BindingAdapter("onChildClick")
fun RecyclerView.setonChildClick(onItemClick: BaseQuickAdapter.OnItemChildClickListener){
    // A null adapter or one of another type fails this check, so no listener is installed.
    if (adapter is BaseQuickAdapter<*, *>){
        (adapter as BaseQuickAdapter<*, *>).setOnItemChildClickListener { adapter, view, position ->
            handleChildClick(onItemClick, adapter, view, position)
        }
    }
}


@BindingAdapter("onItemClick")
fun RecyclerView.setonItemClick(onItemClick: BaseQuickAdapter.OnItemClickListener){
    if (adapter is BaseQuickAdapter<*, *>){
        (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view, position ->
            handleItemClick(onItemClick, adapter, view, position)
        }
    }
}

const val interval:Int = 1000
/**
 * Starts at zero, so the first click always passes because currentTimeMillis is far larger than
 * the interval.
 */
var adapterLastClickTime = 0L
var adapterChildLastClickTime = 0L
private fun handleItemClick(onItemClick: BaseQuickAdapter.OnItemClickListener, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val now = System.currentTimeMillis()
    // With the last accepted click at 5000 and a new one at 5800, 800 < 1000 drops it. The
    // timestamp is not updated on a drop, so a click at 6000 passes.
    if (now - adapterLastClickTime < interval) {
        return
    }
    adapterLastClickTime = now
    onItemClick.onItemClick(adapter, view, position)
}


private fun handleChildClick(onItemClick: BaseQuickAdapter.OnItemChildClickListener, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    Log.d("OcFragment", "setonChildClick:${view.id},$position")
    val now = System.currentTimeMillis()
    if (now - adapterChildLastClickTime < interval) {
        return
    }
    adapterChildLastClickTime = now
    onItemClick.onItemChildClick(adapter, view, position)
}

fun RecyclerView.hideSoftInputOnScroll() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires once when a drag begins, not while settling or idle.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KeyboardUtils.hideSoftInput(this@hideSoftInputOnScroll)
            }
        }
    })
}
