/*
 * Shows a screen with a role's auto-reply list, using the star key and value passed in the
 * launching Intent, in a pager that has one tab. initView reads the extras and sets up the title
 * bar. mainLogic asks CafeViewModel for the list. Each non-null value the view model emits then
 * rebinds the help button to that list's h5 page, rebuilds the tab strip and fragments, and posts
 * an AutoReplySubList event. An AutoReplyItemAdd event requests the list again, so the whole
 * rebuild runs once more. EventBus registration in initView is paired with unregistering in
 * onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyItemAdd
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyList
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplySubList
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.widget.NoScrollViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StaffAutoReply : BaseActivity() {
    override fun getResId(): Int = R.layout.virtual_activity_staff_auto_reply

    /**
     * Read from the Intent extras in initView, defaulting to 0 when absent, and passed to both the
     * list request and every fragment.
     */
    var starKey = 0
    var starValue = 0
    private var magicIndicator: MagicIndicator? = null
    private val cafeViewModel by lazy { ViewModelProvider(this)[CafeViewModel::class.java] }
    /**
     * Filled from the latest list response just before initTabIndicator runs, because the
     * fragments are created with these values.
     */
    var starImg = ""
    var starName = ""

    companion object {
        /**
         * The extra keys here must match the ones initView reads, or both values fall back to 0.
         */
        fun startActivity(context: Context, starKey: Int, starValue: Int) {
            val intent = Intent(context, StaffAutoReply::class.java)
            intent.putExtra("STAR_KEY", starKey)
            intent.putExtra("STAR_VALUE", starValue)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // Without registration, handleAddList would never receive events.
        EventBusHelper.registerIfNotRegistered(this)
        magicIndicator = findViewById(R.id.magic_indicator)
        starKey = intent.getIntExtra("STAR_KEY", 0)
        starValue = intent.getIntExtra("STAR_VALUE", 0)
        findViewById<ConstraintLayout>(R.id.cl_title)!!.background = null
        findViewById<TextView>(R.id.tv_title)!!.text = "每日晚安"
        ViewClickUtils.click(findViewById<TextView?>(R.id.tv_left)) {
            finish()
        }
        val drawable = ContextCompat.getDrawable(this, R.drawable.question_mark_black)
        // setCompoundDrawables uses the drawable's existing bounds, so without this call the icon
        // would be drawn at zero size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tv_setting)!!.setCompoundDrawables(null, null, drawable, null)
        findViewById<TextView>(R.id.tv_setting)!!.visibility = View.VISIBLE
    }

    override fun mainLogic() {
        // The result comes back through the observed LiveData rather than as a return value.
        cafeViewModel.requestRoleAutoReplyList(starKey, starValue)
        cafeViewModel.autoRoleReplyList.observe(this) {
            it?.let { autoReplyList ->
                ViewClickUtils.click(findViewById<TextView?>(R.id.tv_setting)) {
                    val intent = Intent(this, BrowserActivity::class.java)
                    intent.putExtra(BrowserActivity.URL_KEY, autoReplyList.h5)
                    startActivity(intent)
                }
                // These must be set before initTabIndicator, since AutoReplyFragment.newInstance
                // reads them there.
                starName = autoReplyList.name
                starImg = autoReplyList.headImg
                initTabIndicator(listOf("每日晚安"))
                // Index 0 matches the position of the only tab and fragment built just above.
                EventBusHelper.postEvent(AutoReplySubList(0, autoReplyList.goodnightList))
            }
        }
    }

    private fun initTabIndicator(tabList: List<String>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = TabIndicatorAdapter(tabList, this)

        magicIndicator?.navigator = commonNavigator
        val viewPager = findViewById<NoScrollViewPager?>(R.id.view_pager_auto_reply)
        viewPager.let {
            ViewPagerHelper.bind(magicIndicator, it)
        }

        // Cleared because every response rebuilds the pages; otherwise repeated responses would
        // append duplicate fragments.
        fragments.clear()
        for (i in tabList.indices) {
            fragments.add(AutoReplyFragment.newInstance(i, starKey, starValue, starName, starImg))
        }

        val fragmentAdapter = RecommendFragmentAdapter(supportFragmentManager, fragments)
        viewPager?.adapter = fragmentAdapter
        viewPager?.currentItem = 0
        // Derived from the page count, so n tabs keep n - 1 neighbouring pages alive.
        viewPager?.offscreenPageLimit = fragments.size - 1
        viewPager?.setScanScroll(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddList(autoReplyItemAdd: AutoReplyItemAdd) {
        cafeViewModel.requestRoleAutoReplyList(starKey, starValue)
    }

    /**
     * Shared by initTabIndicator, which refills it, and the pager adapter it is handed to.
     */
    val fragments: MutableList<BaseFragment> = ArrayList()

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }
}
