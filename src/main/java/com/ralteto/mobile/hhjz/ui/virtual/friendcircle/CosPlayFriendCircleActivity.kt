/*
 * Hosts the cosplay friend circle screen: the companion's startActivity packs the star key, value
 * and name into the launch intent, and mainLogic reads them back and hands them to a fragment
 * placed in fl_container.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

class CosPlayFriendCircleActivity : BaseActivity() {

    companion object {

        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        const val STAR_NAME = "star_name"

        /**
         * Null arguments are stored as empty strings, so an activity launched through this helper
         * reads "" rather than null.
         */
        fun startActivity(context: Context, starKey: String?, starValue: String?, starName: String?) {
            context.startActivity(Intent(context, CosPlayFriendCircleActivity::class.java).apply {
                putExtra(STAR_KEY, starKey ?: "")
                putExtra(STAR_VALUE, starValue ?: "")
                putExtra(STAR_NAME, starName ?: "")
            })
        }
    }

    private var starKey: String? = null
    private var starValue: String? = null
    private var starName: String? = null

    override fun getResId(): Int {
        return R.layout.activity_cosplay_friendcircle
    }

    override fun initView() {

    }

    /**
     * The extras must be read before the fragment is built, since newInstance receives these
     * fields.
     */
    override fun mainLogic() {
        starKey = intent.getStringExtra(STAR_KEY)
        starValue = intent.getStringExtra(STAR_VALUE)
        starName = intent.getStringExtra(STAR_NAME)
        loadFragment(
            R.id.fl_container,
            CosPlayFriendCircleFragment.newInstance(starKey, starValue, starName)
        )
    }
}
