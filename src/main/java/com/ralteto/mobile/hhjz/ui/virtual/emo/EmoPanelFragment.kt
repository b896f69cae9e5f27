/*
 * Switches between two child pages in emoPageContainer using two tab labels. showPage selects the
 * tapped label, clears the other, and replaces the container's page with a newly built instance on
 * every tap.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment

/**
 * The emo panel of the order chat: the system emoji and the user's collected emoticons, one tab
 * each; the system emoji show first.
 */
class EmoPanelFragment : BaseFragment() {
    companion object {
        /**
         * The arguments bundle is empty.
         */
        fun newInstance() = EmoPanelFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getResId(): Int = R.layout.fragment_emo_panel

    override fun initView(view: View) {
        val tvSystem = view.findViewById<TextView>(R.id.tvSystemEmo)
        val tvCollect = view.findViewById<TextView>(R.id.tvCollectEmo)
        tvSystem.setOnClickListener { showPage(SystemEmoFragment.newInstance(), tvSystem, tvCollect) }
        tvCollect.setOnClickListener { showPage(CollectEmoFragment.newInstance(), tvCollect, tvSystem) }
        // The first page is added only when the container is empty. After recreation the restored
        // child page stays, and no second page is stacked on it.
        if (childFragmentManager.findFragmentById(R.id.emoPageContainer) == null) {
            showPage(SystemEmoFragment.newInstance(), tvSystem, tvCollect)
        }
    }

    private fun showPage(page: Fragment, selected: TextView, other: TextView) {
        selected.isSelected = true
        other.isSelected = false
        // commitAllowingStateLoss keeps a tap after the state is saved from throwing, but that
        // change may not survive a restore.
        childFragmentManager.beginTransaction().replace(R.id.emoPageContainer, page).commitAllowingStateLoss()
    }
}
