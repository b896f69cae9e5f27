/*
 * Shows a paged, filterable list of entries in a RecyclerView and plays short voice clips from
 * list items. The FilterPara stored in the arguments drives every presenter request, and the
 * presenter answers through gotStaffIndexListFun or gotStaffHotListFun. Those callbacks either
 * replace or append data and advance the shared page counter. Load-more, refreshData from the
 * host, a follow-change event and taps on sub tags in the header all go back through
 * requestIndexStaffListFun, either at page 1 or at the current page. One VoiceController is
 * created lazily on first play and is paused or stopped along with the fragment's lifecycle.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexBean
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexBean
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.bean.ThirdTitle
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import app.crypto.changeVisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Acts as the MVP view for VirtualFriendListContract and receives voice clicks from the list
 * adapter through VrFriendListener.
 */
class VirtualFriendListIndexFragment :
    MvpBaseFragment<VirtualFriendListContract.IPresenter>(),
    VirtualFriendListContract.IView, VirtualFriendIndexListAdapter.VrFriendListener {

    companion object {
        private const val intentFriendsTag: String = "INTENT_FRIENDS_TAG"
        private const val intentKind: String = "INTENT_KIND"
        private const val filterParaVal: String = "FILTER_PARA_VAL"
        /**
         * First argument of requestIndexStaffListFun: 0 is used for load-more calls and 1 for
         * calls that restart at page 1.
         */
        private const val normalDataLoad = 0
        private const val refreshType = 1
        /**
         * The list callbacks compare page with this value to decide whether a response replaces
         * the list or appends to it.
         */
        private const val startPage = 1
        /**
         * A response with fewer than this many items is taken as the last page and ends load-more.
         */
        private const val pageSize = 20

        /**
         * Stores para under FILTER_PARA_VAL, where mainLogic reads it back; a null para means no
         * initial request is made.
         */
        fun newInstance(para: FilterPara?): VirtualFriendListIndexFragment {
            val fragment = VirtualFriendListIndexFragment()
            val bundle = Bundle()
            bundle.putSerializable(filterParaVal, para)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Scoped to this fragment; its userSnuid LiveData drives navigation in mainLogic.
     */
    private val cafeViewModel: CafeViewModel by lazy {
        ViewModelProvider(this).get(CafeViewModel::class.java)
    }
    /**
     * Feeds the horizontal sub-tag row that setRecyclerHeader builds.
     */
    private val gameAdapter: VirtualFriendIndexGameListAdapter by lazy { VirtualFriendIndexGameListAdapter() }

    private var subtitle: Int = 0
    private var filterPara: FilterPara? = null
    var listener: DataChangeListener? = null
    private var vrFriendsListRecyclerView: RecyclerView? = null
    private var voiceController: VoiceController? = null
    private var emptyView: View? = null
    /**
     * Next page to request. It is reset to 1 on every refresh and incremented after each non-null
     * list response, so after page 1 returns 20 items, the next load-more asks for page 2.
     */
    private var page = 1
    private var data: ArrayList<MultiItemEntity> = ArrayList()
    private var lastVoiceId = -1
    private var scrollExposureHelper = ScrollExposureHelper.getInstance()
        .setType("tag_index")
    /**
     * Built over the same data list that initView hands to setNewData.
     */
    private val mAdapter = VirtualFriendIndexListAdapter(data)

    override fun getPresenterImpl(): VirtualFriendListContract.IPresenter {
        return VirtualFriendListPresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.virtual_recycle_friends_cardview
    }

    /**
     * Delivered on the main thread while the fragment is registered (from initView until
     * onDestroy); only kind 1 filters reload, starting again from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followChangeEvent(event: GuardChangeEvent) {
        if (filterPara?.kind == 1) {
            page = 1
            this.filterPara?.let {
                presenter.requestIndexStaffListFun(
                    refreshType,
                    it.kind, it.sub_kind, page, pageSize
                )
            }
        }
    }

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        vrFriendsListRecyclerView = view.findViewById(R.id.ry_vr_friend_list)
        vrFriendsListRecyclerView?.layoutManager = LinearLayoutManager(context)
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it whenever it has no items.
        emptyView = LayoutInflater.from(mActivity).inflate(
            R.layout.empty_cafe_match,
            vrFriendsListRecyclerView?.parent as ViewGroup, false
        )
        // Shows the loading text in the empty view until the first response decides whether the
        // no-match message is needed.
        showLoadingState()
        mAdapter.setListener(this)
        mAdapter.emptyView = emptyView
        // Lets the sub-tag header stay visible while the empty view is shown.
        mAdapter.setHeaderAndEmpty(true)
        vrFriendsListRecyclerView?.adapter = mAdapter
        mAdapter.setNewData(data)
        // Tracks the click and sends two behavior codes, then navigates by item type. Items that
        // are neither CafeIndexBean nor CafeHotIndexBean only get the tracking and the host
        // callback.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (activity == null)
                return@setOnItemClickListener
            StatisticsHelper.trackEvent(568)
            cafeViewModel.sentClerkBehavior("2")
            cafeViewModel.sentClerkBehavior("9")
            val friendsVo = mAdapter.data[position]
            if (friendsVo is CafeIndexBean) {
                CosplayActivity.startActivity(
                    mActivity, "",
                    friendsVo.starKey.toString(), friendsVo.starValue.toString()
                )
            } else if (friendsVo is CafeHotIndexBean) {
                SquareMainPageActivity.start(this.requireContext(), friendsVo.userId, "")
            }
            listener?.clickEvent()
        }
        mAdapter.setEnableLoadMore(true)
        // Load-more requests the current value of page, which the success callbacks have already
        // advanced.
        mAdapter.setOnLoadMoreListener({
            loadMoreData()
        }, vrFriendsListRecyclerView)

    }

    /**
     * Without a FilterPara in the arguments, no request is sent and the empty view keeps its
     * loading text.
     */
    override fun mainLogic() {
        filterPara = arguments?.getSerializable(filterParaVal) as? FilterPara
        filterPara?.let {
            subtitle = it.subtitle
            page = 1
            presenter.requestIndexStaffListFun(
                refreshType, it.kind, it.sub_kind,
                page, pageSize
            )
        }
        // Opens the user's main page whenever CafeViewModel posts a value; userId is converted
        // with toInt before it is passed on.
        cafeViewModel.userSnuid.observe(this) {
            SquareMainPageActivity.start(mActivity, it.userId.toInt(), it.snuid)
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Implemented by the host. smartRefreshComplete(true) and afterSmartInit fire on each
     * successful first-page response, and smartRefreshComplete(false) fires on a refresh failure.
     */
    interface DataChangeListener {
        fun smartRefreshComplete(succ: Boolean)
        fun clickEvent()
        fun afterSmartInit()
    }

    override fun onPause() {
        super.onPause()
        voiceController?.pause()
    }

    override fun onStop() {
        super.onStop()
        voiceController?.stop()
    }

    /**
     * Does nothing while filterPara is null.
     */
    fun loadMoreData() {
        this.filterPara?.let {
            presenter.requestIndexStaffListFun(
                normalDataLoad,
                it.kind, it.sub_kind, page, pageSize
            )
        }
    }

    /**
     * Replaces the filter and requests page 1; because page equals startPage, the response then
     * clears the old items before adding new ones.
     */
    fun refreshData(fpv: FilterPara) {
        page = 1
        this.filterPara = fpv
        presenter.requestIndexStaffListFun(
            refreshType, fpv.kind, fpv.sub_kind,
            page, pageSize
        )
    }

    /**
     * Called only when the adapter holds no items after a response; shows the picture and the
     * no-match text.
     */
    private fun showEmptyState() {
        emptyView?.apply {
            val emptyPhoto = this.findViewById<View>(R.id.empty_chicken)!!
            emptyPhoto.changeVisible(true)
            val emptyTextView = this.findViewById<TextView>(R.id.empty_text)!!
            emptyTextView.text = "无满足条件的人\n换个筛选条件试试"
        }
    }

    /**
     * Hides the picture so that only the loading text shows.
     */
    private fun showLoadingState() {
        emptyView?.apply {
            val emptyPhoto = this.findViewById<View>(R.id.empty_chicken)!!
            emptyPhoto.changeVisible(false)
            val emptyTextView = this.findViewById<TextView>(R.id.empty_text)!!
            emptyTextView.text = "加载中..."
        }
    }

    /**
     * A null wrapper or null lists leaves data and page untouched but still runs the empty check.
     * For example, page 1 returning 7 items clears the list, adds 7, calls loadMoreEnd(true)
     * because 7 < 20, and sets page to 2. Page 3 returning 20 items appends them, calls
     * loadMoreComplete, and sets page to 4.
     */
    override fun gotStaffHotListFun(wrapper: CafeHotIndexListWrapper?) {
        wrapper?.let {
            when (it.lists != null) {
                true -> {
                    if (page == startPage) {
                        mAdapter.data.clear()
                        listener?.afterSmartInit()
                        listener?.smartRefreshComplete(true)
                        vrFriendsListRecyclerView?.scrollToPosition(0)
                    }

                    mAdapter.addData(it.lists)

                    if (it.lists.size < pageSize) {
                        mAdapter.loadMoreEnd(true)
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                    page++
                }
                false -> {}
            }
        }
        if (mAdapter.data.isEmpty()) {
            showEmptyState()
        }
    }

    /**
     * Follows the same steps as gotStaffHotListFun, applied to CafeIndexBean lists.
     */
    override fun gotStaffIndexListFun(wrapper: CafeIndexListWrapper?) {
        wrapper?.let {
            when (it.lists != null) {
                true -> {
                    if (page == startPage) {
                        mAdapter.data.clear()
                        listener?.afterSmartInit()
                        listener?.smartRefreshComplete(true)
                        vrFriendsListRecyclerView?.scrollToPosition(0)
                    }
                    mAdapter.addData(it.lists)

                    if (it.lists.size < pageSize) {
                        mAdapter.loadMoreEnd(true)
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                    page++
                }
                false -> {}
            }
        }
        if (mAdapter.data.isEmpty()) {
            showEmptyState()
        }
    }

    /**
     * page is not advanced here, so a retried load-more asks for the same page again.
     */
    override fun gotFailLoadMore(msg: String) {
        mAdapter.loadMoreFail()
    }

    /**
     * Only reports to the host; the current items stay, and page stays at 1 from the refresh that
     * failed.
     */
    override fun gotFailRefresh(msg: String) {
        listener?.smartRefreshComplete(false)
    }

    /**
     * Builds a header holding a horizontal row of sub tags. A non-empty list adds the header if
     * none exists and makes sure one tag is selected. A null or empty list removes the header and
     * clears sub_kind without reloading.
     */
    fun setRecyclerHeader(list: List<ThirdTitle>?) {
        if (mActivity == null) {
            return
        }
        var headerView: View? = null
        // An inflation failure is swallowed and the header is skipped.
        try {
            headerView =
                LayoutInflater.from(mActivity).inflate(
                    R.layout.recyclerview_header_sub_nav,
                    vrFriendsListRecyclerView?.parent as ViewGroup, false
                )
        } catch (e: Exception) {

        }
        if (headerView == null) return
        val subTagView = headerView.findViewById<RecyclerView>(R.id.rl_sub_tag)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        subTagView.layoutManager = linearLayoutManager
        subTagView.adapter = gameAdapter
        if (list != null && list.isNotEmpty()) {
            // The header-count check prevents stacking a second header when this method is called
            // again.
            if (mAdapter.headerLayoutCount <= 0)
                mAdapter.addHeaderView(headerView)
            // With nothing selected, the first tag is selected and the list is reloaded for its
            // sub value.
            if (list.none { it.isSelected }) {
                list[0].isSelected = true
                this.filterPara?.sub_kind = list[0].sub
                this.filterPara?.let {
                    refreshData(it)
                }
            }
            gameAdapter.setNewData(list)
            // Move the selection to the tapped sub tag and reload the list for it
            gameAdapter.setOnItemChildClickListener { adapter, view, position ->
                var selectedPos = -1
                list.forEachIndexed { index, thirdTitle ->
                    if (thirdTitle.isSelected) {
                        if (index == position) {
                            return@setOnItemChildClickListener
                        }
                        thirdTitle.isSelected = false

                        gameAdapter.notifyItemChanged(index)
                        selectedPos = index
                    }
                }
                // Guards against a position outside the list before selecting it.
                if (list.size > position && selectedPos != position) {
                    list[position].isSelected = true
                    gameAdapter.notifyItemChanged(position)
                    this.filterPara?.sub_kind = list[position].sub
                    this.filterPara?.let {
                        refreshData(it)
                    }
                }
            }
        } else {
            if (mAdapter.headerLayoutCount > 0)
                mAdapter.removeAllHeaderView()
            this.filterPara?.sub_kind = 0
        }

    }

    override fun voiceOnClick(voiceId: Int, view: ImageView?, content: String?) {
        // A click while a voice is playing only stops it
        voiceController?.apply {
            if (this.isPlaying()) {
                this.stop()
                return
            }
        }
        // Reached only when nothing is playing, or no controller exists yet.
        StatisticsHelper.trackEvent(570)
        startAudio(voiceId, view, content)

    }

    /**
     * Returns without playing when the view is missing or content is null or empty. The controller
     * is created once and reused, while the callback is replaced on every play, so animation
     * events reach the most recently tapped view.
     */
    private fun startAudio(userId: Int, ivVoice: ImageView?, content: String?) {
        try {
            if (ivVoice == null || content == null || TextUtils.isEmpty(content)) return

            if (voiceController == null) {
                voiceController = VoiceController(activity)
            }
            // A new drawable is fetched per play, so each play animates its own frames.
            val drawable: AnimationDrawable =
                ContextCompat.getDrawable(mActivity, R.drawable.voice_anim_white) as AnimationDrawable
            voiceController?.apply {
                setCallback(object : VoiceController.VoiceCallback {
                    override fun onReady() {
                        startVoiceAnim(ivVoice, drawable)
                    }

                    override fun onProgress(i: Int, j: Int) {
                    }

                    override fun onError(msg: String) {
                        stopVoiceAnim(
                            drawable,
                            ivVoice
                        )
                    }

                    override fun onFinish() {
                        stopVoiceAnim(
                            drawable,
                            ivVoice
                        )
                    }

                    override fun onPause() {
                        stopVoiceAnim(
                            drawable,
                            ivVoice
                        )
                    }

                    override fun onStop() {
                        stopVoiceAnim(
                            drawable,
                            ivVoice
                        )
                    }
                })
                // Plays content, keyed by the clicked item's id widened to Long.
                playUrl(userId.toLong(), content)

            }
        } catch (e: JSONException) {
            Log.e("#######", "voice $e ")
            e.printStackTrace()
        }
    }

    /**
     * Sets the animation drawable first, then starts it only if it is not already running.
     */
    private fun startVoiceAnim(view: ImageView?, drawable: AnimationDrawable?) {
        view?.let { it.setImageDrawable(drawable) }
        drawable?.let {
            if (!it.isRunning)
                it.start()
        }
    }

    /**
     * Stops the animation and restores the static voice icon, which covers error, finish, pause
     * and stop alike.
     */
    private fun stopVoiceAnim(drawable: AnimationDrawable?, view: ImageView?) {
        drawable?.let { if (it.isRunning) it.stop() }
        view?.let {
            it.setImageResource(R.drawable.voice_white_3)
        }
    }

}
