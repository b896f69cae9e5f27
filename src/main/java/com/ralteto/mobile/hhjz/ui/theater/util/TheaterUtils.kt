/*
 * Gathers theater helpers around one shared value, the last tap time kept for isFastClick. Follow
 * changes go through SquareHelper, behind a TipDialog only when unfollowing, and report back
 * through the listener. Sharing first checks the local chapter store for approved chapters, then
 * opens a ShareTheaterDialog whose complaint action starts the complaint screen.
 */
package com.ralteto.mobile.hhjz.ui.theater.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.ComplainTheater
import com.ralteto.mobile.hhjz.ui.theater.dialog.ShareTheaterDialog
import com.ralteto.mobile.hhjz.utils.NetworkUtils

object TheaterUtils {

    /**
     * 复制到粘贴板
     */
    fun copyTheaterNum(theaterNumber: String){
        // An empty number returns before touching the clipboard, so no success toast appears.
        if (theaterNumber.isEmpty()){
            return
        }
        // If the service is missing or not a ClipboardManager, the as? cast gives null and the
        // copy is dropped without a toast.
        val cmb = QnApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (cmb == null) {
            return
        }
        val mClipData = ClipData.newPlainText("", theaterNumber)
        cmb.setPrimaryClip(mClipData)
        ToastUtils.showSuccess("复制成功")
    }

    /**
     * 关注确认
     */
    fun followOrUnFollowGuard(
        activity: AppCompatActivity,
        snuid: String,
        currentFollow: Boolean,
        squareHelper: SquareHelper,
        listener: (currentFollow: Boolean) -> Unit
    ) {
        // currentFollow means the user already follows snuid, so only unfollowing asks for
        // confirmation; following calls SquareHelper at once.
        if (currentFollow) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确认取消关注吗？")
            tipDialog.setPositiveText("确认", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.setConfirmListener {
                followAfterConfirm(
                    squareHelper,
                    snuid,
                    currentFollow,
                    listener,
                    it
                )
            }
            tipDialog.show(activity.supportFragmentManager, "tipDialog")
        } else {
            squareHelper.onFollowOrUnFollowUser(snuid, currentFollow) {
                listener?.run {
                    invoke(it)
                }
            }
        }
    }

    /**
     *  关注确认
     */
    private fun followAfterConfirm(
        squareHelper: SquareHelper,
        snuid: String,
        currentFollow: Boolean,
        listener: (currentFollow: Boolean) -> Unit,
        s: String
    ) {
        // Passes the state from before the change; SquareHelper's callback value is handed to the
        // caller's listener unchanged.
        squareHelper.onFollowOrUnFollowUser(snuid, currentFollow) {
            listener?.run {
                invoke(it)
            }
        }
    }

    /** Whether the stored theater takes rewards (power gifts). */
    fun isRechargeOpened(theaterId: String): Boolean {
        // The == true comparison turns a missing theater for the current user, or a null flag,
        // into false.
        return HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())?.isOpenReward == true
    }

    /**
     * One timestamp held by this singleton and shared by every caller of isFastClick.
     */
    private var lastClickTime = 0L

    /** True for a tap within half a second of the previous one, which callers then drop. */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // Example: taps at 1000 and 1400 ms differ by 400, under 500, so true; the first call
        // compares against 0 and is false.
        val fast = now - lastClickTime < 500
        // The time is stored even for a fast tap, so taps that keep coming less than 500 ms apart
        // all count as fast.
        lastClickTime = now
        return fast
    }

    fun isExitAllowShareChapter(theaterId: String): Boolean {
        // True when any chapter in this theater's group is allowed to share; an empty group gives
        // false.
        return HelperRegistry.getTheaterChapterStore().listByGroup(theaterId).any { it.getAllow_share() }
    }
    /**
     * 检查网络是否连接
     */
    fun checkNetworkError(): Boolean {
        // Returns true when there is no connection, after a warning toast, so callers stop on
        // true.
        return if (!NetworkUtils.isConnected()) {
            ToastUtils.showWarning("网络连接错误")
            true
        } else {
            false
        }
    }

    fun startChapterRecord(
        theaterEntity: TheaterEntity,
        activity: AppCompatActivity,
        chapterId: Int,
        chapterName: String
    ) {

        // chapterId 0 stands for sharing the theater as a whole, which needs at least one
        // shareable chapter; otherwise that chapter must exist locally and allow sharing.
        if (chapterId == 0) {
            //只能分享已经发布了的小剧场
            if (!isExitAllowShareChapter(theaterEntity.theater_id)) {
                ToastUtils.showWarning("当前小剧场群还没有上线的内容，先去发布创作吧~")
                return
            }
        } else {
            val chapterEntity = HelperRegistry.getTheaterChapterStore().findByChapterId(chapterId)
            //分享章节必须通过审核
            if (chapterEntity == null || !chapterEntity.allow_share) {
                ToastUtils.showWarning("当前章节未通过审核无法分享，点击目录换个章节分享吧~")
                return
            }
        }

        // Creators get no complaint option on their own theater.
        val builder =
            ShareTheaterDialog.ShareTheaterBuild().withChapterId(chapterId).withChapterName(
                chapterName
            ).withData(theaterEntity).setShowComplain(!theaterEntity.isTheaterCreator())
                .setNeedDDCircle(true)
        val shareTheaterDialog: BaseShareDialog<TheaterEntity> = builder.build()
        shareTheaterDialog.setOnSquareShareDialogClickListener(object : BaseShareDialog.OnSquareShareDialogClickListener {
            override fun onComplain() {
                super.onComplain()
                // The complaint carries the chapter id as text, which is "0" when the whole
                // theater was shared.
                val theater = ComplainTheater(theaterEntity.theater_id, chapterId.toString())
                ComplainCommentOrPostActivity.start(activity, theater)
            }
        })
        shareTheaterDialog.show(activity.supportFragmentManager, shareTheaterDialog.javaClass.simpleName)

    }

}
