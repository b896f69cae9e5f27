/*
 * Renders a read-only card for one review record. The constructor inflates the card layout and
 * keeps its child views. bindReview sets the status icon and the character, category and role
 * labels. It then rebuilds the content column: one row for the main content, then one for each
 * extra entry. addContent picks a row builder by type, and each builder inflates a row, reads
 * fields from the entry's JSON string and appends the row. Image rows are sized by scaling the
 * stored width to a fixed maximum width.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFakeContentView extends FrameLayout {

    /**
     * The layout is attached to this view at construction, so the field lookups below find its
     * children at once.
     */
    public CardFakeContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_train_review, this, true);
        statusIcon = itemView.findViewById(R.id.iv_status);
        keywordsView = itemView.findViewById(R.id.tv_keywords);
        characterView = itemView.findViewById(R.id.tv_character);
        categoryView = itemView.findViewById(R.id.tv_category);
        roleView = itemView.findViewById(R.id.tv_role);
        contentLayout = itemView.findViewById(R.id.ll_content);
    }

    View itemView;
    ImageView statusIcon;
    TextView keywordsView;
    TextView characterView;
    TextView categoryView;
    TextView roleView;
    LinearLayout contentLayout;

    /**
     * Builds a text bubble row. If the JSON fails to parse, the row is never added because addView
     * comes after the parse.
     */
    private void addTextContent(final LinearLayout contentLayout, final String jsonRawString, final String avatarUrl, boolean isMain, int index) {
        try {
            View contentItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_review_reply_text_content, contentLayout, false);
            TextView textView = contentItem.findViewById(R.id.reply_text_view);
            textView.setBackground(getContext().getResources().getDrawable(R.drawable.reply_white_bg));
            ImageView avatar = contentItem.findViewById(R.id.iv_avatar_reply_content);
            ImageLoaderManager.withContext(getContext())
                    .loadUrl(avatarUrl)
                    .setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(avatar);
            // The avatar is loaded and then hidden, so these rows never show it.
            avatar.setVisibility(View.GONE);

            // The contains check only avoids parsing strings that lack the word. getString still
            // throws if "text" is not a key, and the row is then skipped.
            if (jsonRawString.contains("text")) {
                textView.setText(new JSONObject(jsonRawString).getString("text"));
            }
            contentLayout.addView(contentItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a voice row showing the "length" value as a duration. For example, length 12 is shown
     * as 12''.
     */
    private void addVoiceContent(final LinearLayout contentLayout, final String jsonRawString, final String avatarUrl, boolean isMain, final int index) {
        try {
            View contentItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_review_reply_voice, contentLayout, false);
            ImageView avatar = contentItem.findViewById(R.id.iv_avatar_reply_voice);
            TextView durationTextView = contentItem.findViewById(R.id.tv_reply_duration);
            ImageLoaderManager.withContext(getContext())
                    .loadUrl(avatarUrl)
                    .setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(avatar);
            avatar.setVisibility(View.GONE);

            if (jsonRawString.contains("length")) {
                int duration = new JSONObject(jsonRawString).getInt("length");
                durationTextView.setText(String.format("%d''", duration));
            }
            // The row is added before its audio container gets the white background, and that
            // order does not affect the result.
            contentLayout.addView(contentItem);
            ImageView voiceImage = contentItem.findViewById(R.id.img_voice);
            RelativeLayout voiceLayout = contentItem.findViewById(R.id.audio_contents_layout);
            voiceLayout.setBackground(getContext().getResources().getDrawable(R.drawable.reply_white_bg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an image or GIF row. The ImageView's size is fixed before loading, so the bubble
     * keeps its shape while the picture loads.
     */
    private void addImageContent(final LinearLayout contentLayout, boolean isGif, final String jsonRawString,
                                 final String avatarUrl, boolean isMain, final int index) {
        try {
            View contentItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_review_reply_image, contentLayout, false);
            ImageView image = contentItem.findViewById(R.id.img_reply);
            ImageView avatar = contentItem.findViewById(R.id.iv_avatar_reply_image);
            avatar.setVisibility(View.GONE);
            ImageLoaderManager.withContext(getContext())
                    .loadUrl(avatarUrl)
                    .setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(avatar);

            String src = "";
            int width, height, imageViewMaxWidth;
            // A 146dp square is the fallback size. The JSON "width" and "height" replace it as raw
            // numbers, without dp conversion, and only their ratio matters below.
            width = DensityUtils.dp2px(146);
            height = DensityUtils.dp2px(146);
            if (jsonRawString.contains("img_src")) {
                src = new JSONObject(jsonRawString).getString("img_src");
            }
            JSONObject size = new JSONObject(jsonRawString);
            if (size.has("width")) {
                width = size.getInt("width");
            }
            if (size.has("height")) {
                height = size.getInt("height");
            }

            // GIFs get a 150dp maximum width and still images 160dp. Both the view size and the
            // corner transform use this width.
            if (isGif) {
                imageViewMaxWidth = DensityUtils.dp2px(150);
            } else {
                imageViewMaxWidth = DensityUtils.dp2px(160);
            }
            // For example, width 300, height 600 and a 480px maximum width give scale 1.6, so the
            // row is 480 wide and 960 tall.
            int imageViewMaxHeight = getImageViewMaxHeight(imageViewMaxWidth, width, height);
            setImageSize(image, imageViewMaxWidth, imageViewMaxHeight);

            if (isGif) {
                ImageLoaderManager.withContext(getContext())
                        .asGif()
                        .setUrl(src)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setTransformation(new GlideChatLogRoundTransform(20, imageViewMaxWidth))

                        .into(image);
            } else {

                ImageLoaderManager.withContext(getContext())
                        .asBitmap()
                        .setUrl(src)
                        
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setPlaceholderResId(R.drawable.chatlog_image_default)
                        .setErrorResId(R.drawable.chatlog_image_default)
                        .setTransformation(new GlideChatLogRoundTransform(20, imageViewMaxWidth))

                        .into(image);
            }

            // Added last, so a JSON error anywhere above leaves the row out.
            contentLayout.addView(contentItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a narration row of plain text with no avatar. Parse errors skip the row.
     */
    private void addAsideContent(final LinearLayout contentLayout, final String jsonRawString, final String avatarUrl, boolean isMain, final int index) {
        try {
            View contentItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_review_reply_aside_content, contentLayout, false);
            TextView textView = contentItem.findViewById(R.id.reply_tv_aside);
            if (jsonRawString.contains("text")) {
                textView.setText(new JSONObject(jsonRawString).getString("text"));
            }

            contentLayout.addView(contentItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes one content entry to its row builder by type. "image" and "gif" share a builder with
     * a flag, and unknown types add nothing.
     */
    private void addContent(final String jsonRawString, final String avatarUrl, final LinearLayout contentLayout, String type, boolean isMain, final int index) {
        switch (type) {
            case "image":
                addImageContent(contentLayout, false, jsonRawString, avatarUrl, isMain, index);
                break;
            case "text":
                addTextContent(contentLayout, jsonRawString, avatarUrl, isMain, index);
                break;
            case "audio":
                addVoiceContent(contentLayout, jsonRawString, avatarUrl, isMain, index);
                break;
            case "gif":
                addImageContent(contentLayout, true, jsonRawString, avatarUrl, isMain, index);
                break;
            case "aside":
                addAsideContent(contentLayout, jsonRawString, avatarUrl, isMain, index);
                break;
            default:
                break;
        }
    }


    /**
     * Scales height by maxWidth / width so the aspect ratio is kept. The result is truncated to an
     * int.
     */
    private int getImageViewMaxHeight(int imageViewMaxWidth, int width, int height) {
        float scale = imageViewMaxWidth * 1.0f / width;
        LogUtils.logDebug("getImageViewMaxHeight", "maxWidth:" + imageViewMaxWidth + "  defaultWidth:" + width + "  defaultHeight:" + height + " scale:" + scale);
        int imageViewMaxHeight = (int) (height * scale);
        LogUtils.logDebug("getImageViewMaxHeight", "maxHeight:" + imageViewMaxHeight);
        return imageViewMaxHeight;
    }

    /**
     * The cast requires the ImageView's parent in the inflated row to be a RelativeLayout.
     */
    private void setImageSize(ImageView image, int imageViewMaxWidth, int imageViewMaxHeight) {
        RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) image.getLayoutParams();
        imgLayout.height = imageViewMaxHeight;
        imgLayout.width = imageViewMaxWidth;
        image.setLayoutParams(imgLayout);
    }

    /**
     * All labels and rows come from the record. The status icon, category and role are only set on
     * some branches, so other cases keep their earlier values.
     */
    public void bindReview(ReviewRecord record) {
        // A modify suggestion takes precedence over audit_choose. Otherwise 0 is waiting, 1, 3, 4
        // and 5 are pass, 2 is refuse, and other values leave the icon unchanged.
        if (record.is_modify == 1) {
            //有修改建议
            statusIcon.setImageResource(R.drawable.review_modify);
        } else {
            switch (record.audit_choose) {
                case 0:
                    statusIcon.setImageResource(R.drawable.review_waiting);
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                    statusIcon.setImageResource(R.drawable.review_pass);
                    break;
                case 2:
                    statusIcon.setImageResource(R.drawable.review_refuse);
                    break;
                default:
                    break;
            }
        }

        ReviewRecord.StarBean starBean = null;
        // Only the first star is used. A non-empty remark is shown instead of the star's name.
        if (record.star.size() > 0) {
            starBean = record.star.get(0);
            if (starBean != null) {
                String name;
                if (!TextUtils.isEmpty(record.remark)) {
                    name = record.remark;
                } else {
                    name = starBean.star_name;
                }
                characterView.setText(name);
            }
        }

        ReviewRecord.CategoryBean categoryBean = record.category;
        if (categoryBean != null) {
            // cate_id 0 gets a fixed label meaning no category limit. Otherwise income 1 shows the
            // plain name, and any other income prefixes the name with "支-".
            if (categoryBean.cate_id == 0) {
                //无关分类
                categoryView.setText("不限分类");
            } else {
                if (categoryBean.income == 1) {
                    categoryView.setText(categoryBean.cate_name);
                } else {
                    categoryView.setText("支-" + record.category.cate_name);
                }
            }
        }
        // record.role must be non-empty, since element 0 is read without a size check.
        ReviewRecord.RoleBean roleBean = record.role.get(0);
        if (roleBean != null) {
            if (roleBean.role_id == 0) {
                roleView.setText("不限角色");
            } else {
                // With several roles, only the first name is shown, followed by the total count.
                // For example, three roles give the first name + "等3个角色".
                if (record.role.size() > 1) {
                    roleView.setText(record.role.get(0).role_name + "等" + record.role.size() + "个角色");
                } else {
                    roleView.setText(record.role.get(0).role_name);
                }
            }
        }

        // Rows are appended on every bind, so the old rows are cleared first.
        contentLayout.removeAllViews();
        // Stays empty when there is no star. The avatar then falls back to the placeholder, though
        // it is hidden anyway.
        String headImg = "";
        if (starBean != null) {
            headImg = starBean.head_img;
        }
        ReviewRecord.ContentBean contentBean = record.content;
        // The main content is passed with index -1. Extra entries use their list positions 0, 1,
        // and so on.
        addContent(contentBean.content, headImg, contentLayout, contentBean.type, true, -1);
        List<ReviewRecord.ContentPlusBean> contentPlusBeans = record.contentPlus;
        // A null contentPlus is replaced by an empty list, which is also stored back on the
        // record.
        if (contentPlusBeans == null) {
            contentPlusBeans = new ArrayList<>();
            record.contentPlus = contentPlusBeans;
        }
        if (contentPlusBeans != null && contentPlusBeans.size() > 0) {
            for (int i = 0; i < contentPlusBeans.size(); i++) {
                ReviewRecord.ContentPlusBean contentPlusBean = contentPlusBeans.get(i);
                addContent(contentPlusBean.content, headImg, contentLayout, contentPlusBean.type, false, i);

            }
        }

    }
}
