package com.ralteto.mobile.hhjz.ui.square.bean

/** One post's detail. */
class SquarePostWrapper(val post: SquareItemWrapper.SquareItem?)
