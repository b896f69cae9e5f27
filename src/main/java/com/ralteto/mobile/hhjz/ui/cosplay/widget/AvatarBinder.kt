/*
 * Lets data-binding layouts set url, avatar_pendant and certificate on an AvatarMultiView, passing
 * any unset attribute to setData as null.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import androidx.databinding.BindingAdapter
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

@BindingAdapter(value = ["url", "avatar_pendant", "certificate"], requireAll = false)
fun AvatarMultiView.loadImage(url: String?, avatarPendant: String?, certificate: String?) {
    setData(url, avatarPendant, certificate)
}
