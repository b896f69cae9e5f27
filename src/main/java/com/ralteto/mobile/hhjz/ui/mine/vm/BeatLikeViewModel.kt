package com.ralteto.mobile.hhjz.ui.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.BeatsTabBean
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import io.reactivex.disposables.Disposable

/**
 * Loads the like notices of the likes page's tabs, one page at a time; a tab that is left stops
 * its load in flight.
 */
class BeatLikeViewModel : ViewModel() {

    /** A page's outcome: data is the CommentOrZanWrapper on success, the message on failure. */
    class LikeState(val success: Boolean, val data: Any?)

    private val loads = HashMap<Int, Disposable>()

    fun loadLikes(tab: BeatsTabBean, page: Int, pageSize: Int, lastMuid: String): LiveData<LikeState> {
        val state = MutableLiveData<LikeState>()
        val api = RetrofitManager.getInstance().authApi
        val request = if (tab.type == BeatsTabBean.TYPE_SNS) {
            api.getSnsZanNotify(page.toString(), pageSize.toString(), lastMuid, null)
        } else {
            api.getReplyZanNotify(page.toString(), pageSize.toString())
        }
        request.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<CommentOrZanWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    loads.put(tab.type, d)?.dispose()
                }

                override fun onSuccess(data: CommentOrZanWrapper?) {
                    state.value = LikeState(true, data)
                }

                override fun onFailure(message: String?) {
                    state.value = LikeState(false, message)
                }
            })
        return state
    }

    fun onTabInvisible(tab: BeatsTabBean) {
        loads.remove(tab.type)?.dispose()
    }

    override fun onCleared() {
        loads.values.forEach { it.dispose() }
        loads.clear()
    }
}
