/*
 * Lets the user pick a small theater and hands the choice back to the screen that opened it. The
 * layout's container gets a PublishTheaterFragment, and the activity listens on the EventBus for a
 * TheaterSelectedEvent. When one arrives, the chosen TheaterSearch goes into a RESULT_OK intent
 * and the activity finishes. The subscription starts in initView and ends in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.ui.publish.event.TheaterSelectedEvent
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.fragment.PublishTheaterFragment
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 作用：添加小剧场
 */
class PublishAddTheaterActivity : MvpBaseActivity<PublishContract.IPresenter>(), PublishContract.IView {

    companion object {
        /**
         * Extra key for the selected TheaterSearch in the result intent; the caller reads it in
         * onActivityResult under the requestCode it passed to open.
         */
        const val INTENT_THEATER = "intent_theater"

        fun open(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, PublishAddTheaterActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getResId(): Int = R.layout.activity_publish_add_theater

    override fun createPresenter(): PublishContract.IPresenter = PublishPresenter()

    override fun getMvpView(): MvpView<*> = this

    /**
     * Puts the theater under INTENT_THEATER, marks the result RESULT_OK and closes this screen, so
     * the caller gets it at once.
     */
    fun insertTheater(theater: TheaterSearch) {
        val data = Intent()
        data.putExtra(INTENT_THEATER, theater)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun mainLogic() {
        replaceFragment(R.id.flContainer, PublishTheaterFragment())
    }

    /**
     * Runs only while this activity is registered, which is from initView until onDestroy.
     */
    @Subscribe
    fun handleAddTheaterEvent(event: TheaterSelectedEvent) {
        insertTheater(event.theater)
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        findViewById<ImageView>(R.id.ivClose).setImageResource(R.drawable.title_back)
        ViewClickUtils.click(findViewById<ImageView>(R.id.ivClose)) {
            finish()
        }
        findViewById<CustomerBoldTextView>(R.id.tvTitle).text = "选择小剧场"
        findViewById<TextView>(R.id.tvSaveDraft).visibility = View.GONE
        findViewById<TextView>(R.id.tvPublish).visibility = View.GONE
        // A tap on the search field opens TempSearchTagActivity rather than letting the user type
        // here.
        ViewClickUtils.click(findViewById<EditText>(R.id.etSearch)) {
            TempSearchTagActivity.startActivity(this, EnterType(11), 2, "", false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus subscription so a destroyed activity no longer receives selection
        // events.
        EventBusHelper.unregister(this)
    }
}
