/*
 * Runs the live-role network calls and turns each result into LiveData: search results go to a
 * state stream, while add, edit and delete outcomes go out as success or error-message events. Add
 * and edit first pass through AddLiveStarWithUploadAvatarCall, which gives the success lambda the
 * image to use or gives the error lambda a message. Only after that is the server call made.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper

/**
 * Searches the roles a user can play live and adds, edits or deletes the user's own live roles.
 * A local avatar is uploaded first; the role then carries the uploaded key.
 */
class LiveSearchStarViewModel : BaseViewModel() {

    /**
     * MutableLiveData keeps its last value, so an observer that attaches later still receives the
     * latest search result.
     */
    private val searchResultData = MutableLiveData<UiState<SearchWrapper>>()

    val starAdded = SingleLiveEvent<CosplayBean>()
    val addError = SingleLiveEvent<String>()
    val starDeleted = SingleLiveEvent<CosplayBean>()
    val deleteError = SingleLiveEvent<String>()
    val starEdited = SingleLiveEvent<CosplayBean>()
    val editError = SingleLiveEvent<String>()

    fun getSearchResultData(): LiveData<UiState<SearchWrapper>> = searchResultData

    /**
     * Each page's result, and likewise an error, replaces the previous value instead of being
     * appended, so merging pages is left to the observer.
     */
    fun searchStar(keyword: String, page: Int) {
        launchOnUI {
            when (val result = safeApiCall(apiCall = { SearchLiveStarCall().call(keyword, page) })) {
                is MBResult.Success -> searchResultData.value = UiState.Success(result.data)
                is MBResult.Error -> searchResultData.value = UiState.Error(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * The server gets the image the upload step hands back, not headImg. The emitted role is
     * CosplayBean(personKey, nick, starName, img), with sex and isMySelf at their defaults. Upload
     * errors use postValue, so they can be delivered from any thread.
     */
    fun addStar(personKey: String, nick: String, starName: String, localAvatar: String, headImg: String) {
        viewModelScope.AddLiveStarWithUploadAvatarCall(localAvatar, { img ->
            launchOnUI {
                when (val result = safeApiCall(apiCall = { AddLiveStarCall().call(personKey, nick, starName, img) })) {
                    is MBResult.Success -> starAdded.value = CosplayBean(personKey, nick, starName, img)
                    is MBResult.Error -> addError.value = ErrorFormatter.format(result.exception)
                }
            }
        }, headImg, { addError.postValue(it) })
    }

    fun editStar(personKey: String, nick: String, localAvatar: String, headImg: String) {
        viewModelScope.AddLiveStarWithUploadAvatarCall(localAvatar, { img ->
            launchOnUI {
                // The edit call sends no work name, so the emitted role keeps the default
                // starName.
                when (val result = safeApiCall(apiCall = { EditLiveStarCall().call(personKey, nick, img) })) {
                    is MBResult.Success -> starEdited.value = CosplayBean(personKey, nick, headImg = img)
                    is MBResult.Error -> editError.value = ErrorFormatter.format(result.exception)
                }
            }
        }, headImg, { editError.postValue(it) })
    }

    fun deleteStar(personKey: String, name: String) {
        launchOnUI {
            // The emitted role carries only the key and name passed in; every other field keeps
            // its default.
            when (val result = safeApiCall(apiCall = { DeleteLiveStarCall().call(personKey) })) {
                is MBResult.Success -> starDeleted.value = CosplayBean(personKey, name)
                is MBResult.Error -> deleteError.value = ErrorFormatter.format(result.exception)
            }
        }
    }
}
