/*
 * Shows a dialog that asks the user to accept a recharge protocol before running the caller's
 * optional action. initView fills two text views with tappable link text built from two URLs from
 * RechargeProtocolUtil, and each link tap goes to browserProtocol, which opens BrowserActivity.
 * The action button runs the action and dismisses only when the checkbox is ticked; otherwise it
 * shows a toast. initListener reads contentView, so it relies on initView having assigned it
 * first.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.utils.LinkTextBuilder
import com.ralteto.mobile.hhjz.utils.RechargeProtocolUtil
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.dialog_charge_open_protocol.view.*

/**
 * @description 开通充值协议弹窗
 */
class ChargeOpenProtocolDialog(private val action: (() -> Unit)? = null) : BaseDialogFragment() {

    // Root of the inflated layout; contentView.contentView below is a separate child view in that
    // layout with the same name.
    private lateinit var contentView: View

    override fun getResourcesId(): Int = R.layout.dialog_charge_open_protocol

    override fun initListener() {
        contentView.actionView.click {
            if (contentView.cbProtocol.isChecked) {
                // Action may be null, in which case a ticked checkbox just dismisses the dialog.
                action?.invoke()
                dismiss()
            } else {
                ToastUtils.showShort("请先同意服务协议哦")
            }
        }
    }

    override fun initView(view: View) {
        contentView = view
        val buttonUrl = RechargeProtocolUtil.getRechargeOpenButtonH5()
        val introUrl = RechargeProtocolUtil.getRechargeIntroductionH5()
        contentView.contentView.text = LinkTextBuilder.buildLinkText(
            buttonUrl
        ) {
            browserProtocol(it)
        }
        // Without LinkMovementMethod the clickable spans in the text would not react to taps.
        contentView.contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.protocolTextView.text = LinkTextBuilder.buildColoredLinkText(
            introUrl, "#9196a1"
        ) { url ->
            browserProtocol(url)
        }
        contentView.protocolTextView.movementMethod = LinkMovementMethod.getInstance()
        // Transparent highlight keeps a tapped link from being tinted.
        contentView.contentView.highlightColor = Color.TRANSPARENT
        contentView.protocolTextView.highlightColor = Color.TRANSPARENT
    }

    private fun browserProtocol(url: String?) {
        // Skips the launch when the fragment has no activity, the activity is destroyed, or the
        // link gave a null or empty URL.
        if (activity != null && activity?.isDestroyed == false && !url.isNullOrEmpty()) {
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra(BrowserActivity.URL_KEY, url)
            activity!!.startActivity(intent)
        }

    }

}
