/*
 * Shows one topic's page: a collapsing header with the topic's image, name and counts, a
 * horizontal row of sort options, a banner, and a TopicFragment that holds the post list.
 * mainLogic reads the topic name from the intent and asks the presenter for the tag info. The
 * presenter answers through getTagSuccess, which fills the header and seeds the join and post
 * counters. TopicViewModel events then change those counters locally and stop the refresh spinner.
 * The follow state is kept in isFollow: a tap sends it to the presenter, and
 * followOrUnFollowTopicTagSuccess replaces it with the returned result.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.RefreshEvent2
import com.ralteto.mobile.hhjz.event.TheaterChatEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader
import com.ralteto.mobile.hhjz.ui.home.widget.PublishPopupWindow
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.PostTypeAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.PostTagEntity
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.TopicContract
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.fragment.TopicFragment
import com.ralteto.mobile.hhjz.ui.square.presenter.TopicPresenter
import com.ralteto.mobile.hhjz.ui.square.vm.TopicViewModel
import com.ralteto.mobile.hhjz.ui.square.widget.VpSwipeRefreshLayout
import com.ralteto.mobile.hhjz.ui.theater.dialog.ShareTheaterDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_topic.*
import java.util.Locale
import kotlin.math.abs

class TopicActivity : MvpBaseActivity<TopicContract.IPresenter>(), TopicContract.IView {

    /**
     * Set from the intent in mainLogic. The lazy topicFragment captures whatever value this holds
     * on its first access, so that access has to come after mainLogic has run.
     */
    private var topicName: String = ""
    /**
     * Sort code from the last tap in the type row. It starts as SORT_DEFAULT and is handed to
     * topicFragment.notifyTabChanged.
     */
    private var sortType: String = SORT_DEFAULT
    /**
     * Shown in tv_topic_info next to postNum. Both are seeded from the server entity in
     * initHeader, then changed by view-model events without a new request.
     */
    private var joinNum: Int = 0
    private var postNum: Int = 0

    private lateinit var typeRecyclerView: RecyclerView
    private lateinit var postTypeAdapter: PostTypeAdapter
    private val topicFragment: TopicFragment by lazy { TopicFragment.newInstance(topicName) }
    /**
     * Mirrors the follow state from the server. When it is true, a tap asks for confirmation
     * before the request is sent.
     */
    private var isFollow = false
    /**
     * Built through a ViewModelProvider owned by this activity, so the same instance lives in the
     * activity's ViewModelStore.
     */
    private val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(this).get<TopicViewModel>(TopicViewModel::class.java)
    }

    companion object {
        private const val INTENT_TOPIC_NAME = "intent_topic_name"
        private const val SORT_DEFAULT = "0"
        private const val SORT_CTIME = "10"
        private const val SORT_HOT = "20"
        val TAG: String = "TopicActivity"
        /**
         * A null topic name is stored as an empty string, so mainLogic always reads a non-null
         * extra from an intent built here.
         */
        fun routeActivity(
            activity: Context,
            topicName: String?
        ) {
            val intent = Intent(activity, TopicActivity::class.java)
            intent.putExtra(INTENT_TOPIC_NAME, topicName ?: "")
            activity.startActivity(intent)
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_topic
    }


    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    /**
     * The adapter is built from this list and the click handler looks labels up in it by position,
     * so both must see the same order and size.
     */
    private fun getPostTypeList(): List<String> {
        return listOf("", "", "")
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getPresenterImpl(): TopicContract.IPresenter {
        return TopicPresenter()
    }

    override fun initView() {
        initSwipeRefreshLayout()
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        // Runs on every header scroll. verticalOffset is 0 when the header is fully open and
        // negative as it collapses, so pull-to-refresh only works at 0. The fade follows
        // offset/220: an offset of -110 gives alpha 0.5, and -220 gives 1.0.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout1, verticalOffset ->
            findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = verticalOffset >= 0
            // Toolbar title, follow button and avatar fade in as the header collapses
            val alpha = abs(verticalOffset / 220f)
            tv_title.alpha = alpha
            tv_toolbar_follow.alpha = alpha
            iv_toolbar_avatar.alpha = alpha
        })
        initRecyclerView()
        initListener()
    }

    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        // A pull re-requests the header data and refreshes the fragment's list together. The
        // spinner is stopped only by the view model's refresh-finish event.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.getTagInfo(topicName)
            topicFragment.onRefresh()
        }
    }

    override fun mainLogic() {
        // Runs before the banner, the tag request and the fragment's first use, because all three
        // need the topic name.
        topicName = intent.getStringExtra(INTENT_TOPIC_NAME) ?: ""
        initBanner()
        presenter.getTagInfo(topicName)
        addFragment(R.id.topic_container, topicFragment)
        addSubscribe()
        // Posts the topic name on the event bus so subscribers can react to this topic being
        // opened.
        EventBusHelper.postEvent(TheaterChatEvent(topicName))
    }

    private fun addSubscribe() {
        topicViewModel.getPublishPostEvent().observe(this, Observer { handPublishPostEvent() })
        topicViewModel.getDeletePostEvent().observe(this, Observer { handDeletePostEvent(it) })
        // A removed post lowers the post count and redraws the summary line right away.
        topicViewModel.getPostNumDecreaseEvent().observe(this, Observer { postNum--; setupTopicSubInfo() })
        topicViewModel.getRefreshFinishEvent().observe(this, Observer {
            swipeRefreshLayout.setRefreshing(false)
        })
    }

    /**
     * A new post raises the join count, not the post count, then redraws the summary.
     */
    private fun handPublishPostEvent() {
        joinNum++
        setupTopicSubInfo()
    }

    /**
     * The join count drops only when the event carries true; false is ignored.
     */
    private fun handDeletePostEvent(isDelete: Boolean) {
        if (isDelete) {
            joinNum--
            setupTopicSubInfo()
        }
    }

    private fun initBanner() {
        // Loads the banner for this topic with code 401. The returned disposable goes to
        // addDisposable.
        BannerLoader.create(this.banner, this)
            .topic(topicName).build()
            .load(401) {
                addDisposable(it)
            }
    }

    override fun getTagSuccess(result: PostTagEntity) {
        initHeader(result)
    }

    override fun getTagListSuccess(recommendPostWrapper: RecommendPostWrapper?) {
    }

    /**
     * The title and toolbar avatar start fully transparent, so they stay hidden until the collapse
     * listener raises their alpha. The header avatar loads a copy resized to 48dp. The toolbar
     * avatar loads the full URL with a rounded corner of 4. The composer avatar uses the current
     * user's head image.
     */
    private fun initHeader(entity: PostTagEntity) {
        tv_title.text = entity.content
        tv_title.alpha = 0f
        tv_tag_name.text = if (entity.is_default_image()) entity.scaleContent else ""
        iv_toolbar_avatar.alpha = 0f
        ImageLoaderManager.withContext(this)
            .loadUrl(ImageUrlUtils.getResizedUrl(entity.image, DensityUtils.dpToPx(48f)))
            .setPlaceholderResId(R.drawable.placeholder_grid_square)
            .into(iv_avatar)
        ImageLoaderManager.withContext(this)
            .loadUrl(entity.image)
            .setTransformation(GlideRoundCenterCropTransform(this, 4))
            .setPlaceholderResId(R.drawable.placeholder_grid_square)
            .into(iv_toolbar_avatar)
        TextViewUtil.setBold(tv_topic)
        tv_topic.text = entity.content
        joinNum = entity.join_num
        postNum = entity.post_num
        setupTopicSubInfo()

        isFollow = entity.is_follow()
        tv_follow.setFollowStatus(isFollow)
        tv_toolbar_follow.setFollowStatus(isFollow)

        ImageLoaderManager.withContext(this)
            .asBitmap()
            .setUrl(CurrentUser.getCurrentUser().headimage)
            .into(iv_topic_send_avatar)
    }

    private fun setupTopicSubInfo() {
        // Both counts go through CountFormatter with an empty default. The counters are not
        // clamped here, so they are printed as they stand.
        val postNumText = CountFormatter.formatCountOrDefault(postNum, "")
        val joinNumText = CountFormatter.formatCountOrDefault(joinNum, "")
        tv_topic_info.text = String.format(Locale.CHINA, "", postNumText, joinNumText)
    }

    private fun initRecyclerView() {
        typeRecyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        typeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        typeRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dpToPx(15f), 0))
        postTypeAdapter = PostTypeAdapter(getPostTypeList())
        typeRecyclerView.adapter = postTypeAdapter
        // A tap marks the row as selected, turns its label into a sort code, and has the fragment
        // reload with that code.
        postTypeAdapter.setOnItemClickListener { _, _, position ->
            postTypeAdapter.setSelectedPosition(position)
            when (getPostTypeList()[position]) {
                "" -> sortType = SORT_CTIME; ""-> sortType = SORT_DEFAULT
                ""-> sortType = SORT_HOT; else-> sortType = SORT_DEFAULT
            }
            topicFragment.notifyTabChanged(sortType)
        }
    }

    /**
     * Created once on the first unfollow attempt and reused. Its confirm listener is set again
     * each time followOrUnFollowTopic shows it.
     */
    private val tipUnFollowDialog: TipDialog by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("")
        tipDialog.setMessage("是否退出小组")
        tipDialog.setPositiveText("", true)
        tipDialog.setNegativeText("", true)
        tipDialog
    }

    /**
     * Built on the first publish tap. Each option opens its publishing screen with this topic's
     * name already filled in.
     */
    private val mPublishPopupWindow: PopupWindow by lazy {
        val popupWindow = PublishPopupWindow(this)
        popupWindow.setOnPublishClickListener(object : PublishPopupWindow.OnPublishClickListener {
            override fun onImageClick() {
                PublishImageActivity.startNew(this@TopicActivity, topicName)
            }

            override fun onArticleClick() {
                PublishArticleActivity.publishNewArticle(this@TopicActivity, topicName)
            }

            override fun onVideoClick() {
                PublishVideoActivity.publishNewVideo(this@TopicActivity, topicName)
            }
        })
        return@lazy popupWindow
    }

    private fun initListener() {
        iv_left.setOnClickListener { finish() }
        tv_follow.clickWithTrigger {
            followOrUnFollowTopic()
            StatisticsHelper.trackEvent(429)
        }
        tv_toolbar_follow.clickWithTrigger {
            // The toolbar button starts at alpha 0, so it only responds once it shows more than
            // 0.3: about 66px of collapse at the 220 divisor. The statistics event fires either
            // way.
            if (tv_toolbar_follow.alpha > 0.3f) {
                followOrUnFollowTopic()
            }
            StatisticsHelper.trackEvent(429)
        }
        publishView.setOnClickListener {
            // The popup opens only through MobileBindGuard's callback. Event 430 is tracked on
            // every tap, whether or not the popup opens.
            MobileBindGuard.requireMobileBound(this, supportFragmentManager) {
                // 展示发表动态的弹窗
                mPublishPopupWindow.showAtLocation(
                    publishView,
                    Gravity.START or Gravity.TOP, 0, 0
                )
            }
            StatisticsHelper.trackEvent(430)
        }
    }

    /**
     * Unfollowing needs confirmation through the dialog; following is sent straight away. In both
     * cases the presenter gets the current isFollow, not the wanted state.
     */
    private fun followOrUnFollowTopic() {
        if (isFollow) {
            tipUnFollowDialog.setConfirmListener { presenter.followOrUnFollowTopicTag(topicName, isFollow) }
            tipUnFollowDialog.show(supportFragmentManager, "tipUnFollowDialog")
        } else {
            presenter.followOrUnFollowTopicTag(topicName, isFollow)
        }
    }

    /**
     * The returned value becomes the new state for both follow buttons. RefreshEvent2 is posted so
     * other screens can reload.
     */
    override fun followOrUnFollowTopicTagSuccess(result: Boolean) {
        isFollow = result
        tv_follow.setFollowStatus(isFollow)
        tv_toolbar_follow.setFollowStatus(isFollow)
        EventBusHelper.postEvent(RefreshEvent2())
    }

    override fun getTagListFail(result: String?) {
    }

    override fun getTheaterEntity(postId: String, chapterId: Int, chapterName: String, entity: TheaterEntity?) {
        Log.e("######", "getTheaterEntity $postId")
        // Builds a share dialog for the given chapter. When a share result comes back, postId is
        // reported through SquareHelper.
        ShareTheaterDialog.ShareTheaterBuild()
            .withChapterId(chapterId)
            .withChapterName(chapterName)
            .withData(entity)
            .build().apply {
                this.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                    override fun onShareResult() {
                        SquareHelper().statisticsShare(postId)
                    }
                })
            }.let { it.show(supportFragmentManager, it.javaClass.simpleName) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to UMShareAPI so share flows started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
