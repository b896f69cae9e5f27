/*
 * Shows one charge option's price and bonus text, and on pay compares the withdrawable cash in the
 * shared wallet view model against that price before asking the view model to charge by the
 * option's confId. The view model is scoped to the activity, so wallet data and the charge-result
 * LiveData are shared with other screens. initData observes that result and treats every emission
 * as success, closing this dialog and a parent DDPayDialog. The first pay tap shows a tip dialog
 * instead, tracked by the profit_tips flag in the user preferences.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ProfitChargeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.DDProfitChargeResult
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet
import com.ralteto.mobile.hhjz.ui.mine.presenter.DDWalletViewModel

class ProfitChargeDialog(
    val ddCharge: DDWallet.MyDao.DaoBiCombo?,
    val payAction: (() -> Unit)? = null
) :
    BaseDialogFragment() {

    companion object {
        const val HELP = "https://m.bookkeeping.example/article/webshow/169"
    }

    /**
     * Lazy, so requireActivity is only called after the fragment is attached; activity scope means
     * the same instance other fragments of that activity use.
     */
    private val ddWalletViewModel by lazy {
        ViewModelProvider(requireActivity()).get<DDWalletViewModel>(
            DDWalletViewModel::class.java
        )
    }
    /**
     * Built once and reused across pay taps, so each setConfirmListener call below replaces the
     * listener set by the previous tap.
     */
    private val tipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("充值后你的收益只支持在此版本（3.4版本及以后版本）提现和充值了哦")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
        }
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_profit_charge
    }

    override fun initView(view: View) {
        val tvPrice =
            view.findViewById<TextView>(R.id.tvPrice)
        val tvGive = view.findViewById<TextView>(R.id.tvGive)

        // With a null option the two views keep whatever text the layout gives them.
        ddCharge?.let {
            tvPrice.setText(it.price.toString())
            tvGive.setText(it.extra_giving_amount_str)

        }


        ViewClickUtils.click(view.findViewById(R.id.tvPay)) {
            val wallet = ddWalletViewModel.ddWallet.get()
            // A missing wallet, withdraw record or amount counts as 0, so any positive price is
            // refused; e.g. balance 5.0 and price 6 shows the warning, while equal values pass.
            val balance = if (wallet == null || wallet.myWithdraw == null) {
                0f
            } else {
                wallet.myWithdraw.availableCashAmount?.toFloat() ?: 0f
            }
            val price = ddCharge?.price?.toFloat() ?: 0f
            if (balance < price) {
                ToastUtils.showWarning("余额不足")
                return@click
            }
            if (!SpUtils.getByName("user")
                    .getBoolean("profit_tips", false)
            ) {
                tipDialog.setConfirmListener { dialog ->
                    ddCharge?.let {
                        ddWalletViewModel.ddProfitCharge(it.confId)
                    }
                    // With no option no charge is requested, so no result will come back to close
                    // the dialogs; they are closed here instead.
                    if (ddCharge == null) {
                        dismiss()
                        val parentFragment = parentFragment
                        if (parentFragment is DDPayDialog) {
                            parentFragment.dismiss()
                        }
                    }
                }
                tipDialog.show(childFragmentManager, "tipDialog")
                // The flag is saved as soon as the tip is shown, before the user answers, so
                // cancelling still skips the tip on later taps.
                SpUtils.getByName("user")
                    .putBoolean("profit_tips", true)
            } else {
                ddCharge?.let {
                    ddWalletViewModel.ddProfitCharge(it.confId)
                }
                val parentFragment = parentFragment
                if (ddCharge == null && parentFragment is DDPayDialog) {
                    parentFragment.dismiss()
                }
            }
        }

        ViewClickUtils.click(
            view.findViewById(R.id.ivClose)
        ) {
            dismiss()
        }

        ViewClickUtils.click(
            view.findViewById(R.id.tvHelp)
        ) {
            IntentHelper.handleScheme(requireContext(), HELP)
        }

    }

    override fun initData() {
        // LiveData hands a new observer its latest value, so a result left in the shared view
        // model from an earlier charge also reaches onPaySuccess.
        ddWalletViewModel.getDdProfitChargeData().observe(this) {
            onPaySuccess(it)
        }
    }

    /**
     * The result argument is not read; reaching this method is what counts as success.
     */
    private fun onPaySuccess(ddProfitChargeResult: DDProfitChargeResult?) {
        ToastUtils.showSuccess("支付成功")
        // Posted before dismissing so subscribers elsewhere learn of the charge even as these
        // dialogs close.
        EventBusHelper.post(ProfitChargeEvent())
        dismiss()
        val parentFragment = parentFragment
        if (parentFragment is DDPayDialog) {
            parentFragment.dismiss()
        }
    }
}
