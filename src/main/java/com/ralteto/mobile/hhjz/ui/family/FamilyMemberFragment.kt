/*
 * Shows the members of one family as a sectioned list (leader and managers first, then everyone
 * else) and lets the user act on them. Arguments from newInstance are read in initData, which asks
 * FamilyMemberViewModel for members; the familyMembers observer reshapes the result with adaptData
 * and pushes it into the adapter. Tapping a member either returns it to a gift flow through an
 * event and closes the activity, or checks membership before opening that member's profile.
 * Leaders can remove a manager's role from a row, and role or removal events from EventBus trigger
 * a fresh reload.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMemberBinding
import com.ralteto.mobile.hhjz.event.ClickFamilyMemberEvent
import com.ralteto.mobile.hhjz.event.FamilyMemberRemovedEvent
import com.ralteto.mobile.hhjz.event.SetFamilyRoleSuccessEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberNewAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberTitle
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.IFamilyMember
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import org.greenrobot.eventbus.Subscribe

class FamilyMemberFragment : BaseDbFragment<FragmentFamilyMemberBinding>() {
    /**
     * 标识当前用户是否为家族长
     */
    private var isLeader: Boolean = false

    /**
     * Only the adapter's initial data; real rows arrive later through setNewData.
     */
    private val members: List<IFamilyMember> = emptyList()

    companion object {
        const val FAMILY_ID = "family_id"
        const val FAMILY_NO = "family_no"
        const val FROM_GIFT_PAGE = "from_gift_page"
        // The values stored here are read back in initData, so the fragment must be created
        // through this method for loading to start.
        fun newInstance(
            familyId: String?,
            familyNo: String?,
            fromGift: Boolean = false
        ): FamilyMemberFragment {
            val bundle = Bundle()
            bundle.putString(FAMILY_ID, familyId)
            bundle.putString(FAMILY_NO, familyNo)
            bundle.putBoolean(FROM_GIFT_PAGE, fromGift)
            val fragment = FamilyMemberFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var familyId: String? = null
    private var familyNo: String? = null

    private var fromGiftPage = false

    private val adapter = FamilyMemberNewAdapter(members)
    
    private val viewModel by viewModels<FamilyMemberViewModel>()


    /**
     * One dialog instance is reused; its confirm listener is replaced on every child click so it
     * always targets the tapped member.
     */
    private val relieveTips by lazy(LazyThreadSafetyMode.NONE) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要取消对方的管理员资格吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_member
    }

    override fun createObserver() {
        viewModel.isJoinFamily.observe(this) {
            if (it.joinRequest.isJoined) {
                try {
                    // A userId that doesn't parse as an Int throws NumberFormatException, which is
                    // caught so nothing opens.
                    SquareMainPageActivity.start(requireContext(), it.userId.toInt(), "")
                } catch (_: Exception) {

                }
            } else {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("你还未加入此梦女群，无法查看成员的个人主页哦")
                    setNegativeText("", false)
                    setPositiveText("好的", true)
                }.show(childFragmentManager, "tips")
            }
        }
        viewModel.familyMembers.observe(this) {
            isLeader = it.isLeader
            // The manager button shows only for a leader outside the gift flow, because initData
            // turns it off there too and this observer runs later.
            adapter.showManagerBtn = it.isLeader && !fromGiftPage
            adapter.setNewData(adaptData(it))

            if (!it.isLeader && !it.isManager) {
                // 只有家族长和管理员才允许管理成员信息
                setSaveVisible(false)
            } else {
                // The save button becomes the entry to FamilyMemberManagerFragment for both
                // leaders and managers.
                setSaveText("管理")
                setSaveTextSize(15f)
                setSaveTextColor(Color.parseColor("#262A33"))
                setSaveVisible(!fromGiftPage)
            }
        }
        // The emitted value is the demoted member's userId. The posted event also reaches
        // setFamilyRoleSuccessEvent below, which reloads the whole list from the view model.
        viewModel.cancelFamilyManager.observe(this) {
            ToastUtils.show("已取消管理")
            EventBusHelper.postEvent(SetFamilyRoleSuccessEvent())
            // set role normal
            var targetMember: FamilyMember? = null
            // Only the first matching FamilyMember is moved; title rows are skipped by the type
            // check.
            for ((index, member) in adapter.data.withIndex()) {
                if (member is FamilyMember && member.userId == it) {
                    targetMember = member
                    adapter.remove(index)
                    break
                }
            }
            targetMember?.let {
                // re-add the member at the end as a normal member
                it.setNormalIdentity()
                adapter.addData(it)
            }
        }
    }

    /**
     * Splits members into two titled sections. With 1 leader, 2 managers and 5 others the result
     * is Title(3,-2), those 3, Title(5,-1), those 5: ten rows. An empty list still yields both
     * titles with count 0; a null wrapper or list returns null.
     */
    private fun adaptData(members: FamilyMemberWrapper?): MutableList<IFamilyMember>? {
        members?.list?.let { sourceList ->
            val availableList = mutableListOf<IFamilyMember>()
            val leaderManagers = mutableListOf<IFamilyMember>()
            val normalList = mutableListOf<IFamilyMember>()
            sourceList.forEach { member ->
                if (member.isLeader || member.isManager) {
                    leaderManagers.add(member)
                } else {
                    normalList.add(member)
                }
            }
            availableList.add(FamilyMemberTitle(leaderManagers.size, -2))
            availableList.addAll(leaderManagers)
            availableList.add(FamilyMemberTitle(normalList.size, -1))
            availableList.addAll(normalList)
            return availableList
        }
        return null
    }

    override fun initData() {
        super.initData()
        familyId = arguments?.getString(FAMILY_ID)
        familyNo = arguments?.getString(FAMILY_NO)
        // getBoolean already returns false when the key is absent; the elvis only covers missing
        // arguments.
        fromGiftPage = arguments?.getBoolean(FROM_GIFT_PAGE) ?: false
        // Without a family id no request is made and the list stays empty.
        familyId?.let { viewModel.getFamilyMembers(it, fromGiftPage) }
        if (fromGiftPage) {
            setTitle("选择要赠送的人")
            setSaveVisible(false)
            adapter.showManagerBtn = false
        }
        // Exposes this fragment to the data-binding layout.
        binding.fragment = this
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // the view is torn down and rebuilt.
        EventBusHelper.registerIfNotRegistered(this)
        applyCommonBgTopMargin()
        setTitle("梦女群成员")
        setSaveVisible(false)
        setBackClickListener {
            navigateUp()
        }
        setSaveClickListener {
            // Hands over only FamilyMember rows taken from the current adapter data, so it
            // reflects the last loaded list.
            start(FamilyMemberManagerFragment.newInstance(familyId, isLeader, getAllMembers()))
        }
        binding.recyclerView.adapter = adapter
        // Title rows are ignored; any child view click on a member row asks to remove that
        // member's manager role.
        adapter.setOnItemChildClickListener { _, _, position ->
            val member = adapter.getItem(position)
            if (member !is FamilyMember) return@setOnItemChildClickListener
            relieveTips.setConfirmListener {
                // request relieve
                familyId?.let { viewModel.cancelFamilyManager(it, member.userId) }
            }
            relieveTips.show(childFragmentManager, "relieveTips")
        }
        adapter.setOnItemClickListener { _, _, position ->
            val member = adapter.getItem(position) as? FamilyMember
            if (member == null) {
                return@setOnItemClickListener
            }
            // In the gift flow the chosen member is sent to the listening screen and the hosting
            // activity closes.
            if (fromGiftPage) {
                EventBusHelper.postEvent(ClickFamilyMemberEvent(member))
                requireActivity().finish()
            } else {
                // The non-null assertions below rely on this check.
                if (familyId.isNullOrEmpty() || familyNo.isNullOrEmpty()) {
                    return@setOnItemClickListener
                }
                viewModel.isJoinFamily(familyId!!, familyNo!!, member.userId)

            }
        }
    }


    /**
     * Filters out FamilyMemberTitle rows so callers get real members in display order.
     */
    private fun getAllMembers(): ArrayList<FamilyMember> {
        val allMembers = ArrayList<FamilyMember>()
        adapter.data.forEach {
            if (it is FamilyMember) {
                allMembers.add(it)
            }
        }
        return allMembers
    }

    fun onSearch() {
        start(
            FamilyMemberSearchFragment.newInstance(
                fromGiftPage,
                familyId,
                familyNo,
                getAllMembers()
            )
        )
    }


    /**
     * A removal elsewhere reloads the list with the same gift flag used at start.
     */
    @Subscribe
    fun deleteFamilyRoleSuccessEvent(event: FamilyMemberRemovedEvent) {
        familyId?.let { viewModel.getFamilyMembers(it, fromGiftPage) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Also fired by this fragment's own cancelFamilyManager observer.
     */
    @Subscribe
    fun setFamilyRoleSuccessEvent(event: SetFamilyRoleSuccessEvent) {
        familyId?.let { viewModel.getFamilyMembers(it, fromGiftPage) }
    }


}
