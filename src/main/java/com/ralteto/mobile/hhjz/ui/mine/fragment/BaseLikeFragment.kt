/*
 * Shows one tab's paged list of like, comment and beats events, and loads each page through an
 * activity-scoped view model rather than the presenter. mainLogic reads the tab bean from the
 * arguments, and initView builds the list and its listeners. The first onSupportVisible then loads
 * page one, and swipe-to-refresh and the adapter's load-more fetch the pages after it. Each
 * request sends the page counter and the last_muid from the previous response; on success the page
 * counter goes up and commentWrapper takes the new response. Child clicks open a profile, a record
 * detail or a scheme link, chosen by the event's type and deletion flags.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper
import com.ralteto.mobile.hhjz.ui.mine.adapter.BeatsAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.BeatsTabBean
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.BeatsContract
import com.ralteto.mobile.hhjz.ui.mine.dialog.QnLoadingDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.BeatsPresenter
import com.ralteto.mobile.hhjz.ui.mine.vm.BeatLikeViewModel
import com.ralteto.mobile.hhjz.ui.role.activity.TheaterRecommendActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.train.activity.TrainRecordDetailActivity
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

abstract class BaseLikeFragment : MvpBaseFragment<BeatsPresenter>(), BeatsContract.IView {

    companion object {
        /**
         * After the first page loads, page goes from 1 to 2, so loadData knows it has a first page
         * when page equals PAGE_START + 1.
         */
        private const val PAGE_START = 1
        /**
         * The argument key under which mainLogic expects the BeatsTabBean parcelable.
         */
        const val BEATS_TAB = "beats_tab"
    }

    private lateinit var beatsAdapter: BeatsAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var recyclerNotice: RecyclerView? = null
    private var emptyView: View? = null
    private var tvDesc: TextView? = null
    private var loadingDialog: QnLoadingDialog? = null
    private var beatsTabBean: BeatsTabBean? = null
    private var commentWrapper: CommentOrZanWrapper? = null
    /**
     * This list is handed to BeatsAdapter, and loadData changes it in place before notifying, so
     * it must stay the same instance.
     */
    private val beatsList: ArrayList<CommentOrZanWrapper.EventsBean> = ArrayList()
    /**
     * The number of the next page to request: success raises it, and refresh and first visibility
     * set it back to PAGE_START.
     */
    private var page = PAGE_START
    private val pageSize = 20
    private var isInit = false

    /**
     * This view model is scoped to the activity, so fragments in the same activity share one
     * instance.
     */
    private val beatLikeViewModel: BeatLikeViewModel by activityViewModels()
    private fun initListener() {
        // The adapter, emptyView and recyclerNotice are set in initRecycleView, so this must run
        // after it.
        beatsAdapter.setOnLoadMoreListener({ onLoadMore() }, recyclerNotice)
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        emptyView!!.findViewById<View>(R.id.tv_empty_btn).setOnClickListener { onEmptyViewClick(it) }
        beatsAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun onLoadMore() {
        // A non-null previous response with null or empty events means there are no more pages, so
        // paging ends without a request; with no previous response it still loads.
        if (commentWrapper != null && commentWrapper!!.events.isNullOrEmpty()) {
            beatsAdapter.loadMoreEnd(true)
            swipeRefreshLayout.isRefreshing = false
            return
        }
        loadData()
    }

    private fun onRefresh() {
        page = PAGE_START
        swipeRefreshLayout.isRefreshing = true
        loadData()
    }

    private fun onEmptyViewClick(view: View) {
        if (commentWrapper == null) {
            return
        }
        // Finds the theater by the last response's columnId and the current user; keyId stays null
        // when none matches and is passed on as null.
        val theater = HelperRegistry.getTheaterStore()
            .findTheater(commentWrapper!!.columnId.toString(), CurrentUser.getUserId())
        val keyId = theater?.group_chat_key
        TheaterRecommendActivity.startActivity(requireContext(), 2, EnterType(EnterType.PAGE_FROM_TEARTER_SEARCH), keyId)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every row in the adapter is an EventsBean.
        val eventsBean = adapter.data[position] as CommentOrZanWrapper.EventsBean
        when (view.id) {
            R.id.tv_origin_content, R.id.tv_origin_user_name -> {
                SquareMainPageActivity.start(requireContext(), eventsBean.getActionUserId(), eventsBean.getActionSnuid())
            }

            R.id.other_reply_parent -> {
                // For like-type events, a deleted target or deleted own reply shows its text as a
                // toast and stops; otherwise control falls through to the scheme link below.
                if (eventsBean.isZAN() || eventsBean.isCosplayDynamicLike()) {
                    if (eventsBean.isSecondTargetDelete()) {
                        ToastHelper.showOrUpdateToast(eventsBean.getSecondTargetText(), false)
                        return
                    }
                    if (eventsBean.isMyReplyDeleted()) {
                        ToastHelper.showOrUpdateToast(eventsBean.getTargetContent(), false)
                        return
                    }
                } else if (eventsBean.isBeats()) {
                    // There is no return here, so for beats events the detail screen opens and the
                    // target link below is handled as well.
                    TrainRecordDetailActivity.start(requireActivity(), eventsBean.action.content.muid)
                }
                IntentHelper.handleScheme(requireContext(), eventsBean.getTargetLink())
            }
            
            R.id.tv_my_reply -> {
                if (eventsBean.isBeats()) {
                    TrainRecordDetailActivity.start(requireActivity(), eventsBean.action.content.muid)
                }
            }
            
            // Comment items link to the target and other items to the second target, and each
            // check uses its own deletion flag.
            R.id.rl_origin_content -> {
                if (eventsBean.isCommentItem()) {
                    if (eventsBean?.isTargetDelete() == true) {
                        ToastHelper.showOrUpdateToast(eventsBean.getTargetContent(), false)
                        return
                    }
                    IntentHelper.handleScheme(requireContext(), eventsBean.getTargetLink())
                } else {
                    if (eventsBean?.isSecondTargetDelete() == true) {
                        ToastHelper.showOrUpdateToast(eventsBean.getSecondTargetText(), false)
                        return
                    }
                    IntentHelper.handleScheme(requireContext(), eventsBean?.getSecondTargetLink())
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showComments(commendWrapper: CommentOrZanWrapper?) {
    }

    private fun initRecycleView(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        recyclerNotice = view.findViewById(R.id.recycler_notice)
        beatsAdapter = BeatsAdapter(beatsList)
        recyclerNotice!!.adapter = beatsAdapter
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerNotice!!.layoutManager = layoutManager
        recyclerNotice!!.addItemDecoration(SpacesItemDecoration(0, DensityUtils.dp2px(12f), Color.parseColor("#f2f4f7")))
        // Inflated with no parent; it goes into the list only when setDataEmpty or setDataError
        // sets it as the adapter's empty view.
        emptyView = View.inflate(requireContext(), R.layout.empty_comment, null)
        tvDesc = emptyView!!.findViewById(R.id.tv_desc)
        // Turns load-more off when the first page does not fill the screen.
        beatsAdapter.disableLoadMoreIfNotFullPage(recyclerNotice)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        // Each call creates and shows a new dialog, and the dismiss calls below close it.
        loadingDialog = QnLoadingDialog(requireContext())
        loadingDialog?.show()
        beatsTabBean?.let {
            // The first load sends an empty last_muid; observe(this) ties this request's observer
            // to the fragment's lifecycle.
            beatLikeViewModel.loadLikes(it, page, pageSize, commentWrapper?.last_muid ?: "").observe(this) { state ->
                if (state.success) {
                    val wrapper = state.data as CommentOrZanWrapper?
                    swipeRefreshLayout.isRefreshing = false
                    // page goes up before the list check, so the first page of a load or refresh
                    // moves from 1 to 2 and then clears the old rows.
                    page++
                    commentWrapper = wrapper
                    // BaseQuickAdapter shows its empty view only while its data is empty, so
                    // setting it on every success does not hide loaded rows.
                    setDataEmpty()
                    loadingDialog?.dismiss()

                    // A null response stops the refresh and the dialog, but leaves the rows and
                    // the load-more state unchanged.
                    if (wrapper == null) {
                        return@observe
                    }
                    val list = wrapper.events
                    //清空列表
                    if (page == PAGE_START + 1) {
                        beatsList.clear()
                    }
                    // An empty page on a first load clears the list, so the empty view shows, and
                    // load-more stops.
                    if (list == null || list.size == 0) {
                        beatsAdapter.notifyDataSetChanged()
                        beatsAdapter.loadMoreEnd(true)
                        return@observe
                    }
                    beatsList.addAll(list)
                    beatsAdapter.notifyDataSetChanged()
                    // The server's over flag ends paging even when this page had rows.
                    if (wrapper.over) {
                        beatsAdapter.loadMoreEnd(true)
                    } else {
                        beatsAdapter.loadMoreComplete()
                    }
                } else {
                    // page is not raised on failure, so a retry asks for the same page, and the
                    // empty view shows the error text.
                    beatsAdapter.loadMoreFail()
                    swipeRefreshLayout.isRefreshing = false
                    setDataError()
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    private fun setDataEmpty() {
        // tvDesc and emptyView come from initRecycleView, so this needs initView to have run.
        tvDesc!!.text = getString(R.string.empty_commend_txt)
        beatsAdapter.setEmptyView(emptyView)
    }

    private fun setDataError() {
        tvDesc!!.text = getString(R.string.error_comment_txt)
        beatsAdapter.setEmptyView(emptyView)
    }

    override fun showError(msg: String?) {
    }

    override fun getPresenterImpl(): BeatsPresenter {
        return BeatsPresenter()
    }

    override fun getResId(): Int {
        return R.layout.fragment_like_beat
    }

    override fun mainLogic() {
        // This must run before the first loadData; with no bean, loadData sends no request.
        beatsTabBean = arguments?.getParcelable<BeatsTabBean>(BEATS_TAB)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // isInit is never reset, so later visibility changes do not reload; only refresh and
        // load-more fetch again.
        if (!isInit){//防止重复加载
            isInit = true
            page = PAGE_START
            loadData()
        }
    }

    override fun initView(view: View?) {
        initRecycleView(view!!)
        initListener()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        Log.d("BaseLikeFragment", "onSupportInvisible")
        // Tells the shared view model that this tab was hidden, keyed by its tab bean.
        beatsTabBean?.let {
            beatLikeViewModel.onTabInvisible(it)
        }
    }

    override fun getViewImpl(): MvpView<*> = this

}
