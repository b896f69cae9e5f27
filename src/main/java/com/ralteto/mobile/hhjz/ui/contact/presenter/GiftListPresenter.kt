/*
 * Fetches a contact's gift list and deletes single gifts through the authenticated API, passing
 * each outcome to the view. Both methods take the same path: build the request, apply the shared
 * scheduler transform, register the subscription's Disposable with the base presenter, and call
 * the view only while it is still attached. A result that arrives after the view has detached is
 * dropped without any callback.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.contract.GiftListContract
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean
import com.ralteto.mobile.hhjz.ui.record.bean.GiftListWrapper
import io.reactivex.disposables.Disposable

class GiftListPresenter : MvpBasePresenter<GiftListContract.IView>(), GiftListContract.IPresenter {
    /**
     * The key and value go to getSingleGift unchanged. On success the view receives only the
     * wrapper's item field, not the whole wrapper.
     */
    override fun getContactGifts(key: String, value: String) {
        RetrofitManager.getInstance().getAuthApi().getSingleGift(key, value).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<GiftListWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    // Registering the Disposable here gives the base presenter a handle on this
                    // in-flight request.
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached()) {
                        view.getGiftsFailed(msg)
                    }
                }

                override fun onSuccess(data: GiftListWrapper) {
                    if (isViewAttached()) {
                        view.getGiftsSuccess(data.item)
                    }
                }

            })
    }

    override fun discardGift(bean: GiftBean) {
        // The numeric gift id is converted to a String because that is the type deleteGift takes.
        RetrofitManager.getInstance().getAuthApi().deleteGift(bean.id.toString())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<String>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached()) {
                        view.discardGiftFailed(msg)
                    }
                }

                // The String response body is ignored. The view receives the same bean that was
                // passed in, so it gets back the object it asked to delete.
                override fun onSuccess(data: String) {
                    if (isViewAttached()) {
                        view.discardGiftSuccess(bean)
                    }
                }

            })
    }
}
