/*
 * Shows the matching-in-progress screen with the current user's avatar, and a default avatar when
 * the image fails to load. It has no other logic: mainLogic is empty, and newInstance only builds
 * a fragment with no arguments.
 */
package com.ralteto.mobile.hhjz.ui.virtual.random_match

import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

/**
 * desc 随机车配页面在匹配中的fragment
 */
class RandomMatchingFragment : BaseFragment() {

    override fun getResId(): Int {
        return R.layout.virtual_random_matching
    }

    override fun initView(view: View?) {
        val headUrl = CurrentUser.getCurrentUser().headimage
        // The target view is found through the fragment's getView() and not through the view
        // parameter. Because of the safe call, a missing root view gives a null target instead of
        // throwing.
        ImageLoaderManager.withFragment(this)
                .loadUrl(CurrentUser.getCurrentUser().headimage)
                .setErrorResId(R.drawable.default_avatar)
                .into(getView()?.findViewById<RoundedImageView>(R.id.iv_matching))
    }

    override fun mainLogic() {
        
    }

    companion object {
        fun newInstance() : RandomMatchingFragment {
            val fragment = RandomMatchingFragment()
            return fragment
        }
    }
}
