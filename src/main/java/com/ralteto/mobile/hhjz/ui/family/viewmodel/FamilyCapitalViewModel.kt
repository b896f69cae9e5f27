/*
 * Loads a family's capital ranking through the extra API and publishes it. List pages land in
 * capitalResult as a UiState success or formatted error, and each answer replaces the last. Name
 * searches land in searchResult; on failure they only show a toast, keeping the previous hits.
 * Both calls pass the same two sort flags.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapitalWrapper

/**
 * A family's capital: what each member gave, page by page, sorted by this week's (weekSort) or the
 * total (totalSort) gifts (0 unsorted), and the members found by name.
 */
class FamilyCapitalViewModel : BaseViewModel() {

    private val capitalData = MutableLiveData<UiState<FamilyCapitalWrapper>>()
    val capitalResult: LiveData<UiState<FamilyCapitalWrapper>> get() = capitalData

    private val searchData = MutableLiveData<List<FamilyCapital>>()
    val searchResult: LiveData<List<FamilyCapital>> get() = searchData

    /**
     * Page, size and both sort flags go to the server unchanged, so paging and ordering are
     * decided there.
     */
    fun loadCapitalList(familyNo: String, page: Int, size: Int, weekSort: Int, totalSort: Int) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.getFamilyCapital(familyNo, page, size, weekSort, totalSort) }) {
                is MBResult.Success -> capitalData.value = UiState.Success(result.data)
                is MBResult.Error -> capitalData.value = UiState.Error(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * A null list in the answer becomes an empty one, so a search with no hits clears the shown
     * results.
     */
    fun searchCapital(familyNo: String, keyword: String, weekSort: Int, totalSort: Int) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.searchFamilyCapital(familyNo, keyword, weekSort, totalSort) }) {
                is MBResult.Success -> searchData.value = result.data.list.orEmpty()
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }
}
