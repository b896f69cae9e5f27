/*
 * Shows rechargeable power goods in a three-column grid, along with the user's power balance and
 * how many orders await confirmation. setupData fills the counters and the shared goods list, and
 * initView binds an adapter to that same list. onStart copies the counters into the text views and
 * redraws the grid. Grid taps keep exactly one item flagged as selected. The buy button passes
 * that item to the registered listener, and the other buttons forward to the listener or dismiss
 * the dialog.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.theater.adapter.ChargeCurrencyDaoAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import java.util.Locale

class ChargeGoodsDialog : BaseDialogFragment() {
    private lateinit var closeView: ImageView;
    private lateinit var pendingOrderView: TextView;
    private lateinit var goodsListView: RecyclerView;
    private lateinit var powerAccountView: TextView;
    private lateinit var actionView: TextView;
    private lateinit var protocolView: TextView;
    private lateinit var recordTextView: TextView;
    private lateinit var currencyAdapter: ChargeCurrencyDaoAdapter;
    // 选中的电力货币项目
    private  var selectedGoodsEntity : ChargePowerGoodsEntity? = null;

    // 用户待确认的订单
    private var confirmOrderCount = 0;
    // 用户电力号
    private var userPowerAccount = 0;

    private var listener: IChargeGoodsListener? = null;

    /**
     * The adapter receives this same instance in initView, so the clear and addAll in setupData
     * change what the grid shows once it is notified.
     */
    private val goodsList : ArrayList<ChargePowerGoodsEntity> = arrayListOf();

    /*实现多个监听事件的回调*/
    interface IChargeGoodsListener {
        /*联系客服*/
        fun technicalSupport()

        /*购买电力*/
        fun realBuyPower(selectedGoods: ChargePowerGoodsEntity)

        /*阅读规则*/
        fun readPowerProtocol()

        /*购买记录*/
        fun lookPowerRecord()
    }

    fun setChargeGoodsLogicListener(listener: IChargeGoodsListener?) {
        this.listener = listener
    }

    /**
     * A null wrapper zeroes both counters. A null or empty recharge_list keeps the previous goods
     * and selection. The text views only pick up these values in refreshUI, which runs from
     * onStart.
     */
    fun setupData(wrapper : ChargePowerGoodsWrapper?) {
        userPowerAccount = wrapper?.user_energy_point ?: 0;
        confirmOrderCount = wrapper?.confirm_order_num ?: 0;
        if (!wrapper?.recharge_list.isNullOrEmpty()) {
            goodsList.clear();
            goodsList.addAll(wrapper!!.recharge_list);
            // Defaults the selection to the first goods item.
            selectItem(0);
        }
    }

    override fun initListener() {
        ViewClickUtils.click(closeView){
            dismiss();
        }
        ViewClickUtils.click(actionView){
            // Without a selected item there is nothing to buy, which also keeps the non-null
            // assertion below from failing.
            if (selectedGoodsEntity ==null) return@click;
            StatisticsHelper.trackEvent(413)
            listener?.realBuyPower(selectedGoodsEntity!!)
        }
        ViewClickUtils.click(protocolView){
            listener?.readPowerProtocol()
        }
        ViewClickUtils.click(recordTextView){
            listener?.lookPowerRecord()
        }
        currencyAdapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= goodsList.size)
                return@setOnItemClickListener;
            selectItem(position)
            // Refreshes the whole set because selectItem may have flipped the flags on two
            // different items.
            currencyAdapter.notifyDataSetChanged();
        }
    }

    override fun initView(view: View) {
        closeView = view.findViewById(R.id.closeView) as ImageView
        pendingOrderView = view.findViewById(R.id.pendingOrderView) as TextView
        goodsListView = view.findViewById(R.id.goodsListView) as RecyclerView
        powerAccountView = view.findViewById(R.id.powerAccountView) as TextView
        actionView = view.findViewById(R.id.actionView) as TextView
        protocolView = view.findViewById(R.id.protocolView) as TextView
        recordTextView = view.findViewById(R.id.recordTextView) as TextView
        // 设置下划线
        protocolView.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        currencyAdapter = ChargeCurrencyDaoAdapter(goodsList)
        goodsListView.adapter = currencyAdapter

        val layoutManager = GridLayoutManager(context, 3)
        goodsListView.layoutManager = layoutManager

        //设置网格布局的边距
        val spacing = DensityUtil.dpToPxApp(9f)
        // The span count of 3 matches the GridLayoutManager columns above.
        val itemDecoration = MediaGridInset(3, spacing, false)
        goodsListView.addItemDecoration(itemDecoration)
    }

    override fun onStart() {
        super.onStart()
        refreshUI();
    }

    override fun getResourcesId(): Int = R.layout.dialog_charge_goods

    private fun refreshUI() {
        // A zero or negative count hides the banner entirely.
        if (confirmOrderCount <= 0) {
            pendingOrderView.visibility = View.GONE;
        } else {
            // For example, a count of 2 renders "2笔订单确认中".
            pendingOrderView.setText(String.format(Locale.CHINA,"%d笔订单确认中",confirmOrderCount));
            pendingOrderView.visibility = View.VISIBLE;
        }
        powerAccountView.setText(String.format(Locale.CHINA,"我的电力:%d",userPowerAccount));
        currencyAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the item is already flagged, so tapping the current choice changes
     * nothing. Otherwise every other flag is cleared. For example, with item 0 selected, a tap on
     * position 2 sets 0 to false and 2 to true, and selectedGoodsEntity becomes item 2.
     */
    private fun selectItem(pos: Int){
        val selectItem: ChargePowerGoodsEntity = goodsList[pos]
        if (selectItem.isSelected) return
        for ( index in goodsList.indices){
            val goodsEntity = goodsList[index]
            if (index == pos){
                goodsEntity.isSelected = true
                selectedGoodsEntity = goodsEntity
            }else{
                goodsEntity.isSelected  = false
            }
        }
    }

}
