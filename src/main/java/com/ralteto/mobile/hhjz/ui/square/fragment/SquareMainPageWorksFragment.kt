/*
 * Shows a user's works as three tabs (posts, theater posts and collected articles), with one child
 * list at a time in the fl_content container. newInstance stores the user id and the isSelf flag
 * in the fragment's arguments, and setupViews reads them back and binds the views. initData then
 * wires up the tab clicks and loads the posts tab first. Each click recolors the tab labels and
 * replaces the child fragment, always passing the snuid read earlier.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

/**
 * @Description : 作品
 */
class SquareMainPageWorksFragment : BaseFragment() {

    lateinit var tvPost: TextView
    lateinit var tvTheater: TextView
    lateinit var tvCollect: TextView

    lateinit var sdPost: ShadowLayout
    lateinit var sdTheater: ShadowLayout
    lateinit var sdCollect: ShadowLayout

    private var snuid: String = ""
    private var isSelf = false

    override fun getLayoutId3(): Int {
        return R.layout.fragment_square_main_page_works
    }

    companion object {
        private const val INTENT_SNUID = "intent_snuid"
        private const val INTENT_TYPE = "intent_type"
        private const val INTENT_IS_SELF = "intent_is_self"

        /**
         * A null snuid is stored as an empty string, so the child fragments receive an empty id
         * instead of null.
         */
        fun newInstance(snuid: String?, isSelf: Boolean): SquareMainPageWorksFragment {
            val args = Bundle().apply {
                putString(INTENT_SNUID, snuid ?: "")
                putBoolean(INTENT_IS_SELF, isSelf)
            }
            return SquareMainPageWorksFragment().apply {
                arguments = args
            }
        }
    }

    private var userIndex = ScrollExposureHelper.getInstance().setType("user_index")

    /**
     * 设置选中状态的字体颜色
     */
    private fun setSelectedTextColor(view: TextView) {
        // The hex value is ARGB, so the leading FF means the color is fully opaque.
        view.setTextColor(Color.parseColor("#FF262A33"))
    }

    /**
     * 设置未选中状态的字体颜色
     */
    private fun setUnselectedTextColors(vararg views: TextView) {
        // Each click passes the two tabs that are not being selected. For example, tapping
        // tvTheater greys out tvPost and tvCollect.
        views.forEach {
            it.setTextColor(Color.parseColor("#FF9196A1"))
        }
    }

    override fun setupViews(view: View?) {
        // If the fragment was created without newInstance and has no arguments, snuid falls back
        // to empty and isSelf to false.
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        isSelf = arguments?.getBoolean(INTENT_IS_SELF) ?: false

        // The lateinit fields must be assigned here before initData reads them, or Kotlin throws
        // UninitializedPropertyAccessException. view!! throws if the view is null.
        tvPost = view!!.findViewById(R.id.tv_tab_post)
        sdPost = view.findViewById(R.id.sd_tab_post)
        tvTheater = view.findViewById(R.id.tv_tab_theater)
        sdTheater = view.findViewById(R.id.sd_tab_theater)
        tvCollect = view.findViewById(R.id.tv_tab_collect)
        sdCollect = view.findViewById(R.id.sd_collect)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        val manager = childFragmentManager
        tvPost.clickWithTrigger {
            setSelectedTextColor(tvPost)
            setUnselectedTextColors(tvTheater, tvCollect)

            // replace removes whatever is in fl_content. Nothing is added to the back stack, so
            // pressing back does not return to the previous tab.
            manager.beginTransaction().apply {
                replace(
                    R.id.fl_content,
                    SquareMainPagePostFragment.newInstance(snuid, "all")
                )
                commit()
            }
        }
        tvTheater.clickWithTrigger {
            setSelectedTextColor(tvTheater)
            setUnselectedTextColors(tvPost, tvCollect)
            manager.beginTransaction().apply {
                replace(
                    R.id.fl_content,
                    SquareMainPageTheaterPostFragment.newInstance(snuid)
                )
                commit()
            }
        }
        tvCollect.clickWithTrigger {
            StatisticsHelper.trackEvent(548)
            setSelectedTextColor(tvCollect)
            setUnselectedTextColors(tvTheater,  tvPost)
            manager.beginTransaction().apply {
                replace(
                    R.id.fl_content,
                    SquareMainPageArticlesCollectionsFragment.newInstance(snuid)
                )
                commit()
            }
        }
        // On the first load only tvPost is recolored, so the other labels keep their layout color
        // until a tab is clicked.
        setSelectedTextColor(tvPost)
        manager.beginTransaction().apply {
            replace(R.id.fl_content, SquareMainPagePostFragment.newInstance(snuid, "all"))
            commit()
        }
    }
}
