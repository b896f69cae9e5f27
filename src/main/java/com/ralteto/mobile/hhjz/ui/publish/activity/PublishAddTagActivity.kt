/*
 * Lets the user type a tag for a post and returns it to the calling activity. initView reads the
 * optional initial tag from the intent, restyles the header and loads two fragments into one
 * container. mainLogic then prefills the box and opens the keyboard. A text watcher switches
 * between the recommended-tags fragment (blank input) and the search fragment, and enables the add
 * button. A 500 ms debounced stream and the keyboard action both send the trimmed text to the
 * search fragment. Tapping add returns that text under INTENT_TAG with RESULT_OK.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.fragment.PublishMultipleTagFragment
import com.ralteto.mobile.hhjz.ui.publish.fragment.PublishTagFragment
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_publish_add_tag.*
import java.util.concurrent.TimeUnit

/**
 * @Description: 发动态添加标签
 */
class PublishAddTagActivity : MvpBaseActivity<PublishContract.IPresenter>(), PublishContract.IView {

    /**
     * Set in initView from the launching intent, with a missing extra becoming an empty string;
     * mainLogic reads it, so the prefill only works after initView has run.
     */
    private var initialTag = ""   //初始标签内容
    /**
     * Both fragments are created in initView, so searchTags and getRecommendTagsSuccess must not
     * run before it.
     */
    private lateinit var searchTagFragment: PublishTagFragment
    private lateinit var multipleTagFragment: PublishMultipleTagFragment

    companion object {
        /**
         * Used both for the initial tag passed in and for the tag returned in the result intent.
         */
        const val INTENT_TAG = "intent_tag"
        fun startActivityForResult(activity: Activity, requestCode: Int, tag: String) {
            val intent = Intent(activity, PublishAddTagActivity::class.java)
            intent.putExtra(INTENT_TAG, tag)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPresenterImpl(): PublishContract.IPresenter {
        return PublishPresenter()
    }

    /**
     * The cursor goes after the prefilled text, and the keyboard request is queued on the view
     * with a 200 ms delay instead of being made at once.
     */
    override fun mainLogic() {
        etSearch.setText(initialTag)
        etSearch.setSelection(initialTag.length)
        etSearch.postDelayed({
            KeyboardUtils.showSoftInput(etSearch)
        }, 200)

    }

    /**
     * Empty queries are dropped, so clearing the box never searches; the text watcher shows the
     * recommended list instead.
     */
    private fun searchTags(word: String) {
        if (word.isNotEmpty()) {
            searchTagFragment.searchTag(word)
        }
    }

    override fun initView() {
        tvSaveDraft.visibility = View.GONE
        tvPublish.setBackgroundResource(0)
        tvPublish.text = "添加"
        // Turns the add button into a plain text link: no background, both sizes set to -2, and it
        // starts disabled at alpha 0.3 until text is entered.
        val ml = tvPublish.layoutParams as ViewGroup.MarginLayoutParams
        ml.width = -2
        ml.height = -2
        tvPublish.layoutParams = ml
        tvPublish.isEnabled = false
        tvPublish.alpha = 0.3f
        tvPublish.setTextColor(Color.parseColor("#ff6b54"))
        tvTitle.text = "添加标签"
        tvTitle.setBold(true)
        etSearch.filters = arrayOf<InputFilter>(LengthInputFilter(12))
        val tagContent = intent.getStringExtra(INTENT_TAG)
        initialTag = tagContent ?: ""
        initListener()
        //默认搜索框展示放大镜
        etSearch.setSearchDrawable(ContextCompat.getDrawable(this, R.drawable.icon_jing))
        searchTagFragment = PublishTagFragment()
        multipleTagFragment = PublishMultipleTagFragment()
        // Index 0 makes the multiple-tag fragment the one shown first; the search fragment waits
        // hidden until the watcher switches to it.
        loadMultipleRootFragment(R.id.flContainer, 0, multipleTagFragment, searchTagFragment)
    }


    override fun getResId(): Int {
        return R.layout.activity_publish_add_tag
    }

    protected override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    /**
     * Passes recommended tags from the presenter straight to the multiple-tag fragment.
     */
    override fun getRecommendTagsSuccess(data: MutableList<TagTypeEntity>) {
        multipleTagFragment.getRecommendTagsSuccess(data)
    }

    private fun initListener() {
        ivClose.click {
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Whitespace-only text counts as empty. For example, "  " keeps add disabled and shows
            // recommendations, while " a" enables add and shows search.
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    val isEmpty = it.trim().isEmpty()
                    if (isEmpty) {
                        tvPublish.alpha = 0.3f
                        tvPublish.isEnabled = false
                        showHideFragment(multipleTagFragment)
                    } else {
                        tvPublish.alpha = 1f
                        tvPublish.isEnabled = true
                        showHideFragment(searchTagFragment)

                    }
                }
            }
        })

        // Fires once typing has paused for 500 ms and reads the box's current text, not the
        // emitted value. The subscription is handed to addDisposable.
        addDisposable(RxTextView.textChanges(etSearch).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                searchTags(etSearch.text.toString().trim())
            })
        // For action id 3 with non-empty trimmed text, it searches at once. An empty query returns
        // early and leaves the keyboard open, while every other path hides it. Each action is
        // consumed.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (3 == actionId) {
                val searchContent = etSearch.text.toString().trim()
                if (TextUtils.isEmpty(searchContent)) return@setOnEditorActionListener true
                searchTags(searchContent)
            }
            KeyboardUtils.hideSoftInputFromView(etSearch)
            true
        }
        tvPublish.click {
            KeyboardUtils.hideSoftInput(this)
            val intent = Intent()
            // The returned tag is trimmed, so " tag " comes back as "tag"; the button is only
            // enabled while this trimmed text is non-empty.
            intent.putExtra(INTENT_TAG, etSearch.text?.trim().toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
