/*
 * Shows the gifts a user has received. startActivity packs the user id, snuid and clerk flag into
 * intent extras. initView reads them back, falling back to 0, an empty string and false, and adds
 * an IMGiftListFragment to the content container.
 */
package com.ralteto.mobile.hhjz.ui.virtual.gift

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

class IMGiftListActivity : BaseActivity() {

    override fun getResId(): Int = R.layout.activity_im_gift_list

    override fun mainLogic() {
    }

    override fun initView() {
        val userId = intent.getIntExtra("user_id", 0)
        val snuid = intent.getStringExtra("snuid") ?: ""
        val isClerk = intent.getBooleanExtra("is_clerk", false)
        addFragment(R.id.content, IMGiftListFragment.newInstance(userId, snuid, isClerk))
    }

    companion object {
        /**
         * These extra keys must match the ones read in initView. They are the same strings the
         * fragment uses for its arguments.
         */
        fun startActivity(context: Context, userId: Int, snuid: String, isClerk: Boolean) {
            context.startActivity(Intent(context,IMGiftListActivity::class.java).apply {
                this.putExtra("user_id", userId)
                this.putExtra("snuid", snuid)
                this.putExtra("is_clerk", isClerk)
            })
        }
    }
}
