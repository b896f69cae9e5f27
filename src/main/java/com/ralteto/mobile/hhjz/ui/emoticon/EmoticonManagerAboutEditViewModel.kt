/*
 * Submits edited manager details through the auth API's modifyOfficeMessage call, running the
 * request on an IO thread and delivering the result on the main thread. PostArtistUpdateCallback
 * reports success as true and failure as false through emojiManagerSaveData, but only when
 * needAlert is 1; any other value sends the request with no result posted.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiManagerEditBean
import io.reactivex.disposables.Disposable

class EmoticonManagerAboutEditViewModel : BaseViewModel(){

    private val _emojiManagerSaveData = MutableLiveData<Boolean>()
    val emojiManagerSaveData: LiveData<Boolean>
        get() = _emojiManagerSaveData
    /**
     * 提交 管理人 修改 信息
     */
    fun postArtistUpdateInfo(needAlert:Int,bean: EmojiManagerEditBean){
        RetrofitManager.getInstance()
            .authApi
            .modifyOfficeMessage(bean.artistName,
            bean.artistHeadImg,bean.applyName,bean.desc,bean.weibo,bean.recordId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(PostArtistUpdateCallback(needAlert,this))
    }

     /**
      * A nested rather than inner class, so it takes the view model explicitly; being declared
      * inside it lets it post to the private _emojiManagerSaveData.
      */
     class PostArtistUpdateCallback(val needAlert:Int,val model:EmoticonManagerAboutEditViewModel) : HttpResultCallback<Void>() {
        override fun onSuccess(v: Void?) {
        if(needAlert == 1){
            model._emojiManagerSaveData.postValue(true)
         }
        }

        override fun onFailure(msg: String?) {
        if(needAlert == 1){
            model._emojiManagerSaveData.postValue(false)
            }
        }

        override fun onSubscribe(disposable: Disposable) {
            super.onSubscribe(disposable)
        }
    }
}
