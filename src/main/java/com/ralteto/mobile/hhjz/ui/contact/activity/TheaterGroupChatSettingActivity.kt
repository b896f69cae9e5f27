/*
 * Shows and edits the settings of one theater group chat: header info, counters, tags, member
 * grid, guard previews, charge-power gifts, notification switch, nicknames and leaving the group.
 * The screen is opened through routeActivity with a serialized TheaterEntity, which mainLogic
 * reads before it starts the presenter requests and fills the static views. Presenter results
 * arrive through the IView callbacks, which store wrappers and fill the lists that the adapters
 * read. EventBus events keep this screen in step with other screens, and local changes are saved
 * to the theater store before TheaterUpdateInfoEvent is posted.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.event.LoadEvent
import com.ralteto.mobile.hhjz.event.TheaterLogoutEvent
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.TheaterChapterStore
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.contract.TheaterGroupChatSettingContract
import com.ralteto.mobile.hhjz.ui.contact.presenter.TheaterGroupChatSettingPresenter
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.ChatBackgroundActivity
import com.ralteto.mobile.hhjz.ui.role.activity.SearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAuthorsActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterExchangeCreatorActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterGuardActivity2
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterChatMemberAdapter
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGuardAdapter2
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterSettingGiftAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.BottomInfo
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.ShareTheaterDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.ui.theater.event.RefreshTheaterRechargeInfo
import com.ralteto.mobile.hhjz.theater.audio.ZanHelper
import com.ralteto.mobile.hhjz.ui.theater.util.ChargePowerHelper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecialFixed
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
 * Needs the TheaterEntity extra under INTENT_THEATER, because mainLogic casts it without a null
 * check.
 */
class TheaterGroupChatSettingActivity : MvpBaseActivity<TheaterGroupChatSettingPresenter>(), TheaterGroupChatSettingContract.IView {

    /**
     * Top-three guard avatar slots in display order, built in initView so
     * updateGuardsGroupTop3Avatars can index them by offset.
     */
    private lateinit var ivAvatars: List<AvatarMultiView>
    private lateinit var tvGuardsCount: TextView
    private lateinit var tvMore: TextView
    private lateinit var adapter: TheaterChatMemberAdapter
    private lateinit var previewGuideAdapter: TheaterGuardAdapter2
    private lateinit var powerGiftAdapter: TheaterSettingGiftAdapter

    /**
     * Last gift wrapper from the presenter, stored even when null and forwarded as-is to the
     * authors and guard screens.
     */
    private var theaterSettingGiftWrapper: TheaterSettingGiftWrapper? = null
    /**
     * Set from the top-3 response and passed on to TheaterGuardActivity2 as BOTTOM_MY; it stays
     * null until that response arrives.
     */
    private var bottomMy: BottomInfo? = null
    /**
     * Latest guard list; screens opened from here get copies made by getCopyWrapper, except the
     * rl_guard handler, which passes this wrapper directly.
     */
    private var theaterGuardWrapper: TheaterGuardWrapper? = null

    private lateinit var tagLayout: TagFlowLayout
    private var zanHelper: ZanHelper? = null

    companion object {

        private const val INTENT_THEATER = "INTENT_THEATER"

        /**
         * The entity is stored with the Serializable putExtra overload, since mainLogic reads it
         * back with getSerializableExtra.
         */
        fun routeActivity(activity: Activity, theater: TheaterEntity) {
            val intent = Intent(activity, TheaterGroupChatSettingActivity::class.java)
            intent.putExtra(INTENT_THEATER, theater)
            activity.startActivity(intent)
        }
    }

    /**
     * Truncates to maxLen characters and appends an ellipsis, so "ABCDEFGH" becomes "ABCDEF..."
     * and a nick of six or fewer characters is returned unchanged.
     */
    private fun limitNickLen(nick: String, maxLen: Int = 6): String {
        var limited = nick
        if (limited.length > maxLen) {
            limited = limited.substring(0, maxLen) + "..."
        }
        return limited
    }

    /**
     * Builds a new wrapper whose guards are the objects returned by SerializeUtil.deepCopy, and
     * resets like-state fields on those copies only, so the next screen starts with isShowTodayZan
     * false and both counters at zero while the stored wrapper's entries are not touched by these
     * assignments; returns null for null input.
     */
    private fun getCopyWrapper(theaterGuardWrapper: TheaterGuardWrapper?): TheaterGuardWrapper? {
        if (theaterGuardWrapper == null) return null
        val result = TheaterGuardWrapper()
        result.allow_invite = theaterGuardWrapper.allow_invite
        val list = ArrayList<TheaterGuardEntity>()
        for (guard in theaterGuardWrapper.list) {
            val deepCopy = SerializeUtil.deepCopy(guard)
            deepCopy.isShowTodayZan = false
            deepCopy.countInTimes = 0
            deepCopy.continueClickCount = 0
            list.add(deepCopy)
        }
        result.list = list
        return result
    }

    /**
     * Must run after theaterEntity is assigned and after initTabLayout, because it reads the
     * entity and calls notifyDataChanged on tagLayout's adapter.
     */
    private fun initContent() {
        // The badge is hidden only when recommend is exactly 0; null or any other value shows it.
        ivRecommend.visibility = if (theaterEntity.recommend == null || theaterEntity.recommend != 0) View.VISIBLE else View.GONE
        tvRealTheaterName.text = theaterEntity.real_theater_name
        tvChatName.text = theaterEntity.mark_name
        val union_num = theaterEntity.union_num.trim()
        tvTheaterNumber.text = "群号:$union_num"
        tvIntroduction.text = theaterEntity.theater_affiche
        //群设置
        switchButton.isChecked = theaterEntity.notice == 1

        //小剧场成员：无大咖时为 0，否则为大咖数量加作者
        val actor = theaterEntity.actor
        // Counts comma-separated actors plus one for the author, so "a,b,c" gives 4, while a null
        // or blank value gives 0 instead of 1.
        val countTotal = if (actor.isNullOrBlank()) 0 else actor.split(",").size + 1
        findViewById<TextView>(R.id.tv_stars_count).text = "${countTotal}人"
        //小剧场标题
        tvTitle.text = "小剧场群设置"
        //我的群昵称
        tvTheaterNick.text = if (theaterEntity.self_nick.isNullOrEmpty()) "" else theaterEntity.self_nick

        val cover_img = theaterEntity.cover_img
        val ivDirectoryCover = findViewById<ImageView>(R.id.iv_directory_cover)
        ImageLoaderManager.withContext(this)
                .asBitmap()
                .setUrl(cover_img)
                .setTransformation(GlideCircleTransform(this))
                .centerCrop()
                .into(ivDirectoryCover)
        findViewById<TextView>(R.id.tv_read).text = CountFormatter.formatCountNoThousands(theaterEntity.hot.toInt(), "0")
        findViewById<TextView>(R.id.tv_chapter).text = CountFormatter.formatCountNoThousands(theaterEntity.read_total.toInt(), "0")
        findViewById<TextView>(R.id.tv_fan).text = CountFormatter.formatCountNoThousands(theaterEntity.follow_num.toInt(), "0")
        findViewById<TextView>(R.id.tv_discuss).text = CountFormatter.formatCountNoThousands(theaterEntity.discuss_num.toInt(), "0")


        val guiders = theaterEntity.guiders
        val guiderCount = guiders?.size ?: 0
        setGuideCount(guiderCount)

        // A tags value that fails to parse into an ArrayList falls back to an empty list, which
        // hides the tag row.
        val listTag = JsonUtils.parseArrayList(theaterEntity.tags, String::class.java) as? ArrayList<String>
                ?: ArrayList()
        if (listTag.isEmpty()) {
            llTag.visibility = View.GONE
        } else {
            llTag.visibility = View.VISIBLE
            // Tags are appended, not replaced, so this relies on initContent running once per
            // screen.
            listTags.addAll(listTag)
            tagLayout.adapter.notifyDataChanged()
        }

        if (theaterEntity.isOpenReward) {
            findViewById<FrameLayout>(R.id.fl_charge_power).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.fl_charge_power).visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {

        // The cancel button comes from the title bar layout in the io.rong.imkit resources, not
        // from this module's R.
        val ivCancel = findViewById<TextView>(io.rong.imkit.R.id.iv_cancel)
        ivCancel.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_logout_group).setOnClickListener {
            val dialog = TipDialog()
            // Knights get a stronger warning, because leaving removes their guard rights in this
            // group.
            val isTheaterKnight = theaterEntity.isTheaterKnight
            dialog.setTitle(if (isTheaterKnight) "退出群聊" else "提示")
            dialog.setMessage(if (isTheaterKnight) "退出群聊后将失去这个小剧场群的守护者权限,确定退出吗？" else "确定要退出群聊吗")
            dialog.setPositiveText("确定", true)
            dialog.setNegativeText("取消", true)
            dialog.show(supportFragmentManager, "logoutChatGroup")
            // The presenter call runs only after confirmation; the result arrives in
            // logoutTheaterSuccess.
            dialog.setConfirmListener { presenter.logoutTheater(theaterId, theaterEntity.guide_id) }
        }

        //修改群备注
        findViewById<TextView>(R.id.tv_chat_name).setOnClickListener {
            val nameDialog = TheaterNoteDialog("群备注", theaterEntity.mark_name, 30, true, this@TheaterGroupChatSettingActivity)
            nameDialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
                override fun onConfirm(result: String) {
                    val params = HashMap<String, String>()
                    // An empty result is sent as a single space; updateTheaterInfoSuccess trims it
                    // back, so the label and entity end up with an empty name.
                    params["name"] = if(result.isEmpty()) " " else result
                    presenter.updateTheaterInfo(params, theaterId)
                }
            })
            nameDialog.show()
        }
        //修改我的群昵称

        findViewById<TextView>(R.id.tv_theater_nick).setOnClickListener {
            val nameDialog = TheaterNoteDialog("我的群昵称", theaterEntity.self_nick, 30, true, this@TheaterGroupChatSettingActivity)
            nameDialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
                override fun onConfirm(result: String) {
                    val params = HashMap<String, String>()
                    // Same as the name edit: an empty nick is sent as " " and stored locally as ""
                    // after trimming.
                    params["self_nick"] = if(result.isEmpty()) " " else result
                    presenter.updateTheaterInfo(params, theaterId)
                }
            })
            nameDialog.show()
        }

        //设置群聊天背景
        findViewById<TextView>(R.id.tv_chat_bg).setOnClickListener {
            val intent = Intent(this, ChatBackgroundActivity::class.java)
            // The chat background screen gets the current bg_img; the new value comes back through
            // TheaterUpdateInfoEvent, which reloads bg_img from the store.
            intent.putExtra("default_image", theaterEntity.bg_img)
            intent.putExtra("enter_type", EnterType(EnterType.PAGE_FROM_THEATER))
            intent.putExtra("extra_contact", theaterEntity)
            startActivity(intent)
        }

        //消息免打扰
        RxView.clicks(rlIsReceive).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val params = HashMap<String, String>()
            // The value sent is the opposite of the current state: checked sends "2" and unchecked
            // sends "1", and only "1" shows as checked.
            if (switchButton.isChecked) {
                //从开启到关闭
                params["notice"] = "2"
            } else {
                params["notice"] = "1"
            }
            presenter.updateTheaterInfo(params, theaterId)
        }, {
        })

        //小剧场作者
        findViewById<View>(R.id.rl_authors).setOnClickListener {
            val intent = Intent(this, TheaterAuthorsActivity::class.java)
            intent.putExtra("INTENT_THEATER", theaterEntity)
            // Passes a fresh copy of the guard list so the next screen gets reset like-state on
            // its copies.
            intent.putExtra("intent_theater_guard_wrapper", getCopyWrapper(theaterGuardWrapper))
            intent.putExtra("intent_theater_gift_wrapper", theaterSettingGiftWrapper)
            startActivity(intent)
        }

        //小剧场守护团
        findViewById<View>(R.id.rl_guide).setOnClickListener {
            val intent = Intent(this, TheaterGuardActivity2::class.java)
            intent.putExtra("INTENT_THEATER", theaterEntity)
            intent.putExtra("intent_theater_guard_wrapper", getCopyWrapper(theaterGuardWrapper))
            intent.putExtra("intent_theater_gift_wrapper", theaterSettingGiftWrapper)
            intent.putExtra("BOTTOM_MY", bottomMy)
            // guardH5 stays an empty string until the top-3 response sets it.
            intent.putExtra("GUARDS_H5", guardH5)
            startActivity(intent)
        }
        //复制群号
        RxView.clicks(tvTheaterNumber).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            TheaterUtils.copyTheaterNum(theaterEntity.union_num)
        }

        //分享
        findViewById<TextView>(R.id.tv_right).clickWithTrigger {
            TheaterUtils.startChapterRecord(theaterEntity, this@TheaterGroupChatSettingActivity, 0, "")
        }
        // Toggles between the collapsed view (current user plus the first nine members) and the
        // full list; isSelected marks the expanded state.
        tvMore.setOnClickListener {
            try {
                if (tvMore.isSelected) {
                    tvMore.isSelected = false
                    tvMore.text = "查看全部成员"
                    val allBeans = ArrayList<IUStar>()
                    allBeans.add(CurrentUser.getCurrentUser())
                    // Collapsing rebuilds the data with replaceData; with 14 members it goes from
                    // 15 items back to 10.
                    if (listSearchResult.size > 9) {
                        allBeans.addAll(listSearchResult.subList(0, 9))
                    } else {
                        allBeans.addAll(listSearchResult)
                    }
                    adapter.replaceData(allBeans)
                } else {
                    // Expanding appends the members after the first nine, so 14 members adds 5
                    // items to the 10 already shown. With nine or fewer nothing happens, which
                    // matches getGroupChatUStarsSuccess hiding the button below ten.
                    if (listSearchResult.size > 9) {
                        tvMore.text = "收起"
                        tvMore.isSelected = true
                        val more = listSearchResult.subList(9, listSearchResult.size)
                        adapter.addData(more)
                    }
                }
            } catch (e: Exception) {
            }
        }

        // 充能点击事件
        findViewById<FrameLayout>(R.id.fl_charge_power).clickWithTrigger {
            StatisticsHelper.trackEvent(414)
            chargePowerHelper.prepareShowChargeGiftDialog(theaterId)
        }
    }


    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_room_member)
        // Five columns, so the current user plus nine members fill exactly two rows in the
        // collapsed state.
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        val itemDecoration = SpacesItemDecoration(DensityUtils.dp2px(16f), DensityUtils.dp2px(16f), resources.getColor(R.color.transparent))
        recyclerView.addItemDecoration(itemDecoration)
        // The adapter is built around list, which getGroupChatUStarsSuccess clears and seeds with
        // the current user.
        adapter = TheaterChatMemberAdapter(list)
        recyclerView.adapter = adapter

        val guideRecyclerView = findViewById<RecyclerView>(R.id.guide_recycler)
        guideRecyclerView.layoutManager = LinearLayoutManager(this)
        previewGuideAdapter = TheaterGuardAdapter2(guardListPart)
        guideRecyclerView.adapter = previewGuideAdapter
        //跳转到个人主页
        previewGuideAdapter.setOnItemClickListener { quickAdapter, _, position ->
            StatisticsHelper.trackEvent(407)
            // Reads from the adapter's data at the clicked position and opens that guard's profile
            // by user_id and snuid.
            val uStar = quickAdapter.data[position] as TheaterGuardEntity
            SquareMainPageActivity.start(this, uStar.user_id, uStar.snuid)
        }

        previewGuideAdapter.setOnItemChildClickListener { quickAdapter, _, position ->
            val uStar = quickAdapter.data[position] as TheaterGuardEntity

            // The follow or unfollow result updates the entity in place and redraws only that row.
            TheaterUtils.followOrUnFollowGuard(this, uStar.snuid, uStar.is_follow(), squareHelper) { isFollow ->
                uStar.set_follow(isFollow)
                previewGuideAdapter.notifyItemChanged(position)
            }
        }

        val powerGiftRecycleView = findViewById<RecyclerView>(R.id.rv_gift)
        powerGiftRecycleView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        powerGiftAdapter = TheaterSettingGiftAdapter(powerGiftList)
        powerGiftRecycleView.adapter = powerGiftAdapter
        powerGiftRecycleView.addItemDecoration(SpacesItemDecorationSpecialFixed(DensityUtils.dp2px(2.5f), 0))

        // Any gift tap opens the guard screen with copies of the guard list and the gift wrapper,
        // without BOTTOM_MY or GUARDS_H5.
        powerGiftAdapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(this, TheaterGuardActivity2::class.java)
            intent.putExtra("INTENT_THEATER", theaterEntity)
            intent.putExtra("intent_theater_guard_wrapper", getCopyWrapper(theaterGuardWrapper))
            intent.putExtra("intent_theater_gift_wrapper", theaterSettingGiftWrapper)
            startActivity(intent)
        }
    }

    private fun initTabLayout() {
        tagLayout = this.findViewById(R.id.tagFlowLayout)
        // The adapter reads listTags directly, so initContent only has to append to that list and
        // call notifyDataChanged.
        val tagAdapter = object : TagAdapter<String>(listTags) {


            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                val inflate = LayoutInflater.from(this@TheaterGroupChatSettingActivity).inflate(R.layout.item_theater_tag_layout, tagLayout, false)
                val tvPlayName = inflate.findViewById<TextView>(R.id.tv_contact_name)
                tvPlayName.text = s ?: ""
                // Only a last tag whose text is "添加标签" gets the muted grey; every other tag uses
                // the dark text color.
                if (position == listTags.size - 1 && TextUtils.equals("添加标签", s)) {
                    tvPlayName.setTextColor(Color.parseColor("#9196a1"))
                } else {
                    tvPlayName.setTextColor(Color.parseColor("#262a33"))
                }
                return inflate
            }

        }
        tagLayout.adapter = tagAdapter
        // Any tag tap opens the tag search with that tag's text; returning false reports the click
        // as not consumed.
        tagLayout.setOnTagClickListener { _, pos, _ ->
            val tagName = listTags[pos]
            SearchTagActivity.startActivityWithInput(this, EnterType(EnterType.PAGE_FROM_TEARTER_SEARCH), 2, "const::friend", tagName)
            false
        }
    }

    /**
     * Guard group page link from the top-3 response, forwarded to TheaterGuardActivity2.
     */
    private var guardH5 = ""
    /**
     * Items shown in the member grid: the current user first, then at most nine members until
     * expanded.
     */
    private val list = ArrayList<IUStar>()
    /**
     * Full member list from the presenter, used to rebuild or expand the grid on tvMore taps.
     */
    private val listSearchResult = ArrayList<IUStar>()
    private val powerGiftList = ArrayList<TheaterSettingGiftEntity>()
    private var guardListPart = ArrayList<TheaterGuardEntity>()
    /**
     * Stays "0" until mainLogic reads it from the entity; presenter calls and event filters all
     * use this value.
     */
    private var theaterId = "0"

    /**
     * Assigned in mainLogic; click handlers read it lazily, so they are set up before it exists
     * and read it only when tapped.
     */
    private lateinit var theaterEntity: TheaterEntity

    //输入名称对话框
    private val REQUEST_EDIT_CHAT_NAME_CODE = 222
    //输入昵称对话框
    private val REQUEST_EDIT_THEATER_NICK_CODE = 333

    private val listTags = ArrayList<String>()

    private lateinit var tvTitle: TextView
    private lateinit var tvAuthors: TextView
    private lateinit var ivRecommend: ImageView
    private lateinit var tvRealTheaterName: TextView
    private lateinit var tvChatName: TextView
    private lateinit var tvTheaterNick: TextView
    private lateinit var tvIntroduction: TextView
    private lateinit var switchButton: SwitchButton
    private lateinit var rlIsReceive: RelativeLayout
    private lateinit var tvTheaterNumber: TextView
    private lateinit var llTag: LinearLayout
    private lateinit var avatarTop1: AvatarMultiView
    private lateinit var avatarTop2: AvatarMultiView
    private lateinit var avatarTop3: AvatarMultiView
    /**
     * Created at construction with this activity; prefetchData runs in mainLogic and destroy runs
     * in onDestroy.
     */
    private val chargePowerHelper = ChargePowerHelper(this)
    private val squareHelper = SquareHelper()
    private var theaterChapterHelper: TheaterChapterStore? = TheaterChapterStore()
    override fun getPresenterImpl(): TheaterGroupChatSettingPresenter {
        return TheaterGroupChatSettingPresenter()
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_group_chat_setting
    }

    override fun initView() {
        tvTitle = findViewById(io.rong.imkit.R.id.tv_title)
        ivRecommend = findViewById(R.id.iv_recommend)
        tvAuthors = findViewById(R.id.tv_authors)
        tvRealTheaterName = findViewById(R.id.tv_real_theater_name)
        tvTheaterNick = findViewById(R.id.tv_theater_nick)
        tvChatName = findViewById(R.id.tv_chat_name)
        tvIntroduction = findViewById(R.id.tv_introduction)
        switchButton = findViewById(R.id.switch_button)
        rlIsReceive = findViewById(R.id.rl_is_receive)
        tvTheaterNumber = findViewById(R.id.tv_theater_num)
        tvMore = findViewById(R.id.tv_more)
        llTag = findViewById(R.id.ll_tag)
        avatarTop1 = findViewById(R.id.iv_guard_no1)
        avatarTop2 = findViewById(R.id.iv_guard_no2)
        avatarTop3 = findViewById(R.id.iv_guard_no3)
        ivAvatars = arrayOf(avatarTop1, avatarTop2, avatarTop3).asList()
        tvGuardsCount = findViewById(R.id.tv_guards_count)
        // Sets the page background in code rather than from the layout.
        findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundColor(Color.parseColor("#f2f4f7"))
        findViewById<TextView>(R.id.tv_right).apply {
            visibility = View.VISIBLE
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            val drawable = resources.getDrawable(R.drawable.icon_theater_share)
            val minWidth = drawable?.minimumWidth
            val minHeight = drawable?.minimumHeight
            if (drawable != null) {
                drawable.setBounds(0, 0, minWidth ?: 0, minHeight ?: 0)
            }
            setCompoundDrawables(drawable, null, null, null)
            compoundDrawablePadding = 6
        }
        // Passes true to the switch's setIsIntercept; the checked state is changed only in code,
        // from initContent and updateTheaterInfoSuccess.
        switchButton.setIsIntercept(true)
        tvMore.isSelected = false

        // Wires listeners before the recycler views and tag layout exist; this works because
        // tvMore and the other views they use were looked up above.
        initListener()
        initRecyclerView()
        initTabLayout()
    }

    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)
        // Must come before initContent and the presenter calls below, which all read theaterEntity
        // or theaterId.
        theaterEntity = intent.getSerializableExtra(INTENT_THEATER) as TheaterEntity
        theaterId = theaterEntity.theater_id

        presenter.getGuardList(theaterEntity.guide_id, theaterEntity.theater_id)
        val isTheaterKnight = theaterEntity.isTheaterKnight
        presenter.getGroupChatUStars(theaterEntity.star_autokids, theaterEntity.group_chat_key, isTheaterKnight)

        //初始化 充能管理器
        chargePowerHelper.prefetchData(theaterId)
        //礼物
        presenter.getTheaterSettingGifts(theaterId)
        // Created per theater here and locked in onDestroy.
        zanHelper = ZanHelper(theaterId)
        // Asks for the monthly top-3 guards and my rank; the result arrives in
        // updateGuardsGroupTop3Avatars.
        presenter.getTheaterGuardsGroupTop3AndMyRank(theaterId, "month")
        initContent()

    }

    /**
     * Resets both lists and puts the current user at the head of the grid. Ten or more members
     * show tvMore with only the first nine added, and fewer are all added at once; with 10 members
     * the grid shows 10 items and tvMore can add the tenth.
     */
    override fun getGroupChatUStarsSuccess(model: List<UStar>) {
        listSearchResult.clear()
        listSearchResult.addAll(model)
        list.clear()
        list.add(0, CurrentUser.getCurrentUser())
        val size = listSearchResult.size
        if (size >= 10) {
            tvMore.visibility = View.VISIBLE
            val temp = listSearchResult.subList(0, 9)
            adapter.addData(temp)
        } else {
            tvMore.visibility = View.GONE
            adapter.addData(listSearchResult)
        }
    }

    private fun setGuideCount(guiderCount: Int) {
    }

    /**
     * A null model leaves the previous wrapper and labels as they are.
     */
    override fun getGuardListSuccess(model: TheaterGuardWrapper?) {
        if (model == null) return
        theaterGuardWrapper = model
        val list = model.list
        val size = list.size
        // The rl_guard click handler is replaced on every call. A LoadEvent refetches the
        // guard list, so the handler always matches the latest list size.
        if (size > 1) {
            // Shows the first guard's shortened nick and the total count, e.g. "ABCDEF...等3 人" for
            // three guards.
            tvAuthors.text = limitNickLen(list[0].nick) + "等" + size + " 人"
            findViewById<RelativeLayout>(R.id.rl_guard).clickWithTrigger {
                val intent = Intent(this@TheaterGroupChatSettingActivity, TheaterAuthorsActivity::class.java)
                intent.putExtra("INTENT_THEATER", theaterEntity)
                intent.putExtra("intent_theater_guard_wrapper", theaterGuardWrapper)
                startActivity(intent)
            }
        } else if (size == 1) {
            val next = list[0]
            tvAuthors.text = limitNickLen(next.nick)
            findViewById<RelativeLayout>(R.id.rl_guard).clickWithTrigger {
                SquareMainPageActivity.start(this@TheaterGroupChatSettingActivity, next.user_id, next.snuid)
            }
        } else {
            tvAuthors.text = "无作者"
            findViewById<RelativeLayout>(R.id.rl_guard).clickWithTrigger { }
        }
    }

    /**
     * Fills the avatar slots right-aligned. offset is 3 minus the list size, so two URLs go into
     * the second and third slots and the first slot keeps its previous visibility.
     */
    override fun updateGuardsGroupTop3Avatars(model: TheaterGuardsGroupTop3AndMyRankWrapper?) {

        if (model != null) {
            val guard = model.guard
            val list = guard.avatar_list

            val offset = ivAvatars.size - list.size

            if (list.size > 0) {
                for (index in list.size - 1 downTo 0) {
                    val itemView = ivAvatars[index + offset]
                    itemView.visibility = View.VISIBLE

                    ImageLoaderManager.withContext(this)
                            .asBitmap()
                            .setUrl(list[index])
                            .setErrorResId(R.drawable.role_place_holder)
                            .setTransformation(GlideCircleTransform(this))
                            .into(itemView.getIvAvatar())
                }
            }
            // The count text, the H5 link and bottom_info are set together from the same response.
            tvGuardsCount.text = "${guard.num}人"
            guardH5 = model.link
            bottomMy = model.bottom_info

        } else {
            Log.e("####", "self 获得守护团前三头像 更新界面 + 更新我的排名bean 失败！")
        }

    }

    override fun getGroupChatUStarsFail(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * Only the first matching key, checked in the order name, notice, self_nick, bg_img, is
     * applied locally. The entity is saved even when no key matches.
     */
    override fun updateTheaterInfoSuccess(params: HashMap<String, String>) {
        ToastUtils.show("修改成功")
        if (params.containsKey("name")) {
            val name = params["name"]?.trim() ?: ""
            tvChatName.text = name
            theaterEntity.mark_name = name
        } else if (params.containsKey("notice")) {
            val noticeStr = params["notice"]
            noticeStr?.let {
                // The echoed notice string is parsed with toInt, so it must be numeric; "1" checks
                // the switch and "2" unchecks it.
                val notice = it.toInt()
                switchButton.isChecked = notice == 1
                theaterEntity.notice = notice
            }
        } else if (params.containsKey("self_nick")) {
            val nick = params["self_nick"]?.trim() ?: ""
            tvTheaterNick.text = nick
            theaterEntity.self_nick = nick
        } else if (params.containsKey("bg_img")) {
        }
        //更新本地保存的theater的数据
        HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
        // This activity also subscribes to this event, so it reloads bg_img from the store it has
        // just saved to.
        EventBusHelper.postEvent(TheaterUpdateInfoEvent())
    }

    /**
     * Handles two request codes with the "intent_name" extra, turning a null name into an empty
     * string before calling the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDIT_CHAT_NAME_CODE) {
                data?.let {
                    //群聊天编辑名字
                    val name = it.getStringExtra("intent_name")
                    val params = HashMap<String, String>()
                    params["name"] = name ?: ""
                    presenter.updateTheaterInfo(params, theaterId)
                }

            } else if (requestCode == REQUEST_EDIT_THEATER_NICK_CODE) {
                data?.let {
                    val nickName = it.getStringExtra("intent_name")
                    val params = HashMap<String, String>()
                    params["self_nick"] = nickName ?: ""
                    presenter.updateTheaterInfo(params, theaterId)
                    // The nick label is set immediately here, before the server confirms, and is
                    // set again on success.
                    tvTheaterNick.text = nickName
                }
            }
        }
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    /**
     * Releases helpers and unregisters from EventBus before the base class tears down.
     */
    override fun onDestroy() {
        chargePowerHelper.destroy()
        EventBusHelper.unregister(this)
        zanHelper?.lockClick()
        squareHelper.onDestroy()
        super.onDestroy()
    }

    /**
     * Any RefreshTheaterRechargeInfo event triggers a new gift request for this theater.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun refreshTheaterGiftInfo(event: RefreshTheaterRechargeInfo) {
        //主动刷新充能礼物
        presenter.getTheaterSettingGifts(theaterId)
    }

    override fun getTheaterSettingGiftResult(model: TheaterSettingGiftWrapper?) {
        theaterSettingGiftWrapper = model
        if (model != null) {
            // A null or empty gift list keeps the gifts already shown, while the stored wrapper is
            // still replaced above.
            if (!model.theater_gift_info.isNullOrEmpty()) {
                powerGiftList.clear()
                powerGiftList.addAll(model.theater_gift_info)
                powerGiftAdapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerCreatorFollowStatus(event: FollowUserEvent) {
        val snuid = event.snuid
        val currentFollowStatus = event.isFollow
        val currentList = previewGuideAdapter.data
        for (index in 0 until currentList.size) {
            val entity = currentList.get(index) as TheaterGuardEntity
            if (TextUtils.equals(entity.snuid, snuid)) {
                //设置真实的作者列表的关注状态
                entity.set_follow(currentFollowStatus)
                previewGuideAdapter.notifyItemChanged(index + previewGuideAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * 退出群聊
     */
    override fun logoutTheaterSuccess(wrapper: TheaterGuardWrapper) {
        // A non-empty list returned from leaving opens the transfer screen with the guards as JSON
        // instead of finishing here.
        if (!wrapper.list.isNullOrEmpty()) {
            //移交
            val theaterGuardListStr = JsonUtils.toJson(wrapper.list)
            TheaterExchangeCreatorActivity.routeActivity(this, theaterId, theaterEntity.guide_id, theaterGuardListStr)
        } else {
            //退出群聊
            ToastUtils.show("退出群聊成功")
            // Records the leave time in epoch seconds before saving, then tells other screens
            // through TheaterLogoutEvent.
            theaterEntity.dtime = System.currentTimeMillis() / 1000
            HelperRegistry.getTheaterStore().saveTheater(theaterEntity)
            EventBusHelper.postEvent(TheaterLogoutEvent(theaterEntity))
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerLogoutTheater(event: TheaterLogoutEvent) {
        val theaterId = event.theaterEntity.theater_id
        if (TextUtils.equals(this.theaterId, theaterId)) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterInfoEvent(event: TheaterUpdateInfoEvent) {
        //同步本地保存的聊天背景
        val savedTheater = HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())
        theaterEntity.bg_img = savedTheater.bg_img
    }


    /**
     * Without a threadMode it runs on the posting thread (EventBus default) and asks again for the
     * guard list, whose result updates the authors row.
     */
    @Subscribe
    fun zanSuccessEvent(event: LoadEvent) {
        presenter.getGuardList(theaterEntity.guide_id, theaterEntity.theater_id)
    }
}
