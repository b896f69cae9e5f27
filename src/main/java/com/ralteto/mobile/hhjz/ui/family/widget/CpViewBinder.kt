/*
 * Data-binding adapters for a paired-user header. One adapter passes the two avatars, the head
 * wear and jieZhiUrl straight to the view. Two adapters write "myName [image] cpName" into a
 * TextView with the image vertically centred. They share the myName, cpName and drawableId
 * attributes and differ only in the length or limit attribute.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

/**
 * requireAll defaults to true, so this adapter runs only when all four attributes are set. The ""
 * default for myHeadWear therefore matters only for direct Kotlin calls.
 */
@BindingAdapter("myAvatar", "cpAvatar",  "headerWear" ,"jieZhiUrl")
fun FamilyWithCPAvatarView.setAvatarBinding(myAvatar: String?, cpAvatar: String?, myHeadWear: String? ="",jieZhiUrl: String?) {
    this.setAvatars(myAvatar, cpAvatar, myHeadWear, jieZhiUrl)
}

/**
 * 设置昵称
 */


@BindingAdapter(value = ["myName", "cpName", "drawableId", "length"], requireAll = false)
fun TextView.setNameWithCP(myName: String?, cpName: String?, @DrawableRes drawableId: Int,length:Int = 8) {
    // With requireAll = false, an unset length arrives as 0 rather than the Kotlin default. Any
    // value of 0 or less falls back to 8, so 0 becomes 8.
    var tempMyName = CjkTextUtils.ellipsize(myName, if (length > 0) length else 8, true)
    var tempCpName = CjkTextUtils.ellipsize(cpName, if (length > 0) length else 8, true)

    val dynamicDrawableSpan = VerticalImageSpan(this.context, drawableId, VerticalImageSpan.ALIGN_CENTER)

    this.text = SpanBuilder()
            .append(tempMyName).append(" ")
            .appendImage("", dynamicDrawableSpan)
            .append(" ").append(tempCpName)

}

/**
 * 设置昵称
 */


@BindingAdapter(value = ["myName", "cpName", "drawableId", "limit"], requireAll = false)
fun TextView.setNameWithCP(myName: String?, cpName: String?, @DrawableRes drawableId: Int,limit:Boolean = true) {
    // An unset limit arrives as false, so names are then shown in full, with null turned into an
    // empty string.
    var tempMyName = if(limit) CjkTextUtils.ellipsize(myName, 8, true) else myName?:""
    var tempCpName = if(limit) CjkTextUtils.ellipsize(cpName, 8, true) else cpName?:""

    val dynamicDrawableSpan = VerticalImageSpan(this.context, drawableId, VerticalImageSpan.ALIGN_CENTER)

    this.text = SpanBuilder()
            .append(tempMyName).append(" ")
            .appendImage("", dynamicDrawableSpan)
            .append(" ").append(tempCpName)

}
