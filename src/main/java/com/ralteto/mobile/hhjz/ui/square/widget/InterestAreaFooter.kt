/*
 * Footer list of interest areas whose adapter is created from list; setData and clear change that
 * list in place and then notify the adapter. Tapping a row toggles its selection in the adapter.
 * The confirm button reads the selected ids, shows a toast and stops when there are none, and
 * otherwise passes them to onConfirmClickListener.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.square.adapter.InterestAreaAdapter

class InterestAreaFooter @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, set, defStyleAttr) {

    private val interestAreaAdapter: InterestAreaAdapter
    /**
     * Rows shown by the adapter; getData returns this same instance, not a copy.
     */
    var list: MutableList<TagTypeEntity> = mutableListOf()
    /**
     * Optional; while it is null, confirming with selections does nothing.
     */
    var onConfirmClickListener: OnConfirmClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.footer_my_interest_area, this, true)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        interestAreaAdapter = InterestAreaAdapter(list)
        mRecyclerView.adapter = interestAreaAdapter

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val interestAreaIds = interestAreaAdapter.getSelectedIds()
            // With no selection, the toast is shown and the callback is skipped.
            if (interestAreaIds.isEmpty()) {
                ToastUtils.showShort("选择一下你感兴趣的领域吧")
                return@setOnClickListener
            }
            onConfirmClickListener?.apply {
                onConfirmClick(interestAreaIds)
            }
        }
        // Only the position is used; the adapter flips the selection of the tapped row.
        interestAreaAdapter.setOnItemClickListener { _, _, position -> interestAreaAdapter.toggleSelect(position) }
    }

    /**
     * Empties the rows in place and refreshes the adapter, so the list view becomes empty.
     */
    fun clear(){
        list.clear()
        interestAreaAdapter.notifyDataSetChanged()
    }

    fun getData():List<TagTypeEntity>{
        return list
    }

    /**
     * A null list leaves the current rows unchanged, while a non-null one replaces them all; for
     * example, three old entries and two new ones give two rows.
     */
    fun setData(list: List<TagTypeEntity>?) {
        if (list != null) {
            this.list.clear()
            this.list.addAll(list)
            interestAreaAdapter.notifyDataSetChanged()
        }
    }
}
