/*
 * Shows a search screen for star records. It reads the starting keyword, entry type and group key
 * from the launching Intent, runs a first search, and searches again as the user types or presses
 * the search key. The presenter answers through getSearchResultSuccess and getSearchResultFailed.
 * Results are refilled into the shared searchResults list, and then the adapter is notified.
 * EventBus events either update single rows or start a new search with the current text. initView
 * must assign etInput before mainLogic runs, or the lateinit access throws.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.ExChangeRoleEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.role.adapter.StarSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.contract.SearchTagContract
import com.ralteto.mobile.hhjz.ui.role.presenter.SearchTagPresenter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class SearchStarNewActivity : MvpBaseActivity<SearchTagContract.IPresenter>(), SearchTagContract.IView {
    private lateinit var recyclerView: RecyclerView
    private lateinit var starSearchAdapter: StarSearchAdapter
    /**
     * The adapter is built with this exact instance, so updates clear and refill it instead of
     * assigning a new list.
     */
    private var searchResults = ArrayList<ISearch>()
    private lateinit var tvCancel: TextView
    private lateinit var etInput: ClearEditText
    private lateinit var rootLayout: LinearLayout
    private lateinit var enterType: EnterType
    private var input = ""
    private var groupKey: String? = null
    /**
     * Removes the EventBus registration made in initView, so events stop arriving after the screen
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    protected override fun mainLogic() {
        // A missing extra becomes an empty string, and the first search is still sent with it. The
        // text-change path instead clears the list on an empty key.
        input = intent.getStringExtra("search_input") ?: ""
        etInput.setText(input)
        // Puts the cursor after the last character of the prefilled text.
        etInput.setSelection(etInput.text.toString().length)
        presenter.searchTagsByKeyword(input, pageSite())
    }

    protected override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    protected override fun getResId(): Int {
        return R.layout.activity_search_star_new
    }

    override fun getPresenterImpl(): SearchTagContract.IPresenter = SearchTagPresenter()

    protected override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        tvCancel = findViewById(R.id.tv_cancel)
        etInput = findViewById(R.id.et_keys)
        rootLayout = findViewById(R.id.ll_root)
        groupKey = intent.getStringExtra("groupkey")
        val e = intent.getSerializableExtra("enter_type")
        // Falls back to a default EnterType when the extra is absent or of another type.
        enterType = if (e is EnterType) e else EnterType()
        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        starSearchAdapter = StarSearchAdapter(searchResults, enterType, groupKey)
        recyclerView.adapter = starSearchAdapter
        etInput.setSearchDrawable(ContextCompat.getDrawable(this, R.drawable.flower_search))
        // The cursor stays hidden until the field is touched (the touch listener shows it again).
        etInput.isCursorVisible = false
        KeyboardUtils.hideKeyboard(etInput)
        initListener()
    }

    private fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // quick double tap calls finish only once.
        RxView.clicks(tvCancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    KeyboardUtils.hideKeyboard(etInput)
                    finish()
                }
        RxView.clicks(rootLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    KeyboardUtils.hideKeyboard(etInput)
                }
        // debounce emits only after 300 ms with no further edits, so quickly typing "abc" sends
        // one search for "abc". debounce emits on a background scheduler, so observeOn brings the
        // result back to the main thread before views are touched.
        addDisposable(RxTextView.textChanges(etInput)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reads and trims the field itself. A whitespace-only entry counts as empty
                    // and clears the shown results.
                    val searchKey = etInput.text.toString().trim()
                    if (!TextUtils.isEmpty(searchKey)) {
                        presenter.searchTagsByKeyword(searchKey, pageSite())
                    } else {
                        searchResults.clear()
                        starSearchAdapter.notifyDataSetChanged()
                    }
                })
        // Returns true in every branch, so the editor action is always consumed. Only the search
        // action searches and saves history. An empty key returns early and leaves the keyboard
        // open.
        etInput.setOnEditorActionListener setOnEditorActionListener@{ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                StatisticsHelper.trackEvent(224)
                etInput.isCursorVisible = false
                val searchKey = etInput.text.toString().trim()
                if (TextUtils.isEmpty(searchKey)) {
                    return@setOnEditorActionListener true
                }
                presenter.searchTagsByKeyword(searchKey, pageSite())
                presenter.saveHistorySearch(searchKey)
            }
            KeyboardUtils.hideKeyboard(etInput)
            true
        }
        etInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) { //移动光标
                etInput.isCursorVisible = true
            }
            // Returning false lets the EditText still handle the touch normally.
            false
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(etInput)
                }
            }
        })
    }

    /**
     * Every search asks for page 0, so each result set replaces the list instead of adding to it.
     */
    private fun pageSite() = 0

    override fun getSearchResultSuccess(searchWrapper: SearchWrapper?) {
        // A null wrapper or null list leaves the current results unchanged rather than clearing
        // them.
        if (searchWrapper != null && searchWrapper.starSearches != null) {
            searchResults.clear()
            searchResults.addAll(searchWrapper.starSearches!!)
            starSearchAdapter.notifyDataSetChanged()
        }
    }

    override fun getSearchResultFailed(msg: String?) {
        if (msg != null) ToastUtils.show(msg)
    }

    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        // Matches every StarSearch whose defaultStar person_key equals the event's key.
        // TextUtils.equals treats two nulls as equal. Each matching row is updated and redrawn on
        // its own.
        if (searchResults.size == 0) return
        for ((i, search) in searchResults.withIndex()) {
            if (search is StarSearch) {
                if (TextUtils.equals(search.defaultStar?.person_key, event.params.star.person_key)) {
                    search.exists = true
                    search.star = event.star
                    starSearchAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * History results are not used on this screen.
     */
    override fun getHistorySearchSuccess(list: List<String>?) {}
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exchangeRoleEvent(result: ExChangeRoleEvent) {
        val searchKey = etInput.text.toString().trim()
        presenter.searchTagsByKeyword(searchKey, pageSite())
    }

    companion object {
        /**
         * The extra keys here must match the ones read in initView and mainLogic.
         */
        fun startActivity(context: Context, enterType: EnterType, searchKey: String, groupKey: String?) {
            val intent = Intent(context, SearchStarNewActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("search_input", searchKey)
            intent.putExtra("groupkey", groupKey)
            context.startActivity(intent)
        }
    }
}
