/*
 * Reuses the user-complaint screen to report a single comment instead of a user. startActivity
 * puts the user and comment ids into the intent. mainLogic reads the comment id back and
 * subscribes to the view model's result. complainUser then sends the report through the view
 * model. Because commentId starts empty, mainLogic has to run before any submission.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.ComplainUserActivity

/**
 * 投诉评论
 */
class ComplainIMCommentActivity : ComplainUserActivity() {
    companion object {
        const val COMMENT_ID = "comment_id"
        /**
         * Null ids are stored as empty strings, so the receiving screen never reads a null extra.
         */
        fun startActivity(context: Context, userId: String?, commentId: String?) {
            val intent = Intent(context, ComplainIMCommentActivity::class.java)
            intent.putExtra("user_id", userId ?: "")
            intent.putExtra("comment_id", commentId ?: "")
            context.startActivity(intent)
        }
    }

    private val imCommentViewModel: IMCommentViewModel by lazy {
        ViewModelProvider(this)[IMCommentViewModel::class.java]
    }

    private var commentId = ""

    /**
     * A screenshot is required. The identity id and type arguments are ignored, and the report
     * goes out with the comment id, text, image path and QQ.
     */
    override fun complainUser(content: String, imgPath: String, qq: String, identityId: String, identityType: Int) {
        if (imgPath.isEmpty()) {
            ToastUtils.show("请上传截图")
            return
        }
        imCommentViewModel.complainIMComment(commentId, content, imgPath, qq)
    }

    override fun mainLogic() {
        super.mainLogic()

        commentId = intent.getStringExtra(COMMENT_ID) ?: ""

        // Any emitted value counts as success: it shows the toast and closes the screen.
        imCommentViewModel.getComplainCommentResult().observe(this) {
            ToastUtils.show("提交成功！")
            finish()
        }

    }
}
