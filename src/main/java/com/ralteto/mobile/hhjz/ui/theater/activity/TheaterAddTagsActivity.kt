/*
 * Lets the user pick one tag: text in the search field is sent, after a 500 ms debounce, to a
 * server tag search whose results fill the list, and clearing the field brings back the
 * recommended tags. The recommended tags are loaded only when no starting tag arrives in the
 * launch Intent. Choosing a list row, choosing a history tag or pressing the right-hand title
 * button all end in finishWithResult, which returns the chosen tag and the starting tag. mainLogic
 * reads etSearch and recyclerView, so initView must have run before it.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterAddTagsAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterTagEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterTagWrapper
import com.ralteto.mobile.hhjz.ui.theater.widget.HistoryTagView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.crypto.changeVisible
import java.util.concurrent.TimeUnit

/**
 * @description 剧场添加标签
 */
class TheaterAddTagsActivity : BaseActivity() {

    private lateinit var etSearch: ClearEditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TheaterAddTagsAdapter
    /**
     * The adapter is built on this same list object, so every refresh clears and refills it in
     * place and then calls notifyDataSetChanged instead of assigning a new list.
     */
    private var list = ArrayList<TheaterTagEntity>()
    /**
     * The tag passed in by the caller, or empty. It is returned unchanged under INTENT_TAG in the
     * result.
     */
    private var keyTag = ""
    /**
     * Holds the last recommended tags so that searchData can put them back when the query becomes
     * empty.
     */
    private var recommendList = ArrayList<TheaterTagEntity>()
    private var showHistoryTag = false
    /**
     * Points only to the latest search request, so a new query can cancel one that is still
     * running.
     */
    private var searchDisposable: Disposable? = null

    companion object {
        const val INTENT_REQUEST_ADD_TAG = 2001
        const val INTENT_RESULT = "INTENT_RESULT"
        const val INTENT_TAG = "INTENT_TAG"
        const val INTENT_HISTORY_TAG = "intent_history_tag"
    }

    override fun mainLogic() {
        keyTag = intent.getStringExtra(INTENT_TAG) ?: ""
        showHistoryTag = intent.getBooleanExtra(INTENT_HISTORY_TAG, false)
        // Setting the text fires the debounced textChanges stream, so a starting tag is searched
        // 500 ms later instead of loading recommendations.
        if (keyTag.isNotEmpty()) {
            etSearch.setText(keyTag)
            etSearch.setSelection(etSearch.text.toString().trim().length)
        } else {
            loadRecommendTags()
        }

        // Runs after the text has been set, so the history subscription, which skips the initial
        // value, does not react to a starting tag.
        setHistoryTag()
    }

    override fun initView() {
        etSearch = findViewById(R.id.et_search)
        etSearch.filters = arrayOf(LengthInputFilter(12))
        etSearch.setSearchDrawable(ContextCompat.getDrawable(this@TheaterAddTagsActivity, R.drawable.icon_jing))

        findViewById<TextView>(io.rong.imkit.R.id.tv_title).apply {
            text = "添加标签"
        }
        val tvRight = findViewById<TextView>(R.id.tv_right).apply {
            text = "添加"
            setTextColor(Color.parseColor("#ff6b54"))
        }
        findViewById<View>(R.id.iv_back).setOnClickListener {
            KeyboardUtils.hideSoftInput(etSearch)
            finish()
        }

        tvRight.setOnClickListener {
            etSearch.text.toString().trim().run {
                if (isEmpty()) {
                    ToastUtils.showShort("请添加标签")
                } else {
                    finishWithResult(this)
                }
            }
        }

        initRecyclerView()
        initListener()
    }

    private fun initListener() {
        // textChanges also emits the current text when subscribed. With no starting tag, that
        // empty value reaches searchData once the 500 ms debounce ends and copies recommendList,
        // which may still be empty, into the list. debounce emits off the main thread, so
        // observeOn is needed before the adapter is touched.
        addDisposable(
            etSearch.textChanges()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    searchData(etSearch.text.toString().trim())
                }
        )

        // Pressing search runs the query at once without waiting for the debounce. An empty query
        // returns early and leaves the keyboard open. Every other action hides the keyboard, and
        // returning true consumes the action.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                etSearch.text.toString().trim().run {
                    if (TextUtils.isEmpty(this)) {
                        return@setOnEditorActionListener true
                    }
                    searchData(this)
                }
            }
            KeyboardUtils.hideSoftInput(etSearch)
            return@setOnEditorActionListener true
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_add_tags
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            SpacesItemDecorationSpecial(
                0,
                DensityUtils.dp2px(0.5F),
                Color.parseColor("#f0f1f5")
            )
        )
        val layoutManager = WrapContentLinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        adapter = TheaterAddTagsAdapter(list)
        adapter.bindToRecyclerView(recyclerView)
        // Hides the keyboard as soon as the user starts dragging the list.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (KeyboardUtils.isSoftInputVisible(this@TheaterAddTagsActivity)) {
                        KeyboardUtils.hideSoftInput(etSearch)
                    }
                }
            }
        })

        // position indexes list directly, which is valid because the adapter shows this same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            finishWithResult(list[position].tag)
        }
    }

    private fun setHistoryTag(){
        // The key is set whether or not history mode is on.
        findViewById<HistoryTagView>(R.id.historyTagView).setTagKey("theater")
        if (showHistoryTag){
            findViewById<HistoryTagView>(R.id.historyTagView).showHistory(true)
            // In history mode the history panel shows first and the result list is hidden.
            recyclerView.changeVisible(false)
            findViewById<HistoryTagView>(R.id.historyTagView).setOnTagClick {
                finishWithResult(it)
            }
            // These toggles have no debounce, so they follow every keystroke: empty text shows the
            // history panel, and any other text shows the list. skipInitialValue stops the
            // subscription from reacting to the current text, which is why a starting tag leaves
            // the history panel showing until the text next changes.
            addDisposable(etSearch.textChanges().skipInitialValue().map { it.toString() }.subscribe { input ->
                Log.d("setHistoryTag","tag:$input")
                findViewById<HistoryTagView>(R.id.historyTagView).showHistory(input.isEmpty())
                recyclerView.changeVisible(input.isNotEmpty())
            })
        }
    }

    private fun saveTagToHistory(tag:String){
        // History is written only in history mode, so tags picked in other modes are not recorded.
        if (showHistoryTag)
            findViewById<HistoryTagView>(R.id.historyTagView).saveHistory(tag)
    }

    private fun finishWithResult(tag: String) {
        saveTagToHistory(tag)
        val intent = Intent().apply {
            putExtra(INTENT_RESULT, tag)
            putExtra(INTENT_TAG, keyTag)
        }
        setResult(Activity.RESULT_OK, intent)
        // Hides the keyboard before finishing, only when it is visible.
        if (KeyboardUtils.isSoftInputVisible(this@TheaterAddTagsActivity)) {
            KeyboardUtils.hideSoftInput(etSearch)
        }
        finish()
    }

    private fun loadRecommendTags() {
        RetrofitManager.getInstance()
            .authApi
            .getDefaultTheaterTags()
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<TheaterTagWrapper>() {
                override fun onSuccess(data: TheaterTagWrapper?) {
                    // The response may arrive after the activity is destroyed. The check stops it
                    // from touching the adapter then.
                    if (isDestroyed) return
                    // A null body or null list leaves both lists unchanged. Failures are ignored,
                    // so the list just stays as it was.
                    if (data?.list != null) {
                        list.clear()
                        list.addAll(data.list)
                        adapter.notifyDataSetChanged()
                        recommendList.clear()
                        recommendList.addAll(data.list)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onFailure(error: String?) {}
            })
    }

    private fun searchData(name: String?) {
        // Cancels any earlier request still in flight, so a slower old response cannot overwrite
        // results for the newer text. For example, typing "ab" and then "abc" drops the "ab"
        // request.
        searchDisposable?.dispose()
        if (!name.isNullOrEmpty()) {
            RetrofitManager.getInstance()
                .authApi
                .searchTheaterTags(name)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<TheaterTagWrapper>() {
                    override fun onSuccess(data: TheaterTagWrapper?) {
                        if (isDestroyed) return
                        if (data?.list != null) {
                            list.clear()
                            list.addAll(data.list)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Stored before the response comes back, so the next searchData call can
                        // cancel this request. It is also registered through addDisposable.
                        searchDisposable = d
                        addDisposable(d)
                    }

                    override fun onFailure(error: String?) {}
                })
        } else {
            // An empty or null query makes no request and shows the saved recommendations again.
            list.clear()
            list.addAll(recommendList)
            adapter.notifyDataSetChanged()
        }
    }
}
