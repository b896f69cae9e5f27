/*
 * Publishes a text-only post for the role given in the star_key and star_value extras. The typed
 * text is trimmed and refused with a toast when empty; otherwise it is kept in published and sent
 * through CosPlayCirclePublishViewModel. When cosPlayPublishData emits, the kept post is announced
 * as PublishCosplayEvent and the screen finishes. A failure shows the ViewModel's message and
 * leaves the screen open.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * Writes a post to a role's friend circle. An empty text is refused; a published post is
 * announced with PublishCosplayEvent and the screen closes.
 */
class CosplayCirclePublishActivity : BaseActivity() {

    companion object {
        private const val STAR_KEY = "star_key"
        private const val STAR_VALUE = "star_value"

        /**
         * Either key may be null; the extras are read back with getStringExtra when publishing.
         */
        fun launch(context: Context, starKey: String?, starValue: String?) {
            context.startActivity(
                Intent(context, CosplayCirclePublishActivity::class.java)
                    .putExtra(STAR_KEY, starKey)
                    .putExtra(STAR_VALUE, starValue)
            )
        }
    }

    /**
     * Scoped to this activity; observed in mainLogic.
     */
    private val publishViewModel by lazy { ViewModelProvider(this)[CosPlayCirclePublishViewModel::class.java] }
    /**
     * What the success observer announces. Each tap on publish overwrites it, so it holds the last
     * post sent.
     */
    private var published: CosPlayPublishWrapper.CosPlayPublish? = null

    override fun getResId(): Int = R.layout.activity_cosplay_circle_publish

    override fun initView() {
        val etContent = findViewById<EditText>(R.id.et_content)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            // For example, "  hi  " becomes "hi", and "   " becomes empty and is refused.
            val text = etContent.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show("说点什么吧")
                return@setOnClickListener
            }
            // Only the text is filled; images keeps its empty default.
            val post = CosPlayPublishWrapper.CosPlayPublish(text)
            published = post
            publishViewModel.publishCosPlayDynamic(
                intent.getStringExtra(STAR_KEY), intent.getStringExtra(STAR_VALUE), post, ""
            )
        }
    }

    override fun mainLogic() {
        publishViewModel.cosPlayPublishData.observe(this) {
            // When no post was kept, nothing is announced, but the screen still finishes.
            published?.let { post -> EventBusHelper.postEvent(PublishCosplayEvent(post)) }
            finish()
        }
        publishViewModel.cosPlayPublishFailData.observe(this) {
            // The message from the ViewModel is shown as is, and the user can edit and try again.
            ToastUtils.show(it)
        }
    }
}
