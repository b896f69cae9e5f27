/*
 * Shows the detail screen for an image post, filling the hooks of BaseSquareDetailActivity and
 * using its inherited postId, post and squareHelper. The launch helpers put the post id and an
 * open-comment flag into the intent. initHeaderView binds the header view, and initHeader fills it
 * with images, tags, HTML text, a formatted time and the read count, while a tag tap is routed to
 * routeTagActivity. It also opens SelectCosDialog when a ToSelectCosEvent arrives through
 * EventBus.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.HeaderSquarePicDetailView
import org.greenrobot.eventbus.Subscribe

class SquarePicDetailActivity : BaseSquareDetailActivity() {
    companion object {
        private const val TAG = "SquarePicDetailActivity"

        fun routeActivity(activity: Context, topic: String?) {
            routeActivityWithComment(activity, topic, false)
        }

        fun routeActivityWithComment(activity: Context, topic: String?, openComment:Boolean) {
            val intent = Intent(activity, SquarePicDetailActivity::class.java)
            intent.putExtra("intent_is_open_comment", openComment)
            // A null or blank topic falls back to "0", so "  " becomes "0" while "42" stays "42".
            val id = if (topic.isNullOrBlank().not()) topic else "0"
            intent.putExtra("intent_post_id", id)
            activity.startActivity(intent)
        }
    }

    private lateinit var headerDetailView : HeaderSquarePicDetailView

    override fun onContentEdit() {
        // squareHelper converts the loaded post into the entity that
        // PublishImageActivity.startEdit takes together with postId.
        PublishImageActivity.startEdit(this, postId, squareHelper.formatSquareItemWrapper2PublishContentEntity(post))
    }

    override fun initHeader(post: SquareItemWrapper.SquareItem) {
        val images = post.images
        // Missing content yields an empty string, so the header always receives non-null text.
        val content = post.content?.html_text ?: ""
        val tags = post.tags

        // ctime is multiplied by 1000 before formatting, so 1700000000 is passed as 1700000000000,
        // and the suffix is appended to the formatted date.
        val time = TimeUtils.formatDate(post.ctime * 1000L, "yyyy-MM-dd") + "发布"
        headerDetailView.initContent(post, images, tags, content, time, post.read_num)
        headerDetailView.setOnListener { tag -> routeTagActivity(tag) }
    }

    override fun initHeaderView() {
        Log.e("######", "pic base")
        // headerDetailView is lateinit, so initHeader and onDestroy depend on this hook having run
        // first.
        headerDetailView = findViewById(R.id.headerView)
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_square_pic_detail
    }

    override fun getPostType(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // The header is torn down after the base class's own onDestroy.
        headerDetailView.onDestroy()
    }

    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent) {
        // Nothing is read from the event; the dialog is built from the current user id and fixed
        // values.
        val targetParam =
            TargetParam(CurrentUser.getUserId().toString(), "item.name", "", 0)
        val  dialog = SelectCosDialog("", false, targetParam)
        dialog.show(supportFragmentManager, "ToSelectCos")
    }
}
