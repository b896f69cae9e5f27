/*
 * Shows one role's circle posts in a paged, pull-to-refresh list, fetched through
 * RoleIndexPageViewModel with a cursor of the last post's dynamicId and a page size of 30. The
 * arguments are read in initData, which starts the first fetch and observes the success and
 * failure LiveData. The success observer flattens the returned date groups into adapter rows and
 * inserts a "date" row wherever the group date changes. EventBus events for likes, deletions and
 * new posts keep the list in step with other screens. Item child clicks handle liking, chatting,
 * the share dialog and deleting one's own post.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RoleIndexPageViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe

/**
 * 角色的圈子动态碎片，分页大小为30
 *
 */
class CosplayDynamicFragment : BaseFragment(), FragmentDataChangeListener {

    /**
     * Sends like toggles and delete requests to the server, and is cleared in onDestroy.
     */
    private var cosplayHelper: CosplayHelper = CosplayHelper()

    private val cosPlayCircleAdapter: CosplayDynamicAdapter = CosplayDynamicAdapter(arrayListOf())
    /**
     * starKey, starValue and clerkId come from the arguments and are passed unchanged to every
     * fetch.
     */
    private var starKey = 0
    private var starValue = 0

    private var clerkId = 0

    /**
     * Reset to 1 when a post is published and decremented when a fetch fails.
     */
    private var page = 1
    private var size = 30
    /**
     * The paging cursor. An empty value makes the success observer treat the response as the first
     * page and replace the list. A non-empty value appends the response.
     */
    private var dynamicId: String = ""
    private var lastDynamicId: String = ""
    private val coffeeOrderHelper: CoffeeOrderHelper = CoffeeOrderHelper()

    /**
     * Holds the date of the last group added to the adapter, so a group that continues the same
     * date across pages gets no second header row.
     */
    private var lastYearTag: String = ""

    /**
     * Scoped to this fragment and created on first access, so all fetches and both observers share
     * one instance.
     */
    private val roleIndexPageViewModel by lazy { ViewModelProvider(this).get(RoleIndexPageViewModel::class.java) }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_cosplay_dynamic
    }

    companion object {
        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        const val CLERK_ID = "clerk_id"
        const val COSPLAY_DYNAMIC_TYPE = "cosplay_dynamic_type"

        /**
         * The three ints are stored in the arguments Bundle and read back in initData. A missing
         * key reads as 0.
         */
        fun newInstance(starKey: Int, starValue: Int, clerkId: Int): CosplayDynamicFragment {
            val bundle = Bundle()
            bundle.putInt(STAR_KEY, starKey)
            bundle.putInt(STAR_VALUE, starValue)
            bundle.putInt(CLERK_ID, clerkId)
            val fragment = CosplayDynamicFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // 使用 lazy 代理来延迟实例化
    val tipDialog: TipDialog by lazy { TipDialog() }

    /**
     * Clears the cursor so the response is treated as a first page and replaces the adapter data.
     */
    override fun refreshData() {
        dynamicId = ""
        roleIndexPageViewModel.fetchDynamicWrapper(
            starKey,
            starValue,
            clerkId,
            size,
            dynamicId
        )
    }

    @Subscribe
    fun deleteCosplayDynamicEvent(event: DeleteCosplayDynamicEvent) {
        // Looks up the deleted post with the list's equals-based indexOf. An item that is not in
        // this list gives -1 and is ignored.
        val indexOf = cosPlayCircleAdapter.data.indexOf(event.cosplayDynamic)
        if (indexOf >= 0 && indexOf <= cosPlayCircleAdapter.data.size - 1) {
            cosPlayCircleAdapter.data.removeAt(indexOf)
            cosPlayCircleAdapter.notifyItemRemoved(indexOf + cosPlayCircleAdapter.headerLayoutCount + cosPlayCircleAdapter.footerLayoutCount)
        }
    }

    override fun setupViews(view: View?) {
        // Registration must happen before any @Subscribe event can reach this fragment. It is
        // undone in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        setSaveVisible(false)
        // Lets coffeeOrderHelper receive this fragment's lifecycle callbacks.
        lifecycle.addObserver(coffeeOrderHelper)
        requireView().findViewById<ShadowLayout>(R.id.publishView)!!.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.layoutManager =
            LinearLayoutManager(requireContext())
        // Draws a 0.5dp divider in #F0F2F5 between rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.addItemDecoration(
            SpacesItemDecoration(
                0, DensityUtil.dpToPxApp(0.5f), Color.parseColor("#F0F2F5"), false
            )
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.normal_yellow)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // Pull-to-refresh resets the cursor, so the success observer rebuilds the list
                // from the first group.
                dynamicId = ""
                roleIndexPageViewModel.fetchDynamicWrapper(
                    starKey,
                    starValue,
                    clerkId,
                    size,
                    dynamicId
                )
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = cosPlayCircleAdapter

        val emptyView = layoutInflater.inflate(R.layout.empty_cosplay_circle, null, false)
        cosPlayCircleAdapter.emptyView = emptyView
        // Uses the current last row's dynamicId as the cursor for the next page. If reading it
        // throws, the previous cursor is kept.
        cosPlayCircleAdapter.setOnLoadMoreListener({
            try {
                if (cosPlayCircleAdapter.data?.lastOrNull() != null) {
                    dynamicId = cosPlayCircleAdapter.data?.lastOrNull()?.dynamicId ?: ""
                }
            } catch (e: Exception) {
            }
            roleIndexPageViewModel.fetchDynamicWrapper(
                starKey,
                starValue,
                clerkId,
                size,
                dynamicId
            )
        }, requireView().findViewById(R.id.recyclerview))

        cosPlayCircleAdapter.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
        // Tapping a row opens the detail screen for that row's dynamicId.
        cosPlayCircleAdapter.setOnItemClickListener { adapter, view, position ->
            val dynamic: CosPlayCircle = adapter.data[position] as CosPlayCircle
            CosplayDynamicDetailActivity.start(requireContext(), dynamic.dynamicId.toString())
        }
    }

    /**
     * Unregisters from EventBus and clears cosplayHelper.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        cosplayHelper.clear()
    }

    @Subscribe
    fun postZanEvent(zanEvent: CosplayCircleZanEvent) {
        // Matches by dynamicId rather than by equality, so an updated copy of a post from another
        // screen still finds its row. Only the like state and like count are copied over.
        val item = zanEvent.cosplayCircle ?: return
        val indexOf = cosPlayCircleAdapter.data.indexOfFirst {
            it.dynamicId == zanEvent.cosplayCircle.dynamicId
        }
        if (indexOf > -1 && indexOf < cosPlayCircleAdapter.data.size) {
            val circle = cosPlayCircleAdapter.data[indexOf]
            circle.isLike = item.isLike
            circle.likeNum = item.likeNum
            // Adds the header count because adapter positions include header rows.
            cosPlayCircleAdapter.notifyItemChanged(indexOf + cosPlayCircleAdapter.headerLayoutCount)
        }
    }

    @Subscribe
    fun publishCosplayEvent(event: PublishCosplayEvent) {
        // Clears the cursor so the refetch replaces the list, then scrolls to the top.
        page = 1
        dynamicId = ""
        roleIndexPageViewModel.fetchDynamicWrapper(
            starKey,
            starValue,
            clerkId,
            size,
            dynamicId
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.scrollToPosition(0)
    }


    override fun initData() {
        starKey = arguments?.getInt(STAR_KEY) ?: 0
        starValue = arguments?.getInt(STAR_VALUE) ?: 0
        clerkId = arguments?.getInt(CLERK_ID) ?: 0


        roleIndexPageViewModel.fetchDynamicWrapper(starKey, starValue, clerkId, size, dynamicId)

        // Hides the refresh spinner first, so it stops even when the response holds no groups.
        roleIndexPageViewModel.getDynamicWrapper().observe(this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .isRefreshing = false
            if (it?.dynamicList != null && it.dynamicList.isNotEmpty()) {
                if (this.dynamicId == "") {
                    // The first group's date becomes the reference, so that group gets no date
                    // header row. A later page compares with the last date shown.
                    lastYearTag = it.dynamicList[0].date
                    // For example, with groups dated A, A and B on a first page, index 0 sets A's
                    // posts. The second A group appends its posts without a header. B appends a B
                    // date row and then its posts, and lastYearTag becomes B.
                    it.dynamicList.forEachIndexed { index, item ->
                        item.dynamic.forEach {
                            // Copies imgVideo into imgVideoList. Posts with media are marked with
                            // the COSPLAY_DYNAMIC_TYPE kind, and each media entry takes its post's
                            // type.
                            it.imgVideoList = it.imgVideo
                            if (it.imgVideoList?.isNotEmpty() == true) {
                                it.kind = COSPLAY_DYNAMIC_TYPE
                                // 帖子内图片视频类型赋值
                                it.imgVideoList!!.forEach { owner ->
                                    owner.type = it.type
                                }

                            }
                        }
                        // 第一页分两种情况，界面刷新或者进入界面加载的
                        when (index) {
                            0 -> {
                                // Replaces all adapter data, so rows from earlier pages are
                                // dropped on refresh.
                                cosPlayCircleAdapter.setNewData(item.dynamic)
                            }
                            else -> {
                                // 如果时间开始分组了
                                if (lastYearTag != item.date) {
                                    // A synthetic row that carries only a date and the "date"
                                    // kind, used as a group header.
                                    cosPlayCircleAdapter.addData(
                                        CosPlayCircle(
                                            date = item.date,
                                            kind = "date"
                                        )
                                    )
                                    lastYearTag = item.date
                                }
                                // 分好组后的时间数据
                                cosPlayCircleAdapter.addData(item.dynamic)
                            }
                        }
                    }
                } else {
                    // 不是第一页
                    it.dynamicList.forEachIndexed { index, item ->
                        item.dynamic.forEach {
                            it.imgVideoList = it.imgVideo
                            if (it.imgVideoList?.isNotEmpty() == true) {
                                it.kind = COSPLAY_DYNAMIC_TYPE
                                // 帖子内图片视频类型赋值
                                it.imgVideoList!!.forEach { owner ->
                                    owner.type = it.type
                                }

                            }
                        }
                        // 如果时间开始分组了
                        if (lastYearTag != item.date) {
                            cosPlayCircleAdapter.addData(
                                CosPlayCircle(
                                    date = item.date,
                                    kind = "date"
                                )
                            )
                            lastYearTag = item.date
                        }
                        // 分好组后的时间数据
                        cosPlayCircleAdapter.addData(item.dynamic)
                    }
                }
                // The end-of-list check compares the page's posts in all groups with the page size
                // of 30. loadMoreEnd(true) hides the end footer when the whole list holds fewer than
                // 30 rows. For example, 12 rows hide it, while 45 rows show the end footer.
                if (it.dynamicList.sumOf { group -> group.dynamic.size } < this.size) {
                    cosPlayCircleAdapter.loadMoreEnd(if (cosPlayCircleAdapter.data.size < size) true else false)
                } else {
                    // A full page, for example 30 posts spread over two date groups, keeps
                    // load-more enabled for the next cursor request.
                    cosPlayCircleAdapter.loadMoreComplete()
                }
            }
        }

        // On failure the spinner stops. The load-more footer switches to its failed state only if
        // a load-more was in progress, and the message is shown as a toast.
        roleIndexPageViewModel.getDynamicWrapperFail().observe(this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .isRefreshing = false
            if (cosPlayCircleAdapter.isLoading) {
                cosPlayCircleAdapter.loadMoreFail()
            }
            ToastUtils.showShort(it)
            dynamicId = lastDynamicId
            page--
        }
    }


    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row at position is cast to CosPlayCircle, the adapter's only item type.
        val dynamic: CosPlayCircle = adapter.data[position] as CosPlayCircle
        when (view.id) {
            R.id.cb_zan -> {
                val checkBox = view as CheckBox
                // isChecked already shows the state after the tap. For example, 5 likes become 6
                // when the box is checked. Unchecking lowers the count but never below 0.
                if (checkBox.isChecked) {
                    dynamic.likeNum = dynamic.likeNum.plus(1)
                } else {
                    if (dynamic.likeNum > 0) {
                        dynamic.likeNum = dynamic.likeNum.minus(1)
                    }
                }
                // Flips the stored like flag and sets the checkbox from it, so the view and the
                // data agree before the server call.
                dynamic.isLike = !dynamic.isLike
                checkBox.isChecked = dynamic.isLike
                checkBox.text = CountFormatter.formatCountOrDefault(dynamic.likeNum, "")
                // The like request is sent after the local update, so the UI does not wait for the
                // response.
                cosplayHelper.onCancelOrClickZan(dynamic.dynamicId.toString(), null)
            }
            R.id.ll_chat -> {
                // Passes the post author's userId, serviceId and star key and value, as strings,
                // to the order check for starting a chat.
                coffeeOrderHelper.checkOrderExist(
                    requireActivity(),
                    childFragmentManager,
                    dynamic.userId.toString(),
                    dynamic.serviceId,
                    dynamic.starKey.toString(),
                    dynamic.starValue.toString(),
                    true
                )
            }
            R.id.img_more -> {
                showShareDialog(dynamic)
            }
            R.id.tv_delete -> {
                tipDialog.setTitle("提示")
                tipDialog.setMessage("确定要删除这条动态吗")
                tipDialog.setNegativeText("取消", true)
                tipDialog.setPositiveText("确定", true)
                // The post is removed from the list only after deleteCosplayDynamic reports
                // success. position is the one captured when the delete button was tapped.
                tipDialog.setConfirmListener {
                    cosplayHelper.deleteCosplayDynamic(dynamic.dynamicId.toString()) {
                        if (it) {
                            // 删除自己的话把自己动态删除了
                            if (position >= 0 && position <= cosPlayCircleAdapter.data.size - 1) {
                                cosPlayCircleAdapter.data.removeAt(position)
                                cosPlayCircleAdapter.notifyItemRemoved(position + cosPlayCircleAdapter.headerLayoutCount + cosPlayCircleAdapter.footerLayoutCount)
                                ToastUtils.show("删除成功", true)
                            } else {
                                ToastUtils.show("删除失败", true)
                            }
                        }
                    }

                }
                tipDialog.show(childFragmentManager, "cosDynamicDel")
            }
        }
    }

    private fun showShareDialog(cosPlayCircle: CosPlayCircle) {
        // Shows the complain option only for other users' posts and the delete option only for
        // one's own, using isMine.
        val transferShareDialog = ShareCosplayDialog.ShareSquareBuilder()
            .withData(cosPlayCircle)
            .setShowComplain(!cosPlayCircle.isMine)
            .setShowDelete(cosPlayCircle.isMine)
            .build()
        transferShareDialog.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {

            override fun onShare(type: String) {
                when (type) {
                    "weixin" -> {
                    }
                    "weixin_circle" -> {
                    }
                    "QQ" -> {
                    }
                    "qq_zone" -> {
                    }
                    "sina" -> {
                    }
                    "ddjz_circle" -> {
                    }
                }
            }

            // Opens the complaint screen for this post's dynamicId.
            override fun onComplain() {
                super.onComplain()
                ComplainCommentOrPostActivity.start(
                    mActivity, ComplainCosplayDynamic(cosPlayCircle.dynamicId.toString())
                )
            }
        })
        transferShareDialog.setOnDismissListener { }
        transferShareDialog.show(childFragmentManager)
    }
}
