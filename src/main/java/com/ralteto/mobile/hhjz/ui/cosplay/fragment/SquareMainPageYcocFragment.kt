/*
 * Shows a two-tab section whose body, fl_content, holds one of two child fragments for a given
 * snuid. newInstance stores the arguments, and initView reads them and binds the tab views.
 * mainLogic needs those lateinit views and then picks a path. For non-staff it wires tab clicks
 * and asks the activity-scoped SquareMainPageViewModel for data, and showCosplayFragment uses the
 * reply to pick the first page. For staff it hides the tabs and shows only the OC page.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SquareCosplayWrapper
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel

class SquareMainPageYcocFragment : BaseFragment() {

    companion object {
        private const val INTENT_SNUID = "intent_snuid"
        private const val INTENT_TYPE= "intent_type"
        private const val INTENT_IS_STAFF= "intent_is_staff"
        /**
         * A null snuid is stored as an empty string, so initView always reads a non-null id from
         * these arguments.
         */
        fun newInstance(snuid: String?, isStaff: Boolean) = SquareMainPageYcocFragment().apply {
            val bundle = Bundle()
            bundle.putString(INTENT_SNUID, snuid ?: "")
            bundle.putBoolean(INTENT_IS_STAFF, isStaff)
            this.arguments = bundle
        }
    }
    private val keyValueStore = ScrollExposureHelper.getInstance().setType("user_index")
    /**
     * Scoped to the host activity, so this fragment shares the view model instance and its
     * getYcOcList data with other users of that activity.
     */
    val squareMainPageViewModel: SquareMainPageViewModel by activityViewModels()

    lateinit var tvYc: TextView
    lateinit var tvOc: TextView

    lateinit var sdYc: ShadowLayout
    lateinit var sdOc: ShadowLayout

    private var snuid = ""

    private var isStaff = false


    override fun getResId(): Int {
        return R.layout.fragment_square_main_page_ycoc
    }

    override fun initView(view: View?) {
        // Missing arguments fall back to an empty id and non-staff.
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        isStaff = (arguments?.getBoolean(INTENT_IS_STAFF) ?: false)
        // The !! calls throw NullPointerException unless the view is non-null and the layout holds
        // all four ids.
        tvYc = view?.findViewById(R.id.tv_tab_yc)!!
        sdYc = view?.findViewById(R.id.sd_tab_yc)!!
        tvOc = view?.findViewById(R.id.tv_tab_oc)!!
        sdOc = view?.findViewById(R.id.sd_tab_oc)!!
    }

    override fun mainLogic() {
        val fragmentManager = childFragmentManager
        // Staff get the OC page at once and no list request is made; non-staff wait for the view
        // model reply to choose the first page.
        if (!isStaff) {
            tvYc.visibility = View.VISIBLE
            tvOc.visibility = View.VISIBLE
            // Each click builds a new child instance and replaces the current one, so the previous
            // page's state is not kept.
            tvYc.clickWithTrigger {
                selectTab(tvYc)
                deselectTabs(tvOc)
                fragmentManager.beginTransaction().apply {
                    replace(R.id.fl_content, SquareYCosplayFragment.newInstance(snuid))
                }.commit()
            }

            tvOc.clickWithTrigger {
                selectTab(tvOc)
                deselectTabs(tvYc)
                fragmentManager.beginTransaction().apply {
                    replace(R.id.fl_content, SquareOCosplayFragment.newInstance(snuid))
                }.commit()
            }

            observeCosplayData(snuid)
        } else {
            tvYc.visibility = View.GONE
            tvOc.visibility = View.GONE
            fragmentManager.beginTransaction().apply {
                replace(R.id.fl_content, SquareOCosplayFragment.newInstance(snuid))
            }.commit()
        }

    }

    private fun observeCosplayData(s: String) {
        // The observer is registered before the request so the reply to the call below is
        // delivered to showCosplayFragment.
        squareMainPageViewModel.getYcOcList.observe(this){
            showCosplayFragment(s,it)
        }
        squareMainPageViewModel.getYcOcList(s)

    }

    private fun showCosplayFragment(
        s: String,
        it: SquareCosplayWrapper
    ) {
        // yucItem non-empty gives the Y page. Otherwise, non-empty ocItem gives the O page, and
        // both empty falls back to Y. For example, an empty yucItem with three ocItem entries
        // selects the OC tab.
        if (!it.yucItem.isNullOrEmpty()) {
            selectTab(tvYc)
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fl_content, SquareYCosplayFragment.newInstance(s))
            }.commit()
        } else if (!it.ocItem.isNullOrEmpty()) {
            selectTab(tvOc)
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fl_content, SquareOCosplayFragment.newInstance(s))
            }.commit()
        } else {
            selectTab(tvYc)
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fl_content, SquareYCosplayFragment.newInstance(s))
            }.commit()
        }
    }


    /**
     * Selection is shown only by text color. This dark shade marks the active tab, and
     * deselectTabs applies the lighter gray.
     */
    private fun selectTab(view: TextView) {
        view.setTextColor(Color.parseColor("#FF262A33"))
    }

    private fun deselectTabs(vararg views: TextView) {
        views.forEach { view ->
            view.setTextColor(Color.parseColor("#FF9196A1"))
        }
    }


}
