/*
 * Hands the web page's bridge calls to the hosting activity and web view, both of which may be
 * null. The three close calls each finish the activity. The two cookie calls write the given
 * cookies through CookieUtil before reloading or loading. Every other listener method has an empty
 * body, and because the class is open a subclass can override any of them.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import androidx.fragment.app.FragmentActivity
import com.ralteto.mobile.hhjz.ui.common.bean.H5Ad
import com.ralteto.mobile.hhjz.ui.common.bean.H5BackTipsParam
import com.ralteto.mobile.hhjz.ui.common.bean.WebTitle
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView
import com.ralteto.mobile.hhjz.ui.common.x5web.WebJsBridge
import com.ralteto.mobile.hhjz.ui.flower.bean.AuthBean
import com.ralteto.mobile.hhjz.ui.flower.bean.PostShare
import com.ralteto.mobile.hhjz.ui.flower.bean.UrlWithCookie
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawResult

/**
 * What a family page's web view (the lucky plate) answers to its bridge: closing the page and
 * loading pages with their cookies. It has no title bar, share sheet or recorder, so those calls
 * change nothing.
 */
open class FamilyJsInterface(
    private val activity: FragmentActivity?,
    private val view: QnX5WebView?
) : WebJsBridge.WebViewListener {

    /**
     * With no activity, this call and the other two close calls do nothing.
     */
    override fun closeAllPages() {
        activity?.finish()
    }

    override fun finishWebView() {
        activity?.finish()
    }

    override fun finishCurrentPage() {
        activity?.finish()
    }

    /**
     * The cookies are synced before the reload so the reloaded request can carry them; with no
     * activity the sync is skipped, but the view still reloads.
     */
    override fun reloadWithCookie(cookie: UrlWithCookie) {
        activity?.let { CookieUtil.syncSpecialCookies(it, cookie.url, cookie.cookies) }
        view?.reload()
    }

    /**
     * Unlike reloadWithCookie, this loads cookie.url, so the view ends on the address the cookies
     * were set for.
     */
    override fun redirectWithCookie(cookie: UrlWithCookie) {
        activity?.let { CookieUtil.syncSpecialCookies(it, cookie.url, cookie.cookies) }
        view?.loadUrl(cookie.url)
    }

    override fun onPowerWithdrawOver(withdrawResult: PowerWithdrawResult?) {}
    override fun onBackButton(backUrl: String) {}
    override fun thirdAuthorization(authBean: AuthBean) {}
    override fun setShareImage(shareUrl: String) {}
    override fun clearButton() {}
    override fun changeNavigationBar(webTitle: WebTitle) {}
    override fun webviewShare(title: String, desc: String, url: String, logoUrl: String) {}
    override fun shareWebViewWithLogo(show: Int) {}
    override fun setShareWebViewLogo(show: Int) {}
    override fun setShareInfo(title: String, desc: String, url: String, logoUrl: String) {}
    override fun shareTo(channel: String, imgUrl: String, msg: String) {}
    override fun setImageToChannel(channel: String, imgUrl: String) {}
    override fun startRecording() {}
    override fun savePicture(url: String) {}
    override fun chooseAddress(json: String) {}
    override fun openAd(ad: H5Ad) {}
    override fun handleBackTips(params: H5BackTipsParam?) {}
    override fun posterShare(postShare: PostShare) {}
    override fun setImageToClient(channel: String, imgUrl: String, msg: String) {}
    override fun onImCoupon(json: String) {}
}
