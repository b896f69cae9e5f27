/*
 * Shows one group's detail page and routes its join or enter button. initData asks
 * FamilyDetailViewModel for the detail, and its observer caches the result in familyDetail, which
 * every click handler reads afterwards. onSubmit starts an apply-check, and the familyApply
 * observer turns the result into one of three outcomes: opening the group chat, showing a pick
 * dialog that leads to joinFamily, or showing a tip dialog that explains the block. Leaving or
 * dismissing a frozen group goes through FamilyManagerViewModel, whose observers post
 * OutOfFamilyEvent.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyDetailBinding
import com.ralteto.mobile.hhjz.event.OutOfFamilyEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyDetailViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyManagerViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.BindOrUpdateMobileActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import kotlin.math.abs

class FamilyDetailFragment : BaseDbFragment<FragmentFamilyDetailBinding>() {

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment, and
     * mainViewModel is not shared with the host activity.
     */
    private val viewModel: FamilyDetailViewModel by viewModels()
    private val mainViewModel: FamilyManagerViewModel by viewModels()

    /**
     * This stays null until the first detail arrives. Until then onSubmit, onMemberClick and
     * onSetting do nothing, and a member click is treated as coming from a non-member.
     */
    private var familyDetail: FamilyDetail? = null

    val adapter = FamilyMemberAdapter()

    /**
     * The dialog is built on the first onSetting and reused. buildShareDialog returns null when
     * there is no detail or no shareInfo, so the build is retried on the next call.
     */
    private var shareDialog: FamilyShareDialog? = null

    private fun buildShareDialog(): FamilyShareDialog? {
        return familyDetail?.let { detail ->
            detail.shareInfo?.let {
                FamilyShareDialog.ShareFamilyBuilder(false).setShareInfo(it)
                    .setShowComplain(!detail.isMyFamily || !detail.isLeader)
                    .setShowDelete(false)
                    .build() as FamilyShareDialog
            }
        }
    }

    /**
     * These tip dialogs are created once and reused. Every use below replaces the message with the
     * result's errorMsg before showing, so the text written here is always overwritten.
     */
    private val oldFrozenTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("只能加入1个梦女群哦，你已加入的梦女群“梦女群名”当前为冻结状态，是否退出该梦女群？")
            setNegativeText("取消", true)
            setPositiveText("退出", true)
        }
    }

    private val oldFrozenTipsV2 by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("该梦女群已冻结，暂无法进入")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    private val oldDismissTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("该梦女群已解散")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    private val newFrozenTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("该梦女群已冻结/解散，暂无法提交申请")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    private val moreThanOneTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("只能加入1个梦女群哦，若要加入新的梦女群，需要退出已加入的梦女群")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    private val bindMobileTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("加入梦女群前需绑定手机号哦")
            setNegativeText("取消", true)
            setPositiveText("去绑定", true)
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_detail
    }

    /**
     * Registers all observers. The familyApply branches are checked in order and the first
     * matching flag wins, so if isSuccess and isChecking were both set, only the pick dialog would
     * appear.
     */
    override fun createObserver() {
        binding.familyDetailFragment = this
        viewModel
            .familyDetail
            .observe(this) {
                binding.familyDetail = it
                familyDetail = it
                // The member list is replaced wholesale on every detail update.
                adapter.setNewData(it.familyList)
            }
        viewModel
            .familyApply
            .observe(this) {
                // For a user who is already joined, only the frozen and dismissed states block
                // entry. Any other result opens the chat directly.
                if (it.isJoined) {
                    if (it.result.isOldFrozen) {
                        oldFrozenTipsV2.apply {
                            setMessage(it.result.errorMsg)
                        }.show(childFragmentManager, "oldFrozenTipsV2")
                    } else if (it.result.isOldDismiss) {
                        oldDismissTips.apply {
                            setMessage(it.result.errorMsg)
                        }.show(childFragmentManager, "oldDismissTips")
                    } else {
                        familyDetail?.run {
                            FamilyIMActivity.startActivity(
                                requireContext(),
                                familyId,
                                familyNo
                            )
                            // The activity is finished after starting the chat, so Back does not
                            // return to this page.
                            requireActivity().finish()
                        }
                    }
                } else if (it.result.isJoined) {
                    familyDetail?.run {
                        FamilyIMActivity.startActivity(
                            requireContext(),
                            familyId,
                            familyNo
                        )
                        requireActivity().finish()
                    }
                } else if (it.result.isSuccess) {
                    // On a passing check, the id of the item picked in the dialog is sent with
                    // this page's familyId to joinFamily. The familyJoin observer then only shows
                    // a toast.
                    FamilyCPDialog(1) { cp->
                        familyDetail?.run {
                            viewModel.joinFamily(this.familyId, cp.id)
                        }
                    }.showDialog(childFragmentManager)
                } else if (it.result.isChecking) {
                    ToastUtils.show("你已提交过申请，耐心等待审核结果吧^_^")
                } else if (it.result.isOldFrozenFromApply) {
                    oldFrozenTips.apply {
                        setMessage(it.result.errorMsg)
                        // A leader can only dismiss the frozen group, a member can only leave it
                        if (familyDetail?.isLeader == true) {
                            setPositiveText("解散梦女群", true)
                            setConfirmListener {
                                // This acts on myFamilyId, the group the user already belongs to,
                                // not on the familyId of the group shown here.
                                familyDetail?.myFamilyId?.let { myFamilyId ->
                                    mainViewModel.dismissFamily(myFamilyId)
                                }
                            }
                        } else {
                            setPositiveText("退出梦女群", true)
                            setConfirmListener {
                                familyDetail?.myFamilyId?.let { myFamilyId ->
                                    mainViewModel.exitFamily(myFamilyId)
                                }
                            }
                        }
                    }.show(childFragmentManager, "frozenTips")
                } else if (it.result.isMoreThanOne) {
                    moreThanOneTips.apply {
                        setMessage(it.result.errorMsg)
                    }.show(childFragmentManager, "moreThanOneTips")
                } else if (it.result.isNewFrozen) {
                    newFrozenTips.apply {
                        setMessage(it.result.errorMsg)
                    }.show(childFragmentManager, "newFrozenTips")
                } else if (it.result.isUnbindMobile) {
                    bindMobileTips.apply {
                        setMessage(it.result.errorMsg)
                        // The confirm listener is set again on each show, so it always opens the
                        // bind screen with the current extras.
                        setConfirmListener {
                            Intent(this@FamilyDetailFragment.requireContext(), BindOrUpdateMobileActivity::class.java).apply {
                                putExtra("bind", "bind")
                                putExtra("im", true)
                            }.also { intent ->
                                this@FamilyDetailFragment.startActivity(intent)
                            }
                        }
                    }.show(childFragmentManager, "bindMobileTips")
                } else {
                    // The fallback builds a fresh dialog each time, showing only the server's
                    // errorMsg.
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage(it.result.errorMsg)
                        setNegativeText("", false)
                        setPositiveText("好的", true)
                    }.show(childFragmentManager, "normalTips")
                }
            }
        viewModel
            .familyJoin
            .observe(this) {
                // A submitted join does not reload the detail, so the page keeps its old state.
                ToastUtils.show("已提交")
            }
        mainViewModel
                .getExitFamily()
                .observe(this) {
                    // The event is posted whether or not the exit succeeded. Only the toast text
                    // depends on the boolean.
                    EventBusHelper.postEvent(OutOfFamilyEvent())
                    ToastUtils.show(if (it) "退出成功！" else "退出失败")
                }
        mainViewModel
                .getFamilyDismiss()
                .observe(this) {
                    // The emitted value is ignored. Any emission counts as success.
                    ToastUtils.show("解散成功")
                    EventBusHelper.postEvent(OutOfFamilyEvent())
                }
    }

    override fun initData() {
        super.initData()
        // Without a family argument no request is made and the page stays unbound. newInstance()
        // with its default null argument leads to this case.
        arguments?.getString(FAMILY)?.let {
            viewModel.getFamilyDetail(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter.showJieZhi = true
        adapter.setOnItemClickListener { adapter, view, position ->
            with(adapter.data[position]) {
                (this as FamilyMember).let {
                    // The field is copied into a local val so that the null check and the isJoined
                    // read see the same value. A null detail falls to the "not joined" tip.
                    val familyDetail = familyDetail
                    if (familyDetail?.isJoined == true) {
                        SquareMainPageActivity.start(requireContext(), it.userId.toInt(), "")
                    } else {
                        TipDialog().apply {
                            setTitle("提示")
                            setMessage("你还未加入此梦女群，无法查看成员的个人主页哦")
                            setNegativeText("", false)
                            setPositiveText("好的", true)
                        }.show(childFragmentManager, "clickTips")
                    }
                }
            }
        }
        // The title bar background fades in over the first 500px of scrolling
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (abs(scrollY) > 500) {
                binding.footerLayout.setBackgroundColor(Color.parseColor("#f9c35c"))
                // mutate() gives this view its own drawable state, so changing its alpha does not
                // change other users of the same colour or shape.
                binding.footerLayout.background.mutate().alpha = (255)
            } else {
                // For example, scrollY 250 gives progress 0.5 and alpha 127, while scrollY 0 gives
                // alpha 0, a fully transparent bar.
                val progress = (abs(scrollY) / 500f)
                // The shape resource is set again on every scroll event below 500, replacing the
                // solid colour set by the other branch.
                binding.footerLayout.setBackgroundResource(R.drawable.shape_family_detail_title)
                binding.footerLayout.background.mutate().alpha = (255 * progress).toInt()
            }
        }
    }

    fun onBack() {
        // When this page is not the only entry on the fragment stack it is popped. Otherwise the
        // whole activity closes.
        if (parentFragmentManager.backStackEntryCount > 1) {
            pop()
        } else {
            requireActivity().finish()
        }
    }

    fun onMemberClick() {
        familyDetail?.let {
            start(FamilyMemberFragment.newInstance(it.familyId, it.familyNo))
        }
    }

    fun onSetting() {
        // The dialog is built only when missing. A null result leaves shareDialog null, and
        // nothing is shown.
        if (shareDialog == null) shareDialog = buildShareDialog()
        shareDialog?.apply {
            // The listener is attached again on each call, replacing the previous one. Its
            // complaint action reads familyDetail at click time.
            setOnShareClickListener(object : BaseFamilyShareDialog.OnShareClickListener {
                override fun onComplain() {
                    super.onComplain()
                    start(FamilyComplainFragment.newInstance(familyDetail?.familyId))
                }
            })
        }?.let {
            // This stops a second show of the same dialog instance while it is still on screen,
            // for example after a quick double tap.
            if (it.isAdded && it.dialog?.isShowing == true) {
                return
            }
            it.show(childFragmentManager, "shareDialog")
        }
    }

    fun onSubmit() {
        familyDetail?.let {
            // The current joined flag and id go to the check. Its answer arrives in the
            // familyApply observer, not as a return value.
            viewModel.applyCheckFamily(it.isJoined, it.familyId)
        }
    }

    companion object {

        const val FAMILY = "family"

        /**
         * A null familyId is stored as is, and initData then skips loading.
         */
        fun newInstance(familyId: String? = null): FamilyDetailFragment {
            return FamilyDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(FAMILY, familyId)
                }
            }
        }
    }
}
