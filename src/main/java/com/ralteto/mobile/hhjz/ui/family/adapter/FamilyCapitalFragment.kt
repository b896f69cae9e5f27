/*
 * Shows a family's capital list, with paging, two sort toggles and a keyword search. mainLogic
 * reads the family number, resets the page and calls getDataBySort. That method either loads one
 * page through loadCapitalList or, when the search box holds text, calls searchCapital. The
 * observers in createObserver fill the shared adapter from capitalResult and searchResult. The
 * page field is shared state: load-more raises it, a failed load lowers it again, and sort changes
 * or a cleared search set it back to the first page.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import app.crypto.changeVisible
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyCapitalBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.bean.CapitalSort
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyCapitalViewModel
import com.ralteto.mobile.hhjz.ui.family.widget.onSendActionListener
import com.ralteto.mobile.hhjz.ui.family.widget.textChanges
import com.ralteto.mobile.hhjz.ui.family.widget.hideSoftInputWhenOnTouch
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

class FamilyCapitalFragment : BaseDbFragment<FragmentFamilyCapitalBinding>() {
    companion object {
        private const val DEFAULT_PAGE = 1
        private const val DEFAULT_SIZE = 30

        /**
         * Stores both ids in the arguments bundle under the keys "family_id" and "family_no", and
         * mainLogic reads the family number back by its key.
         */
        fun newInstance(familyId: String, familyNo: String): FamilyCapitalFragment {
            val fragment = FamilyCapitalFragment()
            val bundle = Bundle().apply {
                putString("family_id", familyId)
                putString("family_no", familyNo)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var familyNo = ""
    /**
     * Page numbers start at 1. A result with page equal to DEFAULT_PAGE replaces the list, while
     * any higher page appends to it.
     */
    private var page = DEFAULT_PAGE
    private val size = DEFAULT_SIZE
    private val adapter = FamilyCapitalAdapter()
    private var myCapital: FamilyCapital? = null
    private var transactionH5: String? = null
    private val viewModel by viewModels<FamilyCapitalViewModel>()

    override fun createObserver() {
        // Handles paged results. The myCapital and h5 values are cached from the result because
        // the own-row click and the save button read them later.
        viewModel.capitalResult.observe(this) { ui ->
            if (ui.success) {
                val wrapper = ui.data
                transactionH5 = wrapper?.h5
                myCapital = wrapper?.myCapital
                mDatabind.capital = wrapper?.myCapital
                // A first-page result clears the old rows, so that a sort change or a cleared
                // search replaces the list instead of extending it.
                if (page == DEFAULT_PAGE) {
                    adapter.data.clear()
                }
                wrapper?.list?.let { adapter.addData(it) }
                if (wrapper?.isOver() == true) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            } else {
                // Undoes the increment made by load-more, so the next attempt asks for the same
                // page again.
                page--
                adapter.loadMoreFail()
            }
            setEmptyView()
            // The own-capital row is shown only when the list has entries and the result carries
            // myCapital.
            mDatabind.myCapitalView.changeVisible(ui.data?.list?.isNullOrEmpty() == false && ui.data?.myCapital != null)
        }
        // Search results are not paged. They replace the whole list, end load-more for good and
        // hide the own-capital row.
        viewModel.searchResult.observe(this) { list ->
            adapter.setNewData(list)
            adapter.loadMoreEnd(true)
            mDatabind.myCapitalView.changeVisible(false)
            setEmptyView()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("家族资金")
        setSaveVisible(true)
        setSaveText("资金记录")
        setSaveTextSize(13F)
        setSaveTextColor(Color.parseColor("#262A33"))
        setBackClickListener {
            navigateUp()
            KeyboardUtils.hideKeyboard(mDatabind.etKey)
        }
        setSaveClickListener {
            transactionH5?.let { IntentHelper.handleScheme(requireContext(), it) }
        }
        initSearch()
        mDatabind.fragment = this
        mDatabind.recyclerView.adapter = adapter
        // The two toggles exclude each other. Clicking one resets the other, then reloads from
        // page 1 so the new order starts from the top.
        mDatabind.sortTime.onClick = {
            mDatabind.sortCapital.reset()
            resetPage()
            getDataBySort()
        }
        mDatabind.sortCapital.onClick = {
            mDatabind.sortTime.reset()
            resetPage()
            getDataBySort()
        }
        // runCatching swallows any exception from converting userId to an Int or from starting the
        // activity.
        adapter.onItemClick { _, _, position ->
            val item = adapter.data[position]
            kotlin.runCatching {
                SquareMainPageActivity.start(requireContext(), item.userId.toInt())
            }
        }
        adapter.setOnLoadMoreListener({
            // While the trimmed search text is not empty, load-more does nothing, because
            // searchResult already delivers the full result.
            if (mDatabind.etKey.text.toString().trim().isNotEmpty()) return@setOnLoadMoreListener
            ++page
            getDataBySort()
        }, mDatabind.recyclerView)
        mDatabind.myCapitalView.clickWithTrigger {
            myCapital?.let { onMyPage(it) }
        }
    }

    fun onMyPage(myCapital: FamilyCapital) {
        kotlin.runCatching {
            SquareMainPageActivity.start(requireContext(), myCapital.userId.toInt())
        }
    }

    fun onQuestion() {
        IntentHelper.handleScheme(requireContext(), "https://m.app.example/article/webshow/309")
    }

    override fun mainLogic() {
        familyNo = arguments?.getString("family_no") ?: ""
        resetPage()
        getDataBySort()
    }

    private fun initSearch() {
        mDatabind.recyclerView.hideSoftInputWhenOnTouch(requireActivity())
        mDatabind.etKey.setSearchDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.flower_search))
        // Every text change triggers a request. Empty text goes back to the paged list from page
        // 1, and any other text runs a search with the current sort.
        addDisposable(mDatabind.etKey.textChanges {
            if (it.isEmpty()) {
                clear()
            } else {
                searchFamilyCapital(it)
            }
        })
        mDatabind.etKey.onSendActionListener {
            searchFamilyCapital(it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun clear() {
        resetPage()
        getDataBySort()
    }

    private fun searchFamilyCapital(input: String) {
        val sort = getSearchSort(mDatabind.sortTime.sort, mDatabind.sortCapital.sort)
        viewModel.searchCapital(familyNo, input, sort.weekSort, sort.totalSort)
    }

    private fun resetPage() {
        page = DEFAULT_PAGE
    }

    /**
     * The trimmed keyword picks the path, so text made only of spaces still loads the paged list
     * with the current page and sort.
     */
    private fun getDataBySort() {
        val keyword = mDatabind.etKey.text.toString().trim()
        val sort = getSearchSort(mDatabind.sortTime.sort, mDatabind.sortCapital.sort)
        if (keyword.isEmpty()) {
            viewModel.loadCapitalList(familyNo, page, size, sort.weekSort, sort.totalSort)
        } else {
            viewModel.searchCapital(familyNo, keyword, sort.weekSort, sort.totalSort)
        }
    }

    /**
     * Time sort wins over capital sort, and the sort not chosen is sent as 0. For example,
     * timeSort 2 with totalSort 1 gives (1, 0), timeSort 0 with totalSort 1 gives (0, -1), and
     * both 0 gives (0, 0).
     */
    private fun getSearchSort(timeSort: Int, totalSort: Int): CapitalSort {
        val weekSort: Int
        val totalSortResult: Int
        if (timeSort == 0 && totalSort == 0) {
            weekSort = 0
            totalSortResult = 0
        } else if (timeSort != 0) {
            weekSort = getServerSort(timeSort)
            totalSortResult = 0
        } else if (totalSort != 0) {
            weekSort = 0
            totalSortResult = getServerSort(totalSort)
        } else {
            weekSort = 0
            totalSortResult = 0
        }
        return CapitalSort(weekSort, totalSortResult)
    }

    // Maps the sort view's state to the order value the server expects
    private fun getServerSort(localSort: Int): Int {
        return when (localSort) {
            0, 1 -> -1
            2 -> 1
            else -> -1
        }
    }

    @SuppressLint("InflateParams")
    private fun setEmptyView() {
        // A fresh empty view is inflated and set on the adapter after every result, whether it
        // came from a paged load or a search.
        val emptyView = layoutInflater.inflate(R.layout.empty_family_search, null)
        adapter.emptyView = emptyView
    }
}
