/*
 * Lets the user search stars by keyword and pick one to open the create-star screen. Typed text
 * and editor actions both call YcViewModel.searchYcStar. createObserver watches the view model's
 * searchYcStar LiveData and replaces the adapter's list on each emission. Row child clicks go
 * through onChildClick, which navigates with the chosen row's identifiers.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSearchYcStarBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemChildClick
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.hideSoftInputOnScroll
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter

@AndroidEntryPoint
class SearchYcStarFragment : Hilt_SearchYcStarFragment<FragmentSearchYcStarBinding>() {

    @Inject
    lateinit var adapter: SearchYcStarAdapter
    private val ycViewModel: YcViewModel by viewModels()

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.fragment = this
        // Show the cursor once the search box is touched
        mDatabind.etKey.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mDatabind.etKey.isCursorVisible = true
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // caret placement itself.
            false
        }
        mDatabind.recyclerView.hideSoftInputOnScroll()
        // Must be wired here so row clicks reach onChildClick.
        adapter.onItemChildClick { _, view, position ->
            onChildClick(view, position)
        }
    }

    override fun createObserver() {
        ycViewModel.searchYcStar.observe(this) {
            Log.d("SearchYcStarFragment", "searchYcStar")
            // Each result replaces the whole list.
            adapter.setNewData(it)
        }
    }

    private fun onChildClick(v: View, position: Int) {
        val item = adapter.getItem(position)
        when (v.id) {
            R.id.tvChoose -> {
                // Null positions and rows already marked isAdded are ignored, so an added star
                // cannot be chosen again.
                if (item == null || item.isAdded) {
                    return
                }
                SearchYcStarFragmentDirections.actionSearchYcStarToCreateYcStar(
                    YcStarInfo(
                        starId = item.starId,
                        name = item.name,
                        starName = item.starName
                    ),
                    true
                ).let {
                    findNavController().navigate(it)
                }
            }

        }
    }

    fun onEditorAction(text: String) {
        ycViewModel.searchYcStar(text)
    }

    fun onTextChanged(text: String) {
        // An empty query clears the list locally instead of sending a blank search.
        if (text.isEmpty()) {
            adapter.setNewData(null)
        } else {
            ycViewModel.searchYcStar(text)
        }
    }

    fun onCancel(view: View) {
        // Hides the keyboard before leaving so it does not stay open on the previous screen.
        KeyboardUtils.hideKeyboard(view)
        navigateUp()
    }

    override fun getResId(): Int = R.layout.fragment_search_yc_star
}
