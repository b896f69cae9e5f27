/*
 * Shows one category's hot tags in a pull-to-refresh list and lets the user join or leave each
 * tag. mainLogic reads the category that newInstance stored in the arguments and asks the
 * presenter for the list. The presenter answers through getHotTagListSuccess or
 * getHotTagListFailed, which refill squareHotTags, the same list the adapter was built over.
 * Joining a tag calls the presenter at once, but leaving one goes through a confirmation dialog. A
 * successful follow change updates the matching row by its title and posts a FollowChangedEvent.
 * mainLogic uses refreshLayout, which initView assigns, so initView must run first.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FollowChangedEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactSessionDividerItemDecoration
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareHotTagsAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTag
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTagWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.ISquareHotTagListContract
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareHotTagListPresenter
import com.ralteto.mobile.hhjz.utils.DensityUtil

class SquareHotTagListFragment : MvpBaseFragment<ISquareHotTagListContract.IPresenter>(),
    ISquareHotTagListContract.IView {

    companion object {
        const val EXTRA_CATEGORY = "extra_category"
        /**
         * mainLogic reads the category back with a safe cast, so a fragment made without this
         * method never loads a list.
         */
        fun newInstance(hotTagCategory: TagTypeEntity): SquareHotTagListFragment {
            val cd = SquareHotTagListFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_CATEGORY, hotTagCategory)
            cd.arguments = bundle
            return cd
        }
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var listView: RecyclerView
    private lateinit var adapter: SquareHotTagsAdapter
    private var hotTagCategory: TagTypeEntity? = null
    /**
     * Uptime in ms of the last accepted child click, compared against each new click for the
     * debounce.
     */
    private var lastClickTime = 0L

    /**
     * One dialog is reused for every leave request, and its confirm listener is replaced on each
     * tap so it acts on the row tapped last.
     */
    private val unFollowDialogLazy: TipDialog by lazy {
        val d = TipDialog()
        d.setTitle("提示")
        d.setMessage("确定要退出小组吗？")
        d.setPositiveText("确定", true)
        d.setNegativeText("取消", true)
        d
    }

    private fun getUnFollowDialog(): TipDialog {
        return unFollowDialogLazy
    }

    /**
     * Handed to the adapter in initView and only changed in place, never reassigned, so the
     * adapter always reads this same list.
     */
    private val squareHotTags: ArrayList<SquareHotTag> = ArrayList()

    private fun initListener() {
        adapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            val curTime = SystemClock.uptimeMillis()
            // ignore clicks within 200 ms of the previous one
            if (curTime - lastClickTime < 200) {
                return@setOnItemChildClickListener
            }
            // Example: if a refresh has shrunk the list to 3 rows, a late click at position 3 is
            // dropped here.
            if (position < 0 || position >= squareHotTags.size) {
                return@setOnItemChildClickListener
            }
            // Set only after the bounds check, so a rejected out-of-range click does not restart
            // the 200 ms window.
            lastClickTime = curTime
            val hotTag = squareHotTags[position]
            if (view.id == R.id.tvFollowState) {
                if (!hotTag.isFollow()) {
                    // The position is passed along so that it reaches followUnFollowFailed.
                    presenter.followUnFollowTag(hotTag.getTitle(), true, position)
                } else {
                    val d = getUnFollowDialog().dialog
                    // Returns if the dialog is already up, so the same dialog instance is not
                    // shown a second time.
                    if (d != null && d.isShowing) {
                        return@setOnItemChildClickListener
                    }
                    // The lambda captures this tap's hotTag and position, and the request is keyed
                    // by the tag title.
                    getUnFollowDialog().setConfirmListener {
                        presenter.followUnFollowTag(hotTag.getTitle(), false, position)
                    }
                    getUnFollowDialog().show(childFragmentManager, "followUnFollowDialog")
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= squareHotTags.size) {
                return@setOnItemClickListener
            }
            TopicActivity.routeActivity(mActivity, squareHotTags[position].getTitle())
        }

        refreshLayout.setOnRefreshListener {
            val category = hotTagCategory ?: return@setOnRefreshListener
            presenter.getHotTagList(category.getTypeId())
        }
    }

    override fun getPresenterImpl(): SquareHotTagListPresenter {
        return SquareHotTagListPresenter()
    }

    override fun getViewImpl(): SquareHotTagListFragment {
        return this
    }

    override fun getHotTagListSuccess(data: SquareHotTagWrapper) {
        refreshLayout.isRefreshing = false
        // A null or empty result keeps the rows already shown instead of clearing them, and only
        // the spinner stops.
        if (data.getList() == null || data.getList().isEmpty()) {
            return
        }
        squareHotTags.clear()
        squareHotTags.addAll(data.getList())
        adapter.notifyDataSetChanged()
    }

    override fun getHotTagListFailed(message: String) {
        refreshLayout.isRefreshing = false
        ToastUtils.show(message)
    }

    override fun followUnFollowSuccess(pendingState: Boolean, tagName: String) {
        // The row is found by its title: a refresh while the request was out may have moved or
        // dropped the row that was tapped.
        val position = squareHotTags.indexOfFirst { it.getTitle() == tagName }
        // indexOfFirst gives -1 when no row has this title, for example after a refresh dropped
        // it. The event and toast below still fire.
        if (position >= 0) {
            squareHotTags[position].setFollow(pendingState)
            adapter.notifyItemChanged(position)
        }
        // Posted whether or not a matching row is still in this list.
        EventBusHelper.postEvent(FollowChangedEvent(tagName, pendingState))
        if (pendingState) {
            ToastUtils.show("加入成功!")
        } else {
            ToastUtils.showHint("已退出")
        }
    }

    /**
     * Rows are only changed on success, so a failure has no row state to roll back and just shows
     * the message.
     */
    override fun followUnFollowFailed(message: String, position: Int) {
        ToastUtils.show(message)
    }

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        listView = view.findViewById(R.id.listView)
        val layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        adapter = SquareHotTagsAdapter(squareHotTags)
        listView.adapter = adapter
        // Dividers are inset by 68 dp converted to pixels, and a divider is also drawn above the
        // first row.
        val itemDecoration = ContactSessionDividerItemDecoration(
            mActivity,
            DensityUtil.dpToPxApp(68f), 0
        )
        // The !! throws at once if the drawable cannot be resolved.
        val drawable = ContextCompat.getDrawable(mActivity, R.drawable.divider_1px)!!
        itemDecoration.setDrawable(drawable)
        itemDecoration.setDrawFirstDivider(true)
        listView.addItemDecoration(itemDecoration)
        refreshLayout.setColorSchemeResources(R.color.normal_yellow)

        // Called last because the listeners use adapter and refreshLayout, which are lateinit and
        // assigned just above.
        initListener()
    }

    override fun mainLogic() {
        // as? gives null when the argument is missing or has another type. In that case no request
        // is made and no spinner is shown.
        val category = arguments?.getSerializable(EXTRA_CATEGORY) as? TagTypeEntity
        hotTagCategory = category
        if (category == null) {
            return
        }
        // The spinner is turned on by hand because a load started in code does not show it. Both
        // result callbacks turn it off again.
        refreshLayout.isRefreshing = true
        presenter.getHotTagList(category.getTypeId())
    }

    override fun getResId(): Int {
        return R.layout.fragment_hot_tag_list
    }
}
