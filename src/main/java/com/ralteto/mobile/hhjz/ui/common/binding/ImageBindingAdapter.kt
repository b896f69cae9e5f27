/*
 * Data-binding adapter that loads the url attribute into an ImageView through the image loader. It
 * shows the error drawable when loading fails and crops the image to a circle when oval is true.
 */
@file:JvmName("ImageBindingAdapter")

package com.ralteto.mobile.hhjz.ui.common.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

/**
 * With requireAll false, any subset of the attributes can be bound, and an unset oval arrives as
 * false.
 */
@BindingAdapter(value = ["url", "error", "oval"], requireAll = false)
fun ImageView.loadImage(url: String?, error: Drawable?, oval: Boolean) {
    if (oval) {
        ImageLoaderManager.withContext(context).loadUrl(url).setTransformation(GlideCircleTransform()).setErrorDrawable(error).into(this)
    } else {
        ImageLoaderManager.withContext(context).loadUrl(url).setErrorDrawable(error).into(this)
    }
}
