/*
 * Shows a paged, pull-to-refresh list of cosplay dynamics for the star key, star value and clerk
 * id in its arguments, grouped under date header rows. Every load (first page, refresh, publish
 * event, load more) goes through RoleIndexPageViewModel.fetchDynamicWrapper, and the one observer
 * set up in initData turns each response into adapter rows. The shared dynamicId field is the
 * paging cursor: empty means the response replaces the list, otherwise it is appended, so it must
 * be set before each fetch. Likes, deletes and complaints go through CosplayYcOcHelper and
 * dialogs, while EventBus events for deletes, likes and publishing update or reload the list.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayYcOcDynamicDetailActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.CosplayYcOcDynamicAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ComplainCosplayYcOcDynamic
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayYcOcCircleZanEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteCosplayYcOcDynamicEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PublishCosplayYcOcEvent
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosplayYcOcHelper
import com.ralteto.mobile.hhjz.ui.cosplay.widget.ShareCosplayYcOcDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RoleIndexPageViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_cosplay_dynamic.*
import org.greenrobot.eventbus.Subscribe

class CosplayYcOcDynamicFragment : BaseFragment(), FragmentDataChangeListener {

    companion object {
        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        const val CLERK_ID = "clerk_id"
        const val COSPLAY_DYNAMIC_TYPE = "cosplay_dynamic_type"

        /**
         * Packs the three ints into the fragment arguments under the companion keys; initData
         * reads them back under the same keys, so the keys must stay in step.
         */
        fun newInstance(
            starKey: Int,
            starValue: Int,
            clerkId: Int
        ): CosplayYcOcDynamicFragment {
            val args = Bundle()
            Log.e("api test","starKey ${starKey}")
            args.putInt(STAR_KEY, starKey)
            args.putInt(STAR_VALUE, starValue)
            args.putInt(CLERK_ID, clerkId)
            val fragment = CosplayYcOcDynamicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These starting values are replaced in initData, which falls back to 0 for any of the three
     * when the fragment has no arguments.
     */
    private var starKey = 1
    private var starValue = 408
    private var clerkId = 5803614
    private var page = 1
    /**
     * Used both as the request size and as the threshold that decides whether a response was the
     * last page.
     */
    private var pageSize = 30
    /**
     * Paging cursor sent with every fetch: empty asks for the first page and makes the observer
     * rebuild the list, while a dynamicId taken from the last row asks for the rows after it.
     */
    private var dynamicId: String = ""
    private var lastDynamicId: String = ""

    /**
     * Date of the last group already shown; a date header row is added only when a group's date
     * differs from it, so groups on the same date share one header.
     */
    private var lastYearTag: String = ""

    private var cosplayHelper: CosplayYcOcHelper = CosplayYcOcHelper()

    private val cosPlayCircleAdapter =
        CosplayYcOcDynamicAdapter(mutableListOf())

    private val roleIndexPageViewModel: RoleIndexPageViewModel by lazy {
        ViewModelProvider(this).get(RoleIndexPageViewModel::class.java)
    }
    /**
     * One dialog is reused for every delete; each tap resets its texts and replaces its confirm
     * listener, so a confirm always acts on the row last tapped.
     */
    val tipDialog: TipDialog by lazy {
        TipDialog()
    }

    /**
     * Called through FragmentDataChangeListener; clearing the cursor makes the response replace
     * the current rows instead of being appended.
     */
    override fun refreshData() {
        dynamicId = ""
        Log.e("api test","starKey ${starKey} starValue ${starValue}")
        roleIndexPageViewModel.fetchDynamicWrapper(
            starKey,
            starValue,
            clerkId,
            pageSize,
            dynamicId
        )
    }

    /**
     * Removes the row that equals the event's dynamic; indexOf gives -1 when it is absent, which
     * fails the range check, so nothing is removed.
     */
    @Subscribe
    fun deleteCosplayDynamicEvent(event: DeleteCosplayYcOcDynamicEvent) {
        val index = cosPlayCircleAdapter.data.indexOf(event.cosplayDynamic)
        if (index in 0..cosPlayCircleAdapter.data.size - 1) {
            cosPlayCircleAdapter.data.removeAt(index)
            cosPlayCircleAdapter.notifyItemRemoved(index + cosPlayCircleAdapter.headerLayoutCount + cosPlayCircleAdapter.footerLayoutCount)
        }
    }

    override fun setupViews(view: View?) {
        // Registration happens here and is undone in onDestroy, so the @Subscribe methods only
        // receive events between those two calls.
        EventBusHelper.registerIfNotRegistered(this)
        setSaveVisible(false)
        publishView.visibility = View.GONE
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        // Draws a 0.5dp divider between rows.
        recyclerview.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dpToPxApp(0.5f),
                Color.parseColor("#F0F2F5"),
                false
            )
        )
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        // Pull to refresh works like refreshData: an empty cursor so the observer replaces the
        // list; the spinner is stopped by whichever observer receives the result.
        swipeRefreshLayout.setOnRefreshListener {
            dynamicId = ""
            roleIndexPageViewModel.fetchDynamicWrapper(
                starKey,
                starValue,
                clerkId,
                pageSize,
                dynamicId
            )
        }
        recyclerview.adapter = cosPlayCircleAdapter
        val view = layoutInflater.inflate(R.layout.empty_cosplay_circle, null)
        cosPlayCircleAdapter.setEmptyView(view)
        // Load more sends the dynamicId of the last adapter row as the cursor; on an empty list
        // the cursor stays as it was.
        cosPlayCircleAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // continue after the last loaded dynamic
            cosPlayCircleAdapter.data?.lastOrNull()?.let {
                try {
                    dynamicId = cosPlayCircleAdapter.data?.lastOrNull()!!.dynamicId
                } catch (e: Exception) {
                }
            }
            roleIndexPageViewModel.fetchDynamicWrapper(
                starKey,
                starValue,
                clerkId,
                pageSize,
                dynamicId
            )
        }, recyclerview)
        cosPlayCircleAdapter.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
        // Opens the detail screen for the tapped row, passing its dynamicId as a string.
        cosPlayCircleAdapter.setOnItemClickListener { adapter, _, position ->
            val cosPlayCircle = adapter.data[position] as CosPlayYcOcCircle
            CosplayYcOcDynamicDetailActivity.launcher.start(requireContext(), cosPlayCircle.dynamicId.toString())
        }
    }

    /**
     * Unregistering here stops EventBus from calling back into the fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        cosplayHelper.clear()
    }

    private fun handleItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // Child clicks go to one handler that picks the action by the clicked view's id.
        val cosPlayCircle = adapter.data[position] as CosPlayYcOcCircle
        when (view.id) {
            R.id.img_more -> {
                showShareDialog(cosPlayCircle)
            }
            R.id.cb_zan -> {
                val cb = view as CheckBox
                // The checkbox has already toggled when this runs, so its new state decides the
                // count: with likeNum 5, checking gives 6 and unchecking gives 4; the count never
                // drops below 0.
                if (cb.isChecked) {
                    cosPlayCircle.likeNum = cosPlayCircle.likeNum + 1
                } else {
                    if (cosPlayCircle.likeNum > 0) {
                        cosPlayCircle.likeNum = cosPlayCircle.likeNum - 1
                    }
                }
                // isLike is flipped and the checkbox is set back from it, so the view shows the
                // model's state; the like request is then sent with no callback, so the local
                // change stands whatever the server answers.
                cosPlayCircle.isLike = !cosPlayCircle.isLike
                cb.isChecked = cosPlayCircle.isLike
                cb.text = CountFormatter.formatCountOrDefault(cosPlayCircle.likeNum, "")
                cosplayHelper.onCancelOrClickZan(cosPlayCircle.dynamicId.toString(), null)
            }
            R.id.tv_delete -> {
                // Confirm and cancel texts are passed true as their second argument; the confirm
                // listener runs the delete request.
                tipDialog.setTitle("提示")
                tipDialog.setMessage("确定要删除这条动态吗")
                tipDialog.setNegativeText("取消", true)
                tipDialog.setPositiveText("确定", true)
                // The row is removed only after the server confirms the delete.
                tipDialog.setConfirmListener {
                    cosplayHelper.deleteCosplayDynamic(
                        cosPlayCircle.dynamicId.toString()
                    ) {
                        if (it) {
                            // The list may have changed while the request was pending, so the
                            // row is looked up again in the current list.
                            val index = cosPlayCircleAdapter.data.indexOf(cosPlayCircle)
                            if (index >= 0) {
                                cosPlayCircleAdapter.data.removeAt(index)
                                cosPlayCircleAdapter.notifyItemRemoved(index + cosPlayCircleAdapter.headerLayoutCount + cosPlayCircleAdapter.footerLayoutCount)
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

    /**
     * Complain is offered only for other users' dynamics and delete only for the user's own, both
     * decided by isMine.
     */
    private fun showShareDialog(cosPlayCircle: CosPlayYcOcCircle) {
        val dialog = ShareCosplayYcOcDialog.ShareSquareBuilder()
            .withData(cosPlayCircle)
            .setShowComplain(!cosPlayCircle.isMine)
            .setShowDelete(cosPlayCircle.isMine)
            .build()
        dialog.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {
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
                    "ddjz_circle" -> {
                    }
                    "sina" -> {
                    }
                }


            }

            // Opens the complaint screen with the dynamic's id wrapped in a
            // ComplainCosplayYcOcDynamic.
            override fun onComplain() {
                super.onComplain()
                ComplainCommentOrPostActivity.start(
                    mActivity,
                    ComplainCosplayYcOcDynamic(
                        dynamicId = cosPlayCircle.dynamicId.toString()
                    )
                )
            }
        })
        dialog.setOnDismissListener(ShareDialogDismissListener())
        dialog.show(childFragmentManager)
    }

    /**
     * Finds the row by dynamicId rather than by equality, copies the event's like state and count
     * into it, and redraws it at its position shifted by the header count.
     */
    @Subscribe
    fun postZanEvent(event: CosplayYcOcCircleZanEvent) {
        event.cosplayCircle?.let { cosPlayCircle ->
            val index =
                cosPlayCircleAdapter.data.indexOfFirst { it.dynamicId == event.cosplayCircle?.dynamicId }
            if (index > -1 && index in 0..cosPlayCircleAdapter.data.size - 1) {
                val data = cosPlayCircleAdapter.data[index]
                data.isLike = cosPlayCircle.isLike
                data.likeNum = cosPlayCircle.likeNum
                cosPlayCircleAdapter.notifyItemChanged(index + cosPlayCircleAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * Reloads from the first page with an empty cursor so the observer replaces the list.
     */
    @Subscribe
    fun publishCosplayEvent(event: PublishCosplayYcOcEvent) {
        page = 1
        dynamicId = ""
        roleIndexPageViewModel.fetchDynamicWrapper(
            starKey,
            starValue,
            clerkId,
            pageSize,
            dynamicId
        )
        // Scrolls at once, before the reload's response arrives.
        recyclerview.scrollToPosition(0)
    }

    /**
     * Reads the arguments, requests the first page with the still-empty cursor, and registers the
     * success and failure observers with the fragment as lifecycle owner.
     */
    override fun initData() {
        starKey = arguments?.getInt(STAR_KEY) ?: 0
        starValue = arguments?.getInt(STAR_VALUE) ?: 0
        clerkId = arguments?.getInt(CLERK_ID) ?: 0
        Log.e("api test","mainLogic starKey ${starKey} starValue ${starValue}")
        roleIndexPageViewModel.fetchDynamicWrapper(
            starKey,
            starValue,
            clerkId,
            pageSize,
            dynamicId
        )
        // Empty or null responses only stop the refresh spinner; the list and load-more state are
        // left as they were.
        roleIndexPageViewModel.getDynamicWrapper().observe(this, Observer {
            swipeRefreshLayout.isRefreshing = false
            val dynamicList = it?.dynamicList
            if (it != null && dynamicList != null && dynamicList.isNullOrEmpty().not()) {
                // An empty cursor means a first page: the first group's date becomes lastYearTag,
                // so the first group gets no header and only later groups with a new date do.
                // Groups dated A, A, B give A's rows, the second A's rows, a B header, then B's
                // rows.
                if (dynamicId == "") {
                    lastYearTag = it.dynamicList[0].date
                    it.dynamicList.forEachIndexed { index, cosplayYcOcListWrapper ->
                        for (cosPlayYcOcBo in cosplayYcOcListWrapper.dynamic) {
                            // For each dynamic, imgVideo is copied into imgVideoList; when that
                            // list is not empty the dynamic's kind is set to COSPLAY_DYNAMIC_TYPE
                            // and each media item takes the dynamic's type.
                            cosPlayYcOcBo.imgVideoList = cosPlayYcOcBo.imgVideo
                            if (cosPlayYcOcBo.imgVideoList != null && cosPlayYcOcBo.imgVideoList!!.isNullOrEmpty()
                                    .not()
                            ) {
                                cosPlayYcOcBo.kind =
                                    COSPLAY_DYNAMIC_TYPE
                                cosPlayYcOcBo.imgVideoList!!.forEach { related ->
                                    related.type = cosPlayYcOcBo.type
                                }
                            }
                        }
                        // The old rows are cleared only when the first group is handled, so the
                        // new page's rows follow directly.
                        if (index == 0) {
                            cosPlayCircleAdapter.setNewData(null)
                        } else {
                            // insert a date header when the date changes
                            if (lastYearTag != cosplayYcOcListWrapper.date) {
                                lastYearTag = cosplayYcOcListWrapper.date
                                cosPlayCircleAdapter.addData(
                                    CosPlayYcOcCircle(kind = "date", date = cosplayYcOcListWrapper.date)
                                )
                            }
                        }
                        cosPlayCircleAdapter.addData(cosplayYcOcListWrapper.dynamic)
                    }
                } else {
                    // On load more, the rows are appended after the existing ones with the same
                    // per-dynamic media setup as the first page.
                    it.dynamicList.forEach { cosplayYcOcListWrapper ->
                        for (cosPlayYcOcBo in cosplayYcOcListWrapper.dynamic) {
                            cosPlayYcOcBo.imgVideoList = cosPlayYcOcBo.imgVideo
                            if (cosPlayYcOcBo.imgVideoList != null && cosPlayYcOcBo.imgVideoList!!.isNullOrEmpty()
                                    .not()
                            ) {
                                cosPlayYcOcBo.kind =
                                    COSPLAY_DYNAMIC_TYPE
                                cosPlayYcOcBo.imgVideoList!!.forEach { related ->
                                    related.type = cosPlayYcOcBo.type
                                }
                            }
                        }
                        // On load more, each group is compared with the date of the previous group
                        // shown, and lastYearTag is advanced here.
                        if (lastYearTag != cosplayYcOcListWrapper.date) {
                            lastYearTag = cosplayYcOcListWrapper.date
                            cosPlayCircleAdapter.addData(
                                CosPlayYcOcCircle(kind = "date", date = cosplayYcOcListWrapper.date)
                            )
                        }
                        cosPlayCircleAdapter.addData(cosplayYcOcListWrapper.dynamic)
                    }
                }

                // End of data is judged from the items of all groups. With pageSize 30 and 12 items
                // in the page, loading ends, and the end view is hidden while the adapter holds
                // fewer than 30 rows.
                if (it.dynamicList.sumOf { w -> w.dynamic.size } < pageSize)
                    cosPlayCircleAdapter.loadMoreEnd(cosPlayCircleAdapter.data.size < pageSize)
                else
                    cosPlayCircleAdapter.loadMoreComplete()
            }
        })

        // On failure the spinner stops, a pending load more is marked failed so it can be retried,
        // and the message is shown.
        roleIndexPageViewModel.getDynamicWrapperFail().observe(this, Observer {
            swipeRefreshLayout.isRefreshing = false
            if (cosPlayCircleAdapter.isLoading) {
                cosPlayCircleAdapter.loadMoreFail()
            }
            ToastUtils.showMessage(it)
            dynamicId = lastDynamicId
            page--
        })
    }

    override fun getResId(): Int {
        return R.layout.fragment_cosplay_dynamic
    }
}
