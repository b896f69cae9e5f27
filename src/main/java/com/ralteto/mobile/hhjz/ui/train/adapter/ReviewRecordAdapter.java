/*
 * Binds review records into a list with several row types: task rows (types 0 to 3), a read-only
 * judgment row (-3) and two prompt rows (-1 and -2). convert chooses which labels to show from the
 * holder's item view type and fills them through helper methods that turn the category, role,
 * star, rule and emoji fields into text. Rows with content call fillContent, which clears a
 * container and inflates one reply view for each content piece, main content first and then each
 * contentPlus entry, choosing the layout by its type string. Taps on the main content go to
 * ImageClickListener, and taps on a contentPlus entry go to PositionClickListener with that
 * entry's index. The last reply view also gets a reply-plus badge and a whole-view tap that goes
 * to ReviewRecordClickListener. Counts, the count-visibility flag and listeners are held in fields
 * and read whenever a row binds, so they should be set before binding.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.EmoticonRepository;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.ui.flower.widget.CenteredImageSpan;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-type adapter; each record's item type picks one of the layouts registered in the
 * constructor, and convert switches on that same type.
 */
public class ReviewRecordAdapter extends BaseMultiItemQuickAdapter<ReviewRecord, BaseViewHolder> {

    /**
     * Fetched once in the constructor; emojiKeywords uses it to look up an emoticon by id.
     */
    private EmoticonRepository emoticonService;
    private ImageClickListener imageClickListener;
    /**
     * Shown as "finished/total" in tv_count on task rows; the -2 row shows "total/total". Both
     * start at 0 until setCounts is called.
     */
    private int finishedCount, totalCount;
    private PositionClickListener positionClickListener;
    private ReviewRecordClickListener recordClickListener;
    /**
     * Passed as the flag to setGone for tv_count on task rows and on the -2 row; true by default.
     */
    private boolean countVisible = true;
    /**
     * Starts empty and is overwritten by every fillContent call, so it holds the value for
     * whichever row was bound last.
     */
    private String lastSelectReply = "";

    /**
     * Types 0 to 3 share one layout and -1 and -2 share another, so they differ only in which
     * views convert shows and what it writes.
     */
    public ReviewRecordAdapter(@Nullable List<ReviewRecord> data) {
        super(data);

        emoticonService = HelperRegistry.getEmoticonRepository();

        addItemType(0, R.layout.item_train_review);
        addItemType(1, R.layout.item_train_review);
        addItemType(2, R.layout.item_train_review);
        addItemType(3, R.layout.item_train_review);

        addItemType(-3, R.layout.item_read_review);


        addItemType(-1, R.layout.review_pre_step);
        addItemType(-2, R.layout.review_pre_step);
    }

    /**
     * Only stores the values; rows that are already bound keep their old count text until they are
     * bound again.
     */
    public void setCounts(int finished, int total) {
        this.finishedCount = finished;
        this.totalCount = total;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setPositionClickListener(PositionClickListener imageClickListener) {
        this.positionClickListener = imageClickListener;
    }

    public void setRecordClickListener(ReviewRecordClickListener reviewRecordClickListener) {
        this.recordClickListener = reviewRecordClickListener;
    }

    /**
     * Read at bind time, like the counts, so a change shows only on rows bound afterwards.
     */
    public void setCountVisible(boolean countVisible) {
        this.countVisible = countVisible;
    }

    /**
     * The container is fetched for every type but used only by the branches that call fillContent.
     */
    @Override
    protected void convert(BaseViewHolder helper, ReviewRecord item) {
        LinearLayout container = helper.getView(R.id.ll_content);
        switch (helper.getItemViewType()) {
            case 0:
                // Registers these labels as child-click views so the host's child-click listener
                // gets taps on them; the row then shows the character, category and role labels
                // and the keyword block.
                helper.addOnClickListener(R.id.tv_keywords, R.id.tv_character, R.id.tv_category, R.id.tv_role);
                helper.setGone(R.id.tv_character, true);
                helper.setGone(R.id.tv_category, true);
                helper.setGone(R.id.tv_role, true);
                helper.setGone(R.id.tv_english_word, false);
                helper.setGone(R.id.tv_multiple, false);
                helper.setGone(R.id.rl_keyword, true);
                helper.setImageResource(R.id.iv_status, statusIcon(item));
                helper.setGone(R.id.tv_count, countVisible);
                // String concatenation of the two counts, e.g. finished 3 and total 20 give
                // "3/20".
                helper.setText(R.id.tv_count, finishedCount + "/" + totalCount);
                helper.setText(R.id.tv_keywords, item.keywords);
                helper.setText(R.id.tv_character, starName(item));
                helper.setText(R.id.tv_category, categoryText(item));
                helper.setText(R.id.tv_role, roleText(item));
                fillContent(item, container);
                break;
            // Prompt row after the task list, showing the total on both sides of the slash.
            case -2:

                helper.setGone(R.id.tv_count, countVisible);
                helper.setText(com.nex3z.flowlayout2.R.id.tv_count, totalCount + "/" + totalCount);

                // A total of 0 means no tasks were assigned, so the count is hidden and the
                // empty-state text and image are used; otherwise the completion text and image are
                // shown.
                if (totalCount == 0) {
                    helper.setText(R.id.ll_tip_review, "今日已无审核任务啦");
                    helper.setGone(R.id.tv_count, false);
                    helper.setText(R.id.tv_text, "去审核表情包叭！表情包审核通过后\n所有用户就能在我的-创作-在线表情包中查看和使用该表情包了\n(PS：表情包审核不纳入审核数据中哦)");
                    helper.setImageResource(R.id.iv_tip, R.drawable.empty_review_mission);
                } else {
                    helper.setText(R.id.ll_tip_review, "今日任务完成");
                    helper.setGone(R.id.tv_count, true);
                    helper.setText(R.id.tv_text, "去审核表情包叭！表情包审核通过后所有用户就能在我的-创作-在线表情包中查看和使用该表情包了(PS：表情包审核不纳入审核数据中哦)");
                    helper.setImageResource(R.id.iv_tip, R.drawable.review_complete);
                }
                helper.setGone(R.id.tv_star_review, false);
                helper.setGone(R.id.read_review_rule, false);
                helper.addOnClickListener(R.id.ll_emotion_review);
                // The emoticon-review entry shows only when this row sits at adapter position 0,
                // that is, when it is the first row of the list.
                if (helper.getAdapterPosition() == 0) {
                    helper.setGone(R.id.ll_emotion_review, true);
                } else {
                    helper.setGone(R.id.ll_emotion_review, false);
                }
                break;
            // Intro row: shows the star-review button and the rule link, registers both for child
            // clicks, and hides the emoticon-review entry.
            case -1:
                helper.setGone(R.id.tv_star_review, true);
                helper.setText(R.id.ll_tip_review, "恭喜成为审核官");
                helper.setText(R.id.tv_text, "今日20条审核任务已发放完成600条审核，且终审一致率在80%以上即可升为二级审核官。");
                helper.setGone(R.id.ll_emotion_review, false);
                helper.addOnClickListener(R.id.tv_star_review);
                helper.addOnClickListener(R.id.read_review_rule);
                helper.setGone(R.id.read_review_rule, true);
                break;
            // Read-only judgment row. The inner switch picks labels by missionType, and for a
            // missionType outside 0 to 3 nothing is written, so the recycled views keep what they
            // showed before.
            case -3:
                switch (item.missionType) {
                    case 3:
                        // Position 0 is titled as the user's own judgment and any later position
                        // as the final judgment.
                        if (helper.getAdapterPosition() == 0) {
                            helper.setText(R.id.tv_title, "我的审核判定");
                        } else {
                            helper.setText(R.id.tv_title, "终审的审核判定");
                        }
                        helper.setGone(R.id.tv_keywords, false);
                        // Unlike statusIcon, this ignores is_modify and every audit_choose value
                        // except 1 maps to the refuse icon.
                        helper.setImageResource(R.id.iv_status, item.audit_choose == 1 ?
                                R.drawable.review_pass : R.drawable.review_refuse);
                        helper.setText(R.id.tv_character, starName(item));
                        // For mission type 3 the category label carries the back-word rule text
                        // instead of a category.
                        helper.setText(R.id.tv_category, backWordRuleText(item));
                        helper.setText(R.id.tv_role, roleText(item));

                        fillContent(item, container);
                        break;
                    // For mission type 2 the keyword label carries the emoji-plus-keyword span and
                    // the category label is hidden.
                    case 2:
                        if (helper.getAdapterPosition() == 0) {
                            helper.setText(R.id.tv_title, "我的审核判定");
                        } else {
                            helper.setText(R.id.tv_title, "终审的审核判定");
                        }

                        helper.setGone(R.id.tv_category, false);
                        helper.setGone(R.id.tv_keywords, true);
                        helper.setImageResource(R.id.iv_status, item.audit_choose == 1 ?
                                R.drawable.review_pass : R.drawable.review_refuse);
                        helper.setText(R.id.tv_character, starName(item));
                        helper.setText(R.id.tv_role, roleText(item));
                        helper.setText(R.id.tv_keywords, emojiKeywords(item));
                        fillContent(item, container);
                        break;
                    case 1:
                        if (helper.getAdapterPosition() == 0) {
                            helper.setText(R.id.tv_title, "我的审核判定");
                        } else {
                            helper.setText(R.id.tv_title, "终审的审核判定");
                        }
                        helper.setImageResource(R.id.iv_status, item.audit_choose == 1 ?
                                R.drawable.review_pass : R.drawable.review_refuse);
                        helper.setText(R.id.tv_character, starName(item));
                        helper.setGone(R.id.tv_keywords, false);
                        // For mission type 1 the category label carries the notice-rule text.
                        helper.setText(R.id.tv_category, noticeRuleText(item));
                        helper.setText(R.id.tv_role, roleText(item));
                        helper.setText(R.id.tv_keywords, item.keywords);
                        fillContent(item, container);
                        break;
                    // For mission type 0 both the keyword and category labels are shown, with the
                    // plain keywords and the category text.
                    case 0:
                        if (helper.getAdapterPosition() == 0) {
                            helper.setText(R.id.tv_title, "我的审核判定");
                        } else {
                            helper.setText(R.id.tv_title, "终审的审核判定");
                        }
                        helper.setImageResource(R.id.iv_status, item.audit_choose == 1 ?
                                R.drawable.review_pass : R.drawable.review_refuse);
                        helper.setText(R.id.tv_character, starName(item));
                        helper.setGone(R.id.tv_keywords, true);
                        helper.setGone(R.id.tv_category, true);
                        helper.setText(R.id.tv_category, categoryText(item));
                        helper.setText(R.id.tv_role, roleText(item));
                        helper.setText(R.id.tv_keywords, item.keywords);
                        fillContent(item, container);
                        break;
                }
                break;
            // Type 1 task row: the rule label (tv_multiple) shows the notice-rule text and is
            // clickable, while the keyword block and category label are hidden.
            case 1:
                helper.addOnClickListener(R.id.tv_character, R.id.tv_role, R.id.tv_multiple);
                helper.setImageResource(R.id.iv_status, statusIcon(item));
                helper.setGone(R.id.tv_character, true);
                helper.setGone(R.id.tv_role, true);
                helper.setGone(R.id.tv_multiple, true);
                helper.setGone(R.id.rl_keyword, false);
                helper.setGone(R.id.tv_english_word, false);
                helper.setGone(R.id.tv_category, false);
                helper.setGone(R.id.tv_count, countVisible);
                helper.setText(R.id.tv_count, finishedCount + "/" + totalCount);
                helper.setText(R.id.tv_character, starName(item));
                helper.setText(R.id.tv_role, roleText(item));
                helper.setText(R.id.tv_multiple, noticeRuleText(item));
                fillContent(item, container);
                break;
            // Type 2 task row: the keyword label carries the emoji span, and the category label is
            // hidden.
            case 2:
                helper.addOnClickListener(R.id.tv_keywords, R.id.tv_character, R.id.tv_role);
                helper.setImageResource(R.id.iv_status, statusIcon(item));
                helper.setGone(R.id.tv_character, true);
                helper.setGone(R.id.tv_category, false);
                helper.setGone(R.id.tv_role, true);
                helper.setGone(R.id.tv_english_word, false);
                helper.setGone(R.id.tv_multiple, false);
                helper.setGone(R.id.rl_keyword, true);
                helper.setGone(R.id.tv_count, countVisible);
                helper.setText(R.id.tv_count, finishedCount + "/" + totalCount);
                helper.setText(R.id.tv_keywords, emojiKeywords(item));
                helper.setText(R.id.tv_character, starName(item));
                helper.setText(R.id.tv_role, roleText(item));
                fillContent(item, container);
                break;
            // Type 3 task row: tv_english_word shows the back-word rule text and is clickable,
            // while the keyword block and category label are hidden.
            case 3:
                helper.addOnClickListener(R.id.tv_character, R.id.tv_role, R.id.tv_english_word);
                helper.setImageResource(R.id.iv_status, statusIcon(item));
                helper.setGone(R.id.tv_character, true);
                helper.setGone(R.id.tv_role, true);
                helper.setGone(R.id.tv_multiple, false);
                helper.setGone(R.id.rl_keyword, false);
                helper.setGone(R.id.tv_english_word, true);
                helper.setGone(R.id.tv_category, false);
                helper.setGone(R.id.tv_count, countVisible);
                helper.setText(R.id.tv_count, finishedCount + "/" + totalCount);
                helper.setText(R.id.tv_character, starName(item));
                helper.setText(R.id.tv_role, roleText(item));
                helper.setText(R.id.tv_english_word, backWordRuleText(item));
                fillContent(item, container);
                break;

        }
    }

    /**
     * item.content must be non-null because it is dereferenced straight away. The main content is
     * added with isMine true and position -1, and each contentPlus entry with isMine false and its
     * list index.
     */
    private void fillContent(ReviewRecord item, LinearLayout container) {

        // Recycled holders keep their old children, so without this the replies of earlier rows
        // would pile up in the container.
        container.removeAllViews();
        ReviewRecord.ContentBean content = item.content;
        List<ReviewRecord.ContentPlusBean> contentPlus = item.contentPlus;
        addReplyContent(content.content, starAvatar(item), container, content.type, true, -1);

        // Writes an empty list back onto the record so bindReplyPlus and parseSelectReplies can
        // call size() later; the local variable stays null, so the loop below is skipped for this
        // record.
        if (contentPlus == null) {
            item.contentPlus = new ArrayList<>();
        }
        if (contentPlus != null && contentPlus.size() > 0) {
            for (int i = 0; i < contentPlus.size(); i++) {
                ReviewRecord.ContentPlusBean plusBean = contentPlus.get(i);
                addReplyContent(plusBean.content, starAvatar(item), container, plusBean.type, false, i);
            }
        }

        // Gives the badge to the last reply view. If no child was added, for example because of an
        // unknown type or a JSON error before addView, getChildAt(-1) returns null and
        // bindReplyPlus returns at once.
        bindReplyPlus(container.getChildAt(container.getChildCount() - 1), item);

        // Refreshed on every bind, so the getter reflects the most recently bound record.
        lastSelectReply = ReviewRecord.getLastSelectReply(item);
    }

    /**
     * Runs only for the last reply view. It returns early when the view lacks a reply_plus
     * container, and hides the container when the record has no select replies.
     */
    private void bindReplyPlus(View item, ReviewRecord reviewRecord) {
        if (reviewRecord == null || item == null) return;
        Boolean isShow = hasSelectReplies(reviewRecord);
        LinearLayout reply_plus = item.findViewById(R.id.reply_plus);
        //不展示reply_plus  展示正常样式
        if (reply_plus == null) return;
        if (!isShow) {
            reply_plus.setVisibility(View.GONE);
            return;
        }
        reply_plus.setVisibility(View.VISIBLE);
        //展示reply_plus
        ImageView reply_plus_text = item.findViewById(R.id.reply_plus_text);
        List<SelectReplyEntity> replys = parseSelectReplies(reviewRecord);
        boolean hasYes = false;
        if (replys != null && replys.size() > 0) {
            hasYes = true;
        }

        // The badge style follows the type of the last content piece: the last contentPlus entry
        // if there is one, otherwise the main content.
        String typeData = "";
        if (reviewRecord.contentPlus.size() > 0) {
            typeData = reviewRecord.contentPlus.get(reviewRecord.contentPlus.size() - 1).type;
        } else {
            typeData = reviewRecord.content.type;
        }
        // Aside pieces get the white badge background and icons; every other type gets the gray
        // variants, with an icon that depends on hasYes.
        if (typeData.equals("aside")) {
            reply_plus.setBackgroundResource(R.drawable.shape_theater_aside_comment_count_white_bg);
            if (hasYes) {
                reply_plus_text.setImageResource(R.drawable.icon_interaction_reply_white);
            } else {
                reply_plus_text.setImageResource(R.drawable.icon_reply_white);
            }
        } else {
            reply_plus.setBackgroundResource(R.drawable.reply_bg_shape);
            if (hasYes) {
                reply_plus_text.setImageResource(R.drawable.icon_interaction_reply_gray);
            } else {
                reply_plus_text.setImageResource(R.drawable.icon_reply_gray);
            }
        }
        // Both heart icons are hidden whenever the badge is shown, and the reply count text is
        // cleared.
        ImageView img_heart_plus = item.findViewById(R.id.reply_plus_line);
        ImageView img_heart_plus2 = item.findViewById(R.id.img_heart_plus);
        if (img_heart_plus != null) {
            img_heart_plus.setVisibility(View.GONE);
        }
        if (img_heart_plus2 != null) {
            img_heart_plus2.setVisibility(View.GONE);
        }
        TextView tv_reply_count = item.findViewById(R.id.tv_reply_count);
        tv_reply_count.setText("");
        if (item != null) {
            // Set on the root of the last reply view; the inner views with their own click
            // listeners still handle taps that land on them.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reviewRecord == null) {
                        return;
                    }
                    if (recordClickListener != null) {
                        recordClickListener.onRecordClick(reviewRecord);
                    }
                }
            });
        }

    }

    /**
     * Reads select_tpl only from the last contentPlus entry when that list is non-empty, and never
     * falls back to the main content in that case. Needs contentPlus to be non-null, which
     * fillContent ensures. Returns null when the chosen select_tpl is null.
     */
    @Nullable
    private List<SelectReplyEntity> parseSelectReplies(ReviewRecord reviewRecord) {
        int size = reviewRecord.contentPlus.size();
        if (size > 0) {
            String select_tpl = reviewRecord.contentPlus.get(size - 1).select_tpl;
            if (select_tpl != null)
                return JsonUtils.parseArrayList(reviewRecord.contentPlus.get(size - 1).select_tpl, SelectReplyEntity.class);
        } else {
            String select_tpl = reviewRecord.content.select_tpl;
            if (select_tpl != null) {
                return JsonUtils.parseArrayList(select_tpl, SelectReplyEntity.class);
            }
        }
        return null;

    }

    /**
     * True only when the parsed list exists and is non-empty; a null record or a null select_tpl
     * gives false. When the list exists the JSON is parsed twice.
     */
    private Boolean hasSelectReplies(ReviewRecord record) {
        if (record == null) {
            return false;
        }
        List<SelectReplyEntity> replys = parseSelectReplies(record);
        if (replys == null) {
            return false;
        }
        return parseSelectReplies(record).size() > 0;
    }

    /**
     * All four tap handlers share one rule: the main content notifies imageClickListener, and a
     * contentPlus entry notifies positionClickListener with its index. The voice handler also
     * passes its icon view, while the others pass null.
     */
    private void onAsideClick(boolean isMine, int position, View v) {
        if (isMine) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(null);
            }
        } else {
            if (positionClickListener != null) {
                positionClickListener.onPositionClick(position, null);
            }
        }
    }

    private void onImageReplyClick(boolean isMine, int position, View v) {
        if (isMine) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(null);
            }
        } else {
            if (positionClickListener != null) {
                positionClickListener.onPositionClick(position, null);
            }
        }
    }

    private void onTextReplyClick(boolean isMine, int position, View v) {
        if (isMine) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(null);
            }
        } else {
            if (positionClickListener != null) {
                positionClickListener.onPositionClick(position, null);
            }
        }
    }

    /**
     * Passes the voice icon view to whichever listener is notified, so the listener receives that
     * view.
     */
    private void onVoiceClick(boolean isMine, ImageView playImage, int position, View v) {
        if (isMine) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(playImage);
            }
        } else {
            if (positionClickListener != null) {
                positionClickListener.onPositionClick(position, playImage);
            }
        }
    }

    /**
     * The cast requires the view's parent to be a RelativeLayout; any other parent throws
     * ClassCastException.
     */
    private void setViewSize(ImageView reply_video_img, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reply_video_img.getLayoutParams();

        layoutParams.height = height;
        layoutParams.width = width;
        reply_video_img.setLayoutParams(layoutParams);
    }

    /**
     * contains("text") is a raw substring test, so the text key is only read when that word
     * appears in the JSON. If it is absent, the layout's default text remains, and a JSONException
     * thrown before addView leaves the view out.
     */
    private void addAsideReply(LinearLayout container, String content, String avaterUrl, boolean isMine, int position) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_review_reply_aside_content, container, false);

            TextView reply_tv_aside = view.findViewById(R.id.reply_tv_aside);

            if (content.contains("text")) {
                JSONObject json = new JSONObject(content);
                String original_text = json.getString("text");
                reply_tv_aside.setText(original_text);
            }
            container.addView(view);
            reply_tv_aside.setOnClickListener(v -> onAsideClick(isMine, position, v));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The avatar is loaded and then hidden at once. The image size comes from the content's width
     * and height, which default to 146dp each when absent.
     */
    private void addImageReply(LinearLayout container, boolean isGif, String content, String avaterUrl, boolean isMine, int position) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_review_reply_image, container, false);

            ImageView img_reply = view.findViewById(R.id.img_reply);
            ImageView avatar_reply_image = view.findViewById(R.id.iv_avatar_reply_image);
            ImageLoaderManager.withContext(mContext)

                    .loadUrl(avaterUrl).setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(avatar_reply_image);
            avatar_reply_image.setVisibility(View.GONE);

            String original_url = "";
            int defaultQuoteImageWidth = DensityUtils.dp2px(146.0F);
            int defaultQuoteImageHeight = DensityUtils.dp2px(146.0F);
            int original_length = defaultQuoteImageWidth;
            int originalHeight = defaultQuoteImageHeight;
            // contains() is a raw substring test on the JSON text, so img_src is only read when its
            // name appears somewhere in it. A missing img_src leaves the URL empty.
            if (content.contains("img_src")) {
                JSONObject json = new JSONObject(content);
                original_url = json.getString("img_src");
            }
            // The content is parsed again regardless of the img_src check, so JSON that fails to
            // parse throws here and the view is never added.
            JSONObject size = new JSONObject(content);
            if (size.has("width")) {
                original_length = size.getInt("width");
            }
            if (size.has("height")) {
                originalHeight = size.getInt("height");
            }


            // The width is capped at 150dp for GIFs and 160dp for stills, and images are never
            // widened. For example, a 200px-wide image against a 480px cap stays 200px, and its
            // height is scaled by calcScaledHeight for that width.
            int gifMaxWidth = isGif ? DensityUtils.dp2px(150.0F) : DensityUtils.dp2px(160.0F);
            int maxWidth = Math.min(gifMaxWidth, original_length);
            int viewHeight = ImageSizeUtils.calcScaledHeight(original_length, originalHeight, maxWidth);
            setViewSize(img_reply, maxWidth, viewHeight);

            // Only GIF URLs pass through resolveUrl. The WebP transformation applies the same
            // rounded corners to animated WebP frames, and GIFs skip the disk cache while stills
            // are cached fully.
            if (isGif) {
                String gifThumb = resolveUrl(original_url);
                GlideChatLogRoundTransform roundTransform = new GlideChatLogRoundTransform(20, maxWidth);
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(gifThumb)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(roundTransform))
                        .setTransformation(roundTransform)
                        .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img_reply);
            } else {
                ImageLoaderManager.withContext(mContext).asBitmap().setUrl(original_url)
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setTransformation(new GlideChatLogRoundTransform(20, maxWidth))
                        .into(img_reply);
            }
            container.addView(view);
            img_reply.setOnClickListener(v -> onImageReplyClick(isMine, position, v));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The avatar is loaded and then hidden. The bubble background is set on every bind, and the
     * text key is read only when the substring "text" appears in the JSON.
     */
    private void addTextReply(LinearLayout container, String content, String avaterUrl, boolean isMine, int position) {

        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_review_reply_text_content, container, false);

            TextView reply_text_view = view.findViewById(R.id.reply_text_view);
            reply_text_view.setBackground(mContext.getResources().getDrawable(R.drawable.reply_white_bg));
            ImageView av_reply_content = view.findViewById(R.id.iv_avatar_reply_content);
            LinearLayout reply_plus = view.findViewById(R.id.reply_plus);
            ImageLoaderManager.withContext(mContext)

                    .loadUrl(avaterUrl).setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)

                    .setErrorResId(R.drawable.role_place_holder)
                    .into(av_reply_content);
            av_reply_content.setVisibility(View.GONE);
            if (content.contains("text")) {
                JSONObject json = new JSONObject(content);
                String original_text = json.getString("text");
                reply_text_view.setText(original_text);
            }
            container.addView(view);
            reply_text_view.setOnClickListener(v -> onTextReplyClick(isMine, position, v));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * width, height and cover_src must all be present: getInt and getString throw JSONException
     * when a key is missing, and the catch then skips addView. The mask gets the same size as the
     * cover so it covers it exactly.
     */
    private void addVideoReply(LinearLayout container, String content, String avaterUrl, boolean isMine, int position) {
        try {

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_review_reply_video, container, false);

            ImageView reply_video_img = view.findViewById(R.id.img_reply_video);
            ImageView video_mask = view.findViewById(R.id.img_video_mask);

            int defaultWidth = DensityUtils.dp2px(150.0F);

            JSONObject jsonObject = new JSONObject(content);
            int maxWidth = Math.min(defaultWidth, jsonObject.getInt("width"));
            int height = ImageSizeUtils.calcScaledHeight(jsonObject.getInt("width"), jsonObject.getInt("height"), maxWidth);
            setViewSize(reply_video_img, maxWidth, height);
            setViewSize(video_mask, maxWidth, height);

            String coverSrc = jsonObject.getString("cover_src");

            ImageLoaderManager.withContext(mContext)
                    .loadUrl(coverSrc)
                    .setPlaceholderResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.icon_video_default)
                    .setTransformation(new GlideChatLogRoundTransform(20, maxWidth))
                    .into(reply_video_img);

            video_mask.setImageResource(R.drawable.shape_video_mask);

            RelativeLayout reply_video_view = view.findViewById(R.id.reply_video_view);

            container.addView(view);

            reply_video_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMine) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClick(null);
                        }
                    } else {
                        if (positionClickListener != null) {
                            positionClickListener.onPositionClick(position, null);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The duration is the length value followed by two apostrophes, e.g. 12 gives "12''". The view
     * is added before its background and click listener are set, and a parse failure before
     * addView leaves it out.
     */
    private void addVoiceReply(LinearLayout container, String content, String avaterUrl, boolean isMine, int position) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_review_reply_voice, container, false);
            ImageView av_reply_voice = view.findViewById(R.id.iv_avatar_reply_voice);
            TextView tv_duration = view.findViewById(R.id.tv_reply_duration);

            ImageLoaderManager.withContext(mContext).loadUrl(avaterUrl)
                    .setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(av_reply_voice);
            av_reply_voice.setVisibility(View.GONE);

            if (content.contains("length")) {
                JSONObject json = new JSONObject(content);
                String duration = String.format("%d''", json.getInt("length"));
                tv_duration.setText(duration);
            }
            container.addView(view);

            ImageView img_voice = view.findViewById(R.id.img_voice);
            RelativeLayout voiceView = view.findViewById(R.id.voice_view);
            voiceView.setBackground(mContext.getResources().getDrawable(R.drawable.reply_white_bg));
            voiceView.setOnClickListener(v -> onVoiceClick(isMine, img_voice, position, v));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends each piece to the builder for its type. A null type throws NullPointerException from
     * the string switch, and an unknown type adds nothing, which leaves fillContent with fewer
     * children.
     */
    private void addReplyContent(String content, String replyAvater, LinearLayout container, String type, boolean isMine, int position) {

        switch (type) {
            case "audio":
                addVoiceReply(container, content, replyAvater, isMine, position);
                break;
            case "image":
                addImageReply(container, false, content, replyAvater, isMine, position);
                break;
            case "gif":
                addImageReply(container, true, content, replyAvater, isMine, position);
                break;
            case "video":
                addVideoReply(container, content, replyAvater, isMine, position);
                break;
            case "aside":
                addAsideReply(container, content, replyAvater, isMine, position);
                break;
            case "text":
                addTextReply(container, content, replyAvater, isMine, position);
                break;
        }
    }

    /**
     * cate_id 0 means any category. Otherwise income 1 shows the bare name, and any other income
     * value prefixes "支-", e.g. a name N with income 0 gives "支-N".
     */
    private String categoryText(ReviewRecord item) {
        if (item == null || item.category == null)
            return "";

        return item.category.cate_id == 0 ? "不限分类" :
                item.category.income == 1 ? item.category.cate_name : "支-" + item.category.cate_name;
    }

    /**
     * Only the first emoji is used. With no emoji the text is "[不限]，" plus the keywords, and with
     * an unknown id it is "[未知]，" plus the keywords.
     */
    private SpannableString emojiKeywords(ReviewRecord item) {
        if (item == null || item.emoji == null || item.emoji.size() <= 0) {
            return new SpannableString("[不限]，" + (item == null ? "" : item.keywords));
        }

        Emoticons emoticon = emoticonService.getEmoticon(item.emoji.get(0).emoji_id);
        int emotionSize = DensityUtils.dp2px(20.0F);
        if (emoticon == null) {
            return new SpannableString("[未知]，" + (item == null ? "" : item.keywords));
        }


        // The bitmap is decoded from the emoticon's file path and drawn at 20dp square.
        Drawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(emoticon.filePath));
        drawable.setBounds(0, 0, emotionSize, emotionSize);
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        String keywordText = "\uFFFC" + emoticon.getName() + "，" + item.keywords;
        SpannableString spannableString = new SpannableString(keywordText);

        int index = keywordText.indexOf("\uFFFC");
        spannableString.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Maps a rule code such as "101" to its label. Returns empty when content or ruleType is null,
     * or when the code is not one of the four listed.
     */
    private String backWordRuleText(ReviewRecord item) {
        if (item == null || item.content == null || item.ruleType == null)
            return "";

        switch (item.ruleType) {
            case "101":
                return "背单词-开始背词";
            case "102":
                return "背单词-回答正确";
            case "103":
                return "背单词-回答错误";
            case "100":
                return "背单词-单词规则";
        }
        return "";
    }

    /**
     * Maps a rule code to its notice label, returning empty for a null record, null content, null
     * ruleType or an unlisted code.
     */
    private String noticeRuleText(ReviewRecord item) {
        if (item == null || item.content == null || item.ruleType == null)
            return "";

        switch (item.ruleType) {
            case "becameFriend":
                return "添加好友";
            case "firstLogin":
                return "初次见面";
            case "birthday":
                return "生日祝福";
            case "notice":
                return "记账提醒";
            case "goodNight":
                return "每日晚安";
        }
        return "";
    }

    private String resolveUrl(String url) {
        return ImageUrlUtils.resolveUrl(url);
    }

    /**
     * Only the first role decides the result. role_id 0 means any role; otherwise three roles with
     * a first name A give "A等3个角色", and a single role shows its bare name.
     */
    private String roleText(ReviewRecord item) {
        if (item == null || item.role == null || item.role.size() <= 0)
            return "";

        ReviewRecord.RoleBean role = item.role.get(0);
        if (role == null) {
            return "";
        }

        return role.role_id == 0 ? "不限角色" : item.role.size() > 1 ?
                role.role_name + "等" + item.role.size() + "个角色" : role.role_name;
    }


    /**
     * is_modify 1 wins over audit_choose. Then 0 is waiting, 2 is refused, and 1 and 3 to 5 are
     * passed, while any other value returns 0.
     */
    private int statusIcon(ReviewRecord item) {


        if (item.is_modify == 1) {
            return R.drawable.review_modify;
        }

        switch (item.audit_choose) {
            case 0:
                return R.drawable.review_waiting;
            case 2:
                return R.drawable.review_refuse;
            case 1:
            case 3:
            case 4:
            case 5:
                return R.drawable.review_pass;
        }

        return 0;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    /**
     * Value from the record bound most recently, which need not be the row on screen.
     */
    public String getLastSelectReply() {
        return lastSelectReply;
    }

    /**
     * A non-empty remark replaces the first star's name, but it is shown only when the star list
     * is non-empty.
     */
    private String starName(ReviewRecord item) {
        if (item == null || item.star == null || item.star.size() <= 0) {
            return "";
        }
        return TextUtils.isEmpty(item.remark) ? item.star.get(0).star_name : item.remark;
    }

    /**
     * Returns the first star's head image URL, or an empty string when there is no star; the reply
     * builders use it for their hidden avatars.
     */
    private String starAvatar(ReviewRecord item) {
        if (item == null || item.star == null || item.star.size() <= 0) {
            return "";
        }
        return item.star.get(0).head_img;
    }

    /**
     * Gets taps on the main content; the argument is the voice icon for audio and null for the
     * other types.
     */
    public interface ImageClickListener {
        void onImageClick(ImageView playImage);
    }

    /**
     * Gets taps on a contentPlus entry with its index in that list, plus the voice icon for audio
     * or null otherwise.
     */
    public interface PositionClickListener {
        void onPositionClick(int position, ImageView playImage);
    }

    /**
     * Gets the whole record when the root of its last reply view is tapped.
     */
    public interface ReviewRecordClickListener {
        void onRecordClick(ReviewRecord record);
    }
}
