/*
 * Lets the user search stars by text and pick one to open an add screen. Typed text is debounced
 * and passed to the view model, and its result LiveData, observed in createObserver, refills the
 * adapter. The keyboard opens shortly after initData and closes on list drag, root tap, an editor
 * action, or the empty-text tap, which also finishes the host activity. The cursor is hidden after
 * a search action and shown again on the next touch down.
 */
package com.ralteto.mobile.hhjz.ui.live.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentLiveSearchStarBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.live.adapter.LiveSearchStarAdapter
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.live.viewmodel.LiveSearchStarViewModel
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LiveSearchStarFragment : BaseDbFragment<FragmentLiveSearchStarBinding>() {
    private val liveSearchStarViewModel: LiveSearchStarViewModel by viewModels()

    /**
     * One adapter per fragment, attached to the list in initView and refilled by the observer and
     * by the text watcher.
     */
    private val searchAdapter = LiveSearchStarAdapter()

    companion object {
        fun newInstance(): LiveSearchStarFragment {
            val args = Bundle()
            val fragment = LiveSearchStarFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_live_search_star
    }

    override fun createObserver() {
        liveSearchStarViewModel.getSearchResultData().observe(this) { resp ->
            val data = resp.data
            // Only a non-null payload replaces the rows; the empty view is attached first, so an
            // empty star list shows it.
            data?.let {
                binding.resultList.visibility = View.VISIBLE
                searchAdapter.addEmptyView(requireContext())
                searchAdapter.setNewData(data.getStarSearches())
            }
            // An error only reveals the list, keeping whatever rows it already held.
            if (resp.errorMessage != null) {
                binding.resultList.visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        super.initData()
        // The keyboard request runs 200 ms after initData rather than at once.
        runDelayed(200) {
            KeyboardUtils.showKeyboard(binding.searchInput)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        binding.searchInput.setSearchDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.flower_search))
        // The list stays hidden until the first response reaches the observer.
        binding.resultList.visibility = View.GONE
        binding.resultList.adapter = searchAdapter
        searchAdapter.addEmptyView(requireContext())
        searchAdapter.setOnItemChildClickListener { adapter, _, pos ->
            val searchStar = adapter.data[pos] as StarSearch
            // A result that is a cosplay and not creatable ignores the tap.
            if (!searchStar.isCreate && searchStar.is_cosplay) {
                return@setOnItemChildClickListener
            }
            val star = searchStar.person_key
            val character = searchStar.name
            // Without a defaultStar, camp falls back to an empty string and sex to 0.
            val camp = searchStar.defaultStar?.star_name ?: ""
            val headImg = searchStar.headImg
            val sex = searchStar.defaultStar?.sex ?: 0
            start(LiveAddStarFragment.newInstance(CosplayBean(star, character, camp, headImg, sex), "cosplay_add"))
        }
        binding.emptyText.click {
            KeyboardUtils.hideKeyboard(binding.searchInput)
            // This closes the whole host activity, not only this fragment.
            requireActivity().finish()
        }
        binding.rootView.click {
            KeyboardUtils.hideKeyboard(binding.searchInput)
        }
        binding.resultList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires once when a drag starts, not on fling or settle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideActivityKeyboard(requireActivity())
                }
            }
        })
        // Quick typing such as "a", "ab", "abc" within 300 ms sends one search for "abc", always
        // page 0. The subscription is registered via addDisposable. The query is reread from the
        // field and trimmed, and a blank query empties the list and drops the empty view, so no
        // empty state shows.
        addDisposable(RxTextView.textChanges(binding.searchInput)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                var search = binding.searchInput.getText().toString().trim()
                if (!TextUtils.isEmpty(search)) {
                    liveSearchStarViewModel.searchStar(search, 0)
                } else {
                    searchAdapter.removeEmptyView()
                    searchAdapter.setNewData(null)
                }
            })
        // Every action is consumed by returning true; a blank search returns before the keyboard
        // is hidden, so it stays open.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //统计
                StatisticsHelper.trackEvent(224)
                binding.searchInput.isCursorVisible = false
                val search = binding.searchInput.text.toString().trim()
                if (TextUtils.isEmpty(search)) {
                    return@setOnEditorActionListener true
                }
                liveSearchStarViewModel.searchStar(search, 0)
            }
            KeyboardUtils.hideKeyboard(binding.searchInput)
            true
        }
        // Returning false leaves normal touch handling to the field.
        binding.searchInput.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.searchInput.isCursorVisible = true
            }
            false
        }
    }
}
