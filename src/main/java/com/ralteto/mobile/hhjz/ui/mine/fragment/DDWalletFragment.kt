/*
 * Shows the user's wallet balance, a three-column grid of recharge options and a pay button, and
 * opens a payment dialog for the chosen option. The activity-scoped DDWalletViewModel supplies the
 * wallet data: mainLogic triggers the load and its observer fills the balance, the status line and
 * the option grid. The user's choice is kept in ddCharge, which the pay button checks before
 * running a pre-charge check and showing DDPayDialog. EventBus events for cancelled orders,
 * payment results and profit charges call back into the view model to cancel an order or reload
 * the wallet.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.OrderCancelEvent
import com.ralteto.mobile.hhjz.event.ProfitChargeEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.mine.activity.DDChargeRecordActivity
import com.ralteto.mobile.hhjz.ui.mine.adapter.DDWalletAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet
import com.ralteto.mobile.hhjz.ui.mine.dialog.DDPayDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.DDWalletViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import org.greenrobot.eventbus.Subscribe

class DDWalletFragment : BaseFragment() {
    /**
     * 充值数量选择 Adapter
     */
    private val ddChargeAdapter = DDWalletAdapter()
    /**
     * Currently chosen recharge option; null until the user taps an item or the loaded data marks
     * one as default, and the pay button refuses to proceed while it is null.
     */
    private var ddCharge: DDWallet.MyDao.DaoBiCombo? = null

    companion object {
        /**
         * Builds the fragment with an empty argument bundle, since the screen takes no parameters.
         */
        fun newInstance(): DDWalletFragment {
            val args = Bundle()

            val fragment = DDWalletFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView

    private lateinit var tvBalance: TextView
    private lateinit var tvConfirmOrderCount: TextView
    private lateinit var tvProtocol: TextView
    private lateinit var tvQuestion: TextView
    /**
     * The view model is obtained from the activity's ViewModelProvider, so it is shared with
     * anything else in that activity that asks for DDWalletViewModel, and it is created only on
     * first access.
     */
    private val ddWalletViewModelDelegate: Lazy<DDWalletViewModel> =
        lazy {
            ViewModelProvider(requireActivity()).get(
                DDWalletViewModel::class.java
            )
        }

    private val ddWalletViewModel: DDWalletViewModel
        get() = ddWalletViewModelDelegate.value

    /**
     * Writes the balance and recharge status text, and collapses the status view when the status
     * string is null or empty so it takes no space.
     */
    private fun updateUI(wallet: DDWallet) {
        tvBalance.text = wallet.myDao.userEnergyPoint
        tvConfirmOrderCount.text = wallet.myDao.rechargeStatusStr
        if (wallet.myDao.rechargeStatusStr.isNullOrEmpty()) {
            tvConfirmOrderCount.visibility = View.GONE
        } else {
            tvConfirmOrderCount.visibility = View.VISIBLE
        }

    }

    override fun initView(view: View) {
        // Registration happens here, and the matching unregister is in onDestroy, so the
        // @Subscribe handlers below can fire while the fragment exists.
        EventBusHelper.registerIfNotRegistered(this)


        recyclerView = view.findViewById(R.id.recyclerView)
        tvBalance = view.findViewById(R.id.tvBalance)
        tvConfirmOrderCount = view.findViewById(R.id.tvConfirmOrderCount)
        tvProtocol = view.findViewById(R.id.tvProtocol)
        tvQuestion = view.findViewById(R.id.tvQuestion)

        ImageLoaderManager.withFragment(this)
            .loadUrl(CurrentUser.getCurrentUser().headimage)
            .setTransformation(GlideCircleTransform())
            .into(view.findViewById<ImageView>(R.id.imgHead))



        // Three columns with a 15dp inset between grid cells.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addItemDecoration(
            MediaGridInset(
                3,
                DensityUtil.dpToPxApp(15f),
                false
            )
        )
        recyclerView.adapter = ddChargeAdapter

        tvProtocol.apply {
            text = SpanBuilder().apply {
                append("1. 充值即代表阅读并同意")
                    .appendSpan(
                        "《虚拟商品服务协议》",
                        object : ClickableSpan() {
                            // The agreement link is read from the view model at tap time, so it
                            // reflects whatever wallet was last loaded.
                            override fun onClick(widget: View) {
                                IntentHelper.handleScheme(
                                    requireContext(),
                                    ddWalletViewModel.ddWallet.get()?.myDao?.rechargeAgreement
                                )
                            }

                            // Calls the default styling first, then forces an underline and a grey
                            // colour on the agreement link.
                            override fun updateDrawState(ds: TextPaint) {

                                super.updateDrawState(ds)
                                ds.isUnderlineText = true
                                ds.color = Color.parseColor("#707070")
                            }
                        }
                    )
                append("\n")
                append("2. 此商品为虚拟商品，充值后不支持退款，充值前请确认\n")

                append("3. 如需更多帮助，可")
                    .appendSpan(
                        "联系客服",
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                IntentHelper.handleScheme(
                                    requireContext(),
                                    "https://m.app.example/article/webshow/275"
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                                ds.color = Color.parseColor("#F9A157")
                            }
                        }
                    )
            }
            // A link movement method is what lets ClickableSpan regions in a TextView receive
            // taps.
            movementMethod = DebouncedLinkMovementMethod.getInstance()
        }


        // Tapping a grid item both stores the option for payment and moves the adapter's highlight
        // to that position.
        ddChargeAdapter.setOnItemClickListener { adapter, view, position ->
            ddCharge = adapter.data[position] as DDWallet.MyDao.DaoBiCombo
            ddChargeAdapter.setSelectedPosition(position)
        }

        // If nothing is selected, the user gets a prompt and no request is made.
        view.findViewById<View>(R.id.tvPay).click {
            if (ddCharge == null) {

                ToastUtils.show("请选择要充值的金额")
                return@click
            }

            // Sends the selected amount for a server-side check and observes the returned LiveData
            // with the fragment as owner; a successful result opens the payment dialog for that
            // option, and any other result is handed to the common dialog helper to display.
            ddWalletViewModel.checkBeforeCharge(ddCharge!!.amount)
                .observe(this) {
                    if (it.isSuccess()) {
                        val ddPayDialog =
                            DDPayDialog(ddCharge)
                        ddPayDialog.show(childFragmentManager, "DDPayDialog")
                    } else {
                        CosDialogHelper.commonDialog(
                            requireContext(),
                            childFragmentManager,
                            it
                        )
                    }
                }

        }

        view.findViewById<View>(R.id.priceView).click {

            DDChargeRecordActivity.startActivity(requireContext())
        }

        tvQuestion.apply {
            this.text = SpanBuilder().apply {
                this.append("充值遇到问题了？点击此处")
                    .appendSpans("找客服", ForegroundColorSpan(
                        Color.parseColor("#FAC864")
                    ), object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            IntentHelper.handleScheme(
                                requireContext(),
                                "https://m.app.example/article/webshow/275"
                            )
                        }

                        // Unlike the agreement link, this does not call the default styling; it
                        // only sets the colour and removes the underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#FAC864")
                            ds.isUnderlineText = false
                        }
                    })
                    .append("获取帮助吧")


            }
            this.movementMethod = DebouncedLinkMovementMethod.getInstance()

        }
    }


    /**
     * When an order is cancelled elsewhere, the order number is passed to the view model so the
     * recharge order is cancelled as well.
     */
    @Subscribe
    fun notifyCancelPay(event: OrderCancelEvent) {
        ddWalletViewModel.ddChargeCancel(event.orderNo)

    }

    /**
     * Unregistering in onDestroy rather than onDestroyView means events can still arrive while the
     * view is torn down but the fragment is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }


    /**
     * Only successful payments trigger a reload, and it is delayed by 3000 ms before the wallet is
     * fetched again.
     */
    @Subscribe
    fun onPayResult(event: PayStatusEvent) {
        if (event.isSuccess()) {
            runDelayed(3000L) {
                ddWalletViewModel.getDDWallet()
            }
        }
    }


    /**
     * A profit charge reloads the wallet immediately, without the delay used after payments.
     */
    @Subscribe
    fun profitChargeEvent(event: ProfitChargeEvent) {

        ddWalletViewModel.getDDWallet()

    }


    /**
     * Starts the wallet request, then observes the shared wallet LiveData; each emission refreshes
     * the header and replaces the grid contents.
     */
    override fun mainLogic() {
        ddWalletViewModel.getDDWallet()

        ddWalletViewModel.getDdWalletData().observe(this) { myDao ->
            updateUI(myDao)
            val daoBiCombo = myDao.myDao.daoBiCombo
            ddChargeAdapter.setNewData(daoBiCombo)
            // Selects only the first option flagged isDefault; for options [A, B(default),
            // C(default)], position 1 is highlighted and ddCharge becomes B. If no option is
            // flagged, or the list is null, ddCharge keeps its earlier value.
            if (daoBiCombo != null) {
                for (i in daoBiCombo.indices) {
                    if (daoBiCombo[i].isDefault) {
                        ddChargeAdapter.setSelectedPosition(i)
                        ddCharge = daoBiCombo[i]
                        break
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies the layout that the base fragment inflates before initView runs.
     */
    override fun getResId(): Int {
        return R.layout.fragment_dd_wallet
    }
}
