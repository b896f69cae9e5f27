/*
 * A plain Dialog with the CustomDialog style that shows the loading layout; touches outside it do
 * not close it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.nex3z.flowlayout2.R

/**
 * A small "loading" dialog shown while a list loads.
 */
class QnLoadingDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_qn_loading)
        setCanceledOnTouchOutside(false)
    }
}
