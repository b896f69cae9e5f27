/*
 * Runs a web mini game full-screen in an X5 WebView, with a header that shows the game's name and
 * icon plus share and close buttons. The game arrives as a parcelable extra set by loadGame.
 * initView binds the views and installs the two web clients. mainLogic then decides whether to
 * show the loading mask, syncs cookies, loads the game URL and requests the uuid that deletion
 * needs. showLoading and hideLoading share the isLoading flag, and each finished page hides the
 * mask; the WebView is paused, resumed and destroyed along with the activity.
 */
package com.ralteto.mobile.hhjz.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.crypto.changeVisible
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.WeGameDeleteEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.bean.GameUUid
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonShareDialog
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView
import com.ralteto.mobile.hhjz.ui.contact.bean.WebGame
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContentModel
import com.ralteto.mobile.hhjz.ui.flower.utils.FileChooserHelper
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class MiniGameWebActivity:BaseActivity() {
    companion object{
        private const val TAG ="MiniGameWebActivity"
        /**
         * Puts the game under "web_game", the same key initView reads it back from.
         */
        fun loadGame(context: Context,game:WebGame) {
            val intent = Intent(context, MiniGameWebActivity::class.java)
            intent.putExtra("web_game",game)
            context.startActivity(intent)
        }

    }

    private lateinit var game: WebGame
    private lateinit var clContent: ConstraintLayout
    private lateinit var clMask: ConstraintLayout
    private lateinit var webView: QnX5WebView
    private lateinit var progressBar: ProgressBar
    /**
     * True while the mask covers the content; it starts false, so a hideLoading call before any
     * showLoading changes nothing.
     */
    private var isLoading = false

    /**
     * Filled in only by a successful loadGameUuid and sent as is by delete.
     */
    private var gameId: String = ""

    /**
     * Built when the activity is constructed and set to null in onDestroy, after which chooser
     * requests fall back to the default chrome client behaviour.
     */
    private var fileChooser: FileChooserHelper? = FileChooserHelper(this)
    /**
     * The WebView is paused and resumed together with the activity, so the page is not left
     * running while the screen is not in front.
     */
    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun initView() {
        // A missing extra gives an empty WebGame, so the lateinit game is always set before
        // mainLogic reads it.
        game = intent?.getParcelableExtra<WebGame>("web_game") ?: WebGame()
        clContent = findViewById<ConstraintLayout>(R.id.cl_content)
        clMask = findViewById<ConstraintLayout>(R.id.cl_mask)

        val clMenu = findViewById<ConstraintLayout>(R.id.cl_menu)
        val tvName = findViewById<TextView>(R.id.tv_name)
        val ivLogo = findViewById<ImageView>(R.id.iv_logo)
        // The window draws under the status bar, so the menu is pushed down by the status bar
        // height; the margin is applied only when the params are MarginLayoutParams.
        val clMenuParams = clMenu.layoutParams as? ViewGroup.MarginLayoutParams
        clMenuParams?.topMargin = StatusBarUtils.getStatusBarHeight(this)
        clMenu.layoutParams = clMenuParams

        tvName.text = game.name
        ImageLoaderManager.withContext(this)
            .loadUrl(game.icon).into(ivLogo)
        webView = findViewById<QnX5WebView>(R.id.webView)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Installing the clients here lets onPageFinished hide the mask and lets links and file
        // pickers be routed through this activity.
        webView.webViewClient = client
        webView.webChromeClient = chromeClient
        initListener()
    }


    override fun getResId(): Int {
        return R.layout.activity_mini_game_web
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_share).clickWithTrigger {
            val shareContentModel = ShareContentModel().apply {
                this.title = game.shareTitle
                desc = game.shareText
                url = game.shareUrl
                // isEmpty also covers null, so a missing share icon falls back to the game icon.
                imgUrl = if (TextUtils.isEmpty(game.shareIcon))
                    game.icon
                else
                    game.shareIcon
            }
            CommonShareDialog.Builder()
                .setTitle("分享到")
                .setShareContentModel(shareContentModel)
                .setWebViewUrl(game.shareUrl)
                .setShareType(0)
                .setShareWithLogo(1)
                .setOnDelete {
                    // The share dialog's 删除 removes this game.
                    Log.d("ContactListFragment", "id0:$gameId")
                    delete()
                }
                .build().show(supportFragmentManager, "shareDialog")
        }
        // Close finishes at once, whereas back first walks the page history.
        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            finish()
        }
    }

    /**
     * Uses gameId from loadGameUuid, which stays empty until that request succeeds. On success,
     * other listeners get WeGameDeleteEvent before the screen closes.
     */
    private fun delete() {
        // On failure the server message is toasted and the screen stays open.
        RetrofitManager.getInstance().authApi
            .removeStar("game", gameId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(date: Void?) {
                    ToastUtils.show("删除成功")
                    EventBusHelper.postEvent(WeGameDeleteEvent(game));
                    finish()
                }

            })
    }

    /**
     * With loading true the mask stays up until the first onPageFinished; otherwise content shows
     * at once. Cookies are synced before loadUrl so the first request carries them, and the uuid
     * is fetched alongside the page load.
     */
    override fun mainLogic() {
        game.let {
            if (it.loading) {
                showLoading()
            } else {
                hideLoading()
            }
            CookieUtil.syncCookie(this, it.url)
            webView.loadUrl(it.url)
            loadGameUuid()
        }

    }

    private fun loadGameUuid() {
        // Keyed by game.id; on failure only a toast appears and gameId stays empty.
        RetrofitManager.getInstance().authApi.getGameUuid(game.id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<GameUUid>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(date: GameUUid?) {
                    // A null body or null uuid is stored as an empty string.
                    gameId = date?.uuid.orEmpty()
                }

            })
    }

    /**
     * Back goes to the previous web page and closes the screen only from the first page.
     */
    override fun onBackPressedSupport() {
        setBackOnNoNet()
    }

    private fun setBackOnNoNet() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Reapplies the full-screen flags each time the window regains focus, for example after the
     * share dialog closes, because non-sticky immersive bars stay visible once shown.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        // Hides the status and navigation bars while the layout flags let content extend beneath
        // them, so the layout does not jump when the bars reappear.
        val flags: Int = View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.systemUiVisibility = flags
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that, on Android P and later, the window can draw into the
        // display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        super.onCreate(savedInstanceState)
    }


    private fun showLoading() {
        // The guard turns repeat calls into no-ops, so the views are toggled only on a real state
        // change.
        if (isLoading) return
        clMask.changeVisible(true)
        clContent.changeVisible(false)
        isLoading = true
    }

    private fun hideLoading() {
        // Every finished page calls this, but only the first call after showLoading swaps the
        // views.
        if (!isLoading) return
        clMask.changeVisible(false)
        clContent.changeVisible(true)
        isLoading = false
    }

    override fun onDestroy() {
        // The helper is cleared before the WebView is destroyed, so later chooser calls take the
        // default path.
        fileChooser = null
        webView.destroy()
        super.onDestroy()
    }

    /**
     * Property initializers run during construction, before onCreate calls initView, so both
     * clients exist when they are assigned.
     */
    private val client = GameWebViewClient()
    private val chromeClient = GameChromeClient()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the web page's file chooser
        if (requestCode == FileChooserHelper.REQUEST_CODE_CHOOSER) {


            // data is forwarded even when null, for example when the picker is cancelled.
            fileChooser?.onActivityResult(data)
        }
    }

    private inner class GameWebViewClient : WebViewClient() {
        override fun onReceivedError(
            webView: WebView?,
            resourceRequest: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(webView, resourceRequest, error)
            // Load errors are only logged; this client shows no error page.
            LogUtils.logInfo(TAG, "receive error: $error")
        }

        override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, sslError: SslError?) {
            LogUtils.logInfo(TAG, "receive ssl error: $sslError")
            // Any SSL error cancels the load instead of proceeding.
            handler?.cancel()
        }

        override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
            LogUtils.logInfo(TAG, "page start..")
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            LogUtils.logInfo(TAG, "page finish..")
            hideLoading()
        }

        /**
         * tel: links and any scheme other than http: or https: go to the system through
         * ACTION_VIEW and return true, so the WebView never loads them. For web URLs, a null or
         * UNKNOWN_TYPE hit test returns false and the WebView loads the URL itself. Any other hit
         * type syncs cookies first and loads the URL manually.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            LogUtils.logInfo(TAG, "override url: $url")
            if (url.startsWith("tel:")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtils.logInfo(TAG, "ACTION_VIEW:$url")
                }
                return true
            }
            val result = webView.hitTestResult ?: return false
            return if (result.type == WebView.HitTestResult.UNKNOWN_TYPE) false
            else {
                CookieUtil.syncCookie(this@MiniGameWebActivity, url)
                webView.loadUrl(url)
                true
            }
        }

    }

    private inner class GameChromeClient : WebChromeClient() {

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            // The helper's result is used when it exists; after onDestroy, super decides.
            return fileChooser?.showFileChooser(
                webView,
                filePathCallback,
                fileChooserParams
            ) ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }

        /**
         * Only calls super; progress is not shown on progressBar.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Empty titles, and titles that are just a URL, are not logged.
            if (title == null || title.isEmpty()) return
            if (!title.startsWith("http://") && !title.startsWith("https://")) {
                LogUtils.logInfo(TAG, "game title: $title")
            }
        }
    }
}
