package com.ralteto.mobile.hhjz.ui.publish.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity

/**
 * A link in a post's text: what it shows and where it leads. Tapping it runs onClick; when the
 * editor turns its text into blocks, the link becomes a link block.
 */
open class LinkSpan @JvmOverloads constructor(
    val linkText: String,
    val linkSrc: String,
    private val onClick: (() -> Unit)? = null
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    /** The index of this span's last character while it is whole: the link text after its three padding spaces. */
    open fun offsetFor(spanStart: Int) = spanStart + linkText.length + 2

    open fun getPublishBlockData(): List<PublishBlockEntity> =
        listOf(PublishBlockEntity.getLinkBlock(linkText, linkSrc))
}
