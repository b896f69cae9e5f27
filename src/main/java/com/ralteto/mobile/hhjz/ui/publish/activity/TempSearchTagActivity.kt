/*
 * Runs a search screen: while the input is blank it shows saved search history as tappable tags,
 * and once text is present it shows results in a fragment picked by search type. Typing is
 * debounced into search(1), which asks the presenter for one page of results; the V2 callbacks
 * then either replace or append results in the fragment, depending on the page that search()
 * stored. History is loaded, saved and deleted through the presenter, and getHistorySearchSuccess
 * copies it into the list behind the tag adapter. initView must parse the intent extras before it
 * sets hints or builds the fragment, because both read enterType and searchType. EventBus events
 * refresh the hint when teen mode changes, rerun the search, or close the screen.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.ExChangeRoleEvent
import com.ralteto.mobile.hhjz.event.DeleteEvent2
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.role.bean.ContactSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.contract.SearchTagContract
import com.ralteto.mobile.hhjz.ui.role.fragment.BaseSearchFragment
import com.ralteto.mobile.hhjz.ui.role.fragment.ContactSearchFragment
import com.ralteto.mobile.hhjz.ui.role.fragment.StarSearchFragment
import com.ralteto.mobile.hhjz.ui.role.fragment.StarSearchV2Fragment
import com.ralteto.mobile.hhjz.ui.role.fragment.TheaterSearchFragment
import com.ralteto.mobile.hhjz.ui.role.presenter.SearchTagPresenter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View side of SearchTagContract, paired with the SearchTagPresenter that createPresenter returns.
 */
class TempSearchTagActivity : MvpBaseActivity<SearchTagContract.IPresenter>(), SearchTagContract.IView {
    override fun createPresenter(): SearchTagPresenter = SearchTagPresenter()

    private lateinit var rootLayout: RelativeLayout
    private lateinit var inputLayout: RelativeLayout
    private lateinit var tvCancel: TextView
    private lateinit var etInput: ClearEditText
    private lateinit var recommendLayout: LinearLayout
    private lateinit var tagFlowLayout: TagFlowLayout
    private lateinit var searchResultView: FrameLayout
    private lateinit var imgHistoryDelete: ImageView
    private lateinit var tvSearchTitle: TextView
    /**
     * Starting text from the "search_input" extra. When it is non-null, setInputHint puts it in
     * the field and hides the keyboard.
     */
    private var input: String? = null
    /**
     * Read from "person_key_list" and passed only to StarSearchV2Fragment.
     */
    private var personKeyList: ArrayList<String>? = null

    private var groupKey:String? = null //群聊key

    /**
     * Passed only to StarSearchFragment.
     */
    private var isFromRecommend = false

    private lateinit var enterType: EnterType
    // 0: star search, 2: theater search, anything else: contact search
    private var searchType = 1

    /**
     * Assigned once in initSearchFragment. Any result callback that runs before initView finishes
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var searchResultFragment: BaseSearchFragment

    private var isTeensMode = false

    // tagflowlayout adatper
    private val historyTags = ArrayList<String>()

    private lateinit var tagAdapter: TagAdapter<String>

    override fun getLayoutId2(): Int {
        return R.layout.activity_tag_search
    }

    override fun getMvpView(): TempSearchTagActivity {
        return this
    }

    override fun initView() {
        // Pairs with EventBusHelper.unregister in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        rootLayout = findViewById(R.id.rl_root)
        inputLayout = findViewById(R.id.rl_input)
        tvCancel = findViewById(R.id.tv_cancel)
        etInput = findViewById(R.id.et_keys)
        recommendLayout = findViewById(R.id.ll_recommend)
        tagFlowLayout = findViewById(R.id.tf_layout)
        searchResultView = findViewById(R.id.frameLayout)
        imgHistoryDelete = findViewById(R.id.img_history_delete)
        tvSearchTitle = findViewById(R.id.tv_search_title)
        TextViewUtil.setBold(tvSearchTitle)

        etInput.setSearchDrawable(ContextCompat.getDrawable(this, R.drawable.flower_search))
        setupSearchStatusBar()
        // Must run before initTagAdapter and the calls that follow, since setInputHint,
        // onTeensModeChanged and initSearchFragment read searchType and the lateinit enterType.
        parseExtraBundle()
        initTagAdapter()
        initListener()
        setInputHint()
        // Runs after setInputHint, so in teen mode the teen hint replaces the per-type hint.
        onTeensModeChanged()
        initSearchFragment()
    }

    private fun initSearchFragment() {
        // Example: searchType 0 entered from theater setting gives StarSearchV2Fragment with
        // personKeyList; searchType 0 from anywhere else gives StarSearchFragment; 2 gives
        // TheaterSearchFragment; 1 or any other value gives ContactSearchFragment.
        searchResultFragment = when (searchType) {
            0 -> {
                if (enterType.isFromCreateTheater() || enterType.isFromTheaterSetting() || enterType.isFromTheaterCreateChapter()){
                    StarSearchV2Fragment.newInstance(enterType, personKeyList, groupKey)
                }else{
                    StarSearchFragment.newInstance(enterType, groupKey, isFromRecommend)
                }
            }
            2 -> {
                TheaterSearchFragment.newInstance(enterType, groupKey)
            }
            else -> {
                ContactSearchFragment.newInstance(enterType, groupKey)
            }
        }
        replaceFragment(
            R.id.frameLayout, searchResultFragment
        )
    }

    private fun onTeensModeChanged() {
        // Reread on each call, because the ResetEvent and DeleteEvent2 handlers also call this
        // method.
        isTeensMode = CurrentUser.getCurrentUser().is_teen_mode()
        if (isTeensMode) {
            etInput.hint = getString(R.string.tv_header_search_teens_hint)
        } else {
            when (searchType) {
                0 -> etInput.hint = "搜索角色"
                2 -> etInput.hint = "输入群聊名/成员名/群号"
                else -> etInput.hint = "搜索角色/小剧场群聊"

            }
        }
    }

    override fun initListener2() {
        // Loads history at once. The keyboard opens 300 ms later through postDelayed.
        presenter.getHistorySearch()
        postDelayed(300) {
            KeyboardUtils.showKeyboard(etInput)
        }
    }

    private fun parseExtraBundle() {
        val type = intent.getSerializableExtra(EXTRA_ENTER_TYPE) as? EnterType
        // A missing extra, or one of a different type, falls back to EnterType(1).
        enterType = type ?: EnterType(1)
        searchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, 0)
        personKeyList = intent.getStringArrayListExtra("person_key_list")
        groupKey = intent.getStringExtra("groupkey")
        isFromRecommend = intent.getBooleanExtra("recommend",false)
        input = intent.getStringExtra("search_input")
    }

    private fun setInputHint() {
        when (searchType) {
            0 -> etInput.hint = "搜索角色"
            2 -> etInput.hint = "输入群聊名/成员名/群号"
            else -> etInput.hint = "搜索角色/小剧场群聊"

        }
        // setText fires the debounced textChanges stream set up in initListener, so the prefilled
        // text is searched as well.
        if (input != null) {
            etInput.setCursorVisible(false)
            etInput.setText(input)
            KeyboardUtils.hideKeyboard(etInput)
        }
    }

    private fun setupSearchStatusBar() {
        // Sets the top margin to the status bar height so the input row sits below the bar. If the
        // params are not MarginLayoutParams, the layout is left as it is.
        val layoutParams = inputLayout.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.topMargin = StatusBarUtils.getStatusBarHeight(this)
        layoutParams?.let {
            inputLayout.layoutParams = it
        }
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
    }

    private fun initTagAdapter() {
        tagAdapter = object : TagAdapter<String>(historyTags) {
            // Inflates one tag_star view per history entry. A null item shows as empty text.
            override fun getView(parent: FlowLayout, position: Int, item: String?): View {
                val inflater =
                    LayoutInflater.from(this@TempSearchTagActivity)

                val view =
                    inflater
                        .inflate(R.layout.tag_star, tagFlowLayout, false)
                val txView = view.findViewById<TextView>(R.id.tv_tag)
                txView.text = item ?: ""
                return view
            }

        }
        tagFlowLayout.adapter = tagAdapter
        // Starting state: history panel shown, results hidden until a search callback makes them
        // visible.
        recommendLayout.visibility = View.VISIBLE

        searchResultView.visibility = View.GONE
    }

    override fun getHistorySearchSuccess(list: List<String>?) {
        // A null or empty list hides the panel but leaves historyTags as it was, so
        // updateHistoryViews counts the previous entries.
        if (list.isNullOrEmpty()) {
            recommendLayout.visibility = View.GONE
        } else {
            historyTags.clear()
            historyTags.addAll(list)
            tagAdapter.notifyDataChanged()
            recommendLayout.visibility = View.VISIBLE
        }
        // Results are hidden only when the input is blank, so a history response that arrives
        // after typing does not hide current results.
        if (etInput.text.toString().trim().isEmpty()) {
            searchResultView.visibility = View.GONE
        }
        updateHistoryViews()
    }

    private fun updateHistoryViews() {
        val size = historyTags.size
        // The delete icon and the title show for one or more tags. INVISIBLE, not GONE, keeps
        // their space when there are none.
        if (size >= 1) {
            imgHistoryDelete.visibility = View.VISIBLE
            tvSearchTitle.visibility = View.VISIBLE
            return
        }
        imgHistoryDelete.visibility = View.INVISIBLE
        tvSearchTitle.visibility = View.INVISIBLE
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst lets through the first tap in each 500 ms window and drops the rest.
        RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            KeyboardUtils.hideKeyboard(etInput)
            finish()
        }
        RxView.clicks(rootLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            KeyboardUtils.hideKeyboard(etInput)
        }
        // Setting the text fires textChanges, so the tapped tag is searched after the 300 ms
        // debounce. Returning true consumes the click.
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            StatisticsHelper.trackEvent(223)
            val s = historyTags[position]
            etInput.setText(s)
            etInput.setSelection(s.length)
            KeyboardUtils.hideKeyboard(etInput)
            true
        }
        // Typing "abc" quickly emits one search for "abc" after 300 ms of quiet. Clearing the
        // field reloads history instead. debounce emits on RxJava's computation scheduler, so
        // observeOn moves the work back to the main thread for view and presenter calls.
        addDisposable(
            RxTextView.textChanges(etInput)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (TextUtils.isEmpty(etInput.text.toString().trim())) {
                        presenter.getHistorySearch()
                    } else {
                        search(1)
                    }
                }
        )
        etInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action saves history, and only for non-blank text. A blank
                // key returns early without hiding the keyboard. This search is sent at once, on
                // top of any debounced one still pending.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    StatisticsHelper.trackEvent(224)
                    etInput.setCursorVisible(false)
                    val key = etInput.text.toString().trim()
                    if (TextUtils.isEmpty(key)) {
                        return true
                    }
                    search(1)
                    presenter.saveHistorySearch(key)
                }
                KeyboardUtils.hideKeyboard(etInput)
                return true
            }

        })
        etInput.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // The cursor hidden after a search or prefill comes back on touch. Returning false
                // lets the EditText still handle the touch itself.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    etInput.setCursorVisible(true)
                }
                return false
            }

        })
        RxView.clicks(imgHistoryDelete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Local tags are cleared right after the delete request, without waiting for its
            // result. The isDestroyed check skips the view updates once the activity is gone.
            presenter.deleteHistorySearch()
            if (isDestroyed) {
                return@subscribe
            }
            historyTags.clear()
            tagAdapter.notifyDataChanged()
            updateHistoryViews()
        }
    }

    /**
     * Page-less result callback. A null or empty wrapper, or a blank key, passes null so the
     * fragment can show its empty state. Search types other than 0 and 2 get stars and theaters
     * combined.
     */
    override fun getSearchResultSuccess(wrapper: SearchWrapper?) {
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE

        val key = etInput.text.toString().trim()
        if (wrapper == null || wrapper.isEmpty() || key.isEmpty()) {
            searchResultFragment.setData(null, key)
            return
        }

        when(searchType){
            0 -> searchResultFragment.setData(StarSearchWrapper(wrapper.starSearches), key)
            2 -> searchResultFragment.setData(TheaterSearchWrapper(wrapper.theaterSearches), key)
            else -> searchResultFragment.setData(ContactSearchWrapper(wrapper.starSearches, wrapper.theaterSearches), key)

        }
    }

    /**
     * The toast appears only for a non-null message. The key here is not trimmed.
     */
    override fun getSearchResultFailed(msg: String?) {
        if (msg != null) {
            ToastUtils.show(msg)
        }
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE
        val key = etInput.text.toString()
        searchResultFragment.setData(null, key)

    }

    /**
     * The page stored by search() selects the fragment call. Page 1 goes to
     * onSearchResultSelected, any later page goes to onSearchResultChanged, and wrapper.over is
     * passed through with both. Unlike the page-less callback, an empty wrapper is still
     * forwarded.
     */
    override fun getSearchV2ResultSuccess(wrapper: SearchWrapper?) {

        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE

        val key = etInput.text.toString().trim()
        if (wrapper == null ||  key.isEmpty()) {
            searchResultFragment.setData(null, key)
            return
        }

        when(searchType){
            0 ->
                if (page == 1){
                    searchResultFragment.onSearchResultSelected(StarSearchWrapper(wrapper.starSearches), key,wrapper.over)
                }else{
                    searchResultFragment.onSearchResultChanged(StarSearchWrapper(wrapper.starSearches), key,wrapper.over)
                }
            2 ->
                if (page == 1){
                    searchResultFragment.onSearchResultSelected(TheaterSearchWrapper(wrapper.theaterSearches), key,wrapper.over)
                }else{
                    searchResultFragment.onSearchResultChanged(TheaterSearchWrapper(wrapper.theaterSearches), key,wrapper.over)
                }
            else ->
                if (page == 1){
                    searchResultFragment.onSearchResultSelected(ContactSearchWrapper(wrapper.starSearches, wrapper.theaterSearches), key,wrapper.over)
                }else{
                    searchResultFragment.onSearchResultChanged(TheaterSearchWrapper(wrapper.theaterSearches), key,wrapper.over)
                }

        }
    }

    /**
     * On failure the page-1 path is used with over set to false.
     */
    override fun getSearchV2ResultFailed(msg: String?) {
        if (msg != null) {
            ToastUtils.show(msg)
        }
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE
        val key = etInput.text.toString()
        searchResultFragment.onSearchResultSelected(null, key, false)
    }

    /**
     * Closes the screen unless entry came from theater setting, theater creation or chapter
     * creation, the same three checks that pick StarSearchV2Fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        val enterType = addStarSuccessEvent.enterType
        if (!enterType.isFromTheaterSetting() && !enterType.isFromCreateTheater() && !enterType.isFromTheaterCreateChapter()){
            finish()
        }
    }


    companion object {
        const val EXTRA_ENTER_TYPE = "extra_enter_type"
        const val EXTRA_SEARCH_TYPE = "extra_search_type"
        /**
         * Number of results asked for in each page request.
         */
        const val PAGE_SIZE = 30

        /**
         * Sets only the enter type, search type, group key and recommend flag. The person keys and
         * initial input are not set here.
         */
        fun startActivity(context: Context, enterType: EnterType?, searchType:Int,groupKey:String?,isFromRecommend:Boolean?) {
            val intent = Intent(context,TempSearchTagActivity::class.java)
            intent.putExtra(EXTRA_ENTER_TYPE, enterType)
            intent.putExtra(EXTRA_SEARCH_TYPE, searchType)
            intent.putExtra("groupkey",groupKey)
            intent.putExtra("recommend",isFromRecommend)
            context.startActivity(intent)
        }
    }

    /**
     * Both this handler and openedYouthEvent recompute teen mode and the hint.
     */
    @Subscribe
    fun closeYouthEvent(event: ResetEvent?) {
        onTeensModeChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exchangeRoleEvent(event: ExChangeRoleEvent) {
        val key = etInput.text.toString().trim()
        search(1)
    }


    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        val key = etInput.text.toString().trim()
        search(1)
    }


    @Subscribe
    fun openedYouthEvent(event: DeleteEvent2?) {
        onTeensModeChanged()
    }

    /**
     * The last requested page. getSearchV2ResultSuccess reads it to choose between replacing and
     * appending.
     */
    private var page: Int = 1
    /**
     * Set by TheaterUpdateInfoEvent and used up in onResume, so a search runs when the screen
     * returns to the foreground rather than at the moment of the event.
     */
    private var isNeedUpdate = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun theaterUpdateInfoEvent(event: TheaterUpdateInfoEvent) {
        isNeedUpdate = true
    }
    /**
     * Stores the page before the request so the callback can see it. The scene id is sent as a
     * decimal string.
     */
    fun search(page: Int){
        this.page = page
        val key = etInput.text.toString().trim()
        presenter.searchTagsByKeywordV2(key, getSceneId().toString(), page, PAGE_SIZE, )
    }

    /**
     * The first matching check wins. Example: entry from theater setting gives 4 and publish gives
     * 15. With no match the result is 0, the same as contact.
     */
    private fun getSceneId(): Int {
        var sceneId = 0
        if (enterType.isFromContact()) {
            sceneId = 0
        } else if (enterType.isFromRecord()) {
            sceneId = 1
        } else if (enterType.isFromEmotion()) {
            sceneId = 2
        } else if (enterType.isFromReview()) {
            sceneId = 3
        } else if (enterType.isFromTheaterSetting() || enterType.isFromCreateTheater() || enterType.isFromTheaterCreateChapter()) {
            sceneId = 4
        } else if (enterType.isFromTheaterSearch()) {
            sceneId = 5
        } else if (enterType.isFromContactSearch()) {
            sceneId = 6
        }else if (enterType.isFromPublish()) {
            sceneId = 15
        }
        return sceneId
    }

    override fun onResume() {
        super.onResume()
        if (isNeedUpdate){
            // The flag is cleared before the blank-text check, so a blank field drops the pending
            // refresh for good.
            isNeedUpdate = false
            val key = etInput.text.toString().trim()
            if (key.isEmpty()) {
                return
            }
            search(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
