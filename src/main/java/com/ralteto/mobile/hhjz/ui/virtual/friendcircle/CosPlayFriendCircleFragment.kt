/*
 * Shows a paged feed of cosplay friend-circle posts for one star, identified by the key, value and
 * name passed in the arguments. It supports pull-to-refresh, load-more and per-item actions.
 * mainLogic reads the arguments, asks the view model for the publish-button state and the first
 * page, and observes three LiveData streams; showCircleList and showLoadError then update the
 * adapter and the paging state. page and lastDynamicId are shared paging state: refresh and
 * publish events reset them, load-more advances page, and each non-empty result moves the cursor.
 * EventBus handlers keep likes and deletions made elsewhere in step with the list.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.fragment_cosplay_friendcircle.*
import org.greenrobot.eventbus.Subscribe

class CosPlayFriendCircleFragment:BaseFragment() {

    companion object {

        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        const val STAR_NAME = "star_name"

        /**
         * Null inputs are stored as empty strings, so mainLogic reads back "" rather than null for
         * these keys.
         */
        fun newInstance(starKey: String?, starValue: String?,starName:String?): CosPlayFriendCircleFragment {
            val bundle = Bundle()
            bundle.putString(STAR_KEY, starKey ?: "")
            bundle.putString(STAR_VALUE, starValue ?: "")
            bundle.putString(STAR_NAME, starName ?: "")
            val cosPlayCircleFragment = CosPlayFriendCircleFragment()
            cosPlayCircleFragment.arguments = bundle
            return cosPlayCircleFragment
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_cosplay_friendcircle
    }

    /**
     * Filled from the arguments in mainLogic and passed to every list request and to the publish
     * screen.
     */
    private var starKey:String? = null
    private var starValue:String? = null
    private var starName:String? = null

    /**
     * One-based page number. showCircleList replaces the list when it is 1 and appends otherwise.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Cursor sent with each request: the dynamicId of the last post received, or empty when
     * starting from the top.
     */
    private var lastDynamicId = ""

    /**
     * Sends like toggles; cleared in onDestroy.
     */
    private var cosplayHelper = CosplayHelper()
    private val cosPlayCircleAdapter = CosPlayCircleAdapter(arrayListOf())

    /**
     * Registered as a lifecycle observer in initView and used by the booking action.
     */
    private val coffeeOrderHelper = CoffeeOrderHelper()

    /**
     * Created on first use and scoped to this fragment, so it survives configuration changes with
     * the fragment.
     */
    private val cosPlayCircleViewModel: CosPlayFriendCircleViewModel by lazy {
        ViewModelProvider(this).get(CosPlayFriendCircleViewModel::class.java)
    }

    override fun initView(view: View?) {

        // Enables the @Subscribe handlers at the bottom; the matching unregister is in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)

        setSaveVisible(false)
        lifecycle.addObserver(coffeeOrderHelper)

        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        // 分隔线
        recyclerview.addItemDecoration(
            SpacesItemDecoration(
                0, DensityUtil.dpToPxApp(0.5f),
                Color.parseColor("#F0F2F5"), false
            )
        )
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.setOnRefreshListener { refreshCircles() }
        recyclerview.adapter = cosPlayCircleAdapter

        // 空布局
        val viewEmpty = layoutInflater.inflate(R.layout.empty_cosplay_circle, null)
        // The adapter shows this layout whenever its data list is empty.
        cosPlayCircleAdapter.emptyView = viewEmpty
        // 上拉加载
        cosPlayCircleAdapter.setOnLoadMoreListener({ loadMoreCircles() }, recyclerview)

        cosPlayCircleAdapter.setOnItemChildClickListener { adapter, view, position -> dispatchItemChildClick(adapter, view, position) }
        // A tap on the row body opens the detail screen; taps on child views go through
        // handleItemChildClick.
        cosPlayCircleAdapter.setOnItemClickListener { adapter, view, position -> openDynamicDetail(adapter, view, position) }

        publishView.let { final->
            final.clickWithTrigger {
                CosplayCirclePublishActivity.launch(
                    mActivity,
                    starKey,
                    starValue
                )
            }
        }
    }

    /**
     * Resets both page and cursor, so the result replaces the whole list instead of being
     * appended.
     */
    private fun refreshCircles() {
        page = 1
        lastDynamicId = ""
        cosPlayCircleViewModel.getFriendCircleList(starKey, starValue, page, pageSize,lastDynamicId)
    }

    private fun loadMoreCircles() {
        // page is advanced before the request so showCircleList appends; lastDynamicId still holds
        // the last item of the previous result.
        page++
        cosPlayCircleViewModel.getFriendCircleList(starKey, starValue, page, pageSize,lastDynamicId)
    }

    private fun dispatchItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        handleItemChildClick(adapter, view, position)
    }

    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's data list, and every item is assumed to be a
        // CosPlayCircle.
        val cosplayCircle = adapter.data[position] as CosPlayCircle
        when (view.id) {
            R.id.img_more -> {
                // 分享
                showShareDialog(cosplayCircle)
            }
            R.id.avatarView -> {
                // 跳转到个人主页
                StatisticsHelper.trackEvent(614)
                if (cosplayCircle.isOpenStarPage){
                    // Posts flagged isOpenStarPage open the role page for that star; all others
                    // open the plain user page.
                    RoleSquareMainPageActivity.routeActivity(requireContext(), cosplayCircle.starKey, cosplayCircle.starValue, cosplayCircle.userId)
                } else {
                    SquareMainPageActivity.start(requireContext(), cosplayCircle.userId, null)
                }
            }
            R.id.cb_zan -> {
                // 点赞
                val cbZan = view as CheckBox
                // The CheckBox has already toggled itself when this runs. With likeNum 5, checking
                // gives 6; unchecking at 0 leaves 0, so the count never goes negative.
                if (cbZan.isChecked) cosplayCircle.likeNum += 1 else if (cosplayCircle.likeNum > 0) cosplayCircle.likeNum -= 1
                cosplayCircle.isLike = !cosplayCircle.isLike
                // The model's flag is flipped, then the box is set from the model, so the view
                // always mirrors isLike.
                cbZan.isChecked = cosplayCircle.isLike
                cbZan.text = CountFormatter.formatCountOrDefault(cosplayCircle.likeNum, "")
                // The server call follows the local update; the UI does not wait for its result.
                cosplayHelper.onCancelOrClickZan(cosplayCircle.dynamicId.toString(), null)
            }
            R.id.tv_chat -> {
                // 预约
                coffeeOrderHelper.checkOrderExist(
                    requireActivity(),childFragmentManager, cosplayCircle.userId.toString(),
                    cosplayCircle.serviceId, cosplayCircle.starKey.toString(), cosplayCircle.starValue.toString(),true
                )
            }
        }
    }

    private fun openDynamicDetail(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        val cosplayCircle = adapter.data[position] as CosPlayCircle
        CosplayDynamicDetailActivity.start(
            requireContext(),
            cosplayCircle.dynamicId.toString()
        )
    }

    override fun mainLogic() {
        val arguments: Bundle? = arguments

        starKey = arguments?.getString(STAR_KEY)
        starValue = arguments?.getString(STAR_VALUE)
        starName = arguments?.getString(STAR_NAME)
        setTitle(
            CjkTextUtils.ellipsize(
                starName.also { this.starName = it }, 6, true
            ) + "的朋友圈"
        )

        // Both requests start before the observers below are attached; LiveData hands its latest
        // value to a newly active observer, so early results are not lost.
        cosPlayCircleViewModel.showCosplayPublishBtn(starKey, starValue)
        cosPlayCircleViewModel.getFriendCircleList(starKey, starValue, page, pageSize,lastDynamicId)

        cosPlayCircleViewModel.showCosPlayPublishBtnData.observe(this) { t ->
            bindPublishInfo(t)
        }
        cosPlayCircleViewModel.cosPlayListData.observe(this) { t -> showCircleList(t) }
        cosPlayCircleViewModel.cosPlayListFailData.observe(this) { t -> showLoadError(t) }
    }

    private fun bindPublishInfo(publish: ShowCosPublish) {
        // The publish bar is shown only when the server says this user can post.
        publishView.visibility = if (publish.canSend)  View.VISIBLE else View.GONE
        ImageLoaderManager.withFragment(this).loadUrl(publish.headImg)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(iv_send_avatar)
    }

    private fun showCircleList(circles: List<CosPlayCircle>) {
        // Stops the refresh spinner whether the result came from a refresh or a load-more.
        swipeRefreshLayout.isRefreshing = false
        if (circles.isNotEmpty()){
            // An empty page leaves the cursor unchanged, so a later load-more repeats the same
            // cursor.
            lastDynamicId = circles.last().dynamicId
        }
        if (page == 1) {
            cosPlayCircleAdapter.setNewData(circles)
        } else {
            cosPlayCircleAdapter.addData(circles)
        }
        // A short page means no more data. With a page size of 10, a first page of 4 gives
        // loadMoreEnd(true) and hides the end footer. A third page of 4, with 24 items in total,
        // gives loadMoreEnd(false) and shows it.
        if (circles.size < pageSize) {
            cosPlayCircleAdapter.loadMoreEnd(cosPlayCircleAdapter.data.size < pageSize)
        } else {
            // A full page keeps load-more enabled for the next scroll.
            cosPlayCircleAdapter.loadMoreComplete()
        }
    }

    private fun showLoadError(msg: String?) {
        swipeRefreshLayout.isRefreshing = false
        ToastUtils.showToast(msg)
        // Only a failed load-more steps page back, so the next attempt asks for the same page. A
        // failed first load only shows the toast.
        if (page > 1) {
            page--
            cosPlayCircleAdapter.loadMoreFail()
        }
    }

    /**
     * Complain is offered on other users' posts; delete is offered only on the user's own posts.
     */
    private fun showShareDialog(cosplayCircle: CosPlayCircle) {
        val shareDialog = ShareCosplayDialog.ShareSquareBuilder()
            .withData(cosplayCircle)
            .setShowComplain(!cosplayCircle.isMine)
            .setShowDelete(cosplayCircle.isMine)
            .build()
        shareDialog.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {
            override fun onShare(type: String) {
                // Every listed share type falls through with no action here.
                when (type) {
                    "QQ" -> {
                    }
                    "weixin" -> {
                    }
                    "weixin_circle" -> {
                    }
                    "qq_zone" -> {
                    }
                    "sina" -> {
                    }
                    "ddjz_circle" -> {
                    }
                }
            }

            override fun onComplain() {
                super.onComplain()
                // Opens the complaint screen for this post, identified by its dynamicId.
                ComplainCommentOrPostActivity.start(mActivity,ComplainCosplayDynamic(cosplayCircle.dynamicId.toString()))
            }
        })
        shareDialog.setOnDismissListener(DismissListener())
        shareDialog.show(childFragmentManager)
    }

    /**
     * Both callbacks are empty, so dismissing the dialog changes nothing in this fragment.
     */
    internal class DismissListener : BaseShareDialog.DismissListener {

        override fun onDismiss() {

        }

        fun onPrivateUpdate(isPrivate: Boolean) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Clears the like helper together with the EventBus unregister, when the fragment itself
        // is destroyed.
        cosplayHelper.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK so that share flows started from the dialog can
        // finish.
        val shareAPI = UMShareAPI.get(requireActivity())
        shareAPI.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun postZanEvent(event: CosplayCircleZanEvent) {
        // Events without a post are ignored. The match uses CosPlayCircle equality, and only the
        // like flag and count are copied into the list's own instance.
        val cosplayCircle = event.cosplayCircle ?: return
        val index = cosPlayCircleAdapter.data.indexOf(cosplayCircle)
        if (index > -1 && index < cosPlayCircleAdapter.data.size) {
            val circle = cosPlayCircleAdapter.data[index] as CosPlayCircle
            circle.isLike = cosplayCircle.isLike
            circle.likeNum = cosplayCircle.likeNum
            // The adapter position is the data index plus the header count.
            cosPlayCircleAdapter.notifyItemChanged(index + cosPlayCircleAdapter.headerLayoutCount)
        }
    }

    @Subscribe
    fun deleteCosplayDynamicEvent(event: DeleteCosplayDynamicEvent) {
        // A post that is not in the current list is ignored; a matched one is removed from the
        // adapter's data.
        val index = cosPlayCircleAdapter.data.indexOf(event.cosplayDynamic)
        if (index < 0 || index > cosPlayCircleAdapter.data.size - 1) {
            return
        }
        cosPlayCircleAdapter.data.removeAt(index)
        cosPlayCircleAdapter.notifyItemRemoved(
            index + cosPlayCircleAdapter.headerLayoutCount + cosPlayCircleAdapter.footerLayoutCount
        )
    }

    @Subscribe
    fun publishCosplayEvent(event: PublishCosplayEvent) {
        // A new post reloads from the first page, so it appears in the refreshed list.
        page = 1
        lastDynamicId = ""
        cosPlayCircleViewModel.getFriendCircleList(starKey, starValue, page, pageSize,lastDynamicId)
    }
}
