/*
 * Shows the articles of one collection, lets the user pick or delete an article, and manages the
 * collection itself through a settings dialog. A caller starts it with routeForResultActivity, and
 * mainLogic reads both ids from the intent before asking the presenter for the chapter list.
 * getChapterDataSuccess fills the header, the dialog's collected flag and the adapter. Dialog
 * actions and row clicks call the presenter, and its success callbacks update the views, show
 * toasts and post EventBus events. The adapter's list must already be loaded, because the delete
 * checks and row handlers read it.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.EditIntroductionDialog
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareArticleManagerChapterAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareCollectionWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.SquareArticleChapterContract
import com.ralteto.mobile.hhjz.ui.square.dialog.CollectionManagerDialog
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareArticleChapterPresenter
import com.ralteto.mobile.hhjz.utils.click.click

/**
* 文集管理
*/
class SquareArticleManagerChapterActivity : MvpBaseActivity<SquareArticleChapterContract.IPresenter>(), SquareArticleChapterContract.IView {
    companion object {
        /**
         * 文集id
         */
        const val INTENT_COLLECTION_ID = "intent_collection_id"
        /**
         * 文章id
         */
        const val INTENT_POST_ID = "intent_post_id"

        /**
         * Callers compare this code in onActivityResult to recognise the result of this screen.
         */
        const val INTENT_REQUEST_CODE = 111

        /**
         * The screen is started for a result, so a caller that wants the picked article must be an
         * Activity that handles INTENT_REQUEST_CODE.
         */
        fun routeForResultActivity(activity: Activity, collectionId: String, postId: String) {
            val intent = Intent(activity, SquareArticleManagerChapterActivity::class.java)
            intent.putExtra(INTENT_COLLECTION_ID, collectionId)
            intent.putExtra(INTENT_POST_ID, postId)
            activity.startActivityForResult(intent, INTENT_REQUEST_CODE)
        }
    }
    private val adapter by lazy {
        SquareArticleManagerChapterAdapter()
    }
    /**
     * Built lazily, on the first show from tv_setting or when getChapterDataSuccess sets
     * isCollected. The same instance keeps the collected flag that later callbacks read and
     * update.
     */
    private val dialog by lazy {
        CollectionManagerDialog(this).apply {
            setListener(object : CollectionManagerDialog.OnCollectionActionListener {
                override fun onCollect() {
                    // Sends the current isCollected state so the presenter can decide whether to
                    // collect or cancel; the new state comes back through
                    // collectionOrCancelBookSuccess.
                    presenter.collectOrCancelBook(collectionId, isCollected, currentPostId)
                }

                override fun onDelete() {
                    showDeleteCollectionDialog()
                }

                override fun onUpdate() {
                    // Pre-filled with the name now shown in tv_chapter_name, so the user edits the
                    // current title.
                    EditIntroductionDialog(
                        "修改文集名字",
                        this@SquareArticleManagerChapterActivity.findViewById<TextView>(R.id.tv_chapter_name).text.toString(),
                        "输入文集名字",
                        12,
                        false,
                        this@SquareArticleManagerChapterActivity
                    ).apply {
                        setOnConfirmClickListener(object : EditIntroductionDialog.OnConfirmClickListener {
                            override fun onConfirm(result: String) {
                                presenter.updateCollectionName(collectionId, result)
                            }

                        })
                        show()
                    }
                }
            })
        }
    }
    private lateinit var recyclerView: RecyclerView

    /**
     * Holds "0" until mainLogic reads the intent extra.
     */
    private var collectionId = "0"
    private var currentPostId = "0"

    override fun getPresenterImpl(): SquareArticleChapterContract.IPresenter {
        return SquareArticleChapterPresenter(this)
    }

    override fun mainLogic() {
        // If either extra is missing the method returns early and no data is loaded. A present
        // collection id is still stored even when the post id is absent.
        collectionId = intent.getStringExtra(INTENT_COLLECTION_ID) ?: return
        currentPostId = intent.getStringExtra(INTENT_POST_ID) ?: return
        presenter.getChapterData(collectionId)
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_square_article_chapter
    }
    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }
    /**
     * Deletion is blocked while the list has articles. With a non-empty list the dialog only
     * informs, with an empty negative label and a confirm handler that does nothing.
     */
    private fun showDeleteCollectionDialog() {
        TipDialog().apply {
            setTitle("提示")
            if (adapter.data.size > 0) {
                setMessage("请先删除文集内的所有文章再来删除文集吧")
                setPositiveText("好的", true)
                setNegativeText("", false)
                setConfirmListener {

                }
            } else {
                setMessage("确定要删除吗?")
                setPositiveText("确定", true)
                setNegativeText("取消", true)
                setConfirmListener {
                    // Passes -1 as the position because this deletes the collection, not a row of
                    // the list.
                    presenter.deletePost(collectionId, -1)
                }
            }
            show(supportFragmentManager, "tipDialog")
        }
    }

    override fun initView() {
        // The settings entry is made visible here; it opens the lazily built collection dialog.
        findViewById<TextView>(R.id.tv_setting).run {
            visibility = View.VISIBLE
            click {
                dialog.show()
            }
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        initRecyclerView()
    }
    private fun initRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Builds the empty-state view from the RecyclerView's parent so the inflated layout gets
        // matching layout params. The adapter shows it whenever its list is empty.
        adapter.let {
            val parent: ViewParent = recyclerView.parent
            val view = layoutInflater.inflate(R.layout.empty_fan_contribution, parent as ViewGroup, false)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.layoutParams = params
            view.setBackgroundColor(Color.WHITE)
            val ivEmptyImage: ImageView = view.findViewById(R.id.iv_empty)
            ivEmptyImage.setImageResource(R.drawable.bg_gift_empty)
            val tvEmptyTip: TextView = view.findViewById(R.id.tv_empty)
            tvEmptyTip.text = "还没有内容呢"
            it.emptyView = view
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val square = adapter.data[position] as SquareItemWrapper.SquareItem
            when(view.id){
                R.id.content ->{
                    val intent = Intent(this, SquareArticleDetailActivity::class.java)
                    // The chosen article's post_id is returned under the INTENT_COLLECTION_ID key,
                    // so the caller reads that key to get the article to open.
                    intent.putExtra(INTENT_COLLECTION_ID, square.post_id)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                R.id.right ->{
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage("删除后将无法找回哦，确定要删除吗？")
                        setPositiveText("确定", true)
                        setNegativeText("取消", true)
                        setConfirmListener {
                            // The position is captured now and handed back through
                            // deletePostSuccess to remove the matching row.
                            presenter.deletePost(square.post_id, position)
                        }
                        show(supportFragmentManager, TipDialog::class.java.simpleName)
                    }

                }
            }
        }
    }

    override fun getChapterDataSuccess(result: SquareCollectionWrapper) {
        super.getChapterDataSuccess(result)
        // A missing post or a null is_favorite counts as not collected.
        dialog.isCollected = result.post?.is_favorite ?: false
        // Falls back to the placeholder title when the post is absent.
        findViewById<TextView>(R.id.tv_chapter_name).text = result.post?.title ?: "目录"
        findViewById<TextView>(R.id.tv_author).text = result.post?.creator_info?.nick ?: ""
        // The selected id is set before the new data, so rows bound by setNewData can already mark
        // the current article.
        adapter.setSelectPostId(currentPostId)
        adapter.setNewData(result.list)
    }

    override fun collectionOrCancelBookSuccess(b: Boolean) {
        super.collectionOrCancelBookSuccess(b)
        dialog.apply {
            isCollected = b
        }
        val title = findViewById<TextView>(R.id.tv_chapter_name).text.toString()
        // Posts the current title with the new state so other screens can update their copy of
        // this collection.
        EventBusHelper.postEvent(ToggleEvent(title, b))
    }

    override fun deletePostSuccess(postId: String, position: Int) {
        super.deletePostSuccess(postId, position)
        ToastUtils.show("删除成功")
        adapter.apply {
            // Removes the row at the index passed to deletePost. If another row then sits at that
            // index, its item is posted as a SquareItemEvent. For example, deleting row 1 of 3
            // leaves 2 rows, and the event carries the item that was row 2.
            remove(position)
            notifyItemChanged(position)
            if ((position>=0) && (position < this.data.size)){
                EventBusHelper.postEvent(SquareItemEvent(data[position] as SquareItemWrapper.SquareItem))
            }
        }
    }

    override fun deleteCollectionSuccess() {
        super.deleteCollectionSuccess()
        ToastUtils.show("已删除")
        // Opens HomeActivity on its square page. This method does not finish the current activity.
        startActivity(Intent(this, HomeActivity::class.java).also {
            it.putExtra("page_id", HomeActivity.PAGE_SQUARE)
        })
    }

    override fun updateCollectionNameSuccess(name: String) {
        super.updateCollectionNameSuccess(name)
        ToastUtils.show("修改成功")
        findViewById<TextView>(R.id.tv_chapter_name).text = name
        // Reuses the dialog's collected flag, so listeners get the new name with an unchanged
        // collected state.
        EventBusHelper.postEvent(ToggleEvent(name, dialog.isCollected))
    }
}
