/*
 * Shows a bottom-anchored, full-width dialog that lists FavoriteEntity items and reports the
 * user's choice to an OnSquareFavoriteListener. The shared list is first filled in getArgs from
 * the INTENT_DATA arguments. A FavoriteListEvent from the EventBus fills it only while it is still
 * empty. Tapping an item passes its favoriteId to the listener and dismisses the dialog. The
 * create button opens SquareCreateFavoriteDialog and forwards its result to onCreateFavorite, and
 * addFavoriteEntity puts an entity at the top. EventBus registration starts in initView and ends
 * in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FavoriteListEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareFavoriteAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe

open class SquareFavoriteDialog : CommonDialogFragment() {
    companion object {
        const val TAG = "SquareFavoriteDialog"

        const val INTENT_DATA = "intent_data"
    }
    interface OnSquareFavoriteListener {
        fun onCreateFavorite(favoriteEntity: FavoriteEntity?)
        fun onClickFavorite(favoriteId: String)
    }

    /**
     * Receives both the created entity and the tapped favoriteId, and is set to null in onDestroy,
     * so later callbacks do nothing.
     */
    protected var listener: OnSquareFavoriteListener? = null

    /**
     * The adapter reads this same instance, so every change here must be followed by an adapter
     * notify call.
     */
    private val list = ArrayList<FavoriteEntity>()

    private lateinit var layoutManager: LinearLayoutManager

    private val adapter: SquareFavoriteAdapter = SquareFavoriteAdapter(list)

    override fun getResId(): Int {
        return R.layout.dialog_square_favorite
    }

    override fun setWindowHeight(): Int {
        return DensityUtils.dp2px(260f)
    }

    override fun initView(view: View) {
        // Paired with the unregister in onDestroy, so events are delivered only while the dialog
        // exists.
        EventBusHelper.registerIfNotRegistered(this)
        Log.d(TAG, "initView")
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        TextViewUtils2.setBold(tvTitle)
        initRecyclerView(view)
        ViewClickUtils.click(view.findViewById<TextView>(R.id.tv_create_favorite)) {
            val favoriteDialog = SquareCreateFavoriteDialog()
            when(context) {
                is FragmentActivity -> {
                    favoriteDialog.showDialog((context as FragmentActivity).supportFragmentManager)
                }
                is Fragment -> {
                    favoriteDialog.showDialog((context as Fragment).childFragmentManager)
                }
            }
            // The new entity is only handed to the listener and is not added to the list here; the
            // caller can insert it with addFavoriteEntity.
            favoriteDialog.setOnCreateFavoriteListener {
                listener?.onCreateFavorite(it)
            }
        }
    }

    private fun initRecyclerView(view: View) {
        Log.d(TAG, "size = ${list.size}")
        layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_square_favorite)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dp2px(18f),
                1,
                resources.getColor(R.color.divider_common_color)
            )
        )
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

    }
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position indexes the list directly, which relies on the list and the adapter staying in
        // step.
        val entity: FavoriteEntity = list[position]
        listener?.onClickFavorite(entity.favoriteId)
        this@SquareFavoriteDialog.dismiss()
    }

    override fun getArgs() {
        super.getArgs()
        // A missing bundle or key gives an empty list instead of null.
        val dataList = arguments?.getParcelableArrayList<FavoriteEntity>(INTENT_DATA) ?: ArrayList()
        Log.d(TAG, "getArgs ${dataList.size}")
        // Clearing first keeps a repeated getArgs call from duplicating entries.
        list.clear()
        list.addAll(dataList)
    }
    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun addFavoriteEntity(favoriteEntity: FavoriteEntity?) {
        if (favoriteEntity != null) {
            // With three items the list becomes four with the new one at index 0. layoutManager is
            // lateinit and only set in initRecyclerView, so calling this before the view is built
            // throws.
            list.add(0, favoriteEntity)
            adapter.notifyItemInserted(0)
            // Scrolls to the top so the inserted row is visible.
            layoutManager.scrollToPositionWithOffset(0,0)
        }

    }

    @Subscribe
    fun favoriteResultEvent(event: FavoriteListEvent) {
        // Data already loaded from the arguments is never replaced, and an empty event is ignored.
        if (event.favoriteList.isNotEmpty() && list.isEmpty()) {
            list.clear()
            list.addAll(event.favoriteList)
            adapter.notifyDataSetChanged()
        }
    }


    fun setOnSquareFavoriteListener(listener: OnSquareFavoriteListener) {
        this.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        listener = null
        list.clear()
    }
}
