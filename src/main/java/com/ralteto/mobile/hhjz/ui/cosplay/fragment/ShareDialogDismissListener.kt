package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog

/** Closing the share sheet of a friend-circle post needs nothing done. */
internal class ShareDialogDismissListener : BaseShareDialog.DismissListener {
    override fun onDismiss() {
    }
}
