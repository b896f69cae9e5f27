/*
 * Lets the activity insert a link into its richEditText view, found by id on each call, by passing
 * a name and source to insertLink.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText

internal class RichTextInsertHandler(private val activity: PublishArticleActivity) : (String, String) -> Unit {
    override fun invoke(name: String, src: String) {
        activity.findViewById<RichEditText>(R.id.richEditText).insertLink(name, src)
    }
}
