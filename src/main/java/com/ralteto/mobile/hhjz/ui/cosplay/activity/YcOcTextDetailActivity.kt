/*
 * Displays a text cosplay post through BaseYcOcDetailActivity and differs from the image variant
 * mainly in its layout, its header view and its post type. routeActivity writes the post id,
 * comment flag, cos id, id type and avatar into Intent extras under fixed keys. initHeaderView
 * must bind the header before initHeader fills it from a SquareItem or onDestroy releases it.
 * Header tag taps go to routeTagActivity, and editing opens PublishYcOcImageActivity with the
 * current post.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.contact.utils.getTodayOrDateWithTime
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.widget.BaseYcOcDetailActivity
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.HeaderCosplayTextDetailView
import org.greenrobot.eventbus.Subscribe

class YcOcTextDetailActivity : BaseYcOcDetailActivity() {
    companion object {
        private const val TAG = "SquarePicDetailActivity"

        /**
         * Delegates to the full overload with isOpenComment false; cosAvatar defaults to an empty
         * string when omitted.
         */
        fun routeActivity(
            activity: Context,
            postId: String?,
            yocId: String,
            idType: String,
        cosAvatar: String = ""
        ) {
            routeActivity(activity, postId, false, yocId, idType, cosAvatar)
        }

        fun routeActivity(
            activity: Context,
            postId: String?,
            isOpenComment: Boolean,
            yocId: String,
            idType: String,
        cosAvatar: String = ""
        ) {
            activity.startActivity(Intent(activity, YcOcTextDetailActivity::class.java).apply {
                putExtra("intent_is_open_comment", isOpenComment)
                // A missing or blank post id is passed on as "0"
                putExtra("intent_post_id", if (postId.isNullOrBlank()) "0" else postId)
                putExtra("intent_cos_id", yocId)
                putExtra("intent_id_type", idType)
                putExtra("intent_cos_avatar", cosAvatar)
            })
        }
    }

    private lateinit var headerDetailView: HeaderCosplayTextDetailView

    override fun getPostType() = 5

    /**
     * EventBus calls this for each posted ToSelectCosEvent while the activity is subscribed; it
     * opens the selection dialog under the fragment tag "ToSelectCos".
     */
    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent) {
        val targetParam =
            TargetParam(CurrentUser.getUserId().toString(), "item.name", "", 0)
        SelectCosDialog(param = targetParam).show(supportFragmentManager, "ToSelectCos")
    }

    override fun getResId() = R.layout.activity_ycoc_text_detail

    override fun initHeaderView() {
        headerDetailView = findViewById(R.id.headerView)
    }

    override fun initHeader(post: SquareItemWrapper.SquareItem) {
        val images = post.images
        // A post with null content gives an empty HTML string instead of null.
        val htmlContent = post.content?.html_text ?: ""
        val tags = post.tags
        val createTime = "${getTodayOrDateWithTime(post.ctime * 1000)} 发布"
        val readNum = post.read_num
        // Unlike the image header, this call takes no image list.
        headerDetailView.initContent(post, tags, htmlContent, createTime, readNum)

        headerDetailView.setOnListener {
            routeTagActivity(it)
        }
    }

    override fun onContentEdit() {
        PublishYcOcImageActivity.startEdit(this, getPost(), getCosId(), getIdType(), getCosAvatar())
    }

    override fun onDestroy() {
        super.onDestroy()
        headerDetailView.onDestroy()
    }

}
