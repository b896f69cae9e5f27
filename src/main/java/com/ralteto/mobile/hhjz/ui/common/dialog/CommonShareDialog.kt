/*
 * Shows a bottom sheet with two horizontal rows of share targets and turns a tap into a share
 * action. Builder copies its settings into a new dialog's fields. onCreateDialog inflates the
 * layout, and initView binds the titles, both adapters and the click handlers. A tap on a platform
 * first checks that its app is installed. shareTo then dismisses the sheet, checks or requests the
 * storage, location and phone state permissions, and either shares a link through ShareHelper when
 * shareType is WX or reports the platform to the listener. The second row handles copy, browse,
 * refresh and delete, and onDestroy clears the dialog's internal handler.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog

import android.Manifest
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.adapter.ShareCommonAdapter
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContentModel
import com.ralteto.mobile.hhjz.ui.flower.dialog.ShareDialog
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * <pre>
 *     desc   : 通用分享界面
 * </pre>
 */

// Its constructor is public for the fragment manager, which rebuilds a shown dialog after rotation
// or process restore; the settings are gone then, so onCreate closes it.
open class CommonShareDialog : DialogFragment() {

    /**
     * Limits type values to the nine companion constants; with source retention it only serves
     * lint checks on annotated fields and parameters.
     */
    @IntDef(WX, WC_CIRCLE, QQ, QQ_CIRCLE, SINA, COPY, REFRESH, DELETE, BROWSER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ShareType

    companion object {

        /**
         * Each ShareChannel carries one of these values, and its is-flags compare against them; WX
         * is also the shareType value that selects a link share in shareTo.
         */
        const val WX = 0
        const val WC_CIRCLE = 1
        const val QQ = 2
        const val QQ_CIRCLE = 3
        const val SINA = 4
        const val COPY = 5
        const val DELETE = 6
        const val REFRESH = 7
        const val BROWSER = 8
    }

    /**
     * Assigned in onCreateDialog and read by avoidLeak; until onCreateDialog runs it is
     * uninitialized, and the catch in avoidLeak absorbs the resulting exception.
     */
    private lateinit var internalDialog: Dialog
    /**
     * Stays null until initView creates it, so checkSharePermission and requestSharePermission
     * rely on onCreateDialog having run first.
     */
    private var rxPermissions: RxPermissions? = null
    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView

    /**
     * title and subTitle replace the layout texts only when non-null; webViewUrl and
     * shareContentModel are used only by ShareHelper.shareLink.
     */
    private var title: String? = null
    private var subTitle: String? = null
    private var webViewUrl: String? = null
    /**
     * onDelete runs without closing the dialog, while onRefresh is followed by dismiss; when
     * either is null its tap does nothing more than that.
     */
    private var onDelete: (() -> Unit)? = null
    private var onRefresh: (() -> Unit)? = null


    /**
     * WX (0) routes shareTo to ShareHelper.shareLink; every other value sends the platform to
     * shareWebImgListener instead.
     */
    @ShareType
    private var shareType = WX

    /**
     * Not interpreted here; it is passed unchanged to shareWebImgListener alongside the platform.
     */
    private var shareWithLogo = 0
    private var shareContentModel: ShareContentModel? = null

    /**
     * For null or an empty list the getter builds a fresh list of the five platform channels on
     * every read, so an unset row shows these defaults without storing them.
     */
    open var shareChannel: List<ShareChannel>? = null
        get() {
            return if (field.isNullOrEmpty()) {
                val shareChannelDefault = ArrayList<ShareChannel>()
                shareChannelDefault.add(
                    ShareChannel(
                        "微信",
                        R.drawable.wx_icon,
                        WX
                    )
                )
                shareChannelDefault.add(
                    ShareChannel(
                        "微信朋友圈",
                        R.drawable.wx_circle_icon,
                        WC_CIRCLE
                    )
                )
                shareChannelDefault.add(
                    ShareChannel(
                        "QQ",
                        R.drawable.qq_icon,
                        QQ
                    )
                )
                shareChannelDefault.add(
                    ShareChannel(
                        "QQ空间",
                        R.drawable.qq_zone_icon,
                        QQ_CIRCLE
                    )
                )
                shareChannelDefault.add(
                    ShareChannel(
                        "微博",
                        R.drawable.sina_icon,
                        SINA
                    )
                )
                shareChannelDefault
            } else field
        }

    /**
     * Falls back to copy and delete only; REFRESH and BROWSER entries appear only when a supplied
     * list contains them.
     */
    open var otherChannel: List<ShareChannel>? = null
        get() {
            return if (field.isNullOrEmpty()) {
                val otherChannelDefault = ArrayList<ShareChannel>()
                otherChannelDefault.add(
                    ShareChannel(
                        "复制链接",
                        R.drawable.copy_icon,
                        COPY
                    )
                )
                otherChannelDefault.add(
                    ShareChannel(
                        "删除",
                        R.drawable.icon_share_delete,
                        DELETE
                    )
                )
                otherChannelDefault
            } else field
        }
    /**
     * Receives the tapped platform when shareType is not WX; if it is null, those taps share
     * nothing.
     */
    private var shareWebImgListener: ShareDialog.OnShareResultListener? = null

    /**
     * Both adapters live as long as the fragment and receive their lists in initView.
     */
    private val otherAdapter = ShareCommonAdapter()

    private val channelAdapter = ShareCommonAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Requests only the permissions not yet granted. For example, with storage granted and
     * location and phone state missing, the array holds those two. Both callbacks handed to
     * PermissionDescUtils run onGranted. When shouldShowRequestPermission reports a rationale
     * flag, no request is made and onGranted runs at once.
     */
    private fun requestSharePermission(onGranted: () -> Unit) {
        if (!shouldShowRequestPermission()) { //首次请求授权
            val permissions = ArrayList<String>()
            if (!rxPermissions!!.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (!rxPermissions!!.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            if (!rxPermissions!!.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            // A single rationale string covers the whole set and is shown through the activity's
            // fragment manager.
            val rationalDesc = requireActivity().getString(R.string.read_write_phone_location_permission_desc)
            PermissionDescUtils.requestPermissionWithDesc(
                rxPermissions!!,
                permissions.toTypedArray(),
                rationalDesc,
                requireActivity().supportFragmentManager,
                { onGranted() },
                { onGranted() }
            )
        } else {
            onGranted.invoke()
        }
    }

    /**
     * Runs inside onCreateDialog before the dialog is created, and creates rxPermissions, which
     * shareTo needs on any tap. The adapters are filled through the channel getters, so unset
     * lists show the defaults.
     */
    private fun initView(view: View) {
        rxPermissions = RxPermissions(requireActivity())
        tvTitle = view.findViewById(R.id.tv_share_title)
        tvSubTitle = view.findViewById(R.id.share_sub_title)
        title?.let { tvTitle.text = it }
        subTitle?.let { tvSubTitle.text = it }
        val channelListView = view.findViewById<RecyclerView>(R.id.channelListView)
        val otherListView = view.findViewById<RecyclerView>(R.id.otherListView)
        // Both rows scroll horizontally, and items are spaced by 20dp converted to pixels, with 0
        // for the second spacing value.
        channelListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        otherListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        channelListView.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(20f), 0))
        otherListView.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(20f), 0))
        channelListView.adapter = channelAdapter
        otherListView.adapter = otherAdapter
        channelAdapter.setNewData(shareChannel)
        otherAdapter.setNewData(otherChannel)
        // The cast holds because both adapters only receive ShareChannel lists. A type with no
        // branch here, such as COPY placed in this row, is ignored.
        channelAdapter.setOnItemClickListener { adapter, _, position ->
            val shareChannel = adapter.data[position] as ShareChannel
            when {
                shareChannel.isWx -> {
                    // Each platform's app is checked before sharing; if it is missing, a toast
                    // shows, the dialog closes and the tap ends. Moments needs the WeChat app and
                    // Qzone the QQ app, so those branches test WEIXIN and QQ.
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.show("您还没有安装微信")
                        dismiss()
                        return@setOnItemClickListener
                    }
                    // The key passed to shareTo is what getPlatform maps back to SHARE_MEDIA, e.g.
                    // "weixin" becomes WEIXIN and "qq_zone" becomes QZONE.
                    shareTo("weixin")
                }
                shareChannel.isWxCircle -> {
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.show("您还没有安装微信")
                        dismiss()
                        return@setOnItemClickListener
                    }
                    shareTo("weixin_circle")
                }
                shareChannel.isQQ -> {
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                        ToastUtils.show("您还没有安装QQ")
                        dismiss()
                        return@setOnItemClickListener
                    }
                    shareTo("QQ")
                }
                shareChannel.isQQCircle -> {
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                        ToastUtils.show("您还没有安装QQ")
                        dismiss()
                        return@setOnItemClickListener
                    }
                    shareTo("qq_zone")
                }
                shareChannel.isSina -> {
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                        ToastUtils.show("您还没有安装微博")
                        dismiss()
                        return@setOnItemClickListener
                    }
                    shareTo("sina")
                }
            }
        }
        otherAdapter.setOnItemClickListener { adapter, _, position ->
            val shareChannel = adapter.data[position] as ShareChannel
            when {
                // Browse and copy go through shareTo like a platform, so when shareType is not WX
                // the listener gets a null platform for them.
                shareChannel.isBrowser -> shareTo("browse")
                shareChannel.isCopy -> shareTo("copy")
                // Refresh closes the dialog after its callback, while the delete branch below
                // leaves it open.
                shareChannel.isRefresh -> {
                    onRefresh?.invoke()
                    dismiss()
                }
                shareChannel.isDelete -> onDelete?.invoke()
            }
        }

        // Cancel only dismisses; no callback runs.
        view.findViewById<View>(R.id.share_dialog_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Below Android 6.0 runtime permissions do not apply, so it reports true. Otherwise it returns
     * false at the first of storage, location and phone state that is not granted, and true only
     * when all three are.
     */
    private fun checkSharePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0 以下的手机
            return true
        }

        var hasPermission = rxPermissions!!.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!hasPermission) {
            return false
        }

        hasPermission = rxPermissions!!.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

        if (!hasPermission) {
            return false
        }

        hasPermission = rxPermissions!!.isGranted(Manifest.permission.READ_PHONE_STATE)
        return hasPermission
    }


    /**
     * Dismisses first, then shares at once when all three permissions are held, or through
     * requestSharePermission otherwise; the share step is the same in both branches. Example: with
     * shareType QQ, a tap on QQ zone gives shareWebImgListener SHARE_MEDIA.QZONE and
     * shareWithLogo.
     */
    private fun shareTo(platform: String) {
        dismiss()
        if (!checkSharePermission()) {//需要申请权限
            requestSharePermission {
                if (shareType == WX) {
                    ShareHelper(activity).shareLink(shareContentModel, platform, webViewUrl)
                } else {
                    shareWebImgListener?.onShareResult(getPlatform(platform), shareWithLogo)
                }
            }
        } else {//不需要申请权限
            if (shareType == WX) {
                ShareHelper(activity).shareLink(shareContentModel, platform, webViewUrl)
            } else {
                shareWebImgListener?.onShareResult(getPlatform(platform), shareWithLogo)
            }
        }
    }

    /**
     * 判断是否需要申请授权
     */
    private fun shouldShowRequestPermission(): Boolean {

        //存储权限
        var shouldShow =
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Checks storage, then location, then phone state, and stops at the first that reports a
        // rationale flag, so the result is true if any of the three does.
        if (shouldShow) return true

        //定位权限
        shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        if (shouldShow) {
            return true
        }

        shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE)
        return shouldShow
    }

    /**
     * Only these five names map to a platform. Any other name, such as "copy" or "browse",
     * gives null.
     */
    private fun getPlatform(platform: String): SHARE_MEDIA? {
        when (platform) {
            "weixin" -> {
                return SHARE_MEDIA.WEIXIN
            }
            "weixin_circle" -> {
                return SHARE_MEDIA.WEIXIN_CIRCLE
            }
            "QQ" -> {
                return SHARE_MEDIA.QQ
            }
            "qq_zone" -> {
                return SHARE_MEDIA.QZONE
            }
            "sina" -> {
                return SHARE_MEDIA.SINA
            }
        }
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // initView runs before builder.create, and the created dialog is kept in internalDialog so
        // avoidLeak can reach it later.
        val builder = AlertDialog.Builder(requireActivity(), R.style.dialog_translucent)
        val layoutInflater = LayoutInflater.from(activity)
        val view = layoutInflater.inflate(R.layout.dialog_common_share, null)
        // Cancelable lets the back key close the dialog as well as the cancel button.
        builder.setView(view).setCancelable(true)
        initView(view)
        internalDialog = builder.create()
        return internalDialog
    }


    /**
     * One tappable entry holding a label, a drawable resource and a ShareType value; each is-flag
     * is true for exactly one type, and the click handlers in initView branch on them.
     */
    class ShareChannel(
        var title: String,
        var icon: Int,
        @ShareType
        var type: Int
    ) {
        val isBrowser: Boolean
            get() = type == BROWSER
        val isCopy: Boolean
            get() = type == COPY
        val isRefresh: Boolean
            get() = type == REFRESH
        val isQQ: Boolean
            get() = type == QQ
        val isQQCircle: Boolean
            get() = type == QQ_CIRCLE
        val isDelete: Boolean
            get() = type == DELETE
        val isSina: Boolean
            get() = type == SINA
        val isWx: Boolean
            get() = type == WX
        val isWxCircle: Boolean
            get() = type == WC_CIRCLE
    }

    /**
     * 避免dialog内部的handler内存泄露。
     */
    fun avoidLeak() {
        // Reads the private mListenersHandler field of Dialog by reflection and calls
        // removeCallbacksAndMessages on it, dropping its pending callbacks and messages. Any
        // failure is only logged, such as the field not existing on the running platform or
        // internalDialog never being set.
        try {
            val mListenersHandlerField = Dialog::class.java.getDeclaredField("mListenersHandler")
            mListenersHandlerField.isAccessible = true
            val mHandler = mListenersHandlerField.get(internalDialog) as Handler
            LogUtils.logDebug("BaseDialogFragment", mHandler.toString())
            val mListeningHandlerMethod =
                Handler::class.java.getDeclaredMethod(
                    "removeCallbacksAndMessages",
                    Any::class.java
                )
            mListeningHandlerMethod.isAccessible = true
            // arrayOfNulls(1) passes a single null token, and a null token matches every entry in
            // the handler's queue.
            mListeningHandlerMethod.invoke(mHandler, *arrayOfNulls<Any>(1))
        } catch (ex: Exception) {
            LogUtils.logDebug("BaseDialogFragment", ex.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the handler each time the fragment is destroyed; every failure stays inside
        // avoidLeak.
        avoidLeak()
    }

    override fun onStart() {
        super.onStart()
        // Without a window nothing is resized. Full width, content height and bottom gravity place
        // the sheet along the bottom edge of the screen.
        val window = dialog?.window ?: return
        window.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Removes this fragment in its own committed transaction before super.show adds it again. Any
     * exception, such as a commit after state is saved, is printed, so a failed show leaves no
     * dialog and does not crash.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            // The removal is added to the given transaction, which super.show then commits. Any
            // exception gives -1 instead of a commit id.
            transaction.remove(this)
            super.show(transaction, tag)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Collects settings through chained setters and hands them to a new dialog in build; every
     * field is optional, and shareType defaults to WX and shareWithLogo to 0.
     */
    class Builder {
        private var title: String? = null
        private var subTitle: String? = null
        private var webViewUrl: String? = null
        private var onDelete: (() -> Unit)? = null
        private var onRefresh: (() -> Unit)? = null

        @ShareType
        private var shareType = WX

        private var shareWithLogo = 0
        private var shareContentModel: ShareContentModel? = null
        private var shareChannel: List<ShareChannel>? = null

        private var otherChannel: List<ShareChannel>? = null
        private var shareWebImgListener: ShareDialog.OnShareResultListener? = null

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setSubTitle(subTitle: String) = apply {
            this.subTitle = subTitle
        }

        fun setWebViewUrl(webViewUrl: String) = apply {
            this.webViewUrl = webViewUrl
        }

        /**
         * Takes a plain Int, and any value other than WX behaves the same in shareTo, including
         * values outside the ShareType constants.
         */
        fun setShareType(shareType: Int) = apply {
            this.shareType = shareType
        }

        fun setShareWithLogo(shareWithLogo: Int) = apply {
            this.shareWithLogo = shareWithLogo
        }

        fun setShareContentModel(shareContentModel: ShareContentModel) = apply {
            this.shareContentModel = shareContentModel
        }

        /**
         * Passing null or an empty list leaves the dialog showing its default platform row;
         * setOtherChannel works the same way for the second row.
         */
        fun setShareChannel(shareChannel: List<ShareChannel>?) = apply {
            this.shareChannel = shareChannel
        }

        fun setOtherChannel(otherChannel: List<ShareChannel>?) = apply {
            this.otherChannel = otherChannel
        }

        fun setShareWebImgListener(shareWebImgListener: ShareDialog.OnShareResultListener?) = apply {
            this.shareWebImgListener = shareWebImgListener
        }


        /**
         * The null default lets a caller clear a callback by calling without an argument.
         */
        fun setOnDelete(onDelete: (() -> Unit)? = null): Builder {
            this.onDelete = onDelete
            return this
        }

        fun setOnRefresh(onRefresh: (() -> Unit)? = null): Builder {
            this.onRefresh = onRefresh
            return this
        }

        fun build(): CommonShareDialog {
            // The builder is the way to create the dialog. It copies the settings into fields, not
            // arguments.
            val fragment = CommonShareDialog()
            fragment.title = title
            fragment.subTitle = subTitle
            fragment.webViewUrl = webViewUrl
            fragment.shareType = shareType
            fragment.shareWithLogo = shareWithLogo
            fragment.shareContentModel = shareContentModel
            fragment.onDelete = onDelete
            fragment.onRefresh = onRefresh
            // Lists are stored as given; the dialog's getters pick the defaults when each row is
            // filled.
            fragment.shareChannel = shareChannel
            fragment.otherChannel = otherChannel
            fragment.shareWebImgListener = shareWebImgListener
            return fragment
        }
    }
}
