package com.ralteto.mobile.hhjz.ui.square.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/**
 * Shared by a topic screen and its post lists: the lists report posts published, deleted or
 * removed and the end of a refresh; the screen updates its counts and its refresh spinner.
 */
class TopicViewModel : ViewModel() {
    private val publishPostEvent = MutableLiveData<SquareItemWrapper.SquareItem>()
    private val deletePostEvent = MutableLiveData<Boolean>()
    private val postNumDecreaseEvent = MutableLiveData<Boolean>()
    private val refreshFinishEvent = MutableLiveData<Boolean>()
    private val changedPost = MutableLiveData<SquareItemWrapper.SquareItem>()

    fun getPublishPostEvent(): LiveData<SquareItemWrapper.SquareItem> = publishPostEvent

    /** true when the deleted post was one of the list's. */
    fun getDeletePostEvent(): LiveData<Boolean> = deletePostEvent

    fun getPostNumDecreaseEvent(): LiveData<Boolean> = postNumDecreaseEvent

    fun getRefreshFinishEvent(): LiveData<Boolean> = refreshFinishEvent

    fun getChangedPost(): LiveData<SquareItemWrapper.SquareItem> = changedPost

    fun onPostAdded(item: SquareItemWrapper.SquareItem) {
        publishPostEvent.value = item
    }

    fun onPostDeleted(item: SquareItemWrapper.SquareItem?, inList: Boolean) {
        deletePostEvent.value = inList
    }

    fun onPostRemoved() {
        postNumDecreaseEvent.value = true
    }

    fun onPostChanged(item: SquareItemWrapper.SquareItem) {
        changedPost.value = item
    }

    fun finishRefresh() {
        refreshFinishEvent.value = true
    }
}
