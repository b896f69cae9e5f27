/*
 * Shows one square post as a readable article chapter by filling in hooks of
 * BaseSquareDetailActivity: the layout, post type, header lookup, header content and editing. Once
 * initHeader receives a post, it fills the header view and attaches a listener. That listener
 * handles moving to the previous or next chapter, opening a chapter list, toggling the collection
 * and opening a tag. Collection state is kept in both the shared post and the header. It is
 * updated from the collect callback and from ToggleEvent messages delivered on the main thread.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.HeaderSquareArticleDetailView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import kotlinx.android.synthetic.main.activity_square_article_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class SquareArticleDetailActivity : BaseSquareDetailActivity() {

    private lateinit var headerDetailView: HeaderSquareArticleDetailView

    companion object {
        const val TAG = "SquareArticleDetailActivity"

        /**
         * 路由到 这个界面
         *
         * @param postId 当前展示的内容id
         */
        fun routeActivity(activity: Context, postId: String?) {
            routeActivity(activity, postId, false)
        }

        fun routeActivity(activity: Context, postId: String?, isOpenComment: Boolean) {
            val intent = Intent(activity, SquareArticleDetailActivity::class.java)
            intent.putExtra("intent_is_open_comment", isOpenComment)
            // A null or blank id is sent as "0", so the receiving screen always gets a non-empty
            // id; for example, "" becomes "0".
            intent.putExtra("intent_post_id", postId.takeIf { !it.isNullOrBlank() }?:"0")
            activity.startActivity(intent)
        }
    }

    /**
     * 收藏书籍
     */
    private fun collectBook() {
        // Does nothing until a post is loaded. It passes the current favorite flag and collection
        // so the helper can decide whether to collect or uncollect, then stores the resulting flag
        // back on the post.
        post?.let {
            squareCollectHelper?.onCollectOrUnCollect(it.is_favorite_collection, it.collection, postId) { result ->
                post?.is_favorite_collection = result
            }
        }
    }

    override fun getResId(): Int = R.layout.activity_square_article_detail

    override fun onContentEdit() {
        PublishArticleActivity.publishEditArticle(this, post)
    }

    override fun getPostType(): Int = 2

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerCollectionUpdateInfoEvent(event: ToggleEvent) {
        val isCollect = event.enabled
        val collectName = event.title
        post?.is_favorite_collection = isCollect
        post?.navi?.title = collectName
        headerDetailView.updateCollectionInfo(isCollect, collectName)
    }


    override fun initHeader(post: SquareItemWrapper.SquareItem) {
        iv_loading.visibility = View.GONE

        val title = post.content?.title
        val tags = post.getTags()
        // ctime is multiplied by 1000 before formatting, so the value is read as seconds and
        // formatted as milliseconds; for example, a ctime of 2 becomes 2000.
        val reviseTime = "${TimeUtils.formatDate(post.ctime * 1000, "yyyy-MM-dd")}发布"
        val readNum = post.read_num
        headerDetailView.initContent(title, post.navi, post.is_favorite_collection, tags, post.content.blocks ?: ArrayList(), reviseTime, readNum, post.tip)

        headerDetailView.setOnHeaderSquareArticleDetailListener(object : HeaderSquareArticleDetailView.OnHeaderSquareArticleDetailListener {
            override fun onNextChapter() {
                // If any link in the safe-call chain is null, the result is null, and null !=
                // false is true, so a missing or blank next id shows the toast instead of loading.
                if (post.navi?.next?.post_id?.isNullOrBlank() != false) {
                    ToastUtils.show("已经是最后一章了")
                } else {
                    refreshPostDetailData(post.navi.next.post_id)
                }
                StatisticsHelper.trackEvent(482)
            }

            override fun onPreviousChapter() {
                if (post.navi?.previous?.post_id?.isNullOrBlank() != false) {
                    ToastUtils.show("已经是第一章了")
                } else {
                    refreshPostDetailData(post.navi.previous.post_id)
                }
                StatisticsHelper.trackEvent(481)
            }

            override fun onChapters() {
                // Owners of the post open the managing chapter screen, and everyone else opens the
                // plain chapter list; both get the collection, or "" when there is none.
                if (CurrentUser.getUserId() == post.getUserId()) {
                    SquareArticleManagerChapterActivity.routeForResultActivity(
                            this@SquareArticleDetailActivity,
                            post.collection ?: "",
                            postId
                    )
                } else {
                    SquareArticleChapterActivity.routeForResultActivity(this@SquareArticleDetailActivity, post.collection ?: "", postId)
                }
            }

            override fun onCollectBook() {
                collectBook()
                StatisticsHelper.trackEvent(480)
            }

            override fun onTagClick(tag: String) {
                routeTagActivity(tag)
            }

        })
    }

    override fun initHeaderView() {
        headerDetailView = findViewById(R.id.headerView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 111 triggers a reload. If no data comes back,
        // refreshPostDetailData receives "".
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                111 -> {
                    //按返回的收藏夹 id 重新加载详情
                    val collectionId = data?.getStringExtra("intent_collection_id") ?: ""
                    refreshPostDetailData(collectionId)
                }
                else -> {
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the header view's own resources after the base class tears down.
        headerDetailView.onDestroy()
    }
}
