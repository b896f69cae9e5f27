/*
 * Shows a message board list on a titled screen, with a fixed header view above the entries.
 * initView wires the RecyclerView to the adapter, then mainLogic reads a remote-config flag. When
 * the flag is off, the list is hidden and no request is made; when it is on, comments are fetched
 * off the main thread and handed to the adapter. The request's subscription is registered with the
 * fragment through addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.adapter.MessageBoardAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBoardWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import io.reactivex.disposables.Disposable

class MessageBoardFragment : BaseFragment() {

    /**
     * Created with the fragment, so initView and the request's success callback both work on this
     * one instance.
     */
    private val messageBoardAdapter = MessageBoardAdapter()

    /**
     * Assigned only in initView when rootView is non-null; showMessageBoard reads it, so
     * getMessageBoard must run after that assignment or the lateinit access throws.
     */
    private lateinit var recyclerViewBoard: RecyclerView


    override fun getResId(): Int {
        return R.layout.fragment_message_board
    }

    override fun initView(rootView: View?) {
        if (rootView != null) {
            setTitle("留言板")
            setSaveVisible(false)
            applyCommonBgTopMargin()

            recyclerViewBoard = rootView.findViewById(R.id.recyclerViewBoard)

            recyclerViewBoard.layoutManager = LinearLayoutManager(requireContext())
            recyclerViewBoard.addItemDecoration(
                SpacesItemDecoration(0, DensityUtil.dpToPxApp(16f))
            )
            recyclerViewBoard.adapter = messageBoardAdapter

            //headerView
            val headerView = layoutInflater.inflate(R.layout.header_dd_office, null)
            messageBoardAdapter.addHeaderView(headerView)

            // With more than one back-stack entry the fragment pops itself; with one or zero
            // entries there is nothing to return to, so the hosting activity is finished instead.
            setBackClickListener {
                if (parentFragmentManager.backStackEntryCount > 1) {
                    popFragment()
                } else {
                    requireActivity().finish()
                }
            }
        }
    }

    override fun mainLogic() {
        getMessageBoard()
    }

    companion object {
        fun newInstance() = MessageBoardFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    private fun getMessageBoard() {
        val isOpen = OnlineConfig.getInstance().isFutureCommentOpen
        showMessageBoard(isOpen)
        // When the board is closed the list stays hidden and the network call is skipped entirely.
        if (!isOpen) {
            return
        }

        RetrofitManager.getInstance().authApi.getFutureComments()
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<MessageBoardWrapper>() {
                override fun onFailure(msg: String) {
                    ToastUtils.showShort(msg)
                }

                override fun onSuccess(model: MessageBoardWrapper) {
                    // Replaces whatever rows the adapter held with the fetched list.
                    messageBoardAdapter.setNewData(model.list)
                }

                // Calls super first so the base callback's own handling still runs, then hands the
                // subscription to the fragment's addDisposable.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@MessageBoardFragment.addDisposable(d)
                }
            })
    }

    private fun showMessageBoard(isShow: Boolean) {
        recyclerViewBoard.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
