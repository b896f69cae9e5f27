/*
 * Exposes comment-related network calls to a screen. Each public action sends one request through
 * RetrofitManager's common API and reports the outcome by posting to a private SingleLiveEvent,
 * which the view reads through a LiveData getter. Most actions use launchOnUI with runTaskIO and
 * branch on MBResult. The list fetch and comment creation instead subscribe an HttpResultCallback
 * to an Rx stream composed with RxSchedulers.ioMain(). Failures are shown with ToastUtils, and
 * only the list fetch also posts a failure value, so other observers hear about successes only.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent

class IMCommentViewModel : BaseViewModel() {
    /**
     * Holds list results wrapped in BaseUiModel, whose first argument records success, so an
     * observer can tell a failed load (errorMessage set) from a loaded page (data set).
     */
    private val imCommentList = SingleLiveEvent<BaseUiModel<IMCommentWrapper>>()
    private val commentTags = SingleLiveEvent<IMTagWrapper>()

    private val createClerkComment = SingleLiveEvent<Boolean>()

    private val deleteCommentResult = SingleLiveEvent<Boolean>()

    fun getDeleteCommentResult(): LiveData<Boolean> = deleteCommentResult

    /**
     * On success this posts true; on MBResult.Error it only shows a toast with the formatted
     * exception, so observers of deleteCommentResult never receive false.
     */
    fun deleteIMComment(commentId: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().deleteIMComment(commentId) }) {
                is MBResult.Success -> {
                    deleteCommentResult.postValue(true)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun getImCommentList(): LiveData<BaseUiModel<IMCommentWrapper>> = imCommentList

    /**
     * page and size are passed through to the API unchanged. Both callbacks post to imCommentList,
     * a failure posting the error text s after showing it as a toast, so the observer hears back
     * on either outcome.
     */
    fun getIMCommentList(clerkId: String, page: Int, size: Int) {
        RetrofitManager.getInstance().getCommonApi().getIMCommentList(clerkId, page, size)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<IMCommentWrapper>() {
                override fun onFailure(s: String?) {
                    ToastUtils.show(s)
                    imCommentList.postValue(BaseUiModel(false, errorMessage = s))
                }

                override fun onSuccess(wrapper: IMCommentWrapper?) {
                    imCommentList.postValue(BaseUiModel(true, data = wrapper))
                }
            })
    }

    private val modifyCommentResult = SingleLiveEvent<IMComment>()

    fun getModifyCommentResult(): LiveData<IMComment> = modifyCommentResult

    /**
     * star is sent in its string form, so 4 goes out as "4". On success the updated comment taken
     * from result.data.comment is posted.
     */
    fun modifyIMComment(commentId: String, star: Int) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().modifyIMComment(commentId, star.toString()) }) {
                is MBResult.Success -> {
                    modifyCommentResult.postValue(result.data.comment)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Posts true to complainCommentResult, the same event complainIMUser uses, so an observer of
     * getComplainCommentResult cannot tell which kind of complaint succeeded.
     */
    fun complainIMComment(commentId: String, question: String, image: String, qq: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().complainIMComment(commentId, question, image, qq) }) {
                is MBResult.Success -> {
                    complainCommentResult.postValue(true)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun complainIMUser(clerkId: String, question: String, image: String, qq: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().complainIMUser(clerkId, question, image, qq) }) {
                is MBResult.Success -> {
                    complainCommentResult.postValue(true)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * All arguments go to the API as given, with incognito passed as its Int value. Success posts
     * true to createClerkComment, while failure only shows s as a toast.
     */
    fun createClerkComment(clerkId: String, star: Int, comment: String, tags: String, incognito: Int, orderId: String) {
        RetrofitManager.getInstance().getCommonApi().createClerkComment(clerkId, star, comment, tags, incognito, orderId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(s: String?) {
                    ToastUtils.show(s)
                }

                override fun onSuccess(t: Void?) {
                    createClerkComment.postValue(true)
                }
            })
    }

    /**
     * Posts the whole IMTagWrapper from result.data to commentTags; an error only shows a toast.
     */
    fun getClerkTags(clerkId: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().getClerkTags(clerkId) }) {
                is MBResult.Success -> {
                    commentTags.postValue(result.data)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun getCommentTags(): LiveData<IMTagWrapper> = commentTags

    /**
     * This is declared after the methods that post to it, but property initializers run during
     * construction, before any method can be called from outside. It is therefore ready when
     * complainIMComment or complainIMUser runs.
     */
    private val complainCommentResult = SingleLiveEvent<Boolean>()

    fun getComplainCommentResult(): LiveData<Boolean> = complainCommentResult

    fun getCreateClerkComment(): LiveData<Boolean> = createClerkComment
}
