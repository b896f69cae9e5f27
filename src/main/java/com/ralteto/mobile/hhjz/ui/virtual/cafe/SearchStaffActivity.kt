/*
 * Runs a search screen: text typed into the input is debounced and sent to a view model as a
 * page-one search, and results come back through observers that hand them to an embedded result
 * fragment. While the input is empty, stored search history is shown as clickable tags instead.
 * The fragment asks for further pages through requestLoadMore, which advances a page counter that
 * each fresh search resets to the start page. Intent extras must be parsed before the fragment and
 * hint are built, and EventBus events update the teen-mode hint, close the screen or schedule a
 * refresh on resume.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.ExChangeRoleEvent
import com.ralteto.mobile.hhjz.event.DeleteEvent2
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapperV2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.fragment.BaseSearchFragment
import com.ralteto.mobile.hhjz.ui.virtual.talent.SearchStaffFragment
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.SelectTalentViewModel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Implements ControlDataLoad so the result fragment can call back into requestLoadMore for the
 * next page.
 */
class SearchStaffActivity : BaseActivity(), SearchStaffFragment.ControlDataLoad {
    /**
     * Constructed directly on first use, so each activity instance holds its own view model.
     */
    private val cafeViewModel: CafeViewModel by lazy { CafeViewModel() }
    private val selectTalentViewModel: SelectTalentViewModel by lazy { SelectTalentViewModel() }
    val tipDialog: TipDialog by lazy { TipDialog() }

    /**
     * Backing list shared with tagAdapter; onHistoryLoaded refills it in place and then notifies
     * the adapter.
     */
    private val historyTags = ArrayList<String>()

    private var personKeyList: ArrayList<String>? = null

    private lateinit var searchResultFragment: BaseSearchFragment
    private lateinit var searchResultView: FrameLayout
    /**
     * Set by TheaterUpdateInfoEvent and consumed once in onResume to rerun the current search.
     */
    private var isNeedUpdate = false
    private var isTeensMode = false

    private lateinit var rootLayout: RelativeLayout
    private lateinit var inputLayout: RelativeLayout
    private lateinit var tvCancel: TextView
    private lateinit var etInput: ClearEditText
    private lateinit var recommendLayout: LinearLayout
    private lateinit var tagFlowLayout: TagFlowLayout
    private lateinit var imgHistoryDelete: ImageView
    private lateinit var tvSearchTitle: TextView

    private var input: String? = null
    private var groupKey: String? = null
    private var isFromRecommend = false
    private lateinit var enterType: EnterType
    private lateinit var tagAdapter: TagAdapter<String>
    /**
     * Number of the last requested result page; starts at 1 and is pre-incremented by each
     * load-more.
     */
    private var page = Integer.parseInt(START_PAGE)
    /**
     * Chooses the hint text: 0, 2 or any other value; the intent default is 0 even though the
     * field starts at 1.
     */
    private var searchType: Int = 1

    override fun initView() {
        // Registered first so events arriving during setup are delivered; onDestroy unregisters.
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

        // parseExtraBundle must run before setInputHint, onTeensModeChanged and
        // initSearchFragment, which read searchType, enterType, personKeyList and groupKey;
        // reading lateinit enterType earlier would throw.
        setupSearchStatusBar()
        parseExtraBundle()
        initTagAdapter()
        initListener()
        setInputHint()
        // Runs after setInputHint, so the hint chosen here replaces the one set there.
        onTeensModeChanged()
        initSearchFragment()
    }

    private fun initSearchFragment() {
        // The controlDataLoad link routes the fragment's load-more requests back to
        // requestLoadMore.
        searchResultFragment = SearchStaffFragment.newInstance(enterType, personKeyList, groupKey).apply {
            controlDataLoad = this@SearchStaffActivity
        }
        addFragment(R.id.frameLayout, searchResultFragment)
    }

    private fun setInputHint() {
        when (searchType) {
            0 -> etInput.hint = "搜索小天使昵称/ID"
            2 -> etInput.hint = "输入群聊名/成员名/群号"
            else -> etInput.hint = "搜索角色/小剧场群聊"
        }
        // The text listener already exists at this point, so setting a prefilled input emits a
        // change and the debounced search runs about 300 ms later; the cursor stays hidden until
        // the field is touched.
        if (input != null) {
            etInput.isCursorVisible = false
            etInput.setText(input)
            KeyboardUtils.hideSoftInput(etInput)
        }
    }

    private fun setupSearchStatusBar() {
        (inputLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = StatusBarUtils.getStatusBarHeight(this@SearchStaffActivity)
            inputLayout.layoutParams = this
        }
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
    }

    private fun parseExtraBundle() {
        // Falls back to EnterType(1) when the extra is missing or not an EnterType; neither
        // companion helper puts person_key_list or search_input, so those stay null when started
        // through them.
        enterType = intent.getSerializableExtra(EXTRA_ENTER_TYPE) as? EnterType ?: EnterType(1)
        searchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, 0)
        personKeyList = intent.getStringArrayListExtra("person_key_list")
        groupKey = intent.getStringExtra("groupkey")
        isFromRecommend = intent.getBooleanExtra("recommend", false)
        input = intent.getStringExtra("search_input")
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst passes the first click and drops any others within the next 500 ms.
        RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onCancelClicked(it)
        }
        RxView.clicks(rootLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onRootClicked(it)
        }
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            onHistoryTagClick(view, position, parent)
        }

        // textChanges also emits the current text on subscription, so an empty field loads history
        // at once; observeOn(main) is needed because the handler touches views after the debounce
        // delay.
        addDisposable(RxTextView.textChanges(etInput)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSearchTextChanged(it) })

        etInput.setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }

        // Returning false from onInputTouch lets the field still handle the touch normally.
        etInput.setOnTouchListener { v, event ->
            onInputTouch(v, event)
        }

    }

    private fun initTagAdapter() {
        tagAdapter = object : TagAdapter<String>(historyTags) {
            // at most 10 history tags are shown
            override fun getCount(): Int {
                // Caps the visible tags at 10: with 14 stored entries only the first 10 are drawn.
                return if (super.getCount() > 10) 10 else super.getCount()
            }

            override fun getView(parent: FlowLayout, position: Int, s: String?): View {
                return LayoutInflater.from(this@SearchStaffActivity).inflate(R.layout.tag_star, tagFlowLayout, false).apply {
                    // Titles pass through toLmtStrLenFormat(7); when it returns null the tag shows
                    // an empty title.
                    findViewById<TextView>(R.id.tv_title)!!.text = s.toLmtStrLenFormat(7) ?: ""
                }
            }
        }
        tagFlowLayout.adapter = tagAdapter

        // Starts with the history area showing and the result area hidden.
        recommendLayout.visibility = View.VISIBLE
        searchResultView.visibility = View.GONE
    }

    override fun mainLogic() {
        selectTalentViewModel.loadSelectHistory()

        postDelayed(300L) {
            showKeyboard()
        }

        // First-page results go to setData; later pages go to onSearchResultChanged together with
        // an end-of-list flag.
        cafeViewModel.searchStaffV2.observe(this) {
            onSearchResult(it)
        }

        cafeViewModel.searchStaffLoadMoreV2.observe(this) {
            onSearchResultLoaded(it)
        }

        selectTalentViewModel.selectHistory.observe(this) {
            onHistoryLoaded(it)
        }

        imgHistoryDelete.setOnClickListener {
            onClearHistoryClicked(it)
        }
    }

    private fun onHistoryTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        StatisticsHelper.trackEvent(223)
        // Positions index historyTags directly; the adapter's cap of 10 keeps them inside the
        // list. setText then fires the debounced search.
        val historyWord = historyTags[position]
        etInput.setText(historyWord)
        etInput.setSelection(historyWord.length)

        KeyboardUtils.hideSoftInput(etInput)

        // Returning true marks the tag click as consumed.
        return true
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(etInput)
    }

    private fun onSearchTextChanged(s: CharSequence?) {
        // Reads and trims the field itself instead of the emitted value, so whitespace-only input
        // counts as empty and reloads history.
        val key = etInput.text.toString().trim()
        if (key.isEmpty()) {
            selectTalentViewModel.loadSelectHistory()
        } else {
            cafeViewModel.requestSearchStaffV2(key, START_PAGE, PAGE_SIZE)
            // Each new query restarts paging, so the next load-more requests page 2.
            page = Integer.parseInt(START_PAGE)
        }
    }

    private fun onSearchResult(v: SearchStaffWrapperV2?) {
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE
        // Uses the text in the field when the result arrives, which may differ from the query that
        // produced it.
        val input = etInput.text.toString().trim()

        // Treated as empty only when both lists are non-null and empty; with list empty and coser
        // null the check passes and the data is shown.
        if (v != null && !(v.list?.isEmpty() == true && v.coser?.isEmpty() == true) && input.isNotEmpty()) {
            // A new wrapper is built from just list and coser.
            val result = SearchStaffWrapperV2(list = v.list, coser = v.coser)
            searchResultFragment.setData(result, input)
        } else {
            searchResultFragment.setData(null, input)
        }
    }

    private fun onSearchResultLoaded(v: SearchStaffWrapperV2?) {
        searchResultView.visibility = View.VISIBLE
        recommendLayout.visibility = View.GONE
        val input = etInput.text.toString().trim()

        if (v != null && !(v.list?.isEmpty() == true && v.coser?.isEmpty() == true) && input.isNotEmpty()) {
            val result = SearchStaffWrapperV2(list = v.list, coser = v.coser)
            // End of results is decided from list alone: 12 items gives fewer than 30 and ends
            // paging, exactly 30 lets another page be requested; coser count is ignored.
            val size = v.list?.size ?: 0
            searchResultFragment.onSearchResultChanged(result, input, size < PAGE_SIZE.toInt())
        } else {
            // A null or empty page is flagged as the end so the fragment stops asking for more.
            searchResultFragment.onSearchResultChanged(null, input, true)
        }
    }

    private fun onHistoryLoaded(list: List<String>?) {
        // On an empty result the stored tags are left as they are and only the history area is
        // hidden.
        if (list.isNullOrEmpty()) {
            recommendLayout.visibility = View.GONE
        } else {
            historyTags.clear()
            historyTags.addAll(list)
            tagAdapter.notifyDataChanged()
            recommendLayout.visibility = View.VISIBLE
        }

        // Results are hidden only while the field is empty, so a history reload does not cover
        // results for a typed query.
        val input = etInput.text.toString().trim()
        if (input.isEmpty()) {
            searchResultView.visibility = View.GONE
        }

        updateHistoryViews()
    }

    private fun updateHistoryViews() {
        // INVISIBLE keeps the header row's space in the layout when there is no history.
        if (historyTags.size >= 1) {
            imgHistoryDelete.visibility = View.VISIBLE
            tvSearchTitle.visibility = View.VISIBLE
        } else {
            imgHistoryDelete.visibility = View.INVISIBLE
            tvSearchTitle.visibility = View.INVISIBLE
        }
    }

    private fun onClearHistoryClicked(view: View?) {
        tipDialog.setTitle("提示")
        tipDialog.setMessage("确定要清空搜索历史记录吗？")
        tipDialog.setPositiveText("确定", true)
        tipDialog.setNegativeText("取消", true)
        // The confirm action hides the history area straight away, before the view model clears
        // the stored history.
        tipDialog.setConfirmListener {
            recommendLayout.visibility = View.GONE
            selectTalentViewModel.clearHistory()
        }
        tipDialog.show(supportFragmentManager, "tipDialog")
    }

    private fun onSearchAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action queries; an empty query returns before the keyboard is hidden,
        // while other actions just hide the keyboard.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            StatisticsHelper.trackEvent(224)
            etInput.isCursorVisible = false
            val key = etInput.text.toString().trim()
            if (key.isEmpty()) {
                return true
            }

            cafeViewModel.requestSearchStaffV2(key, START_PAGE, PAGE_SIZE)
            page = Integer.parseInt(START_PAGE)
            // History is saved only on an explicit search action, not for debounced typing.
            selectTalentViewModel.saveHistory(key)
        }

        KeyboardUtils.hideSoftInput(etInput)
        return true
    }

    private fun onInputTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            etInput.isCursorVisible = true
        }
        return false
    }

    private fun onCancelClicked(any: Any?) {
        KeyboardUtils.hideSoftInput(etInput)
        finish()
    }

    private fun onRootClicked(any: Any?) {
        KeyboardUtils.hideSoftInput(etInput)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        // Closes the screen after a successful add unless the add came from theater settings,
        // theater creation or chapter creation.
        if (!(addStarSuccessEvent.enterType.isFromTheaterSetting
                || addStarSuccessEvent.enterType.isFromCreateTheater
                || addStarSuccessEvent.enterType.isFromTheaterCreateChapter)
        ) {
            finish()
        }
    }

    private fun onTeensModeChanged() {
        // Teen mode is on only when is_teen_mode equals 1; it then overrides the search-type hint.
        isTeensMode = CurrentUser.getCurrentUser().is_teen_mode == 1
        if (isTeensMode) {
            etInput.hint =  getString(R.string.tv_header_search_teens_hint)
        } else {
            when (searchType) {
                0 -> etInput.hint = "搜索角色"
                2 -> etInput.hint = "输入群聊名/成员名/群号"
                else -> etInput.hint = "搜索角色/小剧场群聊"
            }
        }
    }

    /**
     * With no thread mode these handlers run on the posting thread, and they set the hint on a
     * view.
     */
    @Subscribe
    fun closeYouthEvent(event: ResetEvent?) {
        onTeensModeChanged()
    }

    @Subscribe
    fun openedYouthEvent(event: DeleteEvent2?) {
        onTeensModeChanged()
    }

    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        val input = etInput.text.toString().trim()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exchangeRoleEvent(event: ExChangeRoleEvent) {
        val input = etInput.text.toString().trim()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun theaterUpdateInfoEvent(event: TheaterUpdateInfoEvent) {
        // Only marks the need for a refresh; the search is rerun in onResume.
        isNeedUpdate = true
    }

    override fun getResId(): Int {
        return R.layout.activity_refresh_tag_search
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so one event triggers one refresh, and an empty field skips
        // the request.
        if (isNeedUpdate) {
            isNeedUpdate = false
            val input = etInput.text.toString().trim()
            if (input.isNotEmpty()) {
                cafeViewModel.requestSearchStaffV2(input, START_PAGE, PAGE_SIZE)
                page = Integer.parseInt(START_PAGE)
            }
        }
    }

    override fun requestLoadMore() {
        val input = etInput.text.toString().trim()
        // Pre-increment: from page 1 this requests "2" and leaves page at 2, whether or not the
        // request succeeds.
        cafeViewModel.requestSearchStaffV2(input, (++page).toString(), PAGE_SIZE)
    }

    /**
     * The first matching flag wins in this order, so contact and record both set gives 0; no match
     * also gives 0.
     */
    private fun getEnterTypeCode(): Int {
        when {
            enterType.isFromContact -> return 0
            enterType.isFromRecord -> return 1
            enterType.isFromEmotion -> return 2
            enterType.isFromReview -> return 3
            enterType.isFromTheaterSetting || enterType.isFromCreateTheater || enterType.isFromTheaterCreateChapter -> return 4
            enterType.isFromTheaterSearch -> return 5
            enterType.isFromContactSearch -> return 6
            enterType.isFromPublish -> return 15
        }
        return 0
    }

    companion object {
        const val EXTRA_ENTER_TYPE = "extra_enter_type"
        const val EXTRA_SEARCH_TYPE = "extra_search_type"
        /**
         * Kept as strings because requestSearchStaffV2 takes strings; they are parsed to int for
         * the page counter and the end check.
         */
        const val START_PAGE = "1"
        const val PAGE_SIZE = "30"

        /**
         * Starts the screen without person_key_list or search_input extras.
         */
        fun startActivity(context: Context, enterType: EnterType?, searchType: Int, groupKey: String?, isFromRecommend: Boolean?) {
            val intent = Intent(context, SearchStaffActivity::class.java)
            intent.putExtra(EXTRA_ENTER_TYPE, enterType)
            intent.putExtra(EXTRA_SEARCH_TYPE, searchType)
            intent.putExtra("groupkey", groupKey)
            intent.putExtra("recommend", isFromRecommend)
            context.startActivity(intent)
        }

        /**
         * Puts no groupkey or recommend extras, so the activity reads null and false for them.
         */
        fun startActivityForResult(fragment: BaseFragment, enterType: EnterType?, searchType: Int, requestCode: Int) {
            val intent = Intent(fragment.context, SearchStaffActivity::class.java)
            intent.putExtra(EXTRA_ENTER_TYPE, enterType)
            intent.putExtra(EXTRA_SEARCH_TYPE, searchType)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
