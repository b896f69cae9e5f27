/*
 * Runs a post's comment requests and wires up the comment dialogs that start them. Each request
 * goes through RetrofitManager's authApi and RxSchedulers.applySchedulers, then reports to the
 * caller's SquareCommentHelperListener. Every request subscription is added to one
 * CompositeDisposable that destroy() disposes. Sending goes from a reply dialog's onSend to
 * createCommentWithImage or createCommentWithIdentity. These upload a picture first when one is
 * given, then post a field map through createComment. The temp fields keep what was typed in the
 * cosplay reply dialog across cancel and reopen, and a successful send clears the text and image
 * parts.
 */
package com.ralteto.mobile.hhjz.post.navigation

import android.content.Context
import android.text.TextUtils
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquarePicDetailActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseCommentOptionDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareOtherCommentDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareSelfCommentDialog
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentHelperListener
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.ComplainComment
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 方圆评论帮助类
 *
 */
class SquareCommentHelper {
    /**
     * Shared by every request below. Once destroy() has disposed it, RxJava disposes anything
     * added later right away, so a request started after destroy never reaches its callbacks.
     */
    private val disposables = CompositeDisposable()
    /**
     * Draft state written by the cancel listener in showYcOcReplyDialog and read by setTempBack.
     * Going by those assignments, tempCosId holds the dialog's image source, tempImgStr its cos id
     * and tempWear its id type.
     */
    private var tempCosId = ""
    private var tempCommonStr = ""
    private var tempCosType = ""
    private var tempHead = ""
    private var tempIcon =""
    private var tempImgStr = ""
    private var tempWear = ""

    /**
     * Loads one page of at most 30 child replies for a comment. isLoadMore is passed back
     * untouched so the listener can tell whether to append or replace.
     */
    fun getSquareChildCommentList(
        isLoadMore: Boolean,
        commentMuid: String?,
        skip: Int,
        lastMuid: String?,
        order: String?,
        listener: SquareCommentHelperListener
    ) {
        RetrofitManager.getInstance().authApi.getPostChildComments(commentMuid, 30, skip, lastMuid, order)
            .doOnNext {
                // A null comments list makes this walk a fresh empty list, so nothing is removed
                // and data.comments stays null. Removing through the iterator avoids a
                // ConcurrentModificationException while deleted replies are dropped in place.
                val iterator = (it.data.comments ?: arrayListOf()).iterator()
                while (iterator.hasNext()) {
                    val isDel = iterator.next().isDelete
                    if (isDel){
                        iterator.remove()
                    }
                }
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterCommentWrapper?>() {
                override fun onSuccess(wrapper: TheaterCommentWrapper?) {
                    // The wrapper may be null and is handed on as received.
                    listener.onChildCommentListLoaded(isLoadMore, wrapper)
                }

                override fun onFailure(msg: String?) {
                    listener.onChildCommentListFailed()
                    // showToastMsg shows nothing for a null message, so a failure without text
                    // only triggers the listener call.
                    showToastMsg(msg)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Same request and filtering as getSquareChildCommentList, but the caller picks the page size.
     * position and commentId are echoed back on success and on failure so the listener knows which
     * list row to update.
     */
    fun getSquareChildCommentListInItem(
        commentId: String?,
        size: Int,
        skip: Int,
        childLastId: String?,
        order: String?,
        position: Int,
        listener: SquareCommentHelperListener
    ){
        RetrofitManager.getInstance().authApi.getPostChildComments(commentId, size, skip, childLastId, order)
            .doOnNext{
                val iterator = (it.data.comments ?: arrayListOf()).iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().isDelete){
                        iterator.remove()
                    }
                }
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterCommentWrapper>() {
                override fun onSuccess(t: TheaterCommentWrapper?) {
                    listener.onItemChildCommentsLoaded(position,commentId,t)
                }

                override fun onFailure(s: String?) {
                    listener.onItemChildCommentsFailed(position, commentId)
                    showToastMsg(s)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })

    }

    /**
     * Loads a page of top-level comments for a post, of at most limitSize items, starting from
     * skip or lastMuid in the given order.
     */
    fun getSquareCommentList(
        isLoadMore: Boolean,
        limitSize: Int,
        postId: String,
        skip: Int,
        lastMuid: String?,
        order: String?,
        listener: SquareCommentHelperListener
    ) {
        RetrofitManager.getInstance().authApi.getPostComments(postId, limitSize, skip, lastMuid, order)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterCommentWrapper>() {
                override fun onSuccess(t: TheaterCommentWrapper?) {
                    // A non-empty list goes through notifyCommentsWithAds to strip deleted
                    // comments. A null wrapper or an empty list is delivered at once with an empty
                    // ad list. For example, a null response gives onCommentListLoaded(isLoadMore,
                    // TheaterCommentWithAd(null, [])).
                    if (t?.comments.isNullOrEmpty().not()) {
                        notifyCommentsWithAds(t!!, isLoadMore, listener)
                    } else {
                        listener.onCommentListLoaded(isLoadMore,TheaterCommentWithAd(t, arrayListOf()))
                    }
                }

                override fun onFailure(s: String?) {
                    listener.onCommentListFailed()
                    showToastMsg(s)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Sends a like or unlike. The action string is passed through unchanged. The response body is
     * ignored, and on success the listener only gets position and commentMuid to update that row.
     */
    fun onCancelOrClickZan(
        postId: String,
        commentMuid: String?,
        action: String,
        position: Int,
        listener: SquareCommentHelperListener
    ) {
        RetrofitManager.getInstance().authApi.zanPostWithResult(postId, commentMuid, action)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onFailure(s: String?) {
                    listener.onZanFailed()
                    if (s != null) {
                        ToastUtils.showShort(s)
                    }
                }

                override fun onSuccess(isSuccess: DataResult?) {
                    listener.onZanSuccess(position, commentMuid)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * 举报评论
     */
    fun complainComment(
        muid: String?,
        text: String?,
        qq: String?,
        listener: SquareCommentHelperListener
    ) {
        // Reports a comment with the given text and contact. On failure only a toast appears and
        // the listener is not called, so callers learn of nothing but success.
        RetrofitManager.getInstance().authApi.complainTheaterComment(muid, text, qq)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onFailure(s: String?) {
                    showToastMsg(s)
                }

                override fun onSuccess(isSuccess: DataResult?) {
                    listener.onComplainSuccess()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Cancels every tracked request subscription. The uploader callbacks are not tracked here, so
     * an upload that finishes later still calls createComment, whose new subscription is then
     * disposed as soon as it is added.
     */
    fun destroy() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * 评论带图片操作
     *
     * @param postId
     * @param text
     * @param htmlText
     * @param imgSrc
     * @param replyCommentMuid
     * @param listener
     */
    private fun createCommentWithImage(
        postId: String,
        text: String,
        htmlText: String,
        imgSrc: String,
        replyCommentMuid: String,
        listener: SquareCommentHelperListener
    ) {
        // With an image path, the file is uploaded first under THEATER_COMMENT_DIR plus a
        // generated file name. The returned URL then replaces the local path in img_src. With an
        // empty path the comment is sent straight away, and img_src carries the empty value.
        if (!TextUtils.isEmpty(imgSrc)) {
            QiniuUploader.getInstance().uploadFile(
                imgSrc,
                Constants.THEATER_COMMENT_DIR + FileNameUtil.generateImageFileName(imgSrc),
                object : QiniuUploader.ResultCallback {
                    override fun succeed(imgHttpUrl: String) {
                        val map = HashMap<String, String>(5)
                        map["post_id"] = postId
                        map["text"] = text
                        map["html_text"] = htmlText
                        map["img_src"] = imgHttpUrl
                        map["reply_comment_muid"] = replyCommentMuid
                        createComment(map, listener)
                    }

                    // On upload failure no comment request is made and the listener is told
                    // the send failed.
                    override fun fail(msg: String) {
                        showToastMsg(msg)
                        listener.onCreateCommentFailed()
                    }
                })
        } else {
            val map = HashMap<String, String>(5)
            map["post_id"] = postId
            map["text"] = text
            map["html_text"] = htmlText
            map["img_src"] = imgSrc
            map["reply_comment_muid"] = replyCommentMuid
            createComment(map, listener)
        }
    }

    /**
     * 恢复暂存的评论内容
     */
    fun setTempBack(replyDialog: CosCommentReplyDialog) {

        // Each saved part is restored only when non-blank, so an empty draft leaves the dialog's
        // own defaults. The cosplay identity is set only when the cos id, id type and avatar were
        // all saved, and head and icon are passed even if blank.
        if (tempCommonStr.isNotBlank()) {
            replyDialog.setContent(tempCommonStr)
        }
        if (tempCosId.isNotBlank()) {
            replyDialog.setImgSrc(tempCosId)
        }
        if (tempImgStr.isNotBlank() && tempWear.isNotBlank() && tempCosType.isNotBlank()){
            replyDialog.setCosplay(tempCosType,tempHead,tempIcon,tempImgStr,tempWear)
        }

    }

    /**
     * 重置评论框状态
     */
    fun resetCommentEdit() {
        // Called after a successful send. It clears only the text and image drafts, so the saved
        // cosplay identity fields remain and are applied again the next time showYcOcReplyDialog
        // opens.
        tempCosId = ""
        tempCommonStr = ""
    }

    /**
     * 评论带图片及身份操作
     */
    private fun createCommentWithIdentity(
        postId: String,
        text: String,
        htmlText: String,
        imgSrc: String,
        replyCommentMuid: String,
        listener: SquareCommentHelperListener,
        identityId: String,
        identityType: String
    ) {
        // Same upload-then-send flow as createCommentWithImage, with identity_id and identity_type
        // added from the dialog's ocId and type. The map grows past its initial capacity of 5 as
        // needed.
        if (!TextUtils.isEmpty(imgSrc)) {
            QiniuUploader.getInstance().uploadFile(
                imgSrc,
                Constants.THEATER_COMMENT_DIR + FileNameUtil.generateImageFileName(imgSrc),
                object : QiniuUploader.ResultCallback {
                    override fun succeed(imgHttpUrl: String) {
                        val map = HashMap<String, String>(5)
                        map["post_id"] = postId
                        map["text"] = text
                        map["html_text"] = htmlText
                        map["img_src"] = imgHttpUrl
                        map["reply_comment_muid"] = replyCommentMuid
                        map["identity_id"] = identityId
                        map["identity_type"] = identityType
                        createComment(map, listener)
                    }

                    // As in createCommentWithImage, a failed upload sends nothing and tells the
                    // listener the send failed.
                    override fun fail(msg: String) {
                        showToastMsg(msg)
                        listener.onCreateCommentFailed()
                    }
                })
        } else {
            val map = HashMap<String, String>(5)
            map["post_id"] = postId
            map["text"] = text
            map["html_text"] = htmlText
            map["img_src"] = imgSrc
            map["reply_comment_muid"] = replyCommentMuid
            map["identity_id"] = identityId
            map["identity_type"] = identityType
            createComment(map, listener)
        }
    }


    /**
     * 删除评论
     *
     * @param comment
     * @param listener
     */
    private fun deleteComment(comment: TheaterCommentEntity, listener: SquareCommentHelperListener) {
        // On success the same entity is handed back through onCommentDeleted so the caller can
        // remove it from its list. On failure only a toast is shown.
        RetrofitManager.getInstance().authApi.deletePostComment(comment.muid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(s: String?) {
                    showToastMsg(s)
                }

                override fun onSuccess(isSuccess: Void?) {
                    ToastUtils.showSuccess("删除成功")
                    listener.onCommentDeleted(comment)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Skips null messages, so callers can pass a failure message straight through without checking
     * it.
     */
    private fun showToastMsg(msg: String?) {
        if (msg != null) {
            ToastUtils.showShort(msg)
        }
    }

    /**
     * 置顶
     *
     * @param comment
     * @param top
     * @param listener
     */
    private fun topComment(
        comment: TheaterCommentEntity,
        top: Int,
        listener: SquareCommentHelperListener
    ) {
        // top is sent as given. Success reports pinned only when top is 1: for example, top = 0
        // shows the cancel toast and calls onCommentTopChanged(comment, false).
        var mType = "0"
        RetrofitManager.getInstance().authApi.pinTheaterComment(mType, comment.muid, top)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void?>() {
                override fun onFailure(s: String?) {
                    showToastMsg(s)
                }

                override fun onSuccess(isSuccess: Void?) {
                    if (top == 1) {
                        ToastUtils.showSuccess("置顶成功")
                    } else {
                        ToastUtils.showSuccess("取消成功")
                    }
                    listener.onCommentTopChanged(comment, top == 1)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * 黑名单
     *
     * @param comment
     * @param listener
     */
    private fun blackComment(comment: TheaterCommentEntity, listener: SquareCommentHelperListener) {
        // Blocks the comment's creator by user_id. A null muid is sent as an empty string.
        RetrofitManager.getInstance().authApi.blockTheaterUser(comment.creatorInfo.user_id, comment.muid ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult?>() {
                override fun onFailure(s: String?) {
                    showToastMsg(s)
                }

                override fun onSuccess(isSuccess: DataResult?) {
                    ToastUtils.showSuccess("拉黑成功")
                    listener.onUserBlacked(comment)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    private fun createComment(map: HashMap<String, String>, listener: SquareCommentHelperListener) {
        // Posts the assembled field map as a new comment or reply.
        RetrofitManager.getInstance().authApi.commentPostMap(map)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterCommentWrapper?>() {
                override fun onSuccess(t: TheaterCommentWrapper?) {
                    // A null wrapper reaches neither listener success nor failure. A wrapper
                    // without a comment still clears the draft but skips onCommentCreated.
                    if (t != null) {
                        ToastUtils.showShort("发送成功")
                        resetCommentEdit()
                        t.comment?.let { listener.onCommentCreated(it) }
                    }
                }

                override fun onFailure(s: String?) {
                    showToastMsg(s)
                    listener.onCreateCommentFailed()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * 移除已删除的评论后回调列表数据
     *
     * @param wrapper 评论数据
     * @param isLoadMore 是否是加载更多
     * @param listener
     */
    private fun notifyCommentsWithAds(
        wrapper: TheaterCommentWrapper,
        isLoadMore: Boolean,
        listener: SquareCommentHelperListener
    ) {
        // Deleted items are removed from wrapper.comments through its iterator, then the wrapper
        // is delivered once. Both the success and the error callbacks deliver the same wrapper,
        // so the caller receives the list whether or not filtering completes.
        disposables.add(Observable.fromCallable {
            // comments is known to be non-empty here, because getSquareCommentList only calls this
            // after that check.
            val iterator = wrapper.comments.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isDelete){
                    iterator.remove()
                }
            }
            wrapper
        }
            .compose(RxSchedulers.applySchedulers<TheaterCommentWrapper>())
            .subscribe({
                listener.onCommentListLoaded(isLoadMore, TheaterCommentWithAd(wrapper, ArrayList()))
            }, {
                listener.onCommentListLoaded(isLoadMore, TheaterCommentWithAd(wrapper, ArrayList()))
            })
        )
    }

    /**
     * 方圆评论，带回复对象
     *
     * @param context
     * @param isSelf
     * @param postId
     * @param creatorName
     * @param theaterCommentEntity
     */
    fun showContentOptionDialog(
        context: Context,
        isSelf: Boolean,
        postId: String,
        creatorName: String?,
        theaterCommentEntity: TheaterCommentEntity,
        listener: SquareCommentHelperListener
    ) {
        // isSelf picks the dialog for the user's own comment. Otherwise the other-user dialog is
        // built from the entity's delete, delete-text and public flags. Both report through the
        // same listener interface.
        val commentOptionDialog = if (isSelf) SquareSelfCommentDialog() else SquareOtherCommentDialog(
            theaterCommentEntity.isDeleteBtn,
            theaterCommentEntity.isDeleteBtnText,
            theaterCommentEntity.isPublicBtn
        )
        // The dialog is shown before its listener is set; a choice can only arrive after the user
        // taps, so the listener is in place by then.
        commentOptionDialog.customerShowDialog(context, "showOtherCommentDialog")
        commentOptionDialog.setOnBaseCommentOptionDialogListener(object : BaseCommentOptionDialog.OnBaseCommentOptionDialogListener {
            override fun onReply() {
                // Opens the reply dialog with isCosplay left false. The tracked event id depends
                // on which detail activity hosts the dialog, and any other context tracks nothing.
                showYcOcReplyDialog(
                    context, postId, theaterCommentEntity.muid,
                    creatorName, listener
                )
                if (context is SquarePicDetailActivity) {
                    StatisticsHelper.trackEvent(463)
                } else if (context is SquareArticleDetailActivity) {
                    StatisticsHelper.trackEvent(494)
                } else if (context is SquareVideoDetailActivity) {
                    StatisticsHelper.trackEvent(476)
                }
            }

            override fun onComplain() {
                ComplainCommentOrPostActivity.start(context, ComplainComment(theaterCommentEntity.muid))
            }

            override fun onBlack() {
                blackComment(theaterCommentEntity, listener)
            }

            override fun onDelete() {
                deleteComment(theaterCommentEntity, listener)
            }

        })
    }

    /**
     * 方圆评论，非Cos评论弹窗
     *
     * @param context
     * @param postId
     * @param replyCommentMuid
     * @param creatorName
     * @param listener
     * @param hint
     */
    fun showReplyDialog(
        context: Context,
        postId: String,
        replyCommentMuid: String,
        creatorName: String?,
        listener: SquareCommentHelperListener,
        hint: String = "评论"
    ) {
        // Plain reply dialog without identity or draft saving. Its cancel does not touch the temp
        // fields.
        val dialog = SquareCommentReplyDialog(context)
        dialog.setReplyName(creatorName, hint)
        dialog.setOnDialogClickListener(object : SquareCommentReplyDialog.OnDialogClickListener {
            override fun onSend(text: String, htmlText: String, img: String) {
                // onSendStart fires before any upload so the caller can show progress. The outcome
                // then comes later as onCommentCreated or onCreateCommentFailed.
                listener.onSendStart()
                createCommentWithImage(postId, text, htmlText, img, replyCommentMuid, listener)
            }

            override fun onPickGallery() {
                listener.onPickGallery(dialog)
            }

        })
        dialog.show()
    }

    /**
     * 方圆评论，带回复对象
     *
     * @param context
     * @param isSelf
     * @param postId
     * @param creatorName
     * @param theaterCommentEntity
     */
    fun showYcOcContentOptionDialog(
        context: Context,
        isSelf: Boolean,
        postId: String,
        creatorName: String?,
        theaterCommentEntity: TheaterCommentEntity,
        listener: SquareCommentHelperListener
    ) {
        // Matches showContentOptionDialog except that replying opens the reply dialog with
        // isCosplay true.
        val commentOptionDialog = if (isSelf) SquareSelfCommentDialog() else SquareOtherCommentDialog(
            theaterCommentEntity.isDeleteBtn,
            theaterCommentEntity.isDeleteBtnText,
            theaterCommentEntity.isPublicBtn
        )
        commentOptionDialog.customerShowDialog(context, "showOtherCommentDialog")
        commentOptionDialog.setOnBaseCommentOptionDialogListener(object : BaseCommentOptionDialog.OnBaseCommentOptionDialogListener {
            override fun onReply() {
                showYcOcReplyDialog(
                    context, postId, theaterCommentEntity.muid,
                    creatorName, listener, "评论", true
                )
                if (context is SquarePicDetailActivity) {
                    StatisticsHelper.trackEvent(463)
                } else if (context is SquareArticleDetailActivity) {
                    StatisticsHelper.trackEvent(494)
                } else if (context is SquareVideoDetailActivity) {
                    StatisticsHelper.trackEvent(476)
                }
            }

            override fun onComplain() {
                ComplainCommentOrPostActivity.start(context, ComplainComment(theaterCommentEntity.muid))
            }

            override fun onBlack() {
                blackComment(theaterCommentEntity, listener)
            }

            override fun onDelete() {
                deleteComment(theaterCommentEntity, listener)
            }
        })
    }

    /**
     * 方圆评论,Cos评论弹窗
     *
     * @param context
     * @param postId
     * @param replyCommentMuid
     * @param creatorName
     * @param listener
     * @param hint
     * @param isCosplay
     */
    fun showYcOcReplyDialog(
        context: Context,
        postId: String, replyCommentMuid: String, creatorName: String?, listener: SquareCommentHelperListener,
        hint: String = "评论", isCosplay: Boolean = false
    ) {
        // Shows the reply dialog that can attach an identity. The avatar, wear and icon saved at
        // the last cancel are applied before show. Text, image and full identity are refilled by
        // setTempBack after show.
        val dialog = CosCommentReplyDialog(context, isCosplay)
        dialog.setReplyName(creatorName, hint)
        dialog.setOnDialogClickListener(object : CosCommentReplyDialog.OnDialogClickListener {
            override fun onGetRoleList(getType: Int) {

            }

            override fun onSend(
                text: String,
                htmlText: String,
                img: String,
                ocId: String,
                type: String
            ) {
                listener.onSendStart()
                createCommentWithIdentity(
                    postId,
                    text,
                    htmlText,
                    img,
                    replyCommentMuid,
                    listener,
                    ocId,
                    type
                )
            }

            override fun onPickGallery() {
                listener.onPickGallery(dialog)
            }

        })
        if (tempCosType.isNotBlank()) {
            dialog.setCosAvatar(tempCosType)
        }
        if (tempHead.isNotBlank()) {
            dialog.setCosplayWear(tempHead)
        }
        if (tempIcon.isNotBlank()) {
            dialog.setCosplayIcon(tempIcon)
        }
        dialog.show()
        // 弹窗取消时暂存已输入的内容，下次打开时恢复
        dialog.setOnCancelListener {
            // The draft is saved only when the dialog is cancelled, not when it sends. Every field
            // is overwritten, including blanks, so clearing the box and cancelling also clears the
            // saved draft.
            tempCommonStr = dialog.getContent()
            tempCosId = dialog.getImgSrc()
            tempImgStr = dialog.getCosId()
            tempWear = dialog.getIdType()
            tempCosType = dialog.getCosAvatar()
            tempHead = dialog.getAvatarWear()
            tempIcon = dialog.getAvatarIcon()
        }
        setTempBack(dialog)
    }

    companion object {
        private val TAG = SquareCommentHelper::class.java.simpleName
        private const val REQUEST_AD_COUNT_ONCE = 3
    }
}
