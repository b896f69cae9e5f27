/*
 * Shows the available balance and a description from a wallet held in an activity-scoped view
 * model. Tapping the withdrawal, record or rule text opens the matching link from that wallet.
 * mainLogic registers a change callback on the observable wallet and renders the current value at
 * once. onDestroyView removes the callback, so later wallet updates stop reaching the destroyed
 * views. updateUI writes to the lateinit text views, so initView must bind them before the first
 * render.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet
import com.ralteto.mobile.hhjz.ui.mine.presenter.DDWalletViewModel

class DDProfitFragment : BaseFragment() {

    companion object {
        fun newInstance(): DDProfitFragment {
            val arguments = Bundle()

            val fragment = DDProfitFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var tvBalance: TextView
    private lateinit var tvWithdrawal: TextView
    private lateinit var tvRecord: TextView
    private lateinit var tvRule: TextView
    private lateinit var tvDesc: TextView
    /**
     * Kept so that onDestroyView can unregister the same callback instance that mainLogic added.
     */
    private var walletCallback: Observable.OnPropertyChangedCallback? = null
    /**
     * Scoped to the activity, so this fragment shares the wallet with anything else that gets this
     * view model from the same activity.
     */
    private val ddWalletViewModel by lazy {
        ViewModelProvider(requireActivity()).get(DDWalletViewModel::class.java)
    }

    override fun getResId() = R.layout.fragment_dd_profit

    override fun initView(view: View) {
        tvBalance = view.findViewById(R.id.tvBalance)
        tvWithdrawal = view.findViewById(R.id.tvWithdrawal)
        tvRecord = view.findViewById(R.id.tvRecord)
        tvRule = view.findViewById(R.id.tvRule)
        tvDesc = view.findViewById(R.id.tvDesc)
        // Each handler reads the wallet at tap time, so it uses the latest value. A missing wallet
        // or myWithdraw passes a null link to handleScheme.
        ViewClickUtils.click(tvWithdrawal) {
            val wallet = ddWalletViewModel.ddWallet.get()
            IntentHelper.handleScheme(requireContext(), wallet?.myWithdraw?.withdrawUrl)
        }
        ViewClickUtils.click(tvRecord) {
            val wallet = ddWalletViewModel.ddWallet.get()
            IntentHelper.handleScheme(requireContext(), wallet?.myWithdraw?.transactionRecordUrl)
        }
        ViewClickUtils.click(tvRule) {
            val wallet = ddWalletViewModel.ddWallet.get()
            IntentHelper.handleScheme(requireContext(), wallet?.myWithdraw?.withdrawRuleUrl)
        }
    }

    override fun mainLogic() {
        // Fires only on later changes, so the wallet already held is rendered right after
        // registration.
        walletCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                val wallet = ddWalletViewModel.ddWallet.get()
                updateUI(wallet)
            }

        }.also { ddWalletViewModel.ddWallet.addOnPropertyChangedCallback(it) }
        updateUI(ddWalletViewModel.ddWallet.get())
    }

    override fun onDestroyView() {
        // The view model can outlive this view, so the callback is removed before super tears the
        // view down.
        walletCallback?.let { ddWalletViewModel.ddWallet.removeOnPropertyChangedCallback(it) }
        walletCallback = null
        super.onDestroyView()
    }

    private fun updateUI(wallet: DDWallet?) {
        // A null wallet leaves whatever the text views already show.
        if (wallet != null) {
            Log.d("DDProfitFragment", "availableCashAmount:${wallet.myWithdraw.availableCashAmount}")
            // Show the amount without its minus sign
            tvBalance.text = if (wallet.myWithdraw.availableCashAmount.contains("-")) wallet.myWithdraw.availableCashAmount.replace("-", "") else wallet.myWithdraw.availableCashAmount
            tvDesc.text = wallet.myWithdraw.qq
        }
    }

}
