/*
 * Fetches the manager record for a record id and keeps the latest non-null response in
 * managerInfo. getEditBean then copies six of its fields into an edit bean for the edit screen.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiManager
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiManagerEditBean

/**
 * Loads an official sticker library's manager page; the last page loaded gives the profile the
 * edit screen starts from.
 */
class EmoticonManagerAboutViewModel : BaseViewModel() {

    private val managerInfo = MutableLiveData<EmojiManager>()

    fun getManagerInfoData(): LiveData<EmojiManager> = managerInfo

    fun requestManagerInfo(recordId: String) {
        RetrofitManager.getInstance().authApi.getOfficeEmojiManager(recordId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<EmojiManager>() {
                // Failures are ignored, so managerInfo keeps its previous value and observers
                // receive nothing.
                override fun onFailure(msg: String?) {
                }

                override fun onSuccess(data: EmojiManager?) {
                    data?.let { managerInfo.postValue(it) }
                }
            })
    }

    /**
     * Returns null until a response has arrived. Because postValue sets the value asynchronously,
     * it can still be null right after onSuccess has run.
     */
    fun getEditBean(): EmojiManagerEditBean? = managerInfo.value?.run {
        EmojiManagerEditBean(artist_name, artist_head_img, apply_name, desc, weibo, record_id)
    }
}
