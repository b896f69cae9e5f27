/*
 * Shows a list of VIPAuthEntity items in a vertical RecyclerView inside a fixed-size dialog that
 * the confirm button closes. The list arrives only through the constructor and is passed to the
 * adapter in initView. The no-arg constructor together with onCreate keeps a fragment rebuilt by
 * the system from showing an empty list.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.LinearLayoutItemSpace
import com.ralteto.mobile.hhjz.ui.mine.adapter.RemitAdAuthDescAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.VIPAuthEntity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import java.util.concurrent.TimeUnit

class RemitAdAuthDescDialog(val list: List<VIPAuthEntity>) : CommonDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the list is gone then, so onCreate closes it.
    constructor() : this(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment was recreated through the no-arg constructor, so
        // its list is empty and it is closed at once.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun setWindowWidth(): Int {
        return DensityUtil.dpToPxApp(475f)
    }

    override fun setWindowHeight(): Int {
        return DensityUtil.dpToPxApp(270f)
    }

    /**
     * Holds the adapter assigned inside the run block below, where a local of the same name
     * shadows it.
     */
    private lateinit var adapter: RemitAdAuthDescAdapter

    @SuppressLint("CheckResult")
    override fun initView(view: View) {
        val titleView = view.findViewById<TextView>(R.id.titleView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val btn = view.findViewById<TextView>(R.id.confirmView)
        TextViewUtil.setBold(titleView)


        recyclerView.run {
            layoutManager = LinearLayoutManager(this@RemitAdAuthDescDialog.context, LinearLayoutManager.VERTICAL, false)
            val adapter = RemitAdAuthDescAdapter(list)
            this@RemitAdAuthDescDialog.adapter = adapter
            setAdapter(adapter)
            // Adds an 8 dp gap between rows, converted to pixels by DensityUtil.
            addItemDecoration(LinearLayoutItemSpace(DensityUtil.dpToPxApp(8f), false))
        }

        // throttleFirst drops taps within 1000 ms of the first one, so a quick double tap calls
        // dismiss only once; the returned Disposable is not kept, which is why CheckResult is
        // suppressed.
        RxView.clicks(btn).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    override fun getResId(): Int {
        return R.layout.dialog_remit_auth_desc
    }
}
