package com.ralteto.mobile.hhjz.ui.cosplay.widget

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Navigates up, finishing the activity when there is nothing left to pop.
 */
fun Fragment.navigateUp() {
    // navigateUp() returns false when the back stack cannot pop further.
    if (!findNavController().navigateUp()) {
        requireActivity().finish()
    }
}
