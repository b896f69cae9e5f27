/*
 * Lets the signed-in user change their avatar photo and pick an avatar pendant from a paged grid.
 * Each change goes through the presenter and, on success, is written into the cached current user.
 * Grid taps go through setupNewWear, and the take-off button goes through doDownWear. Both stash
 * the chosen pendant in savedHeadWearEntity and then call updateUserInfo with a logic-type code,
 * which updateUserInfoSuccess reads back to decide what to save and refresh. A new photo takes a
 * longer path: album picker, onActivityResult, uploadAvatar, uploadAvatarSuccess, then
 * updateUserInfo. VIP state comes from the cached user, loadVipStatus replies and
 * MemberStatusEvent, and each of these ends in setupUserWearInfo to redraw the tips bar and
 * take-off button.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.BackEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.adapter.HeadWearSettingAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntityWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus
import com.ralteto.mobile.hhjz.ui.mine.contract.IHeadWearSettingContract
import com.ralteto.mobile.hhjz.ui.mine.presenter.HeadWearSettingPresenter
import com.ralteto.mobile.hhjz.ui.theater.widget.LoadMoreView2
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeadWearSettingActivity : MvpBaseActivity<IHeadWearSettingContract.IHeadWearSettingPresenter>(),
    IHeadWearSettingContract.IHeadWearSettingView {

    companion object {

        /**
         * Request code passed to the album picker and matched in onActivityResult to pick out the
         * single-photo result.
         */
        private const val REQUEST_CODE_SINGLE_IMAGE = 20000

        /**
         * Logic-type codes travel through updateUserInfo and come back in updateUserInfoSuccess,
         * where they select both the success and the failure branch, so the three values must stay
         * distinct.
         */
        private const val LOGIC_AVATAR = 1 // 更新头像
        private const val LOGIC_WEAR_UP = 2 // 更换挂件
        private const val LOGIC_WEAR_DOWN = 3 // 卸下挂件

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, HeadWearSettingActivity::class.java))
        }

        /**
         * Page size for every loadHeadWearList call, on the first load and on load-more alike.
         */
        private const val DEFAULT_PAGE_SIZE = 30

    }

    /**
     * 头像挂件数据
     */
    private val headWearList = arrayListOf<HeadWearEntity>()

    /**
     * 头像挂件列表适配器
     */
    private lateinit var adapter: HeadWearSettingAdapter

    /**
     * 用户信息
     */
    private val user = CurrentUser.getCurrentUser()

    /**
     * Vip开通时状态信息
     * */
    private var vipStatus: VipOpenServiceStatus? = null

    /**
     * Vip状态信息
     * */
    private var isVip = false

    /**
     * 最后点击时间，防止短时间多次点击
     * */
    private var lastClickTime: Long = 0

    /**
     * 加载框loadingDialog
     * */
    private var loadingDialog: LoadingDialog2? = null

    /**
     * 待更新的头像挂件信息
     * */
    private var savedHeadWearEntity: HeadWearEntity? = null

    /**
     * 当前页码，需要从1开始
     * */
    private var currentPage = 1

    /**
     * 是否还有更多页
     */
    private var hasMoreData = true

    /**
     * VIP会员头像挂件提示对话框
     */
    private val wearAuthorityDialog: TipDialogVertical by lazy {
        // Built once on first use and then shared by the VIP-only prompt and the
        // activity-exclusive prompt, so every caller overwrites message, positive text and
        // listeners before showing it.
        val vipWearFreeTipDialog = TipDialogVertical()
        vipWearFreeTipDialog.setTitle("提示")
        vipWearFreeTipDialog.setMessage("这是活动限定头饰哦，参加指定活动就能免费获得啦！")
        vipWearFreeTipDialog.setPositiveText("去参加", true)
        vipWearFreeTipDialog.setNegativeText("取消", true)
        vipWearFreeTipDialog
    }

    override fun getPresenterImpl(): HeadWearSettingPresenter {
        return HeadWearSettingPresenter()
    }

    override fun getResId(): Int {
        return R.layout.activity_head_wear_setting
    }

    /**
     * Runs once at setup. The event bus registration here is paired with unregister in onDestroy,
     * and the adapter must exist before initListener attaches its click and load-more listeners.
     */
    override fun initView() {
        // 注册事件总线
        EventBusHelper.registerIfNotRegistered(this)
        // 设置Toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // 设置透明状态栏
        var titleView = findViewById<RelativeLayout>(R.id.titleView)
        (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Pushes the title bar down by the status bar height so it does not sit under a
            // transparent status bar.
            topMargin = DensityUtil.getStatusBarHeight(this@HeadWearSettingActivity)
            titleView.layoutParams = this
        }
        // 刷新用户头像
        refreshUserHeadImage()
        // 设置用户头像挂件信息
        // 获取用户VIP状态
        val user = CurrentUser.getCurrentUser()
        // Seeds isVip from the cached user. A later VIP reply or MemberStatusEvent can switch it
        // to true, but nothing in this class switches it back to false.
        isVip = user.isVip
        setupUserWearInfo()
        // 设置挂件列表展示信息
        val headWearListView = findViewById<RecyclerView>(R.id.headWearListView)
        headWearListView.layoutManager = GridLayoutManager(this, 3)
        val space = DensityUtil.dpToPxApp(14.0f)
        // The decoration gets the same span count of 3 as the grid, with 14 dp spacing between
        // cells.
        headWearListView.addItemDecoration(MediaGridInset(3, space, false))
        adapter = HeadWearSettingAdapter(headWearList)
        adapter.bindToRecyclerView(headWearListView)
        adapter.setEnableLoadMore(true)
        // Load-more only fires once the first page fills the screen.
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setLoadMoreView(LoadMoreView2())
        // 添加监听
        initListener()
    }

    /**
     * Reads the user field captured when the activity was built, so it shows the headimage that
     * uploadAvatarSuccess wrote into that object.
     */
    private fun refreshUserHeadImage() {
        ImageLoaderManager.withContext(this)
            .loadUrl(user.headimage)
            .setTransformation(GlideCircleTransform())
            .into(findViewById<ImageView>(R.id.avatarView))
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        ViewClickUtils.click(findViewById<ImageView>(R.id.backView)) {
            onBack()
        }
        ViewClickUtils.click(findViewById<TextView>(R.id.editInfoView)) {
            startActivity(Intent(this, MyInfoActivity::class.java))
        }
        // Opens the album for one photo with cropping; the pick comes back to onActivityResult
        // under REQUEST_CODE_SINGLE_IMAGE.
        ViewClickUtils.click(findViewById<ImageView>(R.id.avatarView)) {
            // 打开图片选择器
            AlbumActivity.openAlbum(
                this,
                OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .isShowSelectableMark(false)
                    .clickReturnMode(true)
                    .submitButtonVisible(false)
                    .cropOptions(AlbumActivity.defaultCropOption)
                    .build(),
                REQUEST_CODE_SINGLE_IMAGE
            )
        }
        ViewClickUtils.click(findViewById<CustomerBoldTextView>(R.id.actionView)) {
            // 进行Vip升级
            if (vipStatus?.status != 3) {
                VIPServiceActivity.launch(this, 8)
            }
        }
        ViewClickUtils.click(findViewById<TextView>(R.id.btnDown)) {
            doDownWear()
        }
        // 处理挂件更换
        adapter.setOnItemChildClickListener { _, view, position ->
            val currentTimeMillis = System.currentTimeMillis()
            // A tap within 1000 ms of the last accepted tap is dropped. For example, after a tap
            // accepted at 5000 ms, a tap at 5600 ms returns here and one at 6100 ms goes through.
            // The timestamp is stored before the position check, so even an out-of-range tap
            // restarts the window.
            if ((currentTimeMillis - lastClickTime) < 1000) {
                return@setOnItemChildClickListener
            }
            lastClickTime = currentTimeMillis
            // Guards the index against the list, which takeHeadWearSuccess clears and refills.
            if (position < 0 || position >= headWearList.size) {
                return@setOnItemChildClickListener
            }
            val headWearEntity = headWearList[position]
            when (view.id) {
                R.id.btnWear -> {
                    val avatarPendant = CurrentUser.getCurrentUser().avatarPendant
                    // Tapping the pendant already worn sends no request.
                    if (avatarPendant != null && avatarPendant.id == headWearEntity.id) {
                        // 点击当前已佩戴的头像挂件不做处理
                        return@setOnItemChildClickListener
                    }
                    StatisticsHelper.trackEvent(519)
                    // 设置新的头像挂件
                    setupNewWear(headWearEntity)
                }
            }
        }
        // When the last page said there is no more, the loader is closed without a request.
        // Otherwise it asks for currentPage, which takeHeadWearSuccess has already moved past the
        // last loaded page.
        adapter.setOnLoadMoreListener(
            {
                if (!hasMoreData) {
                    adapter.loadMoreEnd(true)
                    return@setOnLoadMoreListener
                }
                presenter.loadHeadWearList(currentPage, DEFAULT_PAGE_SIZE, true)
            }, findViewById(R.id.headWearListView)
        )
    }

    /**
     * 设置新的头像挂件
     * @param wearEntity 头像挂件实体对象
     */
    private fun setupNewWear(wearEntity: HeadWearEntity) {
        // A VIP-only pendant picked by a non-VIP user only shows the upgrade dialog and sends no
        // request. Every other pick stashes the entity first, because updateUserInfoSuccess reads
        // savedHeadWearEntity rather than its entity argument when saving.
        if (wearEntity.isVipExclusive) {
            // Vip专属挂件的处理逻辑
            if (isVip) {
                // 保存需更新的头像挂件信息
                savedHeadWearEntity = wearEntity
                val body = hashMapOf<String, String>()
                body["pendant_id"] = wearEntity.id.toString()
                presenter.updateUserInfo(body, LOGIC_WEAR_UP, wearEntity)
            } else {
                // VIP会员专属，防止双重弹框
                if (wearAuthorityDialog.getDialog()?.isShowing == true) {
                    return
                }
                wearAuthorityDialog.setMessage("头像挂件为VIP专属特权哦，快去升级VIP吧~")
                wearAuthorityDialog.setPositiveText("升级VIP", true)
                wearAuthorityDialog.setConfirmListener {
                    VIPServiceActivity.launch(this, 8)
                }
                // Clears the cancel listener a previous activity-exclusive prompt may have left on
                // the shared dialog.
                wearAuthorityDialog.setCancelListener(null)
                wearAuthorityDialog.show(supportFragmentManager, "wearAuthorityDialog")
            }
        } else {
            // 保存需更新的头像挂件信息
            savedHeadWearEntity = wearEntity
            val body = hashMapOf<String, String>()
            body["pendant_id"] = wearEntity.id.toString()
            presenter.updateUserInfo(body, LOGIC_WEAR_UP, wearEntity)
        }
    }

    private fun doDownWear() {
        // With no pendant or a default one there is nothing to take off; this matches btnDown
        // being hidden in exactly those cases.
        val avatarPendant = CurrentUser.getCurrentUser().avatarPendant ?: return
        if (avatarPendant.isDefault) {//当前已是默认挂件
            return
        }
        // This no-pendant entry becomes the user's avatarPendant once the request with pendant_id
        // 0 succeeds.
        val defaultPendant = HeadWearEntity(0, "", "无挂件", 0, 1)
        savedHeadWearEntity = defaultPendant
        val params = hashMapOf<String, String>()
        params["pendant_id"] = "0"
        presenter.updateUserInfo(params, LOGIC_WEAR_DOWN, defaultPendant)
    }

    /**
     * 设置用户头像挂件信息
     * 更新头像挂件界面展示信息
     */
    private fun setupUserWearInfo() {
        // 是不是Vip的头像
        if (isVip) {
            // The tips bar shows only for non-VIP users.
            findViewById<RelativeLayout>(R.id.tipsLayout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.tipsLayout).visibility = View.VISIBLE
            findViewById<CustomerBoldTextView>(R.id.tipsTextView).text =
                getString(R.string.tv_update_head_wear_tips)
            // 根据Vip开通状态来判断按钮展示文本
            val actionView = findViewById<CustomerBoldTextView>(R.id.actionView)
            // Status 3 shows the grey in-progress style; any other status, or a status not yet
            // loaded, shows the white upgrade button.
            if (vipStatus?.status == 3) {
                // 开通中，按钮文字为开通中
                actionView.text = "开通中"
                actionView.setBackgroundResource(R.drawable.bg_head_wear_down_btn)
                actionView.setTextColor(Color.parseColor("#515763"))
            } else {
                // 未开通，按钮文字为升级
                actionView.text = "升级"
                actionView.setBackgroundResource(R.drawable.bg_head_wear_update_btn)
                actionView.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
        // The pendant image loads only when one exists; otherwise wearView keeps whatever it
        // showed before.
        CurrentUser.getCurrentUser().avatarPendant?.let {
            AvatarPendantUtils.loadPendant(this, findViewById<ImageView>(R.id.wearView), it)
        }
        // `!= false` is true both for a null pendant and for a default one, so the take-off button
        // shows only while a non-default pendant is worn.
        if (CurrentUser.getCurrentUser().avatarPendant?.isDefault != false) {
            findViewById<TextView>(R.id.btnDown).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.btnDown).visibility = View.VISIBLE
        }
    }

    /**
     * 逻辑实现层，首次加载逻辑实现
     */
    override fun mainLogic() {
        // Resets paging so the first request is page 1 and is not a load-more, which makes
        // takeHeadWearSuccess replace the list.
        currentPage = 1
        hasMoreData = true
        // 初始进来加载头像挂件列表
        presenter.loadHeadWearList(currentPage, DEFAULT_PAGE_SIZE, false)

        // 重新加载VIP信息，保证信息更新到最新
        presenter.loadVipStatus()
    }

    /**
     * Vip状态加载成功
     * @param model 返回的数据
     */
    override fun checkVipStatusSuccess(model: VipOpenServiceStatus) {
        // 保存
        vipStatus = model
        // 如果之前未开通，现在开通成功保存用户信息
        saveVipStatusIfNeed(model)
        // 设置挂件更换信息
        setupUserWearInfo()
    }

    /**
     * 保存Vip有了新状态
     */
    private fun saveVipStatusIfNeed(model: VipOpenServiceStatus) {
        // Only ever upgrades: a user already cached as VIP is left alone, and an is_vip value
        // other than 1 changes nothing.
        val currentUser = CurrentUser.getCurrentUser()
        if (currentUser.isVip) {
            return
        }
        if (model.is_vip == 1) {
            isVip = true
            currentUser.setIsVip(isVip)
            CurrentUser.saveUser(currentUser)
        }
    }

    /**
     * 更新用户信息返回
     */
    override fun updateUserInfoSuccess(
        result: DataResult?,
        logicType: Int,
        entity: HeadWearEntity?
    ) {
        // The loading dialog is shown only on the avatar path, but it is hidden for every logic
        // type before branching.
        hideLoadingLayout()
        // Success needs a non-null result with code 200; a null result or any other code falls
        // through to the failure branches.
        if (result != null && result.code == 200) {
            when (logicType) {
                LOGIC_AVATAR -> {
                    // 保存更新
                    CurrentUser.saveUser(user)
                    refreshUserHeadImage()
                    adapter.setHeadImage(user.headimage)
                    ToastUtils.show(result.message, true)
                }
                LOGIC_WEAR_UP, LOGIC_WEAR_DOWN -> {
                    // 保存新的头像挂件信息，刷新界面UI展示
                    savedHeadWearEntity?.let {
                        user.avatarPendant = it
                        CurrentUser.saveUser(user)
                    }
                    setupUserWearInfo()
                    adapter.setAvatarPendant(user.avatarPendant)
                    ToastUtils.show("装扮成功", true)
                    savedHeadWearEntity = null
                }
            }
            // After any successful update, posts BackEvent and then pushes the current name and
            // avatar into the RongIM user cache.
            EventBusHelper.postEvent(BackEvent())
            // 更新融云会话列表的信息
            val user_id = CurrentUser.getCurrentUser().user_id.toString()
            val name = CurrentUser.getCurrentUser().nick
            val headimage = CurrentUser.getCurrentUser().headimage
            val pendant =
                CurrentUser.getCurrentUser().avatarPendant?.cover
            val daRenIdentification =
                CurrentUser.getCurrentUser().daRenIdentification
            // The extra field is taken from RongIM's existing entry for this user, so it is passed
            // on unchanged, or as null when there is no cached entry.
            RongIMHelper.updateUserInfo(
                user_id,
                name,
                android.net.Uri.parse(headimage ?: ""),
                RongIMHelper.getUserInfo(user_id)?.extra
            )
        } else {
            when (logicType) {
                LOGIC_AVATAR -> {
                    val msg = result?.message ?: "操作失败"
                    ToastUtils.show(msg, false)
                }
                LOGIC_WEAR_UP -> {
                    // An activity-exclusive pendant refused by the server opens the shared dialog
                    // instead of a toast. The pendant's own desc is used when it is non-empty, and
                    // the fixed text otherwise.
                    if (entity?.isActivityExclusive == true) {
                        // 防止双重弹框
                        if (wearAuthorityDialog.getDialog()?.isShowing == true) {
                            return
                        }
                        val desc = entity.desc
                        val finalDesc = if (desc.isEmpty()) {
                            "这是活动限定头饰哦，参加指定活动就能免费获得啦！"
                        } else {
                            desc
                        }
                        wearAuthorityDialog.setMessage(finalDesc)
                        val link = entity.link
                        // The positive label depends only on whether the pendant has a link; the
                        // confirm listener opens that link through IntentHelper.
                        if (link.isNullOrEmpty()) {
                            wearAuthorityDialog.setPositiveText("", false)
                        } else {
                            wearAuthorityDialog.setPositiveText("去参加", true)
                        }
                        wearAuthorityDialog.setConfirmListener {
                            StatisticsHelper.trackEvent(520)
                            IntentHelper.handleScheme(this, entity.link)
                        }
                        wearAuthorityDialog.setCancelListener {
                            StatisticsHelper.trackEvent(521)
                        }
                        wearAuthorityDialog.show(supportFragmentManager, "wearAuthorityDialog")
                        return
                    }
                    val msg = result?.message ?: "操作失败"
                    ToastUtils.show(msg, false)
                }
                LOGIC_WEAR_DOWN -> {
                    val msg = result?.message ?: "操作失败"
                    ToastUtils.show(msg, false)
                }
            }
        }
    }

    /**
     * 更新用户信息失败
     * @param msg 错误信息提示
     */
    override fun updateUserInfoFailed(msg: String) {
        // Drops the stashed pendant so a later successful reply cannot apply a pick whose request
        // failed.
        savedHeadWearEntity = null
        ToastUtils.show(msg, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result for the album request that carries data. An empty path list is
        // ignored, and otherwise only the first path is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SINGLE_IMAGE && data != null) {
            val pathList = AlbumResultHelper.parseResult(data)
            if (pathList.isEmpty()) {
                return
            }
            // 上传图片到文件服务器
            presenter.uploadAvatar(pathList[0])
        }
    }

    /**
     * 显示加载框
     */
    override fun showLoadingLayout() {
        // The dialog is created on first use and then reused; calling this while it is already
        // showing does nothing.
        if (loadingDialog?.isShowing == true) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2(this)
        }
        loadingDialog!!.show()
    }

    /**
     * 加载完毕，关闭loading
     */
    override fun hideLoadingLayout() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog!!.dismiss()
        }
    }

    override fun uploadAvatarSuccess(headImageUrl: String) {
        // The new URL is written into the in-memory user before the server confirms it. It is
        // saved to CurrentUser only in the LOGIC_AVATAR success branch.
        user.headimage = headImageUrl
        showLoadingLayout()
        // 更新用户信息
        val params = hashMapOf<String, String>()
        params["headimage"] = headImageUrl
        presenter.updateUserInfo(params, LOGIC_AVATAR, null)
    }

    override fun uploadAvatarFailed(message: String) {
        hideLoadingLayout()
        ToastUtils.showError(message)
    }

    override fun onDestroy() {
        // Unregisters the bus registration made in initView and dismisses any loading dialog
        // before the window goes away.
        EventBusHelper.unregister(this)
        hideLoadingLayout()
        super.onDestroy()
    }

    /**
     * VIP状态改变通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun vipServiceStatusChanged(event: MemberStatusEvent) {
        // A changed status marks the user as VIP locally without a network call; any other event
        // refetches the VIP status.
        if (event.isStatusChanged()) {
            // 用户VIP信息更新为开通的
            isVip = true
            // 设置挂件更换信息
            setupUserWearInfo()
        } else {
            // 重新加载VIP信息，保证信息更新到最新
            presenter.loadVipStatus()
        }
    }

    /**
     * 返回头像挂件列表失败
     * @param msg 错误信息描述
     */
    override fun takeHeadWearFailed(msg: String, isLoadMore: Boolean) {
        // Only a load-more failure resets the loader; a failed first load just shows the toast.
        if (isLoadMore) {
            adapter.loadMoreFail()
        }
        ToastUtils.showToast(msg)
    }

    /**
     * 返回头像挂件列表成功
     * @param wrapper 实体对象
     */
    override fun takeHeadWearSuccess(wrapper: HeadWearEntityWrapper, isLoadMore: Boolean) {
        val headWearData = wrapper.list
        // Every successful load advances the page: the first load of page 1 leaves currentPage at
        // 2, so the next load-more asks for page 2. A first load replaces the list and a load-more
        // appends to it.
        currentPage++
        hasMoreData = wrapper.hasNext()
        if (!isLoadMore) {
            headWearList.clear()
        }
        headWearList.addAll(headWearData)
        adapter.notifyDataSetChanged()
        // The loader is told it has reached the end once hasNext reports no further page.
        if (isLoadMore) {
            if (hasMoreData) {
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd(true)
            }
        }
    }

    override fun getViewImpl(): HeadWearSettingActivity {
        return this
    }
}
