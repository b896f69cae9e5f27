/*
 * Fetches the data behind a user's square main page: background images, role comments and tags,
 * visitors, talent lists, follow state and two cosplay lists. Each public method starts one
 * request and returns at once; the outcome comes back only through the LiveData fields below,
 * which screens observe. Most methods run a suspend call inside launchOnUI and branch on the
 * MBResult it returns, while getUserSnuid and the paged comment-list overload use RxJava with
 * HttpResultCallback instead. Failures show a toast, post a message to a failure stream, or both,
 * depending on the method.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SquareCosplayWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.MainPageTopTagsBean
import com.ralteto.mobile.hhjz.ui.mine.bean.BackgroundDelete
import com.ralteto.mobile.hhjz.ui.mine.bean.PersonalBackgroundList
import com.ralteto.mobile.hhjz.ui.mine.bean.VerifiedTalentWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayCommentTagWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayCommentWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.MainPageCosplayWrapper
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMCommentWrapper
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class SquareMainPageViewModel: BaseViewModel() {

    companion object {
        /**
         * Log tag built from the class's simple name; postUserFollowState logs under
         * CafeViewModel's tag instead.
         */
        val TAG: String = SquareMainPageViewModel::class.java.simpleName
    }

    /**
     * Shared failure stream for several unrelated loads (backgrounds, visitors, talent lists,
     * follow and the upload step), so an observer cannot tell which request failed. It is
     * internal, so other code in the same module can post to it directly.
     */
    internal val _squareMainPageFailData = SingleLiveEvent<String>()
    val squareMainPageFailData: LiveData<String>
        get() = _squareMainPageFailData

    /**
     * Receives only background-upload failures, from either the file upload or the follow-up
     * server call, so a screen can reset its upload state without reacting to other errors.
     */
    internal val _squareMainPageUploadBgFail = SingleLiveEvent<String>()
    val squareMainPageUploadBgFail: LiveData<String>
        get() = _squareMainPageUploadBgFail

    private val _personalBgs = SingleLiveEvent<PersonalBackgroundList>()
    val personalBgs: LiveData<PersonalBackgroundList>
        get() = _personalBgs

    /**
     * Filled from local data on success: the event carries the id passed to deletePersonalBg, not
     * anything read from the response.
     */
    private val _personalBgsDelete = SingleLiveEvent<BackgroundDelete>()
    val personalBgsDelete: LiveData<BackgroundDelete>
        get() = _personalBgsDelete

    internal val _personalBgsUpload = SingleLiveEvent<PersonalBackgroundList>()
    val personalBgsUpload: LiveData<PersonalBackgroundList>
        get() = _personalBgsUpload

    /**
     * The only plain MutableLiveData here, so a newly attached observer still receives the last
     * ImSunid.
     */
    internal val _snuidData = MutableLiveData<ImSunid>()
    val snuidData: LiveData<ImSunid>
        get() = _snuidData


    private val _cosPlayPraiseWrapper = SingleLiveEvent<CosplayCommentWrapper>()
    val cosPlayPraiseWrapper: LiveData<CosplayCommentWrapper>
        get() = _cosPlayPraiseWrapper

    private val _cosPlayPraiseTagWrapper = SingleLiveEvent<CosplayCommentTagWrapper>()
    val cosPlayPraiseTagWrapper: LiveData<CosplayCommentTagWrapper>
        get() = _cosPlayPraiseTagWrapper

    /**
     * Shared by getRoleCommentList and getRoleCommentTagList, so one observer gets the failures of
     * both calls.
     */
    private val _cosPlayPraiseFailWrapper = SingleLiveEvent<String>()
    val cosPlayPraiseFailWrapper: LiveData<String>
        get() = _cosPlayPraiseFailWrapper

    private val _squareMainCommentList = SingleLiveEvent<IMCommentWrapper>()
    val squareMainCommentList: LiveData<IMCommentWrapper>
        get() = _squareMainCommentList

    /**
     * Despite the name getSquareMainCommentList, the one-argument overload posts here rather than
     * to the comment-list stream.
     */
    private val _mainPageTopTagsBean = SingleLiveEvent<MainPageTopTagsBean>()
    val mainPageTopTagsBean: LiveData<MainPageTopTagsBean>
        get() = _mainPageTopTagsBean

    /**
     * Posted only by the paged comment-list overload, and only when the failure message is
     * non-null.
     */
    private val _squareMainCommentListFail = SingleLiveEvent<String>()
    val squareMainCommentListFail: LiveData<String>
        get() = _squareMainCommentListFail

    private val _visitors = SingleLiveEvent<VisitListWrapper>()
    val visitors: LiveData<VisitListWrapper>
        get() = _visitors

    private val _verifiedTalentList = SingleLiveEvent<VerifiedTalentWrapper>()
    val verifiedTalentList: LiveData<VerifiedTalentWrapper>
        get() = _verifiedTalentList

    private val _verifiedTalentListV2 = SingleLiveEvent<MainPageCosplayWrapper>()
    val verifiedTalentListV2: LiveData<MainPageCosplayWrapper>
        get() = _verifiedTalentListV2

    /**
     * Typed Void, so observers get only the signal that the follow call succeeded, with no payload
     * to read.
     */
    private val _sentClerkBeats = SingleLiveEvent<Void>()
    val sentClerkBeats: LiveData<Void>
        get() = _sentClerkBeats

    /**
     * Holds the most recent result of either getYcOcList or getYcOcChildList; whichever finishes
     * last overwrites the other.
     */
    private var squareCosplayWrapper: SquareCosplayWrapper? = null
    private val _getYcOcList = SingleLiveEvent<SquareCosplayWrapper>()
    val getYcOcList: LiveData<SquareCosplayWrapper>
        get() = _getYcOcList

    private val _getYcOcChildList = SingleLiveEvent<SquareCosplayWrapper>()
    val getYcOcChildList: LiveData<SquareCosplayWrapper>
        get() = _getYcOcChildList

    /**
     * Rx path: applySchedulers sets the threads, and the callback splits the response into success
     * and failure.
     */
    fun getUserSnuid(userId: String) {
        RetrofitManager.getInstance().commonApi
            .getUserSnuid(userId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<ImSunid>() {
                // A null response is dropped silently, so observers of snuidData get neither a
                // value nor an error.
                override fun onSuccess(t: ImSunid?) {
                    t?.run {
                        _snuidData.postValue(this)
                    }
                }
                // Failure only shows a toast; no LiveData is updated.
                override fun onFailure(message: String?) {
                    ToastUtils.show(message)
                }
            })
    }

    /**
     * Deletes one background by id. For example, deletePersonalBg(7) posts BackgroundDelete(true,
     * 7) on success, or a formatted error message to the shared failure stream.
     */
    fun deletePersonalBg(mid: Int) {
        launchOnUI {
            when (val result = safeApiCall(suspend { deletePersonalBgContinuation(mid) })) {
                is MBResult.Success -> {
                    result.data
                    // The flag is always true on this path, because failure goes to
                    // _squareMainPageFailData and never to this stream.
                    _personalBgsDelete.postValue(BackgroundDelete(true,mid))
                }
                is MBResult.Error -> {
                    // ErrorFormatter turns the exception into a message that is both logged and
                    // posted.
                    val msg = ErrorFormatter.format(result.exception)
                    Log.e(TAG, " getPersonalBgs ERR $msg")
                    _squareMainPageFailData.postValue(msg)
                }
            }
        }
    }

    /**
     * The default empty snuid is passed through unchanged to personalBgListContinuation.
     */
    fun getPersonalBgs(snuid: String = "") {
        launchOnUI {
            when (val result = safeApiCall(suspend { personalBgListContinuation(snuid) })) {
                is MBResult.Success -> {
                    result.data.run {
                        _personalBgs.postValue(this)
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    Log.e(TAG, " getPersonalBgs ERR $msg")
                    _squareMainPageFailData.postValue(msg)
                }
            }
        }
    }
    /**
     * The two star values are nullable and passed through as given; clerkId, size and appraisalId
     * are all strings here.
     */
    fun getRoleCommentList(starKey: String?, starValue: String?,clerkId:String,size:String,appraisalId:String) {
        launchOnUI {
            when (val result = safeApiCall(suspend { roleCommentListContinuation(starKey, starValue, clerkId, size, appraisalId) })) {
                is MBResult.Success -> {
                    result.data.run {
                        // Assigning .value must happen on the main thread, so this branch relies
                        // on launchOnUI running its block there; the other methods use postValue,
                        // which works from any thread.
                        _cosPlayPraiseWrapper.value = this
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    // On failure the message is both posted and shown as a toast, so observers
                    // should not show it a second time.
                    _cosPlayPraiseFailWrapper.value = msg
                    ToastUtils.show(msg)
                }
            }
        }
    }

    /**
     * Tag-list counterpart of getRoleCommentList: same star filters and clerkId, result sent to
     * its own stream, failures to the shared role-comment failure stream.
     */
    fun getRoleCommentTagList(starKey: String?, starValue: String?, clerkId:String) {
        launchOnUI {
            when (val result = safeApiCall(suspend { roleCommentTagListContinuation(starKey, starValue, clerkId) })) {
                is MBResult.Success -> {
                    result.data.run {
                        _cosPlayPraiseTagWrapper.value = this
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    _cosPlayPraiseFailWrapper.value = msg
                    ToastUtils.show(msg)
                }
            }
        }
    }

    /**
     * Failure here only shows a toast; nothing is posted, so observers of mainPageTopTagsBean wait
     * with no error event.
     */
    fun getSquareMainCommentList(snuid: String) {
        launchOnUI {
            when (val result = safeApiCall(suspend { squareMainCommentListContinuation(snuid) })) {
                is MBResult.Success -> {
                    result.data.run {
                        _mainPageTopTagsBean.value = this
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(msg)
                }
            }
        }
    }

    /**
     * Paged overload. For example, ("42", 1, 20) requests page 1 with size sent as the string
     * "20", while page stays an Int.
     */
    fun getSquareMainCommentList(clerkId: String, page: Int, size: Int) {
        RetrofitManager.getInstance().commonApi
            .getCommentList(clerkId,page,size.toString())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<IMCommentWrapper>(){
                override fun onSuccess(t: IMCommentWrapper?) {
                    t?.run {
                        _squareMainCommentList.postValue(this)
                    }
                }
                // The toast is shown even for a null message, but the failure stream is posted to
                // only when a message exists.
                override fun onFailure(message: String?) {
                    ToastUtils.show(message)
                    message?.let {
                        _squareMainCommentListFail.postValue(it)
                    }
                }
            })
    }

    /**
     * VisitorListLoader is created and then invoked as a function inside safeApiCall; the call
     * takes no arguments.
     */
    fun getVisitorList() {
        launchOnUI {
            when (val result = safeApiCall(suspend { VisitorListLoader()() })) {
                is MBResult.Success -> {
                    result.data.run {
                        _visitors.postValue(this)
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    Log.e(TAG, "### getVisitorList ERR $msg")
                    _squareMainPageFailData.postValue(msg)
                }
            }
        }
    }

    /**
     * Takes clerkId as an Int, unlike the String clerkId used by the comment methods.
     */
    fun getVerifiedTalentList(clerkId: Int) {
        launchOnUI {
            when (val result = safeApiCall(suspend { verifiedTalentListContinuation(clerkId) })) {
                is MBResult.Success -> {
                    result.data.run {
                        _verifiedTalentList.postValue(this)
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    Log.e(TAG, "### getVerifiedTalentList ERR $msg")
                    _squareMainPageFailData.postValue(msg)
                }
            }
        }
    }

    /**
     * Posts its result to _verifiedTalentListV2 and logs failures under the getVerifiedTalentList
     * label.
     */
    fun getMainPageCosplayList(clerkId: Int) {
        launchOnUI {
            when (val result = safeApiCall(suspend { mainPageCosplayListContinuation(clerkId) })) {
                is MBResult.Success -> {
                    result.data.run {
                        _verifiedTalentListV2.postValue(this)
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    Log.e(TAG, "### getVerifiedTalentList ERR $msg")
                    _squareMainPageFailData.postValue(msg)
                }
            }
        }
    }
/**
 * Sends the follow request for clerkId; on success whatever result.data holds is posted to
 * _sentClerkBeats.
 */
fun postUserFollowState(clerkId: String) {
        launchOnUI {
            when (val result = safeApiCall(suspend { UserFollowPoster(clerkId)() })) {
                is MBResult.Success -> {
                    result.data.run {
                        _sentClerkBeats.postValue(this)
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    Log.e(CafeViewModel.TAG, " ### postUserFollowState ERR $msg")
                    _squareMainPageFailData.postValue(msg)
                }
            }
        }
    }

    /**
     * Upload in two steps: the local file is sent to Qiniu under Constants.SQUARE_HOME_DIR plus a
     * generated file name, and only after that succeeds is the server call made.
     */
    fun uploadPersonalBg(images: String) {
        QiniuUploader.getInstance()
            .uploadFile(images, Constants.SQUARE_HOME_DIR + FileNameUtil.generateImageFileName(images),
                object : QiniuUploader.ResultCallback {
                    // Upload failure posts to both failure streams: the shared one gets a fixed
                    // fallback text if s is null, and the upload one gets an empty string.
                    override fun fail(s: String?) {
                        s?.let { ToastUtils.showToast(it) }
                        _squareMainPageFailData.postValue(s?:"上传背景图失败(QN)")
                        _squareMainPageUploadBgFail.postValue(s?:"")
                    }

                    // The string the uploader returns is passed to PersonalBgLoader.
                    override fun succeed(s: String?) {
                        // If the uploader succeeds with a null string, nothing happens: no server
                        // call, and no success or failure event.
                        s?.let {
                            launchOnUI {
                                // launchOnUI is started from inside the uploader's callback, so
                                // the server step runs only after the upload finishes.
                                when (val result = safeApiCall(suspend { PersonalBgLoader(it)() })) {
                                    is MBResult.Success -> {
                                        result.data.run {
                                            _personalBgsUpload.postValue(this)
                                        }
                                    }
                                    is MBResult.Error -> {
                                        val msg = ErrorFormatter.format(result.exception)
                                        // Server-step failures go only to the upload stream, not
                                        // to the shared failure stream, and show no toast.
                                        _squareMainPageUploadBgFail.postValue(msg)
                                    }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * The parameter is named sniud as written; it is passed straight to YcOcListLoader.
     */
    fun getYcOcList(sniud: String) {
        launchOnUI {
            when (val result = safeApiCall(suspend { YcOcListLoader(sniud)() })) {
                is MBResult.Success -> {
                    result.data.run {
                        // Caches the result before publishing it, replacing any list stored by
                        // getYcOcChildList.
                        squareCosplayWrapper = this
                        _getYcOcList.value = this
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(msg)
                }
            }
        }
    }

    /**
     * Same flow as getYcOcList, but with YcOcChildListLoader, and the result goes to
     * _getYcOcChildList.
     */
    fun getYcOcChildList(sniud: String) {
        launchOnUI {
            when (val result = safeApiCall(suspend { YcOcChildListLoader(sniud)() })) {
                is MBResult.Success -> {
                    result.data.run {
                        // Overwrites the same cached field as getYcOcList, so the cache holds the
                        // child list after this succeeds.
                        squareCosplayWrapper = this
                        _getYcOcChildList.value = this
                    }
                }
                is MBResult.Error -> {
                    val msg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(msg)
                }
            }
        }
    }
}
