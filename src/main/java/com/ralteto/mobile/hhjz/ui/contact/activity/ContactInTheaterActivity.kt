/*
 * Screen for theater groups tied to the contact passed in the intent, with a banner, a title bar
 * and three tabbed pages that sort the same list by different keys. initView reads the UStar
 * extra, moves the title bar below the status bar and builds the title. It then builds the tabs
 * and pages, which need that contact, and finally wires up the buttons. mainLogic only loads the
 * banner.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.adapter.CCHPagerAdapter
import com.ralteto.mobile.hhjz.ui.contact.fragment.ContactInTheaterFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.TabNavigatorAdapter
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity
import com.youth.banner.Banner
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_contact_in_theater.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Describe:  相关的小剧场群列
 */
class ContactInTheaterActivity : BaseActivity() {
    /**
     * Null when the extra is missing or is not a UStar; the pages are still created and receive
     * null.
     */
    private var contact: UStar? = null

    private val adUrls: MutableList<AdActivityWrapper.AdBean> by lazy { arrayListOf<AdActivityWrapper.AdBean>() }


    /**
     * Kept in step with fragments: tab i in the indicator opens fragment i in the pager.
     */
    private val pageTitles = arrayListOf<String>()
    private val fragments = arrayListOf<BaseFragment>()

    /**
     * Both lists are cleared first, so a second call rebuilds the three tabs instead of adding
     * three more.
     */
    private fun initViewPage() {

        pageTitles.clear()
        pageTitles.add("默认排序")
        pageTitles.add("最热")
        pageTitles.add("最新")

        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        // A tap on tab index moves the pager, and ViewPagerHelper.bind at the end feeds pager
        // scrolling back to the indicator, so both stay in sync.
        val adapter = TabNavigatorAdapter(pageTitles) { index ->
            viewPager.currentItem = index
        }
        commonNavigator.adapter = adapter
        indicatorView.navigator = commonNavigator

        fragments.clear()

        //默认排序
        fragments.add(
            ContactInTheaterFragment.newInstance(
                contact,
                "default",
            )
        )
        //最热
        fragments.add(ContactInTheaterFragment.newInstance(contact, "hot"))
        //最新
        fragments.add(ContactInTheaterFragment.newInstance(contact, "ctime"))
        val pagerAdapter =
            CCHPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate fragments.
        viewPager.offscreenPageLimit = 2

        ViewPagerHelper.bind(indicatorView, viewPager)
    }


    override fun getResId(): Int {
        return R.layout.activity_contact_in_theater
    }

    override fun mainLogic() {
        setBanner()
    }

    private fun setBanner() {
        var banner = findViewById<Banner>(R.id.banner)
        // addDisposable is passed so the loader's subscriptions go to this activity's disposable
        // handling.
        BannerLoader.create(banner, this).build().load(9, this::addDisposable)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst drops further taps within 1000 ms of the first, so a quick double tap
        // starts CreateTheaterActivity only once.
        RxView.clicks(createView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this, CreateTheaterActivity::class.java))
            }

        RxView.clicks(backButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }
    }

    override fun initView() {
        contact = intent?.extras?.getSerializable(EXTRA_CONTACT) as? UStar
        val layoutParams = findViewById<View>(R.id.titleLayout).layoutParams
        // Only MarginLayoutParams carry topMargin; assigning the params back makes the view apply
        // the new margin.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
            findViewById<View>(R.id.titleLayout).layoutParams = layoutParams
        }

        // A null contact or name gives "", so the title is just the suffix. An 11-character name
        // becomes its first 8 characters plus "...", while an 8-character name is kept whole.
        var name = contact?.star_name ?: ""
        if(name.length > 8){
            name = name.substring(0,8) + "..."
        }
        titleTextView.text = name+"相关的小剧场群"


        // Runs after contact is read, because each page fragment is created with it.
        initViewPage()
        initListener()
    }


    companion object {
        /**
         * Key under which the caller must put a Serializable UStar.
         */
        const val EXTRA_CONTACT = "extra_contact"
    }
}
