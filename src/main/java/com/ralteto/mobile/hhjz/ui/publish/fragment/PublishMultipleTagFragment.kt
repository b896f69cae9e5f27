/*
 * Shows recommended tag categories as a tabbed pager. mainLogic asks the presenter for the tags,
 * and the presenter hands them back to this fragment through getRecommendTagsSuccess, because
 * getViewImpl gives itself as the view. That callback builds one tab title and one
 * PublishTagFragment page per category from the same list, in the same index order, which keeps
 * each tab matched to its page. The MagicIndicator strip and the ViewPager are then bound so that
 * swipes and taps keep them in step.
 */
package com.ralteto.mobile.hhjz.ui.publish.fragment

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import kotlinx.android.synthetic.main.fragment_publish_multiple_tag.view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PublishMultipleTagFragment : MvpBaseFragment<PublishContract.IPresenter>(), PublishContract.IView {


    override fun getPresenterImpl(): PublishContract.IPresenter {
        return PublishPresenter()
    }

    override fun getResId(): Int {
        return R.layout.fragment_publish_multiple_tag
    }

    /**
     * No view setup happens here; the strip and the pager stay empty until getRecommendTagsSuccess
     * runs.
     */
    override fun initView(view: View?) {

    }


    /**
     * An empty list returns early and leaves the indicator and the pager without adapters. A later
     * call with data sets a new navigator and a new pager adapter each time.
     */
    override fun getRecommendTagsSuccess(data: MutableList<TagTypeEntity>) {
        if (data.isEmpty()) return
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.8f
        //设置leftPadding
        commonNavigator.leftPadding = DensityUtils.dp2px(10f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // One tab per category. The count must match the fragments list built below, which is
            // also taken from data.
            override fun getCount(): Int {
                return data.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Mode 2 is LinePagerIndicator.MODE_EXACTLY, so the line is drawn at lineWidth
                // (16dp) rather than at the width of the title.
                indicator.mode = 2
                indicator.lineHeight = DensityUtils.dp2px(4f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(16f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
                // Separate interpolators for the line's two edges let one edge move ahead of the
                // other, so the line stretches during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffaf16"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simpleTitleView = StyledTitleView(context)
                simpleTitleView.setNormalColor(Color.parseColor("#9196a1"))
                simpleTitleView.selectedColor = Color.parseColor("#262a33")
                // The title comes from data[index], the same entry whose fragment sits at that
                // index in the pager.
                simpleTitleView.text = data[index].name
                simpleTitleView.setSelectedTextBold(true)
                simpleTitleView.setNormalTextBold(false)
                simpleTitleView.textSize = 16f
                // Tapping a title moves the pager to that index; the pager's change then reaches
                // the indicator through ViewPagerHelper.bind.
                simpleTitleView.setOnClickListener {
                    rootView.viewPager.currentItem = index
                }
                return simpleTitleView
            }
        }
        rootView.magicIndicator.navigator = commonNavigator
        // Forwards the ViewPager's scroll and selection events to the indicator so the highlighted
        // tab follows swipes.
        ViewPagerHelper.bind(rootView.magicIndicator, rootView.viewPager)
        val fragments = mutableListOf<BaseFragment>()
        // Pages are created in the same order as the titles, so page i shows the fragment for
        // data[i].
        for (i in data.indices) {
            fragments.add(PublishTagFragment.newInstance(data[i]))
        }
        // childFragmentManager is used because the pages are nested inside this fragment, which
        // ties them to its lifecycle.
        val adapter = RecommendFragmentAdapter(childFragmentManager, fragments)
        rootView.viewPager.adapter = adapter
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }


    override fun mainLogic() {
        // The result arrives in getRecommendTagsSuccess.
        presenter.getRecommendTags()
    }
}
