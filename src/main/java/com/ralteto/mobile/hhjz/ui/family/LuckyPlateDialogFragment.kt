/*
 * A dialog fragment that hosts an X5 web view filling its layout, and handles the view's
 * navigation, errors, permissions, file choosing and downloads itself. initView attaches the view,
 * installs the web client, chrome client and download listener, and exposes a WebJsBridge to page
 * script whose listener is the family interface. Taps on tel links and other non-http(s) schemes
 * are handed to other apps through ACTION_VIEW. http(s) loads are either left to the web view or
 * reloaded in it after a cookie sync. Cookies are also synced at every page start and finish. The
 * lazy properties call requireContext or requireActivity, so they must first be read while the
 * fragment is attached.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.ralteto.mobile.hhjz.databinding.DialogLuckyPlateBinding
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebActivity
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView
import com.ralteto.mobile.hhjz.ui.common.x5web.WebFileChooser
import com.ralteto.mobile.hhjz.ui.common.x5web.WebJsBridge
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyJsInterface
import com.ralteto.mobile.hhjz.ui.flower.utils.FileChooserHelper
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class LuckyPlateDialogFragment : BaseDbDialogFragment<DialogLuckyPlateBinding>() {
    override fun initView() {
        // Reading webView here creates it. Both dimensions are MATCH_PARENT, so it fills
        // parentLayout.
        binding.parentLayout.addView(webView, RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // The clients and listener are installed before any load, so the first navigation already
        // goes through the routing below.
        webView.setWebViewClient(client)
        webView.setWebChromeClient(chromeClient)
        webView.setDownloadListener(downloadListener)
        // Page script must use the exact name pwBrigde as spelled. Reading familyJsInterface here
        // creates it, so requireActivity must succeed at this point.
        val webJsBridge = WebJsBridge(requireContext())
        webJsBridge.setListener(familyJsInterface)
        webView.addJavascriptInterface(webJsBridge, "pwBrigde")
    }

    @delegate:SuppressLint("SetJavaScriptEnabled")
    private val webView: QnX5WebView by lazy {
        QnX5WebView(requireContext())
    }

    /**
     * Cleared at every page start.
     */
    private var bridgeUrl: String? = null

    /**
     * A fallback chooser, created only when the singleton WebFileChooser declines a request.
     */
    private val webFileChooseUtil: FileChooserHelper by lazy {
        FileChooserHelper(requireActivity())
    }

    /**
     * Compared with each intercepted http(s) URL; a match skips the cookie sync before the reload.
     */
    private var specialUrl = ""

    // 需要已附着的Activity，首次使用时再创建
    private val familyJsInterface: FamilyJsInterface by lazy {
        FamilyJsBridge(requireActivity(), webView)
    }

    var client: WebViewClient = object : WebViewClient() {
        // true means the navigation was handled here, and false lets the web view load the URL
        // itself. Example: "tel:123" is sent as ACTION_VIEW and returns true. An https URL whose
        // hit test result has a nonzero type is reloaded through webView and also returns true.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            LogUtils.logDebug(QnX5WebActivity.TAG, "lifecycle--shouldOverrideUrlLoading:$url")

            // tel links are always consumed, even when no app takes the intent. The exception is
            // only printed.
            if (url.startsWith("tel:")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            // Every other non-http(s) scheme is consumed too. The one matched goHome URL is
            // dropped silently, and the rest are offered to other apps.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                if (url.contains("vipshop://goHome?")) {
                    return true
                }
                try {
                    val externalIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(externalIntent)
                } catch (e: Exception) {
                    LogUtils.logInfo("X5WebActivity", "ACTION_VIEW:$url")
                }
                return true
            }
            // If there is no hit test result, or its type is 0, cookies are synced and false is
            // returned, so the web view loads the URL normally.
            val result = view.hitTestResult
            if (result == null) {
                CookieUtil.syncCookie(requireContext(), url)
                LogUtils.logInfo("X5WebActivity", "hitTestResult0")
                return false
            }
            if (result.type == 0) {
                LogUtils.logInfo("X5WebActivity", "hitTestResult1")
                CookieUtil.syncCookie(requireContext(), url)
                return false
            }
            // Otherwise the fragment's webView loads the URL itself, syncing cookies first unless
            // the URL equals specialUrl.
            if (specialUrl == url) {
                webView.loadUrl(url)
            } else {
                CookieUtil.syncCookie(requireContext(), url)
                webView.loadUrl(url)
            }
            return true
        }

        override fun onReceivedError(
            webView: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            // For error code -11 nothing happens. For the two listed network descriptions the
            // current page is kept. Every other error replaces the page with the bundled 404
            // asset.
            if (errorCode != -11) {
                if (description?.contains("net::ERR_SSL_PROTOCOL_ERROR") == true || description?.contains(
                        "net::ERR_INCOMPLETE_CHUNKED_ENCODING"
                    ) == true
                ) {

                } else {
                    webView.loadUrl("file:///android_asset/404.html")
                }
            }
        }

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // Cookies for the URL are pushed here and again in onPageFinished.
            bridgeUrl = null
            CookieUtil.syncCookie(requireContext(), url)
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            CookieUtil.syncCookie(requireContext(), url)
        }

        override fun onReceivedSslError(
            webView: WebView,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError
        ) {
            // Any SSL error cancels the load, with no prompt shown.
            sslErrorHandler.cancel()
        }
    }

    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Progress goes to the fragment's webView, not to the view passed in.
            webView.setShowProgress(newProgress)
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // Video capture is granted only above Lollipop and only when it is requested. Even
            // then only that resource is granted, whatever else was asked for. All other requests
            // get the default handling.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                && request.resources?.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) == true) {
                request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
            } else {
                super.onPermissionRequest(request)
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // The singleton chooser gets the first chance. If it returns false,
            // FileChooserHelper's answer is returned instead; otherwise true tells the web view a
            // chooser is being shown.
            if (!WebFileChooser.getInstance().onShowFileChooser(
                    webView,
                    filePathCallback,
                    requireActivity(),
                    fileChooserParams
                )
            ) {
                return webFileChooseUtil.showFileChooser(
                    webView,
                    filePathCallback,
                    fileChooserParams
                )
            }
            return true
        }

        // The older-style overloads both route to the same singleton chooser, and the capture
        // argument is not passed on.
        fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
            WebFileChooser.getInstance().onOpenFileChooser(uploadMsg, acceptType, requireActivity())
        }

        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>, acceptType: String,
            capture: String
        ) {
            WebFileChooser.getInstance().onOpenFileChooser(uploadMsg, acceptType, requireActivity())
        }
    }

    /**
     * Downloads are not saved by this fragment; each one is handed to openDownloadUrl.
     */
    private val downloadListener: DownloadListener =
        DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength)
        }


    private fun openDownloadUrl(
        url: String, userAgent: String, contentDisposition: String,
        mimetype: String, contentLength: Long
    ) {
        // Only the URL is used. It goes out as ACTION_VIEW so another app handles it, and a
        // failure such as no matching activity is only printed.
        try {
            val promitionUri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, promitionUri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
