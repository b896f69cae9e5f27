/*
 * Shows one paged ranking list of CP pairs and opens a pair's home screen when an entry is tapped.
 * initData reads the list kind (type) and the rank kind (rankType) from the arguments.
 * onSupportVisible sends the first request once, and the load-more listener requests each later
 * page. The observer appends every response to the adapter. For the family, month and total ranks,
 * it moves the first entry of page one into a header view. pageNo is shared by the request path
 * and the observer, so a failed load steps it back.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.databinding.FragmentOcRankSubBinding
import com.ralteto.mobile.hhjz.databinding.HeaderCosOcRankBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcCpHomeActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcViewModel
import com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class OcYcCpRankSubFragment : BaseDbFragment<FragmentOcRankSubBinding>() {

    companion object {
        /**
         * subtype is stored under RANK and read back as rankType; its default DEFAULT_PAGE has the
         * same value 1 as NEW_RANK.
         */
        fun newInstance(subtype: Int = DEFAULT_PAGE, type: Int = 0) =
            OcYcCpRankSubFragment().apply {
                arguments = bundleOf(
                    Constants.YCOC_TYPE to type,
                    RANK to subtype
                )
            }

        const val RANK = "rank"
        /**
         * These rank kinds are stored under RANK; getType turns them into the code sent with each
         * request.
         */
        const val NEW_RANK = 1
        const val MONTH_RANK = 2
        const val TOTAL_RANK = 3

        const val DEFAULT_PAGE = 1
        const val DEFAULT_SIZE = 30
    }

    private val adapter = OcYcRankSubAdapter()

    private val ocViewModel: OcViewModel by viewModels()

    /**
     * Raised before each load-more request and lowered again on failure, so a retry asks for the
     * same page.
     */
    private var pageNo = DEFAULT_PAGE
    private val pageSize = DEFAULT_SIZE
    private var type = 0
    private var rankType = NEW_RANK
    /**
     * Keeps later visibility callbacks from reloading a list that already has data.
     */
    private var hasRequested = false
    override fun createObserver() {
        ocViewModel.ocYcRankList.observe(this) {
            Log.d("OcYcCpRankSubFragment", "ocYcRankList:$pageNo")
            if (it.success) {
                val list = it.data?.list?.toMutableList()
                if (list != null) {
                    // For these ranks the top entry appears in the header, so page one must not
                    // also list it.
                    val needRemoveFirst = isFamilyRank() || isMonthRank() || isTotalRank()
                    // Pages after the first are appended whole; only page one loses its first
                    // entry.
                    if (pageNo == DEFAULT_PAGE && needRemoveFirst) {
                        setFirstOneData(list)
                        // the first entry is shown in the header instead of the list
                        if (list.isNotEmpty()) {
                            list.removeAt(0)
                        }
                    }
                    adapter.addData(list)
                }
                // isOver true ends paging for good; otherwise the adapter may ask for the next
                // page.
                if (it.data?.isOver == true) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            } else {
                // Undoes the increment done in the load-more listener.
                pageNo--
                adapter.loadMoreFail()
            }
            // Runs after every response, so the empty view is set up as soon as the first page
            // arrives.
            setEmptyView()
        }
    }

    private fun isFamilyRank(): Boolean {
        return type == 2
    }

    private fun isMonthRank(): Boolean {
        return rankType == MONTH_RANK
    }

    private fun isTotalRank(): Boolean {
        return rankType == TOTAL_RANK
    }

    private fun isNewRank(): Boolean {
        return rankType == NEW_RANK
    }

    /**
     * Rebuilds the header from scratch each time; with no entries it removes the header and leaves
     * room for the empty view.
     */
    private fun setFirstOneData(list: MutableList<OcYcRankBean>?) {
        if (list.isNullOrEmpty()) {
            adapter.removeAllHeaderView()
            return
        }
        adapter.removeAllHeaderView()
        val headerBind = HeaderCosOcRankBinding.inflate(layoutInflater)
        adapter.addHeaderView(headerBind.root)
        // Lets the header show even while the list body is empty.
        adapter.setHeaderAndEmpty(true)
        val bean = list[0]
        headerBind.rankBean = bean
        val mIconImage =  VerticalImageSpan(
            requireContext(),
            R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER
        )
        // Builds the name line as target name, a centred icon, then the CP name, with single
        // spaces between them.
        headerBind.nameText.text = SpanBuilder()
            .append(bean.targetNameSub)
            .append(" ")
            .appendImage("", mIconImage)
            .append(" ")
            .append(bean.targetCpNameSub)
        headerBind.root.click {
            goToCpHome(bean)
        }
    }

    override fun initData() {
        super.initData()
        // Without arguments this falls back to list kind 0 and the new rank.
        type = arguments?.getInt(Constants.YCOC_TYPE) ?: 0
        rankType = arguments?.getInt(RANK) ?: NEW_RANK
        adapter.isFamily = rankType == NEW_RANK
        adapter.isNewRank = isFamilyRank()
        pageNo = DEFAULT_PAGE
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.setAdapter(adapter)
        // Stops load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(binding.recyclerView)
        adapter.setOnLoadMoreListener({
            Log.d("OcYcCpRankSubFragment", "setOnLoadMoreListener:$pageNo")
            pageNo++
            ocViewModel.getOcYcRankList(type, getType(), pageNo, pageSize)
        }, binding.recyclerView)
        adapter.onItemClick { _, _, position ->
            val bean = adapter.data[position]
            goToCpHome(bean)
        }
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dpToPxApp(27f),
                false
            )
        )
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Only the first visible moment loads page one; pageNo is still DEFAULT_PAGE at that
        // point.
        if (!hasRequested) {
            ocViewModel.getOcYcRankList(type, getType(), pageNo, pageSize)
            hasRequested = true
        }
    }

    /**
     * For non-family lists the code equals the rank constant: month gives 2. Family lists use one
     * less: month gives 1. Any unknown rankType falls to the last branch (3 or 2).
     */
    private fun getType(): Int {
        return if (isFamilyRank()) {
            if (isNewRank()) {
                0
            } else if (isMonthRank()) {
                1
            } else {
                2
            }
        } else {
            if (isNewRank()) {
                1
            } else if (isMonthRank()) {
                2
            } else {
                3
            }
        }
    }

    private fun goToCpHome(bean: OcYcRankBean) {
        // Family ranks open their home screen with just the two ids; other lists pass both
        // identities and cpId too.
        if (isFamilyRank()) {
            FamilyCPHomeActivity.start(requireContext(), bean.selfId, bean.targetId)
        } else {
            OcYcCpHomeActivity.startActivity(
                requireContext(),
                OcYcCpHomeBundle(
                    bean.selfId,
                    bean.selfIdentity,
                    bean.targetId,
                    bean.targetIdentity,
                    cpId = bean.cpId
                )
            )
        }
    }

    private fun setEmptyView() {
        // While a header holds the top entry, the list is not treated as empty, so no empty view
        // is added.
        if (adapter.headerLayoutCount > 0)
            return
        val emptyView = layoutInflater
            .inflate(R.layout.empty_follow_tag, binding.recyclerView.parent as ViewGroup, false)
        emptyView.findViewById<TextView>(com.ralteto.mobile.hhjz.library.R.id.tvContent).text = "唔…暂未发现目标"
        emptyView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_empty_guest)
        adapter.setEmptyView(emptyView)
    }

}
