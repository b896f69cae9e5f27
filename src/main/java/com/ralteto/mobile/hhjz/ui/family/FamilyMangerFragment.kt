/*
 * Runs the group management screen. initData reads the family id from the arguments and asks the
 * two view models for the group detail, the experience data and the push-switch list.
 * createObserver binds each LiveData result into the data-bound layout and the member grid. The
 * cached familyDetail, set by the detail observer, is read by most click handlers, so those do
 * nothing until the first load arrives. EventBus subscribers re-request the detail whenever
 * notices, roles, members or group info change elsewhere, and leaving, dismissing and closing push
 * each wait for a confirmation dialog first.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.family.widget.addFooterViewWithWrapContent
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyManagerBinding
import com.ralteto.mobile.hhjz.event.DeleteFamilyNoticeEvent
import com.ralteto.mobile.hhjz.event.FamilyEditedEvent
import com.ralteto.mobile.hhjz.event.FamilyMemberRemovedEvent
import com.ralteto.mobile.hhjz.event.OutOfFamilyEvent
import com.ralteto.mobile.hhjz.event.SetFamilyNoticeTopEvent
import com.ralteto.mobile.hhjz.event.SetFamilyRoleSuccessEvent
import com.ralteto.mobile.hhjz.event.UpdateFamilyNoticeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyCapitalFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberTopAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyManagerViewModel
import com.ralteto.mobile.hhjz.ui.flower.utils.ClipboardUtil
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.SwitchListWrapper
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.Subscribe

/**
 * 梦女群管理页
 */
class FamilyMangerFragment : BaseDbFragment<FragmentFamilyManagerBinding>() {

    companion object {
        const val FAMILY_ID = "family_id"

        /**
         * Stores the id under FAMILY_ID for initData to read back; a fragment built without it
         * never requests any data.
         */
        fun newInstance(familyId: String): FamilyMangerFragment {
            val args = Bundle()
            args.putString(FAMILY_ID, familyId)
            return FamilyMangerFragment().apply { arguments = args }
        }
    }

    /**
     * Member grid adapter; each detail load replaces its data with familyList, and initView adds
     * the invite footer to it.
     */
    private val adapter = FamilyMemberTopAdapter()

    /**
     * Null until initData runs; every event subscriber and onNotice skip their work while it stays
     * null.
     */
    private var familyId: String? = null

    private val viewModel: FamilyManagerViewModel by viewModels()
    private val pushSettingViewModel: PushSettingViewModel by viewModels()

    /**
     * Time of the last accepted tap in onDismiss, used to drop repeat taps within one second.
     */
    private var exitClickTime = 0L
    /**
     * Latest detail from the manager observer; null before the first response, so handlers guarded
     * by it are no-ops until then.
     */
    private var familyDetail: FamilyDetail? = null
    /**
     * Rebuilt from the currently loaded detail whenever share is tapped while it is not attached.
     */
    private var shareDialog: FamilyShareDialog? = null

    /**
     * Returns null when no detail or no shareInfo is loaded, and onShare then shows nothing.
     */
    private fun buildShareDialog(): FamilyShareDialog? {
        return familyDetail?.shareInfo?.let { shareInfo ->
            FamilyShareDialog.ShareFamilyBuilder(true)
                .setShareInfo(shareInfo)
                .setNeedDDCircle(false)
                .setNeedSaveImage(false)
                .build() as FamilyShareDialog
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_manager
    }

    /**
     * Shows the push row and mirrors the server state onto the switch, disabling it while it is
     * on. Turning the switch off needs confirmation in a TipDialog; turning it on goes straight to
     * openOrCloseSwitch.
     */
    private fun initSwitch(switchBean: SwitchListWrapper.SwitchBean) {
        mDatabind.familyInfoLayout.visibility = View.VISIBLE
        mDatabind.switchButton.setIsIntercept(true)
        mDatabind.switchButton.isChecked = switchBean.isOpen
        mDatabind.switchButton.isEnabled = !switchBean.isOpen
        mDatabind.familyInfoLayout.clickWithTrigger {
            if (switchBean.isOpen) {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("关闭后梦女群消息将不会给你发送提醒，确定要关闭吗？")
                    setNegativeText("取消", true)
                    setPositiveText("确定", true)
                    setConfirmListener {
                        openOrCloseSwitch(mDatabind.switchButton, switchBean)
                    }
                }.show(childFragmentManager, "familyTips")
            } else {
                openOrCloseSwitch(mDatabind.switchButton, switchBean)
            }
        }
    }

    /**
     * Without a network it only shows an error toast and leaves the switch as it was. Otherwise it
     * flips the switch locally before the request, enabling it when turned off and disabling it
     * when turned on, then sends the bean's key with switchStatus as a string. The result comes
     * back through updateSwitchData.
     */
    private fun openOrCloseSwitch(button: SwitchButton, bean: SwitchListWrapper.SwitchBean) {
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            ToastUtils.showError("网络连接错误")
            return
        }
        if (button.isChecked) {
            button.isEnabled = true
            button.isChecked = false
        } else {
            button.isChecked = true
            button.isEnabled = false
        }
        pushSettingViewModel.updateSwitchList(mutableMapOf<String, String>().apply {
            put(bean.switchKey, bean.switchStatus.toString())
        })
    }

    /**
     * Caps the name width so the description beside it stays visible. Example: a 1080 px screen
     * with 48 px padding on each side leaves 984; a 300 px description and 40 dp (120 px at
     * density 3) leave a max width of 564. A result of zero or below falls back to 200 dp.
     */
    private fun setCPName(name: String?) {
        mDatabind.cpNameText.text = name
        val viewWidth =
            ScreenUtil.getCachedScreenWidth() - mDatabind.familyCardLayout.paddingStart - mDatabind.familyCardLayout.paddingEnd
        // 先测量描述文字，再用剩余宽度限制名字
        mDatabind.cpDescText.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED)
        val width =
            viewWidth - mDatabind.cpDescText.measuredWidth - DensityUtil.dpToPxApp(30f) - DensityUtil.dpToPxApp(
                10f
            )
        if (width > 0) {
            mDatabind.cpNameText.maxWidth = width
        } else {
            mDatabind.cpNameText.maxWidth = DensityUtil.dpToPxApp(200f)
        }
    }

    /**
     * All observers use the fragment as owner, so results that arrive while it is stopped are
     * delivered when it starts again.
     */
    override fun createObserver() {
        viewModel.getFamilyExperience().observe(this) { familyExperience ->
            mDatabind.familyExperience = familyExperience
        }
        // 推送开关修改结果
        pushSettingViewModel.updateSwitchData.observe(this) {
            // Applies the new state to the IM group's notifications; only a closed result produces
            // a toast.
            updateFamilyPush(it.result)
            if (it.result.isOpen.not()) ToastUtils.showToast("已关闭")
        }
        // 推送开关列表
        pushSettingViewModel.switchListData.observe(this) { switchList ->
            switchList.firstOrNull { it.isMessageSwitch }?.let {
                // With the general message switch off, the whole row is hidden and initSwitch is
                // never called, so the family switch stays unwired.
                if (!it.isOpen) {
                    mDatabind.familyInfoLayout.visibility = View.GONE
                    return@observe
                }
            }
            // If the list has no family entry, the row keeps the visibility set in the layout.
            switchList.firstOrNull { it.isFamily }?.let { initSwitch(it) }
        }

        // Each detail response replaces the binding, the cached copy and the member list, then
        // re-fits the CP name to the new text.
        viewModel.getFamilyManager().observe(this) {
            mDatabind.familyDetail = it
            familyDetail = it
            adapter.setNewData(it.familyList)
            setCPName(familyDetail?.familyCP?.name)
        }
        // Tells other screens through OutOfFamilyEvent that the user is out of the group, then
        // closes the hosting activity.
        viewModel.getFamilyDismiss().observe(this) {
            ToastUtils.showToast("解散成功")
            EventBusHelper.postEvent(OutOfFamilyEvent())
            requireActivity().finish()
        }
        viewModel.getExitFamily().observe(this) {
            // Only success posts the leave event and closes the screen; the toast shows either way.
            val message = if (it) {
                "退出成功！"
            } else {
                "退出失败"
            }
            if (it) {
                EventBusHelper.postEvent(OutOfFamilyEvent())
                requireActivity().finish()
            }
            ToastUtils.showToast(message)
        }
    }

    /**
     * Requests are sent only when an id is present; their results arrive through the observers set
     * up in createObserver.
     */
    override fun initData() {
        super.initData()
        familyId = arguments?.getString(FAMILY_ID)
        familyId?.let { id ->
            viewModel.getFamilyManagerInfo(id)
            viewModel.getFamilyExperience(id)
            pushSettingViewModel.getSwitchList()
        }
    }

    /**
     * Registers for EventBus, paired with the unregister in onDestroy, and turns the title bar's
     * save button into a share icon.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        applyCommonBgTopMargin()
        setTitle("梦女群管理")
        setSaveVisible(true)
        setSaveText("")
        setSaveIcon(R.drawable.share_icon)
        setBackClickListener { navigateUp() }
        setSaveClickListener { onShare() }

        mDatabind.memberRecyclerView.adapter = adapter
        // Item width is the screen minus 2×16 dp margins minus 5×60 dp, split by four. At density
        // 3 on a 1080 px screen: 1080 − 96 − 900 = 84, and 84 / 4 = 21 px, which is passed to
        // MediaGridInset along with 5 and false.
        val screenWidth = ScreenUtil.getCachedScreenWidth()
        val marginPixels = DensityUtil.dpToPxApp(16f) * 2
        val spacing = DensityUtil.dpToPxApp(60f) * 5
        val totalWidth = screenWidth - marginPixels - spacing
        val itemWidth: Int = totalWidth / 4
        mDatabind.memberRecyclerView.addItemDecoration(
            MediaGridInset(
                5,
                itemWidth,
                false
            )
        )
        // Inflated against the list's parent only to get layout params, without being attached to
        // it. Tapping the footer runs the same share flow as the title bar and records a
        // statistics event.
        val bottomView = layoutInflater.inflate(
            R.layout.add_family_member,
            mDatabind.memberRecyclerView.parent as ViewGroup,
            false
        )
        adapter.addFooterViewWithWrapContent(bottomView)
        bottomView.clickWithTrigger {
            onShare()
            StatisticsHelper.trackEvent(643)
        }

        // Gives the layout binding access to this fragment and its public handlers.
        mDatabind.familyManagerFragment = this
    }

    /**
     * This subscriber and the other detail subscribers below ignore the event's content and simply
     * reload the detail for the current id.
     */
    @Subscribe
    fun deleteFamilyNoticeEvent(event: DeleteFamilyNoticeEvent) {
        familyId?.let {
            viewModel.getFamilyManagerInfo(it)
        }
    }

    @Subscribe
    fun deleteFamilyRoleSuccessEvent(event: FamilyMemberRemovedEvent) {
        familyId?.let {
            viewModel.getFamilyManagerInfo(it)
        }
    }

    @Subscribe
    fun editFamilyNoticeEvent(event: UpdateFamilyNoticeEvent) {
        familyId?.let {
            viewModel.getFamilyManagerInfo(it)
        }
    }

    // 全部成员
    fun onAllMember() {
        // familyNo comes from the cached detail and is null before the first load.
        start(
            FamilyMemberFragment.newInstance(
                familyId = familyId,
                familyNo = familyDetail?.familyNo,
            )
        )
    }

    // 纪念日
    fun onAnniversary() {
        familyDetail?.let { familyDetail ->
            start(AnniversaryFragment.newInstance(familyDetail.familyId, familyDetail.familyNo))
        }
    }

    // 虚拟 CP
    fun onCP() {
        // The selected CP updates the name and round avatar only on screen; the detail is not
        // reloaded.
        val cpDialog = FamilyCPDialog(2) { cp: FamilyCP ->
            setCPName(cp.name)
            ImageLoaderManager.withContext(requireContext())
                .loadUrl(cp.headImg)
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(mDatabind.cpIconImage)
        }
        cpDialog.showDialog(childFragmentManager)
    }

    // 群资产
    fun onCapital() {
        familyDetail?.let { bean ->
            start(FamilyCapitalFragment.newInstance(bean.familyId, bean.familyNo))
        }
    }

    /**
     * Copies the group number only after a detail has loaded.
     */
    fun onCopy() {
        familyDetail?.let {
            ClipboardUtil.copyToClipboard(requireContext(), it.familyNo)
            ToastUtils.showToast("复制成功")
        }
    }

    // 编辑群资料
    fun onDetail() {
        start(familyDetail?.let { FamilyEditFragment.newInstance(it) })
    }

    // 退出或者解散群
    fun onDismiss() {
        // Taps within one second of the last accepted tap are ignored; rejected taps do not move
        // the timestamp.
        if (System.currentTimeMillis() - exitClickTime < 1000L) return
        exitClickTime = System.currentTimeMillis()
        familyDetail?.let { bean ->
            var title = "提示"
            var message = "确定退出梦女群吗？"
            var confirmText = "退出"
            // Leaders get the dismiss warning; everyone else is offered leaving.
            if (bean.isLeader) {
                title = "警告"
                message = "确定要解散梦女群吗？解散后将无法恢复，确定吗？"
                confirmText = "解散"
            }
            TipDialog().apply {
                this.setTitle(title)
                this.setMessage(message)
                setNegativeText("取消", true)
                setPositiveText(confirmText, true)
                setConfirmListener {
                    // Re-reads familyDetail when the user confirms, so a reload while the dialog
                    // is open decides between dismiss and exit.
                    familyDetail?.let { dailog ->
                        if (dailog.isLeader) {
                            viewModel.dismissFamily(dailog.familyId)
                        } else {
                            viewModel.exitFamily(dailog.familyId)
                        }
                    }
                }
            }.show(childFragmentManager, "dismissTip")
        }
    }

    /**
     * Pairs with registerIfNotRegistered in initView, so subscribers stay active for the
     * fragment's whole life rather than just its view's.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * This handler and onLevelClick open the same scheme through IntentHelper.
     */
    fun onExperienceClick() {
        IntentHelper.handleScheme(
            requireContext(), "https://m.app.example/article/webshow/283"
        )
    }

    fun onLevelClick() {
        IntentHelper.handleScheme(
            requireContext(), "https://m.app.example/article/webshow/283"
        )
    }

    fun onHeadInfo() {
        familyDetail?.let {
            start(FamilyDetailFragment.Companion.newInstance(it.familyId))
        }
    }

    @Subscribe
    fun setFamilyNoticeTopEvent(event: SetFamilyNoticeTopEvent) {
        familyId?.let {
            viewModel.getFamilyManagerInfo(it)
        }
    }

    @Subscribe
    fun setFamilyRoleSuccessEvent(event: SetFamilyRoleSuccessEvent) {
        familyId?.let {
            viewModel.getFamilyManagerInfo(it)
        }
    }

    // 通知墙
    fun onNotice() {
        // Lets managers and leaders alike manage the notice screen; before any detail is loaded it
        // passes false.
        val isM = familyDetail?.isManager == true || familyDetail?.isLeader == true
        start(familyId?.let { FamilyNoticeMainFragment.newInstance(it, isM) })
    }

    fun onShare() {
        // Keeps a dialog that is still attached; otherwise builds a new one from the current
        // detail so the share info is up to date.
        if (shareDialog?.isAdded != true) shareDialog = buildShareDialog()
        shareDialog?.let { dialog ->
            dialog.shareListener = object : BaseFamilyShareDialog.OnShareListener {
                override fun onReport() {
                    super.onReport()
                    start(FamilyComplainFragment.newInstance(familyDetail?.familyId))
                }

                override fun onShareClick(type: String) {
                    if (type == "dd_friend") {
                        DDFriendListDialog(familyDetail) {
                            shareDialog?.dismiss()
                        }.show(childFragmentManager, "ddFriendListDialog")
                    }
                }
            }
            // Shows the dialog only if it is not added or its window is not showing, so a second
            // tap does not add it twice.
            if (!dialog.isAdded || dialog.dialog?.isShowing != true) {
                dialog.show(childFragmentManager, "shareDialog")
            }
        }
    }

    @Subscribe
    fun updateFamilyEvent(event: FamilyEditedEvent) {
        familyId?.let { viewModel.getFamilyManagerInfo(it) }
    }

    /**
     * Uses familyNo from the switch parameters as the group conversation target; the result is
     * only logged.
     */
    private fun updateFamilyPush(data: SwitchListWrapper.SwitchBean) {
        RongIMHelper.setNotificationStatus(
            targetId = data.switchParameters.familyNo,
            isOpen = data.isOpen,
            conversationType = Conversation.ConversationType.GROUP
        ) { isSuccess ->
            Log.d("updateFamilyPush", "isOpen:${isSuccess}")
        }
    }
}
