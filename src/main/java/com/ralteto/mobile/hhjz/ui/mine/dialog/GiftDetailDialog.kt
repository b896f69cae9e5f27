/*
 * Shows a gift's detail text in a translucent dialog whose confirm button closes it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.nex3z.flowlayout2.R

/**
 * Shows the detail text of a gift at the post office.
 */
class GiftDetailDialog(context: Context) : Dialog(context, R.style.dialog_translucent) {
    private var detail: String? = null

    /**
     * The text is read only in onCreate. Call this before the dialog is first shown, because a
     * later call leaves the displayed text unchanged.
     */
    fun setDetail(detail: String?) {
        this.detail = detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gift_detail)
        findViewById<TextView>(R.id.tv_content)?.text = detail
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener { dismiss() }
    }
}
