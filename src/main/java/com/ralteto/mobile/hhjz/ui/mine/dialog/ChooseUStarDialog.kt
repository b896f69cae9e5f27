/*
 * Lists the entries from which a letter template can be claimed, and runs the claim. On start,
 * when bookLetter is set, it requests the list for that template's id and refills the list that
 * backs the adapter. Tapping an entry records a statistics event and calls clickFutureFriend with
 * the entry's autokid. On success it opens MailStampDialogV2, whose callback passes the chosen
 * stamp id to signFutureLetter, and a successful charge is reported to paySuccess. Each request's
 * Disposable goes into one CompositeDisposable, which is cleared in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.mine.adapter.FutureLetterAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.BookLetterWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureFriendClick
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureLetter
import com.ralteto.mobile.hhjz.ui.mine.bean.HomeFutureWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.SignLetterResult
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @Description：选择要领取信件的U星dialog
 */
class ChooseUStarDialog : BaseDialogFragment() {

    var paySuccess: OnPayResultCallback? = null

    var bookLetter: BookLetterWrapper.BookLetter? = null
        set(value) {
            // Before the new letter is stored, the previous letter's id is copied into lastTempId.
            // Setting letter B after letter A leaves A's id there; the first assignment stores
            // null.
            lastTempId = field?.id
            field = value
        }

    var lastTempId: String? = null

    private var futureFriendClick: FutureFriendClick? = null

    var showAvatar = true
        set(value) {
            field = value
            // The adapter is built when the field is initialised, so this setter can be called
            // before initViews and the value still reaches the adapter.
            uStarListAdapter.setAvatarGone(value)
        }

    private val uStarList = mutableListOf<FutureLetter>()
    /**
     * The adapter wraps this same list instance, so loadUStarList changes it in place and then
     * notifies the adapter instead of handing it a new list.
     */
    private val uStarListAdapter: FutureLetterAdapter = FutureLetterAdapter(uStarList)

    private val compositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.dialog_ustar_list

    override fun initViews(view: View) {
        view.findViewById<TextView>(io.rong.imkit.R.id.tv_title).text = "你要领取谁的信件？"
        view.findViewById<RecyclerView>(R.id.recyclerView_UStar).apply {
            adapter = uStarListAdapter
            layoutManager = LinearLayoutManager(this@ChooseUStarDialog.context)
            // The list height is half the cached screen height, so a 1920 px screen gives 960 px.
            // The safe call means nothing is set while layoutParams is null.
            layoutParams?.height = ScreenUtil.getCachedScreenHeight() / 2
        }
        uStarListAdapter.setOnItemClickListener { adapter, view, position ->
            onUStarItemClick(adapter, view, position)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the list is fetched again each time the dialog becomes
        // visible. When bookLetter is null, no request is made.
        bookLetter?.run {
            loadUStarList(id)
        }
    }

    private fun loadUStarList(templateId: String?) {
        RetrofitManager.getInstance().authApi.getHomeFuture(templateId ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<HomeFutureWrapper>() {
                override fun onSuccess(model: HomeFutureWrapper?) {
                    model?.run {
                        // Clearing before addAll replaces earlier results instead of appending to
                        // them. A null model leaves the current list untouched.
                        uStarList.clear()
                        uStarList.addAll(friendList)
                        uStarListAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFailure(errMsg: String?) {
                    ToastUtils.showToast(errMsg)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }
            })
    }

    private fun onUStarItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        StatisticsHelper.trackEvent(524)
        // The position indexes the adapter's data, which is the same uStarList filled by
        // loadUStarList.
        showStampDialog((uStarListAdapter.data[position] as FutureLetter).autokid)
    }

    private fun showStampDialog(autokid: String) {
        RetrofitManager.getInstance().authApi.clickFutureFriend(autokid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<FutureFriendClick>() {
                override fun onSuccess(model: FutureFriendClick?) {
                    futureFriendClick = model
                    // The lambda receives the chosen stamp as it. Signing happens only if
                    // bookLetter is still set when the stamp is picked. Showing the stamp dialog
                    // through childFragmentManager ties it to this dialog's lifecycle.
                    MailStampDialogV2 {
                        bookLetter?.let { bl ->
                            signFutureLetter(it.stamp_id, autokid, bl.id)
                        }
                    }.show(childFragmentManager, "MailStampDialogV2")
                }

                override fun onFailure(errMsg: String?) {
                    ToastUtils.showToast(errMsg)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }
            })
    }

    /**
     * The loading dialog is created on first use. requireContext throws if the fragment is not
     * attached at that moment.
     */
    private val loadingDialog: LoadingDialog2 by lazy { LoadingDialog2(requireContext()) }

    fun showLoadingLayout() {
        // Both loading helpers check isShowing first, so repeated show or hide calls do nothing.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    fun hideLoadingLayout() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun signFutureLetter(stampId: String, userStarAutokid: String, templateId: String) {
        RetrofitManager.getInstance().authApi
            .chargeLetter(stampId, userStarAutokid, templateId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SignLetterResult>() {
                override fun onSuccess(model: SignLetterResult) {
                    paySuccess?.onPayResult(model)
                }

                override fun onFailure(errMsg: String?) {
                    ToastUtils.showToast(errMsg)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }
            })
    }

    fun timer(
        delay: Long,
        runnable: Runnable
    ) {
        // The runnable runs once, after delay milliseconds, on the scheduler that applySchedulers
        // sets. Because the timer is added to compositeDisposable, it is cancelled if the dialog
        // is destroyed first.
        compositeDisposable.add(Observable.timer(delay, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                runnable.run()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every pending request and timer but leaves the composite usable; dispose
        // would instead reject any later additions.
        compositeDisposable.clear()
    }

    interface OnPayResultCallback {
        fun onPayResult(model: SignLetterResult)
    }
}
