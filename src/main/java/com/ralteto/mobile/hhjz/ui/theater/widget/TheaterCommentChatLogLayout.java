/*
 * Renders one theater comment's chat log as a vertical list of reply views. Leading narration
 * (aside) entries go straight into this layout. The first non-aside entry inflates a header with
 * the speaker's avatar and name plus an inner container, and every later entry is dispatched by
 * item type to a builder. Each builder parses the ChatLog's JSON value into a reply bean, fills an
 * inflated view and appends it with consistent spacing. Taps go to a shared ControllerManager
 * (links, voice), to dialogs or to activities. The manager is detached when the view leaves the
 * window.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ReplyArticle;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyGif;
import com.ralteto.mobile.hhjz.bean.ReplyHtml;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyInviteTheaterGroup;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.ReplyTextLink;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.PlayVideoActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftAnimDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftReceiveDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;

import java.util.List;

public class TheaterCommentChatLogLayout extends LinearLayout {
    /**
     * 上下文
     */
    private Context context;
    
    /**
     * Shared by every click handler built here. It is created in the constructor, so it exists
     * before any item is bound, and it is detached in onDetachedFromWindow.
     */
    private ControllerManager controllerManager;

    /**
     * Stays null until the first non-aside entry. Because inflate is given a non-null root, it
     * attaches the layout to this view and returns this view, so the field marks only that the
     * header was inflated once.
     */
    private View contentView;

    /**
     * Inner list that all typed reply views are appended to. It is set in the same step as
     * contentView, so it is non-null whenever addItemView is reached through addChatLogItem.
     */
    private LinearLayout containerLayout;

    /**
     * Latches to true at the first non-aside entry and is never reset. Later asides in the same or
     * a later setChatLogs call are therefore dispatched by item type instead of being placed above
     * the header.
     */
    private boolean hasNonAsideLog;

    /**
     * Must be assigned before any item is bound, because bindStarInfo uses it to look up the group
     * chat key.
     */
    private String theaterId = "";

    public TheaterCommentChatLogLayout(Context context) {
        this(context, null);
    }

    public TheaterCommentChatLogLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TheaterCommentChatLogLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Padding is 18dp on left, top and right and 0 at the bottom. Spacing between entries
        // comes from top margins instead.
        setPadding(DensityUtils.dp2px(18f), DensityUtils.dp2px(18f), DensityUtils.dp2px(18f), 0);

        controllerManager = new ControllerManager(context);
    }

    /**
     * Lazily inflates the header and container on the first call, then builds one view for the
     * entry's item type.
     */
    private void addChatLogItem(ChatLog chatLog, boolean isFromGroup) {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_chatlog_layout, this);
            containerLayout = findViewById(R.id.ll_item_container);
            // The star info is bound only once, from the first non-aside entry, so the header
            // shows that entry's speaker for the whole list.
            bindStarInfo(chatLog, isFromGroup);
        }

        // Types 2 and 8 share the image builder, which branches internally on the type. Any type
        // not listed adds no view at all.
        switch (chatLog.getItemType()) {
            case 1:
                addReplyTextItem(chatLog);
                break;
            case 2:
                addReplyImageItem(chatLog);
                break;
            case 3:
                addReplyAudioItem(chatLog);
                break;
            case 5:
                addReplyHtmlItem(chatLog);
                break;
            case 4:
                addReplyArticleItem(chatLog);
                break;
            case 18:
                addReplyVideoItem(chatLog);
                break;
            case 8:
                addReplyImageItem(chatLog);
                break;
            case 11:
                addReplyTextLinkItem(chatLog);
                break;
            case 17:
                addReplyGiftItem(chatLog);
                break;
            case 16:
                addRightReplyAside(chatLog);
                break;
            case 21:
                addInviteTheaterGroupItem(chatLog);
                break;
        }

    }

    /**
     * 设置聊天记录
     *
     * @param chatLogs    聊天数据记录
     */
    public void setChatLogs(List<ChatLog> chatLogs, String theaterId, boolean isFromGroup) {
        // Stored before the loop so that the header binding triggered by the first non-aside entry
        // sees the new theater id.
        this.theaterId = theaterId;
        // Example: for entries [aside, aside, text, aside], the two leading asides go through
        // addAsideItem above the header. The text entry inflates the header. The final aside is
        // dispatched by its item type.
        for (int i = 0; i < chatLogs.size(); i++) {
            ChatLog chatLog = chatLogs.get(i);
            if (!chatLog.isAside()) {
                hasNonAsideLog = true;
            }
            if (hasNonAsideLog) {
                addChatLogItem(chatLog, isFromGroup);
            } else {
                addAsideItem(chatLog);
            }
        }
    }

    /**
     * If the JSON fails to parse, the text view keeps whatever text the layout defines, but the
     * item is still appended.
     */
    private void addReplyTextItem(final ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_text, this, false);
        TextView tv = le.findViewById(R.id.reply_text_view);
        ReplyText replyText = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        if (replyText != null) {
            tv.setText(replyText.text);
        }
        addItemView(le);
    }

    /**
     * Builds a static image (type 2) or an animated image (type 8). The view is sized from the
     * reply's own width and height, bounded by 188, before loading, so the layout does not jump
     * when the image arrives.
     */
    private void addReplyImageItem(final ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_image, this, false);
        ImageView imgView = le.findViewById(R.id.img_reply);
        final TextView tvTitle = le.findViewById(R.id.tv_image_title);
        if (chatLog.getItemType() == 2) {
            final ReplyImage replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage.class);
            if (replyImage == null) {
                ImageLoaderManager.withContext(context).asBitmap().setResourceId(R.drawable.chatlog_image_default).into(imgView);
                return;
            }
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            int width = ImageSizeUtils.calcBoundedSize(replyImage.width, replyImage.height, 188)[0];
            int height = ImageSizeUtils.calcBoundedSize(replyImage.width, replyImage.height, 188)[1];
            imageLayoutParams.width = width;
            imageLayoutParams.height = height;
            imgView.setLayoutParams(imageLayoutParams);
            // Link-type images show a caption with the link title. Otherwise the caption is hidden
            // so it takes no space.
            if (replyImage.isLink()) {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(replyImage.link_title);
            } else {
                tvTitle.setVisibility(GONE);
            }
            ImageLoaderManager.withContext(context).asBitmap().setUrl(ImageUrlUtils.resolveUrl(replyImage.img_src)).setPlaceholderResId(R.drawable.chatlog_image_default).into(imgView);
            // For static images the whole item is clickable, and the handler decides between
            // opening a link and previewing the image.
            le.setOnClickListener(view -> onReplyImageClick(replyImage, chatLog, view));
        } else if (chatLog.getItemType() == 8) {
            final ReplyGif reply = JsonUtils.fromJson(chatLog.value, ReplyGif.class);
            if (reply == null) {
                ImageLoaderManager.withContext(context).asBitmap().setResourceId(R.drawable.chatlog_image_default).into(imgView);
                return;
            }
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            int width = ImageSizeUtils.calcBoundedSize(reply.width, reply.height, 188)[0];
            int height = ImageSizeUtils.calcBoundedSize(reply.width, reply.height, 188)[1];
            imageLayoutParams.width = width;
            imageLayoutParams.height = height;
            imgView.setLayoutParams(imageLayoutParams);
            String url = ImageUrlUtils.resolveUrl(reply.img_src);
            FitCenter gifTransform = new FitCenter();
            // Loaded as a drawable rather than a bitmap so animation is kept.
            // WebpDrawableTransformation applies the same FitCenter to animated WebP frames. Disk
            // caching is switched off for these loads.
            ImageLoaderManager.withContext(context).loadUrl(url)
                    .setPlaceholderResId(R.drawable.chatlog_image_default).setErrorResId(R.drawable.chatlog_image_default)
                    .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(gifTransform))
                    .setTransformation(gifTransform).setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgView);
            // For animated images only the image view itself takes the click, which always opens a
            // preview.
            imgView.setOnClickListener(v -> onReplyGifClick(reply, v));
        }
        addItemView(le);
    }

    /**
     * Link images hand the whole ChatLog to the controller to open. Other images open a
     * full-screen PhotoViewDialog with the raw img_src, not the resolved URL used for the
     * thumbnail.
     */
    private void onReplyImageClick(ReplyImage replyImage, ChatLog chatLog, View v) {
        if (replyImage.isLink()) {
            controllerManager.openLink(chatLog);
        } else {
            new PhotoViewDialog(context, replyImage.img_src, false, true, false, false).showDialog();
        }
    }

    private void onReplyGifClick(ReplyGif replyGif, View v) {
        new PhotoViewDialog(context, replyGif.img_src, false, true, false, false).showDialog();
    }

    /**
     * The duration label is minutes and seconds. Example: length 75 gives min 1 and second 15,
     * shown as 1'15''. Length 42 gives 42'' with no minute part.
     */
    private void addReplyAudioItem(final ChatLog chatLog) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_voice, this, false);
        //设置时长
        final ReplyAudio replyAudio = JsonUtils.fromJson(chatLog.value, ReplyAudio.class);
        if (replyAudio != null) {
            // Any exception while reading the length or setting the label is printed and
            // swallowed, so the item is still appended without a duration.
            try {
                int second = replyAudio.getLength() % 60;
                int min = replyAudio.getLength() / 60;
                TextView tvDuration = view.findViewById(R.id.tv_reply_duration);
                tvDuration.setText((min == 0 ? "" : min + "'") + second + "''");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh AnimationDrawable is fetched on every tap, and the controller is given
                // the icon view, the animation and the ChatLog so it can play the audio and
                // animate the icon.
                ImageView imgVoice = view.findViewById(R.id.img_voice);
                AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_anim);

                controllerManager.playVoice(imgVoice, animation, chatLog);

            }
        });
        addItemView(view);
    }

    private void addReplyHtmlItem(ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_text, this, false);
        TextView tv = le.findViewById(R.id.reply_text_view);
        ReplyHtml replyText = JsonUtils.fromJson(chatLog.value, ReplyHtml.class);
        if (replyText != null) {
            // The reply's HTML is converted to styled text with Html.fromHtml. A parse failure
            // leaves the text view as inflated.
            tv.setText(Html.fromHtml(replyText.html));
        }
        addItemView(le);
    }

    /**
     * Article card with a rounded thumbnail, title and summary. The click handler is set even when
     * parsing fails, because openLink receives the raw ChatLog rather than the parsed bean.
     */
    private void addReplyArticleItem(final ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_article, this, false);
        ReplyArticle replyArticle = JsonUtils.fromJson(chatLog.value, ReplyArticle.class);
        if (replyArticle != null) {
            ImageView imgThumb = le.findViewById(R.id.img_article_thumb);
            ImageLoaderManager.withContext(context).loadUrl(replyArticle.img_src).setPlaceholderResId(R.drawable.chatlog_ad_default).setErrorResId(R.drawable.chatlog_ad_default).setTransformation(new RoundedCornersTransform(8)).into(imgThumb);
            TextView tv = le.findViewById(R.id.tv_title);
            TextView tvDesc = le.findViewById(R.id.tv_desc);
            tv.setText(replyArticle.title);
            tvDesc.setText(replyArticle.summary);
        }
        le.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerManager.openLink(chatLog);
            }
        });

        addItemView(le);
    }

    /**
     * Returns before appending when the JSON does not parse, so an unreadable video entry leaves
     * no gap in the list.
     */
    private void addReplyVideoItem(final ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_video, this, false);
        ReplyVideo reply = JsonUtils.fromJson(chatLog.value, ReplyVideo.class);
        if (reply == null) {
            return;
        }
        ImageView imgThumb = le.findViewById(R.id.img_reply_video);
        ImageView imgVideoMask = le.findViewById(R.id.img_video_mask);
        //设置宽高
        int maxWidth = DensityUtils.dp2px(150f);
        int height = getImageViewMaxHeight(maxWidth, reply.width, reply.height);
        ViewGroup.LayoutParams layoutParams = imgThumb.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = maxWidth;
        imgThumb.setLayoutParams(layoutParams);
        String coverUrl = ImageUrlUtils.resolveUrl(reply.cover_src);
        ImageLoaderManager.withContext(context).loadUrl(coverUrl).setPlaceholderResId(R.drawable.chatlog_image_default).setErrorResId(R.drawable.chatlog_image_default)
                .setTransformation(new GlideChatLogRoundTransform(20, maxWidth)).into(imgThumb);
        imgVideoMask.setImageResource(R.drawable.shape_video_mask);
        le.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayVideoActivity.class);
                // putExtra resolves to its Parcelable or Serializable overload, so ChatLog must
                // implement one of them for PlayVideoActivity to receive it.
                intent.putExtra("chatlog_video", chatLog);
                context.startActivity(intent);
            }
        });
        addItemView(le);
    }

    /**
     * Scales the source height by maxWidth / originWidth. Example: maxWidth 450, origin 900x1200
     * gives a scale of 0.5 and a height of 600. With originWidth 0, float division gives Infinity,
     * and the int cast of the product yields Integer.MAX_VALUE, or 0 when originHeight is also 0.
     */
    private int getImageViewMaxHeight(int maxWidth, int originWidth, int originHeight) {
        float sw = maxWidth * 1.0f / originWidth;
        LogUtils.logDebug("getImageViewMaxHeight", "maxWidth:" + maxWidth + "  defaultWidth:" + originWidth + "  defaultHeight:" + originHeight + " scale:" + sw);
        int maxHeight = (int) (originHeight * sw);
        LogUtils.logDebug("getImageViewMaxHeight", "maxHeight:" + maxHeight);
        return maxHeight;
    }

    private void addReplyTextLinkItem(final ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_text_link, this, false);
        TextView tv = le.findViewById(R.id.reply_text_link_view);

        final ReplyTextLink replyText = JsonUtils.fromJson(chatLog.value, ReplyTextLink.class);
        if (replyText != null) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            // Two spaces are appended so the last one can be replaced by the link icon while the
            // first keeps a gap after the text.
            span.append(replyText.text).append("  ");
            if (!TextUtils.isEmpty(replyText.link_title)) {
                Drawable icon = context.getResources().getDrawable(R.drawable.text_link_icon);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                // The ImageSpan covers only the final character, the second space. Example: text
                // "Hi" gives "Hi  " of length 4, and the icon replaces index 3.
                span.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), span.length() - 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(replyText.link_title);
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        replyText.goToNextPage(context);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#587bc7"));
                        ds.setUnderlineText(false);
                    }
                }, replyText.text.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(span);
            }

            // A transparent highlight avoids the selection flash on tap. Without a link-capable
            // movement method, a ClickableSpan would never receive clicks.
            tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            tv.setText(span);
            tv.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }
        addItemView(le);
    }

    /**
     * 添加旁白样式
     *
     * @param chatLog 聊天记录
     */
    private void addRightReplyAside(ChatLog chatLog) {
        View le = createAsideView(chatLog);
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) le.getLayoutParams();
        l.rightMargin = DensityUtils.dp2px(48f);
        l.topMargin = 0;
        le.setLayoutParams(l);
        addItemView(le);
    }

    /**
     * Shared by both aside styles. It fixes the text at 12sp and leaves the text as inflated when
     * parsing fails. The caller sets the margins.
     */
    private View createAsideView(ChatLog chatLog) {
        //item_comment_reply_aside
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_aside, this, false);
        final ReplyText replyText = JsonUtils.fromJson(chatLog.value, ReplyText.class);
        TextView tv = le.findViewById(R.id.reply_text_view);
        tv.setTextSize(12);
        if (replyText != null) {
            tv.setText(replyText.text);
        }
        return le;
    }

    /**
     * 添加左边旁白样式
     *
     * @param chatLog 点聊天记录
     */
    private void addAsideItem(ChatLog chatLog) {
        View le = createAsideView(chatLog);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) le.getLayoutParams();
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        if (getChildCount() == 0) {
            le.setLayoutParams(layoutParams);
            addView(le, 0);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(12f);
            le.setLayoutParams(layoutParams);
            addView(le);
        }
    }

    /**
     * Every typed reply view enters the container here. The first child gets no extra margin, and
     * each later child gets a 12dp top margin, which overrides any top margin the caller set.
     */
    private void addItemView(View v) {
        if (containerLayout == null) {
            return;
        }
        if (containerLayout.getChildCount() == 0) {
            containerLayout.addView(v);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(12f);
            v.setLayoutParams(layoutParams);
            containerLayout.addView(v);
        }
    }

    /**
     * Group chats resolve the speaker with resolveStar, and other chats with findStarByPersonKey.
     * Both use the user star id plus the group chat key for the current theaterId.
     */
    private void bindStarInfo(ChatLog chatLog, boolean isFromGroup) {
        //设置头像 名字
        TextView tvName = findViewById(R.id.tv_star_name);
        ImageView imgAvatar = findViewById(R.id.iv_star_avatar);
        UStar uStar;
        if (isFromGroup) {
            uStar = HelperRegistry.getUStarRepository().resolveStar(chatLog.getUser_star_autokid(), HelperRegistry.getTheaterStore().getGroupChatKey(theaterId));
        } else {
            uStar = HelperRegistry.getUStarRepository().findStarByPersonKey(chatLog.getUser_star_autokid(), HelperRegistry.getTheaterStore().getGroupChatKey(theaterId));
        }
        // An unknown speaker blanks the name and shows the role placeholder instead of leaving
        // stale data.
        if (uStar == null) {
            tvName.setText("");
            imgAvatar.setImageResource(R.drawable.role_place_holder);
            return;
        }
        //设置姓名
        tvName.setText(TextUtils.isEmpty(uStar.getStar_nick()) ? uStar.getStar_name() : uStar.getStar_nick());
        //设置头像
        ImageLoaderManager.withContext(context).asBitmap().setUrl(ImageUrlUtils.resolveUrl(uStar.getHeadImg())).setPlaceholderResId(R.drawable.role_place_holder).circleCrop().into(imgAvatar);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The controller is detached before the view itself detaches, so it can stop any voice
        // playback it owns.
        if (controllerManager != null) {
            controllerManager.detach();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Adds the controller as an observer of the activity lifecycle, so it must implement a
     * lifecycle observer type. Calling this twice registers the same observer again.
     */
    public void bindLifecycle(BaseActivity activity) {
        activity.getLifecycle().addObserver(controllerManager);
    }

    /**
     * 添加礼物数据
     *
     * @param chatLog 条目数据
     */
    private void addReplyGiftItem(ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_gift, this, false);
        final ReplyGift gift = JsonUtils.fromJson(chatLog.value, ReplyGift.class);
        if (gift == null) {
            return;
        }
        final ImageView imgGift = le.findViewById(R.id.img_gift);
        if (gift.isReceive) {
            imgGift.setBackgroundResource(R.drawable.gift_recevied);
        } else if (gift.isExpire()) {
            imgGift.setBackgroundResource(R.drawable.gift_expired);
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.gift_original);
            animationDrawable.setOneShot(false);
            imgGift.setBackground(animationDrawable);
            animationDrawable.start();
        }
        le.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap re-reads the gift state from the JSON, so the dialogs reflect the stored
                // value rather than the bean captured when the item was built.
                playGiftAnimation(chatLog, imgGift);
            }
        });
        addItemView(le);
    }

    /**
     * Expired gifts show a toast and received gifts open the receive dialog. Otherwise the opening
     * animation plays, and GiftAnimDialog is shown once it finishes.
     */
    private boolean playGiftAnimation(ChatLog chatLog, ImageView giftBg) {
        ReplyGift replyGift = JsonUtils.fromJson(chatLog.getValue(), ReplyGift.class);
        if (replyGift == null) {
            return true;
        }

        if (replyGift.isExpire()) {
            ToastUtils.showToast("快递7天未签收已退回发件人");
            return true;
        }

        if (replyGift.isReceive) {
            new GiftReceiveDialog(context, chatLog).show();
            return true;
        }

        //礼物动画
        AnimationDrawable giftStartAni = (AnimationDrawable) context.getResources().getDrawable(R.drawable.gift_start);
        giftBg.setBackground(giftStartAni);
        giftStartAni.start();
        int time = 0;
        // The delay is the sum of all frame durations. Example: 10 frames of 50ms delay the dialog
        // by 500ms, which matches one pass of the animation.
        for (int i = 0; i < giftStartAni.getNumberOfFrames(); i++) {
            time = time + giftStartAni.getDuration(i);
        }
        // The no-argument Handler binds to the calling thread's looper. Here that is the main
        // thread, because this runs from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new GiftAnimDialog(context, giftBg, chatLog).show();
            }
        }, time);
        return false;
    }

    /**
     * 添加群邀请
     *
     * @param chatLog 添加条目数据
     */
    private void addInviteTheaterGroupItem(final ChatLog chatLog) {
        View le = LayoutInflater.from(context).inflate(R.layout.item_comment_invite_theater_group, this, false);
        ReplyInviteTheaterGroup replyArticle = JsonUtils.fromJson(chatLog.value, ReplyInviteTheaterGroup.class);
        if (replyArticle != null) {
            TextView tv = le.findViewById(R.id.tv_title);
            TextView tvDesc = le.findViewById(R.id.tv_desc);
            tv.setText(replyArticle.title);
            tvDesc.setText(replyArticle.text);
            ImageView imgThumb = le.findViewById(R.id.img_article_thumb);
            ImageLoaderManager.withContext(context).loadUrl(replyArticle.icon).setPlaceholderResId(R.drawable.chatlog_ad_default).setErrorResId(R.drawable.chatlog_ad_default).setTransformation(new RoundedCornersTransform(8)).into(imgThumb);
        }
        le.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTheaterGroup(chatLog);
            }
        });
        addItemView(le);
    }

    /**
     * Opens the group chat when the user has already joined the theater, and otherwise opens the
     * join preview. The local theaterId comes from the invitation and shadows the field.
     */
    private void openTheaterGroup(ChatLog chatLog) {
        ReplyInviteTheaterGroup replyInviteTheaterGroup = JsonUtils.fromJson(chatLog.value, ReplyInviteTheaterGroup.class);
        if (replyInviteTheaterGroup == null) {
            ToastUtils.showMessage("群聊获取失败,请稍后重试");
            return;
        }
        String theaterId = replyInviteTheaterGroup.theater_id;
        boolean inGroup = HelperRegistry.getTheaterStore().hasJoinedTheater(theaterId);
        if (!inGroup) {
            // Both routes cast the view's context to Activity, so this layout must be created with
            // an Activity context.
            TheaterJoinPreviewActivity.Companion.routeActivity((Activity) context, theaterId);
        } else {
            TheaterGroupChatActivity.Companion.routeActivityWithTheaterId((Activity) context, theaterId);
        }
    }
}
