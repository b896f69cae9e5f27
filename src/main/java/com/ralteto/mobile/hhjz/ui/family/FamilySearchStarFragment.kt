/*
 * Lets the user search for CP entries and pick one to add. Typed text is debounced and sent to
 * FamilyMainViewModel.searchCP, and the LiveData result it exposes is observed and loaded into
 * FamilySearchCPAdapter. The list stays hidden until the first result or failure arrives. Tapping
 * an entry either shows a toast, when it is already added, or opens FamilyAddStarFragment with a
 * FamilyCP built from it. The keyboard is raised shortly after initData and hidden on back, on
 * background taps, on list drags and on editor actions.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilySearchStarBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilySearchCPAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.bean.SearchCPWrapper
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class FamilySearchStarFragment : BaseDbFragment<FragmentFamilySearchStarBinding>(){
    companion object {
        fun newInstance() = FamilySearchStarFragment().apply {
            this.arguments = Bundle()
        }
    }

    /**
     * Obtained with viewModels() and no owner argument, so it is scoped to this fragment and its
     * search state lives only as long as this screen.
     */
    private val viewModel: FamilyMainViewModel by viewModels()
    private val familySearchCPAdapter = FamilySearchCPAdapter()

    override fun getResId() = R.layout.fragment_family_search_star

    /**
     * A non-null list replaces the adapter contents. A failure with no data still reveals the
     * list, so whatever the adapter already holds stays visible.
     */
    private fun onViewModelDataChanged(uiState: BaseViewModel.UiState<List<SearchCPWrapper.SearchCP>>) {
        uiState.data?.let {
            binding.recyclerView.visibility = View.VISIBLE
            // The empty view is re-added each time because onSearchTextChanged removes it when the
            // field is cleared; without this an empty result would show a blank list.
            familySearchCPAdapter.addEmptyView(requireContext())
            familySearchCPAdapter.setNewData(it)
        }
        if (!uiState.success) {
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun createObserver() {
        viewModel.searchCP.observe(this) {
            onViewModelDataChanged(it)
        }
    }

    override fun initData() {
        super.initData()
        runDelayed(200) {
            showKeyboardDelayed()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTopMargin(binding.inputLayout)
        binding.clearEditText.setSearchDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.flower_search
            )
        )
        // Kept hidden until onViewModelDataChanged first reveals it.
        binding.recyclerView.visibility = View.GONE
        binding.recyclerView.adapter = familySearchCPAdapter
        familySearchCPAdapter.addEmptyView(requireContext())
        familySearchCPAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        binding.textView.click {
            KeyboardUtils.hideSoftInput(binding.clearEditText)
            navigateUp()
        }
        binding.rootLayout.click {
            KeyboardUtils.hideSoftInput(binding.clearEditText)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hide the keyboard once the user starts dragging the list
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideActivityKeyboard(requireActivity())
                }
            }
        })
        // With the 300 ms debounce, quickly typing "abc" yields one search for "abc" instead of
        // three. observeOn is needed because debounce emits off the main thread and the handler
        // touches views. textChanges also emits the current, initially empty, text on subscribe,
        // so an untouched field ends up clearing the adapter.
        addDisposable(
            binding.clearEditText.textChanges()
                .debounce(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onSearchTextChanged(it)
                })
        binding.clearEditText.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v,actionId,event)
        }
        // Returning false lets the EditText handle the touch normally; this only restores the
        // cursor that a search action hides.
        binding.clearEditText.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.clearEditText.isCursorVisible = true
            }
            false
        }
    }

    /**
     * Every editor action is consumed. Only the search action logs the event and starts a search.
     * If the trimmed text is blank, for example "  ", it returns before the keyboard is hidden.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
        ) {
            StatisticsHelper.trackEvent(224)
            binding.clearEditText.isCursorVisible = false
            val word = binding.clearEditText.text.toString().trim()
            if (TextUtils.isEmpty(word)) {
                return true
            }
            viewModel.searchCP(word)
        }
        KeyboardUtils.hideSoftInput(binding.clearEditText)
        return true
    }

    private fun onSearchTextChanged(it: CharSequence) {
        // The text is re-read from the field and trimmed rather than taken from the emitted value.
        val key = binding.clearEditText.text.toString().trim()
        if (!TextUtils.isEmpty(key)) {
            viewModel.searchCP(key)
        } else {
            // The empty view is removed before clearing so that an empty query shows no
            // placeholder, unlike an empty search result.
            familySearchCPAdapter.removeEmptyView()
            familySearchCPAdapter.setNewData(null)
        }
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter's data list is indexed directly by the click position.
        val data = familySearchCPAdapter.data[position]
        if (data.isAdded) {
            ToastUtils.show("已选择")
        } else {
            // Only the id and the two name fields are carried over to the add screen.
            val cp = FamilyCP(
                starId = data.starId,
                name = data.name,
                starName = data.starName,
            )
            start(FamilyAddStarFragment.newInstance(cp, "cosplay_add"))
        }
    }

    private fun showKeyboardDelayed() {
        KeyboardUtils.showSoftInput(binding.clearEditText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
