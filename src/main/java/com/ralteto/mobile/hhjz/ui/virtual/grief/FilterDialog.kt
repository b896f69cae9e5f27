/*
 * Shows filter groups in a RecyclerView and reports them back through a ResultOfOptions callback.
 * updateFilters loads the groups and keeps a snapshot in savedState. relationChange arrives over
 * EventBus and changes options in place, hiding some and resetting the selection. The cancel
 * button and onCancel pass savedState to resetState. The commit button asks the listener for the
 * selected options. Every close that goes through dismiss hands the current filtersList to the
 * listener before the dialog closes.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.Relation
import com.ralteto.mobile.hhjz.ui.virtual.bean.TempFilterRecode
import org.greenrobot.eventbus.Subscribe

/**
 * Filter sheet over the filter groups. savedState is a snapshot taken in updateFilters, so cancelling
 * can put the selections back.
 */
class FilterDialog(resultOfOptions: ResultOfOptions) : BaseDialogFragment() {
    private var listener: ResultOfOptions = resultOfOptions
    var savedState: ArrayList<TempFilterRecode> = ArrayList()
    /**
     * Holds the same wrapper objects as the list given to updateFilters, because addAll copies
     * references. Edits made here are therefore visible to the caller too.
     */
    private val filtersList: ArrayList<FilterOptionsWrapper> = ArrayList()
    private val adapter: VirtualFiltersAdapter by lazy {
        VirtualFiltersAdapter(filtersList)
    }
    private var isCommit = false
    private lateinit var cancelView: AppCompatTextView
    private lateinit var commitView: AppCompatTextView
    private lateinit var filterView: RecyclerView

    companion object {
        /**
         * Returns true for an Int of 0, or for a String that is empty or "0". Any other type gives
         * false, including a Long of 0.
         */
        fun <T> isDefault(option: T): Boolean {
            return when (option) {
                is Int -> option == 0
                is String -> option.isEmpty() || option == "0"
                else -> false
            }
        }
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_filter
    }

    override fun initView(view: View) {
        // Registered here and unregistered in onDestroy, so relationChange can receive posted
        // relation lists while the fragment exists.
        EventBusHelper.registerIfNotRegistered(this)
        cancelView = view.findViewById(R.id.tv_cancel)
        commitView = view.findViewById(R.id.tv_commit)
        filterView = view.findViewById(R.id.rv_filters)
        filterView.adapter = adapter
        filterView.layoutManager = LinearLayoutManager(context)
    }

    override fun dismiss() {
        // The listener is called before super.dismiss, so it sees filtersList after any reset the
        // cancel button has just done.
        listener.afterDismissSaveFilterState(filtersList)
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // A back press or outside touch puts back the snapshot taken in updateFilters.
        resetState(savedState, filtersList)
        super.onCancel(dialog)
    }

    override fun initListener() {
        // Cancel restores the snapshot first, so the dismiss that follows reports the restored
        // selections.
        ViewClickUtils.click(cancelView) {
            savedState?.let { oldState ->
                resetState(oldState, filtersList)
            }
            dismiss()
        }
        ViewClickUtils.click(commitView) {
            // Commit keeps the current selections, and the listener reads them before dismiss
            // reports filtersList.
            listener.getSelectedOpyions()
            dismiss()
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    // Hides options not allowed by the relation and resets the selection to "全部"
    @Subscribe
    fun relationChange(relations: ArrayList<Relation>) {
        // For each group whose tId matches a relation, every option whose kid is absent from r.kId
        // gets notDisplay set. For example, options with kids 1, 2 and 3 and a kId of [1, 3] hide
        // option 2.
        filtersList.indices.forEach { i ->
            relations.forEach { r ->
                if (r.tId == filtersList[i].tId) {
                    filtersList[i].options.indices.forEach { index ->
                        filtersList[i].options[index].notDisplay =
                            !r.kId.contains(filtersList[i].options[index].kid)
                        // Every option in the matched group is deselected. If the first option is
                        // "全部", it alone is selected again.
                        filtersList[i].options.map {
                            it.selected = false
                        }
                        if (filtersList[i].options.size > 0 && filtersList[i].options[0].kText == "全部") {
                            filtersList[i].options[0].selected = true
                        }
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()

    }

    fun updateFilters(list: ArrayList<FilterOptionsWrapper>?) {
        filtersList.clear()
        // When list is null the dialog is emptied, but savedState keeps the previous snapshot.
        list?.let {
            savedState = saveState(list)
            filtersList.addAll(list)
        }
        adapter?.notifyDataSetChanged()
    }


    interface ResultOfOptions {
        fun afterDismissSaveFilterState(wrapper: java.util.ArrayList<FilterOptionsWrapper>)

        fun getSelectedOpyions()
    }
}
