/*
 * Switches the text, the selected state and the background together between a followed and an
 * unfollowed form. It also keeps the followed flag that isFollowed reports, so callers read the
 * state back from this field rather than from the text.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.nex3z.flowlayout2.R

/** A follow button: its text and look tell whether the user follows (or has joined) the target. */
class FollowStatusButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var followed = false

    init {
        gravity = Gravity.CENTER
        // The button starts in the unfollowed form with the default texts.
        setFollowStatus(false)
    }

    fun isFollowed() = followed

    @JvmOverloads
    fun setFollowStatus(isFollow: Boolean, followedText: String = context.getString(R.string.square_followed),
                        unfollowedText: String = context.getString(R.string.square_follow)) {
        followed = isFollow
        isSelected = isFollow
        text = if (isFollow) followedText else unfollowedText
        setBackgroundResource(if (isFollow) R.drawable.bg_hot_tag_follow else R.drawable.bg_hot_tag_un_follow)
    }
}
