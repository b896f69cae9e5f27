/*
 * Renders a mixed list of bookkeeping records, interactions and reply messages in a RecyclerView,
 * turning each MultiItem into one of many row layouts. The constructor maps each item type to a
 * layout. bindContent then switches on the holder's view type and calls a bind method, which casts
 * the item to Record, Interaction or ChatLog, parses its JSON into a bean, fills the views, loads
 * images through ImageLoaderManager and registers child ids for click and long-click. bindPayload
 * handles partial refreshes: it redraws only the prompt text or the sync indicators, so images are
 * not loaded again. Shared state such as mContext and darkMode, and helpers such as
 * bindPromptText, setTextBackground, setViewSize and scaleHeight, are inherited from the
 * ReplyHeartAdapter hierarchy.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.bean.ReplyArticle;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyGif;
import com.ralteto.mobile.hhjz.bean.ReplyHtml;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyInviteTheaterGroup;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.ReplyTextLink;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.common.ImageSizeHelper;
import com.ralteto.mobile.hhjz.ui.common.ReplyHeartAdapter;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.widget.CenteredImageSpan;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTime;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside;
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideImageLinkRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideRecordRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.List;

/**
 * Each bind method casts the item without checking it. The item's runtime class must therefore
 * match its view type (Record for RECORD_TEXT, Interaction for RECORD_INTERACTION, ChatLog for
 * replies), or binding throws ClassCastException.
 */
public class RecordAdapter extends ReplyHeartAdapter {

    /**
     * Several types share one layout: item_reply_text serves default, text, light and system-back;
     * item_reply_image serves image, GIF and GIF-loading; item_reply_aside serves aside, link
     * aside and good night; item_record_time serves record time and add-in-chat tips. Each bind
     * method must set every view it relies on. A new type needs a line here, plus a case in
     * bindContent unless the default text binding fits it.
     */
    public RecordAdapter(List<MultiItem> list) {
        super(list);
        addItemType(MultiItem.REPLY_DEFAULT, R.layout.item_reply_text);
        addItemType(MultiItem.RECORD_TIME, R.layout.item_record_time);
        addItemType(MultiItem.RECORD_TEXT, R.layout.item_record_text);
        addItemType(MultiItem.RECORD_INTERACTION, R.layout.item_interaction_text);
        addItemType(MultiItem.REPLY_TEXT, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_IMAGE, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_GIF, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_GIF_LOADING, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_VOICE, R.layout.item_reply_voice);
        addItemType(MultiItem.REPLY_VIDEO, R.layout.item_reply_video);
        addItemType(MultiItem.REPLY_ARTICLE, R.layout.item_reply_article);
        addItemType(MultiItem.REPLY_TEXT_LIGHT, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_RED_PACKET, R.layout.item_red_packet);
        addItemType(MultiItem.REPLY_TEXT_LINK, R.layout.item_reply_text_link);
        addItemType(MultiItem.SYSTEM_DOWNTIME, R.layout.item_reply_downtime);
        addItemType(MultiItem.SYSTEM_BACK, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_LONG_CLICK_TIPS, R.layout.item_reply_tips);
        addItemType(MultiItem.REPLY_ADD_IN_CHAT_TIPS, R.layout.item_record_time);
        addItemType(MultiItem.REPLY_ASIDE, R.layout.item_reply_aside);
        addItemType(MultiItem.REPLY_LINK_ASIDE, R.layout.item_reply_aside);
        addItemType(MultiItem.REPLY_GIFT, R.layout.item_reply_gift);
        addItemType(MultiItem.REPLY_MEMORIZE_WORD_PURE, R.layout.item_memorize_word_pure);
        addItemType(MultiItem.REPLY_MEMORIZE_WORD_CHECK_IN, R.layout.item_memorize_word_check_in);
        addItemType(MultiItem.REPLY_INVITE_THEATER_GROUP, R.layout.item_invite_theater_group);
        addItemType(MultiItem.REPLY_SMALL_MOTE, R.layout.item_small_note);
        addItemType(MultiItem.REPLY_GOOD_NIGHT, R.layout.item_reply_aside);
    }

    @Override
    protected void showLoadingIcon(ImageView imgLoading) {

    }

    /**
     * 绑定记录内额外item，和交互item
     */
    private void bindInteraction(BaseViewHolder helper, MultiItem item) {
        // Content is parsed as RecordText JSON. When it does not parse, recordText is null: the
        // whole content block and both indicator blocks are skipped, and only the avatar, pendant
        // and click ids are bound.
        Interaction interaction = (Interaction) item;
        // In this holder, setVisible switches between VISIBLE and INVISIBLE, so the hidden emoji
        // still keeps its space in the row.
        helper.setVisible(R.id.img_emoji, interaction.needChatLog());
        RecordText recordText = JsonUtils.fromJson(interaction.content, RecordText.class);
        if (recordText != null) {
            // setGone(id, true) makes the view VISIBLE and false sets it to GONE. The record view
            // is shown again first because a recycled holder may have hidden it for an earlier
            // item with empty text.
            helper.setGone(R.id.record_view, true);
            View interView = helper.getView(R.id.interactionView);
            TextView textView = helper.getView(R.id.tv_record_text);
            TextView tvInterPre = helper.getView(R.id.tv_record_text_pre);
            if (interaction.isSystemInteract()) {
                tvInterPre.setVisibility(View.GONE);
                //气泡表情
                Emoticons emoticons = HelperRegistry.getEmoticonRepository().getEmoticon((int) interaction.getTarget_id());
                if (emoticons != null) {
                    // The two leading spaces give the image span a character to cover (index 0)
                    // and leave a gap before the name. Example: emoticon name "Wave" with text
                    // "hi" gives "  Wave  hi", with the emoticon drawn over the first space. With
                    // empty text, only "  Wave" remains.
                    SpannableStringBuilder content = new SpannableStringBuilder("  ");
                    Drawable drawable;
                    if (emoticons.isFromFile()) {
                        // File-based emoticons are decoded from their stored file path. The others
                        // use a bundled drawable resource id.
                        Bitmap bitmap = BitmapFactory.decodeFile(emoticons.getFilePath());
                        drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    } else {
                        drawable = mContext.getResources().getDrawable(emoticons.getImgId());
                    }
                    // An ImageSpan draws nothing until its drawable has bounds. Here the bounds
                    // are a 26dp square starting at the origin.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(26), DensityUtils.dp2px(26));
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    content.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.append(TextUtils.isEmpty(recordText.text) ? emoticons.getName() : String.format("%s  %s", emoticons.getName(), recordText.text));
                    textView.setText(content);
                    // The v2 bubble background is used only when an emoticon was found. Every
                    // other path in this method uses record_text_bg.
                    interView.setBackgroundResource(R.drawable.record_text_bg_v2);
                } else {
                    interView.setBackgroundResource(R.drawable.record_text_bg);
                }
            } else if (interaction.isQnInteract()) {
                //问答回复
                ChatLog chatLog = findChatLog(interaction);
                int layoutPosition = helper.getLayoutPosition();
                if (isFirstInBatch(layoutPosition, chatLog)) {
                    tvInterPre.setVisibility(View.VISIBLE);
                    String replyText = buildReplyText(chatLog);
                    tvInterPre.setText(replyText);
                } else {
                    tvInterPre.setVisibility(View.GONE);
                }
                // Empty text hides the whole record view, so the row may show only the optional
                // image below it.
                if (TextUtils.isEmpty(recordText.text)) {
                    helper.setGone(R.id.record_view, false);
                } else {
                    helper.setText(R.id.tv_record_text, recordText.text);
                }


                interView.setBackgroundResource(R.drawable.record_text_bg);
            } else {
                //普通交互
                if (TextUtils.isEmpty(recordText.text)) {
                    helper.setGone(R.id.record_view, false);
                } else {
                    helper.setText(R.id.tv_record_text, recordText.text);
                }
                tvInterPre.setVisibility(View.GONE);
                interView.setBackgroundResource(R.drawable.record_text_bg);
            }

            ImageView imgRemarks = helper.getView(R.id.img_remarks);
            // The extra image row is shown only when the content carries an image reference.
            // Otherwise it is set to GONE.
            if (!TextUtils.isEmpty(recordText.image)) {
                helper.setGone(R.id.record_view_additional, true);
                // The width is fixed at 150dp and scaleHeight derives the height from the stored
                // width and height. Those are strings parsed through Double, so a value like
                // "640.0" becomes 640. A null or non-numeric size throws inside the try, and the
                // view keeps whatever layout params it already had.
                int imageSize = DensityUtils.dp2px(150);
                try {
                    int imageHeight = scaleHeight(imageSize, Double.valueOf(recordText.img_width).intValue(), Double.valueOf(recordText.img_height).intValue());
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgRemarks.getLayoutParams();
                    linearParams.height = imageHeight;
                    linearParams.width = imageSize;
                    imgRemarks.setLayoutParams(linearParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The image is loaded at radius 20 for the 150dp size, with place_holder shown
                // when loading fails. The load runs even if sizing failed above.
                ImageLoaderManager.withContext(mContext).loadUrl(recordText.image)
                        .setTransformation(new GlideRecordRoundTransform(20, imageSize))
                        .setErrorResId(R.drawable.place_holder)
                        .into(imgRemarks);

            } else {
                helper.setGone(R.id.record_view_additional, false);
            }
        }
        //加载头像
        ImageLoaderManager.withContext(mContext).loadUrl(CurrentUser.getCurrentUser().headimage)
                .circleCrop()
                .setErrorResId(R.drawable.default_avatar)
                .setDontAnimate(true)
                .into((ImageView) helper.getView(R.id.img_user_avatar_record));
        //头像挂件
        ImageView ivPendant = (ImageView) helper.getView(R.id.img_pendant);
        // The avatar pendant is loaded by AvatarPendantUtils, independent of the item.
        AvatarPendantUtils.loadPendant(mContext, ivPendant);

        // The indicators depend only on is_synced. For 1, the failure icon shows and the progress
        // bar hides; for 2, the progress bar shows and the icon hides; any other value hides both.
        // The _additional pair belongs to the image row and is updated only when an image exists.
        if (null != recordText && !TextUtils.isEmpty(recordText.image)) {
            switch (interaction.is_synced) {
                case 1:
                    helper.setGone(R.id.img_loading_fail_additional, true);
                    helper.setGone(R.id.pro_loading_additional, false);
                    break;
                case 2:
                    helper.setGone(R.id.img_loading_fail_additional, false);
                    helper.setGone(R.id.pro_loading_additional, true);
                    break;
                default:
                    helper.setGone(R.id.img_loading_fail_additional, false);
                    helper.setGone(R.id.pro_loading_additional, false);
                    break;
            }
        }
        // The main indicator pair is updated whenever the content parsed, including rows whose
        // record view was hidden for empty text.
        if (null != recordText) {
            switch (interaction.is_synced) {
                case 1:
                    helper.setGone(R.id.img_loading_fail, true);
                    helper.setGone(R.id.pro_loading, false);
                    break;
                case 2:
                    helper.setGone(R.id.img_loading_fail, false);
                    helper.setGone(R.id.pro_loading, true);
                    break;
                default:
                    helper.setGone(R.id.img_loading_fail, false);
                    helper.setGone(R.id.pro_loading, false);
                    break;
            }
        }
        // These child ids are registered with the inherited adapter so its child click and
        // long-click listeners fire for them. The interaction bubble itself is registered only for
        // long click.
        helper.addOnClickListener(R.id.img_remarks);
        helper.addOnClickListener(R.id.img_loading_fail);
        helper.addOnClickListener(R.id.img_loading_fail_additional);
        helper.addOnLongClickListener(R.id.img_remarks);
        helper.addOnLongClickListener(R.id.interactionView);
        helper.addOnClickListener(R.id.img_user_avatar_record);
    }

    /**
     * Partial-refresh version of the indicator blocks at the end of bindInteraction, reached from
     * bindPayload. It parses the content again only to decide whether the image-row pair applies,
     * and leaves text and images alone. Any payload value leads to the same update.
     */
    private void updateInteractionSyncState(BaseViewHolder helper, MultiItem item, @NonNull Object payload) {
        Interaction interaction = (Interaction) item;
        RecordText recordText = JsonUtils.fromJson(interaction.content, RecordText.class);
        if (null != recordText && !TextUtils.isEmpty(recordText.image)) {
            switch (interaction.is_synced) {
                case 1:
                    helper.setGone(R.id.img_loading_fail_additional, true);
                    helper.setGone(R.id.pro_loading_additional, false);
                    break;
                case 2:
                    helper.setGone(R.id.img_loading_fail_additional, false);
                    helper.setGone(R.id.pro_loading_additional, true);
                    break;
                default:
                    helper.setGone(R.id.img_loading_fail_additional, false);
                    helper.setGone(R.id.pro_loading_additional, false);
                    break;
            }
        }
        if (null != recordText) {
            switch (interaction.is_synced) {
                case 1:
                    helper.setGone(R.id.img_loading_fail, true);
                    helper.setGone(R.id.pro_loading, false);
                    break;
                case 2:
                    helper.setGone(R.id.img_loading_fail, false);
                    helper.setGone(R.id.pro_loading, true);
                    break;
                default:
                    helper.setGone(R.id.img_loading_fail, false);
                    helper.setGone(R.id.pro_loading, false);
                    break;
            }
        }
    }

    private void bindInviteTheaterGroup(BaseViewHolder helper, MultiItem item) {
        // Fills the invite card from JSON title, text and icon, with the icon rounded at 8 and
        // chatlog_ad_default as placeholder and on error. The background and listeners are set
        // even when parsing fails.
        ChatLog log = (ChatLog) item;
        ReplyInviteTheaterGroup inviteTheaterGroup = JsonUtils.fromJson(log.value, ReplyInviteTheaterGroup.class);
        if (inviteTheaterGroup != null) {
            helper.setText(R.id.tv_title, inviteTheaterGroup.title);
            helper.setText(R.id.tv_description, inviteTheaterGroup.text);
            ImageView imgArticleThumb = helper.getView(R.id.img_article_thumb);
            ImageLoaderManager.withContext(helper.itemView.getContext()).loadUrl(inviteTheaterGroup.icon)
                    .setPlaceholderResId(R.drawable.chatlog_ad_default)
                    .setErrorResId(R.drawable.chatlog_ad_default)
                    .setTransformation(new RoundedCornersTransform(8))
                    .into(imgArticleThumb);
        }

        // setTextBackground is inherited and is applied to the whole card view, as other
        // bubble-style rows do.
        setTextBackground(helper.getView(R.id.rl_invite_theater_group));

        // The card is the click target for both click and long click.
        helper.addOnClickListener(R.id.rl_invite_theater_group);
        helper.addOnLongClickListener(R.id.rl_invite_theater_group);
    }

    private void bindRecord(BaseViewHolder baseViewHolder, MultiItem multiItem) {
        // Binds a bookkeeping record row: avatar and pendant, one formatted line of text, an
        // optional remark image, and sync indicators.
        Record record = (Record) multiItem;
        TextView tvRecordText = baseViewHolder.getView(R.id.tv_record_text);
        // Every bind overwrites the tag, so the recycled text view always carries the uuid of the
        // record it currently shows.
        tvRecordText.setTag(record.uuid);
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(CurrentUser.getCurrentUser().headimage).setErrorResId(R.drawable.default_avatar).setDontAnimate(true).circleCrop()
                .into((ImageView) baseViewHolder.getView(R.id.img_user_avatar_record));
        //头像挂件
        ImageView ivPendant = (ImageView) baseViewHolder.getView(R.id.img_pendant);
        AvatarPendantUtils.loadPendant(mContext, ivPendant);
        // The record type is looked up under the current user's id. A missing type becomes an
        // empty string in the text below.
        RecordType typeItem = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), record.record_type);
        String currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRecord_currency());
        // Without content, the text reads "<stars> <type>   <sign><symbol><amount>" with three
        // spaces. With content, it uses two spaces and adds ",<content>" at the end. Only income
        // gets "+"; expenses show no sign. Example: an income of type Salary, symbol "$", no
        // content gives "<stars> Salary   +$" followed by whatever formatMoney returns.
        if (TextUtils.isEmpty(record.content)) {
            tvRecordText.setText(
                    String.format("%s %s   %s%s%s", record.getAutoStarsName(), typeItem == null ? "" : typeItem.content,
                            record.isIncome() ? "+" : "", currencySymbol, NumberUtils.formatMoney(record.record_money)));
        } else {
            tvRecordText.setText(
                    String.format("%s %s  %s%s%s,%s", record.getAutoStarsName(), typeItem == null ? "" : typeItem.content,
                            record.isIncome() ? "+" : "", currencySymbol, NumberUtils.formatMoney(record.record_money),
                            record.content));
        }


        ImageView imgRemarks = baseViewHolder.getView(R.id.img_remarks);
        // The remark image row is shown only when the record has an image reference.
        if (!TextUtils.isEmpty(record.image)) {
            baseViewHolder.setGone(R.id.record_view_additional, true);
            int imageSize = DensityUtils.dp2px(150);
            String url = ImageUrlUtils.resolveUrl(record.image);
            Log.e("TAG","URL = "+url);
            Log.e("TAG","width = "+record.img_width+" height = "+ record.img_height) ;
            try {
                // Empty width or height strings are passed as 0, so Double.valueOf is never called
                // on them. A null or non-numeric value still throws; the catch logs the message
                // and skips the image load for this bind.
                ImageSizeHelper.resizeImageView(TextUtils.isEmpty(record.img_width) ? 0 : Double.valueOf(record.img_width).intValue(),
                        TextUtils.isEmpty(record.img_height) ? 0 : Double.valueOf(record.img_height).intValue(),
                        imageSize,
                        imageSize,
                        imgRemarks);
                // A single transform instance does both jobs. setTransformation rounds static
                // bitmaps, and the WebpDrawableTransformation wrapper applies the same rounding to
                // every frame of an animated WebP, which the plain bitmap transform alone would
                // not reach.
                GlideRecordRoundTransform roundedTransform = new GlideRecordRoundTransform(20, imageSize);
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(url)
                        .setErrorResId(R.drawable.place_holder)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedTransform))
                        .setTransformation(roundedTransform)
                        .into(imgRemarks);
            } catch (Exception e) {
                LogUtils.logError("RecordAdapter","glide load error:" + e.getMessage());
            }
        } else {
            baseViewHolder.setGone(R.id.record_view_additional, false);
        }

        // The same is_synced rule as for interactions: 1 shows the failure icon, 2 shows the
        // progress bar, any other value hides both.
        switch (record.is_synced) {
            case 1:
                baseViewHolder.setGone(R.id.img_loading_fail, true);
                baseViewHolder.setGone(R.id.pro_loading, false);
                break;
            case 2:
                baseViewHolder.setGone(R.id.img_loading_fail, false);
                baseViewHolder.setGone(R.id.pro_loading, true);
                break;
            default:
                baseViewHolder.setGone(R.id.img_loading_fail, false);
                baseViewHolder.setGone(R.id.pro_loading, false);
                break;
        }
        // The record text takes both click and long click. The avatar, remark image and failure
        // icon are registered for click only.
        baseViewHolder.addOnClickListener(R.id.tv_record_text);
        baseViewHolder.addOnClickListener(R.id.img_user_avatar_record);
        baseViewHolder.addOnClickListener(R.id.img_remarks);
        baseViewHolder.addOnClickListener(R.id.img_loading_fail);
        baseViewHolder.addOnLongClickListener(R.id.tv_record_text);

    }

    /**
     * Partial refresh reached from bindPayload. It updates only the two sync indicators, so the
     * avatar and remark image are not loaded again. The payload is not inspected.
     */
    private void updateRecordSyncState(BaseViewHolder helper, MultiItem item, Object payload) {
        Record record = (Record) item;
        switch (record.is_synced) {
            case 1:
                helper.setGone(R.id.img_loading_fail, true);
                helper.setGone(R.id.pro_loading, false);
                break;
            case 2:
                helper.setGone(R.id.img_loading_fail, false);
                helper.setGone(R.id.pro_loading, true);
                break;
            default:
                helper.setGone(R.id.img_loading_fail, false);
                helper.setGone(R.id.pro_loading, false);
                break;
        }
    }

    private void bindRecordTime(BaseViewHolder baseViewHolder, MultiItem multiItem) {
        RecordTime time = (RecordTime) multiItem;
        // The record time row's text comes from DateUtils2.formatRelativeDateTime applied to the
        // item's time value.
        baseViewHolder.setText(R.id.tv_record_time, DateUtils2.formatRelativeDateTime(time.time));
    }

    private void bindReplyTime(BaseViewHolder baseViewHolder, MultiItem multiItem) {
        // Add-in-chat tips reuse the record-time layout. The text comes from the ChatLog JSON; if
        // parsing fails, setText is skipped but the styling below still runs.
        ChatLog replyTime = (ChatLog) multiItem;
        ReplyText replyText = JsonUtils.fromJson(replyTime.value, ReplyText.class);
        if (replyText != null) {
            baseViewHolder.setText(R.id.tv_record_time, replyText.text);
        }
        TextView tvRecordTime = (TextView) baseViewHolder.getView(R.id.tv_record_time);
        // The shared layout is restyled for this type: 12sp white text, on a background chosen by
        // darkMode.
        tvRecordTime.setTextSize(12);
        baseViewHolder.setTextColor(R.id.tv_record_time, Color.parseColor("#ffffff"));
        baseViewHolder.setBackgroundRes(R.id.tv_record_time,
                        darkMode ? R.drawable.shape_aside_default_bg :
                        R.drawable.shape_aside_bg2);
        baseViewHolder.addOnLongClickListener(R.id.tv_record_time);
    }

    private void bindReplyAside(@NonNull BaseViewHolder baseViewHolder, MultiItem item) {
        // The inherited prompt-text binding runs first on the same text view. The aside text set
        // below then replaces the view's text.
        bindPromptText(baseViewHolder, item, baseViewHolder.getView(R.id.reply_text_view));
        TextView tvText = baseViewHolder.getView(R.id.reply_text_view);
        ChatLog chatLog = (ChatLog) item;
        ReplyAside replyAside = JsonUtils.fromJson(chatLog.value, ReplyAside.class);
        if (replyAside != null) {
            Log.d("RecordAdapter", "initReplyAside:" + replyAside.getCommentText());
            // The comment text is followed by the highlight text as a ClickableSpan. A tap first
            // records statistics event 544 when the aside is a shopping one, then opens
            // replyAside.link through IntentHelper.handleScheme.
            tvText.setText(new SpanBuilder(replyAside.getCommentText())
                    .appendSpan(replyAside.getHighlightText(), new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(replyAside.isShopping()) {
                                StatisticsHelper.trackEvent(544);
                            }
                            IntentHelper.handleScheme(mContext,
                                    replyAside.link);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Without a super call, ClickableSpan's default link color and
                            // underline are never applied. The span gets only this theme color.
                            if (darkMode) {
                                ds.setColor(Color.parseColor("#ffe381"));
                            } else {
                                ds.setColor(Color.parseColor("#ffb11d"));
                            }
                        }
                    }));
            // ClickableSpan receives taps only when the TextView has a link movement method, so
            // the highlight stays inert without this line.
            tvText.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }
        // Text color follows darkMode and applies to the parts of the text not drawn by the span.
        baseViewHolder.setTextColor(R.id.reply_text_view,
                        Color.parseColor(darkMode ? "#ffffff" : "#131a37"));

        ImageView ivExclusiveTag = baseViewHolder.getView(R.id.iv_exclusive_tag);
        // setExclusiveTag is inherited and decides the state of the exclusive tag icon.
        setExclusiveTag(ivExclusiveTag);

        baseViewHolder.addOnLongClickListener(R.id.reply_text_view);
    }

    private void bindReplyGift(BaseViewHolder baseViewHolder, MultiItem item) {
        // A gift value that does not parse returns early, so no image is set and no click listener
        // is registered for that row.
        ChatLog chatLog = (ChatLog) item;
        ReplyGift replyGift = JsonUtils.fromJson(chatLog.value, ReplyGift.class);
        if (null == replyGift) {
            return;
        }
        ImageView imageView = baseViewHolder.getView(R.id.img_gift);
        // The received state takes precedence over expiry. A received gift shows gift_recevied;
        // otherwise an expired one shows gift_expired; otherwise the gift_original animation
        // plays.
        if (replyGift.isReceive) {
            imageView.setBackgroundResource(R.drawable.gift_recevied);
        } else {
            if (replyGift.isExpire()) {
                imageView.setBackgroundResource(R.drawable.gift_expired);
            } else {
                // The cast requires gift_original to be an animation-list drawable.
                // setOneShot(false) makes it loop, and it is started after being attached as the
                // background.
                AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.gift_original);
                animationDrawable.setOneShot(false);
                imageView.setBackground(animationDrawable);
                animationDrawable.start();
            }
        }
        baseViewHolder.addOnClickListener(R.id.img_gift);
    }

    private void bindReplyImage(BaseViewHolder helper, MultiItem item) {
        // Serves three view types that share item_reply_image. REPLY_IMAGE and REPLY_GIF load a
        // sized, rounded image; REPLY_GIF_LOADING, and any other type routed here, takes the else
        // branch, which hides the image and shows an animated loading placeholder.
        ChatLog chatLog = (ChatLog) item;
        ImageView imgReply = (ImageView) helper.getView(R.id.img_reply);
        View loadingBg = helper.getView(R.id.loading_bg);
        TextView tvImageTitle = (TextView) helper.getView(R.id.tv_image_title);
        ImageView imgReplyLoading = (ImageView) helper.getView(R.id.img_reply_loading);
        if (chatLog.getItemType() == MultiItem.REPLY_IMAGE) {
            // The same raw view id is shown here and in the GIF branch and set to GONE in the
            // loading branch. The loading background and indicator are hidden because a recycled
            // holder may last have shown the loading state.
            helper.setVisible(2131300895, true);
            loadingBg.setVisibility(View.GONE);
            imgReplyLoading.setVisibility(View.GONE);
            ReplyImage replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage.class);
            if (replyImage != null) {
                int imageSize;
                // Link images are shown at 185dp and plain images at 150dp. The size is the bound
                // passed to resizeImageView and also the width given to the rounded transform.
                if (replyImage.isLink()) {
                    imageSize = DensityUtils.dp2px(185);
                } else {
                    imageSize = DensityUtils.dp2px(150);
                }
                ImageSizeHelper.resizeImageView(replyImage.width, replyImage.height, imageSize, imageSize, imgReply);
                if (replyImage.isLink()) {
                    tvImageTitle.setVisibility(View.VISIBLE);
                    tvImageTitle.setText(replyImage.link_title);
                    // The title width matches the image width. -2 is the platform's WRAP_CONTENT
                    // value.
                    setViewSize(tvImageTitle, imageSize, -2);
                } else {
                    tvImageTitle.setVisibility(View.GONE);
                }
                // Link images use GlideImageLinkRoundTransform and plain images use
                // GlideRecordRoundTransform, both at radius 20. The chosen instance is also
                // wrapped for animated WebP.
                com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation;
                if (replyImage.isLink()) {
                    transformation = new GlideImageLinkRoundTransform(20, imageSize);
                } else {
                    transformation = new GlideRecordRoundTransform(20, imageSize);
                }
                ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ImageUrlUtils.resolveUrl(replyImage.img_src))
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                        .setTransformation(transformation)
                        .into(imgReply);
            } else {
                // An image value that does not parse still shows the default image, rounded at the
                // 150dp plain size.
                ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.chatlog_image_default)
                        .setTransformation(new GlideRecordRoundTransform(20, DensityUtils.dp2px(150)))
                        .into(imgReply);
            }
            helper.addOnClickListener(R.id.reply_image_view);
            helper.addOnLongClickListener(R.id.reply_image_view);
        } else if (chatLog.getItemType() == MultiItem.REPLY_GIF) {
            helper.setVisible(2131300895, true);
            loadingBg.setVisibility(View.GONE);
            imgReplyLoading.setVisibility(View.GONE);
            ReplyGif replyGif = JsonUtils.fromJson(chatLog.value, ReplyGif.class);
            if (replyGif != null) {
                int imageSize = DensityUtils.dp2px(150);
                // GIF size is bounded by 150dp on both sides, using the width and height from the
                // JSON value.
                ImageSizeHelper.resizeImageView(replyGif.width, replyGif.height, imageSize, imageSize, imgReply);
                String url = ImageUrlUtils.resolveUrl(replyGif.img_src);
                GlideRecordRoundTransform roundTransform = new GlideRecordRoundTransform(20, imageSize);
                // Only the WebP drawable path is given the rounding transform here.
                // DiskCacheStrategy.NONE stops Glide from writing this image to its disk cache, so
                // it is fetched again whenever it is not in memory.
                ImageLoaderManager.withContext(mContext).loadUrl(url)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(roundTransform))
                        .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .into(imgReply);
            } else {
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.chatlog_image_default).into(imgReply);
            }
            helper.addOnClickListener(R.id.reply_image_view);
            helper.addOnLongClickListener(R.id.reply_image_view);
        } else {
            // Loading state: the real image is set to GONE and the loading view and background are
            // shown in its place.
            imgReply.setVisibility(View.GONE);
            imgReplyLoading.setVisibility(View.VISIBLE);
            helper.setGone(2131300895, false);
            loadingBg.setVisibility(View.VISIBLE);
            // reply_loading is passed through GlideRecordRoundTransform with radius 20 and size 0.
            ImageLoaderManager.withContext(mContext).loadResource(R.drawable.reply_loading)
                    .setTransformation(new GlideRecordRoundTransform(20, 0))
                    .into(imgReplyLoading);
        }
    }

    private void bindReplyArticle(BaseViewHolder helper, MultiItem item) {
        // Fills the article card with title, summary and thumbnail. The thumbnail is rounded at 8,
        // with chatlog_ad_default as placeholder and on error.
        ChatLog chatLog = (ChatLog) item;
        ReplyArticle replyArticle = JsonUtils.fromJson(chatLog.value, ReplyArticle.class);
        if (replyArticle != null) {
            helper.setText(R.id.tv_title, replyArticle.title);
            helper.setText(R.id.tv_description, replyArticle.summary);
            ImageView imgArticleThumb = helper.getView(R.id.img_article_thumb);
            ImageLoaderManager.withContext(helper.itemView.getContext()).loadUrl(replyArticle.img_src)
                    .setPlaceholderResId(R.drawable.chatlog_ad_default)
                    .setErrorResId(R.drawable.chatlog_ad_default)
                    .setTransformation(new RoundedCornersTransform(8))
                    .into(imgArticleThumb);
        }

        // The background and listeners are applied even when the article JSON does not parse.
        setTextBackground(helper.getView(R.id.reply_article_view));

        helper.addOnClickListener(R.id.reply_article_view);
        helper.addOnClickListener(R.id.reply_article_view);
        helper.addOnLongClickListener(R.id.reply_article_view);
    }

    private void bindReplyLongClickTips(BaseViewHolder helper, MultiItem item) {
        // Only ChatLog items get the tip text; for any other item, only the long-click id is
        // registered. The three spans are colored by theme, and the middle span uses the same
        // accent color in both themes.
        Log.d("initReplyLongClickTips", "initReplyLongClickTips");
        if (item.isChatLogType()) {
            ChatLog chatLog = (ChatLog) item;
            TextView tvTips = helper.getView(R.id.tv_tips);
            SpanBuilder spanBuilder = new SpanBuilder();
            if (darkMode) {
                spanBuilder.appendSpan("\u4e0d\u6ee1\u610f\u8fd9\u6761\u56de\u590d\uff1f",
                                new ForegroundColorSpan(Color.parseColor("#bcc1cc")))
                        .appendSpan("\u957f\u6309", new ForegroundColorSpan(Color.parseColor("#ff6b54")))
                        .appendSpan("\u53ef\u521b\u4f5c\u3001\u5220\u9664\u54e6",
                                new ForegroundColorSpan(Color.parseColor("#bcc1cc")));
            } else {
                spanBuilder.appendSpan("\u4e0d\u6ee1\u610f\u8fd9\u6761\u56de\u590d\uff1f",
                                new ForegroundColorSpan(Color.parseColor("#4f525b")))
                        .appendSpan("\u957f\u6309", new ForegroundColorSpan(Color.parseColor("#ff6b54")))
                        .appendSpan("\u53ef\u521b\u4f5c\u3001\u5220\u9664\u54e6",
                                new ForegroundColorSpan(Color.parseColor("#4f525b")));
            }
            tvTips.setText(spanBuilder);
            tvTips.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }
        helper.addOnLongClickListener(R.id.tv_tips);
    }

    private void bindRedPacket(BaseViewHolder helper, MultiItem item) {
        // The value is parsed as RedPacket.Packet JSON. The expire field is in seconds, as
        // isExpired expects.
        ChatLog chatLog = (ChatLog) item;
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        if (packet != null) {
            // Order matters: a received packet shows red_packet_recevie even if it has expired.
            // Only an unreceived packet is checked for expiry.
            if (packet.isReceive) {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_recevie);
            } else if (isExpired(packet.expire)) {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_expire);
            } else {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_unrecevie);
            }
            helper.setText(R.id.tv_title, packet.title);
        } else {
            // When the value does not parse, the title and image are reset, so a recycled row does
            // not keep another packet's state.
            helper.setText(R.id.tv_title, "");
            helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_unrecevie);
        }
        helper.addOnClickListener(R.id.red_packet_view);
    }

    private void bindTextReply(BaseViewHolder helper, MultiItem item) {
        // Used for REPLY_TEXT and SYSTEM_BACK. A value that does not parse shows an empty string
        // rather than leaving the previous text.
        ChatLog chatLog = (ChatLog) item;
        // The prompt text is bound before the reply text is set on the same view.
        bindPromptText(helper, item, helper.getView(R.id.reply_text_view));
        ReplyText replyText = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        helper.setText(R.id.reply_text_view, replyText != null ? replyText.text : "");
        setTextBackground(helper.getView(R.id.reply_text_view));
        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    private void bindReplyHtml(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        bindPromptText(helper, item, helper.getView(R.id.reply_text_view));
        // Used for REPLY_TEXT_LIGHT. The html field is rendered through Html.fromHtml; when the
        // value does not parse, only the background and listeners are set.
        ReplyHtml replyHtml = JsonUtils.fromJson(chatLog.value, ReplyHtml.class);
        if (replyHtml != null) {
            helper.setText(R.id.reply_text_view, Html.fromHtml(replyHtml.html));
        }
        setTextBackground(helper.getView(R.id.reply_text_view));
        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    private void bindReplyTextLink(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        TextView tvTextLink = helper.getView(R.id.reply_text_link_view);
        // The inherited prompt binding runs before the link content is set on the same view.
        bindPromptText(helper, item, tvTextLink);
        ReplyTextLink replyTextLink = JsonUtils.fromJson(chatLog.value, ReplyTextLink.class);
        if (replyTextLink != null) {
            // Example: text "Hi" (length 2) gives "Hi  " (length 4). The icon span covers index 3,
            // the second space. Appending link title "Go" makes length 6, and the clickable span
            // covers 2 to 6, so both spaces, the icon and the title all open the link. With an
            // empty link_title, the content is just the text plus two spaces, with no spans.
            SpannableStringBuilder content = new SpannableStringBuilder();
            String text = replyTextLink.text;
            content.append(text == null ? "" : text).append("  ");
            if (!TextUtils.isEmpty(replyTextLink.link_title)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.text_link_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Bounds come from the icon's own minimum size, and ALIGN_BASELINE sits the icon
                // on the text baseline.
                content.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(replyTextLink.link_title);
                content.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A tap passes navigation to the ReplyTextLink bean's own goToNextPage
                        // with the adapter context.
                        replyTextLink.goToNextPage(mContext);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super applies the default link color and underline first. The override
                        // then replaces the color and removes the underline.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#587bc7"));
                        ds.setUnderlineText(false);
                    }
                }, text == null ? 0 : text.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTextLink.setText(content);
            }
            // A transparent highlight stops the movement method from painting a colored block
            // behind the link while it is pressed.
            tvTextLink.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            tvTextLink.setText(content);
            // This movement method is what routes taps to the ClickableSpan above.
            tvTextLink.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }
        setTextBackground(helper.getView(R.id.reply_text_link_view));
        helper.addOnClickListener(R.id.reply_text_link_view);
        helper.addOnLongClickListener(R.id.reply_text_link_view);
    }

    private void bindReplyVideo(BaseViewHolder helper, MultiItem item) {
        // A value that does not parse returns early, so neither the cover nor the click listeners
        // are bound for that row.
        ChatLog chatLog = (ChatLog) item;
        ReplyVideo replyVideo = JsonUtils.fromJson(chatLog.value, ReplyVideo.class);
        if (replyVideo == null) {
            return;
        }
        ImageView imgReplyVideo = helper.getView(R.id.img_reply_video);
        ImageView imgVideoMask = helper.getView(R.id.img_video_mask);
        // The width is fixed at 150dp and scaleHeight derives the height from the video's width
        // and height. The mask view gets the same size so it covers the cover image exactly.
        int imageWidth = DensityUtils.dp2px(150);
        int imageHeight = scaleHeight(imageWidth, replyVideo.width, replyVideo.height);
        setViewSize(imgReplyVideo, imageWidth, imageHeight);
        setViewSize(imgVideoMask, imageWidth, imageHeight);
        String coverUrl = ImageUrlUtils.resolveUrl(replyVideo.cover_src);
        // The cover is loaded as a bitmap, rounded at radius 20, with chatlog_image_default as
        // placeholder and on error.
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(coverUrl)
                .setPlaceholderResId(R.drawable.chatlog_image_default)
                .setErrorResId(R.drawable.chatlog_image_default)
                .setTransformation(new GlideRecordRoundTransform(20, imageWidth))
                .into(imgReplyVideo);
        helper.setImageResource(R.id.img_video_mask, R.drawable.shape_video_mask);
        helper.addOnClickListener(R.id.reply_video_view);
        helper.addOnLongClickListener(R.id.reply_video_view);
    }

    private void bindReplyAudio(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ReplyAudio replyAudio = JsonUtils.fromJson(chatLog.value, ReplyAudio.class);
        if (replyAudio != null) {
            // The duration is built from whole seconds. Example: length 75 gives minutes 1 and
            // seconds 15, shown as "1'15''"; length 42 has zero minutes and shows "42''".
            // Exceptions are printed and the duration text is left unset.
            try {
                int minutes = replyAudio.getLength() / 60;
                int seconds = replyAudio.getLength() % 60;
                helper.setText(R.id.tv_reply_duration,
                        new StringBuilder().append(minutes == 0 ? "" : minutes + "'").append(seconds).append("''").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The background and listeners are set whether or not the audio JSON parsed.
        setTextBackground(helper.getView(R.id.reply_voice_view));
        helper.addOnClickListener(R.id.reply_voice_view);
        helper.addOnLongClickListener(R.id.reply_voice_view);
    }

    private void bindServerOffline(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        // Fills the server-downtime row. The background shape follows darkMode, and the content is
        // an optional icon followed by the reply text.
        ReplyText replyText = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        TextView tvServerOffline = helper.getView(R.id.tv_server_offline);
        View offlineBg = helper.getView(R.id.offline_bg);
        if (darkMode) {
            offlineBg.setBackgroundResource(R.drawable.item_downtime_withoutbg_shape);
        } else {
            offlineBg.setBackgroundResource(R.drawable.item_downtime_withbg_shape);
        }
        if (replyText != null) {
            SpannableStringBuilder content = new SpannableStringBuilder();
            // With the icon enabled, two spaces come first and an ImageSpan covers the second one
            // (index 1), leaving a gap before the text.
            if (replyText.showIcon()) {
                content.append("  ");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dd_offline_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                content.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.append(replyText.text);
            tvServerOffline.setText(content);
        }
        // The margin change is posted to run after the current layout pass. It is set in both
        // branches, to -17dp with the icon and 0 without, so a recycled view never keeps the other
        // state's margin.
        if (replyText != null && replyText.showIcon()) {
            tvServerOffline.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvServerOffline.getLayoutParams();
                    layoutParams.topMargin = -DensityUtils.dp2px(17);
                    tvServerOffline.setLayoutParams(layoutParams);
                }
            });
        } else {
            tvServerOffline.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvServerOffline.getLayoutParams();
                    layoutParams.topMargin = 0;
                    tvServerOffline.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * expire is in seconds
     */
    private boolean isExpired(long expire) {
        // Compares whole seconds, dividing the current millis by 1000. Example: expire 1500 is
        // expired once the clock passes 1,500,000 ms; at exactly 1500 seconds it is not yet
        // expired.
        return expire < System.currentTimeMillis() / 1000L;
    }

    @Override
    protected void bindContent(BaseViewHolder helper, MultiItem item) {
        // The holder's view type is the item type registered in the constructor, so this switch
        // picks the bind method by item type.
        int layoutId = helper.getItemViewType();
        switch (layoutId) {
            case MultiItem.REPLY_TEXT:
            case MultiItem.SYSTEM_BACK:
                bindTextReply(helper, item);
                break;
            case MultiItem.REPLY_IMAGE:
            case MultiItem.REPLY_GIF_LOADING:
            case MultiItem.REPLY_GIF:
                bindReplyImage(helper, item);
                break;
            case MultiItem.REPLY_VOICE:
                bindReplyAudio(helper, item);
                break;
            case MultiItem.REPLY_ARTICLE:
                bindReplyArticle(helper, item);
                break;
            case MultiItem.REPLY_VIDEO:
                bindReplyVideo(helper, item);
                break;
            case MultiItem.REPLY_TEXT_LIGHT:
                bindReplyHtml(helper, item);
                break;
            case MultiItem.RECORD_TEXT:
                bindRecord(helper, item);
                break;
            case MultiItem.RECORD_TIME:
                bindRecordTime(helper, item);
                break;
            case MultiItem.REPLY_RED_PACKET:
                bindRedPacket(helper, item);
                break;
            case MultiItem.REPLY_TEXT_LINK:
                bindReplyTextLink(helper, item);
                break;
            case MultiItem.SYSTEM_DOWNTIME:
                bindServerOffline(helper, item);
                break;
            case MultiItem.RECORD_INTERACTION:
                bindInteraction(helper, item);
                break;
            case MultiItem.REPLY_LONG_CLICK_TIPS:
                bindReplyLongClickTips(helper, item);
                break;
            case MultiItem.REPLY_ADD_IN_CHAT_TIPS:
                bindReplyTime(helper, item);
                break;
            case MultiItem.REPLY_ASIDE:
            case MultiItem.REPLY_LINK_ASIDE:
                bindReplyAside(helper, item);
                break;
            case MultiItem.REPLY_GIFT:
                bindReplyGift(helper, item);
                break;
            case MultiItem.REPLY_INVITE_THEATER_GROUP:
                bindInviteTheaterGroup(helper, item);
                break;
            default:
                // Types registered in the constructor but not listed above, such as REPLY_DEFAULT,
                // REPLY_SMALL_MOTE, REPLY_GOOD_NIGHT and the memorize-word types, are bound by the
                // inherited bindReplyText.
                bindReplyText(helper, item);
                break;
        }
    }

    @Override
    protected void bindPayload(BaseViewHolder holder, MultiItem item, @NonNull Object payload) {
        // Partial refresh by view type. Text, light-text, text-link and aside rows rebind only
        // their prompt text, and record and interaction rows update only their sync indicators.
        // Every other type ignores payload updates, so changing their content needs a full rebind.
        int layoutId = holder.getItemViewType();
        switch (layoutId) {
            case MultiItem.REPLY_DEFAULT:
                bindPromptText(holder, item, holder.getView(R.id.reply_text_view));
                break;
            case MultiItem.REPLY_TEXT:
                bindPromptText(holder, item, holder.getView(R.id.reply_text_view));
                break;
            case MultiItem.REPLY_TEXT_LINK:
                bindPromptText(holder, item, holder.getView(R.id.reply_text_link_view));
                break;
            case MultiItem.RECORD_INTERACTION:
                updateInteractionSyncState(holder, item, payload);
                break;
            case MultiItem.RECORD_TEXT:
                updateRecordSyncState(holder, item, payload);
                break;
            case MultiItem.REPLY_TEXT_LIGHT:
                bindPromptText(holder, item, holder.getView(R.id.reply_text_view));
                break;
            case MultiItem.REPLY_ASIDE:
            case MultiItem.REPLY_LINK_ASIDE:
                bindPromptText(holder, item, holder.getView(R.id.reply_text_view));
                break;
        }
    }
}
