/*
 * Shows a web page in a dialog-styled activity. startActivity puts the URL into the intent, and
 * getIntentUrl reads it back for the web base class. initView hides the title and tag views,
 * enables JavaScript and makes the web view background transparent. The container height is set
 * after layout from the cached screen width, and tapping the spacer view closes the activity. The
 * activity is registered on the event bus from initView until onDestroy, and it reloads the page
 * on a pay-fail or pay-status event.
 */
package com.ralteto.mobile.hhjz.ui.family

import app.crypto.changeVisible
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.PayFailEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebActivity
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.utils.ScreenUtil


import org.greenrobot.eventbus.Subscribe

class LuckyPlateDialogActivity : QnX5WebActivity() {

    override fun getLayoutId2() = R.layout.dialog_activity_lucky_plate

    override fun initView() {
        super.initView()
        EventBusHelper.registerIfNotRegistered(this)
        val viewSpace = findViewById<View>(R.id.view_space)
        val container = findViewById<View>(R.id.fl_container)
        // Posting defers the resize until the container is attached and laid out, when its layout
        // params have normally been set.
        container.post {
            adjustPlateHeight(container, this)
        }
        tagView.changeVisible(false)
        webTitleView.changeVisible(false)
        webView.settings.javaScriptEnabled = true
        webView.setBackgroundColor(resources.getColor(android.R.color.transparent))
        viewSpace.clickWithTrigger {
            finish()
        }
    }

    // Keeps the container height at a fixed ratio to the screen width
    private fun adjustPlateHeight(view: View, activity: LuckyPlateDialogActivity) {
        var layoutParams = view.layoutParams
        // If there are no params yet, the view gets match-parent width and wrap-content height, so
        // the ratio is not applied on this path.
        if (layoutParams == null) {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            // For example, a cached width of 1080 px gives 1080 × 1.4533… = 1569.6, which toInt
            // below truncates to 1569.
            val height =
                ScreenUtil.getCachedScreenWidth().toDouble() * 1.4533333333333334
            Log.d(
                "LuckyPlateDialog",
                "height:$height,getScreenWidthV2:${ScreenUtil.getCachedScreenWidth()},statusBarHeight:${StatusBarUtils.getStatusBarHeight(activity)}"
            )
            layoutParams.height = height.toInt()
        }
        // Reassigning layoutParams makes the view request a new layout; changing the height field
        // alone would not trigger one.
        view.layoutParams = layoutParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView; without it, the bus would keep delivering
        // events to the destroyed activity.
        EventBusHelper.unregister(this)
    }

    override fun getIntentUrl(): String {
        // If the extras or the URL key are missing, an empty string is returned instead of null.
        intent.extras?.getString(BrowserActivity.URL_KEY)?.let {
            return it
        }
        return ""
    }
    /**
     * Both handlers ignore the event contents and only reload the current page.
     */
    @Subscribe
    fun onPayFailEvent(event: PayFailEvent){
        webView.reload()
    }
    @Subscribe
    fun onPayResult(event: PayStatusEvent){
        webView.reload()
    }
    companion object {

        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, LuckyPlateDialogActivity::class.java)
            intent.putExtra(BrowserActivity.URL_KEY, url)
            context.startActivity(intent)
        }
    }
}
