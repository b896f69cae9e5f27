/*
 * Shows a bottom-sheet dialog with a list of collection entries from its arguments. The user can
 * pick one, open a text input dialog to create a new one, or clear the selection, and each outcome
 * goes to the listener. getArgs copies the serialized entries into list, initRecyclerView passes
 * that list to a SimpleListAdapter, and addNewCollection adds to the front of list and notifies
 * the adapter.
 */
package com.ralteto.mobile.hhjz.ui.publish.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.publish.adapter.SimpleListAdapter
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.dialog_publish_collection.view.*

class PublishCollectionDialog : CommonDialogFragment() {
    companion object {
        const val INTENT_DATA = "intent_data"
        /**
         * Stores the list as a Serializable under INTENT_DATA so that getArgs can read it back
         * from arguments.
         */
        fun newInstance(dataList: ArrayList<CollectionEntity>): PublishCollectionDialog {
            return PublishCollectionDialog().apply {
                val bundle = Bundle()
                bundle.putSerializable(INTENT_DATA, dataList)
                this.arguments = bundle
            }
        }
    }
    // Lazy, so the input dialog is built only on the first tap of the create button. Its sure and
    // cancel callbacks go to this dialog's listener, which may already be null after avoidLeak.
    private val createFavoriteDialog: SimpleInputDialog by lazy {
        SimpleInputDialog().apply {
            this.setOnItemClickListener(object :SimpleInputDialog.OnItemClickListener {
                override fun onSure(text: String) {
                    this@PublishCollectionDialog.listener?.onCreateNewCollection(text)
                }

                override fun onCancel() {
                    this@PublishCollectionDialog.listener?.onCancel()
                }
            })
        }
    }
    private fun initRecyclerView(view: View) {
        val manager = LinearLayoutManager(context).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        view.recyclerview.layoutManager = manager
        view.recyclerview.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dpToPx(18f),
                DensityUtils.dpToPx(0.5f),
                resources.getColor(R.color.divider_common_color)
            )
        )
        // A click position is used as an index into list, so the rows and list must stay in the
        // same order.
        adapter = SimpleListAdapter()
        adapter?.setNewData(list)
        view.recyclerview.adapter = adapter
        adapter?.setOnItemClick {
            LogUtils.logDebug("PublishCollectionDIalog", "外部监听了")
            val entity = list[it]
            listener?.onItemClick(entity)
            dismiss()
        }

        // isShowTop is read only here, so setIsShowTop has to be called before the view is built
        // to have any effect.
        if (isShowTop) {
            view.recyclerview.smoothScrollToPosition(0)
        } else {
            // Scrolls to the end; with no adapter the index falls back to -1 and max clamps it to
            // 0.
            view.recyclerview.smoothScrollToPosition(Math.max(0,(adapter?.data?.size ?: 0) - 1))
        }
    }

    private val list = ArrayList<CollectionEntity>()
    override fun getResId() = R.layout.dialog_publish_collection
    override fun initView(view: View) {
        initRecyclerView(view)

        //点击新建收藏夹
        view.tvCreateCollection.click {
            // Only FragmentActivity and Fragment contexts show the input dialog. Any other context
            // shows nothing, but this dialog is still dismissed.
            when(this.context) {
                is FragmentActivity -> createFavoriteDialog.showDialog((context as FragmentActivity).supportFragmentManager)
                is Fragment -> createFavoriteDialog.showDialog((context as Fragment).childFragmentManager)
            }
            dismiss()
        }
        view.tvUnselected.click {
            this.listener?.onUnselected()
            dismiss()
        }
    }

    var listener: ItemClickListener? = null
    private var adapter: SimpleListAdapter<CollectionEntity>? = null
    override fun getArgs() {
        super.getArgs()
        // The argument may be missing or of another type; in either case data ends up as an empty
        // list.
        val newDataList = arguments?.getSerializable(INTENT_DATA)
        var data: ArrayList<CollectionEntity>? = null
        if (newDataList is ArrayList<*>) {
            data = newDataList as ArrayList<CollectionEntity>
        }
        if (data == null) {
            data = ArrayList()
        }
        // Copies only into an empty list, so a repeated getArgs call doesn't add the same entries
        // twice.
        if (this.list.isEmpty()) {
            this.list.addAll(data)
        }
    }

    // With the width, gravity and outside-touch overrides below, this makes a full-width sheet 260
    // dp tall, pinned to the bottom, that closes on an outside tap.
    override fun setWindowHeight(): Int {
        return DensityUtils.dpToPx(260f)
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setCanceledOnTouchOutside() = true

    // Writes the current list, including entries added by addNewCollection, under the same key
    // that newInstance uses.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(INTENT_DATA, this.list)
    }
    private var isShowTop:Boolean = false
    fun setIsShowTop(isShowTop :Boolean) {
        this.isShowTop = isShowTop
    }
    // The newest entry goes first. If the adapter is null, because the view isn't built yet or
    // avoidLeak has run, only list changes.
    fun addNewCollection(collectionEntity: CollectionEntity) {
        this.list.add(0, collectionEntity)
        adapter?.notifyItemInserted(0)
    }
    interface ItemClickListener {
        fun onItemClick(collectionEntity: CollectionEntity)

        fun onCreateNewCollection(name: String)

        fun onUnselected()

        fun onCancel()
    }

    // Also releases the input dialog, then drops the listener and adapter, so any later callbacks
    // or inserts reach nothing.
    override fun avoidLeak() {
        super.avoidLeak()
        this.createFavoriteDialog.avoidLeak()
        this.listener = null
        this.adapter = null
    }
}
