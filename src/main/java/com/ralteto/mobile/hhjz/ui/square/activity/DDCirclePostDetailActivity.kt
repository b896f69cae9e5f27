/*
 * Shows the detail screen for one square post, filling in the layout, post type, header binding
 * and share dialog for the shared detail-screen base class. A loading animation is decoded from an
 * asset in onCreate and hidden again when either getPostDetailSuccess or getPostDetailFail is
 * called. The screen joins the event bus in onCreate and leaves it in onDestroy, so
 * toSelectCosEvent only runs between those two calls. Other screens open it through routeActivity,
 * which passes the post id and an open-comment flag as intent extras.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareItem
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog
import com.ralteto.mobile.hhjz.ui.square.widget.BaseDDCircleItemView
import com.ralteto.mobile.hhjz.ui.square.widget.HeaderDDCircleDetailView
import kotlinx.android.synthetic.main.activity_ddcircle_detail.*
import org.greenrobot.eventbus.Subscribe

/**
 * <p>Description: 动态广场详情界面
 */
class DDCirclePostDetailActivity : BaseSquareDetailActivity() {
    /**
     * Set in initHeaderView and null until then, or if the layout has no such view, so every use
     * goes through a safe call.
     */
    private var headerView: HeaderDDCircleDetailView? = null

    override fun initHeaderView() {
        Log.e("######", "dd base")
        headerView = findViewById(R.id.headerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so that the screen stops receiving events once
        // it is destroyed.
        EventBusHelper.registerIfNotRegistered(this)
        // If decoding fails, onError does nothing, and the loading view keeps whatever visibility
        // the layout gave it.
        SVGAParser.shareParser().decodeFromAssets("svga/wait_loading.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                svgView.visibility = View.VISIBLE
                svgView.setImageDrawable(drawable)
                svgView.startAnimation()
            }

            override fun onError() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Lets the header release its own resources once the screen is gone.
        headerView?.onDestroy()
    }

    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent) {
        // Uses the current user's id as the target, and the dialog opens each time the event is
        // posted.
        val targetParam = TargetParam(CurrentUser.getUserId().toString(), "item.name", "", 0)
        SelectCosDialog("", false, targetParam, {})
            .show(supportFragmentManager, "ToSelectCos")
    }

    override fun getPostType(): Int {
        return 4
    }

    override fun getResId(): Int {
        return R.layout.activity_ddcircle_detail
    }

    override fun initView() {
        super.initView()
        tv_title.text = "动态详情"
        tv_left.setOnClickListener { handleBackClick(it) }
        tv_setting.visibility = View.VISIBLE
        tv_setting.setOnClickListener { handleSettingClick(it) }
    }

    override fun initHeader(post: SquareItem) {
        // Closing the header finishes the screen, and a comment click first has to pass the
        // mobile-bind check.
        headerView?.initContent(post, object : BaseDDCircleItemView.OnDDCircleItemViewListener {
            override fun onClose() {
                super.onClose()
                finish()
            }

            override fun onCommentClick() {
                super.onCommentClick()
                // When the guard returns false, no comment dialog is opened.
                if (!MobileBindGuard.isMobileBound(this@DDCirclePostDetailActivity, supportFragmentManager))
                    return
                val userIdentity = post.user_identity
                // Cos 身份时带上帖子打开评论
                if (userIdentity?.isCos() == true) {
                    commentRecyclerView?.showCosCommentDialog(post, "", "")
                } else {
                    commentRecyclerView?.showReplyDialog("", "")
                }
            }
        })
    }

    override fun notifyDDCircleZanStatus() {
        super.notifyDDCircleZanStatus()
        // Runs after the base handling, so the header shows the like state of the current post.
        headerView?.notifyZanStatus(post)
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    private fun handleSettingClick(view: View) {
        // A null post sends an empty id to the presenter.
        presenter.getUserOperateMode(post?.sUid ?: "")
    }

    override fun getPostDetailFail(errorCode: Int) {
        super.getPostDetailFail(errorCode)
        // Both fetch outcomes stop and hide the loading animation, so it never keeps spinning over
        // an error or over loaded content.
        svgView.stopAnimation()
        svgView.visibility = View.GONE
    }

    override fun getPostDetailSuccess(item: SquareItem?) {
        super.getPostDetailSuccess(item)
        svgView.stopAnimation()
        svgView.visibility = View.GONE
    }

    override fun getShareSquareDialog(entity: UserOperateStatusEntity?): ShareSquareDialog {
        // Each missing flag falls back to false, so a null entity hides both the block option and
        // the delete option.
        val canBlackUser = entity?.can_black_user ?: false
        val isBanUser = entity?.is_ban_user ?: false
        val isBlackUser = entity?.is_black_user ?: false
        return ShareSquareDialog.ShareSquareBuilder().withData(post).setShowComplain(true).setShowCollect(true)
            .setShowShield(false)
            .setCanBlackUser(canBlackUser).setShowDelete(isBanUser)
            .build() as ShareSquareDialog
    }

    /**
     * Left empty, so a content edit has no effect on this screen.
     */
    override fun onContentEdit() {
    }

    companion object {
        fun routeActivity(activity: Context, postId: String?) {
            // Opens the post without the comment area.
            routeActivity(activity, postId, false)
        }

        fun routeActivity(activity: Context, postId: String?, isOpenComment: Boolean) {
            val intent = Intent(activity, DDCirclePostDetailActivity::class.java)
            intent.putExtra("intent_is_open_comment", isOpenComment)
            // A null or blank id becomes "0", so an id of "  " is sent as "0" and the extra is
            // never blank.
            val id = if (postId == null || postId.isBlank()) "0" else postId
            intent.putExtra("intent_post_id", id)
            activity.startActivity(intent)
        }
    }
}
