/*
 * Shows the vote list for one contact, which must arrive as a serialized UStar in the
 * EXTRA_CONTACT intent extra. initListener2 loads that contact and adds VoteListFragment2 for it
 * into fl_container, or shows an error toast and closes when the extra is missing. initView pushes
 * the toolbar below the status bar, decides whether the print entry shows, and then binds the back
 * and print clicks. The print entry is hidden in teen mode, and otherwise shown only when the
 * online config switch is on.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.VoteListFragment2
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.mine.activity.YinGeServiceActivity
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import java.util.concurrent.TimeUnit

class ContactVoteListActivity : BaseActivity() {

    private var contact: UStar? = null

    companion object {
        const val EXTRA_CONTACT = "extra_contact"
    }

    private fun loadContact(): Boolean {
        // The safe cast gives null when the extra is absent or is not a UStar, so the boolean
        // result tells the caller to abort.
        contact = intent?.getSerializableExtra(EXTRA_CONTACT) as? UStar
        return contact != null
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst lets only the first tap in each 1000 ms window finish the screen, so rapid
        // double taps are ignored.
        RxView.clicks(findViewById(R.id.tv_back)).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            finish()
        }
        ViewClickUtils.click(findViewById<TextView>(R.id.tvPrint)) {
            val link = OnlineConfig.getInstance().getPictureCustomizeLink()
            // With no configured link, the tap does nothing, and no event is tracked.
            if (link.isNullOrEmpty()) {
                return@click
            }
            StatisticsHelper.trackEvent(511)
            YinGeServiceActivity.routeActivity(this, link)
        }
    }

    override fun initListener2() {
        // The fragment needs a contact, so the screen exits before the transaction; the contact!!
        // below relies on this check.
        if (!loadContact()) {
            ToastUtils.showToast("参数错误")
            finish()
            return
        }

        // commitAllowingStateLoss lets the add run even after state has been saved, at the cost of
        // that add possibly being lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.fl_container, VoteListFragment2.newInstance(contact!!))
                .commitAllowingStateLoss()
    }

    override fun initView() {
        val toolbar = findViewById<ConstraintLayout>(R.id.toolbar)
        // The cast assumes the toolbar sits in a LinearLayout; any other parent throws
        // ClassCastException.
        val lp = toolbar.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = DensityUtils.getStatusBarHeight(this)
        toolbar.layoutParams = lp

        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
        // Teen mode hides the print entry whatever the online switch says; only outside teen mode
        // does the switch decide.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            findViewById<TextView>(R.id.tvPrint).visibility = View.GONE
        } else {
            if (OnlineConfig.getInstance().isPictureCustomizeOpen()) {
                findViewById<TextView>(R.id.tvPrint).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvPrint).visibility = View.GONE
            }
        }
        initListener()
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_contact_vote_list
    }
}
