/*
 * Shows an emoticon search screen with two tabs, hottest and newest, each backed by an
 * EmoticonSubSearchFragment built from the keyword and star id carried in the launching Intent.
 * mainLogic reads those extras, fills the search box, and builds the tab indicator and pager. If
 * there is no keyword, it opens the keyboard after a short delay. Submitting a search sends the
 * trimmed text to both fragments and clears the collected counts. The activity listens on the
 * event bus for SearchEmoticonCountEvent, and once two distinct results are stored it shows either
 * an empty view or the tabs and pager.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SearchEmoticonCountEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import kotlinx.android.synthetic.main.activity_emoticon_search.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe

class EmoticonSearchActivity : BaseActivity() {

    private var searchTxt: String = ""//搜索关键字
    private var starId: String = ""//明星 id

    /**
     * Result counts reported by the two tab fragments for the current keyword; duplicates are
     * skipped using the event's own equality, and the list is emptied before each new search.
     */
    private val eventResults: MutableList<SearchEmoticonCountEvent> = arrayListOf()

    /**
     * Lazy, so the fragment is built on first access and gets the keyword and star id read in
     * mainLogic; that first access is the fragment list in initMagicIndicator, after both fields
     * are set. Type 1 is the newest tab.
     */
    private val newEmoticonFragment: EmoticonSubSearchFragment by lazy {
        EmoticonSubSearchFragment.newInstance(1, starId, searchTxt)
    }//最新搜索结果fragment

    /**
     * Type 0 is the hottest tab, shown first because it comes first in the fragment list.
     */
    private val hotEmoticonFragment: EmoticonSubSearchFragment by lazy {
        EmoticonSubSearchFragment.newInstance(0, starId, searchTxt)
    }//最热搜索结果fragment

    companion object {
        const val SEARCH_TXT = "search_txt"
        const val STAR_ID = "star_id"

        //searchTxt搜索关键字 starId明星ID
        fun startActivity(context: Context, searchTxt: String = "", starId: String) {
            val intent = Intent(context, EmoticonSearchActivity::class.java)
            intent.putExtra(SEARCH_TXT, searchTxt)
            intent.putExtra(STAR_ID, starId)
            context.startActivity(intent)
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_emoticon_search
    }

    override fun mainLogic() {
        // A missing extra becomes an empty string, so neither field is ever null.
        searchTxt = intent.getStringExtra(SEARCH_TXT) ?: ""
        starId = intent.getStringExtra(STAR_ID) ?: ""

        emoticonSearchView.setText(searchTxt)
        emoticonSearchView.setSelection(searchTxt.length)
        initMagicIndicator()

        // No keyword means the user still has to type one, so the keyboard is shown once 200 ms
        // have passed.
        if (searchTxt.length == 0) {
            postDelayed(200L) {
                KeyboardUtils.showKeyboard(emoticonSearchView)
            }
        }
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        tvCancel.clickWithTrigger {
            KeyboardUtils.hideKeyboard(emoticonSearchView)
            finish()
        }

        // The listener always returns true, so the editor action is always consumed.
        emoticonSearchView.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val txt = emoticonSearchView.text.toString().trim()
                // Blank input only shows a toast and returns early, so the keyboard stays open and
                // both fragments keep their current key.
                if (TextUtils.isEmpty(txt)) {
                    ToastUtils.show("请输入内容")
                    return@setOnEditorActionListener true
                } else {
                    // Clearing first ensures the two counts paired below belong to the same new
                    // keyword.
                    eventResults.clear()
                    emoticonSearchView.clearFocus()
                    newEmoticonFragment.setEmoticonSearchKey(txt)
                    hotEmoticonFragment.setEmoticonSearchKey(txt)
                }
            }
            // Reached for any action other than an empty search, including non-search actions.
            KeyboardUtils.hideKeyboard(emoticonSearchView)
            true
        }
    }

    /**
     * Pairs with the registration in initView, so this activity stops receiving count events once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun searchEmoticonResultEvent(event: SearchEmoticonCountEvent) {
        if (eventResults.contains(event).not()) {
            eventResults.add(event)
        }
        // The decision is made only when the list holds exactly two entries. For example, counts 0
        // and 3 sum to 3, so the tabs stay visible; counts 0 and 0 sum to 0, so the empty view
        // replaces them.
        if (eventResults.size == 2) {
            if (eventResults[0].count + eventResults[1].count == 0) {
                magicIndicator.visibility = View.GONE
                viewPager.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
                viewPager.visibility = View.VISIBLE
                magicIndicator.visibility = View.VISIBLE
            }
        }
    }

    private fun initMagicIndicator() {

        // Titles are indexed to match the fragment list below: index 0 is hottest and index 1 is
        // newest.
        val recommendTabTitlesString: Array<String> = arrayOf("最热", "最新")

        val commonNavigator = CommonNavigator(this)
        // Controls where the selected title settles within the navigator when it scrolls.
        commonNavigator.scrollPivotX = 0.8f

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return recommendTabTitlesString.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(4.0f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(16.0f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(2.0f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffaf16"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView = StyledTitleView(context)
                scaleTransitionPagerTitleView.setWidth(DensityUtils.dp2px(100.0f))
                scaleTransitionPagerTitleView.normalColor = Color.parseColor("#9195A1")
                scaleTransitionPagerTitleView.selectedColor = Color.parseColor("#262a33")
                scaleTransitionPagerTitleView.setSelectedTextBold(true)
                scaleTransitionPagerTitleView.setNormalTextBold(false)
                scaleTransitionPagerTitleView.text = recommendTabTitlesString[index]
                scaleTransitionPagerTitleView.textSize = 17f
                scaleTransitionPagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager to the page at the same index.
                    viewPager.currentItem = index
                }
                return scaleTransitionPagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator line and title colours in step with pager swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        val fragments: List<BaseFragment> = listOf(hotEmoticonFragment, newEmoticonFragment)

        viewPager.adapter = RecommendFragmentAdapter(supportFragmentManager, fragments)
    }

}
