/*
 * Web page activity that loads the URL passed under BrowserActivity.URL_KEY, falling back to an
 * empty string, and gives the base class a fixed referer header as its extra headers.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebActivity
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity

class WxH5PayActivity : QnX5WebActivity() {

    override fun buildExtraHeaders(): java.util.HashMap<String, String> {
        return hashMapOf(Pair("referer", "https://m.bookkeeping.example"))
    }

    override fun getIntentUrl(): String {
        return intent?.extras?.getString(BrowserActivity.URL_KEY) ?: ""
    }

    override fun chooseAddress(location: String?) {

    }
}
