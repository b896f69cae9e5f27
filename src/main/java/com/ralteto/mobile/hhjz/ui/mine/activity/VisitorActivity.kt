/*
 * Lists the current user's visitors and opens a tapped visitor's main page. initView sets up the
 * recycler view, the empty view and the footer. mainLogic requests the list and observes two
 * view-model streams: one replaces the adapter's data, the other launches SquareMainPageActivity.
 * A tap does not navigate directly. It clears the item's new mark, redraws that row and asks for
 * the visitor's snuid, and navigation follows only when snuidData emits.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.mine.adapter.VisitorAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorWrapper
import com.ralteto.mobile.hhjz.ui.mine.vm.VisitorViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import kotlinx.android.synthetic.main.activity_visitor.*

class VisitorActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VisitorActivity::class.java))
        }
    }

    private val adapter = VisitorAdapter()
    private val visitorViewModel: VisitorViewModel by lazy {
        ViewModelProvider(this).get(VisitorViewModel::class.java)
    }

    override fun getResId(): Int {
        return R.layout.activity_visitor
    }

    override fun initView() {
        setTitleText("访客")
        setSaveVisible(false)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        var empty = layoutInflater.inflate(R.layout.empty_visitor, null)
        adapter.setEmptyView(empty)
        val footer = layoutInflater.inflate(R.layout.footer_visitor, null)
        adapter.addFooterView(footer)
        // With both flags false, an empty list shows only the empty view, without the footer.
        adapter.setHeaderFooterEmpty(false, false)
        adapter.setOnItemClickListener { adapter, _, position ->
            val visit = adapter.data[position] as VisitorWrapper.Visit
            visit.clearIsNew()
            adapter.notifyItemChanged(position)
            visitorViewModel.getUserSnuid(visit.userId.toString())
        }
    }

    override fun mainLogic() {
        visitorViewModel.getMyVisitList()
        visitorViewModel.visitorListData.observe(this) {
            adapter.setNewData(it)
        }
        visitorViewModel.snuidData.observe(this) {
            SquareMainPageActivity.start(this, it.userId.toInt(), it.snuid)
        }
    }
}
