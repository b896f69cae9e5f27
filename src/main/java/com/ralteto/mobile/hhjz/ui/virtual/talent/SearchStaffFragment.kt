/*
 * Shows staff and coser search results in a paged list, opens a profile page when an item is
 * tapped, and lets the user follow or unfollow staff. BaseSearchFragment calls setData with a
 * fresh result and addData with each later page, and the load-more footer asks the owner for the
 * next page through controlDataLoad. Follow taps go to CafeViewModel, whose userFollowState
 * observer flips the item's flag and redraws the list. initView must run before mainLogic, which
 * uses recyclerStar, and mainLogic must build the adapter before any data arrives.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.ui.login.bean.CoserV2
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapperV2
import com.ralteto.mobile.hhjz.ui.login.bean.StaffInfoV2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import com.ralteto.mobile.hhjz.ui.role.fragment.BaseSearchFragment
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.virtual.cafe.SearchStaffAdapter
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchStaffFragment : BaseSearchFragment() {
    private lateinit var recyclerStar: RecyclerView
    private lateinit var searchStaffAdapter: SearchStaffAdapter
    private lateinit var enterType: EnterType
    private var personKeyList: ArrayList<String>? = null
    private var groupKey: String? = null
    /**
     * Position of the last tapped StaffInfoV2 item; -1 until one is tapped.
     */
    private var personalIndex = -1
    /**
     * Set by the owner to fetch the next page; if it is null, scrolling to the footer requests
     * nothing.
     */
    var controlDataLoad: ControlDataLoad? = null
    /**
     * The adapter is built over this same list, so items reach the screen by changing it in place
     * and then calling notifyDataSetChanged.
     */
    private val staffResults = ArrayList<MultiItemEntity>()

    interface ControlDataLoad {
        fun requestLoadMore()
    }

    private val cafeViewModel: CafeViewModel by lazy {
        ViewModelProvider(this)[CafeViewModel::class.java]
    }

    override fun getResId(): Int = R.layout.frag_star_search

    /**
     * Appends a later page's list entries but never its coser entries; for example, a page of 10
     * with isOver false grows the list by 10 and re-arms the footer, while isOver true ends
     * paging.
     */
    override fun addData(iSearchResult: ISearchResult?, input: String, isOver: Boolean) {
        super.addData(iSearchResult, input, isOver)
        when (iSearchResult) {
            is SearchStaffWrapperV2 -> {
                iSearchResult.list?.run { staffResults.addAll(this) }
                searchStaffAdapter.notifyDataSetChanged()
            }
        }
        if (isOver) {
            searchStaffAdapter.loadMoreEnd()
        } else {
            searchStaffAdapter.loadMoreComplete()
        }
    }

    /**
     * Replaces the content with coser entries first, then list entries, so cosers sit at the top.
     * A null result empties the list, and any other result type leaves it unchanged. The footer is
     * re-armed in every case.
     */
    override fun setData(iSearchResult: ISearchResult?, input: String) {
        when (iSearchResult) {
            is SearchStaffWrapperV2 -> {
                staffResults.clear()
                iSearchResult.coser?.run { staffResults.addAll(this) }
                iSearchResult.list?.run { staffResults.addAll(this) }
                searchStaffAdapter.notifyDataSetChanged()
            }
            null -> {
                staffResults.clear()
                searchStaffAdapter.notifyDataSetChanged()
            }
        }
        searchStaffAdapter.loadMoreComplete()
    }

    /**
     * Registers for EventBus events here; onDestroy unregisters, so the two calls stay paired.
     */
    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        recyclerStar = view.findViewById(R.id.recycler_star)
        recyclerStar.layoutManager = LinearLayoutManager(mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun mainLogic() {
        // These keys must match the ones newInstance writes.
        groupKey = arguments?.getString("groupkey")
        enterType = arguments?.getSerializable("enter_type") as EnterType
        personKeyList = arguments?.getStringArrayList("person_key_list")
        searchStaffAdapter = SearchStaffAdapter(staffResults)
        recyclerStar.adapter = searchStaffAdapter
        // The adapter calls this when the list is scrolled to its loading footer.
        searchStaffAdapter.setOnLoadMoreListener({ controlDataLoad?.requestLoadMore() }, recyclerStar)
        recyclerStar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // hide the keyboard as soon as the user starts dragging the list
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(mActivity)
                }
            }
        })
        // Shown by the adapter while staffResults is empty.
        val emptyView = View.inflate(mActivity, R.layout.empty_search, null)
        emptyView.findViewById<TextView>(R.id.txt_empty)!!.text = "啊...没有找到满足条件的内容"
        searchStaffAdapter.setEmptyView(emptyView)
        searchStaffAdapter.setOnItemClickListener { adapter, view, i ->
            val data = adapter.data[i]
            KeyboardUtils.hideKeyboard(mActivity)
            when (data) {
                is StaffInfoV2 -> {
                    // Any starIndex other than 2 opens the user's square page, while 2 opens the
                    // role page for that star key and value; each branch logs its own statistics
                    // id.
                    if (data.starIndex != 2) {
                        SquareMainPageActivity.start(mActivity, data.userId, data.snuid)
                        StatisticsHelper.trackEvent(607)
                    } else {
                        RoleSquareMainPageActivity.routeActivity(
                            mActivity, data.starKey,
                            data.starValue, data.userId
                        )
                        StatisticsHelper.trackEvent(606)
                    }
                    personalIndex = i
                }
                is CoserV2 -> {
                    StatisticsHelper.trackEvent(605)
                    // The cosplay screen gets an empty first argument and the star key and value
                    // as strings.
                    CosplayActivity.startActivity(mActivity, "", data.starKey.toString(), data.starValue.toString())
                }
            }
        }
        // Handles taps on an item's child view. Unfollowing asks for confirmation first, while
        // following posts at once.
        searchStaffAdapter.setOnItemChildClickListener { adapter, view, i ->
            KeyboardUtils.hideKeyboard(mActivity)
            val data = adapter.data[i]
            when (data) {
                is StaffInfoV2 -> {
                    if (data.isFollow) {
                        tipDialog.setTitle("提示")
                        tipDialog.setMessage("确定取消关注吗？")
                        tipDialog.setPositiveText("确定", true)
                        tipDialog.setNegativeText("取消", true)
                        // The listener is replaced on each tap, so confirming acts on the item
                        // that was tapped last.
                        tipDialog.setConfirmListener {
                            cafeViewModel.postUserFollowState(data)
                        }
                        tipDialog.show(childFragmentManager, "tipDialog")
                    } else {
                        cafeViewModel.postUserFollowState(data)
                    }
                }
            }
        }

        // Flips isFollow on the item the view model emits and redraws the whole list. A toast
        // shows only when the item is now followed.
        cafeViewModel.userFollowState.observe(this) {
            it.isFollow = !it.isFollow
            if (it.isFollow) {
                ToastUtils.showShort("关注成功！")
            }
            searchStaffAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleStaffFollowChangeEvent(currentFollow: GuardChangeEvent) {
    }

    /**
     * One dialog instance is created on first use and then reused for every unfollow prompt.
     */
    val tipDialog: TipDialog by lazy {
        TipDialog()
    }

    companion object {
        /**
         * Stores the arguments under the keys that mainLogic reads back. personKeyList and
         * groupKey may be null.
         */
        fun newInstance(
            enterType: EnterType,
            personKeyList: ArrayList<String>?,
            groupKey: String?
        ): SearchStaffFragment {
            val bundle = Bundle()
            bundle.putSerializable("enter_type", enterType)
            bundle.putStringArrayList("person_key_list", personKeyList)
            bundle.putString("groupkey", groupKey)
            val fragment = SearchStaffFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
