/*
 * Makes one request for the user's top sticker roles and posts any non-null wrapper to
 * emoticonRoles, which observers read through getEmoticonRoles.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonRoleWrapper

/**
 * Loads the star tabs of the user's sticker list; only a successful response is posted.
 */
class EmoticonTagIndexViewModel : BaseViewModel() {

    private val emoticonRoles = MutableLiveData<EmoticonRoleWrapper>()

    fun getEmoticonRoles(): LiveData<EmoticonRoleWrapper> = emoticonRoles

    fun loadEmoticonRoles() {
        RetrofitManager.getInstance().authApi.getTopEmoticonRoles()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<EmoticonRoleWrapper>() {
                // A failure leaves emoticonRoles unchanged, and no message reaches the UI.
                override fun onFailure(msg: String?) {
                }

                override fun onSuccess(data: EmoticonRoleWrapper?) {
                    // postValue delivers the update later on the main thread, so observers may see
                    // it after this callback returns. A null body is dropped.
                    data?.let { emoticonRoles.postValue(it) }
                }
            })
    }
}
