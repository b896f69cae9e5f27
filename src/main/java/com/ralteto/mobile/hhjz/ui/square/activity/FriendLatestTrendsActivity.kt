/*
 * Hosts the FriendLatestTrends fragment as the only content of a screen built on the shared
 * common_fragment layout, placing it in the fl_container slot.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.square.fragment.FriendLatestTrends

class FriendLatestTrendsActivity: BaseActivity() {

    override fun getResId(): Int {
        return R.layout.common_fragment
    }

    override fun mainLogic() {
        loadRootFragment(R.id.fl_container, FriendLatestTrends.newInstance())
    }

    override fun initView() {
    }
}
