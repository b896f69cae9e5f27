/*
 * Shows the chapter list of a collection and hands the chosen post back to the screen that opened
 * it. A caller starts it through routeForResultActivity with a collection id and the current post
 * id. mainLogic reads them and asks the presenter for chapter data, and getChapterDataSuccess then
 * fills the header, the favorite button and the adapter. Tapping a row sets the result and
 * finishes. The favorite button goes through the presenter, and collectionOrCancelBookSuccess
 * updates the button and broadcasts the new state.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareArticleChapterAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareCollectionWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.SquareArticleChapterContract
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareArticleChapterPresenter
import com.ralteto.mobile.hhjz.utils.click.click

class SquareArticleChapterActivity : MvpBaseActivity<SquareArticleChapterContract.IPresenter>(),
    SquareArticleChapterContract.IView {

    companion object {

        const val INTENT_COLLECTION_ID = "intent_collection_id"
        const val INTENT_POST_ID = "intent_post_id"
        /**
         * Request code handed to startActivityForResult, so the picked post comes back to the
         * caller under this value.
         */
        const val INTENT_REQUEST_CODE = 111

        /**
         * Puts both ids in the intent as extras under the keys above; mainLogic reads them back.
         */
        fun routeForResultActivity(activity: Activity, collectionId: String, postId: String) {
            val intent = Intent(activity, SquareArticleChapterActivity::class.java)
            intent.putExtra(INTENT_COLLECTION_ID, collectionId)
            intent.putExtra(INTENT_POST_ID, postId)
            activity.startActivityForResult(intent, INTENT_REQUEST_CODE)
        }
    }

    //适配器
    private lateinit var adapter: SquareArticleChapterAdapter

    //创建的目录下的文章列表
    private val list = arrayListOf<SquareItemWrapper.SquareItem>()

    //RecyclerView
    private lateinit var recyclerView: RecyclerView

    //合集Id
    private var collectionId: String = "0"

    //当前帖子Id
    private var currentPostId: String = "0"

    /**
     * 创建Presenter
     * @return IPresenter
     */
    override fun getPresenterImpl(): SquareArticleChapterContract.IPresenter =
        SquareArticleChapterPresenter(this)

    override fun getResId(): Int = R.layout.activity_square_article_chapter

    override fun mainLogic() {
        // If either extra is missing the method returns before requesting data, so the list stays
        // empty and the empty view shows. If only the post id is missing, collectionId is already
        // set but currentPostId keeps "0".
        collectionId = intent.getStringExtra(INTENT_COLLECTION_ID) ?: return
        currentPostId = intent.getStringExtra(INTENT_POST_ID) ?: return
        presenter.getChapterData(collectionId)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_collect).visibility = View.VISIBLE
        // The button's selected state comes from the server's is_favorite or the last toggle
        // result. It is passed so the presenter knows whether the collection is currently
        // favorited.
        findViewById<TextView>(R.id.tv_collect).click {
            presenter.collectOrCancelBook(
                collectionId,
                findViewById<TextView>(R.id.tv_collect).isSelected,
                currentPostId
            )
        }
        //初始化RecyclerView
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        // 设置为垂直排列
        val layoutManager = LinearLayoutManager(this)
        // Vertical linear layout gives a plain top-to-bottom chapter list.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        //设置适配器
        adapter = SquareArticleChapterAdapter(list)
        recyclerView.adapter = adapter

        //设置空view
        val emptyView =
            layoutInflater.inflate(R.layout.empty_fan_contribution, recyclerView.parent as ViewGroup, false)
        // MATCH_PARENT on both axes lets the empty view fill the whole list area instead of
        // wrapping its content.
        emptyView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.setBackgroundColor(Color.WHITE)
        val emptyIcon = emptyView.findViewById<ImageView>(R.id.iv_empty)
        emptyIcon.setImageResource(R.drawable.bg_gift_empty)
        val emptyText = emptyView.findViewById<TextView>(R.id.tv_empty)
        emptyText.text = "还没有内容呢"
        // The adapter shows this view whenever its data is empty, such as before the first load or
        // when mainLogic returned early.
        adapter.emptyView = emptyView

        //设置item点击事件
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            //更新阅读状态，标记当前选中的item，取消上一个item的标记
            adapter.getItem(position)?.is_reading = 1
            // Marks the tapped row as being read and redraws only that row.
            adapter.notifyItemChanged(position)
            if (adapter.lastItem != null) {
                adapter.lastItem?.is_reading = 0
                // When an earlier row was marked, its flag is cleared and every row is redrawn so
                // the old highlight disappears.
                adapter.notifyDataSetChanged()
            }
            // Remembering the tapped row lets the next tap clear its flag.
            adapter.lastItem = adapter.getItem(position)


            //把选中的文章返回给详情页
            val item = list[position]
            val intent = Intent(this, SquareArticleDetailActivity::class.java)
            // The chosen post id travels under the INTENT_COLLECTION_ID key, so the receiving
            // screen must read that key.
            intent.putExtra(INTENT_COLLECTION_ID, item.post_id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun shouldSetStatusBarTransparent(): Boolean = false

    override fun getViewImpl(): MvpBaseView<*> = this

    /**
     * 获取目录数据成功
     */
    override fun getChapterDataSuccess(result: SquareCollectionWrapper) {
        //合集名称
        findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text = result.post?.title ?: "目录"

        //作者
        findViewById<TextView>(R.id.tv_author).text = result.post?.creator_info?.nick ?: ""

        //是否收藏
        if (result.post?.is_favorite == true) {
            findViewById<TextView>(R.id.tv_collect).text = "已收藏"
            findViewById<TextView>(R.id.tv_collect).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_collect).text = "收藏"
            findViewById<TextView>(R.id.tv_collect).isSelected = false
        }
        // The selected post id is given to the adapter before the data, so rows bind with the
        // current post already known.
        adapter.setSelectedPostId(currentPostId)
        adapter.replaceData(result.list)
    }

    override fun collectionOrCancelBookSuccess(result: Boolean) {
        super.collectionOrCancelBookSuccess(result)
        // true means the collection is now favorited: the label switches to the favorited text and
        // the button is selected, and the next click reports this state.
        findViewById<TextView>(R.id.tv_collect).text = if (result) "已收藏" else "收藏"
        findViewById<TextView>(R.id.tv_collect).isSelected = result
        // Other subscribers get the chapter title shown in the header together with the new
        // favorite state, so they can stay in sync.
        EventBusHelper.postEvent(
            ToggleEvent(
                findViewById<CustomerBoldTextView>(
                    R.id.tv_chapter_name
                ).text.toString(), result
            )
        )
    }

}
