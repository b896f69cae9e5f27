/*
 * Lets a clerk pick the chat types they offer. start passes the saved ids as a string extra.
 * initView attaches observers to the view model before asking it for the type list, so the reply
 * is caught. Each list delivered is shown with the ids from that extra checked, and the save
 * button sends the checked ids back as the "orders" setting.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.adapter.ChatTypeListAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.CafeStaffSettingViewModel
import kotlinx.android.synthetic.main.activity_chat_type_support.*

/**
 * Description: 陪聊类型 — the chat types a clerk offers; the checked ids are saved as the staff
 * setting "orders", comma separated.
 **/
class ChatTypeSupport : BaseActivity() {

    // The view model is created on first use in initView and is scoped to this activity.
    private val cafeStaffSettingViewModel: CafeStaffSettingViewModel by lazy {
        ViewModelProvider(this).get(CafeStaffSettingViewModel::class.java)
    }

    private val adapter = ChatTypeListAdapter()

    // These are the comma-separated ids from the extra. The field is null when the extra is
    // missing, and then parseOrders yields an empty list, so nothing is checked.
    private var orders: String? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "陪聊类型"
        setSaveText("保存")
        orders = intent.getStringExtra(ORDERS)
        recycler_chat_type.layoutManager = LinearLayoutManager(this)
        recycler_chat_type.adapter = adapter
        cafeStaffSettingViewModel.cafeChatTypeSetting.observe(this) {
            adapter.setNewData(it.list.toMutableList())
            // The ids re-applied here come from the extra, not from the user's taps, and they are
            // applied again each time a list is delivered.
            adapter.setSelectedType(parseOrders(orders))
            adapter.notifyDataSetChanged()
        }
        // The save request's reply closes the page; a failure keeps it open.
        cafeStaffSettingViewModel.editStaffInfo.observe(this) { finish() }
        setSaveClickListener {
            // The ids of checked rows are joined in list order: rows with ids 2 and 5 checked give
            // "2,5". With none checked, an empty string is sent.
            val checked = adapter.data.filter { it.localChecked }.joinToString(",") { it.id.toString() }
            cafeStaffSettingViewModel.putStaffInfo(mapOf("orders" to checked))
        }
        // The load is requested only after both observers are attached, so its result reaches the
        // list observer.
        cafeStaffSettingViewModel.getChatTypeList()
    }

    override fun getResId(): Int {
        return R.layout.activity_chat_type_support
    }

    override fun mainLogic() {

    }

    companion object {
        /**
         * This is the key of the intent extra that carries the saved ids into initView.
         */
        const val ORDERS = "orders"

        /** "1,3" gives [1, 3]; blanks and non-numbers are skipped. */
        fun parseOrders(orders: String?): List<Int> =
            orders?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: listOf()

        @JvmStatic
        fun start(context: Context, info: StaffSettingInfo) {
            val intent = Intent(context, ChatTypeSupport::class.java)
            intent.putExtra(ORDERS, info.orders)
            context.startActivity(intent)
        }
    }
}
