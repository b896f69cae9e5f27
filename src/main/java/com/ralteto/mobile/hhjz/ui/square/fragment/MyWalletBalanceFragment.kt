/*
 * Shows a vertical list of charge goods with single selection, plus a notice line whose agreement
 * title opens a browser screen. initView builds the empty backing list, the adapter and the click
 * listener, and registers with the event bus, which onDestroy undoes. A tap goes through
 * onItemClick, which checks bounds, lets selectItem set the isSelected flags and remember the
 * chosen entry, then redraws the list. goodsList is created in initView, so every method that
 * reads it relies on initView having run first.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.ChargeCurrencyDaoAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsEntity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class MyWalletBalanceFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): MyWalletBalanceFragment {
            val bundle = Bundle()
            val fragment = MyWalletBalanceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Backing list handed to the adapter; it is lateinit, so reading it before initView throws.
     */
    private lateinit var goodsList: ArrayList<ChargePowerGoodsEntity>
    private var adapter: ChargeCurrencyDaoAdapter? = null
    /**
     * Entry last chosen by selectItem; stays null until the first selection.
     */
    private var selectedGoodsEntity: ChargePowerGoodsEntity? = null
    private var scrollToTop = true
    lateinit var recyclerView: RecyclerView
    private var tvVirtualProduct:TextView? = null

    /**
     * The notice is 20 characters long: the underline covers indices 0 to 19, leaving the closing
     * bracket plain, and the clickable span covers 11 to 19, the agreement title inside the
     * brackets. LinkMovementMethod lets the clickable span receive taps, and the transparent
     * highlight hides the press tint.
     */
    private fun initPrivacy(tv: TextView?) {
        val string = "充值即代表阅读并同意《虚拟商品服务协议》"
        val sp = SpannableStringBuilder(string)
        sp.setSpan(UnderlineSpan(), 0, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra(BrowserActivity.URL_KEY, "https://m.wallet-app.example/article/webshow/12")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the link in the notice's dark color instead of the default link color; the
                // underline comes from the separate UnderlineSpan.
                ds.color = Color.parseColor("#262a33")
            }
        }, 11, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Throws if the text view was not found, because the argument is force-unwrapped.
        tv!!.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = resources.getColor(android.R.color.transparent)
        tv.text = sp

        sp.clearSpans()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores positions outside the list, such as -1.
        if (position < 0 || position >= goodsList.size) {
            return
        }
        selectItem(position)
        // Refreshes every row, because a new selection can clear the flag on any other row.
        this.adapter?.notifyDataSetChanged()
    }

    private fun selectItem(position: Int) {
        val viewEntity = goodsList[position]
        // Tapping the row that is already selected does nothing, so a selection is never switched
        // off.
        if (viewEntity.isSelected) {
            return
        }
        // One pass leaves exactly one entry selected; for example, choosing position 2 of 4 sets
        // entry 2 and clears entries 0, 1 and 3.
        for (i in 0 until goodsList.size) {
            val goodsEntity = goodsList[i]
            if (i == position) {
                goodsEntity.isSelected = true
                selectedGoodsEntity = goodsEntity
            } else {
                goodsEntity.isSelected = false
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_my_wallet_balance
    }

    override fun mainLogic() {

    }

    /**
     * Shows a placeholder with a no-content message only when the list is empty; the adapter must
     * already exist.
     */
    private fun setEmptyView() {
        if (goodsList.size == 0) {
            val emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_fan_contribution, null)
            val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
            tvEmpty.text = "还没有内容呢"
            adapter!!.setEmptyView(emptyView)
        }
    }

    override fun initView(view: View) {
        // Paired with the unregister in onDestroy; the check skips a second registration if the
        // view is built again.
        EventBusHelper.registerIfNotRegistered(this)

        goodsList = arrayListOf()
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)

        // Adds 16 dp of bottom spacing below each item, converted to pixels.
        val bottom = DensityUtil.dpToPxApp(16f)
        recyclerView.addItemDecoration(SpacesItemDecoration(0, bottom))

        tvVirtualProduct = view.findViewById(R.id.tv_virtual_product);

        initPrivacy(tvVirtualProduct)

        adapter = ChargeCurrencyDaoAdapter(goodsList).also { this.adapter = it }
        recyclerView.adapter = adapter
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
