/*
 * Shows a dialog with the user's balance and a four-column grid of gifts, lets the user pick one,
 * and sends the chosen gift only after VIP, balance and confirmation checks pass. Callers load
 * data with setupData before the dialog starts. onStart then runs refreshUI to draw the balance,
 * size the grid and redraw the list. Sending, recharging, record loading and help are all passed
 * to the IChargePowerLogicListener given through setupChargePowerLogicListener. giftList is the
 * same list instance the adapter renders, so selection flags changed in selectItem show only after
 * notifyDataSetChanged.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.ChargePowerGiftAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset

class ChargePowerDialog : BaseDialogFragment() {

    /**
     * Built lazily on first use. The click handler overwrites the message and positive text set
     * here before every show.
     */
    private val wearAuthorityDialog by lazy {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("这是VIP限定礼物哦！")
            setPositiveText("去升级VIP", true)
            setNegativeText("取消", true)
        }
    }

    /**
     * Its message is rebuilt for each gift in showBuyPowerDialog, and confirming only asks the
     * listener to refreshBalance.
     */
    private val confirmBuyPowerDialog: TipDialogVertical by lazy {
        TipDialogVertical().apply {
            setTitle("奶糖不足")
            setPositiveText("充奶糖", true)
            setNegativeText("取消", true)
        }
    }

    private val confirmSendGiftDialog: TipDialog by lazy {
        TipDialog().apply {
            setTitle("给作者们充电")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
        }
    }

    private lateinit var helpView: ImageView
    private lateinit var goodsListView: RecyclerView
    private lateinit var powerAccountView: TextView
    private lateinit var tvChargeBtn: TextView
    private lateinit var actionView: TextView
    private lateinit var tvGuard: TextView

    /**
     * Points at the giftList element whose isSelected flag is true. It stays null until setupData
     * receives a non-empty list.
     */
    private var selectedGiftEntity: ChargePowerGiftEntity? = null
    /**
     * Read only in initView, so setGuardVisibility takes effect only if called before the view is
     * created.
     */
    private var guardVisibility = true
    private val giftList: ArrayList<ChargePowerGiftEntity> = ArrayList()
    /**
     * Kept as text for display. The send handler parses it with toFloat to compare against the
     * gift's coin_power.
     */
    private var userPowerAccount = "0"
    private lateinit var adapter: ChargePowerGiftAdapter
    private var listener: IChargePowerLogicListener? = null

    private fun refreshUI() {
        powerAccountView.text = userPowerAccount
        // With more than 8 gifts (two full rows of four), the grid is pinned to 260dp so it
        // scrolls. With 8 or fewer, the layout's own height is kept.
        if (giftList.size > 8) {
            val layoutParams = goodsListView.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.let {
                it.height = DensityUtil.dpToPxApp(260f)
            }
            goodsListView.layoutParams = layoutParams
        }
        adapter.notifyDataSetChanged()
    }

    private fun showConfirmSendGiftDialog() {
        // Does nothing if the host activity is gone or no gift is selected.
        if (activity?.isDestroyed == false && selectedGiftEntity != null) {
            confirmSendGiftDialog.setMessage("确定要送出“${selectedGiftEntity!!.gift_name}”吗？")
            confirmSendGiftDialog.setConfirmListener {
                // selectedGiftEntity is read when the user confirms, not when the dialog was
                // opened.
                listener?.sendGift(selectedGiftEntity!!)
            }
            confirmSendGiftDialog.show(activity!!.supportFragmentManager, "confirmSendGiftDialog")
        }
    }

    private fun showBuyPowerDialog(pendingSendGiftEntity: ChargePowerGiftEntity) {
        if (activity?.isDestroyed == false) {
            confirmBuyPowerDialog.setMessage("你的奶糖不足，无法送出”${pendingSendGiftEntity.gift_name}“哦，快去充奶糖吧！")
            confirmBuyPowerDialog.setConfirmListener {
                listener?.refreshBalance()
            }
            confirmBuyPowerDialog.show(activity!!.supportFragmentManager, "confirmBuyPowerDialog")
        }
    }

    private fun selectItem(pos: Int) {
        // Returns early if the gift is already selected. Otherwise, for 3 gifts and pos 2, the
        // flags become false, false, true and the third gift is stored as the selection.
        if (giftList[pos].isSelected) return
        giftList.forEachIndexed { index, cpge ->
            if (index == pos) {
                cpge.isSelected = true
                selectedGiftEntity = cpge
            } else {
                cpge.isSelected = false
            }
        }
    }

    interface IChargePowerLogicListener {
        fun openGuardListPage()
        fun prepareBuyPower()
        fun sendGift(entity: ChargePowerGiftEntity)
        fun lookPowerRecord()
        fun browseChargeExplain()
        fun refreshBalance()
    }

    override fun initListener() {
        tvGuard.clickWithTrigger{
            // 跳转打开守护界面
            listener?.openGuardListPage()
        }

        actionView.clickWithTrigger{
            // With no selection (empty gift list), the click is ignored.
            val item = selectedGiftEntity ?: return@clickWithTrigger

            // A non-zero is_vip marks a VIP-only gift. Users who are not isVip2 get the upgrade
            // prompt instead of a send.
            if (item.is_vip != 0 && !CurrentUser.isVip2()) {
                // Stops a second click from showing the prompt again while it is already visible.
                wearAuthorityDialog.dialog?.let {
                    if (it.isShowing) return@clickWithTrigger
                }
                wearAuthorityDialog.setMessage("此礼物为VIP专属特权哦，快去升级VIP吧~")
                wearAuthorityDialog.setPositiveText("升级VIP", true)
                wearAuthorityDialog.setConfirmListener {
                    context?.let {
                        VIPServiceActivity.launch(it, 8)
                    }
                }
                wearAuthorityDialog.setCancelListener(null)
                activity?.supportFragmentManager?.let { manager ->
                    wearAuthorityDialog.show(manager, "wearAuthorityDialog")
                }
            }else {

                StatisticsHelper.trackEvent(411)
                // Example: a balance of "50" with coin_power 30 opens the send confirmation. With
                // coin_power 80, it opens the recharge prompt instead.
                if (userPowerAccount.toFloat() >= item.coin_power) {
                    showConfirmSendGiftDialog()
                } else {
                    showBuyPowerDialog(item)
                }

            }

        }

        // The charge button and the balance text both do the same thing: track event 412 and ask
        // the listener to refreshBalance.
        tvChargeBtn.clickWithTrigger{
            StatisticsHelper.trackEvent(412)
            listener?.refreshBalance()
        }

        powerAccountView.clickWithTrigger{
            StatisticsHelper.trackEvent(412)
            listener?.refreshBalance()
        }

        helpView.clickWithTrigger{
            listener?.prepareBuyPower()
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            if (position !in giftList.indices) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                // Only clicks on a cell's root_layout change the selection, and the whole grid is
                // redrawn to move the highlight.
                R.id.root_layout -> {
                    selectItem(position)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_charge_gift
    }

    override fun initView(view: View) {
        // Every view must exist in dialog_charge_gift; the !! and lateinit fields rely on it.
        goodsListView = view.findViewById(R.id.goodsListView)!!
        powerAccountView = view.findViewById(R.id.powerAccountView)!!
        tvChargeBtn = view.findViewById<CustomerBoldTextView>(R.id.tv_charge_btn)!!
        actionView = view.findViewById(R.id.actionView)!!
        helpView = view.findViewById(R.id.helpView)!!
        tvGuard = view.findViewById(R.id.tv_guard)!!
        tvGuard.paint.isUnderlineText = true

        if (guardVisibility) {
            tvGuard.visibility = View.VISIBLE
        } else {
            tvGuard.visibility = View.GONE
        }
        // The adapter gets the same giftList instance, so later clear/addAll calls in setupData
        // change what it shows.
        adapter = ChargePowerGiftAdapter(giftList)
        goodsListView.adapter = adapter
        goodsListView.layoutManager = GridLayoutManager(context, 4)
        // The inset is given the same span count of 4 as the GridLayoutManager.
        val decoration = MediaGridInset(4, DensityUtil.dpToPxApp(6f), false)
        goodsListView.addItemDecoration(decoration)
    }

    override fun onResume() {
        super.onResume()
        // Asks the listener for power records each time the dialog resumes.
        listener?.lookPowerRecord()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so data passed to setupData before showing is drawn here.
        refreshUI()
    }

    fun setupData(chargePowerWrapper: ChargePowerGiftWrapper?) {
        // A null wrapper or null point value falls back to "0".
        userPowerAccount = chargePowerWrapper?.coin_energy_point?.toString() ?: "0"
        // A null or empty list keeps the previous gifts and selection. A non-empty list replaces
        // them and selects the first gift. The adapter is not notified here.
        if (!chargePowerWrapper?.gift_list.isNullOrEmpty()) {
            giftList.clear()
            giftList.addAll(chargePowerWrapper!!.gift_list!!)
            selectItem(0)
        }
    }

    /**
     * Writes to powerAccountView directly, so it may only be called after initView has set that
     * field.
     */
    fun refreshPower(powerAccount: String) {
        userPowerAccount = powerAccount
        powerAccountView.text = powerAccount
    }

    fun setGuardVisibility(visibility: Boolean) {
        this.guardVisibility = visibility
    }

    fun setupChargePowerLogicListener(listener: IChargePowerLogicListener?) {
        this.listener = listener
    }
}
