/*
 * Shows a four-column grid of the type names given to the constructor. Tapping a name passes it to
 * OnSelectTypeListener.selectType and dismisses the dialog.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterSelectTypeAdapter

class TheaterSelectTypeDialog(list: List<String>) : BaseDialogFragment(){

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the types and the listener are gone then, so onCreate closes it.
    constructor() : this(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private lateinit var adapter: TheaterSelectTypeAdapter
    /**
     * Stays null until set, and a tap then only closes the dialog.
     */
    private var listener: OnSelectTypeListener? = null
    private var typeList: ArrayList<String> = ArrayList()

    fun setOnSelectTypeListener(listener: OnSelectTypeListener){
        this.listener = listener
    }

    override fun initView(view: View?) {
        if (view == null){
            return
        }
        // The !! throws at once if the layout has no rvTypes view.
        val rvTypes = view.findViewById<RecyclerView>(R.id.rvTypes)!!
        val layoutManager =
            GridLayoutManager(activity, 4)
        rvTypes.setHasFixedSize(true)
        rvTypes.layoutManager = layoutManager
        adapter = TheaterSelectTypeAdapter(typeList)
        adapter.bindToRecyclerView(rvTypes)
        // The position indexes typeList, the same list the adapter was built from, so the two stay
        // in step.
        adapter.setOnItemClickListener { _, _, position ->
            val s = typeList[position]
            listener?.selectType(s)
            dismiss()
        }
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_theater_select_type
    }

    /**
     * Runs after typeList's initializer because it is declared below it. If moved above, typeList
     * would still be null here.
     */
    init{
        typeList.clear()
        typeList.addAll(list)
    }

    interface OnSelectTypeListener{
        fun selectType(result:String);
    }
}
