package com.ralteto.mobile.hhjz.ui.square.bean

/** A collection (the post that holds it) and its chapters. */
class SquareCollectionWrapper(
    val post: SquareItemWrapper.SquareItem?,
    val list: MutableList<SquareItemWrapper.SquareItem>?,
)
