/*
 * Creates the liked-corpus screen on the shared like-list fragment.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle

class CorpusLikeFragment : BaseLikeFragment() {

    companion object {
        fun newInstance(): CorpusLikeFragment {
            // An empty arguments bundle is still attached before the fragment is returned.
            val arguments = Bundle()

            val fragment = CorpusLikeFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

}
