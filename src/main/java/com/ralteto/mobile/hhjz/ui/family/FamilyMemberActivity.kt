/*
 * Opens a screen that reads a family id, a family number and a from-gift-page flag from its
 * intent, then loads a member fragment with them into the container. startActivity writes these
 * extras under the same companion keys that initView reads, so the two must stay in sync.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity

/**
 * 家族成员界面
 */
class FamilyMemberActivity : BaseActivity() {
    companion object {
        const val fromGiftPageKey = "from_gift_page"
        const val familyIdKey = "family_id"
        const val familyNoKey = "family_no"
        //fromGift: 是否从赠送礼物页面进入
        fun startActivity(context: Context, familyId: String,familyNo:String,fromGift: Boolean =false) {
            val intent = Intent(context, FamilyMemberActivity::class.java).apply {
                putExtra(familyIdKey,familyId)
                putExtra(familyNoKey,familyNo)
                putExtra(fromGiftPageKey,fromGift)
            }
            context.startActivity(intent)
        }

    }

    override fun getResId(): Int {
        return R.layout.common_fragment
    }

    override fun initView() {
        // The id and number remain null when their extras are missing, and are passed to the
        // fragment unchanged.
        val fId:String? = intent.getStringExtra(familyIdKey)//familyIdKey对应的值是id
        val no = intent.getStringExtra(familyNoKey)//familyNoKey对应的值是no
        val fromGiftPage = intent.getBooleanExtra(fromGiftPageKey,false)
        loadRootFragment(R.id.container, FamilyMemberFragment.newInstance(fId, no,fromGiftPage))
    }

    override fun mainLogic() {}

}
