/*
 * Shows the gifts a clerk has received, in a five-column grid. startActivity passes the clerk id
 * as an intent extra, and initView asks CafeStaffSettingViewModel for that clerk's gifts. The
 * ViewModel's giftList LiveData then sets the received-count subtitle and fills the adapter.
 * Tapping a gift opens a CafeGiftDialog for it.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.adapter.CafeGiftListAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftCafe
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftList
import com.ralteto.mobile.hhjz.ui.mine.dialog.CafeGiftDialog
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.CafeStaffSettingViewModel
import kotlinx.android.synthetic.main.activity_cafe_gift_list.*

/**
 * Description: 收到的礼物
 **/
class GiftListActivity : BaseActivity() {

    private val cafeStaffSettingViewModel: CafeStaffSettingViewModel by lazy {
        ViewModelProvider(this).get(CafeStaffSettingViewModel::class.java)
    }

    var adapter: CafeGiftListAdapter? = null

    // Latest result from the ViewModel, kept so the adapter can be filled from its giftList.
    private var giftWrapper : GiftList? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "收到的礼物"
        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        // A missing extra falls back to an empty id, which is still passed to getGiftList.
        val id = intent.getStringExtra(CLERK_ID) ?: ""
        cafeStaffSettingViewModel.getGiftList(id)
        // For example, a result with totalReceiveNum 12 shows "12个" in the now-visible subtitle
        // and replaces the grid's data.
        cafeStaffSettingViewModel.giftList.observe(this) {
            val subTitle = findViewById<TextView>(R.id.sub_title)
            subTitle.text = "${it.totalReceiveNum}个"
            subTitle.visibility = View.VISIBLE
            giftWrapper = it
            // The `?.` calls do nothing while the adapter field is still null.
            adapter?.setNewData(giftWrapper?.giftList)
            adapter?.notifyDataSetChanged()
        }
        val grid = GridLayoutManager(this, 5)
        recycler_gift.layoutManager = grid
        // Built with giftWrapper's list, which is still null here unless the observer has already
        // run, so the grid fills when the observer first fires.
        adapter = CafeGiftListAdapter(giftWrapper?.giftList)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as GiftCafe
            CafeGiftDialog.newInstance(item).showDialog(supportFragmentManager)
        }
        recycler_gift.adapter = adapter
    }

    override fun getResId(): Int {
        return R.layout.activity_cafe_gift_list
    }

    // Loading starts in initView, so nothing runs here.
    override fun mainLogic() {

    }

    companion object {
        const val CLERK_ID  = "clerk_id"
        /**
         * clerkId is stored under CLERK_ID, which initView reads back.
         */
        fun startActivity(context:Context,clerkId:String){
            val intent = Intent(context, GiftListActivity::class.java)
            intent.putExtra(CLERK_ID,clerkId)
            context.startActivity(intent)
        }
    }
}
