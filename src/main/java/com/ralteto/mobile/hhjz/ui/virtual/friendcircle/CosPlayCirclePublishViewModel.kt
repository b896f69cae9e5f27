package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager

class CosPlayCirclePublishViewModel: BaseViewModel() {

    private val _cosPlayPublishData = MutableLiveData<CosPlayPublishWrapper>()
    val cosPlayPublishData: LiveData<CosPlayPublishWrapper> get() = _cosPlayPublishData
    private val _cosPlayPublishFailData = MutableLiveData<String>()
    val cosPlayPublishFailData: LiveData<String> get() = _cosPlayPublishFailData

    fun publishCosPlayDynamic(starKey : String?, starValue : String?, content: CosPlayPublishWrapper.CosPlayPublish, draftId : String) {
        launchOnUI {
            val result = runTaskIO {
                // Null star key and value are sent as empty strings, and the post body goes as a
                // JSON string built from content.
                RetrofitManager.getInstance().commonApi.publishCosPlayDynamic(starKey ?: "", starValue ?: "", JsonUtils.toJson(content))
            }
            if (result is MBResult.Success) {
                (result.data).let {
                    // The draft has been published, so it is removed
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    // Runs only on success, after the draft is deleted, and before observers hear
                    // of the result.
                    HelperRegistry.clearAll()
                    // The value is set directly rather than posted, so this must run on the main
                    // thread.
                    _cosPlayPublishData.value = it as? CosPlayPublishWrapper
                }
            } else if (result is MBResult.Error) {
                // Only an Error result is turned into a message for the fail LiveData. Any other
                // result kind updates neither LiveData.
                ErrorFormatter.formatMessage(result.exception).apply {
                    _cosPlayPublishFailData.value = this
                }
            }
        }
    }
}
