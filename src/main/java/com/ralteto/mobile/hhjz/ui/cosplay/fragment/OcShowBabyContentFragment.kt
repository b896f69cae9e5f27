/*
 * Shows a paged list of baby entries for one tab, loaded the first time the page becomes visible.
 * The tab bean comes in through the fragment arguments, and its id goes into both content requests
 * made to OcViewModel, whose ocContent results are appended to OcBabyContentAdapter. Reaching the
 * end of the list raises page and requests the next 30 items. The observer then ends, completes or
 * fails the adapter's load-more state, and rolls page back on failure. Tapping a row opens that
 * entry's main page, and tapping its tieTieView child opens SelectImDialog.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import app.crypto.changeVisible
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentOcBabyContentBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemChildClick
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

/**
 * 宝宝列表的内容页
 */
class OcShowBabyContentFragment : BaseDbFragment<FragmentOcBabyContentBinding>() {

    companion object {
        private const val OC_BABY_TAB: String = "oc_baby_tab"
        private const val DEFAULT_PAGE: Int = 1
        private const val DEFAULT_SIZE: Int = 30
        /**
         * Stores the tab bean under OC_BABY_TAB, which initData reads back, so the fragment should
         * be built here rather than with the bare constructor.
         */
        fun newInstance(ocBabyTabBean: YcOcBabyTabBean): OcShowBabyContentFragment {
            val bundle = Bundle()
            bundle.putParcelable(OC_BABY_TAB, ocBabyTabBean)
            val ocShowBabyContent = OcShowBabyContentFragment()
            ocShowBabyContent.arguments = bundle
            return ocShowBabyContent
        }
    }

    private var ocBabyTabBean: YcOcBabyTabBean? = null

    /**
     * Guards onSupportVisible so the first page is requested only on the first visibility, not on
     * every return to this tab.
     */
    private var isInit = false

    private var contentAdapter = OcBabyContentAdapter()

    private val ocViewModel by viewModels<OcViewModel>()
    private val ocYcCpViewModel by viewModels<OcYcCpViewModel>()


    /**
     * Holds the last requested page; load-more raises it before requesting, and a failed response
     * lowers it again.
     */
    private var page = DEFAULT_PAGE
    private var size: Int = DEFAULT_SIZE


    override fun createObserver() {
        ocViewModel.ocContent.observe(this) {
            setLoading(false)
            // Successful results are appended, never replacing earlier pages; isOver true stops
            // further load-more.
            if (it.success) {
                it.data?.list?.let {
                    contentAdapter.addData(it)
                }
                if (it.data?.isOver == true) {
                    contentAdapter.loadMoreEnd(true)
                } else {
                    contentAdapter.loadMoreComplete()
                }
                setEmptyView()
            } else {
                // For example, if the request for page 2 fails, page drops back to 1, so the next
                // load-more asks for page 2 again.
                page--
                contentAdapter.loadMoreFail()
            }
        }
    }

    override fun initData() {
        super.initData()
        ocBabyTabBean = arguments?.getParcelable(OC_BABY_TAB)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dpToPxApp(15f),
                false
            )
        )
        mDatabind.adapter = contentAdapter
        contentAdapter.setOnLoadMoreListener({
            page++
            ocViewModel.getOcBabyContent(ocBabyTabBean?.id, page, size)
        }, mDatabind.recyclerView)

        // The tracking event fires for any child click, but only a click on tieTieView opens the
        // dialog, built from that row's id, name and head.
        contentAdapter.onItemChildClick { _, view, i ->
            StatisticsHelper.trackEvent(664)
            var BabyBean = contentAdapter.data.get(i) as OcBabyBean
            if (view.id == R.id.tieTieView) {
                SelectImDialog(
                    targetParam = TargetParam(BabyBean.id, BabyBean.name, BabyBean.head, 1)
                ).show(childFragmentManager, "SelectImDialog")
            }

        }

        contentAdapter.onItemClick { _, _, i ->
            var BabyBean = contentAdapter.data.get(i) as OcBabyBean
            OCosplayMainPageActivity.routeActivity(requireContext(), BabyBean.id)
        }


    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        // Resets page to 1 and shows the loading image until the observer hides it.
        if (!isInit) {
            isInit = true
            setLoading(true)
            page = DEFAULT_PAGE
            ocViewModel.getOcBabyContent(ocBabyTabBean?.id, page, size)
        }

    }

    @SuppressLint("InflateParams")
    private fun setEmptyView() {
        // A new empty view is inflated and set on every successful response.
        val emptyView = layoutInflater.inflate(R.layout.empty_family_search, null)
        emptyView.findViewById<TextView>(com.ralteto.mobile.hhjz.library.R.id.tvContent).text = "oh...这里什么也没有"
        contentAdapter.emptyView = emptyView
    }

    private fun setLoading(showLoading: Boolean) {
        mDatabind.imgLoading.changeVisible(showLoading)
    }
}
