/*
 * Loads a star certification through the activity-scoped HomeDialogViewModel and shows
 * CertificationPassedDialog when the result qualifies. The dialog field holds the last dialog
 * created, which lets isShowIng block a second copy.
 */
package com.ralteto.mobile.hhjz.ui.home.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.DialogFragment
import com.ralteto.mobile.hhjz.ui.home.vm.HomeDialogViewModel
import com.ralteto.mobile.hhjz.ui.virtual.dialog.CertificationPassedDialog
import com.ralteto.mobile.hhjz.ui.virtual.dialog.CertificationPassedDialog.StarCertification

class DialogHelper(
    val activity: FragmentActivity
) {
    /**
     * Created lazily from the activity's ViewModelProvider, so the instance is shared with
     * anything else in the same activity that requests this type.
     */
    private val dialogViewModel: HomeDialogViewModel by lazy {
        ViewModelProvider(activity)
            .get(HomeDialogViewModel::class.java)
    }

    private var dialog: DialogFragment? = null

    fun showStarCertificateDialog() {
        dialogViewModel.getStarCertificate()
        // The observer is tied to the activity's lifecycle. Each call to this method adds another
        // observer.
        dialogViewModel.starCertificateData
            .observe(activity) { cert ->
                onCertificationLoaded(cert)
            }
    }

    private fun onCertificationLoaded(
        certification: StarCertification
    ) {
        // The dialog opens only when the certification has `have` set, has a non-null popup, and
        // no earlier dialog from this helper is still showing.
        if (certification.have && certification.popup != null && !isShowIng()) {
            dialog = CertificationPassedDialog(certification)
            dialog!!.show(activity.supportFragmentManager, "CertificationPassedDialog")
        }
    }

    /**
     * Returns false before any dialog is created, and also once the fragment's underlying Dialog
     * is gone or hidden.
     */
    fun isShowIng(): Boolean = dialog?.dialog?.isShowing == true
}
