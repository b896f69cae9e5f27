/*
 * Renders a preview list of theater chat content, binding each entity to one of nine item layouts
 * chosen by its numeric item type. The library calls convert for each row; it hides the reply box,
 * dispatches on the view type to one init method, then runs the reply-button, heart and role-info
 * passes that every row shares. Text is passed through replaceSpecialSign, which substitutes the
 * user's nickname and the role name using the two fields set by setTheaterSelfNick. Those fields
 * should be set before rows bind (or the list refreshed afterward), since already-bound rows keep
 * their old text.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.ImageSizeHelper
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform
import com.ralteto.mobile.hhjz.widget.transform.GlideRecordRoundTransform

/**
 * 小剧场 创建时，聊天预览的适配器
 */
class TheaterCreatePreviewAdapter(data: List<TheaterCreateContentEntity>) :
    BaseMultiItemQuickAdapter<TheaterCreateContentEntity, BaseViewHolder>(data) {


    /**
     * Theater-specific nickname for the user; when empty, replaceSpecialSign and getUserNick fall
     * back to the current user's nick.
     */
    private var selfNick: String = ""

    /**
     * Group chat key passed with the role's autokid to the star repository lookup in
     * replaceSpecialSign; empty until setTheaterSelfNick runs.
     */
    private var groupChatKey: String = ""

    /**
     * Maps each item type to its layout; types 3, 4 and 9 share the image layout and are told
     * apart inside initReplyImage, so a new type needs both a mapping here and a branch in
     * convert.
     */
    init {
        addItemType(1, R.layout.item_reply_text)
        addItemType(2, R.layout.item_reply_aside)
        addItemType(3, R.layout.item_reply_image)
        addItemType(4, R.layout.item_reply_image)
        addItemType(5, R.layout.item_reply_video)
        addItemType(6, R.layout.item_reply_voice)
        addItemType(7, R.layout.item_reply_text_link)
        addItemType(8, R.layout.item_theater_interaction)
        addItemType(9, R.layout.item_reply_image)
    }

    private fun getRealUrl(url: String): String {
        return ImageUrlUtils.resolveUrl(url)
    }

    /**
     * Prefers the role's self_nick, then the theater nickname, then the logged-in user's nick.
     */
    private fun getUserNick(ustar: UStar): String {
        return if (TextUtils.isEmpty(ustar.self_nick)) {
            if (TextUtils.isEmpty(selfNick)) CurrentUser.getUser().nick else selfNick
        } else {
            ustar.self_nick
        }
    }

    /**
     * 处理点赞按钮
     */
    private fun handleItemTopHeartLike(holder: BaseViewHolder) {
        // The heart is hidden on every row, since the holder may be reused from a row of another
        // state.
        holder.getView<ImageView>(R.id.img_heart)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * 处理回复按钮
     */
    private fun handleReplyAndHeartLike(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        // The reply box is shown only when the entity has at least one select_tpl entry; otherwise
        // it stays hidden and no click listener is attached.
        val isShowReplyBtn = isShowReplyBtn(holder, entity)
        val replyPlus = holder.getView<LinearLayout>(R.id.reply_plus) ?: return
        if (isShowReplyBtn) {
            replyPlus.visibility = View.VISIBLE
        } else {
            replyPlus.visibility = View.GONE
            return
        }
        val imgReply = holder.getView<ImageView>(R.id.img_reply_plus)
        val hasInteraction = entity.select_tpl?.isNotEmpty() == true
        // Aside rows (type 2) get the white background and icons; all other types get the gray
        // style.
        if (entity.itemType == 2) {
            replyPlus.setBackgroundResource(R.drawable.shape_theater_aside_comment_count_white_bg)
            imgReply.setImageResource(if (hasInteraction) R.drawable.icon_interaction_reply_white else R.drawable.icon_reply_white)
        } else {
            replyPlus.setBackgroundResource(R.drawable.reply_bg_shape)
            imgReply.setImageResource(if (hasInteraction) R.drawable.icon_interaction_reply_gray else R.drawable.icon_reply_gray)
        }
        // 小剧场中不显示点赞数量
        holder.getView<ImageView>(R.id.reply_plus_line)?.let {
            it.visibility = View.GONE
        }
        // 点赞按钮一直不显示
        holder.getView<ImageView>(R.id.img_heart_plus)?.let {
            it.visibility = View.GONE
        }
        // Cleared so a recycled holder never shows a count left over from another row.
        holder.getView<TextView>(R.id.tv_reply_count)?.let {
            it.text = ""
        }
        // Only layouts that contain ll_reply get the child click, so item types without it are
        // skipped instead of registering a missing id.
        if (holder.getView<View>(R.id.ll_reply) != null) {
            holder.addOnClickListener(R.id.ll_reply)
        }
    }

    /**
     * 初始化互动文案
     */
    private fun initInteractionText(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        // BaseViewHolder.setGone(id, true) makes the view visible and false makes it gone; the
        // bubble is shown here and then re-decided below from the text.
        holder.setGone(R.id.record_view, true)
        // 控制气泡显示与不显示
        val layoutRecord = holder.getView<View>(R.id.interactionView)
        holder.getView<TextView>(R.id.tv_record_text_pre).visibility = View.GONE
        // Empty interaction text hides the whole text bubble; otherwise the text is shown with %n
        // and %o substituted.
        if (TextUtils.isEmpty(entity.text)) {
            holder.setGone(R.id.record_view, false)
        } else {
            holder.setGone(R.id.record_view, true)
            val text = entity.text
            holder.setText(R.id.tv_record_text, replaceSpecialSign(text, entity.uStar))

        }
        layoutRecord.setBackgroundResource(R.drawable.record_text_bg)
        layoutRecord.setPadding(
            DensityUtils.dpToPx(15f),
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(15f),
            DensityUtils.dpToPx(9f)
        )

        // 显示/隐藏互动 图片
        val imgRemarks = holder.getView<ImageView>(R.id.img_remarks)
        // An image is shown only when img_src is non-empty; it is capped at 150dp wide and its
        // height comes from the entity's own width and height.
        if (!TextUtils.isEmpty(entity.img_src)) {
            holder.setGone(R.id.record_view_additional, true)
            val maxWidth = DensityUtils.dpToPx(150f)
            // Sizing failures, such as a parent that does not supply LinearLayout.LayoutParams,
            // are caught so the image still loads at its current size.
            try {
                val height =
                    ImageSizeUtils.calcMaxHeightForView(maxWidth, entity.width, entity.height)
                val layoutParams = imgRemarks.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = height
                // Width is the smaller of the 150dp cap and the source width; for example, at
                // density 3 the cap is 450px, so a 1200px image becomes 450px wide while a 300px
                // image stays 300px.
                layoutParams.width = minOf(maxWidth, entity.width)
                imgRemarks.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ImageLoaderManager.withContext(mContext)
                .loadUrl(entity.img_src)
                .setTransformation(GlideRecordRoundTransform(20, maxWidth))
                .setErrorResId(R.drawable.place_holder)
                .into(imgRemarks)
        } else {
            holder.setGone(R.id.record_view_additional, false)
        }
        // The avatar on interaction rows is always the logged-in user's head image, not the
        // role's.
        ImageLoaderManager.withContext(mContext)
            .asBitmap()
            .setUrl(CurrentUser.getUser().headimage)
            .setErrorResId(R.drawable.default_avatar)
            .circleCrop()
            .into(holder.getView<View>(R.id.img_user_avatar_record) as ImageView)
        holder.addOnClickListener(R.id.img_remarks)
    }

    /**
     * 初始化旁白文字
     */
    private fun initReplyAside(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }

        val replyText = holder.getView<TextView>(R.id.reply_text_view)
        // Aside text is limited to 255dp wide, unlike normal text rows, which use setTvMaxWidth.
        replyText.maxWidth = DensityUtils.dpToPx(255f)
        replyText.text = entity.text

        holder.addOnClickListener(R.id.reply_text_view)
    }

    /**
     * 初始化回复中的图片显示
     */
    private fun initReplyImage(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        val replyImage = holder.getView<ImageView>(R.id.img_reply)
        val loadingBg = holder.getView<View>(R.id.loading_bg)
        val imgTitle = holder.getView<TextView>(R.id.tv_image_title)
        // Type 3 uses a 185dp box, type 4 a 150dp box with disk caching turned off, and any other
        // type (9 in practice) shows an animated loading placeholder instead of the image.
        when (entity.itemType) {
            3 -> {
                loadingBg.visibility = View.GONE
                val maxWidth = DensityUtils.dpToPx(185f)
                ImageSizeHelper.resizeImageView(
                    entity.width,
                    entity.height,
                    maxWidth,
                    maxWidth,
                    replyImage
                )
                val src = getRealUrl(entity.img_src)

                imgTitle.visibility = View.GONE
                // The round transform uses the smaller of the source width and the box width, so
                // the corner radius is scaled against the width actually drawn.
                val roundTransform = GlideChatLogRoundTransform(20, minOf(entity.width, maxWidth))
                ImageLoaderManager.withContext(mContext)
                    .loadUrl(src)
                    .setFallbackResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.chatlog_image_default)
                    .setCustomTransform(WebpDrawable::class.java, WebpDrawableTransformation(roundTransform))
                    .setTransformation(roundTransform)
                    .into(replyImage)

                holder.addOnClickListener(R.id.reply_image_view)
            }
            4 -> {
                loadingBg.visibility = View.GONE
                val maxWidth = DensityUtils.dpToPx(150f)
                ImageSizeHelper.resizeImageView(
                    entity.width,
                    entity.height,
                    maxWidth,
                    maxWidth,
                    replyImage
                )
                val src = getRealUrl(entity.img_src)

                val roundTransform = GlideChatLogRoundTransform(20, minOf(entity.width, maxWidth))

                ImageLoaderManager.withContext(mContext)
                    .loadUrl(src)
                    .setFallbackResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.chatlog_image_default)
                    .setCustomTransform(WebpDrawable::class.java, WebpDrawableTransformation(roundTransform))
                    .setTransformation(roundTransform)
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(replyImage)

                holder.addOnClickListener(R.id.reply_image_view)
            }
            else -> {
                val loadingIcon = holder.getView<ImageView>(R.id.img_reply_loading)
                // The real image is hidden and the loading overlay shown, since this holder may
                // have displayed a loaded image before.
                replyImage.visibility = View.GONE
                loadingIcon.visibility = View.VISIBLE
                loadingBg.visibility = View.VISIBLE
                val roundTransform = GlideChatLogRoundTransform(20, 0)
                ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.reply_loading)
                    .setTransformation(roundTransform)
                    .into(loadingIcon)
            }
        }

    }

    /**
     * 初始化回复中的文字显示
     */
    private fun initReplyText(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        val replyText = holder.getView<TextView>(R.id.reply_text_view)
        // Limits the bubble to the screen width minus 165dp, leaving room for the avatar and
        // margins.
        setTvMaxWidth(entity, replyText)

        val text = entity.text
        holder.setText(R.id.reply_text_view, replaceSpecialSign(text, entity.uStar))
    }

    /**
     * 初始化回复中的文字链接显示
     */
    private fun initReplyTextLink(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        val replyLinkTextView = holder.getView<TextView>(R.id.reply_text_link_view)
        setTvMaxWidth(entity, replyLinkTextView)

        val stringBuilder = SpannableStringBuilder()
        // The builder starts with the space_holder string, whose last character is replaced by the
        // link icon below.
        stringBuilder.append("").append(mContext.getString(R.string.space_holder))
        if (!TextUtils.isEmpty(entity.link_name)) {
            // The link_src value "emoji_open" selects the upload-image icon; any other link uses
            // the text-link icon.
            val drawable: Drawable = if ("emoji_open" == entity.link_src) {
                mContext.resources.getDrawable(R.drawable.ic_upload_image)
            } else {
                mContext.resources.getDrawable(R.drawable.text_link_icon)
            }
            // ImageSpan needs explicit bounds; here the drawable keeps its intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            // The icon span covers only the last character of the builder, so it sits just before
            // the link name appended next.
            stringBuilder.setSpan(span, stringBuilder.length - 1, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            stringBuilder.append(replaceSpecialSign(entity.link_name, entity.uStar))
            val clickableSpan = object : ClickableSpan() {

                // Routes to the web page screen with the link and role ids; if the entity has no
                // role, the click does nothing.
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    val uStar = entity.uStar ?: return
                    bundle.putString(BrowserActivity.URL_KEY, entity.link_src)
                    bundle.putInt(BrowserActivity.STAR_ID_KEY, uStar.id)
                    bundle.putString(BrowserActivity.AUTO_KID_KEY, uStar.autokid)
                    bundle.putString(BrowserActivity.STAR_NAME_KEY, uStar.star_name)
                    NativePageRouter.openPage(mContext, "openWebPage", bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Link text is drawn in a fixed blue without underline, overriding the default
                    // link styling.
                    ds.color = Color.parseColor("#587bc7")
                    ds.isUnderlineText = false
                }
            }

            // The clickable span runs from the start to the end, so tapping the icon or the name
            // both open the link.
            stringBuilder.setSpan(clickableSpan, 0, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            replyLinkTextView.text = stringBuilder
        }
        // A transparent highlight stops the TextView tinting the span background on press.
        replyLinkTextView.highlightColor = mContext.resources.getColor(android.R.color.transparent)
        replyLinkTextView.text = stringBuilder
        // A movement method is required for ClickableSpan to receive taps; this one is debounced
        // against repeated clicks.
        replyLinkTextView.movementMethod = DebouncedLinkMovementMethod.getInstance()
    }

    /**
     * 初始化回复中的音频显示
     */
    private fun initReplyVoice(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        // 计算时长
        try {
            val second = entity.length
            // Splits seconds into minutes and remainder; for example, 125 gives "2'5''", and 45
            // gives "45''" because a zero minute part is left out.
            val minutes = (second / 60)
            val secondLeave = (second % 60)
            val duration = "${if (minutes == 0L) "" else minutes.toString() + "'"}${secondLeave}''"
            holder.setText(R.id.tv_reply_duration, duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.addOnClickListener(R.id.reply_voice_view)
    }

    /**
     * 初始化视频显示
     */
    private fun initVideo(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        if (entity == null) {
            return
        }
        // Zero dimensions are replaced with 1920x1080 on the entity itself, so later binds of the
        // same entity see the defaults too.
        if (entity.width == 0) {
            entity.width = 1920
        }
        if (entity.height == 0) {
            entity.height = 1080
        }

        val replyImgView = holder.getView<ImageView>(R.id.img_reply_video)
        val imgMask = holder.getView<ImageView>(R.id.img_video_mask)
        val maxWidth = DensityUtils.dpToPx(150f)
        // The cover is capped at 150dp wide, and the mask is sized identically so it covers
        // exactly the cover image.
        val height = ImageSizeUtils.calcMaxHeightForView(maxWidth, entity.width, entity.height)
        val width = minOf(maxWidth, entity.width)
        setImageLayoutParam(replyImgView, width, height)
        setImageLayoutParam(imgMask, width, height)

        val realUrl = getRealUrl(entity.cover_src)
        // GIF covers go through the WebP-aware transform with disk caching off; other covers load
        // as plain images with a fallback.
        if (TextUtil.isGifUrl(realUrl)) {
            val transform = GlideChatLogRoundTransform(20, width)
            ImageLoaderManager.withContext(mContext)
                .loadUrl(realUrl)
                .setFallbackResId(R.drawable.icon_video_default)
                .setErrorResId(R.drawable.icon_video_default)
                .setCustomTransform(WebpDrawable::class.java, WebpDrawableTransformation(transform))
                .setTransformation(transform)
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .into(replyImgView)
        } else {
            ImageLoaderManager.withContext(mContext)
                .loadUrl(realUrl)
                .setFallbackResId(R.drawable.chatlog_image_default)
                .setErrorResId(R.drawable.icon_video_default)
                .setTransformation(GlideChatLogRoundTransform(20, width))
                .into(replyImgView)
        }

        imgMask.setImageResource(R.drawable.shape_video_mask)

        holder.addOnClickListener(R.id.reply_video_view)
    }

    /**
     * 判断是否显示回复按钮
     */
    private fun isShowReplyBtn(holder: BaseViewHolder, entity: TheaterCreateContentEntity?): Boolean {
        val selectTpl = entity?.select_tpl ?: return false
        return selectTpl.size > 0
    }

    /**
     * 替换文本中的 %n（用户昵称）与 %o（角色名）
     * @param content String 未进行特殊符号替换
     * @param star UStar 星星时的关键字替换
     * @return String text 进行过特殊字符替换的返回
     */
    private fun replaceSpecialSign(content: String, star: UStar?): String {
        // Returns the input unchanged when it is empty or contains neither %n nor %o, avoiding a
        // repository lookup.
        if (TextUtils.isEmpty(content)) return content
        if (!content.contains("%n") && !content.contains(
                "%o"
            )
        ) {
            return content
        } else {
            // The repository lookup only decides whether a role name is used at all: if no star
            // matches this autokid and groupChatKey, %o becomes an empty string.
            val targetUStar: UStar? = HelperRegistry.getUStarRepository()
                .findStarByPersonKey(star?.autokid, groupChatKey)
            // When a match exists, the name comes from the passed star, preferring star_nick over
            // star_name.
            val starName =
                if (targetUStar == null) "" else if (TextUtils.isEmpty(star?.star_nick)) star?.star_name else star?.star_nick
            val userNick = if (TextUtils.isEmpty(selfNick)) CurrentUser.getUser().nick else selfNick

            // Every occurrence is replaced; for example, "%n greets %o" with an empty selfNick, a
            // user nick of Sam and a role nick of Lin gives "Sam greets Lin".
            return content.replace("%n", userNick)
                .replace("%o", starName ?: "")
        }
    }

    /**
     * Overwrites both dimensions on the view's existing layout params and reassigns them so the
     * view is laid out again.
     */
    private fun setImageLayoutParam(imageView: View, width: Int, height: Int) {
        val imgParams = imageView.layoutParams
        imgParams.height = height
        imgParams.width = width
        imageView.layoutParams = imgParams
    }

    /**
     * 设置角色信息
     */
    private fun setRoleInfo(holder: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        entity ?: return
        // Aside rows (type 2) carry no role header, so they are left untouched.
        if (entity.itemType == 2) {
            return
        }
        // Returns quietly when the layout lacks the role name or avatar views.
        val roleName = holder.getView<TextView>(R.id.tv_role_name) ?: return
        val roleAvatar = holder.getView<ImageView>(R.id.imgTheaterAvatar24) ?: return

        val star = entity.uStar
        // Without a role, the name is hidden and a placeholder avatar is shown, so recycled rows
        // do not show another role.
        if (star == null) {
            roleName.visibility = View.GONE
            roleAvatar.setImageResource(R.drawable.role_place_holder)
            return
        }

        // The displayed name prefers star_nick and falls back to star_name, as in
        // replaceSpecialSign.
        val displayNick = if (!TextUtils.isEmpty(star.star_nick)) {
            star.star_nick
        } else {
            star.star_name
        }
        roleName.visibility = View.VISIBLE
        roleName.text = displayNick
        ImageLoaderManager.withContext(mContext)
            .asBitmap()
            .setUrl(star.headImg)
            .setFallbackResId(R.drawable.role_place_holder)
            .setErrorResId(R.drawable.role_place_holder)
            .circleCrop()
            .into(roleAvatar)

    }

    /**
     * 设置文字内容的最大宽度
     */
    private fun setTvMaxWidth(entity: TheaterCreateContentEntity, replyTextView: TextView?) {
        replyTextView ?: return
        replyTextView.maxWidth = ScreenUtil.getCachedScreenWidth() - DensityUtils.dpToPx(165f)
    }

    override fun convert(helper: BaseViewHolder, entity: TheaterCreateContentEntity?) {
        // Hidden first on every bind so a recycled holder never keeps a visible reply box;
        // handleReplyAndHeartLike later shows it again where it applies.
        helper.getView<LinearLayout>(R.id.reply_plus)?.visibility = View.GONE
        // Dispatches on the holder's view type, which comes from the same numbers registered in
        // init; unknown types get only the common passes below.
        when (helper.itemViewType) {
            1 -> initReplyText(helper, entity)
            2 -> initReplyAside(helper, entity)
            3, 4, 9 -> initReplyImage(helper, entity)
            5 -> initVideo(helper, entity)
            6 -> initReplyVoice(helper, entity)
            7 -> initReplyTextLink(helper, entity)
            8 -> initInteractionText(helper, entity)
            else -> {}
        }

        // These common passes run after the type-specific binding and act only on views the layout
        // actually contains.
        handleReplyAndHeartLike(helper, entity)
        handleItemTopHeartLike(helper)
        setRoleInfo(helper, entity)
    }

    /**
     * Stores the theater nickname and group chat key used in text substitution; affects rows bound
     * after the call.
     */
    fun setTheaterSelfNick(theaterSelfNick: String, theaterGroupChatKey: String) {
        this.selfNick = theaterSelfNick
        this.groupChatKey = theaterGroupChatKey
    }
}
