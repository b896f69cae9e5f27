package com.ralteto.mobile.hhjz.ui.cosplay.bean

/**
 * The tags the user follows, in the order the server keeps them (top tags first).
 */
class FollowTagBeanWrapper(var list: MutableList<FollowTagBean> = mutableListOf()) {
    /** puts the CP rank tab and the "all" tab in front of the followed tags */
    fun addCpAndAllTag() {
        list.add(0, FollowTagBean(name = "全部", isAll = true))
        list.add(0, FollowTagBean(name = "CP榜", isCpRank = true))
    }
}
