/*
 * Hosts a web page in a DWebView, with a title bar, a progress bar and a JsApi bridge object that
 * calls back into this activity to pick images and return them as Base64. The page calls
 * chooseImage, which opens the album screen. onActivityResult parses the picked paths, records
 * them in chosenImagePaths and completes the stored handler with a JSON result. The page can then
 * call getImageBase64 with one of those paths. That call decodes the file, optionally downsamples
 * it, and sends it back as Base64 JPEG data. The useFileChooser flag decides whether an activity
 * result belongs to the page's own file input or to the album.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.flower.utils.FileChooserHelper
import com.ralteto.mobile.hhjz.ui.mine.bean.JsApi
import com.ralteto.mobile.hhjz.ui.mine.bean.JsApiCallback
import com.ralteto.mobile.hhjz.ui.mine.bean.YinGeBase64Options
import com.ralteto.mobile.hhjz.ui.mine.bean.YinGeCallbackResult
import com.ralteto.mobile.hhjz.ui.mine.bean.YinGeChooseOptions
import com.ralteto.mobile.hhjz.utils.ds_bridge.CompletionHandler
import com.ralteto.mobile.hhjz.utils.ds_bridge.DWebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.ByteArrayOutputStream
import java.io.File

class YinGeServiceActivity : BaseActivity(), JsApiCallback {

    companion object {
        private const val TAG = "YinGeServiceActivity"
        /**
         * Intent key for the start URL. initView reads it and falls back to an empty string when
         * it is absent.
         */
        const val EXTRA_URL = "extra_url"

        /**
         * In the album branch, onActivityResult does not compare against this code. Any result
         * that arrives while useFileChooser is false is treated as an album result.
         */
        private const val REQUEST_CODE_CHOOSE_IMAGE = 1024

        /**
         * Status codes sent to the page inside YinGeCallbackResult: success, failure and user
         * cancel.
         */
        private const val H5_RESULT_CODE_SUCCESS = 200
        private const val H5_RESULT_CODE_FAILED = 300
        private const val H5_RESULT_CODE_USER_CANCEL = 301

        fun routeActivity(context: Context, url: String) {
            context.startActivity(Intent(context, YinGeServiceActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            })
        }
    }

    private var url = ""
    /**
     * Created during construction with this activity. onDestroy sets it to null, and after that
     * onShowFileChooser falls back to the superclass behaviour.
     */
    private var fileChooser: FileChooserHelper? = FileChooserHelper(this)
    /**
     * Set to true when the page opens its file input and to false by chooseImage. onActivityResult
     * uses it to pick which branch handles the result.
     */
    private var useFileChooser = false
    /**
     * Held until the album result arrives. Only the success path clears it, so failure and cancel
     * results also go through it.
     */
    private var chooseImageHandler: CompletionHandler<String>? = null
    private var base64Handler: CompletionHandler<String>? = null
    /**
     * Every path the album has returned during this activity's life. getImageBase64 reads only
     * files whose path is in this set, and nothing ever removes entries.
     */
    private val chosenImagePaths = mutableSetOf<String>()

    override fun getResId(): Int = R.layout.activity_yin_ge_service

    override fun onBackPressedSupport() {
        setBackOnNoNet()
    }

    override fun initView() {
        url = intent?.getStringExtra(EXTRA_URL).orEmpty()
        // Sets the title bar's top margin to the status bar height.
        val lp = findViewById<RelativeLayout>(R.id.titleLayout).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.titleLayout).layoutParams = lp

        val webView = findViewById<DWebView>(R.id.webView)
        webView.setWebViewClient(client)
        webView.setWebChromeClient(chromeClient)
        // JsApi gets this activity as its JsApiCallback.
        webView.addJavascriptObject(JsApi(this), null)
        webView.loadUrl(url)

        initListener()
    }

    override fun mainLogic() {
        CookieUtil.syncCookie(this, url)
    }

    override fun chooseImage(options: Any?, handler: CompletionHandler<String>?) {
        // Resets the flag so the coming activity result is handled as an album result.
        useFileChooser = false
        LogUtils.logInfo(TAG, "chooseImage: $options")
        // The handler is stored before validation, so parse failures are reported through it. A
        // null handler means no result is sent at all.
        chooseImageHandler = handler
        if (options is String && handler != null) {
            val chooseOptions = JsonUtils.fromJson(options, YinGeChooseOptions::class.java)
            if (chooseOptions == null) {
                setImageChooseResult(H5_RESULT_CODE_FAILED, emptyList(), "参数错误")
                return
            }
            val builder = OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(chooseOptions.count)
                    .imageSizeLimit(10)
                    .defaultCoverVisible(false)
            // With a single pick, tapping an image returns at once, with no submit button and no
            // selection marks. With more than one, the user marks images and then submits.
            if (chooseOptions.count == 1) {
                builder.submitButtonVisible(false)
                        .isShowSelectableMark(false)
                        .clickReturnMode(true)
            } else {
                builder.submitButtonVisible(true)
                        .isShowSelectableMark(true)
                        .clickReturnMode(false)
            }
            // Opens the album from the decor view's UI-thread queue instead of calling it directly
            // inside the bridge call.
            window.decorView.post { AlbumActivity.openAlbum(this, builder.build(), REQUEST_CODE_CHOOSE_IMAGE) }
        } else {
            setImageChooseResult(H5_RESULT_CODE_FAILED, emptyList(), "参数错误")
        }
    }

    override fun getImageBase64(options: Any?, handler: CompletionHandler<String>?) {
        base64Handler = handler
        LogUtils.logInfo(TAG, "getImageBase64: $options")
        if (options is String && handler != null) {
            val base64Options = JsonUtils.fromJson(options, YinGeBase64Options::class.java)
            val path = base64Options?.localId
            // The localId must be a non-empty path that an earlier album result returned.
            if (base64Options == null || path.isNullOrEmpty() || !chosenImagePaths.contains(path)) {
                setImageBase64Result(H5_RESULT_CODE_FAILED, emptyList(), "参数错误")
                return
            }
            val file = File(path)
            if (!file.exists() || !file.isFile) {
                setImageBase64Result(H5_RESULT_CODE_FAILED, emptyList(), "参数错误")
                return
            }

            val width = base64Options.width
            val height = base64Options.height
            val opts = BitmapFactory.Options()
            // The two-pass decode runs only when both target sizes are positive. Otherwise the
            // image is decoded at full size.
            if (width > 0 && height > 0) {
                // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
                // returns no bitmap.
                opts.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, opts)
                opts.inSampleSize = calcSampleSize(opts, width, height)
                opts.inJustDecodeBounds = false
            } else {
                opts.inJustDecodeBounds = false
            }

            // An OutOfMemoryError is reported to the page as a failure instead of being thrown.
            val bitmap = try {
                BitmapFactory.decodeFile(path, opts)
            } catch (e: OutOfMemoryError) {
                setImageBase64Result(H5_RESULT_CODE_FAILED, emptyList(), e.message ?: "内存不足")
                return
            }
            if (bitmap == null) {
                setImageBase64Result(H5_RESULT_CODE_FAILED, emptyList(), "内存不足")
                return
            }

            // A quality of zero or below becomes 100, while 80 stays 80. The output is always
            // JPEG, whatever the source format.
            val quality = base64Options.quality.let { if (it <= 0) 100 else it }
            val os = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
            // Base64.DEFAULT inserts line breaks into the encoded text.
            val result = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT)
            setImageBase64Result(H5_RESULT_CODE_SUCCESS, listOf(result), "")
            // The bitmap is recycled only after the result has been sent to the page.
            if (!bitmap.isRecycled) bitmap.recycle()
            base64Handler = null
        } else {
            setImageBase64Result(H5_RESULT_CODE_FAILED, emptyList(), "参数错误")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // While the page's file chooser is pending, a result goes to the helper only if its
        // request code matches. Any other result is dropped, and the album branch never runs.
        if (useFileChooser) {
            // request code of the web page's file chooser
            if (requestCode == FileChooserHelper.REQUEST_CODE_CHOOSER) {
                fileChooser?.onActivityResult(data)
            }
            return
        }

        // Any result that is not RESULT_OK, or that comes with no data, is reported as a user
        // cancel.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val paths = AlbumResultHelper.parseResult(data)
            if (paths.isEmpty()) {
                setImageChooseResult(H5_RESULT_CODE_FAILED, emptyList(), "图片选取失败")
            } else {
                // The paths are recorded before the page is told, so a getImageBase64 call made in
                // reply to this result will accept them.
                chosenImagePaths.addAll(paths)
                setImageChooseResult(H5_RESULT_CODE_SUCCESS, paths, "")
                chooseImageHandler = null
            }
        } else {
            setImageChooseResult(H5_RESULT_CODE_USER_CANCEL, emptyList(), "用户取消")
        }
    }

    override fun onDestroy() {
        fileChooser = null
        super.onDestroy()
    }

    /**
     * Steps back in web history if there is any, otherwise closes the activity.
     */
    private fun setBackOnNoNet() {
        val webView = findViewById<DWebView>(R.id.webView)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Wraps the data in YinGeCallbackResult and completes base64Handler. When no handler is
     * stored, the JSON is only logged.
     */
    private fun setImageBase64Result(code: Int, imageBase64List: List<String>, errorMsg: String) {
        val json = JsonUtils.toJson(
            YinGeCallbackResult(
                code,
                imageBase64List,
                errorMsg
            )
        )
        LogUtils.logInfo(TAG, "base64 result: $json")
        base64Handler?.complete(json)
    }

    /**
     * Same as the Base64 variant, but completes chooseImageHandler with the picked paths.
     */
    private fun setImageChooseResult(code: Int, imagePaths: List<String>, errorMsg: String) {
        val json = JsonUtils.toJson(
            YinGeCallbackResult(
                code,
                imagePaths,
                errorMsg
            )
        )
        LogUtils.logInfo(TAG, "choose result: $json")
        chooseImageHandler?.complete(json)
    }

    /**
     * Doubles the sample size until half of each source side, divided by it, fits within the
     * target. For a 4000x3000 image and a 500x500 target, the halves are 2000 and 1500. A size of
     * 2 leaves 1000, which is still over 500, and a size of 4 leaves 500 and 375, so it returns 4.
     * The image is then decoded at 1000x750.
     */
    private fun calcSampleSize(bitmapOptions: BitmapFactory.Options, width: Int, height: Int): Int {
        val outWidth = bitmapOptions.outWidth
        val outHeight = bitmapOptions.outHeight
        var inSampleSize = 1
        if (outWidth > width || outHeight > height) {
            val halfWidth = outWidth / 2
            val halfHeight = outHeight / 2
            while ((halfWidth / inSampleSize) > width || (halfHeight / inSampleSize) > height) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private inner class WebClient : WebViewClient() {
        /**
         * Any certificate error cancels the load, and the user is given no way to proceed.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            LogUtils.logInfo(TAG, "override url: $url")
            // tel: links are handed to another app through ACTION_VIEW and always count as
            // handled. A launch error is only printed.
            if (url.startsWith("tel:")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            // http and https loads are taken over only when the hit test reports a known element
            // type. In that case cookies are synced and the URL is loaded here. Otherwise the
            // method returns false and the WebView loads the URL itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                val hitTestResult = webView.hitTestResult
                if (hitTestResult != null && hitTestResult.type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    CookieUtil.syncCookie(this@YinGeServiceActivity, url)
                    webView.loadUrl(url)
                    return true
                }
            } else {
                // Links with other schemes go to an external app. If none can be started, the URL
                // is logged, and the link is still treated as handled.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    LogUtils.logInfo(TAG, "ACTION_VIEW:$url")
                }
                return true
            }
            return false
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
            // The bar shows while loading and hides once progress reaches 100.
            if (newProgress != 100) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Titles that are empty or start with an http or https prefix are ignored, so the
            // current title stays.
            if (!title.isNullOrEmpty() && !title.startsWith("http://") && !title.startsWith("https://")) {
                findViewById<TextView>(R.id.tvTitle).text = title
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // The flag is set before the chooser opens, so onActivityResult sends the result to
            // the helper.
            useFileChooser = true
            // Once fileChooser has been set to null, the superclass decides the result.
            return fileChooser?.showFileChooser(webView, filePathCallback, fileChooserParams)
                ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    private fun initListener() {
        // The back icon steps back in web history when it can, and otherwise closes the activity.
        ViewClickUtils.click(findViewById<ImageView>(R.id.ivBack)) {
            if (findViewById<DWebView>(R.id.webView).canGoBack()) {
                setBackOnNoNet()
            } else {
                finish()
            }
        }
        // The close icon finishes the activity right away, ignoring web history.
        ViewClickUtils.click(findViewById<ImageView>(R.id.ivClose)) {
            finish()
        }
    }

    /**
     * Both clients are created when the activity is constructed and attached to the WebView in
     * initView.
     */
    private val client = WebClient()
    private val chromeClient = ChromeClient()
}
