package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * 明星
 */
interface IStar {

    //明星auto的id
    fun getStarAutoKid() : Long

    //明星名字
    fun getStarNameStr(): String
}
