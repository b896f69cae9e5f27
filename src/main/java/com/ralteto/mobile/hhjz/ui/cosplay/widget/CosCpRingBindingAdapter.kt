/*
 * Binding adapter that lets layouts set a CosCpRingView's owner head, target head and ring URL,
 * each optionally.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import androidx.databinding.BindingAdapter

@BindingAdapter(value = ["owner_head", "target_head", "ring_url"], requireAll = false)
fun CosCpRingView.setData(ownerHead: String?, targetHead: String?, ring: String?) {
    cpRingData(ownerHead, targetHead, ringUrl = ring)
}
