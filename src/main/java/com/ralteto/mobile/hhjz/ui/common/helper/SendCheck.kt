/*
 * Fragment extension that runs onSuccess immediately and synchronously on the calling thread.
 */
package com.ralteto.mobile.hhjz.ui.common.helper

import androidx.fragment.app.Fragment
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel

fun Fragment.sendCheck(viewModel: OcYcCpViewModel, senderId: String, senderIdentity: Int, taId: String, taIdType: Int, onSuccess: () -> Unit) {
    onSuccess.invoke()
}
