/*
 * Runs a group main screen that shows the user's own group as a list header, a banner, and a
 * paged, pull-to-refresh list of recommended groups, and sends taps on to detail, search, rank,
 * create and chat screens. Requests go to FamilyMainViewModel and FamilyManagerViewModel. Each
 * LiveData observer registered in createObserver hands its result to a handler that updates the
 * binding, the adapter or a dialog. Paging state lives in page: refresh and the leave-group event
 * reset it to 1, and load-more advances it. Tapping the header runs a validity check, whose result
 * either opens chat or leads through frozen-state dialogs to exit or dismiss requests, and those
 * results refresh the header.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMainBinding
import com.ralteto.mobile.hhjz.event.CreateFamilyEvent
import com.ralteto.mobile.hhjz.event.OutOfFamilyEvent
import com.ralteto.mobile.hhjz.event.FamilyEditedEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.FamilyCpRankFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.RecommendFamilyAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.CheckFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyCheck
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamily
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamilyWrapper
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyManagerViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe

class FamilyMainFragment : BaseDbFragment<FragmentFamilyMainBinding>() {

    companion object {

        const val PAGE_DEFAULT = 1

        fun newInstance(): FamilyMainFragment {
            val args = Bundle()
            val fragment = FamilyMainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Current recommended-list page. It is advanced before each load-more request and stepped back
     * when that request fails, so the next load-more retries the same page.
     */
    var page = PAGE_DEFAULT

    /**
     * Page size sent with every recommended-list request, both refresh and load-more.
     */
    val size = 20

    /**
     * Own-group header row, inflated once without a parent and reused across updates; initHeadView
     * adds it to the adapter only while the adapter has no header.
     */
    private val headView by lazy {
        layoutInflater.inflate(R.layout.item_recommend_family, null)
    }

    private val adapter = RecommendFamilyAdapter()

    private val viewModel: FamilyMainViewModel by viewModels()

    private val familyManagerViewModel by viewModels<FamilyManagerViewModel>()

    /**
     * Shared dialog for refused create attempts. The fixed conditions text is only its initial
     * message, because onCreateFamilyCheck replaces the message and both buttons with server
     * content before every show.
     */
    private val createTips by lazy {
        val dialog = TipDialogVertical()
        dialog.setTitle("暂无创建资格")
        dialog.setSpannableMessageWithLayout(
            SpannableStringBuilder()
                .append("创建梦女群需满足以下条件：").append("\n")
                .append("1）注册叨叨7天以上").append("\n")
                .append("2）互为好友数≥3人").append("\n")
                .append("3）在社区发布3条以上带标签#梦女 的帖子").append("\n")
                .append("4）未加入任何梦女群").append("\n")
                .append("5）非小天使身份").append("\n")
                .append("6）已绑定手机号").append("\n")
                .append("7）完成实名认证"),
            Gravity.START,
            9
        )
        dialog.setNegativeText("", false)
        dialog.setPositiveText("好的", true)
        dialog
    }

    /**
     * Second confirmation, reached from the frozen-leader dialog, before any dismiss request is
     * sent.
     */
    private val dismissFamilyConfirm by lazy {
        val dialog = TipDialog()
        dialog.setTitle("提醒")
        dialog.setMessage("确定要解散梦女群吗？解散后无法恢复哦")
        dialog.setNegativeText("取消", true)
        dialog.setPositiveText("确定", true)
        dialog
    }

    /**
     * Member variant of the frozen dialog; onCheckFamilyResult replaces this placeholder message
     * with the server's msg before each show.
     */
    private val frozenDialogFromMember by lazy {
        val dialog = TipDialog()
        dialog.setTitle("提醒")
        val message = "你的梦女群由于“后台返回的冻结原因”现已被冻结，需要退出梦女群吗？"
        dialog.setMessage(message)
        dialog.setNegativeText("取消", true)
        dialog.setPositiveText("退出梦女群", true)
        dialog
    }

    /**
     * Leader variant of the frozen dialog. Its positive button opens dismissFamilyConfirm rather
     * than dismissing directly, and its message is likewise replaced by the server's msg.
     */
    private val frozenDialogFromLeader by lazy {
        val dialog = TipDialog()
        dialog.setTitle("提醒")
        val message = "你的梦女群由于“后台返回的冻结原因”现已被冻结，可邮件support@mail.example申请解冻或选择解散梦女群"
        dialog.setMessage(message)
        dialog.setNegativeText("取消", true)
        dialog.setPositiveText("解散梦女群", true)
        dialog
    }

    /**
     * myFamilyInfo may deliver null or a group with an empty id, and initHeadView then removes the
     * header.
     */
    private fun onFamilyUpdated(item: RecommendFamily?) {
        initHeadView(item)
    }

    private fun onBannerInfo(info: FamilyBanner.Info) {
        binding.bannerInfo = info
    }

    /**
     * When creation is allowed, the creation page opens at once. Otherwise the shared createTips
     * dialog is reconfigured from check.content: unauthenticated users get two buttons, and
     * confirming opens check.h5. Every other refusal gets a single button, hidden by passing an
     * empty negative text with false.
     */
    private fun onCreateFamilyCheck(check: CreateFamilyCheck) {
        if (check.canCreate()) {
            start(FamilyCreateFragment.newInstance())
        } else {
            when {
                check.isUnAuthentication() -> {
                    createTips.setSpannableMessageWithLayout(
                        SpannableStringBuilder(check.content),
                        Gravity.START,
                        9
                    )
                    createTips.setPositiveText("去实名认证", true)
                    createTips.setNegativeText("好的", true)
                    createTips.setConfirmListener {
                        openVerifyPage(check, it)
                    }
                    createTips.show(childFragmentManager, "createTips")
                }
                else -> {
                    createTips.setSpannableMessageWithLayout(
                        SpannableStringBuilder(check.content),
                        Gravity.START,
                        9
                    )
                    createTips.setNegativeText("", false)
                    createTips.setPositiveText("好的", true)
                    createTips.show(childFragmentManager, "createTips")
                }
            }
        }
    }

    /**
     * Opens the check's h5 link through the scheme handler, using the fragment's context.
     */
    private fun openVerifyPage(check: CreateFamilyCheck, s: String) {
        IntentHelper.handleScheme(context, check.h5)
    }

    /**
     * Handles both refresh and load-more results and stops the refresh spinner first, so a failed
     * refresh also clears it. On success, a refresh clears the old rows before appending, so a
     * refresh returning 20 rows replaces the list while a load-more adds to the existing rows.
     * isOver true ends loading through loadMoreEnd(true); otherwise loadMoreComplete lets the next
     * scroll trigger onLoadMore.
     */
    private fun onRecommendListLoaded(state: BaseViewModel.UiState<RecommendFamilyWrapper>) {
        binding.refreshLayout.isRefreshing = false
        if (state.success) {
            if (state.isRefresh) {
                adapter.data.clear()
            }

            state.data?.list?.let {
                adapter.addData(it)
            }

            if (state.data?.isOver == true) {
                adapter.loadMoreEnd(true)
            } else {
                adapter.loadMoreComplete()
            }
            if (state.isRefresh) {
                binding.recyclerView.scrollToPosition(0)
            }
        } else {
            // Undoes the increment from onLoadMore: if page went from 2 to 3 and the request
            // failed, it returns to 2. A refresh used page 1 from reset, so nothing is undone.
            if (!state.isRefresh) {
                page--
            }
            adapter.loadMoreFail()
            ToastUtils.show(state.errorMessage)
        }
    }

    /**
     * A valid result opens chat with the familyId and groupNo of viewModel.family, which the
     * header click stored just before checkFamily; missing values become empty strings. Among
     * invalid results, frozen shows the leader or member dialog and dismissed shows a toast. Any
     * other invalid result shows nothing.
     */
    private fun onCheckFamilyResult(result: CheckFamilyResult) {
        if (result.checkResult.isValid) {
            val family = viewModel.family.get()
            FamilyIMActivity.startActivity(
                requireContext(),
                family?.familyId.orEmpty(),
                family?.groupNo.orEmpty()
            )
        } else {
            if (result.checkResult.isFrozen) {   //冻结
                // Leader status comes from the stored family, not from the result; when no family
                // is stored, the user is treated as a member.
                val isLeader = viewModel.family.get()?.isLeader == true
                if (isLeader) {
                    frozenDialogFromLeader.setMessage(result.checkResult.msg)
                    frozenDialogFromLeader.setConfirmListener {
                        onFrozenLeaderAction(result, it)
                    }
                    frozenDialogFromLeader.show(childFragmentManager, "frozenDialogFromLeader")
                } else {
                    frozenDialogFromMember.setMessage(result.checkResult.msg)
                    frozenDialogFromMember.setConfirmListener {
                        onExitConfirmed(result, it)
                    }
                    frozenDialogFromMember.show(childFragmentManager, "frozenDialogFromMember")
                }
            } else if (result.checkResult.isDismiss) {  //已经解散
                ToastUtils.show("梦女群已解散")
            }
        }
    }

    /**
     * The leader's confirm only opens the second confirmation; the dismiss request itself is sent
     * from onDismissConfirmed.
     */
    private fun onFrozenLeaderAction(result: CheckFamilyResult, s: String) {
        dismissFamilyConfirm.setConfirmListener {
            onDismissConfirmed(result, it)
        }
        dismissFamilyConfirm.show(childFragmentManager, "dismissFamilyConfirm")
    }

    /**
     * Uses the familyId carried by the check result, not the one in viewModel.family.
     */
    private fun onDismissConfirmed(result: CheckFamilyResult, s: String) {
        familyManagerViewModel.dismissFamily(result.familyId)
    }

    /**
     * Sends the exit request for the familyId in the check result; onExitResult handles the
     * outcome.
     */
    private fun onExitConfirmed(result: CheckFamilyResult, s: String) {
        familyManagerViewModel.exitFamily(result.familyId)
    }

    /**
     * Any emission from getFamilyDismiss shows the success toast and removes the header directly,
     * without fetching the own group again.
     */
    private fun onDismissSuccess(dismissed: Boolean) {
        ToastUtils.show("解散成功")
        adapter.removeAllHeaderView()
    }

    /**
     * Fetches the own group again on both outcomes, so the header follows server state; the toast
     * text alone reflects success.
     */
    private fun onExitResult(success: Boolean) {
        val content = if (success) "退出成功！" else "退出失败"
        viewModel.getMyFamily()
        ToastUtils.show(content)
    }

    /**
     * A non-null item with a non-empty familyId fills the header; anything else removes all
     * headers. The member count is set but kept hidden, and the name is shortened by
     * CjkTextUtils.ellipsize with limit 10. The background is #F8F9FB for joined groups and white
     * otherwise.
     */
    private fun initHeadView(item: RecommendFamily?) {
        if (item != null && item.familyId.isNotEmpty()) {
            headView.findViewById<AvatarMultiView>(R.id.avatarView).setData(item.icon, "", "")
            val count = headView.findViewById<TextView>(R.id.tvAmount)
            count.text = item.num
            count.visibility = View.GONE

            val nameText = CjkTextUtils.ellipsize(item.name, 10, true)
            headView.findViewById<TextView>(R.id.tvName).text = nameText
            headView.findViewById<TextView>(R.id.tvLevel).text = item.level.toString()
            headView.findViewById<TextView>(R.id.tvLeader).text = "你的梦女群"
            headView.findViewById<TextView>(R.id.tvJoin).visibility = View.GONE
            headView.findViewById<View>(R.id.imgNext).visibility = View.VISIBLE

            val color = if (item.isJoin) "#F8F9FB" else "#FFFFFF"
            headView.setBackgroundColor(Color.parseColor(color))

            // Stores this item in viewModel.family before checkFamily, because onCheckFamilyResult
            // reads the family from there.
            ViewClickUtils.click(headView, onClick = {
                viewModel.family.set(item)
                viewModel.checkFamily(item.familyId)
                StatisticsHelper.trackEvent(638)
            })

            // Repeated updates reuse the same headView, so adding it only when no header exists
            // keeps it from being added twice.
            if (adapter.headerLayoutCount == 0) {
                adapter.addHeaderView(headView)
            }

        } else {
            adapter.removeAllHeaderView()
        }
    }

    /**
     * Toolbar help icon handler; opens a fixed article link through the scheme handler.
     */
    private fun openHelpArticle(view: View) {
        val articleUrl = "https://m.notes.example/article/webshow/271"
        IntentHelper.handleScheme(requireContext(), articleUrl)
    }

    /**
     * Pull-to-refresh reloads the own group and the banner, and reloads the recommended list from
     * page 1 as a refresh.
     */
    private fun onRefresh() {
        reset()
        viewModel.getMyFamily()
        viewModel.getFamilyBanner()
        viewModel.getRecommendFamily(page, size, true)
    }

    /**
     * Increments page before the request; onRecommendListLoaded steps it back if the request
     * fails.
     */
    private fun onLoadMore() {
        page++
        viewModel.getRecommendFamily(page, size, false)
    }

    /**
     * The listener is only set on this fragment's RecommendFamilyAdapter, so the cast matches, and
     * position indexes its data list directly.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = (adapter as RecommendFamilyAdapter).data[position]
        start(FamilyDetailFragment.newInstance(data.familyId))
        StatisticsHelper.trackEvent(639)
    }

    /**
     * Public like the other handlers below; initView exposes the fragment to the binding as
     * familyMainFragment.
     */
    fun onRank() {
        StatisticsHelper.trackEvent(670)
        val fragment = FamilyCpRankFragment.newInstance()
        start(fragment)
    }

    fun onSearch() {
        start(FamilySearchFragment.newInstance())
        StatisticsHelper.trackEvent(636)
    }

    /**
     * Sets page to 1 directly rather than through PAGE_DEFAULT; both hold 1.
     */
    fun reset() {
        this.page = 1
    }

    /**
     * Every observer uses the fragment as lifecycle owner, and each delegates to one private
     * handler above.
     */
    override fun createObserver() {
        viewModel.myFamilyInfo.observe(this) {
            onFamilyUpdated(it)
        }
        viewModel.familyBanner.observe(this) {
            onBannerInfo(it)
        }
        viewModel.getRecommendFamily.observe(this) {
            onRecommendListLoaded(it)
        }
        viewModel.checkFamily.observe(this) {
            onCheckFamilyResult(it)
        }
        familyManagerViewModel.getFamilyDismiss().observe(this) {
            onDismissSuccess(it)
        }
        familyManagerViewModel.getExitFamily().observe(this){
            onExitResult(it)
        }
        viewModel.createFamilyCheck.observe(this) {
            onCreateFamilyCheck(it)
        }
    }

    /**
     * First load with page still at 1, requested as a refresh.
     */
    override fun initData() {
        super.initData()
        viewModel.getRecommendFamily(page, size, true)
        viewModel.getFamilyBanner()
        viewModel.getMyFamily()
    }

    /**
     * registerIfNotRegistered keeps a recreated view from registering the fragment with EventBus
     * twice; onDestroy unregisters it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        setTitle("梦女群")
        setSaveIcon(R.drawable.ic_family_tips)
        setSaveClickListener {
            openHelpArticle(it)
        }

        binding.refreshLayout.setColorSchemeResources(R.color.normal_yellow)
        binding.refreshLayout.setOnRefreshListener { onRefresh() }

        binding.recyclerView.adapter = adapter
        // Load-more is bound to the recycler view so the adapter can trigger onLoadMore near the
        // end of the list.
        adapter.setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)
        adapter.setOnItemClickListener { _, view, position ->
            onItemClick(adapter, view, position)
        }

        // Hands the fragment to the layout binding so the layout can reach the public handlers.
        binding.familyMainFragment = this
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_main
    }

    /**
     * Unregisters in onDestroy, matching the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun createFamilyEvent(event: CreateFamilyEvent) {
        viewModel.getMyFamily()
    }

    /**
     * Besides reloading the own group, restarts the recommended list from page 1 as a refresh.
     */
    @Subscribe
    fun outOfFamilyEvent(event: OutOfFamilyEvent) {
        viewModel.getMyFamily()
        reset()
        viewModel.getRecommendFamily(page, size, true)
    }

    @Subscribe
    fun updateFamilyEvent(event: FamilyEditedEvent) {
        viewModel.getMyFamily()
    }

    fun onBannerClick(link: String) {
        IntentHelper.handleScheme(requireContext(), link)
        StatisticsHelper.trackEvent(637)
    }

    /**
     * Only starts the server check; onCreateFamilyCheck decides between opening creation and
     * showing createTips.
     */
    fun onCreate() {
        viewModel.createFamilyCheck()
    }
}
