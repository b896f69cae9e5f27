/*
 * Shows a centered dialog announcing a sweetness-level upgrade between two users, filled from
 * sweetInfo.levelPopUps. The overrides give BaseDialogFragment the layout, gravity and a 48dp
 * horizontal padding. initView then loads the level icon and both avatars, sets the title and
 * button text, and builds the description. Each highlight phrase listed for the next level becomes
 * a coloured link with no underline that opens its scheme through IntentHelper, and the button
 * only dismisses.
 */
package com.ralteto.mobile.hhjz.ui.virtual.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.virtual.bean.SweetUpgradeInfo
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

/**
 * Description: 甜蜜值升级弹窗
 */
class SweetUpgradeDialog(val sweetInfo: SweetUpgradeInfo) : BaseDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the level info is gone then, so onCreate closes it.
    constructor() : this(SweetUpgradeInfo())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_sweet_upgrade
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    override fun getHorizontalPadding(): Int {
        return DensityUtil.dpToPxApp(48f)
    }

    override fun initView(view: View?) {
        view?.let {
            val icon: ImageView = it.findViewById(R.id.icon)
            val ivUser1: ImageView = it.findViewById(R.id.iv_user1)
            val ivUser2: ImageView = it.findViewById(R.id.iv_user2)
            val tvTitle: TextView = it.findViewById(com.ralteto.mobile.hhjz.library.R.id.tvTitle)
            val tvContent: TextView = it.findViewById(com.ralteto.mobile.hhjz.library.R.id.tvContent)
            val tvSure: TextView = it.findViewById(R.id.tvSure)

            // All three images, the level icon included, use the default avatar as placeholder.
            ImageLoaderManager.withContext(requireContext())
                .loadUrl(sweetInfo.levelPopUps?.sweetLevelIcon)
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(icon)
            ImageLoaderManager.withContext(requireContext())
                .loadUrl(sweetInfo.levelPopUps?.myHeadImg)
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(ivUser1)
            ImageLoaderManager.withContext(requireContext())
                .loadUrl(sweetInfo.levelPopUps?.otherHeadImg)
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(ivUser2)

            tvTitle.text = sweetInfo.levelPopUps?.currentLevelDesc
            // When the server sends no label, the button shows the built-in default text.
            val btnText = sweetInfo.levelPopUps?.closePopUpsDesc ?: "我知道了"
            tvSure.text = btnText

            // If levelPopUps or nextLevel is null, content is null and the highlight loop below is
            // skipped.
            var content = sweetInfo.levelPopUps?.nextLevel
            var span = SpanBuilder().append(content?.nextLevelDesc)
            content?.let { nextLevel ->
                if (!span.isNullOrEmpty()) {
                    // Each highlight is searched in the span as rebuilt by earlier passes, and
                    // only its first occurrence becomes a link. A phrase that is not found leaves
                    // the span unchanged. Example: for "Reach level 5 for gifts" with highlight
                    // "gifts", index is 18. The new span is the first 18 characters, then the
                    // clickable "gifts", then the empty tail from 23.
                    nextLevel.nextLevelDescHighlightArr?.takeIf { it.isNotEmpty() }?.forEach { highlight ->
                        val index = span.indexOf(highlight.nextLevelDescHighlight)
                        if (index >= 0) {
                            span = SpanBuilder()
                                .append(span.subSequence(0, index))
                                .appendSpan(
                                    highlight.nextLevelDescHighlight,
                                    object : ClickableSpan() {
                                        override fun updateDrawState(ds: TextPaint) {
                                            // Uses a fixed link colour and turns the underline off
                                            // so the link reads like plain text.
                                            ds.color = Color.parseColor("#F9826B")
                                            ds.isUnderlineText = false
                                        }

                                        override fun onClick(widget: View) {
                                            // Each link opens the scheme of its own highlight,
                                            // captured separately on each loop pass.
                                            IntentHelper.handleScheme(requireContext(), highlight.nextLevelDescHighlightLink)
                                        }
                                    })
                                .append(
                                    span.subSequence(
                                        index + highlight.nextLevelDescHighlight.length, span.length
                                    )
                                )
                        }
                    }
                }
            }
            tvContent.text = span
            // The TextView needs a link movement method to pass taps to the ClickableSpans.
            tvContent.movementMethod = DebouncedLinkMovementMethod.getInstance()

            tvSure.click {
                dismiss()
            }
        }
    }
}
