/*
 * Shows a post from a collection as an article detail screen on top of BaseSquareDetailActivity.
 * Callers open it through routeActivity, which puts the post id and an open-comment flag into the
 * Intent. Once a post is loaded, initHeader fills the header view and connects its callbacks: the
 * chapter buttons reload the neighbouring post through refreshPostDetailData, and the collect
 * button toggles the favourite state through squareCollectHelper. The post's favourite flag and
 * navi title are updated both by the collect callback and by ToggleEvent. headerDetailView is
 * lateinit, so initHeaderView must run before initHeader, the event handler or onDestroy use it.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.HeaderSquareArticleDetailView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SquareCollectionArticleDetailActivity : BaseSquareDetailActivity() {
    companion object {
        const val TAG = "SquareArticleDetailActivity"

        fun routeActivity(activity: Context, postId: String?) {
            routeActivity(activity, postId, false)
        }

        /**
         * A null or blank postId is stored as "0", so the extra is never empty.
         */
        fun routeActivity(activity: Context, postId: String?, isOpenComment: Boolean) {
            val intent = Intent(activity, SquareCollectionArticleDetailActivity::class.java)
            intent.putExtra("intent_is_open_comment", isOpenComment)
            intent.putExtra(
                "intent_post_id",
                if (postId.isNullOrBlank()) "0" else postId
            )
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned only in initHeaderView; reading it earlier throws.
     */
    private lateinit var headerDetailView: HeaderSquareArticleDetailView

    override fun getResId() = R.layout.activity_square_article_detail

    override fun initHeaderView() {
        headerDetailView = findViewById(R.id.headerView)
    }

    /**
     * Returned to the base class as this screen's post type.
     */
    override fun getPostType() = 2

    override fun initHeader(post: SquareItemWrapper.SquareItem) {
        findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
        val content = post.content
        val detailTitle = content?.title
        val category = post.tags
        // ctime is multiplied by 1000L before formatting, and the text "发布" is appended to the
        // date.
        val dateString = TimeUtils.formatDate(post.ctime * 1000L, "yyyy-MM-dd") + "发布"
        val viewNum = post.read_num
        val navi = post.navi
        val hasCollected = post.is_favorite_collection
        val blocks = content?.blocks
        headerDetailView.initContent(
            detailTitle,
            navi,
            hasCollected,
            category,
            blocks ?: ArrayList(),
            dateString, viewNum, post.tip
        )
        headerDetailView.setOnHeaderSquareArticleDetailListener(object :
            HeaderSquareArticleDetailView.OnHeaderSquareArticleDetailListener {
            override fun onNextChapter() {
                // A missing navi, next entry or blank post_id shows a toast instead of reloading;
                // the event is tracked in both cases.
                if (post.navi?.next?.post_id.isNullOrBlank()) {
                    ToastUtils.show("已经是最后一章了")
                } else {
                    refreshPostDetailData(post.navi.next.post_id)
                }
                // statistics event id
                StatisticsHelper.trackEvent(482)
            }

            override fun onPreviousChapter() {
                if (post.navi?.previous?.post_id.isNullOrBlank()) {
                    ToastUtils.show("已经是第一章了")
                } else {
                    refreshPostDetailData(post.navi.previous.post_id)
                }
                StatisticsHelper.trackEvent(481)
            }

            override fun onChapters() {
                // Closes this screen instead of opening a chapter list.
                finish()
            }

            override fun onTagClick(tag: String) {
                routeTagActivity(tag)
            }

            override fun onCollectBook() {
                collectBook()
                StatisticsHelper.trackEvent(480)

            }
        })
    }

    override fun onContentEdit() {
        PublishArticleActivity.publishEditArticle(this, post)
    }

    /**
     * Does nothing until a post is loaded; the callback writes the resulting state back into post
     * so later toggles start from it.
     */
    private fun collectBook() {
        post?.let {
            squareCollectHelper?.onCollectOrUnCollect(
                it.is_favorite_collection,
                it.collection,
                postId
            ) { action ->
                post?.is_favorite_collection = action
            }
        }
    }

    /**
     * Runs on the main thread because it updates the header view as well as the cached post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerCollectionUpdateInfoEvent(event: ToggleEvent) {
        val enable = event.enabled
        val title = event.title
        post?.is_favorite_collection = enable
        post?.navi?.title = title
        headerDetailView.updateCollectionInfo(enable, title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Header cleanup runs after the base class has been destroyed.
        headerDetailView.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // Reloads only for request code 111 with RESULT_OK, using the returned collection id,
            // or an empty string when it is absent.
            refreshPostDetailData(data?.getStringExtra("intent_collection_id") ?: "")
        }
    }
}
