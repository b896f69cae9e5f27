/*
 * An abstract base activity for screens that create, edit or draft-edit a post, built on a
 * photo-picking activity and a presenter contract. The companion holds string keys for passing
 * launch data, plus action-type, request and action codes. Fields such as actionType, the ids and
 * the content and draft entities keep the screen's state for subclasses. Two dialogs are created
 * lazily and released in onDestroy. A back press hides the keyboard and hands control to the
 * abstract close(), which decides among the confirmation dialogs defined here.
 */
package com.ralteto.mobile.hhjz.ui.cosplay

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.TakePhotoWithIndexActivity
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils

abstract class YcOcPublishActivity : TakePhotoWithIndexActivity<YcOcPublishContract.IPresenter>(),
    YcOcPublishContract.IView {

    companion object {
        const val NAVIGATION_TO_FRIEND_CIRCLE = "navigation_to_friend_circle"

        const val INTENT_ACTION_TYPE = "intent_action_type"
        const val INTENT_DRAFT_ID = "intent_draft_id"
        const val INTENT_POST_ID = "intent_post_id"

        const val YCOC_AVATAR = "intent_cos_avatar"

        const val INTENT_CONTENT = "intent_content"

        const val INTENT_TAG = "intent_tag"

        const val YCOC_ID = "intent_ycoc_id"
        const val YCOC_ID_TYPE = "intent_id_type"

        /**新增*/
        const val ACTION_TYPE_NEW = 0

        /**编辑*/
        const val ACTION_TYPE_EDIT = 1

        /**草稿箱编辑 */
        const val ACTION_TYPE_DRAFT = 2

        const val LOADING_TAG = "publish_loading_tag"
        const val TIP_DIALOG_TAG = "tip_dialog_tag"

        const val REQUEST_CODE_COVER = 100
        const val REQUEST_CODE_ADD_TAG = 200
        const val REQUEST_CODE_EDIT_TAG = 101

        const val REQUEST_CODE_PREVIEW_VIDEO = 10002

        const val ACTION_DELETE = 1
        const val ACTION_EDIT = 2
    }

    /**
     * Defaults to the new-post mode, so a subclass that never changes it acts as if creating a
     * post.
     */
    var actionType = ACTION_TYPE_NEW

    protected var isFromHome = false

    protected var draftEntity: PublishDraftEntity? = null

    var contentEntity: ContentEntity? = null

    //正在编辑的标签位置
    var editTagPosition = 0

    protected var cosAvatar = ""
    var draftId = ""
    var postId = ""
    protected var tag = ""
    var yocId = ""
    var idType = ""


    /**
     * 选择图片 视频的dialog
     */
    protected val chooseDialog by lazy {
        // Index 1 (the first option) and index 2 pass different request values to
        // pickImageWithRequest; any other index does nothing.
        TwoOptionSelectorDialog(Pair("图片", "视频")) {
            when (it) {
                1 -> pickImageWithRequest(24)
                2 -> pickImageWithRequest(25)
            }
        }.apply {
            setOptionTextColors("#262a33", "#262a33")
        }
    }

    val loadingDialog by lazy {
        LoadingDialog().apply {
            // Not cancelable, so a back press or an outside tap cannot dismiss it while it is
            // shown.
            isCancelable = false
        }
    }


    /**
     * Returns the presenter held by the base activity.
     */
    fun readPresenter(): YcOcPublishContract.IPresenter = presenter

    /**
     * The toast is shown only when the check fails, so a caller can guard an action with one if
     * and needs no message of its own.
     */
    protected fun isConnected(): Boolean {
        if (NetworkUtils.isConnected()) {
            return true
        }
        ToastUtils.showShort("当前无网络")
        return false
    }

    /**
     * The keyboard is hidden first, and the default back behaviour is never called, so leaving the
     * screen depends wholly on the subclass's close().
     */
    override fun onBackPressedSupport() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are lazy, so these calls create them here if they were never used.
        loadingDialog.clearDialogCallbacks()
        chooseDialog.release()
    }


    //弹出保存草稿还是清空内容的弹窗
    protected fun showSaveDraftTipDialog(save: () -> Unit, clear: () -> Unit) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要退出编辑吗？（退出后当前修改的内容将为你自动保存到草稿箱，卸载会清空草稿箱内容记得及时发布哦）")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            // Confirming clears the content, while save is attached to dismissal rather than to
            // the negative button.
            setConfirmListener {
                clear()
            }
            setDismissListener {
                save()
            }
        }.show(supportFragmentManager, TIP_DIALOG_TAG)
    }

    /**
     * Same wiring as the draft prompt, with a message warning that leaving clears the content.
     */
    protected fun showSaveTipDialog(save: () -> Unit, clear: () -> Unit) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("你有未发布的内容，退出将清空内容哦，确定要退出吗？")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                clear()
            }
            setDismissListener {
                save()
            }
        }.show(supportFragmentManager, TIP_DIALOG_TAG)
    }

    protected fun showSingleButtonTipDialog(title: String, msg: String, positive: String) {
        TipDialog().apply {
            setTitle(title)
            setMessage(msg)
            setPositiveText(positive, true)
            // Uses an empty negative label, and no confirm or dismiss listener is set.
            setNegativeText("", false)
        }.show(supportFragmentManager, TIP_DIALOG_TAG)
    }

    fun showTagTipDialog(block: () -> Unit) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要删除标签吗")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            // The block runs only from the confirm listener, and dismissing the dialog any other
            // way does nothing.
            setConfirmListener {
                block()
            }
        }.show(supportFragmentManager, TIP_DIALOG_TAG)
    }

    /**
     * Called on every back press, so each subclass chooses between the save and clear dialogs or
     * closing directly.
     */
    abstract fun close()
}
