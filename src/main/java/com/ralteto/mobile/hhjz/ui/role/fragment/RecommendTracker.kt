package com.ralteto.mobile.hhjz.ui.role.fragment

import com.nex3z.flowlayout2.QnApplication
import com.umeng.analytics.MobclickAgent

/**
 * Counts views of the recommend lists (characters or theaters) in analytics, labelled with the
 * scene the list was opened from.
 */
object RecommendTracker {
    fun trackRecommendData(site: Int) {
        MobclickAgent.onEvent(QnApplication.getInstance(), "recommend_data", site.toString())
    }

    fun trackRecommendPage(site: Int) {
        MobclickAgent.onEvent(QnApplication.getInstance(), "recommend_page", site.toString())
    }
}
