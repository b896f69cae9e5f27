package com.ralteto.mobile.hhjz.ui.virtual.random_match

/**
 * What the card stack reports: a card was swiped away (its list position and layout position), a
 * card is being dragged towards a side, and the drag was let go.
 */
interface SwipeListener {
    fun onSwiped(position: Int, layoutPosition: Int)

    fun onSwipe(position: Int, directionR: Int)

    fun onClear()
}
