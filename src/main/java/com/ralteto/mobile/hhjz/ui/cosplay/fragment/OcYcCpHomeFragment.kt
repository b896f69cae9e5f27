package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.annotation.SuppressLint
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
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcCpHomeBinding
import com.ralteto.mobile.hhjz.event.BuyFamilySkinEvent
import com.ralteto.mobile.hhjz.event.InstallFamilySKin
import com.ralteto.mobile.hhjz.event.SendFamilyGiftEvent
import com.ralteto.mobile.hhjz.event.SkinRefreshEvent
import com.ralteto.mobile.hhjz.event.UnInstallSkinEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.VipHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.mvvm.view.SpaceItemDecoration
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.activity.AllCpRingActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcCpHomeGiftAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckIsAngel
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosOwner
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpGiftWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SendGiftParam
import com.ralteto.mobile.hhjz.ui.cosplay.helper.startToIM
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.family.FamilyGiftAnimDialog
import com.ralteto.mobile.hhjz.ui.family.FamilyMarketFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.RingsAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.BuySkinResultWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.InstallSkinResultWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.Ring
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilySkinViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

@SuppressLint("InflateParams")
class OcYcCpHomeFragment : BaseOnlyFragment<FragmentOcYcCpHomeBinding, OcYcCpHomeBundle>() {

    override fun createObserver() {

        skinViewModel.mldBuySkinResult().observe(this, this::onBuySkinResult)
        ocYcCpViewModel.loadCpBgResult.observe(this, this::onCpBgResult)
        ocYcCpViewModel.cpGiftsLoaded.observe(this, this::onGiftsLoaded)
        ocYcCpViewModel.cpHomeInfoLoaded.observe(this, this::onCpHomeInfoLoaded)
        skinViewModel.mldInstallSkinResult().observe(this, this::onInstallSkinResult)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy. Every subscriber below reloads cp info or
        // plays an animation.
        EventBusHelper.registerIfNotRegistered(this)
        applyCommonBgTopMargin()
        setRingsRecycler()
        setGiftsRecycler()
        initTitleView()
        binding.fragment = this
    }

    /**
     * The first gift load uses page 1 with the fixed size of 15.
     */
    override fun mainLogic() {
        ocYcCpViewModel.loadCpInfo(param.cpId)
        ocYcCpViewModel.loadGifts(param.cpId, page, size)
    }

    /**
     * Success reloads cp info and tells other screens through SkinRefreshEvent. A VIP-only ring
     * opens an upgrade dialog, and a level shortfall shows the server's message. Any other failure
     * shows nothing.
     */
    private fun onInstallSkinResult(data: InstallSkinResultWrapper) {
        if (data.result.isSuccess) {
            ToastUtils.show("已佩戴！")
            EventBusHelper.postEvent(SkinRefreshEvent())
            ocYcCpViewModel.loadCpInfo(param.cpId)
        } else if (data.result.isVip) {
            val dialog: TipDialog = TipDialogVertical()
            dialog.setTitle("提示")
            dialog.setMessage("此戒指为VIP专属特权哦，升级VIP即可免费装扮哦")
            dialog.setNegativeText("取消", true)
            dialog.setPositiveText("升级VIP", true)
            dialog.setConfirmListener(object : TipDialog.ConfirmListener {
                override fun onConfirmed(tag: String?) {
                    VIPServiceActivity.Launcher.launch(requireContext(), 13, "0", null)
                }
            })
            dialog.show(childFragmentManager, "vipTips")
        } else if (data.result.isLowLevel) {
            ToastUtils.show(data.result.msg)
        }
    }

    @Subscribe
    fun buyFamilySkinEvent(buyFamilySkinEvent: BuyFamilySkinEvent) {
        ocYcCpViewModel.loadCpInfo(param.cpId)
    }


    @Subscribe
    fun installFamilySKin(installFamilySkinEvent: InstallFamilySKin) {
        ocYcCpViewModel.loadCpInfo(param.cpId)
    }

    /**
     * This default is used until getParam delivers the real bundle. Its sender and target fields
     * may be filled in later from the server.
     */
    private var param: OcYcCpHomeBundle = OcYcCpHomeBundle()

    private var page: Int = PAGE_DEFAULT
    private val size: Int = SIZE_DEFAULT

    private val mRingsAdapter: RingsAdapter = RingsAdapter()

    private val mGiftsAdapter: OcYcCpHomeGiftAdapter = OcYcCpHomeGiftAdapter()

    override fun getParam(param: OcYcCpHomeBundle) {
        this.param = param
    }

    private val skinViewModel: FamilySkinViewModel by viewModels()
    private val ocYcCpViewModel: OcYcCpViewModel by viewModels()

    /**
     * Only a successful pick with this fragment's request code is handled, and only the first
     * returned uri is used as the new background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_IMAGE_REQUEST_CODE) {
            data?.let {
                val uris = AlbumResultHelper.parseResult(it)
                ocYcCpViewModel.setBg(param, uris[0])
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun onCpBgResult(data: CPHomeBgResult) {
        ImageLoaderManager.withContext(requireContext())
            .loadUrl(data.cpBg)
            .setPlaceholderResId(R.color.white_bg)
            .into(binding.bgImage)
    }

    private fun onGiftsLoaded(data: BaseViewModel.UiState<OcYcCpGiftWrapper>) {
        if (data.success) {
            // Page 1 replaces the list, which also happens after a gift is sent and page is reset.
            // Any later page is appended.
            if (page == 1) {
                data.data?.item?.let {
                    mGiftsAdapter.setNewData(it)
                }
            } else {
                data.data?.item?.let {
                    mGiftsAdapter.addData(it)
                }
            }
            // isOver ends paging for good; otherwise the adapter may fire onLoadMore again.
            if (data.data?.isOver == true) {
                mGiftsAdapter.loadMoreEnd(true)
            } else {
                mGiftsAdapter.loadMoreComplete()
            }
        } else {
            // Step back so the next load-more asks for the same page again. For example, if page 3
            // fails, page returns to 2 and the next scroll requests 3.
            page--
            mGiftsAdapter.loadMoreFail()
        }

        // A new empty view is inflated on every result, whether it succeeded or failed.
        setGiftEmptyView()
    }

    private var cpHomeInfo: OcYcCpHomeInfo? = null
    private fun onCpHomeInfoLoaded(data: OcYcCpHomeInfo?) {
        mRingsAdapter.setNewData(data?.jiezhiItem)
        binding.homeInfo = data
        cpHomeInfo = data
        mRingsAdapter.setSelf(data!!.isSelf())
        // Server values fill the sender only when the bundle arrived without one, so a sender
        // passed in by the caller always wins.
        if (param.senderId.isEmpty()) {
            param.senderId = data.senderId
            param.senderType = data.senderType
        }
        if (param.targetId.isEmpty()) {
            // If the bundle's sender is the server's target, this viewer is on the target side, so
            // the counterpart is the server's sender. For example, bundle sender B with server
            // sender A and target B gives target A.
            if (param.senderId == data.targetId) {
                param.targetId = data.senderId
                param.targetType = data.senderType
            } else {
                param.targetId = data.targetId
                param.targetType = data.targetType
            }
        }

        val v = VerticalImageSpan(
            requireContext(), R.drawable.ic_family_cp,
            VerticalImageSpan.ALIGN_CENTER
        )
        // Builds "sender [cp icon] target", with a space on each side of the icon.
        val names = SpanBuilder()
            .append(data.senderName)
            .append(" ")
            .appendSpan("", v)
            .append(" ")
            .append(data.targetName)
        binding.cpNamesText.text = names

        // The empty view and the footer are mutually exclusive: a non-self viewer gets the empty
        // view, and the owner gets the add-ring footer.
        setRingEmptyView()
        setRingFootView()
    }

    /**
     * The bundle's sender id is preferred over its target id. If both are empty, an empty CosOwner
     * is returned.
     */
    private fun getOwner(param: OcYcCpHomeBundle, ocYcCpHomeInfo: OcYcCpHomeInfo): CosOwner {
        var owner = CosOwner()
        if (param.senderId.isNotEmpty()) {
            owner = getOwner(param.senderId, ocYcCpHomeInfo)
        } else if (param.targetId.isNotEmpty()) {
            owner = getOwner(param.targetId, ocYcCpHomeInfo)
        }
        return owner
    }

    /**
     * Any id that is not the server's sender id resolves to the target side.
     */
    private fun getOwner(id: String, ocYcCpHomeInfo: OcYcCpHomeInfo): CosOwner {
        val owner = CosOwner()
        if (id == ocYcCpHomeInfo.senderId) {
            owner.id = ocYcCpHomeInfo.senderId
            owner.userId = ocYcCpHomeInfo.senderUserId
            owner.identity = ocYcCpHomeInfo.senderType
        } else {
            owner.id = ocYcCpHomeInfo.targetId
            owner.userId = ocYcCpHomeInfo.targetUserId
            owner.identity = ocYcCpHomeInfo.targetType
        }
        return owner
    }

    private fun getTarget(param: OcYcCpHomeBundle, ocYcCpHomeInfo: OcYcCpHomeInfo): CosOwner {
        var owner = CosOwner()
        if (param.senderId.isNotEmpty()) {
            owner = getTarget(param.senderId, ocYcCpHomeInfo)
        } else if (param.targetId.isNotEmpty()) {
            owner = getTarget(param.targetId, ocYcCpHomeInfo)
        }
        return owner
    }

    /**
     * This returns the opposite side from getOwner for the same id, so owner and target always
     * form the pair.
     */
    private fun getTarget(id: String, ocYcCpHomeInfo: OcYcCpHomeInfo): CosOwner {
        val owner = CosOwner()
        if (id == ocYcCpHomeInfo.senderId) {
            owner.id = ocYcCpHomeInfo.targetId
            owner.userId = ocYcCpHomeInfo.targetUserId
            owner.identity = ocYcCpHomeInfo.targetType
        } else {
            owner.id = ocYcCpHomeInfo.senderId
            owner.userId = ocYcCpHomeInfo.senderUserId
            owner.identity = ocYcCpHomeInfo.senderType
        }
        return owner
    }

    private fun setGiftEmptyView() {
        val emptyView = layoutInflater.inflate(R.layout.empty_cp_gift, null)
        mGiftsAdapter.setEmptyView(emptyView)
    }

    private fun setGiftsRecycler() {
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.giftsRecycler.layoutManager = layoutManager
        binding.giftsRecycler.adapter = mGiftsAdapter
        mGiftsAdapter.setOnLoadMoreListener({ onLoadMore() }, binding.giftsRecycler)

        mGiftsAdapter.setOnItemClickListener { adapter, view, position ->
            onGiftItemClick(
                adapter, view, position
            )
        }
    }

    /**
     * Paired with the decrement in onGiftsLoaded, so a failed page is retried rather than skipped.
     */
    private fun onLoadMore() {
        page++
        ocYcCpViewModel.loadGifts(param.cpId, page, size)
    }

    private fun onGiftItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = mGiftsAdapter.data[position] as OcYcCpGiftWrapper.Item
        data.sender?.let {
            if (it.isOc()) {
                OCosplayMainPageActivity.routeActivity(requireContext(), it.identityId)
            } else if (it.isYc()) {
                YCosplayMainPageActivity.routeActivity(requireContext(), it.identityId)
            } else if (it.isSelf()) {
                SquareMainPageActivity.start(requireContext(), it.identityId.toInt(), "")
            }
        }
    }

    private fun setRingEmptyView() {
        if (isSelf()) {
            return
        }

        val emptyView = layoutInflater.inflate(R.layout.empty_cp_ring, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mRingsAdapter.setEmptyView(emptyView)
    }

    private fun setRingFootView() {
        if (!isSelf()) {
            return
        }

        // Footers are cleared first because this runs on every cp info reload and would otherwise
        // stack copies.
        mRingsAdapter.removeAllFooterView()

        val footerView = layoutInflater.inflate(R.layout.footer_cp_ring, null)
        mRingsAdapter.addFooterView(footerView)
        mRingsAdapter.setFooterViewAsFlow(true)
        // The second flag stops the footer from being drawn while the empty view is showing.
        mRingsAdapter.setHeaderFooterEmpty(true, false)
        footerView.findViewById<View>(R.id.sd_ring).clickWithTrigger {
            flyTo(FamilyMarketFragment.newInstance(2, param.cpId, 2))
        }
        footerView.clickWithTrigger {
            flyTo(FamilyMarketFragment.newInstance(2, param.cpId, 2))
        }
    }

    private fun setRingsRecycler() {
        // Rings sit five per row with 10dp spacing.
        val layoutManager = GridLayoutManager(requireContext(), 5)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        binding.ringsRecycler.addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dp2px(10f), 0
            )
        )
        binding.ringsRecycler.layoutManager = layoutManager
        binding.ringsRecycler.adapter = mRingsAdapter
        mRingsAdapter.setOnItemChildClickListener { adapter, view, position ->
            onRingItemChildClick(
                adapter, view, position
            )
        }
    }


    private fun onRingItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = mRingsAdapter.data[position] as FamilyMarKetWrapper.FamilyMarket
        // A ring that is already worn only gives a toast. Any other ring is installed for this cp.
        if (data.hasWear()) {
            ToastUtils.show("已佩戴")
        } else {
            skinViewModel.installSkin(data.id, Ring, param.cpId, 2)
        }
    }

    /**
     * Every result shows the toast, reloads cp info and posts SkinRefreshEvent, whatever the
     * wrapper holds.
     */
    private fun onBuySkinResult(data: BuySkinResultWrapper) {
        ToastUtils.show("卸下")
        ocYcCpViewModel.loadCpInfo(param.cpId)
        EventBusHelper.postEvent(SkinRefreshEvent())
    }

    private fun initTitleView() {
        // mutate keeps alpha changes off other views that share the same background drawable.
        // Alpha 1 makes the bar almost transparent until the app bar scrolls.
        binding.cpLayout.background.mutate().setAlpha(1)
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(
                    appBarLayout,
                    verticalOffset
                )
            }
        )
        binding.ringImage.setOnClickListener(null)
    }

    /**
     * Background alpha ramps linearly over the first 500px of collapse. For example, an offset of
     * 250 gives a ratio of 0.5 and alpha 127. Past 500px the bar switches to a solid colour at
     * full alpha.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val absVerticalOffset = abs(verticalOffset)
        val maxOffset = 500
        if (absVerticalOffset > maxOffset) {
            binding.cpLayout.setBackgroundColor(Color.parseColor("#fa85a4"))
            binding.cpLayout.background.mutate().setAlpha(255)
        } else {
            val ratio = absVerticalOffset.toFloat() / maxOffset
            binding.cpLayout.setBackgroundResource(R.drawable.shape_family_detail_title)
            binding.cpLayout.background.mutate().setAlpha((255 * ratio).toInt())
        }
    }

    private fun isSelf(): Boolean {
        return cpHomeInfo?.isSelf() ?: false
    }

    /**
     * The angel check applies only to Yc; other kinds go straight to the gift dialog.
     */
    fun onSendBless() {
        if (param.isYc()) {
            ycViewModel.checkIsAngel().observe(
                this, this::onAngelChecked
            )
        } else {
            sendBless()
        }
    }


    private fun onAngelChecked(angel: CheckIsAngel) {
        if (angel.isAngel()) {
            ToastUtils.show("你是小天使，暂无法使用语C功能哦")
        } else {
            sendBless()
        }
    }


    private val ycViewModel: YcViewModel by viewModels()

    private fun sendBless() {
        // Nothing happens until cp info has loaded, because owner and target are both derived from
        // it.
        cpHomeInfo?.let { data ->
            val owner = getOwner(param, data)
            val targetUser = getTarget(param, data)
            val sendParam = SendGiftParam(
                null, param.cpId,
                false, owner.userId,
                owner.id, owner.identity,
                null, null, 0,
                targetUser.id, targetUser.userId,
                targetUser.identity,
                false, false
            )

            OcYcGiftDialogFragment(
                sendParam, { cp ->
                    cp?.let {
                        // The owner chats with the server's target. Anyone else chats with the
                        // bundle's sender, which onCpHomeInfoLoaded may have filled in.
                        if (cpHomeInfo?.isSelf() == true) {
                            startToIM(
                                ocYcCpViewModel,
                                it.id, it.identity,
                                cpHomeInfo!!.targetId, cpHomeInfo!!.targetType
                            )
                        } else {
                            startToIM(
                                ocYcCpViewModel,
                                it.id, it.identity,
                                param.senderId, param.senderType
                            )
                        }
                    }
                }, { _, _ ->
                    ocYcCpViewModel.loadCpInfo(param.cpId)
                    // After a send, the page is reset so the gift list is replaced rather than
                    // appended.
                    page = 1
                    ocYcCpViewModel.loadGifts(param.cpId, page, size)
                }
            ).show(childFragmentManager, "OcYcGiftDialogFragment")
        }
    }

    fun onOtherClick() {
        cpHomeInfo?.let {
            if (it.isTargetOc()) {
                OCosplayMainPageActivity.routeActivity(requireContext(), it.targetId)
            } else if (it.isTargetYc()) {
                YCosplayMainPageActivity.routeActivity(requireContext(), it.targetId)
            } else {
                try {
                    SquareMainPageActivity.start(requireContext(), it.targetId.toInt())
                } catch (e: Throwable) {
                    // a non-numeric id opens nothing
                }
            }
        }
    }

    fun onBlessing(link: String) {
        IntentHelper.openLink(requireContext(), link)
    }

    fun onLevel(link: String) {
        IntentHelper.openLink(requireContext(), link)
    }

    fun onAllRings() {
        AllCpRingActivity.startActivity(requireContext())
    }

    /**
     * Only the owner can change the background. Non-VIP2 users get an upgrade prompt, and VIP2
     * users pick one cropped photo, which comes back through onActivityResult.
     */
    fun onBgClick() {
        if (isSelf()) {
            if (VipHelper.isVip2())
                AlbumActivity.openAlbum(
                    this,
                    OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .showCamera(false)
                        .isShowSelectableMark(false)
                        .clickReturnMode(true)
                        .submitButtonVisible(false)
                        .cropOptions(AlbumActivity.getDefaultCropOption())
                        .build(),
                    TAKE_IMAGE_REQUEST_CODE
                )
            else {
                TipDialogVertical().apply {
                    setTitle("提示")
                    setMessage("自定义背景墙为VIP专属特权哦，升级VIP后即可设置，快去升级吧！")
                    setPositiveText("升级VIP", true)
                    setNegativeText("取消", true)
                    setConfirmListener(object : TipDialog.ConfirmListener {
                        override fun onConfirmed(tag: String?) {
                            VIPServiceActivity.Launcher.launch(this@apply.requireContext(), 15)
                        }
                    })
                }.show(childFragmentManager, "vipTips")
            }
        }
    }

    fun onUserClick() {
        cpHomeInfo?.let {
            if (it.isSenderOc()) {
                OCosplayMainPageActivity.routeActivity(requireContext(), it.senderId)
            } else if (it.isSenderYc()) {
                YCosplayMainPageActivity.routeActivity(requireContext(), it.senderId)
            } else {
                try {
                    SquareMainPageActivity.start(requireContext(), it.senderId.toInt())
                } catch (e: Throwable) {
                    // a non-numeric id opens nothing
                }
            }
        }
    }

    @Subscribe
    fun sendFamilyGiftEvent(event: SendFamilyGiftEvent) {
        // The gift animation plays only for events that are not gifts to a user.
        if (!event.isGiveUser()) {
            FamilyGiftAnimDialog(event.sendGift)
                .show(childFragmentManager, "FamilyGiftAnimDialog")
        }
    }

    fun onBack() {
        navigateUp()
    }

    @Subscribe
    fun unInstallSkinEvent(event: UnInstallSkinEvent) {
        ocYcCpViewModel.loadCpInfo(param.cpId)
    }

    companion object {
        private const val PAGE_DEFAULT = 1
        private const val SIZE_DEFAULT = 15


        /**
         * This must match the code passed to openAlbum, or onActivityResult ignores the picked
         * image.
         */
        private const val TAKE_IMAGE_REQUEST_CODE = 30001
    }
}
