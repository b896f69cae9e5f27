/*
 * Shows a page for one star or role: a collapsing header with its description, avatars and unread
 * count, a two-tab pager, and links to a charm rank, a friend circle and an apply page. Intent
 * extras give the star key and value. mainLogic maps the key to a type id, builds the tabs and
 * asks CosPlayViewModel for top info. LiveData then hands that info to onTopInfoChanged, which
 * caches it in cosplayTopInfo. The tvRight and friend-circle clicks do nothing until that cache is
 * filled. Scrolling the AppBarLayout fades the title bar background in and swaps light and dark
 * title styling.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayTopInfo
import com.ralteto.mobile.hhjz.ui.virtual.comment.MultipleFragment
import com.ralteto.mobile.hhjz.ui.virtual.comment.PraiseFragment
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayFriendCircleActivity
import com.ralteto.mobile.hhjz.ui.virtual.talent.CharmRankActivity
import com.ralteto.mobile.hhjz.ui.virtual.vm.CosPlayViewModel
import com.ralteto.mobile.hhjz.ui.virtual.widget.MultiAvatarView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextUtil2
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

import kotlin.math.abs

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CosplayActivity: BaseActivity() {

    companion object{
        const val AUTO_KID = "auto_kid"
        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        /**
         * Sets all three extras as non-null strings; mainLogic rejects a launch that lacks the key
         * or the value, while autoKid may still be absent.
         */
        fun startActivity(context: Context, autoKid: String, starKey: String, starValue: String) {
            val intent = Intent(context, CosplayActivity::class.java)
            intent.putExtra(AUTO_KID, autoKid)
            intent.putExtra(STAR_KEY, starKey)
            intent.putExtra(STAR_VALUE, starValue)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the raw key from the intent, then the mapped type id once mainLogic runs; that mapped
     * id is what the view model, fragments and other pages receive.
     */
    private var starKey: String? = null
    private var starValue: String? = null

    private var autoKid: String? = null
    /**
     * Null until the first top-info emission, so click handlers that need it quietly do nothing
     * before the data arrives.
     */
    private var cosplayTopInfo: CosplayTopInfo? = null

    /**
     * Created on first use and scoped to this activity, so rotation keeps the same view model and
     * its LiveData.
     */
    private val cosPlayViewModel: CosPlayViewModel by lazy {
        ViewModelProvider(this)[CosPlayViewModel::class.java]
    }

    override fun getResId(): Int {
        return R.layout.activity_cosplay
    }

    override fun mainLogic() {
        starKey = intent.getStringExtra(STAR_KEY)
        starValue = intent.getStringExtra(STAR_VALUE)
        autoKid = intent.getStringExtra(AUTO_KID)
        val key = starKey
        // Missing key or value shows an error toast and closes the page before any tab or request
        // is created.
        if (key == null || starValue == null) {
            ToastUtils.showToast("参数错误")
            finish()
            return
        }
        // map the key name to its type id; numeric keys are kept, anything else is "3"
        starKey = when {
            // For example "role_id" becomes "2", a key "17" stays "17", and "abc" becomes "3".
            key == "star_id" -> "1"
            key == "role_id" -> "2"
            key == "star_create_id" -> "4"
            else -> if (TextUtil2.isDigitsOnly(key)) key else "3"
        }
        // Must run after the mapping above, because the fragments are built with the current
        // starKey.
        createTab()
        cosPlayViewModel.getCosPlayTopInfo(starKey ?: "", starValue ?: "")
        cosPlayViewModel.cosPlayTopData.observe(this){ onTopInfoChanged(it) }
    }

    override fun initView() {
        val statusBarHeight = DensityUtil.getStatusBarHeight(this)
        val layoutParams = findViewById<ConstraintLayout>(R.id.titleView)!!.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        findViewById<ConstraintLayout>(R.id.titleView)!!.layoutParams = layoutParams
        // mutate keeps this alpha change off other users of the same drawable; alpha 1 starts the
        // bar almost transparent.
        findViewById<View>(R.id.bgView)!!.background.mutate().alpha = 1
        findViewById<TextView>(R.id.tvBack)!!.click {
            finish()
        }
        // Opens the applyH5 scheme from the cached info; the button is shown only when
        // showClerkApply is true.
        findViewById<TextView>(R.id.tvRight)!!.click {
            cosplayTopInfo?.let {
                IntentHelper.handleScheme(this, it.applyH5)
            }
        }
        findViewById<ConstraintLayout>(R.id.meiLiView)!!.click {
            StatisticsHelper.trackEvent(608)
            // Falls back to "3" and "0" if the fields are still null.
            CharmRankActivity.startActivity(this, starKey ?: "3", starValue ?: "0")
        }
        findViewById<ConstraintLayout>(R.id.friendCircleView)!!.click {
            StatisticsHelper.trackEvent(609)
            cosplayTopInfo?.let {
                // Clears and hides the unread badge before opening the friend circle, so it stays
                // hidden until top info is delivered again.
                findViewById<TextView>(R.id.tvUnreadNum)!!.text = ""
                findViewById<TextView>(R.id.tvUnreadNum)!!.visibility = View.GONE
                CosPlayFriendCircleActivity.startActivity(this, starKey, starValue, it.starName)
            }
        }
        // verticalOffset is zero or negative as the header collapses, so abs gives the distance
        // scrolled.
        findViewById<AppBarLayout>(R.id.appBarLayout)!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            Log.d("GiftExpressFragment","p0:${appBarLayout.javaClass.name},p1:${verticalOffset}")
            // Past 520 px the background is fully opaque and the dark back icon and title are
            // used.
            if (abs(verticalOffset) > 520){
                findViewById<View>(R.id.bgView)!!.background.mutate().alpha = 255
                setTitleView(true)
            }else{
                setTitleView(false)
                // The alpha grows linearly with scroll: offset -260 gives 0.5 and alpha 127,
                // offset 0 gives alpha 0.
                val process = abs(verticalOffset)/520.0F
                findViewById<View>(R.id.bgView)!!.background.mutate().alpha = (process*255).toInt()
            }
        })
    }

    private fun createTab() {
        val titles = listOf("综合", "好评")
        val navigator = CommonNavigator(this)
        // Title order must match the fragment list below: index 0 is MultipleFragment and index 1
        // is PraiseFragment.
        navigator.adapter = CosplayTabAdapter(titles, this)
        findViewById<MagicIndicator>(R.id.magicIndicator)!!.navigator = navigator
        // Links the indicator and the pager so swipes and tab selection stay in sync.
        ViewPagerHelper.bind(findViewById(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
        // Only the first tab gets autoKid.
        val home = MultipleFragment.newInstance(starKey, starValue, autoKid)
        val follow = PraiseFragment.newInstance(starKey, starValue)
        findViewById<ViewPager>(R.id.viewpager)!!.adapter = RecommendFragmentAdapter(
            supportFragmentManager, mutableListOf<BaseFragment>(
                home, follow
            )
        )
    }

    /**
     * Builds one styled text tab per title and holds the activity so a tab click can find the
     * pager.
     */
    class CosplayTabAdapter(private val list:List<String>, private val activity: CosplayActivity): CommonNavigatorAdapter(){

        override fun getCount(): Int {
            return list.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val pagerTitleView = StyledTitleView(context)
            pagerTitleView.setNormalColor(Color.parseColor("#A5262A33"))
            pagerTitleView.setSelectedColor(Color.parseColor("#262a33"))
            pagerTitleView.text = list[index]
            pagerTitleView.setSelectedTextBold(true)
            pagerTitleView.setNormalTextBold(false)
            pagerTitleView.textSize = 15F
            // A click jumps the pager to this tab; only the second tab records a statistics event.
            pagerTitleView.setOnClickListener {
                activity.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = index
                if (index == 1) {
                    StatisticsHelper.trackEvent(610)
                }
            }
            return pagerTitleView
        }

        /**
         * Returns null, so no indicator view is supplied under the tabs.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }

    }

    /**
     * true means the collapsed, opaque bar with dark icon and text; false means the expanded
     * header with white icon and text.
     */
    private fun setTitleView(whiteBg: Boolean) {
        if (whiteBg) {
            val drawable =
                resources.getDrawable(R.drawable.title_back)
            // setCompoundDrawables uses the drawable's own bounds, so without this call the icon
            // would have zero size.
            drawable.setBounds(
                0, 0, drawable.minimumWidth, drawable
                    .minimumHeight
            )
            findViewById<TextView>(R.id.tvBack)!!.setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
            findViewById<CustomerBoldTextView>(R.id.tvTitle)!!.setTextColor(
                Color.parseColor("#262A33")
            )
        } else {
            val drawable =
                resources.getDrawable(R.drawable.white_back)
            drawable.setBounds(
                0, 0, drawable.minimumWidth, drawable
                    .minimumHeight
            )
            findViewById<TextView>(R.id.tvBack)!!.setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
            findViewById<CustomerBoldTextView>(R.id.tvTitle)!!.setTextColor(
                Color.parseColor("#ffffff")
            )
        }
    }

    /**
     * Runs on each emission, so the cached info, name, avatars, badge and apply button always show
     * the latest data.
     */
    private fun onTopInfoChanged(info: CosplayTopInfo) {
        cosplayTopInfo = info
        setStarName(info.starName)
        findViewById<MultiAvatarView>(R.id.topAvatarView)!!.addHeadView(this, info.charmList)
        // The badge shows the count at 16sp and the suffix text at 11sp, each in its own grey.
        if (info.hasUnread()) {
            val span = SpanBuilder().appendSpans(
                info.unReadNum,
                ForegroundColorSpan(Color.parseColor("#676970")),
                AbsoluteSizeSpan(DensityUtil.spToPxApp(16F))
            ).appendSpans(
                "条新的动态", ForegroundColorSpan(Color.parseColor("#72747A")),
                AbsoluteSizeSpan(DensityUtil.spToPxApp(11F))
            )
            findViewById<TextView>(R.id.tvUnreadNum)!!.text = span
            findViewById<TextView>(R.id.tvUnreadNum)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvUnreadNum)!!.visibility = View.GONE
        }
        // The apply button in the title bar is shown or hidden on every update, never left in an
        // earlier state.
        if (info.showClerkApply()){
            findViewById<TextView>(R.id.tvRight)!!.visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvRight)!!.visibility = View.GONE
        }
    }

    /**
     * Puts the star name, bold and white inside bold quote marks, into a fixed sentence for
     * tvDesc.
     */
    private fun setStarName(starName: String) {
        val spannable = SpanBuilder()
            .append("你可以找陪伴小天使语C ")
            .appendSpan("\"", StyleSpan(Typeface.BOLD))
            .appendSpans(
                starName,
                ForegroundColorSpan(Color.parseColor("#ffffff")),
                StyleSpan(Typeface.BOLD)
            )
            .append("\" 来和你对戏、监督学习、听你发泄、给你安慰……当然别忘了请他/她喝杯奶茶感谢他/她此时的陪伴哦^_^")
        findViewById<TextView>(R.id.tvDesc)!!.text = spannable
        // The log line writes the name shortened by CjkTextUtils.ellipsize with a limit of 6.
        Log.d("CosplayActivity","name:"+CjkTextUtils.ellipsize(starName,6, true))
    }

}
