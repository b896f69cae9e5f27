/*
 * Shows a paged list of actor entries for one tab and an optional follow tag. The tab and tag come
 * in as fragment arguments and are read in initData. The first page is requested the first time
 * the fragment becomes visible, and later pages are requested through the adapter's load-more
 * callback. Every ycList result goes to onResultChanged, which appends items and updates the
 * paging state. The page counter is shared by the first load, loadMore and the failure path.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.crypto.changeVisible
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentYcSubContentBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.mvvm.binding.ClickBinding
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.YcSubContentAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class YcPlaySubContentFragment : BaseDbFragment<FragmentYcSubContentBinding>() {

    private val ycViewModel by viewModels<YcViewModel>()

    private val adapter = YcSubContentAdapter()

    private var ycSubTab: YcOcBabyTabBean? = null

    private var followTagBean: FollowTagBean? = null

    /**
     * Makes sure the first request is sent only once per fragment instance, even when it becomes
     * visible again.
     */
    private var isInit: Boolean = false

    /**
     * Pages start at 1, and loadMore raises the number before it sends a request. A failed request
     * lowers it again, so if page 3 fails the counter goes back to 2 and the next load-more asks
     * for page 3 again.
     */
    private var page = DEFAULT_PAGE

    private val size = DEFAULT_SIZE

    companion object {
        private const val OC_BABY_TAB = "oc_baby_tab"

        private const val OC_BABY_TAG = "oc_baby_tag"

        private const val DEFAULT_PAGE = 1

        private const val DEFAULT_SIZE = 30

        /**
         * followTagBean may be null, in which case requests send a null tag id and isAll as false.
         */
        fun newInstance(
            followTagBean: FollowTagBean?,
            ocBabyTabBean: YcOcBabyTabBean
        ): YcPlaySubContentFragment {
            val args = Bundle()
            args.putParcelable(OC_BABY_TAG, followTagBean)
            args.putParcelable(OC_BABY_TAB, ocBabyTabBean)
            val fragment = YcPlaySubContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun onResultChanged(state: BaseViewModel.UiState<*>) {
        // The loading image is hidden for both success and failure.
        setLoading(false)
        if (state.success) {
            // If data is null, nothing is appended and loading is simply marked complete rather
            // than ended.
            val wrapper = state.data as YcActorBeanWrapper?
            wrapper?.list?.let { adapter.addData(it) }
            (state.data as YcActorBeanWrapper?)?.apply {
                // When the wrapper reports isOver, paging is marked as ended instead of complete.
                if (isOver) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            } ?: adapter.loadMoreComplete()

            // Runs after every successful page and inflates a new empty view each time.
            setEmptyView()
        } else {
            page -= 1
            adapter.loadMoreFail()
        }
    }

    @SuppressLint("InflateParams")
    private fun setEmptyView() {
        // The view is inflated with no parent, which is why the lint warning is suppressed.
        val view = layoutInflater.inflate(R.layout.empty_family_search, null)
        val findViewById = view.findViewById<TextView>(com.ralteto.mobile.hhjz.library.R.id.tvContent)
        findViewById.setText("oh...这里什么也没有")
        adapter.emptyView = view
    }

    private fun loadMore() {
        page += 1
        // Sends the same tag, tab and isAll values as the first load in onSupportVisible.
        ycViewModel.getYcList(followTagBean?.id, ycSubTab?.id, followTagBean?.isAll ?: false, page, size)
    }

    override fun createObserver() {
        ycViewModel.ycList.observe(this) {
            onResultChanged(it)
        }
    }

    override fun initData() {
        super.initData()
        // Both values must be set before onSupportVisible runs, because the requests read their
        // ids.
        ycSubTab = arguments?.getParcelable(OC_BABY_TAB)
        followTagBean = arguments?.getParcelable(OC_BABY_TAG)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(15f), false))
        mDatabind.adapter = adapter
        adapter.setOnLoadMoreListener({ loadMore() }, mDatabind.recyclerView)
        ClickBinding.onItemClick(adapter) { _, _, position ->
            val ycActorBean = adapter.data[position]
            YCosplayMainPageActivity.routeActivity(requireContext(), ycActorBean.ycId)
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            StatisticsHelper.trackEvent(668)
            adapter.data[position].let {
                // Builds the dialog's target from the pressed entry's id, name and head.
                val param = TargetParam(it.ycId, it.ycName, it.ycHead, 2)
                SelectImDialog(targetParam = param).show(childFragmentManager, "SelectImDialog")
            }
            // Returning true consumes the long press.
            true
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!isInit) {
            isInit = true
            page = 1
            setLoading(true)
            ycViewModel.getYcList(followTagBean?.id, ycSubTab?.id, followTagBean?.isAll ?: false, page, size)
        }
    }

    private fun setLoading(loading: Boolean) {
        // imageView serves as the loading indicator.
        mDatabind.imageView.changeVisible(loading)
    }
}
