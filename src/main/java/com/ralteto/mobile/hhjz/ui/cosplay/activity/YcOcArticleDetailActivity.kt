/*
 * Displays an article post inside the cosplay detail screen, supplying a layout, a post type and a
 * header to BaseYcOcDetailActivity. Callers start it through the companion helpers, which pack the
 * post, cos and avatar values into intent extras. initHeaderView looks up the header view, and
 * initHeader fills it from a loaded SquareItem and wires its callbacks. Those callbacks move
 * between chapters, toggle the collection state or open a chapter list. Returned activity results
 * and EventBus events then either reload a post through refreshPostDetailData or patch the cached
 * post and header in place.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.getTodayOrDateWithTime
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.widget.BaseYcOcDetailActivity
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleChapterActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleManagerChapterActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareItem
import com.ralteto.mobile.hhjz.ui.square.widget.HeaderSquareArticleDetailView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import kotlinx.android.synthetic.main.activity_ycoc_article_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YcOcArticleDetailActivity : BaseYcOcDetailActivity() {

    /**
     * Set by initHeaderView; initHeader, onDestroy and the collection event handler all
     * dereference it, so none of them may run before that call.
     */
    private lateinit var headerDetailView: HeaderSquareArticleDetailView

    override fun getResId(): Int {
        return R.layout.activity_ycoc_article_detail
    }

    override fun getPostType(): Int {
        return 2
    }

    companion object {
        const val TAG2 = "SquareArticleDetailActivity"

        fun routeActivity(activity: Context, postId: String?, yocId: String, idType: String, cosAvatar: String) {
            routeActivityWithComment(activity, postId, false, yocId, idType, cosAvatar)
        }

        /**
         * A null or blank postId is sent as "0", so the receiving side always gets a non-empty id
         * string.
         */
        fun routeActivityWithComment(activity: Context, postId: String?, isOpenComment: Boolean, yocId: String, idType: String, cosAvatar: String) {
            val ii = Intent(activity, YcOcArticleDetailActivity::class.java)
            ii.putExtra("intent_is_open_comment", isOpenComment)
            ii.putExtra("intent_post_id", if (postId.isNullOrBlank()) "0" else postId)
            ii.putExtra("intent_cos_id", yocId)
            ii.putExtra("intent_id_type", idType)
            ii.putExtra("intent_cos_avatar", cosAvatar)
            activity.startActivity(ii)
        }
    }

    /**
     * Does nothing when there is no loaded post or no collect helper. Otherwise it passes the
     * current favourite flag and collection to the helper, and the callback writes the resulting
     * state back onto the cached post.
     */
    private fun collectBook() {
        getPost()?.let {
            getSquareCollectHelper()?.onCollectOrUnCollect(it.is_favorite_collection, it.collection, getPostId()){ isCollect ->
               getPost()?.is_favorite_collection = isCollect
            }
        }
    }

    override fun onContentEdit() {
        PublishArticleActivity.publishEditArticle(this, getPost())
    }

    /**
     * Runs on the main thread because it updates the header view as well as the cached post's
     * favourite flag and navigation title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerCollectionUpdateInfoEvent(event: ToggleEvent) {
        val enable = event.enabled
        val title = event.title
        getPost()?.is_favorite_collection = enable
        getPost()?.navi?.title = title
        headerDetailView.updateCollectionInfo(enable, title)
    }

    override fun initHeader(b: SquareItem) {
        iv_loading.visibility = View.GONE
        b.run {
            // ctime is in seconds and is multiplied to milliseconds before formatting, for example
            // 1700000000 becomes 1700000000000.
            headerDetailView.initContent(content?.title, navi, is_favorite_collection, this.getTags(), content.blocks ?: ArrayList(), getTodayOrDateWithTime(ctime * 1000) + " 发布", read_num,tip)
            headerDetailView.setOnHeaderSquareArticleDetailListener(object : HeaderSquareArticleDetailView.OnHeaderSquareArticleDetailListener {
                override fun onTagClick(tag: String) {
                    routeTagActivity(tag)
                }

                override fun onCollectBook() {
                    collectBook()
                    StatisticsHelper.trackEvent(480)
                }

                // The statistics event is tracked even when no next chapter exists and only the
                // toast is shown.
                override fun onNextChapter() {
                    val nextId = navi?.next?.post_id
                    if (nextId.isNullOrBlank()) {
                        ToastUtils.show("已经是最后一章了")
                    } else {
                        refreshPostDetailData(navi.next.post_id)
                    }
                    StatisticsHelper.trackEvent(482)
                }

                override fun onPreviousChapter() {
                    val preId = navi?.previous?.post_id
                    if (preId.isNullOrBlank()) {
                        ToastUtils.show("已经是第一章了")
                    } else {
                        refreshPostDetailData(navi.previous.post_id)
                    }
                    StatisticsHelper.trackEvent(481)
                }

                override fun onChapters() {
                    // The post's owner gets the chapter manager screen and other users get the
                    // plain chapter list; a null collection is passed as an empty string.
                    if (CurrentUser.getUserId() == userId) {
                        SquareArticleManagerChapterActivity.routeForResultActivity(this@YcOcArticleDetailActivity, collection
                                ?: "", getPostId())
                    } else {
                        SquareArticleChapterActivity.routeForResultActivity(this@YcOcArticleDetailActivity, collection
                                ?: "", getPostId())
                    }
                }
            })
        }
    }

    override fun initHeaderView() {
        headerDetailView = findViewById(R.id.headerView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 111 reloads the post, using the returned collection
        // id extra or an empty string if that extra is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            refreshPostDetailData(data?.getStringExtra("intent_collection_id") ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        headerDetailView.onDestroy()
    }

    /**
     * Uses the default EventBus thread mode, so it runs on the thread that posted the event. It
     * opens the selection dialog with the current cos id and the id type converted with toInt.
     */
    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent){
        var targetParam = TargetParam(getCosId(), "item.name", "", getIdType().toInt())
        val dialog = SelectCosDialog(toImChat = false, param = targetParam)
        dialog.show(supportFragmentManager, "ToSelectCos")
    }

}
