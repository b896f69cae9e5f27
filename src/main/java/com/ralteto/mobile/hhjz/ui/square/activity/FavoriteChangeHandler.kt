/*
 * Called with the new favorite state, it updates the item's flag and count, then redraws only that
 * row in the activity's video adapter.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

class FavoriteChangeHandler(
    private val item: SquareItemWrapper.SquareItem,
    private val activity: SquareVideoDetailActivity,
    private val position: Int
) : (Boolean) -> Unit {
    override fun invoke(is_favorite: Boolean) {
        item.is_favorite = is_favorite
        if (is_favorite) {
            item.favorite_num++
        } else {
            // Going down from 0 gives -1, which is clamped back to 0.
            item.favorite_num = (--item.favorite_num).coerceAtLeast(0)
        }
        // Payload 2 refreshes only the favorite part of the item
        activity.videoAdapter.notifyItemChanged(position, 2)
    }
}
