/*
 * Lets the user pay for one coin combo with profit, Alipay or WeChat Pay. It shares the
 * activity-scoped DDWalletViewModel with other screens. The Alipay and WeChat buttons send the
 * combo's confId and a channel name to ddCharge. The charge result comes back through the LiveData
 * observed in initData. handleCharge then picks the payment path from the view model's ddCharType,
 * not from the button that was tapped.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.AliH5PayActivity
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.mine.bean.DDCharge
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams
import com.ralteto.mobile.hhjz.ui.mine.presenter.DDWalletViewModel
import com.ralteto.mobile.hhjz.utils.WxUtil
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class DDPayDialog(val ddCharge: DDWallet.MyDao.DaoBiCombo?) : BaseDialogFragment() {
    private val ddWalletViewModel by lazy {
        ViewModelProvider(requireActivity()).get(DDWalletViewModel::class.java)
    }

    override fun initData() {
        // The fragment is the lifecycle owner, so results are delivered only while the fragment is
        // at least started.
        ddWalletViewModel.getDdChargeData().observe(this) {
            handleCharge(it)
        }
    }

    override fun initView(view: View) {
        val tvMyProfit = view.findViewById<TextView>(R.id.tvMyProfit)
        val tvActivity = view.findViewById<TextView>(R.id.tvActivity)
        // If the wallet or its withdraw data is missing, the label reads "我的收益（0）".
        val availableCashAmount =
            ddWalletViewModel.ddWallet.get()?.myWithdraw?.availableCashAmount ?: "0"
        tvMyProfit.text = "我的收益（${availableCashAmount}）"
        val withdrawStr = ddWalletViewModel.ddWallet.get()?.myWithdraw?.withdrawStr
        tvActivity.text = withdrawStr
        // Null or empty text collapses the line, so no blank row is left.
        tvActivity.visibility = if (TextUtils.isEmpty(withdrawStr)) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.myProfit).click {
            // Hands on the same combo, which may be null.
            ProfitChargeDialog(ddCharge).show(childFragmentManager, "ProfitChargeDialog")
        }
        view.findViewById<View>(R.id.tvAliPay).click {
            // With no combo chosen, the tap does nothing.
            ddCharge?.let {
                ddWalletViewModel.ddCharge(it.confId.toString(), "alipay")
            }
        }
        view.findViewById<View>(R.id.tvWXPay).click {
            // The check runs before any order request, so no charge is created when WeChat is
            // absent.
            if (WxUtil.getInstance(requireContext()).isAppInstalled) {
                ddCharge?.let {
                    ddWalletViewModel.ddCharge(it.confId.toString(), "wxpay")
                }
            } else {
                ToastUtils.showCenterToast("你还没下载微信哦")
            }
        }
    }

    private fun handleCharge(it: DDCharge) {
        // If ddCharType is neither "alipay" nor "wxpay", nothing starts and the dialog stays open.
        if (ddWalletViewModel.ddCharType.get().equals("alipay")) {
            val intent = Intent(requireContext(), AliH5PayActivity::class.java)
            intent.putExtra("intent_url", it.url)
            intent.putExtra("intent_order", it.orderId)
            startActivity(intent)
            dismiss()
        } else if (ddWalletViewModel.ddCharType.get().equals("wxpay")) {
            // Maps the charge fields positionally into WxPayParams.
            WxUtil.getInstance(requireContext())
                .pay(
                    WxPayParams(
                        it.appId,
                        it.nonceStr,
                        it.packageName,
                        it.partnerId,
                        it.prepayId,
                        it.orderId,
                        it.sign,
                        it.timestamp
                    )
                )
            dismiss()
        }
    }

    override fun getResourcesId(): Int = R.layout.dialog_dd_pay
}
