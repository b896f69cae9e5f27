package com.ralteto.mobile.hhjz.ui.square.widget

/**
 * A place of a top-three board: its rank, the user's name and their power value.
 */
class Top3AvatarBean(val rank: Int, val name: String, val power: Int)
