/*
 * Shows a couple's home page: a grid of rings, a paged list of received gifts, a background image
 * and a title bar that fades in as the header collapses, all fed by two view models. initView
 * reads the user and cp ids from the arguments, registers for bus events and wires both lists;
 * mainLogic then requests the home info and the first gift page, and createObserver routes each
 * LiveData result to a handler that refills an adapter or the binding. Event-bus skin events, a
 * successful ring install and a closed blessing dialog all re-request the home info, so the ring
 * grid is rebuilt from the server rather than patched locally. Owner-only actions compare userId
 * with the current user's id.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyCpHomeBinding
import com.ralteto.mobile.hhjz.event.BuyFamilySkinEvent
import com.ralteto.mobile.hhjz.event.InstallFamilySKin
import com.ralteto.mobile.hhjz.event.SendFamilyGiftEvent
import com.ralteto.mobile.hhjz.event.SkinRefreshEvent
import com.ralteto.mobile.hhjz.event.UnInstallSkinEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.AllCpRingActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SendGiftParam
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftDialogFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyGiftsAdapter
import com.ralteto.mobile.hhjz.ui.family.adapter.RingsAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.BuySkinResultWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPGiftWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.InstallSkinResultWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.Ring
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilySkinViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.TheCoupleHomeViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class FamilyCPHomeFragment : BaseDbFragment<FragmentFamilyCpHomeBinding>() {

    companion object {
        /**
         * Argument keys written by newInstance and read back in initView; a missing value becomes
         * an empty string there.
         */
        const val USER_ID = "user_id"
        const val CP_ID = "cp_id"
        private const val PAGE_DEFAULT = 1
        private const val SIZE_DEFAULT = 15
        private const val TAKE_IMAGE_REQUEST_CODE = 30001

        fun newInstance(userId: String, cpId: String): FamilyCPHomeFragment {
            val fragment = FamilyCPHomeFragment()
            val args = Bundle()
            args.putString(USER_ID, userId)
            args.putString(CP_ID, cpId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * One-based gift page. loadMoreGifts raises it before each request, onGiftsLoaded lowers it
     * again on failure, and the blessing callback resets it to 1.
     */
    private var page = PAGE_DEFAULT
    private val size = SIZE_DEFAULT

    private var userId = ""
    private var cpId = ""
    private val mRingsAdapter = RingsAdapter()
    private val mFamilyGiftsAdapter = FamilyGiftsAdapter()

    private val skinViewModel by viewModels<FamilySkinViewModel>()
    private val mTheCoupleHomeViewModel by viewModels<TheCoupleHomeViewModel>()

    /**
     * Built once on first use and reused, so onInstallSkinResult sets its confirm listener again
     * before every show.
     */
    private val vipTips: TipDialogVertical by lazy {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("此戒指为VIP专属特权哦，升级VIP即可免费装扮哦")
            setNegativeText("取消", true)
            setPositiveText("升级VIP", true)
        }
    }

    private val activityTips: TipDialogVertical by lazy {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("")
            setNegativeText("取消", true)
            setPositiveText("立即查看", true)
        }
    }

    /**
     * Five-column grid. The market footer is added only when the page belongs to the signed-in
     * user.
     */
    private fun setRingsRecycler() {
        mBinding.rvRings.layoutManager = GridLayoutManager(requireContext(), 5).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mBinding.rvRings.adapter = mRingsAdapter
        if (userId == CurrentUser.getUserId().toString()) {
            setRingFootView()
        }
        // Tapping an installed ring only shows a toast; any other ring is sent to the skin view
        // model with cpId, and the answer arrives in onInstallSkinResult.
        mRingsAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val ring = mRingsAdapter.data[i] as FamilyMarKetWrapper.FamilyMarket
            if (ring.isInstall) {
                ToastUtils.show("已佩戴")
            } else {
                skinViewModel.installSkin(ring.id, Ring, cpId, 1)
            }
        }
    }

    /**
     * Clears the installed flag on the first ring whose id matches and redraws only that row with
     * a "status" payload. Adapter positions count headers, so with one header the ring at data
     * index 2 sits at position 3. If no id matches, nothing changes.
     */
    private fun setUnInstall(id: String) {
        mRingsAdapter.data.forEachIndexed { index, skin ->
            if (skin.id == id) {
                skin.isInstall = false
                mRingsAdapter.notifyItemChanged(index + mRingsAdapter.headerLayoutCount, "status")
                return
            }
        }
    }

    /**
     * Each skin bus event only re-requests the home info, which rebuilds the ring grid in
     * onCpHomeInfo.
     */
    @Subscribe
    fun unInstallSkinEvent(event: UnInstallSkinEvent) {
        mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
    }

    @Subscribe
    fun buyFamilySkinEvent(event: BuyFamilySkinEvent) {
        mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
    }

    @Subscribe
    fun installFamilySKin(event: InstallFamilySKin) {
        mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
    }

    /**
     * Re-requests the home info and posts SkinRefreshEvent so other subscribers refresh their
     * skins too.
     */
    private fun onBuySkinResult(result: BuySkinResultWrapper) {
        ToastUtils.show("卸下")
        // 需要重新获取
        mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
        EventBusHelper.postEvent(SkinRefreshEvent())
    }

    private fun onCpBgResult(result: CPHomeBgResult) {
        ImageLoaderManager.withContext(requireContext()).loadUrl(result.cpBg).setPlaceholderResId(R.color.white_bg).into(mBinding.cpBgImage)
    }

    /**
     * Page 1 replaces the list and later pages append; a missing item list leaves the adapter as
     * it is. On failure the page is lowered, so after page 3 fails the counter is back at 2 and
     * the next scroll asks for page 3 again.
     */
    private fun onGiftsLoaded(state: BaseViewModel.UiState<FamilyCPGiftWrapper>) {
        if (state.isSuccess) {
            if (page == 1) {
                state.data?.item?.let {
                    mFamilyGiftsAdapter.setNewData(it)
                }
            } else {
                state.data?.item?.let {
                    mFamilyGiftsAdapter.addData(it)
                }
            }
            // When the server reports the last page, load-more is ended so scrolling triggers no
            // further requests.
            if (state.data?.isOver() == true) {
                mFamilyGiftsAdapter.loadMoreEnd(true)
            } else {
                mFamilyGiftsAdapter.loadMoreComplete()
            }
        } else {
            page--
            mFamilyGiftsAdapter.loadMoreFail()
        }
        // The empty placeholder is set after every result, successful or not.
        setGiftEmptyView()
    }

    /**
     * A null result is passed straight to both the adapter and the binding.
     */
    private fun onCpHomeInfo(result: CPHomeInfo?) {
        mRingsAdapter.setNewData(result?.cpRings)
        mBinding.cpHomeInfo = result
        setRingEmptyView()
    }

    /**
     * On success, other screens are told through SkinRefreshEvent and the grid is reloaded. On
     * failure, the VIP case is checked first and opens the upgrade dialog, a low-level result
     * shows the server's message, and any other failure shows nothing.
     */
    private fun onInstallSkinResult(result: InstallSkinResultWrapper) {
        if (result.result.isSuccess) {
            ToastUtils.show("已佩戴！")
            EventBusHelper.postEvent(SkinRefreshEvent())
            // 重新获取信息
            mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
        } else {
            when {
                result.result.isVip -> {
                    vipTips.setConfirmListener {
                        VIPServiceActivity.launch(requireContext(), 13, "0", null)
                    }
                    vipTips.show(childFragmentManager, "vipTips")
                }
                result.result.isLowLevel -> {
                    ToastUtils.show(result.result.msg)
                }
            }
        }
    }

    fun onBlessing(link: String) {
        IntentHelper.handleScheme(requireContext(), link)
    }

    fun onLevel(link: String) {
        IntentHelper.handleScheme(requireContext(), link)
    }

    /**
     * runCatching swallows the NumberFormatException thrown when userId is not numeric, for
     * example an empty id from missing arguments.
     */
    fun onUserClick() {
        runCatching {
            SquareMainPageActivity.start(requireContext(), userId.toInt())
        }
    }

    /**
     * Starts the title background almost transparent. Up to 500 px of collapse, opacity grows
     * linearly: an offset of -250 gives 0.5, so alpha 127. Past 500 px it switches to a solid
     * color at full opacity. mutate() keeps these alpha changes from reaching other views that
     * share the same drawable.
     */
    private fun initTitleView() {
        mBinding.contentLayout.background.mutate().alpha = 1
        mBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            if (abs(verticalOffset) > 500) {
                mBinding.contentLayout.setBackgroundColor(Color.parseColor("#fa85a4"))
                mBinding.contentLayout.background.mutate().alpha = 255
            } else {
                val alpha = abs(verticalOffset) / 500.0f
                mBinding.contentLayout.setBackgroundResource(R.drawable.shape_family_detail_title)
                mBinding.contentLayout.background.mutate().alpha = (alpha * 255).toInt()
            }
        })
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_cp_home
    }

    /**
     * Observers are bound to the fragment's lifecycle and stop delivering when it is destroyed.
     */
    override fun createObserver() {
        skinViewModel.buySkin.observe(this, this::onBuySkinResult)
        mTheCoupleHomeViewModel.cpHomeBgInfo.observe(this, this::onCpBgResult)
        mTheCoupleHomeViewModel.familyCPGift.observe(this, this::onGiftsLoaded)
        mTheCoupleHomeViewModel.cpHomeInfo.observe(this, this::onCpHomeInfo)
        skinViewModel.installSkin.observe(this, this::onInstallSkinResult)
    }

    /**
     * The ids must be read before setRingsRecycler, because that method compares userId with the
     * current user to decide whether to add the footer.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userId = arguments?.getString(USER_ID) ?: ""
        cpId = arguments?.getString(CP_ID) ?: ""
        EventBusHelper.registerIfNotRegistered(this)
        applyCommonBgTopMargin()
        setRingsRecycler()
        setGiftsRecycler()
        initTitleView()
        mBinding.fragment = this
        mBinding.ivRing.setOnClickListener(null)
        mBinding.ivAvatar.setOnClickListener(null)
    }

    override fun mainLogic() {
        // isSelf is set before the first home info request, so rows are bound with the right mode
        // when data arrives.
        mRingsAdapter.isSelf = (userId == CurrentUser.getUserId().toString())
        mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
        mTheCoupleHomeViewModel.getFamilyCPGift(userId, cpId, page, size)
    }

    /**
     * Raises the page before the request; onGiftsLoaded undoes this if the request fails.
     */
    private fun loadMoreGifts() {
        page++
        mTheCoupleHomeViewModel.getFamilyCPGift(userId, cpId, page, size)
    }

    /**
     * A gift without a sender id opens the profile with user id 0.
     */
    private fun onGiftItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val gift: CPHomeInfo.CPGift = mFamilyGiftsAdapter.data[position] as CPHomeInfo.CPGift
        SquareMainPageActivity.start(requireContext(), (gift.sender?.senderId?.toInt() ?: 0), "")
    }

    private fun setGiftsRecycler() {
        mBinding.rvGifts.layoutManager =  LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mBinding.rvGifts.adapter = mFamilyGiftsAdapter
        mFamilyGiftsAdapter.setOnLoadMoreListener({
            loadMoreGifts()
        }, mBinding.rvGifts)
        mFamilyGiftsAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onGiftItemClick(adapter, view, position)
        }
    }

    /**
     * Pairs with registerIfNotRegistered in initView, so bus events stop once the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * 赠送礼物
     */
    @Subscribe
    fun sendFamilyGiftEvent(event: SendFamilyGiftEvent) {
        // The animation plays only for events whose giveUser flag is false.
        if (!event.giveUser) {
            // 展示礼物动画
            FamilyGiftAnimDialog(event.sendGift).show(childFragmentManager, "FamilyGiftAnimDialog")
        }
    }

    /**
     * 送祝福
     */
    fun onSendBless(targetName: String, targetCpName: String) {
        StatisticsHelper.trackEvent(646)
        // The tracking call runs before this check, so the event is counted even when there is no
        // cp id.
        if (cpId.isEmpty()) return
        // The current user's id fills the middle pair of user fields, and the page owner's id
        // fills the others.
        val params = SendGiftParam(
            null, cpId, true,
            userId, userId, 0,
            CurrentUser.getUserId().toString(), CurrentUser.getUserId().toString(), 0,
            userId, userId, 0)
        // After the dialog reports back, the home info is reloaded and gifts restart from page 1,
        // so onGiftsLoaded replaces the list instead of appending.
        OcYcGiftDialogFragment(params) { _, _ ->
            mTheCoupleHomeViewModel.getCPHomeInfo(userId, cpId)
            page = 1
            mTheCoupleHomeViewModel.getFamilyCPGift(userId, cpId, page, size)
        }.show(childFragmentManager, "OcYcGiftDialogFragment")
    }

    private fun setGiftEmptyView() {
        val emptyView: View = layoutInflater.inflate(R.layout.empty_cp_gift, null)
        mFamilyGiftsAdapter.setEmptyView(emptyView)
    }

    /**
     * Only visitors get the empty-ring placeholder; the owner sees the market footer instead.
     */
    private fun setRingEmptyView() {
        if (userId == CurrentUser.getUserId().toString()) return
        val emptyView: View = layoutInflater.inflate(R.layout.empty_cp_ring, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mRingsAdapter.setEmptyView(emptyView)
    }

    /**
     * Repeats the caller's owner check. Tapping either the ring icon or the whole footer tracks
     * the same event and opens the market with the same arguments.
     */
    private fun setRingFootView() {
        if (userId != CurrentUser.getUserId().toString()) return
        val footerView: View = layoutInflater.inflate(R.layout.footer_cp_ring, null)
        mRingsAdapter.addFooterView(footerView)
        mRingsAdapter.isFooterViewAsFlow = true
        mRingsAdapter.setHeaderFooterEmpty(true, false)
        ViewClickUtils.click(footerView.findViewById(R.id.sd_ring)) {
            StatisticsHelper.trackEvent(648)
            start(FamilyMarketFragment.newInstance(2, cpId, 1))
        }
        ViewClickUtils.click(footerView) {
            StatisticsHelper.trackEvent(648)
            start(FamilyMarketFragment.newInstance(2, cpId, 1))
        }
    }

    fun onBack() {
        navigateUp()
    }

    fun onAllRings() {
        AllCpRingActivity.startActivity(requireContext())
    }

    /**
     * Only the owner can change the background. Users for whom isVip2 is true pick a single
     * cropped photo from the album; everyone else gets a new upgrade dialog on each tap.
     */
    fun onBgClick() {
        if (userId != CurrentUser.getUserId().toString()) {
            return
        }
        if (CurrentUser.isVip2()) {
            AlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .showCamera(false)
                .isShowSelectableMark(false)
                .clickReturnMode(true)
                .submitButtonVisible(false)
                .cropOptions(AlbumActivity.defaultCropOption).build(), TAKE_IMAGE_REQUEST_CODE)
        } else {
            val vipTips = TipDialogVertical()
            vipTips.setTitle("提示")
            vipTips.setMessage("自定义背景墙为VIP专属特权哦，升级VIP后即可设置，快去升级吧！")
            vipTips.setPositiveText("升级VIP", true)
            vipTips.setNegativeText("取消", true)
            vipTips.setConfirmListener {
                VIPServiceActivity.launch(vipTips.requireContext(), 15)
            }
            vipTips.show(childFragmentManager, "vipTips")
        }
    }

    /**
     * Only an OK result carrying data for this request code is handled. The picker is limited to
     * one selection, and the first parsed entry is uploaded as the background for cpId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_IMAGE_REQUEST_CODE && data != null) {
                val list = AlbumResultHelper.parseResult(data)
                mTheCoupleHomeViewModel.updateCPHomeBGWithAvatar(cpId, list[0])
            }
        }
    }
}
