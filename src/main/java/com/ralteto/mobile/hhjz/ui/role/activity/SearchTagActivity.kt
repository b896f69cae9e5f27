/*
 * Runs a search screen for roles, small-theater group chats or both, depending on the search type
 * passed in the launch intent. Setup reads the intent extras, wires the input box and history
 * tags, and mounts one result fragment chosen by search type and entry type. Typing is debounced
 * into presenter calls: an empty key reloads the search history, a non-empty key runs a keyword
 * search. The presenter answers through the IView callbacks, which switch between the history
 * panel and the result container. EventBus events re-run the current search, refresh the hint for
 * teen mode or close the screen.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.ExChangeRoleEvent
import com.ralteto.mobile.hhjz.event.DeleteEvent2
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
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
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for SearchTagPresenter. The presenter asks for history and keyword searches,
 * and the callbacks below receive their results.
 */
class SearchTagActivity : MvpBaseActivity<SearchTagContract.IPresenter>(),
    SearchTagContract.IView {

    private lateinit var rootLayout: RelativeLayout
    private lateinit var inputLayout: RelativeLayout
    private lateinit var tvCancel: TextView
    private lateinit var etInput: ClearEditText
    private lateinit var recommendLayout: LinearLayout
    private lateinit var searchResultView: FrameLayout
    private lateinit var tagFlowLayout: TagFlowLayout
    private lateinit var searchResultFragment: BaseSearchFragment
    private lateinit var imgHistoryDelete: ImageView
    private lateinit var tvSearchTitle: TextView

    /**
     * Only read when the star search runs from theater setting, theater creation or chapter
     * creation, where it is passed to StarSearchV2Fragment. Null when the launch intent did not
     * carry "person_key_list".
     */
    private var personKeyList: ArrayList<String>? = null

    private lateinit var enterType: EnterType
    /**
     * Selects the result fragment, the hint and how results are wrapped: 0 means roles, 2 means
     * theater group chats, and any other value means both. parseExtraBundle overwrites this value,
     * and a missing extra gives 0, not 1.
     */
    private var searchType: Int = 1
    /**
     * Text carried in by startActivityWithInput. When it is non-null, the box is prefilled and the
     * soft keyboard is not opened automatically.
     */
    private var input: String? = null
    private var groupKey: String? = null
    private var isFromRecommend = false

    /**
     * Backing list of the tagAdapter. It is changed in place and then notifyDataChanged is called,
     * because the adapter keeps this same list instance.
     */
    private val historyTags = arrayListOf<String>()

    /**
     * Set by TheaterUpdateInfoEvent while the screen may be in the background, and used up in
     * onResume to run one fresh search.
     */
    private var isNeedUpdate = false
    private var isTeensMode = false

    override fun getPresenterImpl(): SearchTagPresenter {
        return SearchTagPresenter()
    }

    override fun getResId(): Int {
        return R.layout.activity_tag_search
    }

    override fun getViewImpl(): SearchTagActivity {
        return this
    }

    /**
     * Shows the result container and hides the history panel. It then hands the fragment a wrapper
     * that fits searchType: type 0 gets the star list, type 2 gets the theater list, and any other
     * type gets both lists.
     */
    override fun getSearchResultSuccess(searchWrapper: SearchWrapper?) {
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE

        // The key is read again from the box rather than passed along with the result. If the user
        // cleared the box while a request was in flight, the result is shown as empty (setData
        // with null) instead of being shown under a blank key.
        val searchKey = this.etInput.text.toString().trim()

        if (searchWrapper == null || searchWrapper.isEmpty() || searchKey.isEmpty()) {
            searchResultFragment.setData(null, searchKey)
            return
        }

        when (searchType) {
            0 -> {
                searchResultFragment.setData(StarSearchWrapper(searchWrapper.starSearches), searchKey)
            }
            2 -> {
                searchResultFragment.setData(TheaterSearchWrapper(searchWrapper.theaterSearches), searchKey)
            }
            else -> {
                searchResultFragment.setData(ContactSearchWrapper(searchWrapper.starSearches, searchWrapper.theaterSearches), searchKey)
            }
        }
    }

    /**
     * A failure still switches to the result view and clears the fragment's data. The toast
     * appears only when the message is non-null.
     */
    override fun getSearchResultFailed(msg: String?) {
        msg?.run {
            ToastUtils.show(msg)
        }
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE
        searchResultFragment.setData(null, etInput.text.toString())
    }

    /**
     * A non-empty list replaces the history tags and shows the panel. An empty or null list only
     * hides the panel and does not touch historyTags.
     */
    override fun getHistorySearchSuccess(list: List<String>?) {
        if (!list.isNullOrEmpty()) {
            historyTags.clear()
            historyTags.addAll(list!!)
            tagAdapter.notifyDataChanged()
            recommendLayout.visibility = View.VISIBLE
        } else {
            recommendLayout.visibility = View.GONE
        }
        // The result container is hidden only while the box is empty, so history arriving late
        // does not hide results for a key the user has typed.
        if (etInput.text.toString().trim().isEmpty()) {
            searchResultView.visibility = View.GONE
        }
        updateHistoryVisibility()
    }

    override fun mainLogic() {
        presenter.getHistorySearch()
        // The keyboard is opened after a 300 ms delay and only when no prefilled input was passed
        // in. setInputHint hides it in that case.
        postDelayed(300) {
            if (input == null) {
                KeyboardUtils.showSoftInput(etInput)
            }
        }
    }

    //友情更新
    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        // Has no threadMode, so it runs on the thread that posts the event. It repeats the search
        // with the current trimmed key, even when the key is empty.
        val input = etInput.text.toString().trim()
        presenter.searchTagsByKeyword(input, getFromType())
    }

    //退出青少年模式事件
    @Subscribe
    fun closeYouthEvent(event: ResetEvent?) {
        onTeensModeChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exchangeRoleEvent(event: ExChangeRoleEvent) {
        val input = etInput.text.toString().trim()
        presenter.searchTagsByKeyword(input, getFromType())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        val enterType = addStarSuccessEvent.enterType
        // Only the theater-setting, theater-creation and chapter-creation flows keep this screen
        // open after a star is added. Every other entry type closes it.
        if (!enterType.isFromTheaterSetting && !enterType.isFromCreateTheater && !enterType.isFromTheaterCreateChapter) {
            finish()
        }
    }

    override fun initView() {
        // Registration comes first so that events posted while the views are being set up are not
        // missed. onDestroy undoes it.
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

        // The call order matters. parseExtraBundle must run before the methods that read
        // enterType, searchType or input, because enterType is lateinit and would throw if read
        // earlier. onTeensModeChanged runs after setInputHint, so the teen-mode hint overrides the
        // normal one.
        setupSearchStatusBar()
        parseExtraBundle()
        initContentLayout()
        initListener()
        setInputHint()
        onTeensModeChanged()
        initSearchView()
    }

    /**
     * Created when the activity is constructed and bound to the historyTags list. Each tag is
     * inflated from the tag_star layout into tagFlowLayout without being attached, since the flow
     * layout adds it.
     */
    private var tagAdapter = object : TagAdapter<String>(historyTags) {
        override fun getView(parent: FlowLayout, position: Int, t: String?): View {
            val mInflater = LayoutInflater.from(this@SearchTagActivity)
            val view =
                mInflater.inflate(
                    R.layout.tag_star,
                    tagFlowLayout,
                    false
                )
            // A null tag is shown as an empty string.
            view.findViewById<TextView>(2131300748).text = t ?: ""
            return view
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * The update flag is cleared before the empty-key check. If a theater update arrives while the
     * box is empty, no refresh happens later either.
     */
    override fun onResume() {
        super.onResume()
        if (isNeedUpdate) {
            isNeedUpdate = false
            val searchKey = this.etInput.text.toString().trim()
            if (searchKey.isEmpty()) {
                return
            }
            presenter.searchTagsByKeyword(searchKey, getFromType())
        }
    }

    //开启青少年模式事件
    @Subscribe
    fun openedYouthEvent(event: DeleteEvent2?) {
        onTeensModeChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun theaterUpdateInfoEvent(event: TheaterUpdateInfoEvent) {
        isNeedUpdate = true
    }

    /**
     * The key strings used by the start helpers must match the ones read in parseExtraBundle.
     * "groupkey", "recommend", "search_input" and "person_key_list" are literals repeated on both
     * sides.
     */
    companion object {
        const val EXTRA_SEARCH_TYPE = "extra_search_type"
        const val EXTRA_ENTER_TYPE = "extra_enter_type"
        /**
         * Plain launch with no prefilled text, no recommend flag and no person keys.
         */
        fun startActivity(
            context: Context,
            enterType: EnterType?,
            searchType: Int,
            groupKey: String?
        ) {
            val intent = Intent(context, SearchTagActivity::class.java).apply {
                putExtra(EXTRA_ENTER_TYPE, enterType)
                putExtra(EXTRA_SEARCH_TYPE, searchType)
                putExtra(
                    "groupkey",
                    groupKey
                )
            }
            context.startActivity(intent)
        }

        /**
         * Same as startActivity, plus the "recommend" flag. StarSearchFragment receives that flag
         * when searchType is 0.
         */
        fun startActivityWithRecommend(
            context: Context,
            enterType: EnterType?,
            searchType: Int,
            groupKey: String?,
            isFromRecommend: Boolean?
        ) {
            val intent = Intent(context, SearchTagActivity::class.java).apply {
                putExtra(EXTRA_ENTER_TYPE, enterType)
                putExtra(EXTRA_SEARCH_TYPE, searchType)
                putExtra(
                    "groupkey",
                    groupKey
                )
                putExtra("recommend", isFromRecommend)
            }
            context.startActivity(intent)
        }

        /**
         * Prefills the box with input. The debounced text watcher then runs the search for it
         * without the user pressing search.
         */
        fun startActivityWithInput(
            context: Context,
            enterType: EnterType?,
            searchType: Int,
            groupKey: String?,
            input: String
        ) {
            val intent = Intent(context, SearchTagActivity::class.java).apply {
                putExtra(EXTRA_ENTER_TYPE, enterType)
                putExtra(EXTRA_SEARCH_TYPE, searchType)
                putExtra(
                    "groupkey",
                    groupKey
                )
                putExtra("search_input", input)
            }
            context.startActivity(intent)
        }

        /**
         * Passes the person key list, which only StarSearchV2Fragment uses.
         */
        fun startActivityWithPersons(
            context: Context,
            enterType: EnterType?,
            searchType: Int,
            personKeyList: ArrayList<String>,
            groupKey: String?
        ) {
            val intent = Intent(context, SearchTagActivity::class.java).apply {
                putExtra(EXTRA_ENTER_TYPE, enterType)
                putExtra(EXTRA_SEARCH_TYPE, searchType)
                putExtra(
                    "person_key_list",
                    personKeyList
                )
                putExtra(
                    "groupkey",
                    groupKey
                )
            }
            context.startActivity(intent)
        }

        /**
         * Starts the screen for a result. It sends no group key, so groupKey is null in this
         * screen.
         */
        fun startActivityFromFragment(
            fragment: BaseFragment,
            enterType: EnterType?,
            searchType: Int,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, SearchTagActivity::class.java).apply {
                putExtra(EXTRA_ENTER_TYPE, enterType)
                putExtra(EXTRA_SEARCH_TYPE, searchType)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Chooses which fragment shows results. For role search (type 0), the three theater-related
     * entry types get StarSearchV2Fragment with the person keys, and other entry types get
     * StarSearchFragment with the recommend flag. The fragment is then added into the frameLayout
     * container, which is the view that searchResultView points to.
     */
    private fun initSearchView() {
        when (searchType) {
            0 -> {
                searchResultFragment = if (enterType.isFromCreateTheater ||
                    enterType.isFromTheaterSetting ||
                    enterType.isFromTheaterCreateChapter
                ) {
                    StarSearchV2Fragment.newInstance(
                        enterType,
                        personKeyList,
                        groupKey
                    )
                } else {
                    StarSearchFragment.newInstance(
                        enterType,
                        groupKey,
                        isFromRecommend
                    )
                }
            }
            2 -> {
                //小剧场
                searchResultFragment = TheaterSearchFragment.newInstance(enterType, groupKey)
            }
            else -> {
                searchResultFragment = ContactSearchFragment.newInstance(enterType, groupKey)
            }
        }
        addFragment(R.id.frameLayout, searchResultFragment)
    }

    /**
     * Reads the user's teen-mode state each time it is called. In teen mode a fixed string
     * resource replaces the hint; otherwise the hint falls back to the same per-type text that
     * setInputHint uses.
     */
    private fun onTeensModeChanged() {
        isTeensMode = CurrentUser.getCurrentUser().is_teen_mode()
        if (isTeensMode) {
            etInput.hint = getString(R.string.tv_header_search_teens_hint)
        } else {
            when (searchType) {
                0 -> {
                    etInput.hint = "搜索角色"
                }
                2 -> {
                    etInput.hint = "输入群聊名/成员名/群号"
                }
                else -> {
                    etInput.hint = "搜索角色/小剧场群聊"
                }
            }
        }
    }

    /**
     * Maps the entry type to the code the presenter's keyword search takes. The first matching
     * branch wins, and an entry type that matches none of them yields 0. For example, an entry
     * type whose isFromTheaterSearch is set and whose earlier flags are all false gives 5.
     */
    private fun getFromType(): Int {
        var fromType = 0
        when {
            enterType.isFromContact -> {
                fromType = 0
            }
            enterType.isFromRecord -> {
                fromType = 1
            }
            enterType.isFromEmotion -> {
                fromType = 2
            }
            enterType.isFromReview -> {
                fromType = 3
            }
            enterType.isFromTheaterSetting || enterType.isFromCreateTheater || enterType.isFromTheaterCreateChapter-> {
                fromType = 4
            }
            enterType.isFromTheaterSearch -> {
                fromType = 5
            }
            enterType.isFromContactSearch -> {
                fromType = 6
            }
            enterType.isFromPublish -> {
                fromType = 15
            }
        }
        return fromType
    }

    private fun parseExtraBundle() {
        // A missing or wrongly typed extra falls back to a contact entry type, so enterType is
        // always set after this line.
        enterType = intent.getSerializableExtra(EXTRA_ENTER_TYPE) as? EnterType ?: EnterType(EnterType.PAGE_FROM_CONTACT)
        searchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, 0)
        personKeyList = intent.getStringArrayListExtra("person_key_list")
        groupKey = intent.getStringExtra("groupkey")
        isFromRecommend = intent.getBooleanExtra("recommend", false)
        input = intent.getStringExtra("search_input")
    }

    private fun setInputHint() {
        when (searchType) {
            0 -> {
                etInput.hint = "搜索角色"
            }
            2 -> {
                etInput.hint = "输入群聊名/成员名/群号"
            }
            else -> {
                etInput.hint = "搜索角色/小剧场群聊"
            }
        }
        // For a prefilled key, the cursor is hidden and the keyboard is closed so the screen opens
        // straight on the results. The touch listener shows the cursor again on the first touch.
        if (input != null) {
            etInput.isCursorVisible = false
            etInput.setText(input)
            KeyboardUtils.hideSoftInput(etInput)
        }
    }

    /**
     * Moves the input bar down by the status bar height and sets a white status bar. This only
     * happens when the layout params carry margins.
     */
    private fun setupSearchStatusBar() {
        val inputLayoutParams = inputLayout.layoutParams
        if (inputLayoutParams is ViewGroup.MarginLayoutParams) {
            inputLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
            inputLayout.layoutParams = inputLayoutParams
        }
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
    }

    /**
     * The screen starts on the history panel. The result container stays hidden until the first
     * search callback arrives.
     */
    private fun initContentLayout() {
        tagFlowLayout.adapter = tagAdapter
        recommendLayout.visibility = View.VISIBLE
        searchResultView.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the title's and the delete button's space in the layout when there is no
     * history.
     */
    private fun updateHistoryVisibility() {
        val visible = historyTags.size >= 1
        imgHistoryDelete.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        tvSearchTitle.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst ignores repeated taps within 500 ms, so a double tap cannot call finish
        // twice.
        RxView.clicks(tvCancel)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyboardUtils.hideSoftInput(etInput)
                finish()
            }

        // Tapping the background only closes the keyboard.
        RxView.clicks(rootLayout)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                KeyboardUtils.hideSoftInput(etInput)
            }

        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            StatisticsHelper.trackEvent(223)
            // Putting a history tag into the box does not call the presenter directly. The
            // debounced text-change stream picks up the new text and runs the search about 300 ms
            // later.
            val tag = historyTags[position]
            etInput.setText(tag)
            etInput.setSelection(tag.length)
            KeyboardUtils.hideSoftInput(etInput)
            true
        }

        //输入框改变监听
        addDisposable(RxTextView.textChanges(etInput).debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // textChanges also emits the box's current text when it subscribes. An empty box
                // on first setup therefore triggers getHistorySearch as well. debounce runs on a
                // timer thread, so observeOn brings the presenter calls back to the main thread.
                val key = etInput.text.toString().trim()//输入关键字
                if (key.isEmpty()) {
                    presenter.getHistorySearch()
                } else {
                    presenter.searchTagsByKeyword(key, getFromType())
                }
            }
        )

        //搜索
        etInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key goes into history only here, when the keyboard's search action is
                // pressed with a non-empty key. Typing or tapping a tag searches without saving.
                StatisticsHelper.trackEvent(224)
                etInput.isCursorVisible = false
                val key = etInput.text.toString().trim()//输入关键字
                if (key.isEmpty()) {
                    // With an empty key the action is consumed but the keyboard stays open.
                    return@setOnEditorActionListener true
                }
                presenter.searchTagsByKeyword(key, getFromType())
                presenter.saveHistorySearch(key)
            }
            // Any other editor action only hides the keyboard, and it is always reported as
            // handled.
            KeyboardUtils.hideSoftInput(etInput)
            true
        }

        // Returning false leaves the touch to the EditText, so focus and cursor placement work as
        // normal.
        etInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                etInput.isCursorVisible = true
            }
            false
        }

        //清除历史丶搜索
        RxView.clicks(imgHistoryDelete)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // The presenter delete call is started before the local list is cleared. The
                // isDestroyed check stops the cleared list from being written to a screen that has
                // already gone.
                presenter.deleteHistorySearch()
                if (isDestroyed) {
                    return@subscribe
                }
                historyTags.clear()
                tagAdapter.notifyDataChanged()
                updateHistoryVisibility()
            }
    }
}
