package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.os.Bundle
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.table.UStar

/**
 * The record tab's page of the box chat panel: the amount keyboard or the record types, one at a time;
 * resetStatus goes back to the keyboard.
 */
class RecordNotePanelFragment : BaseFragment() {
    private var keyboardView: View? = null
    private var recordTypeView: View? = null

    override fun getResId() = R.layout.fragment_record_note_panel

    override fun initView(rootView: View) {
        keyboardView = rootView.findViewById(R.id.et_record_money)
        recordTypeView = rootView.findViewById(R.id.record_type_view)
    }

    fun showKeyboardView() {
        keyboardView?.visibility = View.VISIBLE
        recordTypeView?.visibility = View.GONE
    }

    fun showRecordTypeView() {
        keyboardView?.visibility = View.GONE
        recordTypeView?.visibility = View.VISIBLE
    }

    fun resetStatus() {
        showKeyboardView()
    }

    companion object {
        fun newInstance(star: UStar?): RecordNotePanelFragment {
            val fragment = RecordNotePanelFragment()
            fragment.arguments = Bundle().apply { putSerializable("star", star) }
            return fragment
        }
    }
}
