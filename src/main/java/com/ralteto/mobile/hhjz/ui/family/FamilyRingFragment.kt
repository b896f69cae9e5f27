package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import com.ralteto.mobile.hhjz.ui.family.adapter.BaseFamilyMarketAdapter
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyRingAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarketPage
import com.ralteto.mobile.hhjz.ui.family.bean.Ring

/**
 * Market page for the Ring type; the CP it is bought for (cp_id, cp_type) is read by the base
 * fragment.
 */
class FamilyRingFragment : BaseFamilyMarketFragment() {

    companion object {
        fun newInstance(cpId: String?, cpType: Int?): FamilyRingFragment {
            val args = Bundle().apply {
                putString("cp_id", cpId)
                cpType?.let { putInt("cp_type", it) }
            }
            val fragment = FamilyRingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getType(): FamilyMarketPage {
        return Ring
    }

    override fun getAdapter(): BaseFamilyMarketAdapter {
        return FamilyRingAdapter()
    }
}
