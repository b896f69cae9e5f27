/*
 * Like-list screen that takes all its behaviour from BaseLikeFragment and adds only a factory that
 * attaches an empty argument Bundle.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle

class SquareTheaterLikeFragment : BaseLikeFragment() {
    companion object {
        fun newInstance(): SquareTheaterLikeFragment {
            val args = Bundle()
            val fragment = SquareTheaterLikeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
