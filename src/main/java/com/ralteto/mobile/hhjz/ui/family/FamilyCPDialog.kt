/*
 * Shows a bottom-anchored list of FamilyCP entries from FamilyMainViewModel, lets the user pick
 * one and hands the pick back through the select callback. initView registers for EventBus and
 * wires the row clicks, and initData requests the list and observes getCPList and setCP. A row
 * click stores adapter.selectPosition and then calls setCurrentCP, directly or after a TipDialog
 * confirmation. When setCP emits, the row at that stored position is posted as SetCPEvent, passed
 * to select, and the dialog closes. Add, delete and update events refetch the list.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogFamilyCpBinding
import com.ralteto.mobile.hhjz.event.AddCPEvent
import com.ralteto.mobile.hhjz.event.DeleteCPEvent
import com.ralteto.mobile.hhjz.event.SetCPEvent
import com.ralteto.mobile.hhjz.event.UpdateCPEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.family.bean.CPPage
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import org.greenrobot.eventbus.Subscribe

/**
 * fromPage is only read through CPPage predicates, which decide the confirmation step, the leading
 * FamilyCP.none row, the initial highlight and the toast text.
 */
class FamilyCPDialog(val fromPage: Int, val select: (FamilyCP) -> Unit) : BaseDbDialogFragment<DialogFamilyCpBinding>() {

    /**
     * adapter.selectPosition is the selection state shared by the click handlers and the setCP
     * observer.
     */
    private val adapter = CPAdapter()
    private val viewModel: FamilyMainViewModel by viewModels()
    /**
     * Built once on first use and reused; each detail-page click replaces its confirm listener.
     */
    private val detailTips: TipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("提交后梦女群管理员将在7天内完成审核。确定要提交加入此梦女群的申请吗？1个人只能加入1个梦女群哦")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    override fun setWindowGravity(): Int = Gravity.BOTTOM
    override fun setWindowHeight(): Int {
        return ScreenUtils2.getDesignHeight() / 2
    }

    /**
     * Unlike the delete and update handlers, this one passes true to getFamilyCPList.
     */
    @Subscribe
    fun addCPEvent(event: AddCPEvent){
        viewModel.getFamilyCPList(true)
    }

    @Subscribe
    fun deleteCPEvent(event: DeleteCPEvent) {
        viewModel.getFamilyCPList()
    }

    @Subscribe
    fun updateCPEvent(event: UpdateCPEvent) {
        viewModel.getFamilyCPList()
    }

    override fun setCanceledOnTouchOutside(): Boolean = true

    override fun initView() {
        // Paired with the unregister in onDestroy, so the subscriber methods above receive events
        // only while the fragment exists.
        EventBusHelper.registerIfNotRegistered(this)
        binding.apply {
            recyclerView.adapter = adapter
            descriptionText.click {
                startActivity(Intent(requireContext(), FamilySearchStarActivity::class.java))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val cp = adapter.data[position] as FamilyCP

            // On the detail page, both the selection and setCurrentCP wait for confirmation, so
            // cancelling leaves the previous highlight in place.
            if (CPPage.isFromDetail(fromPage)) {
                detailTips.setConfirmListener {
                    adapter.selectPosition = position
                    viewModel.setCurrentCP(cp.id)
                }
                detailTips.show(childFragmentManager, "detailTips")
            } else {
                // The user-info page passes 1 as the second setCurrentCP argument, and all other
                // pages pass 0.
                val showDialog = if (CPPage.isFromUserInfo(fromPage)) 1 else 0
                adapter.selectPosition = position
                viewModel.setCurrentCP(cp.id, showDialog)
            }
        }

        // Child clicks come only from avatarEdit, which convert registers for real entries but not
        // for the none row.
        adapter.setOnItemChildClickListener { _, _, position ->
            val cp = adapter.data[position] as FamilyCP
            FamilyAddStarActivity.start(requireContext(), cp, "cosplay_edit")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun initData() {
        super.initData()
        viewModel.getFamilyCPList()
        Log.d("FamilyCPDialog", "initData")

        // In user-info mode FamilyCP.none is prepended, which shifts every index by one. For
        // example, server list [A, B] with B.isShow becomes [none, A, B], and the highlight lands
        // on index 2.
        viewModel.getCPList.observe(this) { wrapper ->
            val list = if (CPPage.isFromUserInfo(fromPage)) {
                wrapper.list?.toMutableList().orEmpty().toMutableList().apply {
                    add(0, FamilyCP.none)
                }
            } else {
                // This can be null, and that case is handled by the empty branch below.
                wrapper.list?.toMutableList()
            }
            if (!list.isNullOrEmpty()) {
                if (!CPPage.isFromDetail(fromPage) && !CPPage.isFromOcYcAdd(fromPage)) {
                    // If several entries have isShow set, the last one wins; with none it is -1.
                    adapter.selectPosition = list.indexOfLast { it.isShow }
                    // If no entry is marked isShow, the prepended none row at index 0 is
                    // highlighted.
                    if (adapter.selectPosition == -1 && CPPage.isFromUserInfo(fromPage)) {
                        adapter.selectPosition = 0
                    }
                } else {
                    // 从详情或添加页进入时不高亮
                    adapter.selectPosition = -1
                }
            } else {
                adapter.selectPosition = -1
            }
            // selectPosition is set before the new data, and its setter has already refreshed
            // every row.
            adapter.setNewData(list)
            // The empty view is inflated again on every list emission.
            setEmptyView()
            //需要滑到底部
            if (wrapper.scroll){
                // Jumps to the last row when the wrapper asks for it.
                binding.recyclerView.scrollToPosition(adapter.data.size - 1)
            }

        }

        viewModel.setCP.observe(this) {
            // This reads the position the click handler stored before calling setCurrentCP.
            val cp = adapter.data[adapter.selectPosition]
            EventBusHelper.postEvent(SetCPEvent(cp))
            // Update and create pages show "已修改", while OcYc add and edit pages get their own
            // text. A page that matches only isFromDetail shows no toast.
            if (CPPage.isUpdate(fromPage)|| CPPage.isFromCreate(fromPage)) {
                ToastUtils.show("已修改")
            } else {
                if (CPPage.isFromOcYcAdd(fromPage)) {
                    ToastUtils.show("添加成功")
                }else if (CPPage.isFromOcYcEdit(fromPage)){
                    ToastUtils.show("切换成功")
                } else if (!CPPage.isFromCreate(fromPage) && !CPPage.isFromDetail(fromPage)) {
                    ToastUtils.show("已设置")
                }
            }
            // The callback runs before dismiss, while adapter data is still available.
            select(adapter.data[adapter.selectPosition])
            dismiss()
        }


    }

    private fun setEmptyView() {
        adapter.emptyView = layoutInflater.inflate(R.layout.empty_family_cp, null)
    }

    override fun getResId(): Int = R.layout.dialog_family_cp

    internal class CPAdapter : BaseQuickAdapter<FamilyCP, BaseViewHolder>(R.layout.item_family_cp) {
        /**
         * -1 means no row is highlighted. The setter redraws all rows so the old and new
         * highlights both update.
         */
        var selectPosition = -1
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: FamilyCP?) {
            item?.apply {
                // The none row uses a local drawable instead of loading headImg.
                if (item.isNone) {
                    holder.setImageResource(R.id.avatar, R.drawable.ic_no_cp)
                } else {
                    ImageLoaderManager.withContext(mContext).loadUrl(item.headImg)
                        .setTransformation(GlideCircleTransform())
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(holder.getView<ImageView>(R.id.avatar))
                }
                holder.setText(R.id.name, item.name)
                holder.setText(R.id.tv_user_value, item.cpValues)
                // Visibility of the select mark depends on this row's layoutPosition matching
                // selectPosition.
                holder.setGone(R.id.imgSelect, selectPosition == holder.layoutPosition)

                holder.setGone(R.id.avatarEdit, !item.isNone)

                // Returning early here leaves the none row without an avatarEdit click listener.
                if (item.isNone) {
                    return@apply
                }
                holder.addOnClickListener(R.id.avatarEdit)

            }
        }
    }
}
