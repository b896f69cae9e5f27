/*
 * Supplies the headwear page of the family market by giving BaseFamilyMarketFragment the HeadWear
 * page type and a FamilyHeadWearAdapter.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import com.ralteto.mobile.hhjz.ui.family.adapter.BaseFamilyMarketAdapter
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyHeadWearAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarketPage
import com.ralteto.mobile.hhjz.ui.family.bean.HeadWear

class FamilyHeaddressFragment : BaseFamilyMarketFragment() {

    companion object {
        fun newInstance(): FamilyHeaddressFragment {
            // The arguments bundle is empty, because this page reads no parameters.
            val args = Bundle().apply {
            }
            val fragment = FamilyHeaddressFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getType(): FamilyMarketPage {
        return HeadWear
    }

    /**
     * A new adapter instance is returned on every call.
     */
    override fun getAdapter(): BaseFamilyMarketAdapter {
        return FamilyHeadWearAdapter()
    }
}
