/*
 * Shows and edits the settings of one theater group chat: name, own nickname, introduction, cover,
 * tags, notice switch, reward switch, the grid of UStar members and a guard summary. mainLogic
 * reads the TheaterEntity from the intent and fires four presenter requests, and the presenter
 * answers through the IView callbacks, which fill the views. Edits go out as one-key parameter
 * maps to updateBasicTheaterInfo or updateTheater. The matching success callback finds that key,
 * updates theaterEntity and the views, saves the entity to the theater store and posts
 * TheaterUpdateInfoEvent. The member grid is rebuilt from listSearchResult into list, with the add
 * and remove entries kept at its head, and EventBus events from other screens drive member edits,
 * guard refreshes and closing.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TheaterLogoutEvent
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.ChatBackgroundActivity
import com.ralteto.mobile.hhjz.ui.role.bean.AddUStar
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar
import com.ralteto.mobile.hhjz.ui.role.bean.RemoveUStar
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGroupUStarAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.BottomInfo
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOverEvent
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterSelfSettingContract
import com.ralteto.mobile.hhjz.ui.theater.dialog.ChargeOpenProtocolDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterTagDialog
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.ui.theater.event.RechargeSettingChangedEvent
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterSelfSettingPresenter
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Acts as both the MVP view and the source of its own presenter. theaterEntity is lateinit, so no
 * click handler or callback may run before mainLogic has assigned it.
 */
class TheaterSelfSettingActivity : MvpBaseActivity<TheaterSelfSettingPresenter>(),
    TheaterSelfSettingContract.IView {

    val TAG = "TheaterSelfSettingActivity"

    /**
     * Assigned once in mainLogic, then mutated in place by the success callbacks before each save
     * to the theater store, so it always holds the locally confirmed state.
     */
    private lateinit var theaterEntity: TheaterEntity

    /**
     * Stays "0" until mainLogic copies theater_id into it. It keys updateTheater, the gift and
     * top-3 requests, logout, and the match against incoming logout events.
     */
    private var theaterId = "0"

    /**
     * bottomMy and guardH5 are filled only by updateGuardsGroupTop3Avatars and forwarded to
     * TheaterGuardActivity2. A tap before that callback passes null and "".
     */
    private var bottomMy: BottomInfo? = null
    private var guardH5: String = ""

    /**
     * Lazy, and dismissed in several callbacks, including the failure paths, so the same instance
     * is reused throughout.
     */
    private val loadingDialog by lazy {
        LoadingDialog()
    }

    /**
     * The confirm lambda sends reward_status "open". Lazy creation keeps a single instance, which
     * lets the charge click handler test isShowing and skip a second show.
     */
    private val openChargeRewardDialog by lazy {
        ChargeOpenProtocolDialog { switchRewardFeature("open") }
    }

    /**
     * Its confirm listener is set anew on every charge-row click, just before show, to send
     * "close".
     */
    private val closeChargeRewardDialog by lazy {
        TipDialog()
    }

    /**
     * Cuts by UTF-16 length and appends an ellipsis only when cut. For example, "abcdefgh" with
     * maxLen 6 becomes "abcdef...", while "abc" is returned unchanged.
     */
    private fun limitNickLen(nick: String, maxLen: Int = 6): String {
        var t = nick
        if (t.length > maxLen) {
            t = t.substring(0, maxLen) + "..."
        }
        return t
    }

    /**
     * The presenter's reply arrives in logoutTheaterSuccess, which either routes on or closes the
     * screen.
     */
    private fun logout() {
        presenter.logoutTheater(theaterId, theaterEntity.guide_id)
    }

    /**
     * Only "open" and "close" are sent; any other value does nothing. The result comes back
     * through the reward_status branch of updateBasicTheaterInfoSuccess.
     */
    fun switchRewardFeature(status: String) {
        if (TextUtils.equals(status, "close") || TextUtils.equals(
                status,
                "open"
            )
        ) {
            val params = HashMap<String, String>()
            params["reward_status"] = status
            presenter.updateBasicTheaterInfo(theaterEntity.guide_id, params)
        }
    }

    /**
     * Both wrappers are set by presenter callbacks and handed to the guard screens. They remain
     * null until those callbacks run, and the gift wrapper is overwritten with null when the
     * server returns none.
     */
    private var theaterGuardWrapper: TheaterGuardWrapper? = null

    private var theaterGiftWrapper: TheaterSettingGiftWrapper? = null

    /**
     * Edits a copy of listTags, so the shown tags change only after updateBasicTheaterInfoSuccess
     * confirms. An empty INTENT_RESULT cancels the edit.
     */
    private fun updateTags(data: Intent?) {
        val tagClone = ArrayList<String>()
        tagClone.addAll(listTags)
        val oldTag = data?.getStringExtra("INTENT_TAG") ?: ""
        val newTag = data?.getStringExtra("INTENT_RESULT") ?: ""
        if (newTag.isEmpty()) {
            return
        }
        // An empty oldTag means add. The new tag goes just before the trailing 添加标签 placeholder:
        // [a, b, 添加标签] plus c becomes [a, b, c, 添加标签]. An empty copy simply gets [c].
        if (oldTag.isEmpty()) {
            if (tagClone.size == 0) {
                tagClone.add(0, newTag)
            } else {
                tagClone.add(tagClone.size - 1, newTag)
            }
        } else {
            // A non-empty oldTag means rename. The first equal tag is replaced, and if the old tag
            // is no longer present nothing is sent.
            val index = tagClone.indexOf(oldTag)
            if (index == -1) {
                return
            }
            tagClone[index] = newTag
        }
        val params = HashMap<String, String>()
        // filterTags drops the trailing placeholder, so only real tags are serialized to JSON.
        val tags = filterTags(tagClone)
        val json = JsonUtils.toJson(tags)
        params["tags"] = json
        presenter.updateBasicTheaterInfo(theaterEntity.guide_id, params)
    }

    /**
     * This is the TagFlowLayout adapter's backing list, mutated in place rather than replaced.
     * After initContent or a tags update, its last element is the 添加标签 placeholder.
     */
    private val listTags = ArrayList<String>()

    /**
     * Holds every member returned by the server. list is the displayed subset, and filterUStars
     * and getUStarPersonKeys read from here, not from list.
     */
    private var listSearchResult = ArrayList<IUStar>()

    /**
     * addUStar and removeUStar are the grid's action entries. syncAddRemoveItems finds them in
     * list with contains and remove, so they must be the same instances each time.
     */
    private val addUStar = AddUStar()

    private val removeUStar = RemoveUStar()

    /**
     * This same instance is given to TheaterGroupUStarAdapter, so the code clears and refills it
     * and then calls notifyDataSetChanged instead of assigning a new list.
     */
    private var list = ArrayList<IUStar>()

    private lateinit var adapter: TheaterGroupUStarAdapter

    /**
     * Rebuilds list from listSearchResult, keeping the current expand state. With 10 members
     * collapsed, it shows the first 8 plus the add and remove entries. With 8 or fewer, it shows
     * everyone and also resets the selected state and hides the toggle.
     */
    private fun btnMoreStatus() {

        if (listSearchResult.size <= 8) {
            // 成员数量不超过8个，显示全部成员
            tvMore.isSelected = false
            tvMore.visibility = View.GONE
            list.clear()
            list.addAll(listSearchResult)
        } else {
            // 成员数超过8个
            list.clear()
            tvMore.visibility = View.VISIBLE

            if (tvMore.isSelected) {
                // 当前是展开状态，显示全部成员
                tvMore.text = "收起"
                list.addAll(listSearchResult)
            } else {
                // 当前是收起状态，保持收起
                tvMore.text = "查看全部成员"
                list.addAll(listSearchResult.subList(0, 8))
            }
        }

        // 始终将添加按钮放在第一位
        syncAddRemoveItems()

        adapter.notifyDataSetChanged()
    }

    /**
     * Removes 添加标签 only when it is the last element: [a, 添加标签] becomes [a], while [添加标签, a] is
     * kept whole. An empty input is returned as the same instance, and any other input yields a
     * new list.
     */
    private fun filterTags(tags: MutableList<String>): MutableList<String> {
        var filterList = mutableListOf<String>() //列表副本
        if (tags.isEmpty()) {
            return tags
        }
        for (i in tags.indices) {
            if (i != tags.size - 1 || !TextUtils.equals("添加标签", tags[i])) {
                filterList.add(tags[i])
            }
        }
        return filterList
    }

    companion object {
        private const val INTENT_THEATER = "INTENT_THEATER"
        private const val INTENT_USTAR = "INTENT_USTAR"
        private const val INTENT_POSITION = "INTENT_POSITION"
        /**
         * Lets onActivityResult tell the album picker's result apart from the tag and delete
         * requests.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * TheaterEntity travels as a Serializable extra because mainLogic reads it back with
         * getSerializableExtra.
         */
        fun routeActivity(activity: Activity, theaterEntity: TheaterEntity) {
            val intent = Intent(activity, TheaterSelfSettingActivity::class.java)
            intent.putExtra(INTENT_THEATER, theaterEntity)
            activity.startActivity(intent)
        }

        fun routeActivityWithUStar(activity: Activity, ustar: UStar, position: Int) {
            val intent = Intent(activity, TheaterSelfSettingActivity::class.java)
            intent.putExtra(INTENT_USTAR, ustar)
            intent.putExtra(INTENT_POSITION, position)
            activity.startActivity(intent)
        }
    }

    /**
     * Binds the views, then sets up the listeners, the grid and the tag layout. tagLayout and the
     * views must exist before mainLogic calls initContent, which writes to them.
     */
    override fun initView() {
        tvRight = findViewById(R.id.tv_right)
        tvName = findViewById(R.id.tv_name)
        ivAvatar = findViewById(R.id.iv_avatar)
        ivRecommend = findViewById(R.id.iv_recommend)
        tvTheaterNick = findViewById(R.id.tv_theater_nick)
        tvIntroduction = findViewById(R.id.tv_introduction)
        switchButton = findViewById(R.id.switch_button)
        rlIsReceive = findViewById(R.id.rl_is_receive)
        tvTheaterNum = findViewById(R.id.tv_theater_num)
        tvTheaterName = findViewById(R.id.tv_theater_name)
        tvMore = findViewById(R.id.tv_more)
        ivAvatar1 = findViewById(R.id.iv_guard_no1)
        ivAvatar2 = findViewById(R.id.iv_guard_no2)
        ivAvatar3 = findViewById(R.id.iv_guard_no3)
        // The order is no1, no2, no3. updateGuardsGroupTop3Avatars fills this list from its
        // right-hand end.
        ivAvatars = listOf(ivAvatar1, ivAvatar2, ivAvatar3)
        tvGuardsCount = findViewById(R.id.tv_guards_count)
        tvAuthors = findViewById(R.id.tv_authors)
        // The switch's checked state is set from code: onNoticeToggle sends the opposite of
        // isChecked, and updateTheaterInfoSuccess applies the confirmed value.
        switchButton.setIsIntercept(true)

        findViewById<TextView>(io.rong.imkit.R.id.tv_title).text = "小剧场群设置"
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvRight.text = "分享群"
        findViewById<ConstraintLayout>(R.id.cl_name).also {
            it.setBackgroundColor(Color.parseColor("#f2f4f7"))
        }
        tvAuthors.text = "作者"
        initListener()
        initRecyclerView()
        initTabLayout()
    }

    /**
     * Registers with EventBus before any request, so events posted while the data loads are not
     * missed. The four presenter calls below are independent, and each answers through its own
     * callback in no fixed order.
     */
    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)
        // The INTENT_THEATER extra is required; routeActivity is the entry point in this file that
        // supplies it.
        theaterEntity = intent.getSerializableExtra(INTENT_THEATER) as TheaterEntity
        theaterId = theaterEntity.theater_id
        initContent()
        presenter.getGroupChatUStars(
            theaterEntity.star_autokids,
            theaterEntity.group_chat_key
        )
        //分别得到它们的守护列表
        presenter.getGuardList(theaterEntity.guide_id, theaterEntity.theater_id)
        presenter.getTheaterSettingGifts(theaterId)
        // Asks for the monthly guard ranking; the answer lands in updateGuardsGroupTop3Avatars.
        presenter.getTheaterGuardsGroupTop3AndMyRank(theaterId, "month") //获得前三
    }

    private lateinit var tvRight: TextView
    private lateinit var ivAvatar: ImageView
    private lateinit var tvName: TextView
    private lateinit var ivRecommend: ImageView
    private lateinit var tvTheaterName: TextView
    private lateinit var tvTheaterNick: TextView
    private lateinit var tvIntroduction: TextView
    private lateinit var switchButton: SwitchButton
    private lateinit var rlIsReceive: RelativeLayout
    private lateinit var tvTheaterNum: TextView
    private lateinit var tvMore: TextView
    private lateinit var tvGuardsCount: TextView
    private lateinit var tvAuthors: TextView
    private lateinit var ivAvatar1: AvatarMultiView
    private lateinit var ivAvatar2: AvatarMultiView
    private lateinit var ivAvatar3: AvatarMultiView
    private lateinit var ivAvatars: List<AvatarMultiView>

    private lateinit var tagLayout: TagFlowLayout


    /**
     * The recommend icon is hidden only when recommend is exactly 0, and shown when it is null or
     * any other value.
     */
    private fun initContent() {
        ivRecommend.visibility =
            if (theaterEntity.recommend == null || theaterEntity.recommend != 0) View.VISIBLE else View.GONE
        val unionNum = theaterEntity.union_num
        tvTheaterNum.text = "群号:${unionNum.trim()}"
        tvName.text = theaterEntity.real_theater_name
        tvTheaterName.text = theaterEntity.real_theater_name
        tvTheaterNick.text = theaterEntity.self_nick
        tvIntroduction.text = theaterEntity.theater_affiche
        switchButton.isChecked = theaterEntity.notice == 1
        if (theaterEntity.isOpenReward) {
            findViewById<TextView>(R.id.tv_charge_status).text = "开启"
        } else {
            findViewById<TextView>(R.id.tv_charge_status).text = "关闭"
        }
        ImageLoaderManager.withContext(this)
            .asBitmap()
            .setUrl(theaterEntity.cover_img)
            .setTransformation(GlideCircleTransform(this))
            .centerCrop()
            .setFallbackResId(R.drawable.icon_theater_avatar_place_holder)
            .into(ivAvatar)
        // The four counters are converted with toInt before formatting, so a value outside Int
        // range is narrowed first.
        findViewById<TextView>(R.id.tv_read).text =
            CountFormatter.formatCountNoThousands(theaterEntity.hot.toInt(), "0")
        findViewById<TextView>(R.id.tv_reads).text =
            CountFormatter.formatCountNoThousands((theaterEntity.read_total).toInt(), "0")
        findViewById<TextView>(R.id.tv_fan).text =
            CountFormatter.formatCountNoThousands(theaterEntity.follow_num.toInt(), "0")
        findViewById<TextView>(R.id.tv_discuss).text =
            CountFormatter.formatCountNoThousands(theaterEntity.discuss_num.toInt(), "0")

        // A tags JSON that does not parse to an ArrayList yields an empty list. The placeholder is
        // then appended, so a theater with no tags shows only 添加标签.
        val tags = (JsonUtils.parseArrayList(theaterEntity.tags, String::class.java) as? ArrayList<String>)
            ?: arrayListOf()
        tags.add("添加标签")
        // Uses addAll rather than replacing, so initContent is meant to run once per activity.
        listTags.addAll(tags)
        tagLayout.adapter.notifyDataChanged()
    }


    /**
     * The add entry is put at index 0 whenever it is missing. The remove entry sits at index 1
     * only while listSearchResult holds more than one type-0 UStar, counted over all members even
     * when the grid is collapsed. One member gives [add, m1]; two give [add, remove, m1, m2].
     */
    private fun syncAddRemoveItems() {
        // 确保添加按钮总是在第一位
        if (!list.contains(addUStar)) {
            list.add(0, addUStar)
        }

        if (filterUStars().size > 1) {  //群里有不止一个ustar 才会有删除按钮
            if (!list.contains(removeUStar)) {
                list.add(1, removeUStar)
            }
        } else {
            // 只有一个ustar时，移除删除按钮
            if (list.contains(removeUStar)) {
                list.remove(removeUStar)
            }
        }
    }

    /**
     * Records the statistics event before handing the theater to the chapter-record flow.
     */
    private fun onShareClick(view: View) {
        StatisticsHelper.trackEvent(327)
        TheaterUtils.startChapterRecord(theaterEntity, this, 0, "")
    }

    /**
     * Opens a single-photo picker with cropping that returns on tap. The chosen path comes back in
     * onActivityResult under REQUEST_CODE_TAKE_IMAGE.
     */
    private fun onAvatarClick(view: View) {
        AlbumActivity.openAlbum(
            this, OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .cropOptions(AlbumActivity.defaultCropOption)
                .clickReturnMode(true)
                .isShowSelectableMark(false)
                .submitButtonVisible(false)
                .build(), REQUEST_CODE_TAKE_IMAGE
        )
    }

    /**
     * The introduction allows 140 characters. Empty text is sent as a single space, and
     * updateBasicTheaterInfoSuccess trims it back to "" for the view and the entity.
     */
    private fun onAfficheEdit(o: Any) {
        TheaterNoteDialog(
            "群简介",
            theaterEntity.theater_affiche,
            140, true, this
        ).also {
            it.setOnConfirmClickListener(object :
                TheaterNoteDialog.OnConfirmClickListener {
                override fun onConfirm(edittext: String) {
                    val params = HashMap<String, String>()
                    params["affiche"] =
                        if (TextUtils.isEmpty(edittext)) " " else edittext
                    presenter.updateBasicTheaterInfo(theaterEntity.guide_id, params)
                }

            })
        }.also { it.show() }
    }

    /**
     * Collapsing rebuilds list from the first 8 members and re-adds the action entries. Expanding
     * does not rebuild: it appends members 8 to the end through the adapter. With 12 members,
     * [add, remove, m1..m8] becomes [add, remove, m1..m12]. With 8 or fewer members, tapping while
     * collapsed does nothing, and any exception is swallowed.
     */
    private fun onMoreClick(view: View) {
        try {
            // 切换展开状态
            if (tvMore.isSelected) {
                // 当前是展开状态，切换为收起状态
                tvMore.isSelected = false
                tvMore.text = "查看全部成员"

                // 清空显示列表并重新添加
                list.clear()
                // 只显示前8个成员
                if (listSearchResult.size > 8) {
                    list.addAll(listSearchResult.subList(0, 8))
                } else {
                    list.addAll(listSearchResult)
                }

                // 确保添加和删除按钮在正确位置
                syncAddRemoveItems()

                // 刷新适配器
                adapter.notifyDataSetChanged()
            } else {
                // 当前是收起状态，切换为展开状态
                if (listSearchResult.size > 8) {
                    tvMore.text = "收起"
                    tvMore.isSelected = true

                    val subList = listSearchResult.subList(8, listSearchResult.size)
                    adapter.addData(subList)
                }
            }
        } catch (e: Exception) {
            // 异常处理，防止应用崩溃
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Taps on the Rx-wrapped views go through throttleFirst, which drops repeats for 500 ms on the
     * notice row and 1000 ms on the others. Only the notice stream passes an error handler.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        tvRight.setOnClickListener(::onShareClick)
        ivAvatar.setOnClickListener(::onAvatarClick)
        findViewById<TextView>(R.id.tv_info_avatar)
            .setOnClickListener(::onBackClick)
        // The guard-group screen gets whatever wrappers, bottomMy and guardH5 hold at tap time,
        // possibly null or "" if their callbacks have not yet run.
        ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_guard_group)) {
            val intent = Intent(this, TheaterGuardActivity2::class.java)
            intent.putExtra(INTENT_THEATER, theaterEntity)
            intent.putExtra("intent_theater_guard_wrapper", theaterGuardWrapper)
            intent.putExtra("intent_theater_gift_wrapper", theaterGiftWrapper)
            intent.putExtra("BOTTOM_MY", bottomMy)
            intent.putExtra("GUARDS_H5", guardH5)
            startActivity(intent)
        }
        RxView.clicks(rlIsReceive)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onNoticeToggle, ::ignoreError)
        RxView.clicks(tvTheaterNum)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(::onTheaterNumClick)
        findViewById<TextView>(R.id.tv_chat_bg)
            .setOnClickListener(::onChatBgClick)
        findViewById<TextView>(R.id.tv_logout_group).setOnClickListener(::onLogoutClick)
        RxView.clicks(tvTheaterName)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(::onNameEditClick)
        RxView.clicks(tvTheaterNick)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(::onNickEditClick)
        RxView.clicks(tvIntroduction)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(::onAfficheEdit)
        tvMore.setOnClickListener(::onMoreClick)
        // The dialog is chosen by the current isOpenReward: an open reward offers the close
        // dialog, and a closed one offers the open dialog. Each branch returns early if its lazy
        // dialog is already showing.
        ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_charge_status)) {
            if (theaterEntity.isOpenReward) {
                //关闭打赏功能
                if (closeChargeRewardDialog.dialog?.isShowing == true) {
                    return@click
                }
                closeChargeRewardDialog.setConfirmListener {
                    switchRewardFeature("close")
                }
                closeChargeRewardDialog.show(
                    supportFragmentManager,
                    "closeChargeRewardDialog"
                )
            } else {
                //开启打赏功能
                if (openChargeRewardDialog.dialog?.isShowing == true) {
                    return@click
                }
                openChargeRewardDialog.show(
                    supportFragmentManager,
                    "openChargeRewardDialog"
                )
            }
        }
    }

    // 点击流的错误直接忽略
    private fun ignoreError(throwable: Throwable) {
    }

    /**
     * Sends "2" when the switch is checked and "1" when it is not. updateTheaterInfoSuccess then
     * checks the switch only for 1, so a tap on a checked switch (notice 1) sends 2 and unchecks
     * it on success.
     */
    private fun onNoticeToggle(id: Any) {
        val params = HashMap<String, String>()
        if (switchButton.isChecked()) {
            params["notice"] = "2"
        } else {
            params["notice"] = "1"
        }
        presenter.updateTheater(params, theaterId)
    }

    private fun onTheaterNumClick(unit: Any) {
        TheaterUtils.copyTheaterNum(theaterEntity.union_num)
    }

    /**
     * Whatever that screen changes is reflected in bg_img through updateTheaterInfoEvent, which
     * rereads the theater store.
     */
    private fun onChatBgClick(view: View) {
        val intent = Intent(this, ChatBackgroundActivity::class.java)
        intent.putExtra("default_image", theaterEntity.bg_img)
        intent.putExtra("enter_type", EnterType(EnterType.PAGE_FROM_THEATER))
        intent.putExtra("extra_contact", theaterEntity)
        startActivity(intent)
    }

    private fun onLogoutClick(view: View) {
        logout()
    }

    /**
     * The name allows 10 characters. Empty input is dropped rather than sent as a space, unlike
     * the nickname and introduction editors.
     */
    private fun onNameEditClick(o: Any) {
        val oldName = theaterEntity.real_theater_name
        val sheet =
            TheaterNoteDialog("群聊名称", oldName, 10, false, this)
                .also {
                    it.setOnConfirmClickListener(object :
                        TheaterNoteDialog.OnConfirmClickListener {
                        override fun onConfirm(edittext: String) {
                            if (edittext.isEmpty()) {
                                return
                            }
                            val params = HashMap<String, String>()
                            params["theater_name"] = edittext
                            presenter.updateBasicTheaterInfo(
                                theaterEntity.guide_id,
                                params
                            )
                        }
                    })
                }
        sheet.show()
    }

    /**
     * The nickname goes through updateTheater keyed by theaterId, not updateBasicTheaterInfo.
     * Empty text becomes " ", which the self_nick branch of updateTheaterInfoSuccess trims back to
     * "".
     */
    private fun onNickEditClick(o: Any) {
        val oldName = theaterEntity.self_nick
        val sheet =
            TheaterNoteDialog("我的群昵称", oldName, 10, true, this)
                .also {
                    it.setOnConfirmClickListener(object :
                        TheaterNoteDialog.OnConfirmClickListener {
                        override fun onConfirm(edittext: String) {
                            val params = HashMap<String, String>()
                            params["self_nick"] =
                                if (TextUtils.isEmpty(edittext)) " " else edittext
                            presenter.updateTheater(params, theaterId)
                        }
                    })
                }
        sheet.show()
    }

    /**
     * Sets up a five-column grid with 16 dp spacing. The adapter shares list, so every later
     * change to list followed by notifyDataSetChanged redraws it.
     */
    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = GridLayoutManager(this, 5)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil.dpToPxApp(16F),
                DensityUtil.dpToPxApp(16F),
                resources.getColor(R.color.transparent)
            )
        )
        adapter =
            TheaterGroupUStarAdapter(list)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener(::onItemClick)
    }

    /**
     * Nothing happens when TheaterUtils.checkNetworkError returns true. The position i indexes
     * list, which includes the action entries, and is carried to AddTheaterUStarActivity; it comes
     * back in AddStarSuccessEvent and is used to find the same item.
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        if (TheaterUtils.checkNetworkError()) {

        } else {
            val item = list[i]
            when (item.type) {
                0 -> {
                    if (item is UStar) {
                        // Passes a clone, so edits on the next screen do not touch the shown item
                        // until handUStarEvent copies them back.
                        val star = item.clone()
                        val params = UStarTransParams(star, EnterType(EnterType.PAGE_FROM_THEATER)) //余星设置
                        AddTheaterUStarActivity.routeActivity(this, params, i)
                    }
                }

                // The cap counts type-0 members in listSearchResult: at 50 a toast is shown
                // instead. The person keys already present are passed along to the next screen.
                1 -> {
                    val size = filterUStars().size
                    if (size >= 50) {
                        ToastUtils.showToast("群聊成员已达上限50人")
                        return
                    }

                    val personKeys = getUStarPersonKeys()
                    TheaterAddContactActivity.routeActivity(
                        this, EnterType(EnterType.PAGE_FROM_THEATER), personKeys,
                        theaterEntity.group_chat_key
                    )
                }

                // Opens the delete screen with every type-0 member. The chosen ones return in
                // onActivityResult under INTENT_REQUEST_DELETE_USTAR.
                2 -> {
                    if (filterUStars().isEmpty()) {
                        return
                    }
                    DeleteTheaterUStarActivity.routeActivity(this, ArrayList(filterUStars()))
                }
            }
        }
    }

    /**
     * Inflates a fresh view for each tag. The placeholder is recognized only as the last item
     * equal to 添加标签 and is drawn in the lighter grey.
     */
    private fun initTabLayout() {
        tagLayout = findViewById(R.id.tagFlowLayout)
        val adapter = object : TagAdapter<String>(listTags) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                s: String?
            ): View {
                val flowView = LayoutInflater.from(this@TheaterSelfSettingActivity)
                    .inflate(R.layout.item_theater_tag_layout, tagLayout, false)
                val tvTag = flowView.findViewById<TextView>(R.id.tv_name)
                tvTag.text = s ?: ""
                if (position == listTags.size - 1 && TextUtils.equals(
                        "添加标签",
                        s
                    )
                ) {
                    tvTag.setTextColor(Color.parseColor("#9196a1"))
                } else {
                    tvTag.setTextColor(Color.parseColor("#262a33"))
                }
                return flowView
            }
        }
        tagLayout.setAdapter(adapter)
        tagLayout.setOnTagClickListener(::onTagClick)
    }

    /**
     * A tap on the placeholder with listTags.size of 6 or more (five real tags plus the
     * placeholder) shows the limit tip. Otherwise it opens the tag editor with an empty
     * INTENT_TAG, which updateTags treats as an add. Returning false leaves the layout's own click
     * handling in place.
     */
    private fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
        val oldTag = listTags[position]
        if (position == listTags.size - 1 && TextUtils.equals(
                "添加标签",
                oldTag
            )
        ) {
            if (listTags.size >= 6) {
                ToastUtils.showTip("最多可以使用5个标签哦")
            } else {
                val intent = Intent(this, TheaterAddTagsActivity::class.java)
                intent.putExtra("INTENT_TAG", "")
                startActivityForResult(intent, TheaterAddTagsActivity.INTENT_REQUEST_ADD_TAG)
            }
        } else {
            val dialog = TheaterTagDialog()
            dialog.show(supportFragmentManager, TheaterTagDialog::class.java.simpleName)
            dialog.setOnTagDialogClickListener(object : TheaterTagDialog.OnTagDialogClickListener {
                // Rereads listTags[position] when the update is chosen and passes it as
                // INTENT_TAG, so updateTags replaces that tag.
                override fun onTagUpdate() {
                    val intent = Intent(this@TheaterSelfSettingActivity, TheaterAddTagsActivity::class.java)
                    intent.putExtra("INTENT_TAG", listTags[position])
                    startActivityForResult(intent, TheaterAddTagsActivity.INTENT_REQUEST_ADD_TAG)
                }

                // Removes the first tag equal to the clicked one from a copy. The shown list
                // changes only once updateBasicTheaterInfoSuccess confirms.
                override fun onTagDelete() {
                    val tags = mutableListOf<String>()
                    tags.addAll(listTags)
                    tags.remove(oldTag)
                    val params = HashMap<String, String>()
                    val filteredTags = filterTags(tags)
                    val json = JsonUtils.toJson(filteredTags)
                    params["tags"] = json
                    presenter.updateBasicTheaterInfo(theaterEntity.guide_id, params)
                }

            })
        }
        return false
    }

    /**
     * Only RESULT_OK results are handled; cancelled results from all three requests are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TheaterAddTagsActivity.INTENT_REQUEST_ADD_TAG -> {
                    updateTags(data)
                }

                DeleteTheaterUStarActivity.INTENT_REQUEST_DELETE_USTAR -> {
                    // A missing extra sends an empty list. Action 2 is answered by the removal
                    // branch of updateTheaterUStarSuccess, which matches members by autokid.
                    val tempList = data?.getSerializableExtra(
                        DeleteTheaterUStarActivity
                            .DELETED_USTAR_LIST
                    ) as ArrayList<UStar>? ?: arrayListOf<UStar>()
                    val json = JsonUtils.toJson(tempList)
                    presenter.updateTheaterUStar(theaterEntity.guide_id, json, 2)
                }

                // Only the first returned path is used. handleImage's first callback receives a
                // string that is sent as cover_img; its second passes a disposable to
                // addDisposable.
                REQUEST_CODE_TAKE_IMAGE -> {
                    if (data != null) {
                        val paths = AlbumResultHelper.parseResult(data)
                        if (paths != null && paths.isNotEmpty()) {
                            val localPathToUpload = paths[0]
                            if (TextUtils.isEmpty(localPathToUpload)) {
                                return
                            }
                            AlbumResultHelper.handleImage(
                                this,
                                localPathToUpload,
                                {
                                    val params = HashMap<String, String>()
                                    params["cover_img"] = it
                                    presenter.updateBasicTheaterInfo(theaterEntity.guide_id, params)
                                }, {
                                    addDisposable(it)
                                })
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in mainLogic.
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun refreshTheaterPowerData(event: PowerWithdrawOverEvent) {
        if (theaterEntity.theater_id == event.result.theater_id) {
            presenter.getTheaterSettingGifts(theaterEntity.theater_id)
        }
    }

    /**
     * A non-empty wrapper.list sends the user to TheaterExchangeCreatorActivity with that list as
     * JSON, leaving this screen open. Otherwise the entity's dtime is stamped in epoch seconds,
     * the entity is saved, TheaterLogoutEvent is posted and the screen closes.
     */
    override fun logoutTheaterSuccess(wrapper: TheaterGuardWrapper) {
        loadingDialog.dismiss()
        if (wrapper.list != null && wrapper.list.size != 0) {
            TheaterExchangeCreatorActivity.routeActivity(
                this,
                theaterId,
                theaterEntity.guide_id,
                JsonUtils.toJson(wrapper.list)
            )
        } else {
            ToastUtils.showToast("退出群聊成功")
            theaterEntity.dtime = System.currentTimeMillis() / 1000
            HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
            EventBusHelper.postEvent(TheaterLogoutEvent(theaterEntity))
            finish()
        }
    }

    /**
     * Replaces all members and shows the collapsed view. With 9 members, list becomes the first 8
     * plus the action entries, and the toggle appears.
     */
    override fun getGroupChatUStarsSuccess(model: List<UStar>) {
        loadingDialog.dismiss()
        listSearchResult.clear()
        listSearchResult.addAll(model)
        list.clear()

        if (listSearchResult.size > 8) {
            tvMore.visibility = View.VISIBLE
            list.addAll(listSearchResult.subList(0, 8))
        } else {
            tvMore.visibility = View.GONE
            list.addAll(listSearchResult)
        }

        // 确保添加和删除按钮在正确位置
        syncAddRemoveItems()

        adapter.notifyDataSetChanged()
    }

    override fun getGroupChatUStarsFail(msg: String?) {
        loadingDialog.dismiss()
    }

    /**
     * A null model leaves the earlier wrapper in place. The label joins the first nick, cut to 6
     * characters, with the list size: a first nick "abcdefgh" in a list of 3 gives "abcdef...等3
     * 人".
     */
    override fun getGuardListSuccess(model: TheaterGuardWrapper?) {
        if (model == null) {
            return
        }
        theaterGuardWrapper = model
        val size = model.list.size
        tvAuthors.text = "${limitNickLen(model.list[0].nick)}等$size 人"
        ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_guard)) {
            val intent = Intent(this, TheaterAuthorsActivity::class.java)
            intent.putExtra(INTENT_THEATER, theaterEntity)
            // Sets allow_invite on the stored wrapper itself just before it is sent to
            // TheaterAuthorsActivity.
            theaterGuardWrapper?.allow_invite = true
            intent.putExtra("intent_theater_guard_wrapper", theaterGuardWrapper)
            startActivity(intent)
        }
    }

    /**
     * An empty draftStars returns at once, skipping the save, the toast and the event. actor and
     * star_autokids are written and saved only when both are non-empty.
     */
    override fun updateTheaterUStarSuccess(
        draftStars: List<UStar>,
        actors: String,
        starAutokids: String,
        action: Int
    ) {
        if (draftStars.isEmpty()) {
            return
        }

        if (actors.isNotEmpty() && starAutokids.isNotEmpty()) {
            theaterEntity.actor = actors
            theaterEntity.star_autokids = starAutokids
            HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
        }

        when (action) {
            // Each added star is also put at index 0 of listSearchResult, so [s1, s2] ends up as
            // s2, s1, followed by the old members. btnMoreStatus then rebuilds list from that
            // order, replacing the inserts into list made just above.
            1 -> {
                draftStars.forEach { star ->
                    if (list.contains(removeUStar)) {
                        list.add(2, star)
                    } else {
                        list.add(1, star)
                    }
                    listSearchResult.add(0, star)
                }
                ToastUtils.showTip("添加成功")
                btnMoreStatus()
            }

            // Removes members whose autokid matches a deleted star. The scan stops at the first
            // element that is not a UStar.
            2 -> {
                draftStars.forEach { draftStar ->
                    val iterator = listSearchResult.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next() as? UStar ?: break
                        if (TextUtils.equals(draftStar.autokid, next.autokid)) {
                            iterator.remove()
                        }
                    }
                }
                ToastUtils.showTip("删除成功")
                btnMoreStatus()
            }

            // indexOf relies on UStar equality to find the shown item, which is replaced in place.
            // listSearchResult is left as is, and only notifyDataSetChanged runs.
            3 -> {
                draftStars.forEach { draftStar ->
                    val index = list.indexOf(draftStar)
                    if (index >= 0) {
                        list.set(index, draftStar)
                    }
                }
                ToastUtils.showTip("修改成功")
                adapter.notifyDataSetChanged()
            }
        }
        // Posted with no entity, so it also triggers this activity's own updateTheaterInfoEvent,
        // which rereads bg_img.
        EventBusHelper.postEvent(TheaterUpdateInfoEvent())
    }

    /**
     * At most one branch runs, checked in the order notice, bg_img, self_nick. The entity is saved
     * and the event posted even when the map holds none of these keys.
     */
    override fun updateTheaterInfoSuccess(params: HashMap<String, String>) {
        ToastUtils.showToast("修改成功")
        if (params.containsKey("notice")) {
            val notice = params["notice"]
            if (notice != null) {
                // A notice of 1 checks the switch; any other number unchecks it and is stored as
                // is.
                val status = notice.toInt()
                switchButton.isChecked = status == 1
                theaterEntity.notice = status
            }
        } else if (params.containsKey("bg_img")) {
            theaterEntity.bg_img = params["bg_img"]
        } else if (params.containsKey("self_nick")) {
            val nick = params["self_nick"]?.trim() ?: ""
            theaterEntity.self_nick = nick
            tvTheaterNick.text = nick
        }
        HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
        EventBusHelper.postEvent(TheaterUpdateInfoEvent(theaterEntity))
    }

    /**
     * Reads back the key of the map it receives, and only the first matching branch runs. Every
     * path ends by saving the entity and posting TheaterUpdateInfoEvent, even a reward_status
     * value other than open or close.
     */
    override fun updateBasicTheaterInfoSuccess(params: HashMap<String, String>) {
        if (params.containsKey("affiche")) {
            ToastUtils.showToast("修改成功")
            val str = params["affiche"]?.trim() ?: ""
            tvIntroduction.text = str
            theaterEntity.theater_affiche = str
        } else if (params.containsKey("theater_name")) {
            ToastUtils.showToast("修改成功")
            val newName = params["theater_name"] ?: ""
            tvTheaterName.text = newName
            theaterEntity.real_theater_name = newName
            tvName.text = newName
        } else if (params.containsKey("cover_img")) {
            ToastUtils.showToast("修改成功")
            val avatarUrl = params["cover_img"] ?: ""
            ImageLoaderManager.withContext(this)
                .asBitmap()
                .setUrl(avatarUrl)
                .setFallbackResId(R.drawable.icon_theater_avatar_place_holder)
                .into(ivAvatar)
            theaterEntity.cover_img = avatarUrl
        } else if (params.containsKey("tags")) {
            ToastUtils.showToast("修改成功")
            // listTags is rebuilt from this JSON, and the placeholder is re-appended so the add
            // chip stays last.
            val tagsJson = params["tags"] ?: "[]"
            val tags = JsonUtils.parseArrayList(tagsJson, String::class.java)
            listTags.clear()
            listTags.addAll(tags)
            listTags.add("添加标签")
            tagLayout.adapter.notifyDataChanged()
            theaterEntity.tags = tagsJson
        } else if (params.containsKey("reward_status")) {
            // 拿到打赏状态字段，修改群聊设置里面的打赏模块文字
            val rewardStatus = params["reward_status"]
            if (TextUtils.equals("open", rewardStatus)) {
                theaterEntity.is_open_reward = 1
                findViewById<TextView>(R.id.tv_charge_status).text = "开启"
                EventBusHelper.postEvent(RechargeSettingChangedEvent(true))
                ToastUtils.showStatus("开启成功")
            } else if (TextUtils.equals("close", rewardStatus)) {
                theaterEntity.is_open_reward = 0
                findViewById<TextView>(R.id.tv_charge_status).text = "关闭"
                EventBusHelper.postEvent(RechargeSettingChangedEvent(false))
                ToastUtils.showStatus("已关闭")
            }
        }
        HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
        EventBusHelper.postEvent(TheaterUpdateInfoEvent(theaterEntity))
    }

    /**
     * model is stored even when null, so the guard group page may receive null. The entity is
     * saved and RechargeSettingChangedEvent is posted only when the server reward flag differs from the
     * local one.
     */
    override fun getTheaterSettingGiftResult(model: TheaterSettingGiftWrapper?) {
        theaterGiftWrapper = model
        if (model != null) {
            model.theater_popularity
            // Any is_open_reward other than 1 counts as closed here.
            val rewardFlag = model.is_open_reward == 1
            if (rewardFlag != theaterEntity.isOpenReward) {
                theaterEntity.is_open_reward = model.is_open_reward
                HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
                if (theaterEntity.isOpenReward) {
                    //开启打赏功能
                    findViewById<TextView>(R.id.tv_charge_status).text =
                        "开启"
                } else {
                    //关闭打赏功能
                    findViewById<TextView>(R.id.tv_charge_status).text =
                        "关闭"
                }
                EventBusHelper.postEvent(RechargeSettingChangedEvent(theaterEntity.isOpenReward))

            }

        }
    }

    /**
     * Fills the avatars right-aligned: sdx is 3 minus the count. With 2 avatars sdx is 1, so
     * data[1] goes to ivAvatars[2] and data[0] to ivAvatars[1], and ivAvatar1 is left untouched.
     * This method only shows views and never hides them.
     */
    override fun updateGuardsGroupTop3Avatars(
        model: TheaterGuardsGroupTop3AndMyRankWrapper?
    ) {
        if (model != null) {
            val data = model.guard.avatar_list
            val sdx = ivAvatars.size - data.size
            if (data.size > 0) {
                for (i in data.size - 1 downTo 0) {
                    val realIndex = i + sdx
                    ivAvatars[realIndex].visibility = View.VISIBLE
                    ivAvatars[realIndex].setData(data[i], "", "")
                }
            }
            tvGuardsCount.text = "${model.guard.num}人"
            // Stores the link and bottom_info for the guard-group screen opened from initListener.
            guardH5 = model.link
            bottomMy = model.bottom_info
        } else {
            Log.e("####", "self 获得守护团前三头像 更新界面 + 更新我的排名bean 失败！")
        }
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getPresenterImpl(): TheaterSelfSettingPresenter {
        return TheaterSelfSettingPresenter()
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_setting_self
    }


    /**
     * A non-negative position is an edit of list[index], the item tapped in onItemClick. Its nick
     * and headimg are copied onto the shown object, so the grid changes before the server replies,
     * and the item is sent as action 3. A negative position is a new star, sent as action 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handUStarEvent(event: AddStarSuccessEvent) {
        val uStar = event.uStar
        val index = event.position
        if (index >= 0) {
            val item = list[index]
            if (item is UStar) {
                item.star_nick = uStar.star_nick
                item.headimg = uStar.headimg
                item.operate = 3
                presenter.updateTheaterUStar(
                    theaterEntity.guide_id,
                    JsonUtils.toJson(listOf(item)), 3)
            }

        } else {
            uStar.operate = 1
            presenter.updateTheaterUStar(
                theaterEntity.guide_id,
                JsonUtils.toJson(listOf(uStar)), 1
            )
        }

        // 确保添加和删除按钮在正确位置
        syncAddRemoveItems()

        adapter.notifyDataSetChanged()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGuardChangeEvent(event: GuardChangeEvent) {
        // Refetches the guard list, which refreshes the author label and the stored wrapper.
        presenter.getGuardList(theaterEntity.guide_id, theaterEntity.theater_id)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerLogoutTheater(event: TheaterLogoutEvent) {
        if (TextUtils.equals(theaterId, event.theaterEntity.theater_id)) {
            finish()
        }
    }

    /**
     * Builds a new list of the type-0 members in listSearchResult, the entries that the casts here
     * treat as UStar.
     */
    private fun filterUStars(): List<UStar> {
        if (listSearchResult.isEmpty()) {
            return mutableListOf()
        }

        val temp = mutableListOf<UStar>()
        listSearchResult.forEach { item ->
            if (item.type == 0) {
                temp.add(item as UStar)
            }
        }
        return temp
    }

    /**
     * Collects the person_key of each type-0 member, in listSearchResult order.
     */
    private fun getUStarPersonKeys(): ArrayList<String> {
        val keys = ArrayList<String>()
        if (listSearchResult.isNotEmpty()) {
            listSearchResult.forEach {
                if (it.type == 0) {
                    keys.add((it as UStar).person_key)
                }
            }
        }
        return keys
    }

    override fun updateTheaterInfoFail() {
        loadingDialog.dismiss()
    }

    /**
     * 剧场信息更新后同步背景图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterInfoEvent(event: TheaterUpdateInfoEvent) {
        // Looks the theater up by theaterId and the current user, and copies back only bg_img.
        // Every other field keeps its value in theaterEntity.
        val queryTheaterEntity =
            HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())
        theaterEntity.bg_img = queryTheaterEntity.bg_img
    }

}
