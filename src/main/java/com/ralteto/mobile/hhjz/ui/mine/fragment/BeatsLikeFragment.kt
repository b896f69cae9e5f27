/*
 * Creates the liked-beats screen. It reuses the shared like-list fragment and packs the chosen
 * beats tab into the fragment arguments.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import com.ralteto.mobile.hhjz.ui.mine.bean.BeatsTabBean

class BeatsLikeFragment : BaseLikeFragment() {

    companion object {
        fun newInstance(beatsTabBean: BeatsTabBean): BeatsLikeFragment {
            val arguments = Bundle()
            // The tab is stored as a Parcelable under "beats_tab" and is read back from the
            // arguments under that key.
            arguments.putParcelable("beats_tab", beatsTabBean)

            val fragment = BeatsLikeFragment()
            fragment.arguments = arguments
            return fragment
        }
    }


}
