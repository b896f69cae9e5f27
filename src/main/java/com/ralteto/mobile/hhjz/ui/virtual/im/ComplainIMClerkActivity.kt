/*
 * Reuses the generic user-complaint screen to send complaints about chat clerks through
 * IMCommentViewModel. startActivity passes the target id as the user_id extra. mainLogic adds an
 * observer that shows a toast and closes the screen once a result arrives. complainUser requires a
 * screenshot before it submits.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.ComplainUserActivity
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMCommentViewModel

class ComplainIMClerkActivity : ComplainUserActivity() {

    companion object {
        fun startActivity(context: Context, userId: String?) {
            val intent = Intent(context, ComplainIMClerkActivity::class.java)
            // A null id is stored as an empty string, so the extra is always a String.
            intent.putExtra("user_id", userId ?: "")
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use and scoped to this activity, so the observer in mainLogic and the call
     * in complainUser share one instance.
     */
    private val imCommentViewModel by lazy {
        ViewModelProvider(this).get(IMCommentViewModel::class.java)
    }

    override fun mainLogic() {
        super.mainLogic()

        // When the clerk complaint is sent, a toast is shown and this screen closes.
        imCommentViewModel.getComplainCommentResult().observe(this) {
            ToastUtils.show("提交成功！")
            finish()
        }
    }

    override fun complainUser(
        content: String,
        imgPath: String,
        qq: String,
        identityId: String,
        identityType: Int
    ) {
        // A complaint with no screenshot path is rejected with a toast, and nothing is sent.
        if (imgPath.isEmpty()) {
            ToastUtils.show("请上传截图")
            return
        }

        // identityId and identityType are accepted but not forwarded; userId is inherited from
        // ComplainUserActivity.
        imCommentViewModel.complainIMUser(userId, content, imgPath, qq)
    }

}
