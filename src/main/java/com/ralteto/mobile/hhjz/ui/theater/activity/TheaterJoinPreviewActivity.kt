/*
 * Shows a preview of a theater group chat before the user joins, and lets them join it or open it.
 * mainLogic reads the theater id and starts two requests in parallel: one for the theater details
 * and one for the guard group's top three and the user's rank. When the details arrive, they are
 * stored in `theater` and drive everything that follows: the header, the filtered member grid, the
 * tags and a third request for the author list. initView must have bound the views and set up
 * `adapter` and `tagLayout` before any of those responses are handled. The activity closes itself
 * when a TheaterHolder event is posted on the event bus.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TheaterHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.role.activity.SearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGroupUStarAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.BottomInfo
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_theater_join_preview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheaterJoinPreviewActivity : BaseActivity() {
    private lateinit var llTagAndIntroduction: LinearLayout
    private lateinit var tvIntroduction: TextView
    private lateinit var tvMore: TextView
    /**
     * Holds the three top-guard avatar slots in order. updateGuardsGroupTop3Avatars fills them
     * from the end of this list.
     */
    private lateinit var ivAvatars: List<AvatarMultiView>
    private lateinit var avatarTop1: AvatarMultiView
    private lateinit var avatarTop2: AvatarMultiView
    private lateinit var avatarTop3: AvatarMultiView
    private lateinit var adapter: TheaterGroupUStarAdapter
    /**
     * The most recent author list from getGuardList. It stays null until that request succeeds, so
     * the click handlers then pass null on to the next screen.
     */
    private var theaterGuardWrapper: TheaterGuardWrapper? = null
    private var theater: TheaterEntity? = null
    private lateinit var tagLayout: TagFlowLayout
    private lateinit var ivPlaceHolder: ImageView
    private lateinit var enterType: EnterType
    /**
     * Backing list handed to TheaterGroupUStarAdapter, so the adapter's addData and replaceData
     * calls change it.
     */
    private var list = ArrayList<IUStar>()
    /**
     * Backing list of the TagFlowLayout adapter. getUStars appends to it and then calls
     * notifyDataChanged.
     */
    private var listTags = ArrayList<String>()
    private lateinit var tvGuardsCount: TextView
    private lateinit var tvAuthors: TextView
    /**
     * Every member that passed the star_autokids filter, kept in full. The "more" toggle rebuilds
     * or extends the grid from this list, because the grid itself may hold only the first 10.
     */
    private var listSearchResult = ArrayList<IUStar>()
    /**
     * Both fields are filled by updateGuardsGroupTop3Avatars and passed through unchanged to
     * TheaterGuardActivity2.
     */
    private var bottomMy: BottomInfo? =null
    private var guardH5: String = ""

    companion object {
        private const val INTENT_THEATER_ID = "intent_theater_id"

        /**
         * This overload leaves out the "enter_type" extra, so mainLogic falls back to a default
         * EnterType().
         */
        fun routeActivity(context: Context, theaterId: String) {
            val toJoinPage = Intent(context, TheaterJoinPreviewActivity::class.java)
            toJoinPage.putExtra(INTENT_THEATER_ID, theaterId)
            context.startActivity(toJoinPage)
        }

        fun routeActivity(context: Context, theaterId: String, enterType: EnterType) {
            val toJoinPage = Intent(context, TheaterJoinPreviewActivity::class.java)
            toJoinPage.putExtra(INTENT_THEATER_ID, theaterId)
            // mainLogic reads this key back with getSerializableExtra and casts it to EnterType.
            toJoinPage.putExtra("enter_type", enterType)
            context.startActivity(toJoinPage)
        }
    }

    /**
     * Builds an independent copy of the wrapper so the next screen can change it without touching
     * this activity's copy. Each entry in the wrapper's list is deep-copied, then its
     * showTodayZan, countInTimes and continueClickCount are reset. Only allow_invite and the list
     * are carried over. A null input returns null.
     */
    private fun getCopyWrapper(currentTW:TheaterGuardWrapper?):TheaterGuardWrapper?{
        currentTW?.run {
            val target = TheaterGuardWrapper()
            target.allow_invite = allow_invite
            val copyList = ArrayList<TheaterGuardEntity>()
            for (item in list){
                val copyitem:TheaterGuardEntity = SerializeUtil.deepCopy(item)
                copyitem.run {
                    showTodayZan = false
                    countInTimes = 0
                    continueClickCount = 0
                }
                copyList.add(copyitem)
            }
            target.list = copyList
            return target
        }?:return null
    }

    private fun getGuardList(){
        // Both ids come from `theater`, so this runs only after getPreviewTheaterInfo has stored
        // it.
        val guard = RetrofitManager.getInstance().authApi.getTheaterGuiders(theater?.guide_id, theater?.theater_id)
        guard.compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<TheaterGuardWrapper>(){
            override fun onSuccess(result: TheaterGuardWrapper?) {
                getGuardListSuccess(result)
            }
            override fun onFailure(errorMsg: String?) {
                errorMsg?.run { ToastUtils.showToast(errorMsg) }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // The subscription is registered with the activity so BaseActivity can manage it
                // along with the other requests.
                this@TheaterJoinPreviewActivity.addDisposable(d)
            }

        })
    }

    private fun joinTheater(theaterId: String) {
        val api = RetrofitManager.getInstance().authApi
        // doOnNext sits before compose, so the theater, its stars and its chapters are saved to
        // local storage before the result reaches applySchedulers. The three collections are
        // cleared after saving, so the object that reaches onSuccess carries the theater without
        // them.
        api.visitTheaterAsGuest(theaterId).doOnNext {
            if (it?.data?.theater != null) {
                HelperRegistry.getTheaterStore().saveTheater(it.data.theater)
                HelperRegistry.getUStarRepository().saveStars(it.data.theater.stars)
                HelperRegistry.getTheaterChapterStore().saveChapters(it.data.theater.chapters)
                it.data.theater.chapters.clear()
                it.data.theater.stars.clear()
                it.data.theater.guiders.clear()
            }
        }.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterWrapper>() {
                override fun onSuccess(result: TheaterWrapper?) {
                    // The chat screen opens only when the response actually holds a theater; a
                    // success without one does nothing.
                    result?.theater?.run {
                        TheaterGroupChatActivity.routeActivityWithTheaterId(this@TheaterJoinPreviewActivity, theaterId)
                        StatisticsHelper.trackEvent(322)
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    errorMsg?.run {
                        ToastUtils.showToast(errorMsg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@TheaterJoinPreviewActivity.addDisposable(d)
                }

            })

    }

    private fun getTheaterGuardsGroupTop3AndMyRank(theaterId: String, date:String){
        RetrofitManager.getInstance().authApi.getTheaterGuardsRank(theaterId, date)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterGuardsGroupTop3AndMyRankWrapper>(){
                override fun onSuccess(result: TheaterGuardsGroupTop3AndMyRankWrapper?) {
                    updateGuardsGroupTop3Avatars(result)
                }

                override fun onFailure(errorMsg: String?) {
                    // A failure is handled like an empty response: the method logs and leaves the
                    // avatar slots unchanged.
                    updateGuardsGroupTop3Avatars(null)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@TheaterJoinPreviewActivity.addDisposable(d)
                }
            })
    }

    private fun getPreviewTheaterInfo(theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheater(theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterWrapper>() {
                override fun onSuccess(result: TheaterWrapper?) {
                    // The placeholder is hidden on any successful response, even if it holds no
                    // theater.
                    ivPlaceHolder.visibility = View.GONE
                    result?.run {
                        theater?.let {
                            // `theater` must be set first, because initContent, getUStars and
                            // getGuardList all read it.
                            this@TheaterJoinPreviewActivity.theater = theater
                            initContent()
                            getUStars()
                            //获取作者们
                            getGuardList()
                        }
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    errorMsg?.run {
                        ToastUtils.showToast(errorMsg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@TheaterJoinPreviewActivity.addDisposable(d)
                }

            })
    }

    private fun getUStars() {
        // Returns early when the theater has no star list, which leaves the grid and the tags
        // untouched.
        val starList = theater?.stars?:return
        // star_autokids is a comma-separated list of ids. A null value gives an empty list, and
        // then the loop below removes every star.
        val authorIds =  theater?.star_autokids?.split(",") ?: ArrayList()
        val iterator: MutableIterator<UStar> = starList.iterator()
        // keep only the stars listed in star_autokids
        while (iterator.hasNext()) {
            // The list is filtered in place, so theater.stars itself shrinks. For example, with
            // star_autokids "a,b" and stars whose autokids are a, c and b, only a and b remain.
            if (!authorIds.contains(iterator.next().autokid)) {
                iterator.remove()
            }
        }
        listSearchResult.addAll(starList)
        // Only the first 10 members are shown at first. With 13 members, 10 go into the grid,
        // tvMore appears, and expanding it later appends the other 3 from listSearchResult.
        if (starList.size > 10) {
            tvMore.visibility = View.VISIBLE
            val temp = starList.subList(0, 10)
            adapter.addData(temp)
        } else {
            tvMore.visibility = View.GONE
            adapter.addData(starList)
        }


        // tags is parsed as a JSON array of strings. If the result is not an ArrayList, an empty
        // list is used so the tag section can be hidden.
        val tagResult = JsonUtils.parseArrayList(theater?.tags, String::class.java) as? ArrayList<String> ?: arrayListOf()
        listTags.addAll(tagResult)
        tagLayout.adapter.notifyDataChanged()

        handlerIsVisible(tagResult)
    }

    private fun getGuardListSuccess(result: TheaterGuardWrapper?){
        if(result == null){
            return
        }
        theaterGuardWrapper = result
        // The label depends on the author count. With several authors it shows the first author's
        // shortened nick plus the total, and a click opens the full author list. With exactly one
        // author it shows that nick, and a click opens that author's square page. With none it
        // shows a fixed label, and the click listener does nothing.
        val authorCount = result.list.size
        //处理话讲作者数据
        if (authorCount > 1) {
            val author = result.list[0]
            val nick = limitNickLen(author.nick)
            //【123】等2人
            tvAuthors.text = "$nick" + "等$authorCount 人"
            ViewClickUtils.click(rl_guard) {
                val intent = Intent(this, TheaterAuthorsActivity::class.java)
                intent.putExtra("INTENT_THEATER", theater)
                // Passes the stored wrapper itself, not a copy made by getCopyWrapper.
                intent.putExtra("intent_theater_guard_wrapper", theaterGuardWrapper)
                startActivity(intent)
            }
        } else if (authorCount == 1) {
            val author = result.list[0]
            val nick = limitNickLen(author.nick)
            //【123】
            tvAuthors.text = "$nick"
            ViewClickUtils.click(rl_guard) {
                SquareMainPageActivity.start(this, author.user_id, author.snuid)
            }
        } else {
            //无作者，不可点击
            tvAuthors.text = "无作者"
            ViewClickUtils.click(rl_guard) { }
        }
    }
    private fun handlerIsVisible(
        tagResult: ArrayList<String>
    ) {
        // A null affiche counts as not empty here. The whole section is hidden only when the
        // affiche is an empty string and there are no tags.
        val isIntroductionEmpty = theater?.theater_affiche?.isEmpty() ?: false
        if (isIntroductionEmpty && tagResult.size == 0) {
            llTagAndIntroduction.visibility = View.GONE
        } else {
            llTagAndIntroduction.visibility = View.VISIBLE
            tvIntroduction.visibility =
                if (isIntroductionEmpty) View.GONE else View.VISIBLE
            tagLayout.visibility = if (tagResult.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    @Suppress("NAME_SHADOWING")
    private fun initContent() {
        // Views are looked up here rather than in initView. tvIntroduction and
        // llTagAndIntroduction are first assigned in this method, so handlerIsVisible must run
        // after it, which getUStars ensures by being called after initContent.
        val ivCover: ImageView = findViewById(R.id.iv_cover)
        val ivRecommend: ImageView = findViewById(R.id.iv_recommend)
        val tvName: TextView = findViewById(R.id.tv_name)
        val tvNumber: TextView = findViewById(R.id.tv_number)
        val tvRead: TextView = findViewById(R.id.tv_read)
        val tvChapter: TextView = findViewById(R.id.tv_chapter)
        val tvFollow: TextView = findViewById(R.id.tv_fan)
        val tvDiscuss: TextView = findViewById(R.id.tv_discuss)
        tvIntroduction = findViewById(R.id.tv_introduction)
        llTagAndIntroduction = findViewById(R.id.ll_tag_and_introduction)
        val tvStars: TextView = findViewById(R.id.tv_stars)

        ImageLoaderManager.withContext(this)
            .asBitmap()
            .setUrl(theater?.cover_img)
            .setTransformation(GlideCircleTransform(this))
            .centerCrop()
            .into(ivCover)
        // Only a recommend value of exactly 0 hides the badge. A null theater or a null value
        // leaves it visible.
        ivRecommend.visibility = if (theater?.recommend == 0) View.GONE else View.VISIBLE
        tvName.text = theater?.real_theater_name
        tvNumber.text = "群号:" + theater?.union_num


        // Each counter falls back to "0" when the field is null. Otherwise it is converted with
        // toInt() and formatted by CountFormatter.
        tvRead.text = theater?.read_total?.let { CountFormatter.formatCountNoThousands(it.toInt(), "0") } ?: "0"
        tvChapter.text = theater?.chapter_num?.let { CountFormatter.formatCountNoThousands(it.toInt(), "0") } ?: "0"
        tvFollow.text = theater?.follow_num?.let { CountFormatter.formatCountNoThousands(it.toInt(), "0") } ?: "0"
        tvDiscuss.text = theater?.discuss_num?.let { CountFormatter.formatCountNoThousands(it.toInt(), "0") } ?: "0"


        tvIntroduction.text = theater?.theater_affiche
        // The member total counts the comma-separated ids in star_autokids, not the filtered star
        // list. For example, "a,b,c" shows 3 even if fewer stars matched.
        tvStars.text = "共${theater?.star_autokids?.split(",")?.size ?: 0}人"
    }

    private fun initRecyclerView() {
        val recycler: RecyclerView = findViewById(R.id.recycler)
        // Five members per row, with 16dp spacing applied through SpacesItemDecoration.
        recycler.layoutManager = GridLayoutManager(this, 5)
        recycler.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dp2px(16f),
                DensityUtils.dp2px(16f),
                resources.getColor(R.color.transparent)
            )
        )
        // The adapter is built over `list`, so this must run before getUStars calls addData.
        adapter = TheaterGroupUStarAdapter(list)
        recycler.adapter = adapter
    }

    private fun initTagLayout() {
        tagLayout = findViewById(R.id.tagFlowLayout)
        //定义流式布局
        val tagAdapter: TagAdapter<String> = object : TagAdapter<String>(listTags) {
            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                val tvTag: View = LayoutInflater.from(this@TheaterJoinPreviewActivity)
                    .inflate(R.layout.item_preview_theater_tag, tagLayout, false)
                val cardView = tvTag.findViewById<CardView>(R.id.root)

                // Positions 1 to 4 each get their own colour. Position 0 and every position from 5
                // onward share the default colour.
                when (position) {
                    1 -> cardView.setCardBackgroundColor(Color.parseColor("#ffa587"))
                    2 -> cardView.setCardBackgroundColor(Color.parseColor("#ffd678"))
                    3 -> cardView.setCardBackgroundColor(Color.parseColor("#6cd9ac"))
                    4 -> cardView.setCardBackgroundColor(Color.parseColor("#73c5ff"))
                    else -> cardView.setCardBackgroundColor(Color.parseColor("#ff8687"))
                }


                val tvName = tvTag.findViewById<TextView>(R.id.tv_name)
                tvName.text = s ?: ""
                return tvTag
            }
        }
        tagLayout.setOnTagClickListener { view: View?, position: Int, parent: FlowLayout? ->
            StatisticsHelper.trackEvent(405)
            // The tag is looked up in listTags by its position, the same list the adapter
            // displays.
            val tag = listTags[position]
            SearchTagActivity.startActivityWithInput(
                this@TheaterJoinPreviewActivity,
                EnterType(EnterType.PAGE_FROM_TEARTER_SEARCH),
                2, "const::friend",
                tag
            )
            // Returning true marks the tag click as handled.
            true
        }
        tagLayout.adapter = tagAdapter
    }

    override fun getResId(): Int = R.layout.activity_theater_join_preview


    /**
     * Cuts names longer than maxLen and marks the cut. With the default 6, "ABCDEFGH" becomes
     * "ABCDEF...", while a name of exactly 6 characters is returned as is.
     */
    private fun limitNickLen(nick: String, maxLen: Int = 6): String {
        var nick = nick
        if (nick.length > maxLen) {
            nick = nick.substring(0, maxLen)
            nick += "..."
        }
        return nick
    }

    override fun mainLogic() {
        KeyboardUtils.fixSoftInputMode(this)
        val theaterId = intent.getStringExtra(INTENT_THEATER_ID)
        // Nothing is loaded when the id is missing, empty or "0". In that case enterType, which is
        // lateinit, is never assigned either.
        if (!theaterId.isNullOrEmpty() && !TextUtils.equals(
                "0",
                theaterId
            )
        ) {
            enterType = (intent.getSerializableExtra("enter_type") ?: EnterType()) as EnterType
            getPreviewTheaterInfo(theaterId)
            // This request runs alongside getPreviewTheaterInfo and does not wait for it. It
            // always asks for the "month" range.
            getTheaterGuardsGroupTop3AndMyRank(  theaterId,"month")
        }

    }

    /**
     * Runs on the main thread for any TheaterHolder posted while this activity is registered,
     * which is between initView and onDestroy. It closes the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTheaterChatEvent(event: TheaterHolder) {
        finish()
    }


    fun updateGuardsGroupTop3Avatars(wrapper: TheaterGuardsGroupTop3AndMyRankWrapper?){
        wrapper?.let{
            val avatarList = wrapper.guard.avatar_list
            // Avatars fill the slots from the end, so fewer than three are aligned to the last
            // slots. With two avatars, pos is 1, and slots 1 and 2 get avatarList[0] and
            // avatarList[1]. Slots not filled keep their current visibility.
            val pos = ivAvatars.size - avatarList.size
            if (avatarList.isNotEmpty()) {
                for (j in avatarList.indices.reversed()) {
                    ivAvatars[pos + j].visibility = View.VISIBLE
                    ivAvatars[j + pos].setData(avatarList[j], "", "")
                }
            }
            // Protects against the view not being bound yet, since the rank response is handled
            // asynchronously.
            if (::tvGuardsCount.isInitialized) {
                tvGuardsCount.text = "${wrapper.guard.num}人"
            }
            // link and bottom_info are stored only for the guards screen opened from rlGuards.
            guardH5  = wrapper.link
            bottomMy = wrapper.bottom_info
        }?:let{
            Log.e("####", "self 获得守护团前三头像 更新界面 + 更新我的排名bean 失败！")
        }
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    override fun initView() {
        // Registers on the event bus here so that addTheaterChatEvent can close the screen. The
        // matching unregister is in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        ivPlaceHolder = findViewById(R.id.iv_place_holder)

        findViewById<TextView>(R.id.tv_title).text ="群聊资料"
        findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
        tvGuardsCount = findViewById(R.id.tv_guards_count)
        findViewById<TextView>(R.id.tv_number).setOnClickListener {
            // Copies an empty string if the theater has not loaded yet.
            TheaterUtils.copyTheaterNum(theater?.union_num ?: "")
        }
        avatarTop1 = findViewById(R.id.iv_guard_no_1)
        avatarTop2 = findViewById(R.id.iv_guard_no_2)
        avatarTop3 = findViewById(R.id.iv_guard_no_3)
        tvAuthors = findViewById(R.id.tv_authors)
        // Order matters: updateGuardsGroupTop3Avatars indexes this list by slot.
        ivAvatars = listOf(avatarTop1, avatarTop2, avatarTop3)

        findViewById<TextView>(R.id.tv_join_theater).setOnClickListener{
            // The button does nothing until the theater has loaded. Once it has, a theater already
            // in the local store opens its chat directly, and any other theater goes through
            // joinTheater first.
            theater?.let {
                if (HelperRegistry.getTheaterStore().hasJoinedTheater(it.theater_id)
                ) {
                    TheaterGroupChatActivity.routeActivityWithTheaterId(
                        this@TheaterJoinPreviewActivity,
                        it.theater_id
                    )
                } else {
                    joinTheater(it.theater_id)
                }
            }
        }
        findViewById<View>(R.id.rlAuthors).setOnClickListener{
            val intent = Intent(this, TheaterAuthorsActivity::class.java)
            intent.putExtra("INTENT_THEATER", theater)
            // Sends a reset deep copy, so changes made on the next screen do not reach
            // theaterGuardWrapper.
            intent.putExtra("intent_theater_guard_wrapper", getCopyWrapper(theaterGuardWrapper))
            startActivity(intent)
        }
        findViewById<View>(R.id.rlGuards).setOnClickListener{
            val intent = Intent(this, TheaterGuardActivity2::class.java)
            intent.putExtra("INTENT_THEATER", theater)
            intent.putExtra("intent_theater_guard_wrapper",        getCopyWrapper(theaterGuardWrapper))
            intent.putExtra("BOTTOM_MY",bottomMy)
            intent.putExtra("GUARDS_H5",guardH5)
            startActivity(intent)
        }
        tvMore = findViewById(R.id.tv_more)
        // tvMore's selected state means "expanded". Collapsing replaces the grid with the first 10
        // members of listSearchResult. Expanding appends members from index 10 onward, and only
        // when there are more than 10.
        tvMore.setOnClickListener {
            try {
                if (tvMore.isSelected) {
                    tvMore.isSelected = false
                    tvMore.text = "查看全部成员"
                    val list = ArrayList<IUStar>()
                    if (listSearchResult.size > 10) {
                        list.addAll(listSearchResult.subList(0, 10))
                    } else {
                        list.addAll(listSearchResult)
                    }
                    adapter.replaceData(list)
                    return@setOnClickListener
                }
                if (listSearchResult.size > 10) {
                    tvMore.text = "收起"
                    tvMore.isSelected = true
                    val temp: List<IUStar> = listSearchResult.subList(10, listSearchResult.size)
                    adapter.addData(temp)
                }
            } catch (e: Exception) {
            }
        }
        // Both must run in initView because the network callbacks later use `adapter` and
        // `tagLayout`.
        initRecyclerView()
        initTagLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, ending event delivery to addTheaterChatEvent.
        EventBusHelper.unregister(this)
    }

}
