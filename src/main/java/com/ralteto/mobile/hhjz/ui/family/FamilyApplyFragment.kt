/*
 * Shows a paged list of requests to join a group and lets a manager approve or reject each one.
 * Loading runs through FamilyApplyViewModel. Each list result, approve-check result and
 * reject-check result comes back through an observed LiveData set up in createObserver. The first
 * page replaces the adapter data; each swipe-to-refresh asks for the next page and puts it at the
 * top of the list. A button tap starts a check on the server, and the check result decides which
 * dialog appears or whether the row's status is updated. Dialogs are built lazily once and reused,
 * and handleItem writes the final status back into the matching row.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyApplyBinding
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.bind
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyApplyAdapter
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyApplyViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

/**
 * 梦女群加入申请列表
 */
class FamilyApplyFragment : BaseDbFragment<FragmentFamilyApplyBinding>() {

    companion object{
        const val DEFAULT_PAGE = 1
        const val DEFAULT_SIZE = 20
        //等级规则
        const val LEVEL= "https://m.app.example/article/webshow/271"
        /**
         * Builds the fragment with an empty arguments Bundle, so no extra parameters are passed to
         * it.
         */
        fun newInstance():FamilyApplyFragment{
            val args = Bundle()
            val fragment = FamilyApplyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Time in milliseconds of the last row-button tap that was accepted; the click handler uses it
     * to drop repeated taps.
     */
    private var clickTime = 0L

    /**
     * Next page to request. It moves up before each swipe load and back down when a load fails, so
     * the next swipe asks for the same page again.
     */
    private var page = DEFAULT_PAGE
    private val size = DEFAULT_SIZE

    private val adapter = FamilyApplyAdapter()

    val viewModel by viewModels<FamilyApplyViewModel>()

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {

        // Every result ends the refresh spinner and resets the empty view, whether it succeeded or
        // failed.
        viewModel.familyApplyList.observe(this) {
            if (it.success){
                if (it.isRefresh){
                    // For the first load, the returned list replaces all current rows; a null list
                    // leaves the adapter unchanged.
                    it.data?.list?.let {
                        adapter.setNewData(it)
                    }
                }else{
                    it.data?.list?.let {
                        // Pages loaded by swiping are inserted at index 0, so earlier pages stack
                        // above what is already shown.
                        adapter.addData(0,it)
                    }
                }
                // When the server reports no more data, load-more is closed; otherwise it is
                // marked as complete so it can fire again.
                it.data?.let {
                    if (it.isOver) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                }
            }else{
                page--
                adapter.loadMoreFail()
            }
            if (it.isRefresh){
                // On a first load the list jumps to the last row. Together with prepending on
                // swipe, this makes the list read from the bottom up.
                mDatabind.recyclerView.scrollToPosition(adapter.itemCount-1)
            }
            mDatabind.swipeRefresh.isRefreshing = false
            setEmptyView()
        }
        // Handles the check that runs before a rejection. The checks run in a fixed order, and
        // each branch returns early, so only one outcome is shown per result.
        viewModel.refuseApply.observe(this) { apply ->
            if (apply.isProcessed) {
                refuseTips.setConfirmListener {
                    handleItem(apply.status)
                }
                refuseTips.show(childFragmentManager, "refuseTips")
                return@observe
            }
            if (apply.isNotLeaderOrManager) {
            notAdminTips.show(childFragmentManager, "notAdminTips")
                return@observe
            }
            // A passed check does not reject anything yet. It opens the reason dialog, and that
            // dialog sends the actual rejection.
            if (apply.isSuccess) {
                showRefuseApplyDialog()
                return@observe
            }
            // A response that reports a completed rejection shows a toast and updates the row's
            // status in place.
            if (apply.hasRefuse()) {
            ToastUtils.show("已拒绝")
                handleItem(apply.status)
            }
        }
        // 同意申请
        viewModel.agreeApply.observe(this) { apply ->
            when {
                // The `when` picks the first matching flag, so the order of branches decides which
                // dialog wins when several flags are set. Most branches show the server's message
                // in place of the dialog's default text.
                apply.isProcessed -> {
                    refuseTips.setMessage(apply.msg)
                    refuseTips.setConfirmListener {
                        handleItem(apply.status)
                    }
                    refuseTips.show(childFragmentManager, "refuseTips")
                }
                apply.isFrozen -> {
                    frozenTips.setMessage(apply.msg)
                    frozenTips.show(childFragmentManager, "frozenTips")
                }
                apply.isDismiss -> {
                    dismissTips.setMessage(apply.msg)
                    dismissTips.show(childFragmentManager, "dismissTips")
                }
                apply.isFull -> {
                    fullTips.setMessage(apply.msg)
                    // The confirm button of the "group full" dialog opens the LEVEL page through
                    // the app's scheme handler.
                    fullTips.setConfirmListener { IntentHelper.handleScheme(requireContext(), LEVEL) }
                    fullTips.show(childFragmentManager, "fullTips")
                }
                apply.isJoinedOther -> {
                    joinedOther.setMessage(apply.msg)
                    joinedOther.setConfirmListener {
                        handleItem(apply.status)
                    }
                    joinedOther.show(childFragmentManager, "joinedOther")
                }
                apply.isProcessed -> {
                    refuseTips.setMessage(apply.msg)
                    refuseTips.show(childFragmentManager, "refuseTips")
                }
                apply.isNotManager -> {
                    notAdminTips.setMessage(apply.msg)
                    notAdminTips.show(childFragmentManager, "notAdminTips")
                }
                // A passed check opens the confirmation dialog, and confirming it calls
                // viewModel.agreeApply with the id from viewModel.itemSelect. If itemSelect holds
                // no item, nothing is sent.
                apply.isSuccess -> {
                    agreeTips.setConfirmListener {
                        val applyId = viewModel.itemSelect.get()?.id
                        if (applyId != null) {
                            viewModel.agreeApply(applyId)
                        }
                    }
                    agreeTips.show(childFragmentManager, "agreeTips")
                }
                // A response that reports the user as joined shows a toast and updates the row's
                // status.
                apply.isJoined -> {
                    ToastUtils.show("已同意")
                    handleItem(apply.status)
                }
                else -> {
                    // Any other outcome shows a one-button dialog with the server message.
                    // Confirming it still writes the returned status into the row.
                    val tipDialog = TipDialog()
                    tipDialog.setTitle("提示")
                    tipDialog.setMessage(apply.msg)
                    tipDialog.setNegativeText("", false)
                    tipDialog.setPositiveText("好的", true)
                    tipDialog.setConfirmListener {
                        handleItem(apply.status)
                    }
                    tipDialog.show(childFragmentManager, "normalTips")
                }
            }
        }
    }

    /**
     * Resets the page to 1 and requests the first page with the refresh flag, which replaces all
     * rows.
     */
    override fun initData() {
        reset()
        viewModel.getApplyList(page,size,true)
    }

    private fun reset(){
        page = 1
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTopMargin(mDatabind.commonBgView)
        setTitle("梦女群申请")
        setSaveVisible(false)
        setTitleLineVisible(true)
        mDatabind.swipeRefresh.setColorSchemeResources(R.color.normal_yellow)
        // A swipe gesture does not reload the first page. It increments `page` and asks for the
        // next one as a non-refresh load.
        mDatabind.swipeRefresh.bind {
            page++
            viewModel.getApplyList(page,size,false)
        }
        mDatabind.recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtils.dp2px(20f)))
        mDatabind.recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener{_,view,position ->
            // 防止过快点击
            if (System.currentTimeMillis() - clickTime < 1000) return@setOnItemChildClickListener
            // Only a tap that passes the 1000 ms gap is recorded. For example, taps at 0 ms and
            // 600 ms result in one action, and a further tap at 1200 ms is accepted.
            clickTime = System.currentTimeMillis()
            // `position` indexes straight into adapter.data, so the row is read from the adapter's
            // current list.
            val itemSelect = adapter.data[position]
            when (view.id) {
                R.id.tvAgree -> {
                    viewModel.checkApply(itemSelect, true)
                }
                R.id.tvRefuse -> {
                    viewModel.checkApply(itemSelect, false)
                }
                R.id.civAvatar,
                R.id.tvName -> {
                    // Tapping the avatar or name opens that user's main page using their userId
                    // converted to Int.
                    SquareMainPageActivity.start(requireContext(), itemSelect.userId.toInt(), "")
                }
            }
        }
        setBackClickListener {  navigateUp() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_apply
    }

    /**
     * Each dialog below is created on first access and then reused. Later calls to setMessage or
     * setConfirmListener replace the earlier values on the same instance.
     */
    private val refuseTips by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("此申请已被其他管理员处理")
        tipDialog.setNegativeText("", false)
        tipDialog.setPositiveText("好的", true)
        tipDialog
    }

    private val notAdminTips by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("你已不是本梦女群的管理员/群主了，无法审核申请")
        tipDialog.setNegativeText("", false)
        tipDialog.setPositiveText("好的", true)
        tipDialog
    }

    private val joinedOther by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("对方已加入其他梦女群，无法再加入你的梦女群了")
        tipDialog.setNegativeText("", false)
        tipDialog.setPositiveText("好的", true)
        tipDialog
    }

    /**
     * Unlike the one-button notices, this dialog has both a cancel button and a confirm button.
     * Its confirm listener is attached when an approve check succeeds.
     */
    private val agreeTips by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("确定要同意对方的申请吗？")
        tipDialog.setNegativeText("取消", true)
        tipDialog.setPositiveText("确定", true)
        tipDialog
    }

    private val frozenTips by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("你的梦女群当前“冻结”中，暂时无法通过申请，请先邮件support@mail.example申请解冻吧")
        tipDialog.setNegativeText("", false)
        tipDialog.setPositiveText("好的", true)
        tipDialog
    }

    private val dismissTips by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("你的梦女群已解散，所有待审核的加入梦女群的申请将自动拒绝")
        tipDialog.setNegativeText("", false)
        tipDialog.setPositiveText("好的", true)
        tipDialog
    }

    /**
     * Uses the vertical dialog variant, and its positive button is the one linked to the
     * level-rules page in the agree observer.
     */
    private val fullTips by lazy {
        val tipDialog = TipDialogVertical()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("你的梦女群人数已达上限，无法再加人了，可通过提高梦女群等级来扩充成员上限")
        tipDialog.setNegativeText("取消", true)
        tipDialog.setPositiveText("如何提高梦女群等级？", true)
        tipDialog
    }

    /**
     * Inflates a new empty layout on every call, and the adapter shows it only when it has no
     * rows.
     */
    private fun setEmptyView(){
        val emptyView = layoutInflater.inflate(R.layout.empty_family_apply, null)
        adapter.setEmptyView(emptyView)
    }


    /**
     * 对拒绝原因的输入弹窗
     */
    private fun showRefuseApplyDialog() {
        // The reason text is optional. The dialog is built with a limit of 40, and the text
        // entered, even if empty, is passed to refuseApply.
        TheaterNoteDialog("确定要拒绝吗","",40,true,requireContext())
            .apply {
                setHintMsgText("输入拒绝原因（选填）")
                setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
                    override fun onKeyboardHide() {
                    }

                    override fun onConfirm(result: String) {
                        val applyId = viewModel.itemSelect.get()?.id
                        if (applyId != null) {
                            viewModel.refuseApply(applyId,result)
                        }
                    }
                })
            }.show()
    }
    /**
     * Finds the request by the id held in viewModel.itemSelect, not by list position. It sets the
     * new status on every row with that id and refreshes only those rows, so the list is not
     * reloaded.
     */
    private fun handleItem(status: Int) {
        val applyId = viewModel.itemSelect.get()?.id
        if (applyId != null) {
            adapter.data.forEachIndexed { index, item ->
                if (item.id == applyId) {
                    item.status = status
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
}
