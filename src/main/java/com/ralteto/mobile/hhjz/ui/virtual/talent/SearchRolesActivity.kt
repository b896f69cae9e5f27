/*
 * Runs a search screen for talent roles. Typed keywords, after a pause, and the keyboard's search
 * action query SelectTalentViewModel. Its result LiveData feeds an embedded search fragment, and
 * its history LiveData fills a tag flow of past keywords. initView finds the views, reads intent
 * extras, then sets up the adapter, listeners, hint and result fragment in that order; mainLogic
 * then loads history and attaches the observers. An empty field shows the history panel, while
 * delivered results switch to the result container. EventBus events flag a refresh for onResume,
 * close the screen after a star is added, or re-evaluate the teen-mode hint.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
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
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.fragment.BaseSearchFragment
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

class SearchRolesActivity : BaseActivity() {

    /**
     * Set by theaterUpdateInfoEvent and consumed once in onResume, which clears it before
     * re-running the current search.
     */
    private var isNeedUpdate = false
    /**
     * Recomputed from the current user each time updateHint runs, and read only there.
     */
    private var isTeensMode = false

    private lateinit var rootLayout: RelativeLayout
    private lateinit var inputLayout: RelativeLayout
    private lateinit var tvCancel: TextView
    private lateinit var etInput: ClearEditText
    private lateinit var recommendLayout: LinearLayout
    private lateinit var tagFlowLayout: TagFlowLayout
    private lateinit var imgHistoryDelete: ImageView
    private lateinit var tvSearchTitle: TextView
    private lateinit var searchResultView: FrameLayout
    /**
     * Optional prefilled keyword from the "search_input" extra; setInputHint writes it into the
     * field.
     */
    private var input: String? = null
    private var groupKey: String? = null
    private var isFromRecommend: Boolean = false
    private lateinit var enterType: EnterType

    private lateinit var tagAdapter: TagAdapter<String>
    private var personKeyList: ArrayList<String>? = null
    /**
     * Starts at 1, but parseExtraBundle overwrites it with 0 when the extra is absent; 0 and 2
     * pick specific hints, and any other value picks the generic one.
     */
    private var searchType: Int = 1

    /**
     * Backing list shared by tagAdapter and the tag click listener; it is refilled in place so the
     * adapter keeps the same reference.
     */
    private val historyTags = ArrayList<String>()
    private val selectTalentViewModel: SelectTalentViewModel by lazy { SelectTalentViewModel() }

    /**
     * Assigned in addSearchResultFragment, the last step of initView; the selectTalentData
     * observer calls setData on it.
     */
    private lateinit var searchResultFragment: BaseSearchFragment

    override fun getResId() = R.layout.activity_tag_search

    /**
     * Needs tagFlowLayout, recommendLayout and searchResultView already found; starts with the
     * history panel visible and the result container hidden.
     */
    private fun initTagAdapter() {
        tagAdapter = object : TagAdapter<String>(historyTags) {
            // At most 10 history tags are shown
            override fun getCount(): Int {
                return if (super.getCount() > 10) 10 else super.getCount()
            }

            // The label is shortened by toLmtStrLenFormat(7), and a null result gives empty text;
            // the full string stays in historyTags and is what a tap puts in the field.
            override fun getView(parent: FlowLayout, position: Int, s: String?): View {
                val tv: View = LayoutInflater.from(this@SearchRolesActivity)
                    .inflate(R.layout.tag_star, tagFlowLayout, false)

                val tv1 = tv.findViewById<TextView>(R.id.tv_action)!!
                val strResult = s.toLmtStrLenFormat(7) ?: ""
                tv1.text = strResult
                return tv
            }
        }
        tagFlowLayout.adapter = tagAdapter
        recommendLayout.visibility = View.VISIBLE
        searchResultView.visibility = View.GONE
    }

    private fun getSearchSourceType(): Int {
        return if (enterType.isFromContact) {
            0
        } else if (enterType.isFromRecord) {
            1
        } else if (enterType.isFromEmotion) {
            2
        } else if (enterType.isFromReview) {
            3
        } else if (enterType.isFromTheaterSetting || enterType.isFromCreateTheater || enterType.isFromTheaterCreateChapter) {
            4
        } else if (enterType.isFromTheaterSearch) {
            5
        } else if (enterType.isFromContactSearch) {
            6
        } else if (enterType.isFromPublish) {
            15
        } else {
            0
        }
    }

    private fun parseExtraBundle() {
        // An absent extra, or one that is not an EnterType, falls back to EnterType(1), so
        // enterType is always initialized after this call.
        enterType =
            intent.getSerializableExtra(EXTRA_ENTER_TYPE) as? EnterType ?: EnterType(1)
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

        // Setting the text fires the debounced textChanges subscription, so a prefilled keyword is
        // searched without pressing search; the cursor stays hidden until the next touch.
        if (input != null) {
            etInput.isCursorVisible = false
            etInput.setText(input)
            KeyboardUtils.hideKeyboard(etInput)
        }
    }

    private fun setupSearchStatusBar() {
        // Moves the input bar below the status bar by the bar's height; if the params are not
        // margin params, only the status bar color changes.
        val params =
            inputLayout.layoutParams as? ViewGroup.MarginLayoutParams
        params?.topMargin = StatusBarUtils.getStatusBarHeight(this)
        if (params != null) {
            inputLayout.layoutParams = params
        }

        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst keeps the first click in each 500 ms window and drops the rest, so rapid
        // repeated taps act once.
        RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            KeyboardUtils.hideKeyboard(etInput)
            finish()
        }

        RxView.clicks(rootLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            KeyboardUtils.hideKeyboard(etInput)
        }

        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            StatisticsHelper.trackEvent(223)
            // position indexes historyTags directly, and getCount caps the shown tags at 10.
            // Setting the text starts the debounced search, but the tag is not saved to history
            // again here.
            val text = historyTags[position]
            etInput.setText(text)
            etInput.setSelection(text.length)
            KeyboardUtils.hideKeyboard(etInput)
            true
        }

        // Each edit waits for 300 ms without further changes. An empty trimmed key then reloads
        // history, and any other key queries the view model; typing "ab" quickly yields one query
        // for "ab". The subscription is tracked through addDisposable.
        addDisposable(
            RxTextView.textChanges(etInput)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val key = etInput.text.toString().trim()
                    if (TextUtils.isEmpty(key)) {
                        selectTalentViewModel.loadSelectHistory()
                    } else {
                        selectTalentViewModel.getSelectTalentList(key)
                    }
                })

        // Only IME_ACTION_SEARCH with a non-empty key queries and saves history. An empty key
        // returns early and leaves the keyboard up, while other actions only hide the keyboard.
        // Returning true consumes every action.
        etInput.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    StatisticsHelper.trackEvent(224)
                    etInput.isCursorVisible = false
                    val key = etInput.text.toString().trim()
                    if (!TextUtils.isEmpty(key)) {
                        selectTalentViewModel.getSelectTalentList(key)
                        selectTalentViewModel.saveHistory(key)
                    } else {
                        return@OnEditorActionListener true
                    }
                }
                KeyboardUtils.hideKeyboard(etInput)
                return@OnEditorActionListener true
            }
        )

        // Returning false lets the EditText still handle the touch, such as focus and cursor
        // placement, after its cursor is made visible again.
        etInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                etInput.isCursorVisible = true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * History is requested first so the panel can fill, and the keyboard is shown 300 ms later.
     */
    protected override fun mainLogic() {
        selectTalentViewModel.loadSelectHistory()
        postDelayed(300) {
            KeyboardUtils.showKeyboard(etInput)
        }

        // Any delivery switches to the result container. The trimmed field text at delivery time
        // is passed on, not the key that was queried, so if the field was cleared meanwhile the
        // fragment gets null with "".
        selectTalentViewModel.selectTalentData.observe(this, {
            searchResultView.visibility = View.VISIBLE
            recommendLayout.visibility = View.GONE

            val inputStr = etInput.text.toString().trim()
            // A missing list is still handed on; only an empty one counts as no result
            if (it == null || it.list?.isEmpty() == true || inputStr.isEmpty()) {
                searchResultFragment.setData(null, inputStr)
            } else {
                searchResultFragment.setData(
                    StarSearchWrapper(it.list),
                    inputStr
                )
            }
        })

        // A non-empty list replaces historyTags in place before notifyDataChanged redraws the
        // tags. The result container is hidden only while the input is empty, so a history reload
        // during an active search leaves results visible.
        selectTalentViewModel.selectHistory.observe(this, {
            if (it.isNullOrEmpty()) {
                recommendLayout.visibility = View.GONE
            } else {
                historyTags.clear()
                historyTags.addAll(it)
                tagAdapter.notifyDataChanged()
                recommendLayout.visibility = View.VISIBLE
            }
            if (etInput.text.toString().trim().isNullOrEmpty()) {
                searchResultView.visibility = View.GONE
            }
            updateHistoryViews()
        })

        // Clearing happens only after confirmation; the panel is hidden right away instead of
        // waiting for the history observer.
        imgHistoryDelete.setOnClickListener {
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确定要清空搜索历史记录吗？")
            tipDialog.setPositiveText("确定", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.setConfirmListener {
                recommendLayout.visibility = View.GONE
                selectTalentViewModel.clearHistory()
            }
            tipDialog.show(supportFragmentManager, "tipDialog")
        }

    }

    /**
     * Created lazily once and reused, so each tap on the delete icon reconfigures the same
     * instance before showing it.
     */
    val tipDialog: TipDialog by lazy { TipDialog() }

    /**
     * Uses INVISIBLE rather than GONE, so the title row keeps its space when there is no history.
     */
    private fun updateHistoryViews() {
        if (historyTags.size >= 1) {
            imgHistoryDelete.visibility = View.VISIBLE
            tvSearchTitle.visibility = View.VISIBLE
        } else {
            imgHistoryDelete.visibility = View.INVISIBLE
            tvSearchTitle.visibility = View.INVISIBLE
        }
    }

    /**
     * Uses enterType, personKeyList and groupKey from parseExtraBundle, so it must run after it;
     * the fragment goes into the same container that searchResultView toggles.
     */
    private fun addSearchResultFragment() {
        searchResultFragment = SearchTalentRoleFragment.newInstance(
            enterType,
            personKeyList,
            groupKey
        )
        addFragment(
            R.id.frameLayout,
            searchResultFragment
        )
    }

    /**
     * Order matters here. Views must be found before the status bar, adapter and listeners use
     * them. parseExtraBundle must precede setInputHint and fragment creation. updateHint follows
     * setInputHint so the teen-mode hint overrides it.
     */
    protected override fun initView() {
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
        tvSearchTitle?.let { tv ->
            TextViewUtil.setBold(tv)
        }
        etInput.setSearchDrawable(ContextCompat.getDrawable(this, R.drawable.flower_search))

        setupSearchStatusBar()
        parseExtraBundle()
        initTagAdapter()
        initListener()
        setInputHint()
        updateHint()
        addSearchResultFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Re-runs the search at most once per flagged theater update, and only when the field holds a
     * non-blank key.
     */
    override fun onResume() {
        super.onResume()
        if (isNeedUpdate) {
            isNeedUpdate = false
            val key = etInput.text.toString().trim()
            if (TextUtils.isEmpty(key)) {
                return
            }
            selectTalentViewModel.getSelectTalentList(key)
        }
    }


    /**
     * Only flags a refresh; the query itself runs in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun theaterUpdateInfoEvent(event: TheaterUpdateInfoEvent) {
        isNeedUpdate = true
    }

    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        val key = etInput.text.toString().trim()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exchangeRoleEvent(event: ExChangeRoleEvent) {
        val key = etInput.text.toString().trim()
    }

    /**
     * Reads the event's own enterType, not this activity's. An added star closes this screen
     * except in the theater setting, create and create-chapter flows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        val enterType = addStarSuccessEvent.enterType
        if (enterType.isFromTheaterSetting
            || enterType.isFromCreateTheater
            || enterType.isFromTheaterCreateChapter
        ) {
            return
        }
        finish()
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    fun closeYouthEvent(event: ResetEvent?) {
        updateHint()
    }

    @Subscribe
    fun openedYouthEvent(event: DeleteEvent2?) {
        updateHint()
    }

    /**
     * A user with is_teen_mode == 1 gets the teen hint resource; otherwise this applies the same
     * searchType mapping as setInputHint.
     */
    private fun updateHint() {
        isTeensMode = CurrentUser.getCurrentUser().is_teen_mode == 1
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


    companion object {
        const val EXTRA_ENTER_TYPE = "extra_enter_type"
        const val EXTRA_SEARCH_TYPE = "extra_search_type"

        /**
         * Sends enterType, searchType, groupKey and the recommend flag; "person_key_list" and
         * "search_input" are not set, so parseExtraBundle reads them as null.
         */
        fun startActivity(
            context: Context,
            enterType: EnterType?,
            searchType: Int,
            groupKey: String?,
            isFromRecommend: Boolean?
        ) {
            val intent = Intent(context, SearchRolesActivity::class.java)
            intent.putExtra(EXTRA_ENTER_TYPE, enterType)
            intent.putExtra(EXTRA_SEARCH_TYPE, searchType)
            intent.putExtra("groupkey", groupKey)
            intent.putExtra("recommend", isFromRecommend)
            context.startActivity(intent)
        }

        /**
         * Sets only enterType and searchType, so groupKey reads as null; the launch goes through
         * the fragment with requestCode.
         */
        fun startActivityForResult(
            fragment: BaseFragment,
            enterType: EnterType?,
            searchType: Int,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, SearchRolesActivity::class.java)
            intent.putExtra(EXTRA_ENTER_TYPE, enterType)
            intent.putExtra(EXTRA_SEARCH_TYPE, searchType)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
