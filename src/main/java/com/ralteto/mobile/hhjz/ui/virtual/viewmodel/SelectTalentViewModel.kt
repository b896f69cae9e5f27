/*
 * Backs a talent role search screen by keeping a per-user search history as JSON in the "star"
 * preferences, under "star_history" plus the current user id, and by running the role search
 * through the common API. Results reach observers only through the three LiveData fields, which
 * are posted with postValue. saveHistory and clearHistory write the history, and loadSelectHistory
 * reads it back, so it must be called again before their changes show.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRolesWrapper
import com.ralteto.mobile.hhjz.ui.virtual.talent.TalentMsg

class SelectTalentViewModel : BaseViewModel() {

    /**
     * These mutable events stay private, and the getters below expose them only as LiveData so
     * observers cannot post to them.
     */
    private val _selectHistory = SingleLiveEvent<List<String>>()
    private val _selectTalentData = SingleLiveEvent<TalentRolesWrapper>()
    private val _selectTalentFailData = SingleLiveEvent<String>()

    val selectHistory: LiveData<List<String>>
        get() = _selectHistory
    val selectTalentData: LiveData<TalentRolesWrapper>
        get() = _selectTalentData
    val selectTalentFailData: LiveData<String>
        get() = _selectTalentFailData

    companion object {
        val TAG: String = SelectTalentViewModel::class.java.simpleName
    }

    //清除搜索记录
    fun clearHistory() {
        try {
            var list = ArrayList<String>()
            // An empty collection is written rather than the key being removed, so the next load
            // parses it to an empty history.
            SpUtils.getByName("star").putString("star_history" + CurrentUser.getUserId(), JsonUtils.toJson(list))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //加载搜索记录
    fun loadSelectHistory() {
        launchOnUI {
            val goalHistoryStr = SpUtils.getByName("star").getString("star_history" + CurrentUser.getUserId())
            // If parsing yields null or something other than a LinkedHashSet, an empty set is
            // used, so a user with no saved history gets an empty list.
            val goalHistory = JsonUtils.parseLinkedHashSet<String>(goalHistoryStr, String::class.java) as? LinkedHashSet<String>
                ?: LinkedHashSet()
            _selectHistory.postValue(goalHistory.toList())
        }
    }

    //获取角色列表
    fun getSelectTalentList(key: String) {
        launchOnUI {
            // The MBResult from apiCall is matched below, where Success carries the response data
            // and Error carries the exception.
            val selectTalentList = apiCall {
                RetrofitManager.getInstance().getCommonApi().searchTalentRoles(key)
            }

            when (selectTalentList) {
                is MBResult.Success -> {
                    // This cast throws ClassCastException if the data is not a TalentRolesWrapper.
                    val talentRolesWrapper = selectTalentList.data as TalentRolesWrapper
                    _selectTalentData.postValue(talentRolesWrapper)
                }
                is MBResult.Error -> {
                    // The formatted text is sent four ways: to the log, to the failure LiveData,
                    // as a toast and, through a TalentMsg on the event bus, to other listeners.
                    val err: String = ErrorFormatter.format(selectTalentList.exception)
                    Log.e(SelectTalentViewModel.TAG, " #### getSelectTalentList ERR $err")
                    _selectTalentFailData.postValue(err)
                    ToastUtils.show(err)
                    EventBusHelper.postEvent(TalentMsg())
                }
            }
        }
    }

    /**
     * Unlike loadSelectHistory, this runs synchronously on the caller's thread, and it ignores
     * null or empty tags.
     */
    fun saveHistory(tag: String?) {
        if (tag.isNullOrEmpty()) {
            return
        }
        val goalHistoryStr = SpUtils.getByName("star").getString("star_history" + CurrentUser.getUserId())

        var goalHistory = JsonUtils.parseLinkedHashSet<String>(goalHistoryStr, String::class.java) as? LinkedHashSet<String>
            ?: LinkedHashSet()
        // keep at most 14 entries by dropping the oldest one
        if (goalHistory.size >= 14 && tag !in goalHistory) {
            goalHistory.remove(goalHistory.first())
        }
        // Re-adding a tag that is already present keeps its old position, because LinkedHashSet
        // keeps first insertion order. With 14 entries and a new tag, the oldest entry is dropped
        // first, so the set still holds 14.
        goalHistory.add(tag)

        SpUtils.getByName("star").putString("star_history" + CurrentUser.getUserId(), JsonUtils.toJson(goalHistory))

    }
}
