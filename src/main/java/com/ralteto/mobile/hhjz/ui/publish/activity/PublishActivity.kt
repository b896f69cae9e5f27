/*
 * Base screen for publishing a post. Concrete subclasses supply close() and the publishing flow.
 * It declares the Intent keys, action types and request codes that subclasses and callers share,
 * and holds the state for a new, edited or draft post. It also provides a lazily built
 * picture/video chooser, a loading dialog that cannot be cancelled, a network check that shows a
 * toast when offline, and prompt dialogs that pass the user's choice to save or clear lambdas
 * supplied by the caller. Every prompt is shown under the same TIP_DIALOG_TAG.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils

/**
 * 发布相关
 *
 */

abstract class PublishActivity : TakePhotoActivity<PublishContract.IPresenter>(),
    PublishContract.IView {

    /**
     * The action types 0x00, 0x01 and 0x02 tell the new, edit and draft flows apart. The request
     * codes 100, 200, 101 and 10002 are all distinct, so each returned result can be matched to
     * its request.
     */
    companion object {
        //导航到朋友圈 key
        const val NAVIGATION_TO_FRIEND_CIRCLE = "navigation_to_friend_circle"

        // Intent参数：操作类型
        const val INTENT_ACTION_TYPE = "intent_action_type"

        // Intent参数：草稿id
        const val INTENT_DRAFT_ID = "intent_draft_id"

        // Intent参数：帖子id
        const val INTENT_POST_ID = "intent_post_id"

        // Intent参数：帖子内容
        const val INTENT_CONTENT = "intent_content"

        // Intent参数：tag
        const val INTENT_TAG = "intent_tag"

        // 操作类型：新建
        const val ACTION_TYPE_NEW = 0x00

        // 操作类型：编辑
        const val ACTION_TYPE_EDIT = 0x01

        // 操作类型：草稿
        const val ACTION_TYPE_DRAFT = 0x02

        // 加载弹框 tag
        const val LOADING_TAG = "publish_loading_tag"

        // 提示弹框 tag
        const val TIP_DIALOG_TAG = "tip_dialog_tag"

        // 封面选择
        const val REQUEST_CODE_COVER = 100

        // 预览视频
        const val REQUEST_CODE_PREVIEW_VIDEO = 200

        //添加话题
        const val REQUEST_CODE_ADD_TAG = 101

        //编辑话题
        const val REQUEST_CODE_EDIT_TAG = 10002

        //删除
        const val ACTION_DELETE = 1

        //编辑
        const val ACTION_EDIT = 2
    }

    /**
     * Hides the soft keyboard only if it is showing, then always calls close(), so each subclass
     * decides whether leaving the screen shows a prompt.
     */
    override fun onBackPressedSupport() {
        if (KeyboardUtils.isSoftInputShown(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        close()
    }

    /**
     * Holds ACTION_TYPE_NEW until a subclass sets it to another value.
     */
    internal var actionType: Int = ACTION_TYPE_NEW

    /** 是否从 主页面 进入 */
    protected var isFromHome: Boolean = false

    /**
     * Stays null until a subclass assigns it.
     */
    protected var draftEntity: PublishDraftEntity? = null

    protected var contentEntity: ContentEntity? = null

    internal var editTagPosition: Int = 0

    internal var draftId: String = ""

    internal var postId: String = ""

    protected var tag: String = ""

    /**
     * Lazy, so it is created on first access. Choosing option 1 passes 24 and option 2 passes 25
     * to requestPermissionAndOpen. Both option labels use the same colour.
     */
    protected val chooseDialog by lazy {
        // 选项 1：图片，选项 2：视频
        TwoOptionSelectorDialog(
            "图片" to "视频"
        ) { which ->
            when (which) {
                1 -> {
                    requestPermissionAndOpen(24)
                }
                2 -> {
                    requestPermissionAndOpen(25)
                }
            }

        }.apply {
            setOptionTextColors("#262a33", "#262a33")
        }
    }


    /**
     * Lazy and set non-cancelable, so it is created once and reused for every load.
     */
    internal val loadingDialog by lazy {
        LoadingDialog().apply {
            setCancelable(false)
        }
    }

    abstract fun close()

    /**
     * Returns true when connected. Otherwise it shows the "no network" toast itself and returns
     * false, so callers only need to return early.
     */
    protected fun isConnected(): Boolean {
        if (NetworkUtils.isConnected()) {
            return true
        }
        ToastUtils.show("当前无网络")
        return false
    }

    /**
     * Confirming runs clear. The dismiss listener runs save.
     */
    protected fun showSaveDraftTipDialog(save: () -> Unit, clear: () -> Unit) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要退出编辑吗？（退出后当前修改的内容将为你自动保存到草稿箱，卸载会清空草稿箱内容记得及时发布哦）")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                clear()
            }
            setDismissListener {
                save()
            }
            show(supportFragmentManager, TIP_DIALOG_TAG)
        }
    }

    /**
     * The mapping is the reverse of showSaveDraftTipDialog: the positive "保留" button runs save,
     * and the dismiss listener runs clear.
     */
    protected fun showSaveTipDialog(save: () -> Unit, clear: () -> Unit) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("你有未发布的内容，退出将清空内容哦，确定要退出吗？")
            setPositiveText("保留", true)
            setNegativeText("不保留", true)
            setConfirmListener {
                save()
            }
            setDismissListener {
                clear()
            }
            show(supportFragmentManager, TIP_DIALOG_TAG)
        }
    }

    /**
     * Passes false with the negative text, unlike the other prompts, which all pass true.
     */
    protected fun showSingleButtonTipDialog(title: String, msg: String, positive: String) {
        TipDialog().apply {
            setTitle(title)
            setMessage(msg)
            setPositiveText(positive, true)
            setNegativeText("", false)
        }.show(supportFragmentManager, TIP_DIALOG_TAG)
    }

    /**
     * Runs block only on confirm. No dismiss listener is set, so cancelling does nothing.
     */
    internal fun showTagTipDialog(block: () -> Unit) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要删除标签吗")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                block()
            }
        }.show(supportFragmentManager, TIP_DIALOG_TAG)
    }

    /**
     * Reading the lazy loadingDialog and chooseDialog here creates them if they were never used
     * before destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.clearDialogCallbacks()
        chooseDialog.getHeight()


    }
}
