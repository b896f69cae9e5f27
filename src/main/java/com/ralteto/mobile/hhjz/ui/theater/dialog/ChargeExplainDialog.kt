/*
 * Shows a recharge explanation dialog. initView fills the content text with linked text from
 * RechargeProtocolUtil, and tapping a link opens it in BrowserActivity through openUrlInternal.
 * initListener reads contentView, so it must run after initView has set it.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.utils.LinkTextBuilder
import com.ralteto.mobile.hhjz.utils.RechargeProtocolUtil
import com.ralteto.mobile.hhjz.utils.click.click

class ChargeExplainDialog : BaseDialogFragment() {

    /**
     * Set only in initView; reading it earlier throws because it is lateinit.
     */
    private lateinit var contentView: View
    override fun getResourcesId(): Int {
        return R.layout.dialog_charge_explain
    }

    override fun initListener() {
        // The asserted lookup throws if the layout lacks a closeView.
        val closeView = contentView.findViewById<ImageView>(R.id.closeView)!!
        closeView.click {
            dismiss()
        }
    }

    override fun initView(view: View) {
        contentView = view

        val mFullContent = RechargeProtocolUtil.getRechargeOpenContentH5()

        // 点击内容中的链接时在内置浏览器中打开
        contentView.findViewById<TextView>(R.id.contentView)!!.text =
            LinkTextBuilder.buildLinkText(mFullContent) { url ->
                openUrlInternal(url)
            }

        // Without LinkMovementMethod the link spans would not react to taps.
        contentView.findViewById<TextView>(R.id.contentView)!!.movementMethod =
            LinkMovementMethod.getInstance()

    }

    private fun openUrlInternal(url: String?) {
        // Returns without starting anything when the fragment has no context or the url is null or
        // empty.
        val mContext = context ?: return
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(mContext, BrowserActivity::class.java)
        intent.putExtra(BrowserActivity.URL_KEY, url)
        mContext.startActivity(intent)
    }

}
