/*
 * Searches families by keyword. Text changes of the input are debounced by 300 ms and handled on
 * the main thread, each one resetting to page 1 and asking FamilyMainViewModel for a refresh.
 * Load-more asks for the next page with refresh false. createObserver turns the searchFamily
 * LiveData into a replace, an append, an end or a failure on RecommendFamilyAdapter. onCancel,
 * reached through the layout binding, hides the keyboard and goes back.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.jakewharton.rxbinding3.widget.textChanges
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSearchFamilyBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import com.ralteto.mobile.hhjz.ui.family.adapter.RecommendFamilyAdapter
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Searching families from the family main page: what is typed is searched 300 ms after the last
 * key, page by page; a result opens the family's detail page.
 */
class FamilySearchFragment : BaseDbFragment<FragmentSearchFamilyBinding>() {

    companion object {
        private const val SIZE = 20

        fun newInstance() = FamilySearchFragment()
    }

    private val viewModel by viewModels<FamilyMainViewModel>()
    private val adapter = RecommendFamilyAdapter()
    private var keyWord = ""
    private var page = 1

    override fun getResId(): Int = R.layout.fragment_search_family

    override fun initView(savedInstanceState: Bundle?) {
        binding.setSearchFragment(this)
        binding.resultList.adapter = adapter
        adapter.setOnLoadMoreListener({
            // page is raised before the request; a failed append lowers it again, so the same page
            // is retried.
            page++
            viewModel.searchFamily(keyWord, page, SIZE, false)
        }, binding.resultList)
        adapter.setOnItemClickListener { _, _, position ->
            start(FamilyDetailFragment.newInstance(adapter.data[position].familyId))
        }
        // debounce emits on a background scheduler, so observeOn moves the result to the main
        // thread before the adapter is touched; the subscription is handed to addDisposable.
        addDisposable(
            binding.searchInput.textChanges().debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    keyWord = it.toString().trim()
                    page = 1
                    // Clearing the input empties the list without sending a request.
                    if (keyWord.isEmpty()) {
                        adapter.setNewData(null)
                    } else {
                        viewModel.searchFamily(keyWord, page, SIZE, true)
                    }
                }
        )
    }

    override fun createObserver() {
        viewModel.searchFamily.observe(this) { state ->
            if (state.success) {
                val list = state.data?.list.orEmpty()
                if (state.isRefresh) adapter.setNewData(list) else adapter.addData(list)
                // Only an explicit isOver of true ends loading; null data leaves load-more open.
                if (state.data?.isOver == true) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
            } else {
                // A failed refresh clears the results, while a failed append keeps them and steps
                // page back, e.g. page 2 failing returns to 1.
                if (state.isRefresh) adapter.setNewData(null) else page--
                adapter.loadMoreFail()
                ToastUtils.show(state.errorMessage)
            }
        }
    }

    fun onCancel() {
        KeyboardUtils.hideKeyboard(binding.searchInput)
        navigateUp()
    }
}
