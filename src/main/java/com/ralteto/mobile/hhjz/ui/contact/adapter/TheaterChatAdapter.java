/*
 * Turns a mixed list of theater chat entries into RecyclerView rows. The entries are chat logs of
 * many reply kinds plus interaction records, and each item type gets its own layout and bind
 * method. A full bind (convert) first runs the per-type method, which parses the item's JSON value
 * into its views. It then runs shared steps on every row: cache the batch's first reply, bind the
 * role name and avatar, hide the heart, style the reply-plus bar and show the exclusive tag.
 * Payload updates go through bindPartial, which redoes only width limits or sync state plus the
 * shared steps. The public notify wrappers, reload and setWhiteTheme re-post themselves about one
 * frame later while the RecyclerView is still computing layout.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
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
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.ImageSizeHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideImageLinkRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideRecordRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheaterChatAdapter extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {
    private static final int DEFAULT_LIMIT = 16;

    /**
     * Layout positions whose reply-plus bar is shown. expandPosition adds entries without
     * duplicates and only clearExpanded empties the list, so each entry names a row position, not
     * a particular item.
     */
    private List<Integer> expandedPositions = new ArrayList<>();
    /**
     * Maps a batch id to a ChatLog of that batch whose reply_plus_id is 0. collectBatchReplies
     * refills it on every bind and bindReplyPlus reads it to choose the reply icon.
     */
    private Map<String, ChatLog> firstReplyByBatch = new HashMap<>();
    /**
     * Read by every themed bind to pick background drawables and text colors. Changing it through
     * setWhiteTheme rebinds all rows.
     */
    private boolean whiteTheme = false;
    /**
     * Passed to the theater store to get the group chat key used whenever a star is resolved for a
     * row. It stays empty until setStarContext is called.
     */
    private String theaterId = "";
    /**
     * Chooses the lookup in bindRoleName: true resolves the star with resolveStar, false with
     * findStarByPersonKey.
     */
    private boolean isStarSelf;
    /**
     * Text substituted for "%n" in replies and interaction text. When it is empty, the current
     * user's nick is used instead.
     */
    private String theaterSelfNick;


    /**
     * Each item type is registered with a layout, and several types share one. The bind step later
     * tells them apart through getItemViewType, not through the layout.
     */
    public TheaterChatAdapter(List<MultiItem> datas) {
        super(datas);
        addItemType(MultiItem.RECORD_TEXT, R.layout.item_record_text);
        addItemType(MultiItem.RECORD_TIME, R.layout.item_record_time);
        addItemType(MultiItem.REPLY_TEXT, R.layout.item_reply_text);
        addItemType(MultiItem.RECORD_INTERACTION, R.layout.item_theater_interaction);

        // All three image types inflate the same layout. bindImage decides per type whether the
        // image or the loading views are visible.
        addItemType(MultiItem.REPLY_IMAGE, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_GIF, R.layout.item_reply_image);
        addItemType(MultiItem.REPLY_GIF_LOADING, R.layout.item_reply_image);

        addItemType(MultiItem.REPLY_VOICE, R.layout.item_reply_voice);
        addItemType(MultiItem.REPLY_ARTICLE, R.layout.item_reply_article);

        // REPLY_TEXT_LIGHT reuses the plain text layout, but convert routes it to bindHtml instead
        // of bindTextReply.
        addItemType(MultiItem.REPLY_TEXT_LIGHT, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_RED_PACKET, R.layout.item_red_packet);
        addItemType(MultiItem.REPLY_TEXT_LINK, R.layout.item_reply_text_link);
        addItemType(MultiItem.SYSTEM_DOWNTIME, R.layout.item_reply_downtime);
        // SYSTEM_BACK is bound exactly like REPLY_TEXT. REPLY_DEFAULT, registered below on the
        // same layout, falls to bindUnsupported and shows the upgrade notice.
        addItemType(MultiItem.SYSTEM_BACK, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_LONG_CLICK_TIPS, R.layout.item_reply_tips);
        addItemType(MultiItem.REPLY_ASIDE, R.layout.item_reply_aside);
        addItemType(MultiItem.REPLY_LINK_ASIDE, R.layout.item_reply_aside);
        addItemType(MultiItem.REPLY_GIFT, R.layout.item_reply_gift);
        addItemType(MultiItem.REPLY_VIDEO, R.layout.item_reply_video);
        // These memorize-word types, like REPLY_SMALL_MOTE and REPLY_GOOD_NIGHT below, have no
        // case in convert. They reach bindUnsupported, which writes only if the layout holds a
        // reply_text_view.
        addItemType(MultiItem.REPLY_MEMORIZE_WORD_PURE, R.layout.item_memorize_word_pure);
        addItemType(MultiItem.REPLY_MEMORIZE_WORD_CHECK_IN, R.layout.item_memorize_word_check_in);
        addItemType(MultiItem.REPLY_INVITE_THEATER_GROUP, R.layout.item_invite_theater_group);

        addItemType(MultiItem.REPLY_DEFAULT, R.layout.item_reply_text);
        addItemType(MultiItem.REPLY_SMALL_MOTE, R.layout.item_small_note);
        addItemType(MultiItem.REPLY_GOOD_NIGHT, R.layout.item_reply_aside);
    }

    /**
     * A parse failure returns before the click listener is added, so such a gift row is not
     * clickable. A received gift shows the received drawable whatever its expiry. Otherwise the
     * row shows the expired drawable or, while still valid, a looping animation.
     */
    private void bindGift(BaseViewHolder helper, MultiItem item) {
        ReplyGift replyGift = JsonUtils.fromJson(((ChatLog) item).value, ReplyGift.class);
        if (replyGift == null) {
            return;
        }
        ImageView imgGass = helper.getView(R.id.img_gift);
        if (replyGift.isReceive) {
            imgGass.setBackgroundResource(R.drawable.gift_recevied);
        } else {
            if (replyGift.isExpire()) {
                imgGass.setBackgroundResource(R.drawable.gift_expired);
            } else {
                // The animation is set as the background and started right away. setOneShot(false)
                // makes it repeat instead of stopping on its last frame.
                AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.gift_original);
                animationDrawable.setOneShot(false);
                imgGass.setBackground(animationDrawable);
                animationDrawable.start();
            }
        }
        helper.addOnClickListener(R.id.img_gift);
    }

    /**
     * Sizes and loads the image for GIF and static image replies, or shows a spinner for
     * GIF_LOADING. The view is resized from the payload's width and height within a square cap:
     * 150dp, or 185dp for link images. The same round transform is applied to plain bitmaps and,
     * wrapped in WebpDrawableTransformation, to animated WebP, so both kinds get rounded corners.
     */
    private void bindImage(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ImageView imgReply = helper.getView(R.id.img_reply);
        View loadingBg = helper.getView(R.id.loading_bg);
        TextView tvImageTitle = helper.getView(R.id.tv_image_title);
        switch (chatLog.getItemType()) {
            case MultiItem.REPLY_GIF:
                loadingBg.setVisibility(View.GONE);
                ReplyGif replyGif = JsonUtils.fromJson(chatLog.value, ReplyGif.class);
                if (replyGif == null) {
                    // If the GIF payload does not parse, only the default image is shown and the
                    // method returns early. No click listeners are added and no reply count is
                    // bound for that row.
                    ImageLoaderManager.withContext(mContext).asDrawable().setResourceId(R.drawable.chatlog_image_default).setDiskCacheStrategy(DiskCacheStrategy.NONE).into(imgReply);
                    return;
                }
                // The same value is passed as both maximum width and maximum height, so
                // ImageSizeHelper fits the GIF inside a 150dp square.
                int myItemWidth = DensityUtils.dp2px(150f);
                ImageSizeHelper.resizeImageView(replyGif.width, replyGif.height, myItemWidth, myItemWidth, imgReply);
                String url = resolveImageUrl(replyGif.img_src);
                // Corner radius 20 and the row width go to the transform. One instance serves both
                // the WebP path and the bitmap path so their corners match.
                GlideChatLogRoundTransform roundTransform = new GlideChatLogRoundTransform(20, myItemWidth);
                // GIF loads skip the disk cache, while static images below use the loader's
                // default cache strategy.
                ImageLoaderManager.withContext(mContext).loadUrl(url)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(roundTransform))
                        .setTransformation(roundTransform)
                        .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgReply);
                helper.addOnClickListener(R.id.reply_image_view);
                helper.addOnLongClickListener(R.id.reply_image_view);
                break;
            case MultiItem.REPLY_IMAGE:
                loadingBg.setVisibility(View.GONE);
                ReplyImage replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage.class);
                // A static image that fails to parse gets the rounded default image at 150dp, then
                // the method returns before listeners and the reply count.
                if (replyImage == null) {
                    ImageLoaderManager.withContext(mContext).loadResource(R.drawable.chatlog_image_default).
                            setTransformation(new GlideChatLogRoundTransform(20, DensityUtils.dp2px(150f))).into(imgReply);
                    return;
                }
                // Link images are wider than plain images (185dp against 150dp). The title below
                // them is given the same width so that text and picture line up.
                int itemWidth = replyImage.isLink() ? DensityUtils.dp2px(185f) : DensityUtils.dp2px(150f);
                ImageSizeHelper.resizeImageView(replyImage.width, replyImage.height, itemWidth, itemWidth, imgReply);
                String imgUrlLink = resolveImageUrl(replyImage.img_src);
                BitmapTransformation trans;
                // Link images show their link_title and use GlideImageLinkRoundTransform, while
                // plain images hide the title and use the chat-log transform.
                if (replyImage.isLink()) {
                    tvImageTitle.setVisibility(View.VISIBLE);
                    tvImageTitle.setText(replyImage.link_title);
                    ViewGroup.LayoutParams linkParams = tvImageTitle.getLayoutParams();
                    linkParams.width = itemWidth;
                    linkParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tvImageTitle.setLayoutParams(linkParams);
                    trans = new GlideImageLinkRoundTransform(20, itemWidth);
                } else {
                    tvImageTitle.setVisibility(View.GONE);
                    trans = new GlideChatLogRoundTransform(20, itemWidth);
                }
                ImageLoaderManager.withContext(mContext).loadUrl(imgUrlLink)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(trans))
                        .setTransformation(trans)
                        .into(imgReply);
                helper.addOnClickListener(R.id.reply_image_view);
                helper.addOnLongClickListener(R.id.reply_image_view);
                break;

            // Reached only for REPLY_GIF_LOADING, the one other type convert sends here. The image
            // view is hidden and a loading drawable is shown over the loading background,
            // transformed with radius 20 and width 0.
            default:
                ImageView loadding = helper.getView(R.id.img_reply_loading);
                imgReply.setVisibility(View.GONE);
                loadding.setVisibility(View.VISIBLE);
                loadingBg.setVisibility(View.VISIBLE);
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.reply_loading).setTransformation(new GlideChatLogRoundTransform(20, 0)).into(loadding);
                break;
        }
        // Runs for all three image types unless a parse failure returned early above.
        bindReplyCount(helper, chatLog);
    }

    /**
     * Follows the same order as gifts: received first, then expired, then unreceived. Unlike a
     * gift, an unparsable packet still gets an unreceived image, an empty title and the click
     * listener.
     */
    private void bindRedPacket(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        if (packet != null) {
            if (packet.isReceive) {
                helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_recevie);
            } else {
                // packet.expire is compared in epoch seconds by isExpired, so a packet whose
                // expire equals the current second still counts as valid.
                if (isExpired(packet.expire)) {
                    helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_expire);
                } else {
                    helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_unrecevie);
                }
            }
            helper.setText(io.rong.imkit.R.id.tv_title, packet.title);
        } else {
            //类型错误，默认未领取，空标题
            helper.setText(io.rong.imkit.R.id.tv_title, "");
            helper.setImageResource(R.id.img_red_packet, R.drawable.red_packet_unrecevie);
        }
        helper.addOnClickListener(R.id.red_packet_view);
    }

    /**
     * Binds REPLY_TEXT and SYSTEM_BACK rows. The width limit is applied before the text is set.
     * The text is written only when the JSON parses, but the background, reply count and listeners
     * are bound either way.
     */
    private void bindTextReply(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        TextView textView = helper.getView(R.id.reply_text_view);
        limitMaxWidth(item, textView);
        ReplyText replyText = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        // Any "%n" in the text is replaced with the theater nick, or with the user's nick when
        // that is empty, before display.
        if (replyText != null) {
            helper.setText(R.id.reply_text_view, replaceNickPlaceholder(replyText.text));
        }

        View replyTextView = helper.getView(R.id.reply_text_view);
        applyReplyBackground(replyTextView);
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    /**
     * Binds REPLY_TEXT_LIGHT rows by rendering the payload's html field through Html.fromHtml.
     * Unlike plain text replies, no "%n" replacement is done here.
     */
    private void bindHtml(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        TextView textView = helper.getView(R.id.reply_text_view);
        limitMaxWidth(item, textView);
        ReplyHtml replyHtml = JsonUtils.fromJson(chatLog.value, ReplyHtml.class);
        if (replyHtml != null) {
            helper.setText(R.id.reply_text_view, Html.fromHtml(replyHtml.html));
        }
        View replyTextView = helper.getView(R.id.reply_text_view);
        applyReplyBackground(replyTextView);
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.reply_text_view);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    /**
     * Builds one spannable from the reply text, the space_holder string, an optional icon and a
     * clickable link title. The rest of the row (background, count, listeners) is bound even if
     * the payload fails to parse.
     */
    private void bindTextLink(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        TextView textView = helper.getView(R.id.reply_text_link_view);
        limitMaxWidth(item, textView);
        ReplyTextLink replyTextLink = JsonUtils.fromJson(chatLog.value, ReplyTextLink.class);
        if (replyTextLink != null) {
            // The icon span covers only the last character of the appended space_holder. The link
            // span starts at the end of replyTextLink.text, so it covers the holder, the icon and
            // the title. For a 5-character text the clickable range runs from index 5 to the end
            // of the builder.
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(replyTextLink.text);
            spanString.append(mContext.getString(R.string.space_holder));

            if (!TextUtils.isEmpty(replyTextLink.link_title)) {
                Drawable drawable;
                // A link_target of "emoji_open" gets the upload-image icon, and every other target
                // gets the generic text-link icon.
                if ("emoji_open".equals(replyTextLink.link_target)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_upload_image);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.text_link_icon);
                }
                // ImageSpan draws the drawable at its bounds, so they are set to the intrinsic
                // size before the span is attached.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spanString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), spanString.length() - 1, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanString.append(replaceNickPlaceholder(replyTextLink.link_title));
                // Clicking resolves the row's star at click time with the same key lookup as
                // bindRoleName's resolveStar branch. If no star is found the click does nothing.
                // Otherwise link_target and the star's id, autokid and name go in a Bundle to
                // NativePageRouter under link_action.
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Bundle bundle = new Bundle();
                        UStar uStar = HelperRegistry.getUStarRepository().resolveStar(chatLog.getUser_star_autokid(), HelperRegistry.getTheaterStore().getGroupChatKey(theaterId));
                        if (uStar == null) {
                            return;
                        }
                        bundle.putString(BrowserActivity.URL_KEY, replyTextLink.link_target);
                        bundle.putInt(BrowserActivity.STAR_ID_KEY, uStar.getId());
                        bundle.putString(BrowserActivity.AUTO_KID_KEY, uStar.getAutokid());
                        bundle.putString(BrowserActivity.STAR_NAME_KEY, uStar.getStar_name());
                        NativePageRouter.openPage(mContext, replyTextLink.link_action, bundle);

                    }

                    // Paints the clickable part in a fixed link color with no underline instead of
                    // the default link style.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#587bc7"));
                        ds.setUnderlineText(false);
                    }
                }, replyTextLink.text.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(spanString);
            }
            // A TextView passes taps to a ClickableSpan only when a movement method is set. The
            // transparent highlight keeps the pressed span from being tinted.
            textView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            textView.setText(spanString);
            textView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }
        View replyTextLinkView = helper.getView(R.id.reply_text_link_view);
        applyReplyBackground(replyTextLinkView);
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.reply_text_link_view);
        helper.addOnLongClickListener(R.id.reply_text_link_view);
    }


    /**
     * Shows a voice reply's length, taken as seconds, as minutes with one apostrophe (omitted when
     * zero) followed by seconds with two. For example, 75 becomes 1'15'' and 42 becomes 42''.
     */
    private void bindVoice(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ReplyAudio replyImage = JsonUtils.fromJson(chatLog.value, ReplyAudio.class);
        if (replyImage != null) {
            try {
                // Any exception while reading or formatting the length is caught and printed, and
                // the duration text is then left unset.
                int minute = replyImage.getLength() / 60;
                int second = replyImage.getLength() % 60;
                String duration = (minute == 0 ? "" : (minute + "'")) + second + "''";
                helper.setText(R.id.tv_reply_duration, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The background, count and listeners are bound even when the audio payload does not
        // parse.
        View replyTextLinkView = helper.getView(R.id.reply_voice_view);
        applyReplyBackground(replyTextLinkView);
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.reply_voice_view);
        helper.addOnLongClickListener(R.id.reply_voice_view);
    }

    /**
     * Binds the server-offline notice with a theme-dependent background and an optional leading
     * icon. The notice's top margin is -17dp when the icon is shown and 0 otherwise.
     */
    private void bindDowntime(BaseViewHolder helper, MultiItem item) {
        ReplyText replyText = JsonUtils.fromJson(((ChatLog) item).value, ReplyText.class);
        TextView txtDowntime = helper.getView(R.id.tv_server_offline);
        View offlineBg = helper.getView(R.id.offline_bg);
        if (whiteTheme) {
            offlineBg.setBackgroundResource(R.drawable.item_downtime_withoutbg_shape);
        } else {
            offlineBg.setBackgroundResource(R.drawable.item_downtime_withbg_shape);
        }
        if (replyText != null) {
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            // Two spaces are appended and the icon span replaces the second, so one space stays
            // between the icon position and the text.
            if (replyText.showIcon()) {
                spanString.append("  ");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dd_offline_icon);
                // This icon is sized by its minimum width and height, not its intrinsic size as in
                // bindTextLink.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                spanString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spanString.append(replyText.text);
            txtDowntime.setText(spanString);
        }
        // The margin change is posted so it runs after the current layout pass. Both branches set
        // it, so a recycled row never keeps the other variant's margin.
        if (replyText != null && replyText.showIcon()) {
            txtDowntime.post(() -> {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtDowntime.getLayoutParams();
                lp.topMargin = -DensityUtils.dp2px(17f);
                txtDowntime.setLayoutParams(lp);
            });
        } else {
            txtDowntime.post(() -> {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtDowntime.getLayoutParams();
                lp.topMargin = 0;
                txtDowntime.setLayoutParams(lp);
            });
        }

    }


    /**
     * Returns before touching any view if the video payload does not parse. The cover and its mask
     * are both sized 150dp wide, with the height kept in the video's aspect ratio by
     * calcScaledHeight.
     */
    private void bindVideo(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ReplyVideo replyVideo = JsonUtils.fromJson(chatLog.value, ReplyVideo.class);
        if (replyVideo == null) {
            return;
        }
        ImageView replyPic = helper.getView(R.id.img_reply_video);
        ImageView ivVideoMask = helper.getView(R.id.img_video_mask);
        // For example, if 150dp is 450px and the video is 1280x720, the height is (int)(720 *
        // 450/1280.0) = 253px for both the cover and the mask.
        int base = DensityUtils.dp2px(150f);
        int baseHeight = calcScaledHeight(base, replyVideo.width, replyVideo.height);
        setViewSize(replyPic, base, baseHeight);
        setViewSize(ivVideoMask, base, baseHeight);
        String coverSrc = this.resolveImageUrl(replyVideo.cover_src);
        // WebP covers get the round transform for both animated and static frames and skip the
        // disk cache. Other covers get a bitmap-only round transform and show the video default
        // image on error.
        if (TextUtil.isWebpUrl(coverSrc)) {
            GlideChatLogRoundTransform trans = new GlideChatLogRoundTransform(20, base);
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(coverSrc)
                    .setPlaceholderResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.chatlog_image_default)
                    .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(trans))
                    .setTransformation(trans)
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(replyPic);
        } else {
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(coverSrc)
                    .setPlaceholderResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.icon_video_default)
                    .setTransformation(new GlideChatLogRoundTransform(20, base))
                    .into(replyPic);
        }
        // The mask image is drawn in a view of the same size over the cover.
        ivVideoMask.setImageResource(R.drawable.shape_video_mask);
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.reply_video_view);
        helper.addOnLongClickListener(R.id.reply_video_view);
    }

    /**
     * RecyclerView 正在计算布局时，延迟约一帧后执行 scheduledTask，否则立即执行 immediateTask
     */
    private void runOnLayoutIdle(Runnable scheduledTask, Runnable immediateTask) {
        // RecyclerView throws IllegalStateException if the adapter is notified while it is
        // computing layout. Every caller passes itself as scheduledTask, so after the 16ms delay
        // the check runs again and can defer once more.
        if (getRecyclerView().isComputingLayout()) {
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduledTask.run();
                }
            }, 16); // 约 1 帧
        } else {
            immediateTask.run();
        }
    }

    /**
     * Both sides are in epoch seconds, so the current millisecond time is divided by 1000. Only an
     * expire strictly before now counts as expired.
     */
    private boolean isExpired(long expire) {
        long now = System.currentTimeMillis() / 1000;
        return expire < now;
    }

    /**
     * Returns null or empty content unchanged. Otherwise every "%n" is replaced: "Hi %n" with an
     * empty theater nick and a user nick N becomes "Hi N". The content is logged on every call,
     * even when nothing is replaced.
     */
    private String replaceNickPlaceholder(String content) {
        Log.d("TheaterChatAdapter", "content:" + content);
        if (!TextUtils.isEmpty(content) && content.contains("%n")) {
            content = content.replace("%n", TextUtils.isEmpty(theaterSelfNick) ? CurrentUser.getCurrentUser().nick : theaterSelfNick);
            Log.d("TheaterChatAdapter", "theaterSelfNick:" + theaterSelfNick + ",nick:" + CurrentUser.getCurrentUser().nick);
        }
        return content;
    }

    /**
     * The white theme uses reply_text_bg and the other theme uses reply_white_bg. A null view,
     * which a layout without that id gives, is ignored.
     */
    private void applyReplyBackground(View v) {
        if (v == null) {
            return;
        }
        if (whiteTheme) {
            v.setBackgroundResource(R.drawable.reply_text_bg);
        } else {
            v.setBackgroundResource(R.drawable.reply_white_bg);
        }
    }

    /**
     * Expects the view to already have layout params, and writes the exact pixel width and height
     * into them.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reads the reply count from the local comment-count store, keyed by the chat log's
     * reply_content_id, and falls back to 0 when there is no entry. The lookup runs before
     * checking that the layout has a count view. CountFormatter decides how the number is shown.
     */
    private void bindReplyCount(BaseViewHolder helper, ChatLog chatLog) {
        int count = 0;
        //判断本地有没有评论
        if (chatLog != null) {
            TheaterCommentCountEntity entity = HelperRegistry.getTheaterCommentCountStore().findCommentCount(chatLog.getReply_content_id());
            if (entity != null) {
                count = entity.getReply_num();
            }
        }

        TextView tvReplyCount = helper.getView(R.id.tv_reply_count);
        if (tvReplyCount == null) {
            return;
        }
        tvReplyCount.setText(CountFormatter.formatCount(count));
    }

    /**
     * Shows the speaking star's name and circular avatar on chat-log rows. The avatar click is
     * registered before any view check, so it is added even when the name view is missing.
     */
    private void bindRoleName(BaseViewHolder helper, MultiItem item) {
        if (item == null || !item.isChatLogType()) {
            return;
        }
        helper.addOnClickListener(R.id.img_role_avatar);
        ChatLog chatLog = (ChatLog) item;
        TextView textView = helper.getView(R.id.tv_role_name);
        if (textView == null) {
            return;
        }
        // GIF_LOADING rows hide the name. Loading chat logs stop after this line and keep whatever
        // avatar the recycled view already had.
        textView.setVisibility(chatLog.getItemType() == MultiItem.REPLY_GIF_LOADING ? View.GONE : View.VISIBLE);
        if (!chatLog.isLoading()) {
            limitMaxWidth(item, textView);
            UStar uStar;
            ImageView img_role_avatar = helper.getView(R.id.img_role_avatar);
            if (img_role_avatar == null) {
                return;
            }
            // The two lookups use the same autokid and group chat key, and isStarSelf picks which
            // repository method resolves them.
            if (isStarSelf) {
                uStar = HelperRegistry.getUStarRepository().resolveStar(chatLog.getUser_star_autokid(), HelperRegistry.getTheaterStore().getGroupChatKey(theaterId));
            } else {
                uStar = HelperRegistry.getUStarRepository().findStarByPersonKey(chatLog.getUser_star_autokid(), HelperRegistry.getTheaterStore().getGroupChatKey(theaterId));
            }
            // With no star the placeholder avatar is set explicitly, so a recycled row does not
            // keep the previous star's picture.
            if (uStar == null) {
                textView.setVisibility(View.GONE);
                //clear
                img_role_avatar.setImageResource(R.drawable.role_place_holder);
            } else {
                String starNick;
                // The star's nick is preferred, with star_name used when the nick is empty.
                if (!TextUtils.isEmpty(uStar.getStar_nick())) {
                    starNick = uStar.getStar_nick();
                } else {
                    starNick = uStar.getStar_name();
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(starNick);
                ImageLoaderManager.withContext(mContext).asBitmap()
                        .setUrl(uStar.getHeadImg())
                        .setPlaceholderResId(R.drawable.role_place_holder)
                        .setErrorResId(R.drawable.role_place_holder)
                        .circleCrop()
                        .into(img_role_avatar);
            }
        }
    }

    /**
     * Caps the width of chat-log text at the screen width minus 165dp. Non-chat-log items and null
     * views are left unchanged.
     */
    private void limitMaxWidth(MultiItem item, TextView textView) {
        if (textView != null) {
            if (item.isChatLogType()) {
                textView.setMaxWidth(ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(165f));
            }
        }
    }

    /**
     * Decides whether a row begins a new batch. The adapter position is converted to a data index
     * by subtracting the header count. For example, with one header, position 5 compares against
     * data index 3, the item just before it. The first item, or one after a non-ChatLog, also
     * counts as a batch start.
     */
    private boolean isBatchStart(int position, ChatLog chatLog) {
        if (position - 1 - getHeaderLayoutCount() >= 0) {
            MultiItem preItem = getData().get(position - 1 - getHeaderLayoutCount());
            if (!preItem.isChatLogType()) {
                return true;
            }
            ChatLog preChatLog = (ChatLog) preItem;
            // For a non-first row with a ChatLog before it, the row starts a batch only when that
            // previous item's batch_id differs from the given chat log's batch_id.
            if (preChatLog.getBatch_id().equals(chatLog.getBatch_id())) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Shows tag_exclusive for exclusive chat logs and hides it otherwise. convert calls this but
     * bindPartial does not, so payload refreshes leave the tag as it was.
     */
    private void bindExclusiveTag(BaseViewHolder holder, MultiItem item) {
        if (!item.isChatLogType()) {
            return;
        }
        View tagExclusive = holder.getView(R.id.tag_exclusive);
        if (tagExclusive == null) {
            return;
        }
        if (((ChatLog) item).isExclusive()) {
            tagExclusive.setVisibility(View.VISIBLE);
        } else {
            tagExclusive.setVisibility(View.GONE);
        }
    }

    /**
     * Checks membership by layout position, the same values expandPosition stored.
     */
    private boolean isExpanded(int layoutPosition) {
        if (expandedPositions.size() == 0) {
            return false;
        }
        return expandedPositions.contains(layoutPosition);
    }

    /**
     * Handles payload binds without reloading content. It reapplies the width limit for text
     * types, or sync status for interactions, and re-renders REPLY_DEFAULT's notice, then runs the
     * same shared steps as convert except the exclusive tag.
     */
    private void bindPartial(BaseViewHolder helper, MultiItem item, Object payload) {
        switch (helper.getItemViewType()) {
            case MultiItem.REPLY_DEFAULT:
                bindUnsupported(helper, item);
                break;
            case MultiItem.RECORD_INTERACTION:
                bindInteractionSync(helper, item, payload);
                break;
            case MultiItem.REPLY_TEXT_LINK:
                TextView linkTextView = helper.getView(R.id.reply_text_link_view);
                limitMaxWidth(item, linkTextView);
                break;
            case MultiItem.REPLY_TEXT:
            case MultiItem.REPLY_TEXT_LIGHT:
                TextView replyTextView = helper.getView(R.id.reply_text_view);
                limitMaxWidth(item, replyTextView);
                break;
            case MultiItem.REPLY_ASIDE:
            case MultiItem.REPLY_LINK_ASIDE:
                TextView textView = helper.getView(R.id.reply_text_view);
                // Asides are capped at 255dp here, matching bindAside.
                textView.setMaxWidth(DensityUtils.dp2px(255));
                break;

            default:
                break;

        }
        // collectBatchReplies must come before bindReplyPlus, which reads the map it fills.
        collectBatchReplies(item);
        bindRoleName(helper, item);
        hideHeart(helper, item);
        bindReplyPlus(helper, item);

    }


    /**
     * Each call walks the whole data list. Every ChatLog with reply_plus_id 0 in the bound item's
     * batch is put in the map, so with several the last in list order wins.
     */
    private void collectBatchReplies(MultiItem item) {
        if (item != null && item.isChatLogType()) {
            ChatLog chatLog = (ChatLog) item;
            //记录当前 batch 中 reply_plus_id 为 0 的 ChatLog
            List<MultiItem> data = getData();
            for (MultiItem mi : data) {
                if (mi.isChatLogType()) {
                    ChatLog inItem = (ChatLog) mi;
                    if (inItem.getReply_plus_id() != 0) {
                        continue;
                    }
                    if (inItem.getBatch_id().equals(chatLog.getBatch_id())) {
                        firstReplyByBatch.put(inItem.getBatch_id(), inItem);
                    }
                }
            }
        }
    }

    private String resolveImageUrl(String uri) {
        return ImageUrlUtils.resolveUrl(uri);
    }

    /**
     * Puts a fixed notice in reply_text_view saying this message type cannot be shown in the
     * current version and asking the user to upgrade, then applies the theme background. If the
     * layout has no such view, nothing is written.
     */
    private void bindUnsupported(BaseViewHolder helper, MultiItem item) {
        TextView textView = helper.getView(R.id.reply_text_view);
        if (item == null) {
            return;
        }

        if (textView != null) {
            textView.setText("【提示】当前版本不支持查看此类型消息，请升级最新版叨叨。");
            applyReplyBackground(textView);
        }
    }

    /**
     * Hides img_heart on every row that has one, whatever the item.
     */
    private void hideHeart(BaseViewHolder helper, MultiItem item) {
        ImageView imgHeart = helper.getView(R.id.img_heart);
        if (imgHeart != null) {
            imgHeart.setVisibility(View.GONE);
        }
    }

    /**
     * Shows and styles the reply-plus bar for expanded ChatLog rows and hides it for all others.
     * The icon switches to the interaction variant when the batch's cached first reply has a v2
     * Q&A reply that has not been clicked yet.
     */
    private void bindReplyPlus(BaseViewHolder helper, MultiItem item) {
        if (!(item instanceof ChatLog)) {
            return;
        }
        // Expansion is looked up by the holder's current layout position, the same values
        // expandPosition stored.
        boolean expanded = isExpanded(helper.getLayoutPosition());
        LinearLayout llReplyPlus = helper.getView(R.id.reply_plus);
        if (llReplyPlus == null) {
            return;
        }
        if (!expanded) {
            llReplyPlus.setVisibility(View.GONE);
            return;
        }
        llReplyPlus.setVisibility(View.VISIBLE);
        ImageView imgReplyPlus = helper.getView(R.id.img_reply_plus);
        ChatLog chatLog = firstReplyByBatch.get(((ChatLog) item).getBatch_id());
        boolean show_reply_qn_v2 = chatLog != null && chatLog.hasQnReplyV2() && !chatLog.hasQnReplyClickV2();
        // Asides get aside backgrounds, and their icons change with the theme. Other replies
        // change only the background with the theme and always use gray icons.
        if (((ChatLog) item).isAside()) {
            llReplyPlus.setBackgroundResource(whiteTheme ? R.drawable.shape_theater_aside_comment_count_white_bg : R.drawable.shape_theater_aside_comment_count_special_bg);
            //根据区分是否有本地互动消息
            if (show_reply_qn_v2) {
                imgReplyPlus.setImageResource(whiteTheme ?
                        R.drawable.icon_interaction_reply_white : R.drawable.icon_interaction_reply_gray);
            } else {
                imgReplyPlus.setImageResource(whiteTheme ? R.drawable.icon_reply_white : R.drawable.icon_reply_gray);
            }
        } else {
            llReplyPlus.setBackgroundResource(whiteTheme ? R.drawable.reply_bg_shape : R.drawable.shape_reply_white);
            imgReplyPlus.setImageResource(!show_reply_qn_v2 ? R.drawable.icon_reply_gray : R.drawable.icon_interaction_reply_gray);
        }
        //如果是旁白并且reply 为0的情况下
        if (((ChatLog) item).isAside()) {
            // This runs after the styling, so an expanded aside with no reply content id still
            // ends up hidden.
            if (((ChatLog) item).getReply_content_id() == 0L) {
                llReplyPlus.setVisibility(View.GONE);
            }
        }
        // The divider line and the heart inside the bar are always hidden, and the count text
        // color depends on whether the row is an aside and on the theme.
        TextView tvReplyCount = helper.getView(R.id.tv_reply_count);
        ImageView imgLineReplyPlus = helper.getView(R.id.reply_plus_line);
        ImageView imgHeartReplyPlus = helper.getView(R.id.img_heart_plus);
        if (imgLineReplyPlus != null) {
            imgLineReplyPlus.setVisibility(View.GONE);
        }
        if (imgHeartReplyPlus != null) {
            imgHeartReplyPlus.setVisibility(View.GONE);
        }
        if (tvReplyCount != null) {
            if (((ChatLog) item).isAside()) {
                tvReplyCount.setTextColor(whiteTheme ? Color.WHITE : Color.parseColor("#515763"));
            } else {
                tvReplyCount.setTextColor(Color.parseColor("#9196a1"));
            }
        }
        // The reply area click is registered only when the layout contains ll_reply.
        if (helper.getView(R.id.ll_reply) != null) {
            helper.addOnClickListener(R.id.ll_reply);
        }
    }

    /**
     * Binds an interaction record. It parses the content as RecordText, shows the text block only
     * when the text is non-empty, and adds an optional image. The user's avatar, pendant and sync
     * indicators are bound as well. Q&A interactions also show a preview of their parent chat log,
     * but only on the row that starts that log's batch.
     */
    private void bindInteraction(BaseViewHolder helper, MultiItem item) {
        Interaction interaction = (Interaction) item;
        if (interaction == null) {
            return;
        }
        RecordText recordText = JsonUtils.fromJson(interaction.content, RecordText.class);
        if (recordText != null) {
            helper.setGone(R.id.record_view, true);
            View interactionView = helper.getView(R.id.interactionView);
            TextView textView = helper.getView(R.id.tv_record_text_pre);
            // For a Q&A interaction the batch check compares the previous row against the parent
            // chat log's batch_id, not against anything in the interaction itself.
            if (interaction.isQnInteract()) {
                //定位parent
                ChatLog parent = findChatLog(interaction);
                //是否是一个batch 的开始
                boolean isBatchStart = isBatchStart(helper.getLayoutPosition(), parent);
                if (isBatchStart) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(buildPreviewText(parent));
                } else {
                    textView.setVisibility(View.GONE);
                }
                // record_view stays hidden when the text is empty, so an image-only interaction
                // shows only the additional image block.
                if (TextUtils.isEmpty(recordText.text)) {
                    helper.setGone(R.id.record_view, false);
                } else {
                    helper.setGone(R.id.record_view, true);
                    helper.setText(R.id.tv_record_text, replaceNickPlaceholder(recordText.text));
                }
                // Both branches set the same background and the same 15/10/15/9dp padding.
                interactionView.setBackgroundResource(R.drawable.record_text_bg);
                interactionView.setPadding(DensityUtils.dp2px(15f), DensityUtils.dp2px(10f), DensityUtils.dp2px(15f), DensityUtils.dp2px(9f));
            } else {
                textView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(recordText.text)) {
                    helper.setGone(R.id.record_view, false);
                } else {
                    helper.setText(R.id.tv_record_text, replaceNickPlaceholder(recordText.text));
                    helper.setGone(R.id.record_view, true);
                }
                interactionView.setBackgroundResource(R.drawable.record_text_bg);
                interactionView.setPadding(DensityUtils.dp2px(15f), DensityUtils.dp2px(10f), DensityUtils.dp2px(15f), DensityUtils.dp2px(9f));
            }
            ImageView img_remarks = helper.getView(R.id.img_remarks);
            // The additional image is shown only when an image URL exists, at 150dp wide with the
            // height taken from the record's size.
            if (!TextUtils.isEmpty(recordText.image)) {
                helper.setGone(R.id.record_view_additional, true);
                int baseWidth = DensityUtils.dp2px(150f);
                try {
                    // The stored width and height go through Double.valueOf and are then
                    // truncated, so 300.7 becomes 300. Any parsing exception is caught and the
                    // image view keeps its previous size.
                    int baseHeight = calcScaledHeight(baseWidth, Double.valueOf(recordText.img_width).intValue(), Double.valueOf(recordText.img_height).intValue());
                    LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) img_remarks.getLayoutParams();
                    imgParams.height = baseHeight;
                    imgParams.width = baseWidth;
                    img_remarks.setLayoutParams(imgParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(recordText.image)
                        .setTransformation(new GlideRecordRoundTransform(20, baseWidth))
                        .setErrorResId(R.drawable.place_holder)
                        .into(img_remarks);
            } else {
                helper.setGone(R.id.record_view_additional, false);
            }
        }
        // The avatar is loaded into a SimpleTarget that looks up img_user_avatar_record when the
        // bitmap arrives. This runs even when the content did not parse.
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(CurrentUser.getCurrentUser().headimage)
                .setErrorResId(R.drawable.default_avatar)
                .circleCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ((ImageView) helper.getView(R.id.img_user_avatar_record)).setImageBitmap(resource);
                    }
                });
        AvatarPendantUtils.loadPendant(mContext, helper.getView(ralteto.app.pengdataoyuan.R.id.data_avatar));
        // is_synced 1 shows the failure icon, 2 shows the progress indicator, and any other value
        // hides both. The additional-image pair is set only when there is an image, and the main
        // pair whenever the content parsed.
        if (recordText != null && !TextUtils.isEmpty(recordText.image)) {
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
            }
        }
        if (recordText != null) {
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
            }
        }

        // These listeners are added whether or not the content parsed.
        helper.addOnClickListener(R.id.img_remarks);
        helper.addOnClickListener(R.id.img_loading_fail);
        helper.addOnClickListener(R.id.img_loading_fail_additional);
        helper.addOnLongClickListener(R.id.img_remarks);
        helper.addOnLongClickListener(R.id.interactionView);
        helper.addOnClickListener(R.id.img_user_avatar_record);
    }

    /**
     * 局部刷新互动消息的同步状态
     */
    private void bindInteractionSync(BaseViewHolder helper, MultiItem item, Object payload) {
        // The is_synced mapping must stay identical to the one at the end of bindInteraction,
        // because a payload update relies on this method alone to show the new state.
        Interaction interaction = (Interaction) item;
        RecordText recordText = JsonUtils.fromJson(interaction.content, RecordText.class);
        if (recordText != null && !TextUtils.isEmpty(recordText.image)) {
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
            }
        }
        if (recordText != null) {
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
            }
        }
    }

    /**
     * Loads the icon with the item view's own context, unlike the other binds, which use mContext,
     * and rounds its corners by 8.
     */
    private void bindInviteGroup(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ReplyInviteTheaterGroup data = JsonUtils.fromJson(chatLog.value, ReplyInviteTheaterGroup.class);
        if (data != null) {
            helper.setText(io.rong.imkit.R.id.tv_title, data.title);
            helper.setText(R.id.tv_content, data.text);
            ImageView imgThumb = helper.getView(R.id.img_article_thumb);
            ImageLoaderManager.withContext(helper.itemView.getContext()).loadUrl(data.icon).setPlaceholderResId(R.drawable.chatlog_ad_default).setErrorResId(R.drawable.chatlog_ad_default).setTransformation(new RoundedCornersTransform(8)).into(imgThumb);
        }
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.rl_invite_theater_group);
        helper.addOnLongClickListener(R.id.rl_invite_theater_group);
    }

    /**
     * Binds the article title, summary and thumbnail when the payload parses. The background,
     * count and listeners are bound either way.
     */
    private void bindArticle(BaseViewHolder helper, MultiItem item) {
        ChatLog chatLog = (ChatLog) item;
        ReplyArticle article = JsonUtils.fromJson(chatLog.value, ReplyArticle.class);
        if (article != null) {
            helper.setText(io.rong.imkit.R.id.tv_title, article.title);
            helper.setText(R.id.tv_content, article.summary);
            ImageView imgThumb = helper.getView(R.id.img_article_thumb);
            ImageLoaderManager.withContext(mContext).loadUrl(article.img_src).setPlaceholderResId(R.drawable.chatlog_ad_default).setErrorResId(R.drawable.chatlog_ad_default).setTransformation(new RoundedCornersTransform(8)).into(imgThumb);
        }
        View articleView = helper.getView(R.id.reply_article_view);
        applyReplyBackground(articleView);
        bindReplyCount(helper, chatLog);
        helper.addOnClickListener(R.id.reply_article_view);
        helper.addOnClickListener(R.id.reply_article_view);
        helper.addOnLongClickListener(R.id.reply_article_view);
    }

    /**
     * Binds aside rows with a 255dp width cap, theme-dependent text color and background, and a
     * dark or light exclusive tag icon.
     */
    private void bindAside(BaseViewHolder helper, MultiItem item) {
        TextView textView = helper.getView(R.id.reply_text_view);
        textView.setMaxWidth(DensityUtils.dp2px(255));
        ChatLog chatLog = (ChatLog) item;
        ReplyAside replyAside = JsonUtils.fromJson(chatLog.value, ReplyAside.class);
        if (replyAside != null) {
            // Without highlight text the comment text is shown as plain text. With it, the comment
            // text is joined with the highlighted span and the whole string goes through
            // Html.fromHtml, so the comment is read as HTML only in that case.
            if (TextUtils.isEmpty(replyAside.getHighlightText())) {
                textView.setText(replyAside.getCommentText());
            } else {
                String highlightText = "<html><font color='#587bc7'>" + replyAside.getHighlightText() + "</font></html>";
                textView.setText(Html.fromHtml(replyAside.getCommentText() + highlightText));
            }
            // With a link, reply_text_view gets a click registration here as well as the
            // unconditional one below.
            if (!TextUtils.isEmpty(replyAside.link)) {
                helper.addOnClickListener(R.id.reply_text_view);
            }
        }
        textView.setTextColor(Color.parseColor(whiteTheme ? "#ffffff" : "#515763"));
        textView.setBackgroundResource(whiteTheme ? R.drawable.shape_theater_aside_white_bg : R.drawable.shape_theater_aside_special_bg);
        ImageView imgExclusiveTag = (ImageView) helper.getView(R.id.iv_exclusive_tag);
        if (imgExclusiveTag != null) {
            if (whiteTheme) {
                imgExclusiveTag.setImageResource(R.drawable.ic_exclusive_tag_drak);
            } else {
                imgExclusiveTag.setImageResource(R.drawable.ic_exclusive_tag_light);
            }
        }
        helper.addOnClickListener(R.id.reply_text_view);
        bindReplyCount(helper, chatLog);
        helper.addOnLongClickListener(R.id.reply_text_view);
    }

    /**
     * Full bind entry. It dispatches on the holder's view type, then runs the shared steps in a
     * fixed order. collectBatchReplies must precede bindReplyPlus, which reads the map it fills.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItem item) {
        switch (helper.getItemViewType()) {
            case MultiItem.REPLY_GIF:
            case MultiItem.REPLY_IMAGE:
            case MultiItem.REPLY_GIF_LOADING:
                bindImage(helper, item);
                break;
            case MultiItem.REPLY_VOICE:
                bindVoice(helper, item);
                break;
            case MultiItem.REPLY_ARTICLE:
                bindArticle(helper, item);
                break;
            case MultiItem.REPLY_TEXT:
                bindTextReply(helper, item);
                break;
            case MultiItem.REPLY_RED_PACKET:
                bindRedPacket(helper, item);
                break;
            case MultiItem.REPLY_TEXT_LINK:
                bindTextLink(helper, item);
                break;
            case MultiItem.SYSTEM_DOWNTIME:
                bindDowntime(helper, item);
                break;
            case MultiItem.REPLY_ASIDE:
            case MultiItem.REPLY_LINK_ASIDE:
                bindAside(helper, item);
                break;
            case MultiItem.REPLY_GIFT:
                bindGift(helper, item);
                break;
            case MultiItem.REPLY_VIDEO:
                bindVideo(helper, item);
                break;
            case MultiItem.REPLY_INVITE_THEATER_GROUP:
                bindInviteGroup(helper, item);
                break;
            case MultiItem.SYSTEM_BACK:
                bindTextReply(helper, item);
                break;
            case MultiItem.REPLY_TEXT_LIGHT:
                bindHtml(helper, item);
                break;
            case MultiItem.RECORD_INTERACTION:
                bindInteraction(helper, item);
                break;
            default:
                //各种格式容错
                bindUnsupported(helper, item);
        }
        collectBatchReplies(item);
        bindRoleName(helper, item);
        hideHeart(helper, item);
        bindReplyPlus(helper, item);
        bindExclusiveTag(helper, item);
    }

    /**
     * 没有定位到ChatLog的消息默认显示
     */
    public ChatLog findChatLog(Interaction interaction) {
        // Searches the loaded data first, then the chat log helper for the current user. It
        // returns an empty ChatLog instead of null when neither finds a ChatLog whose chat_uuid
        // matches the interaction's target_id.
        List<MultiItem> data = getData();
        for (MultiItem item : data) {
            if (item == null) {
                continue;
            }

            if (!item.isChatLogType()) {
                continue;
            }
            ChatLog inItem = (ChatLog) item;
            if (interaction.getTarget_id() == inItem.getChat_uuid()) {
                return inItem;
            }
        }

        // Falls back to the stored chat logs so a parent that is not in the current list can still
        // be previewed.
        ChatLog chat = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(CurrentUser.getUserId(), interaction.getTarget_id());
        if (chat == null) {
            return new ChatLog();
        } else {
            return chat;
        }
    }

    /**
     * Builds "nick:summary" for an interaction's parent chat log. Text replies contribute their
     * text and asides their text in brackets, so an aside "rain" by nick N gives "N:[rain]". Other
     * kinds become bracketed labels, and an unknown star gives "[其它]" alone.
     */
    protected String buildPreviewText(ChatLog chatLog) {
        UStar uStar = HelperRegistry.getUStarRepository().findStarForChat(chatLog);
        if (uStar == null) {
            return "[其它]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(uStar.getStar_nick());
        sb.append(":");
        // Asides are handled in this first branch together with text, so any aside is summarised
        // by its own text in brackets.
        if (chatLog.isText() || chatLog.isAside()) {
            ReplyText text = JsonUtils.fromJson(chatLog.value, ReplyText.class);
            if (text != null) {
                if (chatLog.isAside()) {
                    sb.append("[");
                    sb.append(text.text);
                    sb.append("]");
                } else {
                    sb.append(text.text);
                }
            }
        } else if (chatLog.isVideo()) {
            sb.append("[视频]");
        } else if (chatLog.isVoice()) {
            sb.append("[语音]");
        } else if (chatLog.onlyImage()) {
            sb.append("[图片]");
        } else if (chatLog.isArticle()) {
            sb.append("[文章]");
        } else if (chatLog.isAside()) {
            sb.append("[旁白]");
        } else if (chatLog.isLinkV2()) {
            if (chatLog.isTextLink()) {
                ReplyTextLink text = JsonUtils.fromJson(chatLog.value, ReplyTextLink.class);
                if (text != null) {
                    sb.append(text.text);
                }
            }
            sb.append("[链接]");
        } else {
            sb.append("[其它]");
        }
        return sb.toString();
    }

    /**
     * Finds the interaction's parent with findChatLog and asks the chat log helper how many chat
     * logs share its batch_id.
     */
    public int getReplyCount(Interaction interaction) {
        ChatLog chatLog = findChatLog(interaction);
        if (chatLog == null) {
            return 0;
        }
        return HelperRegistry.getChatLogHelper().countChatLogsByBatch(chatLog.getBatch_id());
    }

    /**
     * Overrides the payload-aware bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through the base class, which ends in convert.
        // Otherwise only the first payload is used.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The adapter position includes header rows, so the header count is subtracted to get
            // the data index.
            MultiItem item = getItem(position - getHeaderLayoutCount());
            bindPartial(holder, item, payloads.get(0));
        }
    }

    // 保持比例，宽度固定
    private int calcScaledHeight(int baseWidth, int origWidth, int origHeight) {
        // For example, baseWidth 450 and a 1280x720 original give scale 0.3515625 and height 253.
        // With origWidth 0 the scale is infinite, so the cast gives Integer.MAX_VALUE for a
        // positive height and 0 when the height is also 0.
        float scale = (baseWidth * 1.0f) / origWidth;
        return (int) (origHeight * scale);
    }

    /**
     * Full refresh that re-posts itself until the RecyclerView is not computing layout.
     */
    public void reload() {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Like the other wrappers below, it passes itself as the deferred task, so the same index is
     * retried a frame later if layout is still running.
     */
    public void notifyItemChangedSafe(int index) {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                notifyItemChangedSafe(index);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(index);
            }
        });

    }

    /**
     * The index is passed to notifyItemInserted unchanged, so callers must include any header
     * offset themselves.
     */
    public void notifyItemInsertedSafe(int index) {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                notifyItemInsertedSafe(index);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(index);
            }
        });

    }

    /**
     * Deferred in the same way, and the range is not adjusted for headers.
     */
    public void notifyItemRangeChangedSafe(int positionStart, int itemCount) {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                notifyItemRangeChangedSafe(positionStart, itemCount);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyItemRangeChanged(positionStart, itemCount);
            }
        });
    }

    /**
     * Removes count items starting at index, through notifyItemRangeRemoved, once layout is idle.
     */
    public void notifyItemRemovedSafe(int index, int count) {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                notifyItemRemovedSafe(index, count);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyItemRangeRemoved(index, count);
            }
        });
    }

    /**
     * Data replacement is deferred too: the list is swapped through replaceData only when layout
     * is not being computed, and until then the old data stays in place.
     */
    public void replaceAllSafe(@NonNull Collection<? extends MultiItem> newItems) {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                replaceAllSafe(newItems);
            }
        }, new Runnable() {
            @Override
            public void run() {
                replaceData(newItems);
            }
        });
    }

    /**
     * The field is set right away, so any bind in the meantime already uses the new theme. The
     * full rebind is deferred like reload, and the re-entry sets the same value again.
     */
    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                setWhiteTheme(whiteTheme);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Same behaviour as reload: a deferred notifyDataSetChanged.
     */
    public void refreshData() {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the theater and the self flag used by star lookups. It does not notify, so rows
     * change only on their next bind.
     */
    public void setStarContext(String theaterId, boolean isStarSelf) {
        this.theaterId = theaterId;
        this.isStarSelf = isStarSelf;
    }

    public String getSelfNick() {
        return theaterSelfNick;
    }

    /**
     * Stores the nick used for "%n" replacement. It does not notify, so text already shown keeps
     * its old substitution until rebound.
     */
    public void setSelfNick(String selfNick) {
        this.theaterSelfNick = selfNick;
    }


    /**
     * Records the position once and refreshes that row with a payload, which reaches bindPartial
     * and then bindReplyPlus to show the bar.
     */
    public void expandPosition(int layoutPosition) {
        if (!expandedPositions.contains(layoutPosition)) {
            expandedPositions.add(layoutPosition);
        }
        notifyReplyCountChanged(layoutPosition);
    }

    /**
     * Sends payload 1, so the row goes through bindPartial instead of a full bind and its images
     * are not reloaded.
     */
    public void notifyReplyCountChanged(int layoutPosition) {
        runOnLayoutIdle(new Runnable() {
            @Override
            public void run() {
                notifyReplyCountChanged(layoutPosition);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(layoutPosition, 1);
            }
        });

    }

    /**
     * Clears the list without notifying, so visible bars stay until their rows are bound again.
     */
    public void clearExpanded() {
        expandedPositions.clear();
    }
}
