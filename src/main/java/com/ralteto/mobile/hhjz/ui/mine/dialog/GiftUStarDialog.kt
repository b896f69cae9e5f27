/*
 * Shows a half-screen dialog pinned to the bottom that lists stars fetched from the network,
 * passes the tapped star to clickAction and then closes. onCreate builds the list and starts one
 * fetch: the gift list when starType is GIFT, and the letter list for any other value. Each
 * successful result goes through setData, which refills uStarList and marks the entry whose id
 * matches selectedStarAutoKid. Subscriptions are collected in compositeDisposable and cleared when
 * the dialog leaves the window.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.mine.adapter.LetterStarAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftStarWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.IStar
import com.ralteto.mobile.hhjz.ui.mine.bean.LetterStarWrapper
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GiftUStarDialog(context: Context, val starType: Int) : Dialog(context, R.style.dialog_translucent) {

    /**
     * Receives the star at the tapped position; when null, a tap only dismisses the dialog.
     */
    var clickAction: ((IStar) -> Unit)? = null
    private val uStarList = ArrayList<IStar>()
    private val loadingDialog: LoadingDialog2 by lazy { LoadingDialog2(context) }
    /**
     * Set only by the letter request's doFinally, so the loading overlay appears at most until the
     * first letter fetch ends.
     */
    private var isInit = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Compared as a string with each star's getStarAutoKid().toString(), so an id of 42 matches
     * "42"; it must be set before the fetch result arrives for the mark to apply.
     */
    private var selectedStarAutoKid: String = "-1"

    private var uStarListAdapter = LetterStarAdapter()

    fun setSelectedStarAutoKid(selectedStarAutoKid: String) {
        this.selectedStarAutoKid = selectedStarAutoKid
    }

    private fun showLoadingDialog() {
        // Because onShowListener fires on every show, the isInit check keeps later shows from
        // reopening the overlay once the letter data has loaded; gift dialogs never show it.
        if (!loadingDialog.isShowing && !isInit && starType == LETTER) {
            loadingDialog.show()
            Log.d("GiftUStarDialog", "showLoadingDialog")
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog.hide()
    }

    private fun setData(data: List<IStar>?) {
        // A null list leaves the current items and selection untouched.
        data?.run {
            this@GiftUStarDialog.uStarList.clear()
            this@GiftUStarDialog.uStarList.addAll(this)
            uStarListAdapter.notifyDataSetChanged()
            uStarList.forEachIndexed { index, iStar ->
                if (TextUtils.equals(iStar.getStarAutoKid().toString(), selectedStarAutoKid)) {
                    uStarListAdapter.setSelectedPosition(index)
                    // This return leaves setData itself, not just the lambda, so only the first
                    // matching star is selected.
                    return
                }
            }
        }
    }

    private fun getUStarList() {
        // The gift branch never sets isInit, which only matters for the LETTER-only overlay.
        if (starType == GIFT) {
            RetrofitManager.getInstance().getAuthApi()
                .getGiftStars()
                .compose(RxSchedulers.applySchedulers())
                .doFinally {
                }
                .subscribe(object : HttpResultCallback<GiftStarWrapper>() {
                    override fun onFailure(message: String?) {
                        ToastUtils.show(message)
                        hideLoadingDialog()
                    }

                    override fun onSuccess(data: GiftStarWrapper?) {
                        setData(data?.stars)
                        hideLoadingDialog()
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Keeping the subscription lets onDetachedFromWindow cancel a request that
                        // is still running.
                        compositeDisposable.add(d)
                    }
                })
        } else {
            Log.d("GiftUStarDialog", "getUStarList")
            RetrofitManager.getInstance().getAuthApi()
                .getLetterNoticeStars()
                .compose(RxSchedulers.applySchedulers())
                .doFinally {
                    // doFinally runs after success, after failure and on disposal, so a cancelled
                    // letter request also counts as loaded.
                    isInit = true
                }
                .subscribe(object : HttpResultCallback<LetterStarWrapper>() {
                    override fun onFailure(message: String?) {
                        ToastUtils.show(message)
                        hideLoadingDialog()
                    }

                    override fun onSuccess(data: LetterStarWrapper?) {
                        Log.d("GiftUStarDialog", "data:${data?.list?.size}")
                        setData(data?.list)
                        hideLoadingDialog()
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_ustar_list)
        val title = findViewById<TextView>(R.id.tv_title)
        if (starType == GIFT) {
            title.text = "选择收谁的礼物"
        } else {
            title.text = "选择你的联系人"
        }


        //window设置
        val dialogWindow: Window? = window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is half the reported screen height, for example 1920 gives 960, and the width
        // fills the screen.
        lp?.height = ScreenUtil.queryScreenHeight() / 2
        dialogWindow?.attributes = lp


        dialogWindow?.setGravity(Gravity.BOTTOM)

        val uStarListView = findViewById<RecyclerView>(R.id.recyclerView_UStar)
        uStarListView.adapter = uStarListAdapter
        uStarListAdapter.setNewData(uStarList)
        // The empty layout appears while uStarList has no items, including while the request is
        // still running.
        uStarListAdapter.emptyView = LayoutInflater.from(context).inflate(R.layout.empty_star, null, false)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        uStarListView.layoutManager = layoutManager
        // The position indexes into uStarList, which setData keeps in the same order as the
        // adapter's rows.
        uStarListAdapter.setOnItemClickListener { _, _, position ->
            clickAction?.invoke(uStarList[position])
            dismiss()
        }
        // The fetch starts in onCreate, which runs once on the first show, so later shows reuse
        // the loaded list without asking the server again.
        getUStarList()
        setOnShowListener {
            showLoadingDialog()
            Log.d("GiftUStarDialog", "setOnShowListener：$isInit,isShow:${loadingDialog.isShowing}")
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes every pending request so that no callback touches a detached dialog, and
        // it leaves the container usable for later subscriptions.
        compositeDisposable.clear()
        Log.d("GiftUStarDialog", "onDetachedFromWindow")
    }

    override fun onStart() {
        super.onStart()
        Log.d("GiftUStarDialog", "onStart")

    }

    /**
     * Kept only in source, so it has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class GiftStarType

    companion object {
        const val GIFT = 1
        const val LETTER = 2
    }

}
