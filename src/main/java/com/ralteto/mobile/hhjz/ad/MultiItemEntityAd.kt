/*
 * Marks adapter list entities and defines type codes for entities, ad variants and an empty-ad
 * placeholder. The three flag methods return false unless an implementer overrides them.
 */
package com.ralteto.mobile.hhjz.ad

import com.chad.library.adapter.base.entity.MultiItemEntity

interface MultiItemEntityAd: MultiItemEntity {
    companion object {
        const val ITEM_TYPE_ENTITY = 9999
        const val ITEM_TYPE_AD_COMPLEX = -404
        const val ITEM_TYPE_AD_CSJ_VIDEO = 3
        const val ITEM_TYPE_AD_CSJ_LARGE = 1024//大图广告
        const val ITEM_TYPE_AD_NONE = 5 //加载不出广告的占位 item
    }


    /**
     * item 是否是 广告
     */

    fun isAd(): Boolean {
        return false
    }

    /**
     * 是否是普通资源
     */
    fun isEntity(): Boolean {
        return false
    }

    /**
     * 是否是置顶
     */
    fun isTop(): Boolean {
        return false
    }

}
