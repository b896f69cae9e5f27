/*
 * Shows the chapter list of one article collection, with a header title, author and a favorite
 * toggle. routeForResultActivity puts the collection and post ids into the intent, and mainLogic
 * copies them into fields. initView wires the back and favorite buttons and builds the list. Each
 * onResume asks the presenter for the collection's chapters by collectionId. getChapterDataSuccess
 * then fills the header and list. Toggling the favorite goes through the presenter, and
 * collectionOrCancelBookSuccess updates the button and broadcasts a ToggleEvent.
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
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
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

class SquareArticleCollectionChapterActivity : MvpBaseActivity<SquareArticleChapterContract.IPresenter>(), SquareArticleChapterContract.IView{

    /**
     * Both ids stay at "0" unless mainLogic finds the matching extras. If the collection extra is
     * missing, mainLogic returns before reading the post id, so currentPostId also keeps its
     * default.
     */
    private var collectionId:String = "0"
    private var currentPostId:String = "0"
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SquareArticleChapterAdapter
    /**
     * Handed to the adapter when it is built. The click handler indexes it by adapter position to
     * get the post id to open.
     */
    private val list = ArrayList<SquareItemWrapper.SquareItem>()

    private fun initRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        adapter = SquareArticleChapterAdapter(list)
        recyclerView.adapter = adapter
        // Inflated against the recycler's parent only to get layout params and not attached
        // (false). The adapter shows it when it has no data.
        val emptyView = layoutInflater.inflate(R.layout.empty_fan_contribution,
            recyclerView.parent as ViewGroup, false)
        emptyView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.setBackgroundColor(Color.WHITE)
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.bg_gift_empty)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "还没有内容呢"
        adapter.setEmptyView(emptyView)
        // adapter.lastItem holds the previously clicked chapter. The clicked item is flagged as
        // reading, the old one is cleared with a full refresh, and lastItem then moves to the new
        // item before the detail page opens.
        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
            // Mark the clicked chapter as being read and clear the previously read one
            adapter.getItem(position)?.let {
                it.is_reading = 1
            }
            adapter.notifyItemChanged(position)
            if(adapter.lastItem != null){
                adapter.lastItem!!.is_reading = 0
                adapter.notifyDataSetChanged()
            }
            adapter.lastItem = adapter.getItem(position)
            val item = (list[position])
            SquareCollectionArticleDetailActivity.routeActivity(this, item.post_id)
        }
    }

    companion object {
        const val INTENT_COLLECTION_ID = "intent_collection_id"
        const val INTENT_POST_ID = "intent_post_id"
        const val INTENT_REQUEST_CODE = 111
        /**
         * Starts this screen for a result under request code 111. Both ids travel as string extras
         * that mainLogic reads back.
         */
        fun routeForResultActivity(activity: Activity, collectionId:String, postId:String){
            val intent = Intent(activity, SquareArticleCollectionChapterActivity::class.java)
            intent.putExtra(INTENT_COLLECTION_ID, collectionId)
            intent.putExtra(INTENT_POST_ID, postId)
            activity.startActivityForResult(intent, INTENT_REQUEST_CODE)
        }
    }

    /**
     * The title falls back to a default label when post or title is null, and the author falls
     * back to an empty string. The favorite button's text and selected state follow is_favorite.
     * The current post id goes to the adapter before the new list replaces the old one.
     */
    override fun getChapterDataSuccess(result: SquareCollectionWrapper) {
        findViewById<TextView>(R.id.tv_chapter_name).text = result.post?.title ?: "目录"
        findViewById<TextView>(R.id.tv_author).text = result.post?.creator_info?.nick ?: ""
        if(result.post?.is_favorite == true){
            findViewById<TextView>(R.id.tv_collect).text = "已收藏"
            findViewById<TextView>(R.id.tv_collect).isSelected = true
        }else{
            findViewById<TextView>(R.id.tv_collect).text = "收藏"
            findViewById<TextView>(R.id.tv_collect).isSelected = false
        }
        adapter.setSelectedPostId(currentPostId)
        adapter.replaceData(result.list)
    }

    override fun getPresenterImpl(): SquareArticleChapterContract.IPresenter {
        return SquareArticleChapterPresenter(this)
    }

    override fun mainLogic() {
        val cid = intent.getStringExtra(INTENT_COLLECTION_ID)?:return
        collectionId = cid
        val pid = intent.getStringExtra(INTENT_POST_ID)?:return
        currentPostId = pid
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    /**
     * A result of true means the collection is now a favorite. After the button is updated, a
     * ToggleEvent is posted through EventBusHelper with the shown title and the new state.
     */
    override fun collectionOrCancelBookSuccess(result: Boolean) {
        super<SquareArticleChapterContract.IView>.collectionOrCancelBookSuccess(result)
        findViewById<TextView>(R.id.tv_collect).text  = if(result) "已收藏" else "收藏"
        findViewById<TextView>(R.id.tv_collect).isSelected = result

        EventBusHelper.postEvent(ToggleEvent(findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text.toString(),result))
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_collect).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_collect).click {
            // The button's selected state is sent along with both ids. getChapterDataSuccess and
            // collectionOrCancelBookSuccess keep that state in step with the favorite flag.
            presenter.collectOrCancelBook(collectionId,findViewById<TextView>(R.id.tv_collect).isSelected,currentPostId)
        }
        initRecyclerView()
    }

    override fun getResId(): Int {
        return R.layout.activity_square_article_chapter
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }
    override fun onResume() {
        // Runs on every resume, so chapters and favorite state are fetched again after returning
        // from the detail page.
        presenter.getChapterData(collectionId)
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
