/*
 * A full-width dialog at the bottom of the screen that lists label/value pairs and hands the
 * chosen value to the callback given at construction. setItems can be called before the dialog is
 * shown, because it only feeds the lazily created adapter, and the list is bound to the views
 * later. initView must run before initData and initListener, since both read the lateinit view
 * fields it assigns. A pick or the cancel button closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralteto.mobile.hhjz.ui.train.adapter.SingleSelectorAdapter
import com.ralteto.mobile.hhjz.utils.click.click

/*
* @ Description: 单选弹窗
*/
class SingleSelectorDialog(val block:(String) -> Unit): CommonDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the items and the callback are gone then, so onCreate closes it.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Lazy so setItems works before any view exists; the same adapter is attached to the list in
     * initData.
     */
    private val mAdapter by lazy { SingleSelectorAdapter() }
    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelBtn: TextView
    fun setItems(pairs: List<Pair<String, String>>) {
        mAdapter.setNewData(pairs)
    }

    override fun initData() {
        recyclerView.adapter = mAdapter
        context?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            val itemDecoration = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
             itemDecoration.setDrawable(ContextCompat.getDrawable(it, R.drawable.shape_item_decoration_divider)!!)
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    override fun initListener() {
        // Fires for child views that the adapter registers for clicks, not for plain row taps. The
        // callback gets the pair's second value, e.g. ("Day", "1") yields "1", and then the dialog
        // closes.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            block(mAdapter.data.get(position).second!!)
            dismiss()
        }
        cancelBtn.click {
            dismiss()
        }
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_from_popup)
        cancelBtn = view.findViewById<TextView>(R.id.cancel_btn)
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getResId(): Int {
        return R.layout.dialog_single_selector
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tapping outside the window closes it without calling the callback.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

}
