package com.ralteto.mobile.hhjz.ui.home.helper

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.home.bean.DialogAd
import com.ralteto.mobile.hhjz.ui.home.dialog.AdDialog
import com.ralteto.mobile.hhjz.ui.home.vm.AdViewModel

class AdHelper(
    val activity: FragmentActivity
) {

    private val adViewModel: AdViewModel by lazy { ViewModelProvider(activity).get(AdViewModel::class.java) }

    private var adDialog: AdDialog? = null
    private var isLoading = false

    fun showAdDialog() {
        Log.d("AdHelper", "isLoading:${isLoading}")
        // isLoading blocks a second request until the first succeeds or fails. A call while the
        // dialog is still visible also does nothing.
        if (isLoading || isShowIng()) {
            Log.d("AdHelper", "isShowing")
            return
        }
        isLoading = true

        adViewModel.getDialogAd()
        // Both observers are bound to the activity lifecycle, so results stop arriving once the
        // activity is destroyed.
        adViewModel.adData.observe(activity) { ad ->
            onAdLoaded(ad)
        }

        adViewModel.adDataFail.observe(activity) { err ->
            onAdError(err)
        }
    }

    private fun onAdLoaded(ad: DialogAd) {
        // The dialog opens only when an image is present and teen mode is off. isLoading is
        // cleared either way.
        if (ad.adImg.isNotEmpty() && !CurrentUser.getCurrentUser().is_teen_mode()) {
            adDialog = AdDialog(ad.adImg, ad.adLink)
            adDialog!!.show(activity.supportFragmentManager, "AdDialog")
        }
        isLoading = false
    }

    private fun onAdError(err: String?) {
        isLoading = false
    }

    fun hideAdDialog() {
        Log.d("CafeGuestTab", "hideAdDialog")
        adDialog?.dialog?.dismiss()
    }

    fun isShowIng(): Boolean = adDialog?.dialog?.isShowing == true
}
