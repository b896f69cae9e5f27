/*
 * Shows a screen of letter templates, a description line with a tappable link, and a message board
 * that only appears when an online switch allows it. mainLogic starts three separate requests
 * whose results fill two adapters, the description text and the cached homeFutureWrapper, in
 * whatever order they arrive. Tapping a template's receive button either opens a birthday picker,
 * whose result is sent to the server before templates reload, or opens a star-choosing dialog,
 * whose payment callback reloads data and opens the letter list. Every subscription is passed to
 * addDisposable, and responses write lateinit views, so initView must have run before any request
 * finishes.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.BookLetterSuccessEvent
import com.ralteto.mobile.hhjz.event.StarUnReadClearEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.mine.adapter.BookLetterAdapter
import com.ralteto.mobile.hhjz.ui.mine.adapter.MessageBoardAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.BookLetterWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.HomeFutureWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBoardWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.SignLetterResult
import com.ralteto.mobile.hhjz.ui.mine.dialog.ChooseUStarDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectBirthdayDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BookEmailFragment : BaseFragment() {

    companion object {

        /**
         * Builds the fragment with an empty argument Bundle; nothing here reads arguments back.
         */
        @JvmStatic
        fun newInstance(): BookEmailFragment {
            val args = Bundle()
            val mineBookFragment = BookEmailFragment()
            mineBookFragment.arguments = args
            return mineBookFragment
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_book_email
    }

    private lateinit var tvLetterDesc: TextView
    private lateinit var tvBookTips: TextView
    private lateinit var titleParent: View
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var boardTop: View
    private lateinit var boardBottom: View
    private lateinit var recyclerViewBoard: RecyclerView
    private val bookLetterAdapter = BookLetterAdapter()
    private val messageBoardAdapter = MessageBoardAdapter()
    /**
     * Null until the first successful getHomeFuture, so a help-link tap before then passes a null
     * link to handleScheme.
     */
    private var homeFutureWrapper: HomeFutureWrapper? = null
    /**
     * Created on the first tap that needs a send time; the picked "yyyy-MM-dd" string is parsed to
     * milliseconds and divided by 1000, so 1,500,000,000,000 ms is sent as 1,500,000,000 seconds.
     */
    private val selectBirthdayDialog by lazy {
        SelectBirthdayDialog().apply {
            this.setTitle("你出生的日子")
            this.setOnBirthdaySelectListener {
                val parseDate = TimeUtils.parseDate(it, "yyyy-MM-dd")
                Log.d("BookEmailFragment", "birthday:$parseDate")
                this@BookEmailFragment.setBirthday(parseDate / 1000)
            }
        }
    }

    /**
     * Expects seconds; on success it only reloads the template list so the tapped row can show its
     * new state, and on failure shows the server message.
     */
    private fun setBirthday(birthday: Long) {
        RetrofitManager.getInstance().authApi
                .setFutureBirthday(birthday)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showError(msg)
                    }

                    override fun onSuccess(data: Void?) {
                        getBookLetters()
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                })
    }

    /**
     * The dialog is built once and reused, so bookLetter set on a later tap replaces the earlier
     * one; showAvatar is switched off before any show.
     */
    private val chooseUStarDialog by lazy {
        ChooseUStarDialog().apply {
            this.showAvatar = false
            this.paySuccess = object : ChooseUStarDialog.OnPayResultCallback {
                override fun onPayResult(model: SignLetterResult) {
                    // Once the fragment is no longer added, the callback does nothing: no reloads,
                    // no dismiss, no navigation.
                    if (!this@BookEmailFragment.isAdded) {
                        return
                    }
                    // Home info and templates are reloaded before the dialog closes;
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws after
                    // the state is saved, then MyLetterFragment opens on the tab the result names.
                    getHomeFuture()
                    getBookLetters()
                    this@apply.dismissAllowingStateLoss()
                    EventBusHelper.postEvent(BookLetterSuccessEvent())
                    startFragment(MyLetterFragment.newInstanceWithTab(true, model.tabIndex))
                }
            }
        }
    }

    /**
     * Waits 200 ms before delivering results; a null response leaves the list as it is, otherwise
     * the adapter's data is replaced, not appended.
     */
    private fun getBookLetters() {
        RetrofitManager.getInstance().authApi
                .getFutureLetterTemplates()
                .delay(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<BookLetterWrapper>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showError(msg)
                    }

                    override fun onSuccess(data: BookLetterWrapper?) {
                        data?.apply {
                            bookLetterAdapter.setNewData(list)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Unlike the other loaders this shows failures with showMessage instead of showError; a null
     * response changes nothing.
     */
    private fun getHomeFuture() {
        RetrofitManager.getInstance().authApi
                .getHomeFuture("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<HomeFutureWrapper>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showMessage(msg)
                    }

                    override fun onSuccess(data: HomeFutureWrapper?) {
                        data?.let {
                            setHomeFutureData(it)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                })
    }

    /**
     * Visibility is set before the request, so when the switch is off the board is hidden and no
     * request is made; when on, results are delayed 500 ms.
     */
    private fun getMessageBoard() {
        val future = OnlineConfig.getInstance().isFutureCommentOpen
        showMessageBoard(future)
        if (!future) {
            return
        }

        RetrofitManager.getInstance().authApi
                .getFutureComments()
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<MessageBoardWrapper>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showError(msg)
                    }

                    override fun onSuccess(data: MessageBoardWrapper?) {
                        data?.apply {
                            messageBoardAdapter.setNewData(list)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Caches the data for the help link and the receive tap, then builds "letterDesc，点击查看" where
     * only the last part is a ClickableSpan opening letterDescLink.
     */
    private fun setHomeFutureData(data: HomeFutureWrapper) {
        homeFutureWrapper = data
        val builder = SpanBuilder()
                .append(data.letterDesc)
                .append("，")
                .appendSpan("点击查看", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        IntentHelper.handleScheme(requireContext(), data.letterDescLink)
                    }

                    // Keeps the default link drawing but overrides its colour and forces an
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#ffac999a")
                        ds.isUnderlineText = true
                    }
                })
        tvLetterDesc.text = builder
        // Without a link movement method a TextView does not pass taps to its ClickableSpan.
        tvLetterDesc.movementMethod = DebouncedLinkMovementMethod.getInstance()
        tvBookTips.text = data.indexDesc
    }

    /**
     * The two board images and the list are always shown or hidden together.
     */
    private fun showMessageBoard(open: Boolean) {
        boardTop.visibility = if (open) View.VISIBLE else View.GONE
        boardBottom.visibility = if (open) View.VISIBLE else View.GONE
        recyclerViewBoard.visibility = if (open) View.VISIBLE else View.GONE
    }

    override fun initView(view: View) {
        tvLetterDesc = view.findViewById(R.id.tv_letter_desc)
        tvBookTips = view.findViewById(R.id.tv_book_tips)
        titleParent = view.findViewById(R.id.title_parent)
        nestedScrollView = view.findViewById(R.id.nestedScrollView)
        boardTop = view.findViewById(R.id.img_board_top)
        boardBottom = view.findViewById(R.id.img_board_end)
        // mutate gives this view its own drawable state, so changing alpha does not alter other
        // views sharing the same background; alpha 1 starts the title bar almost transparent.
        val background = titleParent.background.mutate()
        background.alpha = 1

        view.findViewById<View>(R.id.img_back).click {
            // With more than one back stack entry this fragment is popped; otherwise it is the
            // screen's root and the activity is closed.
            if (parentFragmentManager.backStackEntryCount > 1) {
                popFragment()
            } else {
                requireActivity().finish()
            }
        }

        view.findViewById<View>(R.id.img_help_link).click {
            IntentHelper.handleScheme(requireContext(), homeFutureWrapper?.futureHelpLink)
        }

        view.findViewById<RecyclerView>(R.id.recyclerViewLetter).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(16f)))
            adapter = bookLetterAdapter
        }
        // Each tap reads the row from the adapter's current data, so the position must match data
        // replaced by the latest setNewData.
        bookLetterAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bookLetter = adapter.data[position] as BookLetterWrapper.BookLetter
            // Only taps on the receive button (the one child click the adapter registers) are handled.
            if (view.id == R.id.tv_receive) {
                //发送时间
                if (bookLetter.needSetTime()) {
                    // expectedSendTime is in seconds; multiplying by 1000 gives the milliseconds
                    // formatDate takes, and a value of 0 or less leaves the picker on whatever
                    // date it last held.
                    val item = adapter.data[position] as BookLetterWrapper.BookLetter
                    if (item.expectedSendTime > 0) {
                        val birthday = TimeUtils.formatDate(item.expectedSendTime * 1000, "yyyy-MM-dd")
                        selectBirthdayDialog.setBirthday(birthday)
                    }
                    // This path returns early, so a letter needing a send time never reaches the
                    // isShow check or the star dialog.
                    selectBirthdayDialog.show(childFragmentManager, "selectBirthdayDialog")
                    return@setOnItemChildClickListener
                }

                // Rows with isShow false stop here with a toast and are not marked as read.
                if (!bookLetter.isShow) {
                    ToastUtils.showMessage("暂无可收取的信件")
                    return@setOnItemChildClickListener
                }
                StatisticsHelper.trackEvent(523)
                // The letter is handed to the dialog only once home info has loaded; before that
                // the dialog shows with any letter assigned on an earlier tap.
                homeFutureWrapper?.apply {
                    chooseUStarDialog.bookLetter = bookLetter
                }
                chooseUStarDialog.show(childFragmentManager, "chooseUStarDialog")
                // The row is marked not new and redrawn as soon as the dialog opens, not when
                // payment succeeds, and the unread-clear event is posted at the same moment.
                bookLetter.isNew = false
                bookLetterAdapter.setData(position, bookLetter)
                bookLetterAdapter.notifyItemChanged(position)
                EventBusHelper.postEvent(StarUnReadClearEvent())
            }
        }

        //message board
        recyclerViewBoard = view.findViewById<RecyclerView>(R.id.recyclerViewBoard)
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(16f)))
                adapter = messageBoardAdapter
            }

        //showMyLetter
        view.findViewById<TextView>(R.id.tv_record).apply {
            // Assigning flags replaces every paint flag with the underline flag instead of adding
            // it to the existing ones.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                startFragment(MyLetterFragment.newInstance())
            }
        }

        // Title alpha follows scroll up to 150 px, e.g. scrollY 75 gives 75 / 150 × 255 = 127.5,
        // truncated to 127; beyond 150 it stays at 255, and scrollY 0 gives 0, not the starting 1.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY > 150) {
                titleParent.background.mutate().alpha = 255
            } else {
                titleParent.background.mutate().alpha = (scrollY / 150f * 255).toInt()
            }
        }
    }

    /**
     * The three loads run independently, so their responses can land in any order.
     */
    override fun mainLogic() {
        getBookLetters()
        getHomeFuture()
        getMessageBoard()
    }
}
