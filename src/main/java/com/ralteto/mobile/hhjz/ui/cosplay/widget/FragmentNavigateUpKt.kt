package com.ralteto.mobile.hhjz.ui.cosplay.widget

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Navigates up, finishing the activity when there is nothing left to pop. A fragment outside a
 * navigation graph pops its own back stack entry instead.
 */
fun Fragment.navigateUp() {
    val controller = try {
        findNavController()
    } catch (e: IllegalStateException) {
        null
    }
    when {
        // navigateUp() returns false when the back stack cannot pop further.
        controller != null -> if (!controller.navigateUp()) requireActivity().finish()
        parentFragmentManager.backStackEntryCount > 0 -> parentFragmentManager.popBackStack()
        else -> requireActivity().finish()
    }
}
