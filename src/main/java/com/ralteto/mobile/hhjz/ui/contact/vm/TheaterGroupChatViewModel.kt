/*
 * Holds state for a theater group chat screen: data-binding fields for the theater, chapter,
 * chapter id and nickname, plus LiveData that the screen observes. Each request method starts a
 * coroutine with launchOnUI and runs its API call through runTaskIO. On success it writes the
 * result into a private MutableLiveData, which is exposed through a read-only getter.
 */
package com.ralteto.mobile.hhjz.ui.contact.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.live.bean.LiveCheck
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity

class TheaterGroupChatViewModel : BaseViewModel() {
    var theaterEntity = ObservableField<TheaterEntity>()
    var chapterEntity = ObservableField<TheaterChapterEntity>()
    var chapterId = ObservableField<Int>()
    var tvTheaterNick = ObservableField<String>()
    private val _checkLiveValid = MutableLiveData<LiveCheck>()
    private val _theaterInfo = MutableLiveData<TheaterWrapper>()
    private val _isTheaterAdded = MutableLiveData<Boolean>()

    private val _theaterRewardStatus = MutableLiveData<Int>()
    private val _theaterStatus = MutableLiveData<Boolean>()
    fun checkLiveValid() {
        launchOnUI {
            when (val r = runTaskIO {
                RetrofitManager.getInstance().commonApi.checkLive()
            }) {
                is MBResult.Success -> {
                    // A successful check replaces the observed value, so observers of
                    // checkLiveValid receive the new LiveCheck.
                    _checkLiveValid.value = r.data
                }

                is MBResult.Error -> {
                    // A failure leaves the previous value in place and only shows the formatted
                    // error as a toast.
                    ToastUtils.show(ErrorFormatter.format(r.exception))
                }

                else -> {

                }
            }
        }
    }

    /**
     * Exposed as LiveData so that only this view model can change the value.
     */
    val checkLiveValid: LiveData<LiveCheck>
        get() = _checkLiveValid

    val theaterInfo: LiveData<TheaterWrapper>
        get() = _theaterInfo

    val theaterRewardStatus: LiveData<Int>
        get() = _theaterRewardStatus

    val theaterStatus: LiveData<Boolean>
        get() = _theaterStatus

    val isTheaterAdded: LiveData<Boolean>
        get() = _isTheaterAdded

    fun getTheaterStatus(theaterId: String) {
        launchOnUI {
            when (val r = runTaskIO { RetrofitManager.getInstance().commonApi.theaterStatus(theaterId) }) {
                is MBResult.Success->{
                    // Only the isTheaterClose flag is kept, so theaterStatus becomes true when the
                    // theater is reported closed. Any other result leaves the value unchanged and
                    // shows no message.
                    _theaterStatus.value = r.data.isTheaterClose
                }
                else -> {

                }
            }
        }

    }
}
