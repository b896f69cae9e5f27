/*
 * Presenter for finding users and inviting one as a theater guider, both through the authenticated
 * API. Each request is scheduled by the shared transformer, and its subscription is handed to
 * addDisposable. The result goes to the view only while the view is attached. Errors reach the
 * view as text, and a null success body is dropped without any view call.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterInviteWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.InviteFriendsContract
import com.ralteto.mobile.hhjz.ui.train.bean.UserSearchWrapper

import io.reactivex.disposables.Disposable

class InviteFriendsPresenter : MvpBasePresenter<InviteFriendsContract.IView>(), InviteFriendsContract.IPresenter {
    override fun searchFriends(key: String, theaterId: String) {
        RetrofitManager.getInstance().authApi.searchUser(key, theaterId)
                .compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<UserSearchWrapper>() {
                    override fun onFailure(msg: String?) {
                        if (isViewAttached)
                            // msg.toString() turns a null message into the text "null" rather than
                            // skipping the call.
                            view.showSearchError(msg.toString())
                    }

                    override fun onSuccess(model: UserSearchWrapper?) {
                        // The body is checked before isViewAttached, and if either check fails the
                        // result is dropped with no view call.
                        if (model != null && isViewAttached)
                            view.showSearchResult(model.list)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                })
    }

    override fun inviteGuider(theaterId: String, invitedUserId: String) {
        RetrofitManager.getInstance().authApi.inviteTheaterGuider(theaterId, invitedUserId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterInviteWrapper>() {
                    override fun onFailure(msg: String?) {
                        if (isViewAttached)
                            view.showInviteError(msg.toString())
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        // Stores the subscription with the presenter through addDisposable, the
                        // same way as the search request.
                        addDisposable(disposable)
                    }

                    override fun onSuccess(model: TheaterInviteWrapper?) {
                        if (isViewAttached && model != null)
                            // Only the isIs_joined flag of the invite response is passed on, and
                            // the rest of the wrapper is not used here.
                            view.onGuiderInvited(model.isIs_joined)
                    }
                })
    }
}
