/*
 * Drives a contact list screen by fetching data from the network and republishing it to the view.
 * Requests use two styles: Rx chains that deliver through HttpResultCallback or ResultObserver,
 * and launchOnUI blocks whose runTaskIO calls return an MBResult that is checked for Success or
 * Error. Every result goes into a private SingleLiveEvent, which is exposed only as a read-only
 * LiveData. Theater loading also saves chapters, stars and the theater itself through
 * HelperRegistry stores before the preview event is posted.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.contact.bean.CheckClerk
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactFloatWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterPreviewInfo
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each private SingleLiveEvent is paired with a public LiveData getter, so only this class can
 * post values and observers can only read them.
 */
class ContactListViewModel : BaseViewModel() {
    private val _gameInfoData = SingleLiveEvent<DotEntity>()
    val gameInfoData: LiveData<DotEntity>
        get() = _gameInfoData
    private val _gameInfoFailData = SingleLiveEvent<String>()
    val gameInfoFailData: LiveData<String>
        get() = _gameInfoFailData
    private val _contactFloatData = SingleLiveEvent<ContactFloatWrapper>()
    val contactFloatData: LiveData<ContactFloatWrapper>
        get() = _contactFloatData
    private val _contactFloatFailData = SingleLiveEvent<String>()
    val contactFloatFailData: LiveData<String>
        get() = _contactFloatFailData
    private val _contactGroupData = SingleLiveEvent<ContactGroupWrapper>()
    val contactGroupData: LiveData<ContactGroupWrapper>
        get() = _contactGroupData
    private val _userIsClerk = SingleLiveEvent<Boolean>()
    /**
     * The counters are ObservableFields starting at 0, so data binding can read and update them
     * directly.
     */
    var clerkMessageCount = ObservableField<Int>(0)
    //客人模式下收到的信息的总数
    var guestMessageCount = ObservableField<Int>(0)

    val userIsClerk: LiveData<Boolean>
        get() = _userIsClerk
    private val _checkExistOrder = SingleLiveEvent<Boolean>()
    val checkExistOrder: LiveData<Boolean>
        get() = _checkExistOrder

    private val _theaterPreviewInfo = SingleLiveEvent<TheaterPreviewInfo>()
    val theaterPreviewInfo: LiveData<TheaterPreviewInfo>
        get() = _theaterPreviewInfo

    /**
     * Success and failure go to separate events, so the view observes contactFloatData for the
     * wrapper and contactFloatFailData for the message.
     */
    fun getContactFloatData() {
        RetrofitManager.getInstance().getAuthApi().getAdIcons()
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<ContactFloatWrapper>() {
                override fun onFailure(msg: String) {
                    _contactFloatFailData.postValue(msg)
                }

                override fun onSuccess(wrapper: ContactFloatWrapper?) {
                    _contactFloatData.postValue(wrapper)
                }
            })
    }

    /**
     * The clerk check and the group fetch run one after the other, because whether the caller is a
     * clerk decides how the group list is built.
     */
    fun getContactGroupList() {
        launchOnUI {
            val clerkDeferred = runTaskIO { RetrofitManager.getInstance().getCommonApi().checkIsClerk() }
            // Any non-Success clerk result, such as an Error, counts as not a clerk.
            val isClerk = if (clerkDeferred is MBResult.Success) {
                // The safe cast gives null when data is missing or of another type, and null
                // compared with true gives false.
                val clerkResult = clerkDeferred.data as? CheckClerk?
                clerkResult?.result == true
            } else {
                false
            }
            // userIsClerk is posted before any group data, so observers learn the mode first.
            _userIsClerk.postValue(isClerk)
            val contactGroupDeferred = runTaskIO {
                Log.d("getContactGroupList--0", Thread.currentThread().getName())
                RetrofitManager.getInstance().getCommonApi().getContactGroupList()
            }
            if (contactGroupDeferred is MBResult.Success) {
                val contactList = contactGroupDeferred.data
                // For a clerk, a group titled 客人 with type -2 is inserted at index 0; a server
                // list [A, B] becomes [客人, A, B].
                if (isClerk) {
                    contactList.list.add(0,
                        ContactGroupWrapper.ContactGroup(
                            title = "客人",
                            type = -2
                        )
                    )
                }
                _contactGroupData.postValue(contactList)
                Log.d("getContactGroupList--1", Thread.currentThread().getName())
            } else if (contactGroupDeferred is MBResult.Error) {
                val errorMsg = ErrorFormatter.getErrorMessage(contactGroupDeferred.exception)
                if (isClerk) {
                    _contactGroupData.postValue(ContactGroupWrapper(mutableListOf(ContactGroupWrapper.ContactGroup(
                        title = "客人",
                        type = -2
                    ))))
                }
                ToastUtils.showToast(errorMsg)
            }
            Log.d("getContactGroupList--2", Thread.currentThread().getName())
        }
    }


    /**
     * Success and failure are posted to separate events, like the float icon request.
     */
    fun getGameInfo() {
        HelperRegistry.getDotHelper().observeDot(9)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<DotEntity>() {
                override fun onFailure(s: String?) {
                    _gameInfoFailData.postValue(s)
                }

                override fun onSuccess(dotEntity: DotEntity?) {
                    _gameInfoData.postValue(dotEntity)
                }

            })
    }


    /**
     * doOnNext runs onTheaterLoaded on each response before the callback, so the theater data is
     * stored before any preview is posted.
     */
    fun getTheaterPreviewInfo(theaterId: String?, chapterId: String?) {
        RetrofitManager.getInstance().getAuthApi().getTheater(theaterId)
            .doOnNext {
                onTheaterLoaded(theaterId, it)
            }.compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<TheaterWrapper>() {
                override fun onSuccess(wrapper: TheaterWrapper?) {
                    // If the wrapper or its theater is null, no preview event is posted.
                    val theater = wrapper?.theater
                    theater?.let { _theaterPreviewInfo.postValue(TheaterPreviewInfo(it, chapterId)) }
                }

                override fun onFailure(msg: String) {

                }
            })
    }

    /**
     * Both report calls subscribe with no observer, so their responses and errors are not handled
     * here.
     */
    fun reportFloatViewClicked(iconKey: String) {
        RetrofitManager.getInstance().getAuthApi().hideAdIcon(iconKey)
            .compose(RxSchedulers.ioToMain())
            .subscribe()
    }

    fun reportFloatViewClosed(iconKey: String?) {
        RetrofitManager.getInstance().getAuthApi().closeAdIcon(iconKey)
            .compose(RxSchedulers.ioToMain())
            .subscribe()
    }

    /**
     * Only a Success result updates checkExistOrder; on Error no event is emitted.
     */
    fun checkExistOrder() {
        launchOnUI {
            val btnListDeferred = runTaskIO { RetrofitManager.getInstance().getCommonApi().checkExistOrder() }
            if (btnListDeferred is MBResult.Success) {
                val resultDeferred = btnListDeferred.data
                _checkExistOrder.value = resultDeferred.result
            }
        }
    }

    companion object {
        val TAG: String = ContactListViewModel::class.java.simpleName
        /**
         * The order of steps matters: chapters are sorted, the first chapter is marked current,
         * everything is saved, and only then are the lists cleared.
         */
        private fun onTheaterLoaded(theaterId: String?, response: HttpResult<TheaterWrapper>) {
            response.data?.theater?.let { theater ->
                if (theater.chapters.size > 0) {
                    theater.chapters.sortWith { o1: TheaterChapterEntity, o2: TheaterChapterEntity ->
                        compareChapters(
                            o1,
                            o2
                        )
                    }
                    // After sorting, index 0 is the chapter with the lowest sort value, so sort
                    // values 3, 1, 2 make the chapter with sort 1 current. theaterId!! throws if
                    // theaterId is null and chapters exist.
                    HelperRegistry.getTheaterReadHelper()
                        .notifyCurrentChapterId(theaterId!!, theater.chapters[0].chapter_id.toLong())
                }
                //保存剧本
                HelperRegistry.getTheaterStore().saveTheater(theater)
                //保存人物
                HelperRegistry.getUStarRepository().saveStars(theater.stars)


                //保存章节信息
                HelperRegistry.getTheaterChapterStore().saveChapters(theater.chapters)
                //清除之前的内存中的章节缓存
                theater.chapters.clear()
                // Clearing must follow the saves above; clearing first would store empty lists.
                theater.stars.clear()
                theater.guiders.clear()
            }
        }

        private fun compareChapters(
            o1: TheaterChapterEntity,
            o2: TheaterChapterEntity
        ): Int {
            // The result is negative when o1.sort is smaller, so chapters sort in ascending order;
            // equal sort values give 0.
            return o1.sort - o2.sort
        }
    }

    /**
     * The server returns the updated DotEntity, which is saved through DotHelper; a failure is
     * only logged under TAG.
     */
    fun clickMyDot(position: Int, type: Int) {
        RetrofitManager.getInstance().getAuthApi().clickUserTips(position, type)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<DotEntity>() {
                override fun onSuccess(t: DotEntity?) {
                    HelperRegistry.getDotHelper().saveDot(t)
                }

                override fun onFailure(msg: String) {
                    Log.d(TAG,"clickMyDot onFailure:"+msg)
                }

            })
    }
}
