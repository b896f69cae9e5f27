/*
 * Fetches the mini game list from the server and publishes it through LiveData for the game list
 * screen to observe. requestGameList starts the request and its result lands on gameList. Each
 * subscription is kept in disposables so onCleared can end a request that is still running when
 * the screen goes away.
 */
package com.ralteto.mobile.hhjz.ui.record.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGameWrapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The mini games the server offers, for the game list screen.
 */
class GameListViewModel : ViewModel() {
    /**
     * Private and mutable here, and exposed read-only by getGameListLiveData, so only this class
     * posts lists.
     */
    private val gameList = MutableLiveData<List<ChatMiniGame>>()
    private val disposables = CompositeDisposable()

    fun getGameListLiveData(): LiveData<List<ChatMiniGame>> = gameList

    fun requestGameList() {
        RetrofitManager.getInstance().authApi.getGameList()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<ChatMiniGameWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onSuccess(data: ChatMiniGameWrapper?) {
                    // A null response or a null list yields an empty list, so observers get a list
                    // rather than null.
                    gameList.value = data?.list ?: emptyList()
                }

                override fun onFailure(message: String?) {
                    ToastUtils.show(message)
                }
            })
    }

    override fun onCleared() {
        disposables.clear()
    }
}
