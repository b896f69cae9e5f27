/*
 * Hosts the square tabs of one first-level tab and creates a SquareNormalTabFragment for each
 * first and second tab pair through createFragment. It always shows the app bar and banner and
 * keeps nearly every page loaded offscreen. Child views that have been looked up are cached per
 * resource id until its view is destroyed.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.os.Bundle
import android.view.View
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper

class SquareNormalTabMainFragment : SquareTheaterMainFragment(){
    companion object{
        /**
         * Unlike the child fragment's factory, tabOne is stored as given with no default.
         */
        fun newInstance(tabOne: SquareTabWrapper.TabOne): SquareNormalTabMainFragment {
            val bundle = Bundle()
            bundle.putSerializable("tab_one",tabOne)
            val fragment = SquareNormalTabMainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    val viewCache:MutableMap<Int,View> = mutableMapOf()


    override fun createFragment(tabOne: SquareTabWrapper.TabOne?, tabTwo: SquareTabWrapper.TabTwo?): BaseFragment {
        return SquareNormalTabFragment.newInstance(tabOne,tabTwo)
    }

    override fun isAppBarVisible(): Boolean {
        LogUtils.logDebug("SquareTheaterMainFragment", "isShowAppBarLayoutv2:${true}")
        return true
    }

    /**
     * One less than the page count, so from any page every other page is within the limit. For
     * example, 5 tabs give a limit of 4.
     */
    override fun getOffscreenPageLimit(size: Int): Int  = size-1

    override fun shouldShowBanner(): Boolean  = true

    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * On a miss it searches the current view, and only views that are found are stored.
     */
    fun getCachedView(resId:Int):View?{
        var view = viewCache[resId]
        if (view == null){
            val temView = this.view
            view = temView?.findViewById(resId)
            viewCache[resId] = view ?: return null
        }
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
