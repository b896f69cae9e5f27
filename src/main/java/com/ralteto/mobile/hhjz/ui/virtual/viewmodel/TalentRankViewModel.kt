/*
 * Fetches four leaderboards and a user's snuid through the common API and exposes each result to
 * the UI as observable data. Every load method follows one path: launchOnUI starts the work, and
 * runTaskIO runs the Retrofit call. The MBResult then goes to either a success branch, which posts
 * the cast payload, or an error branch, which formats the exception, shows a toast and posts the
 * message. The four ranking loads share errorMessage for failures, so an observer of
 * talentRankFailData cannot tell which request failed; the snuid lookup wraps both outcomes in its
 * own UiState. A separate ObservableField holds a guard rank H5 string for data binding.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.login.bean.CharmRankWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.GuardRankWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.TotalCharmRankWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.HonorableWrapper

class TalentRankViewModel : BaseViewModel() {

    companion object {
        val TAG: String = TalentRankViewModel::class.java.simpleName
    }

    /**
     * Shared failure channel for the four ranking loads, read through talentRankFailData;
     * getUserSnuid never posts here.
     */
    private var errorMessage = SingleLiveEvent<String>()

    /**
     * Unlike the other payload holders, this is a plain MutableLiveData, which keeps its latest
     * value for observers that attach later.
     */
    private var _guardRankList = MutableLiveData<GuardRankWrapper>()
    private var _charmRankList = SingleLiveEvent<CharmRankWrapper>()
    private var _honorableRankList = SingleLiveEvent<HonorableWrapper>()
    private var _totalCharmRankList = SingleLiveEvent<TotalCharmRankWrapper>()
    private var _sunid = SingleLiveEvent<UiState<ImSunid>>()


    /**
     * Starts as an empty string; setGuardRankH5 replaces this whole object, so getGuardRankH5
     * returns whichever instance was set last.
     */
    private var guardRankH5 = ObservableField("")

    val honorableRankList: LiveData<HonorableWrapper>
        get() = _honorableRankList

    fun loadHonorableRankList() {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getHonorableRank()
            }
            // A result that is neither Success nor Error posts nothing. postValue hands the value
            // to the main thread, so if a second post lands before delivery, only the newer value
            // is seen.
            if (result is MBResult.Success) {
                // The nullable cast lets a null payload through, and observers then receive null.
                val positionBean = (result.data as HonorableWrapper?)
                _honorableRankList.postValue(positionBean)
            } else if (result is MBResult.Error) {
                val format = ErrorFormatter.format(result.exception)
                ToastUtils.showToast(format)
                errorMessage.postValue(format)
            }
        }
    }

    val sunid: LiveData<UiState<ImSunid>>
        get() = _sunid

    val talentRankFailData: LiveData<String>
        get() = errorMessage

    val totalCharmRankList: LiveData<TotalCharmRankWrapper>
        get() = _totalCharmRankList

    fun getUserSnuid(userId:String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getUserSnuidV2(userId)
            }
            if (result is MBResult.Success) {
                val positionBean = (result.data as ImSunid?)
                // Both branches post to _sunid, so one observer gets either success with data or
                // failure with the formatted message.
                _sunid.postValue(UiState(success = true, data = positionBean))
            } else if (result is MBResult.Error) {
                val format = ErrorFormatter.format(result.exception)
                ToastUtils.showToast(format)
                _sunid.postValue(UiState(success = false, errorMessage = format))
            }
        }
    }

    // Loads the overall charm ranking into totalCharmRankList
    fun loadTotalCharmRank() {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getTotalCharmRank()
            }
            if (result is MBResult.Success) {
                val positionBean = (result.data as TotalCharmRankWrapper?)
                _totalCharmRankList.postValue(positionBean)
            } else if (result is MBResult.Error) {
                val format = ErrorFormatter.format(result.exception)
                ToastUtils.showToast(format)
                errorMessage.postValue(format)
            }
        }
    }

    fun setGuardRankH5(guardRankH5: ObservableField<String>) {
        this.guardRankH5 = guardRankH5
    }


    val charmRankList: LiveData<CharmRankWrapper>
        get() = _charmRankList

    /**
     * starKey and starValue are passed unchanged to getCharmRank.
     */
    fun loadCharmRank(starKey: String, starValue: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getCharmRank(starKey, starValue)
            }
            if (result is MBResult.Success) {
                val positionBean = (result.data as CharmRankWrapper?)
                _charmRankList.postValue(positionBean)
            } else if (result is MBResult.Error) {
                val format = ErrorFormatter.format(result.exception)
                ToastUtils.showToast(format)
                errorMessage.postValue(format)
            }
        }

    }

    /**
     * Returns the current field object, not its string.
     */
    fun getGuardRankH5() = guardRankH5


    val guardRankList: LiveData<GuardRankWrapper>
        get() = _guardRankList

    /**
     * Results arrive in guardRankList; failures go to talentRankFailData.
     */
    fun getGuardRankList(snuid:String) {
        launchOnUI {

            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getGuardRank(snuid)
            }
            if (result is MBResult.Success) {
                val positionBean = (result.data as GuardRankWrapper?)
                _guardRankList.postValue(positionBean)
            } else if (result is MBResult.Error) {
                val format = ErrorFormatter.format(result.exception)
                ToastUtils.showToast(format)
                errorMessage.postValue(format)
            }
        }
    }

}
