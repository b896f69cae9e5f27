/*
 * Fragment that only provides the item_empty_emoticon layout to BaseFragment; its view-setup and
 * data-loading hooks are left empty.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment

class EmoticonEmptyView : BaseFragment() {


    override fun getLayoutId3(): Int {
        return R.layout.item_empty_emoticon
    }

    override fun setupViews(view: View?) {
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
