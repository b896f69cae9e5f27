/*
 * Binds every row of a contact chat list. The constructor maps each MultiItem view type to a
 * layout. bindContent switches on the holder's view type to one bind method per kind of row, and
 * bindPayload handles partial refreshes by only re-limiting text widths, re-sizing the word block,
 * or redrawing sync indicators. Most chat rows carry a JSON string in ChatLog.value that is parsed
 * into a reply bean, and a failed parse makes most binders skip filling content. Record and
 * interaction rows draw the current user's avatar, an optional attached photo and an is_synced
 * indicator. The star field, set in the constructor or by setStar, feeds the loading icon and
 * text-link taps.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.bean.ReplyArticle;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyGif;
import com.ralteto.mobile.hhjz.bean.ReplyHtml;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyInviteTheaterGroup;
import com.ralteto.mobile.hhjz.bean.ReplyMemorizeWordCheckIn;
import com.ralteto.mobile.hhjz.bean.ReplyMemorizeWordPure;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.ReplyTextLink;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.contact.helper.ContactLinkHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.ImageSizeHelper;
import com.ralteto.mobile.hhjz.ui.common.ReplyHeartAdapter;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.widget.CenteredImageSpan;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTime;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside;
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideImageLinkRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideRecordRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.List;
import java.util.Locale;

/**
 * Builds on ReplyHeartAdapter, whose mContext, darkMode and helpers such as limitTextWidth,
 * setTextBackground, scaleHeight and setViewSize are used throughout; the bind methods below add
 * the per-type content on top of them.
 */
public class ContactChatAdapter extends ReplyHeartAdapter {
    /**
     * Looked up once in the constructor from HelperRegistry and reused by bindRecord to find each
     * record's type for the current user.
     */
    private final RecordTypeRepository recordTypes;



    /**
     * Layouts are registered per view type, so several types share one layout and are told apart
     * only in the bind methods. REPLY_IMAGE, REPLY_GIF and REPLY_GIF_LOADING all use
     * item_reply_image, and REPLY_ASIDE, REPLY_LINK_ASIDE and REPLY_GOOD_NIGHT all use
     * item_reply_aside. The star may be null; showLoadingIcon and the text-link click handler
     * check for that.
     */
    public ContactChatAdapter(List<MultiItem> data, UStar star) {
        super(data);
        this.star = star;
        // REPLY_DEFAULT reuses the plain text layout, but bindContent has no case for it, so it
        // reaches the default branch and bindReplyText.
        addItemType(MultiItem.REPLY_DEFAULT, R.layout.item_reply_text);
        addItemType(MultiItem.RECORD_TEXT, R.layout.item_record_text);
        addItemType(MultiItem.RECORD_TIME, R.layout.item_record_time);
        addItemType(MultiItem.RECORD_INTERACTION, R.layout.item_interaction_text);
        addItemType(MultiItem.REPLY_TEXT, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_IMAGE, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_GIF, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_GIF_LOADING, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_VOICE, R.layout.item_reply_voice);
        addItemType(MultiItem.REPLY_ARTICLE, R.layout.item_reply_article);
        addItemType(MultiItem.REPLY_TEXT_LIGHT, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_RED_PACKET, R.layout.item_red_packet);
        addItemType(MultiItem.REPLY_TEXT_LINK, R.layout.item_reply_text_link);
        addItemType(MultiItem.SYSTEM_DOWNTIME, R.layout.item_reply_downtime);
        // SYSTEM_BACK shares the text layout and, in bindContent, the same bindTextReply path as
        // REPLY_TEXT.
        addItemType(MultiItem.SYSTEM_BACK, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_LONG_CLICK_TIPS, R.layout.item_reply_tips);
        addItemType(MultiItem.REPLY_FIRST_VOTE_TIPS, R.layout.item_reply_tips);
        addItemType(MultiItem.REPLY_ASIDE, R.layout.item_reply_aside);
        addItemType(MultiItem.REPLY_LINK_ASIDE, R.layout.item_reply_aside);
        addItemType(MultiItem.REPLY_GIFT, R.layout.item_reply_gift);
        addItemType(MultiItem.REPLY_VIDEO, R.layout.item_reply_video);
        addItemType(MultiItem.REPLY_MEMORIZE_WORD_PURE, R.layout.item_memorize_word_pure);
        addItemType(MultiItem.REPLY_MEMORIZE_WORD_CHECK_IN, R.layout.item_memorize_word_check_in);
        addItemType(MultiItem.REPLY_INVITE_THEATER_GROUP, R.layout.item_invite_theater_group);
        addItemType(MultiItem.REPLY_SMALL_MOTE, R.layout.item_small_note);
        addItemType(MultiItem.REPLY_GOOD_NIGHT, R.layout.item_reply_aside);

        recordTypes = HelperRegistry.getRecordTypeRepository();
    }
    /**
     * Renders the server-downtime notice from a ReplyText in ChatLog.value. The background shape
     * is chosen before parsing, so it is set even when the JSON does not parse, while the text is
     * then left as the recycled view had it.
     */
    private void bindOfflineTips( BaseViewHolder helper, MultiItem second) {
        ChatLog item = (ChatLog) second;
        ReplyText entity = JsonUtils.fromJson(item.value, ReplyText.class);

        TextView tvServerOffline = helper.getView(R.id.tv_server_offline);
        View offline_bg = helper.getView(R.id.offline_bg);
        if (darkMode) {
            offline_bg.setBackgroundResource(R.drawable.item_downtime_withoutbg_shape);
        } else {
            offline_bg.setBackgroundResource(R.drawable.item_downtime_withbg_shape);
        }

        if (entity != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // When the icon is wanted, two spaces are appended and the ImageSpan covers only the
            // second one, from length-1 to length, which is 1 to 2 on the empty builder; the first
            // space stays plain in front of the icon.
            if (entity.showIcon()) {
                builder.append("  ");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dd_offline_icon);
                // ImageSpan draws the drawable at its bounds, so they are set explicitly, here to
                // the drawable's minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The notice text follows the icon directly with no extra gap.
            builder.append(entity.text);
            tvServerOffline.setText(builder);
        }

        // The margin change is posted to the view's message queue so it runs after the current
        // bind. The icon case pulls the text up by 17dp, and the else branch resets the margin to
        // 0 because this holder may have been recycled from an icon row. Both casts need the text
        // view's parent to be a RelativeLayout.
        if (entity != null && entity.showIcon()) {
            tvServerOffline.post(() -> {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvServerOffline.getLayoutParams();
                layoutParams.topMargin = -DensityUtils.dp2px(17.0f);
                tvServerOffline.setLayoutParams(layoutParams);
            });
        } else {
            tvServerOffline.post(() -> {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvServerOffline.getLayoutParams();
                layoutParams.topMargin = 0;
                tvServerOffline.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * expire is compared in seconds, using integer division of the millisecond clock. For example,
     * with expire 1700 and a clock of 1,700,999 ms, now is 1700 and 1700 < 1700 is false, so the
     * packet is not yet expired; it counts as expired from 1,701,000 ms.
     */
    private boolean isExpired(long expire) {
        return expire < System.currentTimeMillis() / 1000;
    }
    /**
     * Shared by the full word bind and the REPLY_MEMORIZE_WORD_PURE payload refresh. Each of the
     * three text views is width-limited first, then the word layout is shrunk to fit its content
     * but no wider than tvMean's max width. The texts must already be set, since
     * fitWordLayoutWidth measures them.
     */
    private void bindWordViews(BaseViewHolder holder, MultiItem item ) {
        TextView tvMean = holder.getView(R.id.tv_word_mean);
        TextView tvWord = holder.getView(R.id.tv_word);
        TextView tvPhonetic = holder.getView(R.id.tv_phonetic);

        limitTextWidth(holder, item, tvWord);
        limitTextWidth(holder,item,tvPhonetic);
        limitTextWidth(holder,item,tvMean);
        // TextView.getMaxWidth returns -1 unless a maximum was set in pixels, and
        // fitWordLayoutWidth then does nothing.
        fitWordLayoutWidth(holder,tvMean.getMaxWidth());
    }

    /**
     * Measures the word layout at its natural size and fixes its width to the smaller of that and
     * maxWidth. For example, content measuring 420px with maxWidth 300px gives a width of 300px,
     * while 250px content stays 250px. A maxWidth of zero or less returns without touching the
     * layout, so any earlier width stays.
     */
    private void fitWordLayoutWidth(BaseViewHolder holder,int maxWidth) {
        if (maxWidth <= 0) {
            return;
        }

        // (1 << 30) - 1 is the largest size a MeasureSpec can carry in its 30 size bits; with
        // AT_MOST it lets the children report their full wrap-content size in both directions.
        LinearLayout ll = holder.getView(R.id.ll_word_layout);
        // 测量内容所需宽度，再限制在 maxWidth 之内
        ll.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,View.MeasureSpec.AT_MOST));

        int contentWidth = ll.getMeasuredWidth();

        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();

        // The width is written into the layout's existing params and reapplied through
        // setLayoutParams, so a new layout pass is requested.
        layoutParams.width = Math.min(contentWidth, maxWidth);
        ll.setLayoutParams(layoutParams);
    }


    /**
     * 心动
     */
    private void bindHeartTips(BaseViewHolder helper, MultiItem item) {
        // Only chat-log items get the colored HTML tip. The dark and light strings differ only in
        // the color of the plain parts, and the highlighted middle part keeps the same color in
        // both. The long-click listener is registered for every item, chat log or not.
        if (item.isChatLogType()) {
            TextView tvWelcom = helper.getView(R.id.tv_tips);

            tvWelcom.setText(Html.fromHtml(darkMode ? "<html><font color='#bcc1cc'>心动成功！</font><font color='#ff6b54'>点击TA的头像</font><font color='#bcc1cc'>可以查看你心动的内容</font>" :
                    "<html><font color='#4f525b'>心动成功！</font><font color='#ff6b54'>点击TA的头像</font><font color='#4f525b'>可以查看你心动的内容</font>"));
        }
        helper.addOnLongClickListener(R.id.tv_tips);
    }


    /**
     * 互动记录
     */
    private void bindInteraction(BaseViewHolder helper, MultiItem second) {
        // Interaction.content holds a RecordText JSON. When it parses, the bubble is built in one
        // of three ways: an emoticon plus optional text for TYPE_INTERACT, a preceding reply line
        // plus text for question interactions, or plain text otherwise. The avatar, pendant and
        // click listeners are set afterwards whether or not it parsed, but the sync indicators
        // need a parsed entity.
        Interaction item = (Interaction) second;
        // img_emoji is hidden here; in the TYPE_INTERACT case the emoticon is drawn inside the
        // text as a span instead.
        helper.setGone(R.id.img_emoji, false);

        RecordText entity = JsonUtils.fromJson(item.content, RecordText.class);
        if (entity != null) {
            // record_view is made visible first because the branches below hide it again when
            // entity.text is empty, and a recycled row may have left it hidden.
            helper.setGone(R.id.record_view, true);
            View interActionView = helper.getView(R.id.interactionView);
            TextView textView = helper.getView(R.id.tv_record_text);
            TextView tv_record_text_pre = helper.getView(R.id.tv_record_text_pre);

            if (item.type == Interaction.TYPE_INTERACT) {
                tv_record_text_pre.setVisibility(View.GONE);
                // The target id is cast from long to int for the emoticon lookup. A null result
                // only switches to the plain background and leaves the text view untouched.
                Emoticons emojiEntity = HelperRegistry.getEmoticonRepository().getEmoticon((int) item.getTarget_id());
                if (emojiEntity != null) {
                    // The builder starts with two spaces; the CenteredImageSpan covers only index
                    // 0 to 1, so the second space separates the icon from the name.
                    SpannableStringBuilder builder = new SpannableStringBuilder("  ");
                    Drawable drawable;
                    if (emojiEntity.isFromFile()) {
                        // Emoticons stored as files are decoded from disk on each bind; the others
                        // come from a drawable resource id.
                        Bitmap bitmap = BitmapFactory.decodeFile(emojiEntity.getFilePath());
                        drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    } else {
                        drawable = mContext.getResources().getDrawable(emojiEntity.getImgId());
                    }
                    // Both bounds are fixed at 26dp, so file and resource emoticons render at the
                    // same size whatever their pixel dimensions.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(26.0f), DensityUtils.dp2px(26.0f));

                    CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                    builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With empty text only the emoticon name follows the icon; otherwise name and
                    // text are joined by two spaces, so a name Hug and text hi give Hug  hi.
                    builder.append(TextUtils.isEmpty(entity.text) ? emojiEntity.getName() : String.format("%s  %s", emojiEntity.getName(), entity.text));
                    textView.setText(builder);
                    interActionView.setBackgroundResource(R.drawable.record_text_bg_v2);
                } else {
                    interActionView.setBackgroundResource(R.drawable.record_text_bg);
                }
                // Every branch sets the padding after the background, because
                // setBackgroundResource can replace the view's padding with the drawable's own.
                interActionView.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(9.0f));
            } else if (item.isQnInteract()) {
                ChatLog chatLog = findChatLog(item);
                // The preceding reply line is shown only when isFirstInBatch reports that this
                // position starts the batch for the found chat log; otherwise it is hidden.
                if (isFirstInBatch(helper.getLayoutPosition(), chatLog)) {
                    tv_record_text_pre.setVisibility(View.VISIBLE);
                    tv_record_text_pre.setText(buildReplyText(chatLog));
                } else {
                    tv_record_text_pre.setVisibility(View.GONE);
                }
                tv_record_text_pre.setText(buildReplyText(chatLog));


                // Empty text hides the whole record_view; otherwise the text is set through the
                // holder.
                if (TextUtils.isEmpty(entity.text)) {
                    helper.setGone(R.id.record_view, false);
                } else {
                    helper.setText(R.id.tv_record_text, entity.text);
                }
                interActionView.setBackgroundResource(R.drawable.record_text_bg);
                interActionView.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(9.0f));
            } else {
                tv_record_text_pre.setVisibility(View.GONE);
                if (TextUtils.isEmpty(entity.text)) {
                    helper.setGone(R.id.record_view, false);
                } else {
                    helper.setText(R.id.tv_record_text, entity.text);
                }
                interActionView.setBackgroundResource(R.drawable.record_text_bg);
                interActionView.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(9.0f));
            }


            ImageView img_remarks = helper.getView(R.id.img_remarks);
            // An attached image gets a fixed 150dp width and a height from scaleHeight using the
            // stored dimensions. img_width and img_height are parsed through Double, so 640.0
            // becomes 640. Any parse failure is printed and leaves the previous layout size in
            // place, while the image still loads below.
            if (!TextUtils.isEmpty(entity.image)) {

                helper.setGone(R.id.record_view_additional, true);
                int width = DensityUtils.dp2px(150.0f);
                try {
                    int realheight = scaleHeight(width, Double.valueOf(entity.img_width).intValue(), Double.valueOf(entity.img_height).intValue());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_remarks.getLayoutParams();
                    lp.height = realheight;
                    lp.width = width;
                    img_remarks.setLayoutParams(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The round transform receives the same 150dp width that was used for sizing.
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(entity.image)
                        .setTransformation(new GlideRecordRoundTransform(20, width))
                        .setErrorResId(R.drawable.place_holder).into(img_remarks);
            } else {
                // Without an image the additional row is hidden, undoing any visibility left on a
                // recycled row.
                helper.setGone(R.id.record_view_additional, false);
            }
        }


        // The avatar is loaded as a circle-cropped bitmap into a SimpleTarget, and the view is
        // looked up inside onResourceReady, so only a successful load changes the image.
        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(CurrentUser.getCurrentUser().headimage)
                .setErrorResId(R.drawable.default_avatar)
                .circleCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ImageView img_user_avatar_record = helper.getView(R.id.img_user_avatar_record);
                        img_user_avatar_record.setImageBitmap(resource);
                    }
                });
        ImageView iv_avatar_pendant = helper.getView(R.id.iv_avatar_pendant);
        AvatarPendantUtils.loadPendant(mContext, iv_avatar_pendant);

        // Sync indicators follow is_synced: 1 shows the failure icon and hides the progress, 2
        // shows the progress and hides the failure icon, and any other value hides both. This
        // additional pair belongs to the attached image and is only updated when one exists.
        if (entity != null && !TextUtils.isEmpty(entity.image)) {
            if (item.is_synced == 1) {
                helper.setGone(R.id.img_loading_fail_additional, true);
                helper.setGone(R.id.pro_loading_additional, false);
            } else if (item.is_synced == 2) {
                helper.setGone(R.id.img_loading_fail_additional, false);
                helper.setGone(R.id.pro_loading_additional, true);
            } else {
                helper.setGone(R.id.img_loading_fail_additional, false);
                helper.setGone(R.id.pro_loading_additional, false);
            }
        }

        // The main pair uses the same is_synced mapping for the bubble itself.
        if (entity != null) {
            if (item.is_synced == 1) {
                helper.setGone(R.id.img_loading_fail, true);
                helper.setGone(R.id.pro_loading, false);
            } else if (item.is_synced == 2) {
                helper.setGone(R.id.img_loading_fail, false);
                helper.setGone(R.id.pro_loading, true);
            } else {
                helper.setGone(R.id.img_loading_fail, false);
                helper.setGone(R.id.pro_loading, false);
            }
        }

        // Child clicks are registered for the image, both failure icons and the avatar, and long
        // clicks for the image and the bubble; the adapter's child listeners receive them.
        helper.addOnClickListener(R.id.img_remarks);
        helper.addOnClickListener(R.id.img_loading_fail);
        helper.addOnClickListener(R.id.img_loading_fail_additional);
        helper.addOnLongClickListener(R.id.img_remarks);
        helper.addOnLongClickListener(R.id.interactionView);
        helper.addOnClickListener(R.id.img_user_avatar_record);
    }

    /**
     * 互动消息同步状态变更
     */
    private void updateInteractionLoading(BaseViewHolder helper, MultiItem second, Object payload) {
        // Payload refresh for RECORD_INTERACTION. It re-parses the content only to learn whether
        // an image exists, then applies the same is_synced mapping as bindInteraction without
        // rebinding text or images. The payload argument is not read.
        Interaction item = (Interaction) second;
        RecordText entity = JsonUtils.fromJson(item.content, RecordText.class);
        if (entity != null && !TextUtils.isEmpty(entity.image)) {
            if (item.is_synced == 1) {
                helper.setGone(R.id.img_loading_fail_additional, true);
                helper.setGone(R.id.pro_loading_additional, false);
            } else if (item.is_synced == 2) {
                helper.setGone(R.id.img_loading_fail_additional, false);
                helper.setGone(R.id.pro_loading_additional, true);
            } else {
                helper.setGone(R.id.img_loading_fail_additional, false);
                helper.setGone(R.id.pro_loading_additional, false);
            }
        }

        if (entity != null) {
            if (item.is_synced == 1) {
                helper.setGone(R.id.img_loading_fail, true);
                helper.setGone(R.id.pro_loading, false);
            } else if (item.is_synced == 2) {
                helper.setGone(R.id.img_loading_fail, false);
                helper.setGone(R.id.pro_loading, true);
            } else {
                helper.setGone(R.id.img_loading_fail, false);
                helper.setGone(R.id.pro_loading, false);
            }
        }
    }

    /**
     * 回复提示
     */
    private void bindReplyTips(BaseViewHolder helper, MultiItem item) {
        // Same structure as bindHeartTips: colored HTML only for chat-log items, with the long
        // click registered for every item.
        if (item.isChatLogType()) {
            TextView tv_tips = helper.getView(R.id.tv_tips);
            tv_tips.setText(Html.fromHtml(darkMode ? "<html><font color='#bcc1cc'>是否满意这条回复？</font><font color='#ff6b54'>长按对话气泡</font><font color='#bcc1cc'>可以教他说话</font>" :
                    "<html><font color='#4f525b'>是否满意这条回复？</font><font color='#ff6b54'>长按对话气泡</font><font color='#4f525b'>可以教他说话</font>"));
        }
        helper.addOnLongClickListener(R.id.tv_tips);
    }

    /**
     * 背单词，签到
     */
    private void bindMemorizeCheckIn(BaseViewHolder helper, MultiItem item) {
        // Guards return early for a non-ChatLog item, empty value, unparsable JSON or a friend
        // star that cannot be found, so none of the later views or click listeners are touched in
        // those cases.
        if (!(item instanceof ChatLog)) return;
        ChatLog chatLog = (ChatLog) item;
        String value = chatLog.value;
        if (TextUtils.isEmpty(value)) return;
        ReplyMemorizeWordCheckIn replyMemorizeWordCheckIn = JsonUtils.fromJson(value, ReplyMemorizeWordCheckIn.class);
        if (null == replyMemorizeWordCheckIn) {
            return;
        }

        // The star is looked up by the chat log's star autokid and the current user id, not taken
        // from the adapter's star field.
        UStar targetStar = HelperRegistry.getUStarRepository().findFriendStar(chatLog.getUser_star_autokid(), CurrentUser.getUserId());
        if (null == targetStar) return;

        RoundedImageView starAvatar = helper.getView(R.id.riv_star);
        RoundedImageView userAvatar = helper.getView(R.id.riv_user);
        // Both avatars load as circle-cropped bitmaps into SimpleTargets that capture the views
        // found above, and each has its own placeholder and error image.
        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(targetStar.getHeadImg())
                .setPlaceholderResId(R.drawable.role_place_holder)
                .setErrorResId(R.drawable.role_place_holder)
                .circleCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        starAvatar.setImageBitmap(resource);
                    }
                });

        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(CurrentUser.getCurrentUser().headimage)
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .circleCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        userAvatar.setImageBitmap(resource);
                    }
                });


        TextView tvMember = helper.getView(R.id.tv_memorize_word_member);
        String starNick = targetStar.getStar_nick();
        String userNick = CurrentUser.getCurrentUser().getNick();
        // Nicknames longer than 9 chars are cut to their first 9 plus an ellipsis, so a 12-char
        // nick shows 9 chars followed by ..., while exactly 9 is left whole. Length counts UTF-16
        // units.
        starNick = starNick.length() > 9 ? String.format(Locale.CHINA, "%s...", starNick.substring(0, 9)) : starNick;
        userNick = userNick.length() > 9 ? String.format(Locale.CHINA, "%s...", userNick.substring(0, 9)) : userNick;
        tvMember.setText(String.format(Locale.CHINA, "%s陪%s一起背单词的", starNick, userNick));
        // Fake bold is set on the view's own paint, so it stays on this view when it is reused.
        TextPaint tp = tvMember.getPaint();
        tp.setFakeBoldText(true);
        TextView tvCount = helper.getView(R.id.tv_memorize_word_days);
        tvCount.setText(String.valueOf(replyMemorizeWordCheckIn.getTogetherDays()));
        // createFromAsset reads the font from the APK assets each time this row binds.
        Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/daodaonumber-bold.otf");
        tvCount.setTypeface(customFont);

        TextView tvWordCount = helper.getView(R.id.tv_memorize_word_count);
        // Locale.CHINA keeps the number formatting the same whatever the device locale.
        tvWordCount.setText(String.format(Locale.CHINA, "累计背单词 %d个", replyMemorizeWordCheckIn.getLearnNum()));

        helper.addOnClickListener(R.id.fl_root);
        helper.addOnLongClickListener(R.id.fl_root);
    }

    /**
     * 背单词,单纯显示
     */
    private void bindMemorizeWordPure(BaseViewHolder helper, MultiItem item) {
        // Fills word, phonetic and meanings, then sizes the block. The texts are set before
        // bindWordViews because its measurement depends on the content. A non-ChatLog item or a
        // failed parse returns before anything is set.
        if (!(item instanceof ChatLog)) return;
        ChatLog chatLog = (ChatLog) item;
        ReplyMemorizeWordPure replyMemorizeWordPure = JsonUtils.fromJson(chatLog.value, ReplyMemorizeWordPure.class);
        if (null == replyMemorizeWordPure) {
            return;
        }

        TextView tvWord = helper.getView(R.id.tv_word);
        TextView tvPhonetic = helper.getView(R.id.tv_phonetic);
        ImageView ivVoice = helper.getView(R.id.iv_word_voice);

        String word = replyMemorizeWordPure.getWord();
        String phoneticMark;
        phoneticMark = replyMemorizeWordPure.getSoundMark();
        tvWord.setText(word);
        TextPaint tp = tvWord.getPaint();
        tp.setFakeBoldText(true);
        //IPA audio mark
        tvPhonetic.setText(phoneticMark);
        // The voice icon is reset to the normal image on every full bind.
        ivVoice.setImageResource(R.drawable.ic_word_phonetic_normal);

        List<String> paraphrasesList = replyMemorizeWordPure.getParaphrasesList();
        TextView tvMean = helper.getView(R.id.tv_word_mean);
        // Meanings are joined with newlines and no trailing one, so a list of n. run and v. go
        // becomes two lines. An empty list leaves tvMean's previous text in place.
        if (paraphrasesList.size() > 0) {
            StringBuilder sbBuilder = new StringBuilder();
            for (int i = 0;i < paraphrasesList.size();i++) {
                sbBuilder.append(paraphrasesList.get(i));
                if (i < paraphrasesList.size() - 1) {
                    sbBuilder.append("\n");
                }
            }
            tvMean.setText(sbBuilder.toString());
        }

        // The background is applied to the whole word layout before it is sized.
        setTextBackground(helper.getView(R.id.ll_word_layout));

        bindWordViews(helper,item);
        helper.addOnClickListener(R.id.iv_word_voice);
        // Taps go to the voice icon and long presses to the word layout.
        helper.addOnLongClickListener(R.id.ll_word_layout);
    }

    /**
     * 记账记录
     */
    private void bindRecord(BaseViewHolder helper, MultiItem item) {
        // Record rows use Record items rather than chat logs, and the text view is tagged with the
        // record uuid. The avatar loads straight into its ImageView without animation. If the
        // record type cannot be found for the current user, the method returns after the avatar,
        // so the text, image, sync indicators and click listeners stay as they were.
        Record record = (Record) item;
        TextView view = helper.getView(R.id.tv_record_text);
        view.setTag(record.uuid);

        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(CurrentUser.getCurrentUser().headimage)
                .setErrorResId(R.drawable.default_avatar)
                .circleCrop()
                .setDontAnimate(true)
                .into((ImageView) helper.getView(R.id.img_user_avatar_record));

        RecordType recordType = recordTypes.findRecordType(CurrentUser.getUserId(), record.record_type);
        if (null == recordType) {
            return;
        }
        // The currency symbol comes from the record's currency key; income gets a leading +, and
        // expenses get no sign. Without content the line is name, type, three spaces, then sign,
        // symbol and amount, e.g. Amy Food   +$12.00 if formatMoney gives 12.00. With content,
        // only two spaces precede the amount, and a comma and the content follow it.
        String recordCurrency = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRecord_currency());
        if (TextUtils.isEmpty(record.content)) {
            view.setText(String.format("%s %s   %s%s%s",
                    record.getAutoStarsName(),
                    recordType.content,
                    record.isIncome() ? "+" : "",
                    recordCurrency,
                    NumberUtils.formatMoney(record.record_money)));
        } else {
            view.setText(String.format("%s %s  %s%s%s,%s",
                            record.getAutoStarsName(),recordType.content,
                    record.isIncome() ? "+" : "",
                    recordCurrency,
                    NumberUtils.formatMoney(record.record_money),
                    record.content));
        }

        ImageView img_remarks = helper.getView(R.id.img_remarks);
        // An attached image is resized to fit a 150dp square based on its stored size. Empty width
        // or height strings are passed as 0, and a parse failure is logged and skips the load.
        if (!TextUtils.isEmpty(record.image)) {
            helper.setGone(R.id.record_view_additional, true);
            int size = DensityUtils.dp2px(150.0f);
            String url = ImageUrlUtils.resolveUrl(record.image);
            try {
                int dWidth = TextUtils.isEmpty(record.img_width) ? 0 : Double.valueOf(record.img_width).intValue();
                int dHeight = TextUtils.isEmpty(record.img_height) ? 0 : Double.valueOf(record.img_height).intValue();
                ImageSizeHelper.resizeImageView(dWidth, dHeight, size, size, img_remarks);
                // The same round transform is used for bitmaps and, wrapped in
                // WebpDrawableTransformation, for animated WebP drawables, so both get the same
                // corners.
                GlideRecordRoundTransform transform = new GlideRecordRoundTransform(20, size);
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(url)
                        .setErrorResId(R.drawable.place_holder)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(transform))
                        .setTransformation(transform)
                        .into(img_remarks);
            } catch (Exception e) {
                LogUtils.logError("ContactChatAdapter", "glide load error:" + e.getMessage());
            }
        } else {
            helper.setGone(R.id.record_view_additional, false);
        }


        // Same is_synced mapping as for interactions: 1 shows the failure icon, 2 shows the
        // progress, and anything else hides both.
        if (record.is_synced == 1) {
            helper.setGone(R.id.img_loading_fail, true);
            helper.setGone(R.id.pro_loading, false);
        } else if (record.is_synced == 2) {
            helper.setGone(R.id.img_loading_fail, false);
            helper.setGone(R.id.pro_loading, true);
        } else {
            helper.setGone(R.id.img_loading_fail, false);
            helper.setGone(R.id.pro_loading, false);
        }

        // The text gets both a click and a long click; the avatar, image and failure icon get
        // clicks only.
        helper.addOnClickListener(R.id.tv_record_text);
        helper.addOnClickListener(R.id.img_user_avatar_record);
        helper.addOnClickListener(R.id.img_remarks);
        helper.addOnClickListener(R.id.img_loading_fail);
        helper.addOnLongClickListener(R.id.tv_record_text);
    }


    /**
     * Payload refresh for RECORD_TEXT. It only re-applies bindRecord's is_synced indicator
     * mapping, and the payload is not read.
     */
    private void updateRecordLoading(BaseViewHolder helper, MultiItem second, Object payload) {
        Record record = (Record) second;
        if (record.is_synced == 1) {
            helper.setGone(R.id.img_loading_fail, true);
            helper.setGone(R.id.pro_loading, false);
        } else if (record.is_synced == 2) {
            helper.setGone(R.id.img_loading_fail, false);
            helper.setGone(R.id.pro_loading, true);
        } else {
            helper.setGone(R.id.img_loading_fail, false);
            helper.setGone(R.id.pro_loading, false);
        }
    }

    /**
     * 记录时间
     */
    private void bindRecordTime(BaseViewHolder helper, MultiItem item) {
        // The item must be a RecordTime; only the label text is set, from
        // DateUtils2.formatRelativeDateTime.
        RecordTime recordTime = (RecordTime) item;
        String formatTime = DateUtils2.formatRelativeDateTime(recordTime.time);
        helper.setText(R.id.tv_record_time, formatTime);
    }

    /**
     * 礼物消息
     */
    private void bindGift(BaseViewHolder helper, MultiItem item) {
        // Received takes priority over expired: a received gift shows the received image even
        // after expiry, and only a gift that is neither gets the looping animation. Each image is
        // set as the view background, not its source.
        ChatLog chatLog = (ChatLog) item;
        ReplyGift gift = JsonUtils.fromJson(chatLog.value, ReplyGift.class);
        if (null == gift) {
            return;
        }

        ImageView ivGift = helper.getView(R.id.img_gift);
        if (gift.isReceive) {
            ivGift.setBackgroundResource(R.drawable.gift_recevied);
        } else if (gift.isExpire()) {
            ivGift.setBackgroundResource(R.drawable.gift_expired);
        } else {
            // gift_original must be an animation-list drawable for this cast. setOneShot(false)
            // makes it loop, and it is started as soon as it is set.
            AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.gift_original);
            animationDrawable.setOneShot(false);
            ivGift.setBackground(animationDrawable);
            animationDrawable.start();
        }

        helper.addOnClickListener(R.id.img_gift);
    }

    /**
     * 红包消息
     */
    private void bindRedPacket(BaseViewHolder helper, MultiItem item) {
        // As in bindGift, received wins over expired, judged here by isExpired against the
        // packet's expire seconds. A failed parse clears the title and shows the unreceived image,
        // so a recycled row does not keep the previous packet's look.
        ChatLog chatLog = (ChatLog) item;
        RedPacket.Packet entity = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        if (entity != null) {
            if (entity.isReceive) {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_recevie);
            } else if (isExpired(entity.expire)) {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_expire);
            } else {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_unrecevie);
            }

            // The title id comes from the io.rong.imkit resource class rather than the one the
            // other ids use.
            helper.setText(io.rong.imkit.R.id.tv_title, entity.title);
        } else {
            helper.setText(io.rong.imkit.R.id.tv_title, "");
            helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_unrecevie);
        }
        helper.addOnClickListener(R.id.red_packet_view);
    }


    /**
     * 视频消息
     */
    void bindVideo(BaseViewHolder helper, MultiItem item) {
        // The cover and its mask get the same 150dp width and the height that scaleHeight derives
        // from the video's width and height, so the mask lies exactly over the cover. The cover
        // path goes through resolveImagePath before loading.
        ChatLog chatLog = (ChatLog) item;
        ReplyVideo replyVideo = JsonUtils.fromJson(chatLog.value, ReplyVideo.class);
        if (replyVideo == null) {
            return;
        }
        ImageView imgReplyVideo = helper.getView(R.id.img_reply_video);
        ImageView imgVideoMask = helper.getView(R.id.img_video_mask);

        int size = DensityUtils.dp2px(150.0f);
        int realheight = scaleHeight(size, replyVideo.width, replyVideo.height);

        setViewSize(imgReplyVideo, size, realheight);
        setViewSize(imgVideoMask, size, realheight);

        String url = resolveImagePath(replyVideo.cover_src);

        ImageLoaderManager.withContext(mContext)
                .loadUrl(url)
                .setPlaceholderResId(R.drawable.chatlog_image_default)
                .setErrorResId(R.drawable.icon_video_default)
                .setTransformation(new GlideChatLogRoundTransform(20, size))
                .into(imgReplyVideo);


        // The mask shape is set on every bind, over whatever the recycled view showed.
        imgVideoMask.setImageResource(R.drawable.shape_video_mask);

        helper.addOnClickListener(R.id.reply_video_view);
        helper.addOnLongClickListener(R.id.reply_video_view);
    }


    /**
     * Overrides the base hook for the loading avatar. Without a star the role placeholder is
     * shown; otherwise loadAvatar gets the star's role id and head image.
     */
    @Override
    protected void showLoadingIcon(ImageView imageView) {
        if (null == star) {
            imageView.setImageResource(R.drawable.role_place_holder);
        } else {
            loadAvatar(mContext, star.getRole_id(), star.getHeadImg(), imageView);
        }
    }

    /**
     * Replaces the star used by showLoadingIcon and by later text-link taps; this method does not
     * redraw rows that are already bound.
     */
    public void setStar(UStar star) {
        this.star = star;
    }

    /**
     * Null until set, and both readers check for null before use.
     */
    private UStar star;

    /**
     * Delegates to ImageUrlUtils.resolveUrl; the image and video binders resolve their source
     * paths through it.
     */
    String resolveImagePath(String url) {
        return ImageUrlUtils.resolveUrl(url);
    }


    /**
     * 邀请进组
     */
    void bindInviteTheaterGroup(BaseViewHolder helper, MultiItem item) {
        // The parsed title, text and icon are filled only when the JSON parses, but the background
        // and both listeners are applied in every case. The icon loads through the item view's
        // context with RoundedCornersTransform(8).
        ChatLog chatLog = (ChatLog) item;
        ReplyInviteTheaterGroup entity = JsonUtils.fromJson(chatLog.value, ReplyInviteTheaterGroup.class);
        if (entity != null) {
            helper.setText(io.rong.imkit.R.id.tv_title, entity.title);
            helper.setText(R.id.tv_desc, entity.text);

            ImageView image = helper.getView(R.id.img_article_thumb);
            ImageLoaderManager.withContext(helper.itemView.getContext())
                    .loadUrl(entity.icon)
                    .setPlaceholderResId(R.drawable.chatlog_ad_default)
                    .setErrorResId(R.drawable.chatlog_ad_default)
                    .setTransformation(new RoundedCornersTransform(8))
                    .into(image);
        }

        setTextBackground(helper.getView(R.id.rl_invite_theater_group));
        helper.addOnClickListener(R.id.rl_invite_theater_group);
        helper.addOnLongClickListener(R.id.rl_invite_theater_group);
    }


    /**
     * aside
     */
    protected void bindAside(BaseViewHolder helper, MultiItem item) {
        // The width limit is applied first, then the text is built from the aside's comment text
        // followed by a clickable highlight.
        TextView view = helper.getView(R.id.reply_text_view);
        limitTextWidth(helper,item,view);
        TextView textView = helper.getView(R.id.reply_text_view);
        ChatLog chatLog = (ChatLog) item;
        ReplyAside aside = JsonUtils.fromJson(chatLog.value, ReplyAside.class);
        if (aside != null) {
            // updateDrawState does not call super, so ClickableSpan's default link color and
            // underline are not applied; only the color chosen by darkMode is set on the
            // highlighted part.
            textView.setText(new SpanBuilder(aside.getCommentText()).appendSpan(aside.getHighlightText(), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A tap hands the parsed aside and the chat log to a new ContactLinkHelper.
                    new ContactLinkHelper().openLink(mContext, aside, chatLog);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (darkMode) {
                        ds.setColor(Color.parseColor("#ffe381"));
                    } else {
                        ds.setColor(Color.parseColor("#ffb11d"));
                    }
                }
            }));
            //需要可以点击
            textView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }

        // The text color is set on every bind, after the spans, so the plain part follows darkMode
        // while the span paints the highlight over it.
        helper.setTextColor(R.id.reply_text_view, Color.parseColor(darkMode ? "#ffffff" : "#515763"));

        ImageView iv_exclusive_tag = helper.getView(R.id.iv_exclusive_tag);
        setExclusiveTag(iv_exclusive_tag);

        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    /**
     * 图片消息
     */
    void bindImageReply(BaseViewHolder helper, MultiItem item) {
        // One method serves three view types that share one layout. REPLY_IMAGE and REPLY_GIF show
        // the content wrapper and load the picture, while any other type here, which bindContent
        // limits to REPLY_GIF_LOADING, hides the picture and wrapper and shows a loading animation
        // on a visible background.
        ChatLog chatLog = (ChatLog) item;
        ImageView imgImageReply = helper.getView(R.id.img_reply);
        View loadingBg = helper.getView(R.id.loading_bg);
        TextView tvImgTitle = helper.getView(R.id.tv_image_title);

        if (chatLog.getItemType() == MultiItem.REPLY_IMAGE) {
            helper.setVisible(R.id.ll_reply_content_wrapper, true);
            loadingBg.setVisibility(View.GONE);
            ReplyImage replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage.class);
            int size;
            if (replyImage != null) {
                // Link images get a 185dp bound instead of 150dp, a visible title as wide as that
                // bound with wrap-content height, and a link-specific round transform.
                if (replyImage.isLink()) {
                    size = DensityUtils.dp2px(185.0f);
                } else {
                    size = DensityUtils.dp2px(150.0f);
                }
                ImageSizeHelper.resizeImageView(replyImage.width, replyImage.height, size, size, imgImageReply);

                if (replyImage.isLink()) {
                    tvImgTitle.setVisibility(View.VISIBLE);
                    tvImgTitle.setText(replyImage.link_title);
                    ViewGroup.LayoutParams layoutParams = tvImgTitle.getLayoutParams();
                    layoutParams.width = size;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tvImgTitle.setLayoutParams(layoutParams);
                } else {
                    tvImgTitle.setVisibility(View.GONE);
                }


                String url = resolveImagePath(replyImage.img_src);

                com.bumptech.glide.load.resource.bitmap.BitmapTransformation transform;
                if (replyImage.isLink()) {
                    transform = new GlideImageLinkRoundTransform(20, size);
                } else {
                    transform = new GlideChatLogRoundTransform(20, size);
                }

                // Both transforms are registered, so a static bitmap and an animated WebP drawable
                // get the same rounding.
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(url)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(transform))
                        .setTransformation(transform)
                        .into(imgImageReply);
            } else {
                // Unparsable JSON shows the default image with the standard rounding at 150dp.
                ImageLoaderManager.withContext(mContext)
                        .loadResource(R.drawable.chatlog_image_default)
                        .setTransformation(new GlideChatLogRoundTransform(20, DensityUtils.dp2px(150.0f)))
                        .into(imgImageReply);
            }

            helper.addOnClickListener(R.id.reply_image_view);
            helper.addOnLongClickListener(R.id.reply_image_view);
        } else if (chatLog.getItemType() == MultiItem.REPLY_GIF) {
            helper.setVisible(R.id.ll_reply_content_wrapper, true);

            loadingBg.setVisibility(View.GONE);
            ReplyGif replyImage = JsonUtils.fromJson(chatLog.value, ReplyGif.class);
            if (replyImage != null) {
                int size = DensityUtils.dp2px(150.0f);
                ImageSizeHelper.resizeImageView(replyImage.width, replyImage.height, size, size, imgImageReply);

                String url = resolveImagePath(replyImage.img_src);
                GlideChatLogRoundTransform transformation = new GlideChatLogRoundTransform(20, size);

                // GIF loads use DiskCacheStrategy.RESOURCE, so Glide caches the decoded result on
                // disk rather than the original data.
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(url)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                        .setTransformation(transformation)
                        .setDiskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imgImageReply);
            } else {
                ImageLoaderManager.withContext(mContext)
                        .asDrawable()
                        .setResourceId(R.drawable.chatlog_image_default)
                        .setDiskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imgImageReply);
            }

            helper.addOnClickListener(R.id.reply_image_view);
            helper.addOnLongClickListener(R.id.reply_image_view);
        } else {
            // The loading animation hides the picture and shows img_reply_loading in its place,
            // using a round transform with size 0.
            ImageView loadingView = helper.getView(R.id.img_reply_loading);
            imgImageReply.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            helper.setGone(R.id.ll_reply_content_wrapper, false);
            loadingBg.setVisibility(View.VISIBLE);

            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.reply_loading)
                    .setTransformation(new GlideChatLogRoundTransform(20, 0))
                    .into(loadingView);
        }
    }


    /**
     * 文章类型
     */
    void bindArticle(BaseViewHolder helper, MultiItem item) {
        // Title and summary come from the parsed article. The thumbnail loads as a bitmap with
        // RoundedCornersTransform(8) and the same placeholder for loading and error. The
        // background and listeners are applied even when parsing fails.
        ChatLog chatLog = (ChatLog) item;
        ReplyArticle entity = JsonUtils.fromJson(chatLog.value, ReplyArticle.class);
        if (entity != null) {
            helper.setText(io.rong.imkit.R.id.tv_title, entity.title);
            helper.setText(R.id.tv_desc, entity.summary);

            ImageView imgThumb = helper.getView(R.id.img_article_thumb);
            ImageLoaderManager.withContext(helper.itemView.getContext())
                    .asBitmap()
                    .setUrl(entity.img_src)
                    .setPlaceholderResId(R.drawable.chatlog_ad_default)
                    .setErrorResId(R.drawable.chatlog_ad_default)
                    .setTransformation(new RoundedCornersTransform(8))
                    .into(imgThumb);
        }

        setTextBackground(helper.getView(R.id.reply_article_view));
        helper.addOnClickListener(R.id.reply_article_view);
        helper.addOnClickListener(R.id.reply_article_view);
        helper.addOnLongClickListener(R.id.reply_article_view);
    }

    @Override
    protected void bindContent(BaseViewHolder holder, MultiItem item) {
        // Called by the base class for full binds, with the holder's view type choosing one
        // binder. Types that share a layout mostly share a binder here too, and anything without a
        // case, REPLY_DEFAULT included, goes to the inherited bindReplyText.
        switch (holder.getItemViewType()) {
            case MultiItem.REPLY_TEXT:
            case MultiItem.SYSTEM_BACK:
                bindTextReply(holder, item);
                break;
            case MultiItem.REPLY_VOICE:
                bindAudio(holder, item);
                break;
            case MultiItem.REPLY_IMAGE:
            case MultiItem.REPLY_GIF:
            case MultiItem.REPLY_GIF_LOADING:
                bindImageReply(holder, item);
                break;
            case MultiItem.REPLY_TEXT_LIGHT:
                bindReplyHtml(holder, item);
                break;
            case MultiItem.REPLY_ARTICLE:
                bindArticle(holder, item);
                break;
            case MultiItem.REPLY_RED_PACKET:
                bindRedPacket(holder, item);
                break;
            case MultiItem.REPLY_TEXT_LINK:
                bindTextLink(holder, item);
                break;
            case MultiItem.SYSTEM_DOWNTIME:
                bindOfflineTips(holder,item);
                break;
            case MultiItem.RECORD_TIME:
                bindRecordTime(holder,item);
                break;
            case MultiItem.RECORD_TEXT:
                bindRecord(holder,item);
                break;
            case MultiItem.RECORD_INTERACTION:
                bindInteraction(holder,item);
                break;
            case MultiItem.REPLY_LONG_CLICK_TIPS:
                bindReplyTips(holder,item);
                break;
            case MultiItem.REPLY_FIRST_VOTE_TIPS:
                bindHeartTips(holder,item);
                break;
            case MultiItem.REPLY_ASIDE:
            case MultiItem.REPLY_GOOD_NIGHT:
            case MultiItem.REPLY_LINK_ASIDE:
                bindAside(holder,item);
                break;
            case MultiItem.REPLY_GIFT:
                bindGift(holder,item);
                break;
            case MultiItem.REPLY_VIDEO:
                bindVideo(holder,item);
                break;
            case MultiItem.REPLY_MEMORIZE_WORD_CHECK_IN:
                bindMemorizeCheckIn(holder,item);
                break;
            case MultiItem.REPLY_MEMORIZE_WORD_PURE:
                bindMemorizeWordPure(holder,item);
                break;
            case MultiItem.REPLY_INVITE_THEATER_GROUP:
                bindInviteTheaterGroup(holder,item);
                break;
            case MultiItem.REPLY_SMALL_MOTE:
                bindSmallNote(holder,item);
                break;
            default:
                bindReplyText(holder, item);
                break;
        }
    }

    /**
     * Builds an HTML string around entity.text. Dark mode and light mode each have their own
     * background and colors. An unpicked note gets an extra tap prompt in the highlight color,
     * while a picked note shows only its text. A failed parse returns after the width limit,
     * before the background and listener are set.
     */
    protected void bindSmallNote(BaseViewHolder helper, MultiItem item) {
        TextView view = helper.getView(R.id.reply_small_note);
        limitTextWidth(helper,item,view);

        ChatLog chatLog = (ChatLog) item;
        ReplyText entity = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        if (entity == null)
            return;
        TextView textView = helper.getView(R.id.reply_small_note);
        String htmlStr;
        if (darkMode) {
            helper.setBackgroundRes(R.id.ll_small_note, R.drawable.shape_aside_bg);
            if (chatLog.isSmallNotePicked()) htmlStr = "<html><font color='#ffffff'>" + entity.text + "</font>";
            else htmlStr = "<html><font color='#ffffff'>" + entity.text + "</font><font color='#ffe381'>点击收取</font>";
        } else {
            helper.setBackgroundRes(R.id.ll_small_note, R.drawable.shape_aside_bg2);
            if (chatLog.isSmallNotePicked()) htmlStr = "<html><font color='#515763'>" + entity.text + "</font>";
            else htmlStr = "<html><font color='#515763'>" + entity.text + "</font><font color='#ffb11d'>点击收取</font>";
        }
        textView.setText(Html.fromHtml(htmlStr));

        // Only a click listener is registered here; unlike the other bubbles, there is no long
        // click.
        helper.addOnClickListener(R.id.reply_small_note);

    }


    /**
     * 文本类型
     */
    void bindTextReply(BaseViewHolder helper, MultiItem item) {
        // Limits the bubble width before setting the text, then applies the shared text
        // background. A failed parse leaves the old text but still sets the background and
        // listeners.
        ChatLog chatLog = (ChatLog) item;
        TextView view = helper.getView(R.id.reply_text_view);
        limitTextWidth(helper,item,view);

        ReplyText entity = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        if (entity != null) {
            helper.setText(R.id.reply_text_view, entity.text);
        }

        setTextBackground(helper.getView(R.id.reply_text_view));

        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }


    /**
     * payloads
     */
    @Override
    protected void bindPayload(BaseViewHolder helper, MultiItem item, Object payload) {
        // Handles partial updates. Text rows only re-run limitTextWidth, or bindPromptText for
        // REPLY_DEFAULT, and word rows re-run bindWordViews. Record and interaction rows refresh
        // only their sync indicators. View types without a case do nothing, and the payload is
        // passed only to the two loading updaters, which do not read it.
        switch (helper.getItemViewType()) {
            case MultiItem.REPLY_DEFAULT:
                bindPromptText(helper,item,helper.getView(R.id.reply_text_view));
                break;
            case MultiItem.REPLY_TEXT:
                limitTextWidth(helper,item,helper.getView(R.id.reply_text_view));
                break;

            case MultiItem.REPLY_MEMORIZE_WORD_PURE:
                bindWordViews(helper,item);
                break;

            case MultiItem.REPLY_TEXT_LIGHT:
                limitTextWidth(helper,item,helper.getView(R.id.reply_text_view));
                break;

            case MultiItem.REPLY_TEXT_LINK: {
                TextView textBubble = helper.getView(R.id.reply_text_link_view);
                limitTextWidth(helper,item,textBubble);
            }
            break;
            case MultiItem.RECORD_TEXT:
                updateRecordLoading(helper, item, payload);
                break;

            case MultiItem.RECORD_INTERACTION:
                updateInteractionLoading(helper, item, payload);
                break;
            case MultiItem.REPLY_ASIDE:
            case MultiItem.REPLY_GOOD_NIGHT:
            case MultiItem.REPLY_LINK_ASIDE:
                limitTextWidth(helper,item,helper.getView(R.id.reply_text_view));
                break;
        }
    }

    /**
     * HTML类型
     */
    void bindReplyHtml(BaseViewHolder helper, MultiItem item) {
        // Works like bindTextReply, but the text is rendered from entity.html through
        // Html.fromHtml.
        ChatLog chatLog = (ChatLog) item;
        TextView view = helper.getView(R.id.reply_text_view);
        limitTextWidth(helper,item,view);

        ReplyHtml entity = JsonUtils.fromJson(chatLog.value, ReplyHtml.class);
        if (entity != null) {
            helper.setText(R.id.reply_text_view, Html.fromHtml(entity.html));
        }

        setTextBackground(helper.getView(R.id.reply_text_view));
        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    /**
     * Builds the bubble as the text, then the space_holder string, and, when a link title exists,
     * an icon span over the last appended character followed by the title. A single clickable span
     * runs from the end of the text to the end of the builder.
     */
    void bindTextLink(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;

        TextView textView = helper.getView(R.id.reply_text_link_view);
        limitTextWidth(helper,item,textView);


        ReplyTextLink entity = JsonUtils.fromJson(chatLog.value, ReplyTextLink.class);
        if (entity != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(entity.text)
                    .append(mContext.getString(R.string.space_holder));
            if (!TextUtils.isEmpty(entity.link_title)) {
                Drawable drawable;
                // The emoji_open target gets the upload-image icon; any other target gets the
                // generic link icon.
                if ("emoji_open".equals(entity.link_target)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_upload_image);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.text_link_icon);
                }

                // Uses the intrinsic size here, unlike the minimum size used in bindOfflineTips.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The icon covers only the last character of the appended space holder; for text
                // hi and a space holder of length 2, the span runs from 3 to 4.
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(entity.link_title);

                // The clickable range starts at entity.text.length(), so it covers the space
                // holder, icon and title but not the message text itself.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Bundle bundle = new Bundle();

                        // Taps do nothing while star is null, even when entity.link alone would be
                        // enough.
                        if (star == null) {
                            return;
                        }
                        // A non-empty link is handed to IntentHelper as a scheme. Otherwise
                        // link_target becomes the browser URL, and the star's id, autokid and name
                        // travel in the bundle to NativePageRouter along with link_action.
                        if (!TextUtils.isEmpty(entity.link)) {
                            IntentHelper.handleScheme(mContext, entity.link);
                        } else {
                            bundle.putString(BrowserActivity.URL_KEY, entity.link_target);
                            bundle.putInt(BrowserActivity.STAR_ID_KEY, star.getId());
                            bundle.putString(BrowserActivity.AUTO_KID_KEY, star.getAutokid());
                            bundle.putString(BrowserActivity.STAR_NAME_KEY, star.getStar_name());

                            NativePageRouter.openPage(mContext, entity.link_action,bundle);
                        }
                    }


                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super sets the default link color and underline first, and both are then
                        // overridden.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#587bc7"));
                        ds.setUnderlineText(false);
                    }
                }, entity.text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                textView.setText(builder);
            }

            // A transparent highlight color hides the tint shown while a link is pressed. The
            // movement method is what lets the span receive taps, and it is set even when no link
            // title exists.
            textView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            textView.setText(builder);
            textView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }

        setTextBackground(helper.getView(R.id.reply_text_link_view));
        helper.addOnClickListener(R.id.reply_text_link_view);
        helper.addOnLongClickListener(R.id.reply_text_link_view);
    }


    /**
     * The duration splits length seconds into minutes and seconds: 75 gives 1'15'', while 45 gives
     * 45'' with the minutes part left out. Exceptions inside the try are printed, leaving the
     * previous duration text in place.
     */
    void bindAudio(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ReplyAudio entity = JsonUtils.fromJson(chatLog.value, ReplyAudio.class);
        if (entity != null) {
            try {
                int minutes = entity.getLength() / 60;
                int second = entity.getLength() % 60;
                StringBuilder builder = new StringBuilder();

                builder.append(minutes == 0 ? "" : minutes + "'").append(second + "''");
                helper.setText(R.id.tv_reply_duration,builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setTextBackground(helper.getView(R.id.reply_voice_view));
        helper.addOnClickListener(R.id.reply_voice_view);
        helper.addOnLongClickListener(R.id.reply_voice_view);
    }
}
