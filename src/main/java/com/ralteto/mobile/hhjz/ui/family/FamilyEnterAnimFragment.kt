/*
 * Supplies the enter-animation page of the family market by giving BaseFamilyMarketFragment the
 * EnterAnim page type and a FamilyEnterAnimAdapter.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import com.ralteto.mobile.hhjz.ui.family.adapter.BaseFamilyMarketAdapter
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyEnterAnimAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnim
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarketPage

class FamilyEnterAnimFragment : BaseFamilyMarketFragment() {

    companion object {
        fun newInstance(): FamilyEnterAnimFragment {
            // The arguments bundle is empty, because this page reads no parameters.
            val args = Bundle().apply {
            }
            val fragment = FamilyEnterAnimFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getType(): FamilyMarketPage {
        return EnterAnim
    }

    /**
     * A new adapter instance is returned on every call.
     */
    override fun getAdapter(): BaseFamilyMarketAdapter {
        return FamilyEnterAnimAdapter()
    }
}
