/*
 * Shows a grid of emoticon images passed in by the caller, lets the user select some and deletes
 * them after a confirmation dialog. The caller starts it with an EmoWrapper, and mainLogic fills
 * the adapter from that extra. Taps on a cell toggle its entry in the adapter's selectedList,
 * which both the checkbox binding and the title count read. The delete button hands that same list
 * to EmoViewModel. When the view model reports the change, the observer removes the selected items
 * from the grid, clears the selection and posts an EmoDeleteEvent.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.EmoDeleteEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial
import kotlinx.android.synthetic.main.activity_emo_manager.*

class EmoManagerActivity : BaseActivity() {

    companion object {
        const val EMO_DATA = "emo_data"

        fun startActivity(context: Context, emoWrapper: EmoWrapper) {
            val intent = Intent(context, EmoManagerActivity::class.java)
            // EmoWrapper travels as a Parcelable extra and is read back with getParcelableExtra in
            // mainLogic.
            intent.putExtra(EMO_DATA, emoWrapper)
            context.startActivity(intent)
        }
    }


    private val emoViewModel: EmoViewModel by lazy {
        ViewModelProvider(this).get(EmoViewModel::class.java)
    }

    // The adapter owns the selection state, so it must exist before the click listeners and the
    // observer use it.
    private val adapter = EmoManagerAdapter()

    @SuppressLint("NotifyDataSetChanged")
    override fun mainLogic() {
        // If the extra is absent, the grid stays empty.
        intent.getParcelableExtra<EmoWrapper>(EMO_DATA)?.run {
            adapter.setNewData(list)
        }
        // Deletion finished: drop the selected items from the grid
        emoViewModel.getModifyEmoData().observe(this, {
            ToastUtils.show("已删除")
            // Items are removed by looking up their index with equals. For example, with data [A,
            // B, C] and selection [A, C], A is removed at 0, giving [B, C], and C is then found at
            // 1.
            adapter.selectedList.forEach { emo ->
                val find = adapter.data.indexOf(emo)
                if (find != -1) adapter.remove(find)
            }
            // Clearing the selection here keeps a later delete from sending items that are already
            // gone.
            adapter.selectedList.clear()
            adapter.notifyDataSetChanged()
            setTitleText("已选择")
            // Posts an EmoDeleteEvent to the event bus.
            EventBusHelper.post(EmoDeleteEvent())

        })
    }

    override fun initView() {
        setTitleText("已选择")

        setSaveVisible(false)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpacesItemDecorationSpecial(
                DensityUtil.dpToPxApp(0.5f),
                DensityUtil.dpToPxApp(0.5f), Color.parseColor("#F0F2F5")
            )
        )
        // This fires only for the child views registered through addOnClickListener in convert.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val emo = adapter.data[position] as EmoWrapper.Emo
            when (view.id) {
                R.id.checkState, R.id.emoIcon -> {
                    if (this.adapter.selectedList.contains(emo)) {
                        this.adapter.selectedList.remove(emo)
                        // Rebinding the cell makes convert set the checkbox from the updated
                        // selectedList.
                        this.adapter.notifyItemChanged(position)
                    } else {
                        this.adapter.selectedList.add(emo)
                        this.adapter.notifyItemChanged(position)
                    }
                    setTitleText("已选择（${this.adapter.selectedList.size}）")
                }

            }

        }
        tvDelete.click {
            if (adapter.selectedList.isEmpty()) {
                ToastUtils.show("请选择要删除的图片")
                return@click
            }
            TipDialog().run {
                setTitle("提示")
                setMessage("确定要删除吗？")
                setPositiveText("确定", true)
                setNegativeText("取消", true)
                setConfirmListener {
                    dismiss()
                    // The live selectedList is passed rather than a copy, and the observer later
                    // relies on the same list, so it must not change before the result arrives.
                    emoViewModel.modifyEmoList(adapter.selectedList)
                }
                show(supportFragmentManager, "TipDialog")
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_emo_manager
    }


    class EmoManagerAdapter : BaseQuickAdapter<EmoWrapper.Emo, BaseViewHolder>
        (R.layout.item_emo_manager) {
        /**
         * Membership uses Emo equality, both for the checkbox state and for removal.
         */
        val selectedList = mutableListOf<EmoWrapper.Emo>()
        override fun convert(helper: BaseViewHolder, emo: EmoWrapper.Emo?) {
            emo?.run {
                // Square cells, four per row
                val itemW = ScreenUtil.getCachedScreenWidth() / 4
                helper.itemView.layoutParams.width = itemW
                helper.itemView.layoutParams.height = itemW
                helper.itemView.postInvalidate()
                helper.getView<CheckBox>(R.id.checkState).isChecked = selectedList.contains(emo)
                ImageLoaderManager.withContext(mContext).loadUrl(emo.imgUrl)
                    .into(helper.getView<ImageView>(R.id.emoIcon))
            }
            // Registered outside the null check, so child clicks are wired even when no item is
            // bound.
            helper.addOnClickListener(R.id.checkState, R.id.emoIcon)
        }
    }
}
