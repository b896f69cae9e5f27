/*
 * Fetches one page of staff entries for a kind and sub_kind through the authenticated API and
 * passes the reply to the attached view. Each request is composed with RxSchedulers.ioToMain, and
 * its subscription is registered through addDisposable so that clearDisposables can cancel it.
 * Every callback checks isViewAttached before it touches the view, so replies that arrive after
 * the view has detached are dropped.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexListWrapper
import io.reactivex.disposables.Disposable

class VirtualFriendListPresenter : MvpBasePresenter<VirtualFriendListContract.IView>(),
    VirtualFriendListContract.IPresenter {
    /**
     * requestType 0 means load-more and 1 means refresh; any other value still sends the request,
     * but a failure then reaches no view callback.
     */
    override fun requestIndexStaffListFun(
        requestType: Int,
        kind: Int,
        sub_kind: Int,
        page: Int,
        size: Int
    ) {
        // A kind of -1 selects the hot-list endpoint, and its result goes to gotStaffHotListFun.
        // Every other kind uses the index endpoint and gotStaffIndexListFun. A refresh drops the
        // requests still pending, whose replies would be taken for its first page.
        if (requestType == 1) clearDisposables()
        if(kind==-1){
            RetrofitManager.getInstance().authApi.getCafeHotIndexList(kind,sub_kind,page,size)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object :HttpResultCallback<CafeHotIndexListWrapper>(){
                    // A null message is passed on as an empty string, and the failure goes to the
                    // load-more or refresh callback according to requestType.
                    override fun onFailure(msg: String?) {
                        if (isViewAttached()) {
                            val msgStr = msg ?: ""
                            if (requestType == 0) {
                                view.gotFailLoadMore(msgStr)
                            }
                            if (requestType == 1) {
                                view.gotFailRefresh(msgStr)
                            }
                        }
                    }

                    // Success carries no requestType, so refresh and load-more replies reach the
                    // same callback, and the model may be null.
                    override fun onSuccess(model: CafeHotIndexListWrapper?) {
                        if (isViewAttached()) {
                            view.gotStaffHotListFun(model)
                        }
                    }

                    // super runs first so the callback keeps its own subscription handling, then
                    // the disposable is registered so that a later refresh can cancel this
                    // request.
                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        addDisposable(disposable)
                    }
                })
        }else{
            RetrofitManager.getInstance().authApi.getCafeIndexListV2(kind,sub_kind,page,size)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object :HttpResultCallback<CafeIndexListWrapper>(){
                    // Failures are routed the same way as in the hot-list branch.
                    override fun onFailure(msg: String?) {
                        if (isViewAttached()) {
                            val msgStr = msg ?: ""
                            if (requestType == 0) {
                                view.gotFailLoadMore(msgStr)
                            }
                            if (requestType == 1) {
                                view.gotFailRefresh(msgStr)
                            }
                        }
                    }

                    override fun onSuccess(model: CafeIndexListWrapper?) {
                        if (isViewAttached()) {
                            view.gotStaffIndexListFun(model)
                        }
                    }

                    // Registered so that a refresh can cancel it, just like the hot-list
                    // subscription.
                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * The body is empty, so a call sends no request and no view callback follows.
     */
    override fun requestStaffListFun(
        requestType: Int,
        kind: Int,
        sub_kind: Int,
        page: Int,
        size: Int
    ) {

    }

}
