package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.StickerMission;
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform;

public class CardFakeEmotionView extends FrameLayout {

    /**
     * The layout is attached to this view at construction, so the child views are available as
     * soon as it exists.
     */
    public CardFakeEmotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_review_emotion, this, true);
        statusIcon = itemView.findViewById(R.id.iv_status);
        headImage = itemView.findViewById(R.id.iv_head_image);
        noSignatureView = itemView.findViewById(R.id.tv_no_signature);
        tailView = itemView.findViewById(R.id.tv_tail);
        signatureView = itemView.findViewById(R.id.tv_signature);
        emotionImage = itemView.findViewById(R.id.iv_emotion);
        characterView = itemView.findViewById(R.id.tv_character);
    }

    View itemView;
    ImageView statusIcon;
    ImageView headImage;
    TextView noSignatureView;
    TextView tailView;
    TextView signatureView;
    ImageView emotionImage;
    TextView characterView;

    /**
     * Keeps the aspect ratio by scaling height by maxWidth / width. For example, a 200x100 sticker
     * at a 480px maximum width gives height 240.
     */
    private int getImageViewMaxHeight(int imageViewMaxWidth, int width, int height) {
        float scale = imageViewMaxWidth * 1.0f / width;
        LogUtils.logDebug("getImageViewMaxHeight", "maxWidth:" + imageViewMaxWidth + "  defaultWidth:" + width + "  defaultHeight:" + height + " scale:" + scale);
        int imageViewMaxHeight = (int) (height * scale);
        LogUtils.logDebug("getImageViewMaxHeight", "maxHeight:" + imageViewMaxHeight);
        return imageViewMaxHeight;
    }

    /**
     * The cast requires the sticker ImageView's parent in item_review_emotion to be a
     * LinearLayout.
     */
    private void setImageSize(ImageView image, int imageViewMaxWidth, int imageViewMaxHeight) {
        LinearLayout.LayoutParams imgLayout = (LinearLayout.LayoutParams) image.getLayoutParams();
        imgLayout.height = imageViewMaxHeight;
        imgLayout.width = imageViewMaxWidth;
        image.setLayoutParams(imgLayout);
    }

    public void bindMission(StickerMission.Mission mission) {
        // 0 is waiting, 1 is pass and 2 is refuse. Any other value leaves the icon as it was.
        switch (mission.choose) {
            case 0:
                statusIcon.setImageResource(R.drawable.review_waiting);
                break;
            case 1:
                statusIcon.setImageResource(R.drawable.review_pass);
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.review_refuse);
                break;
            default:
                break;
        }

        String signature = "";
        if (mission.stickerInfo.getCopyright_help_user() != 0) {
            signature = mission.stickerInfo.getCopyright_nick();
            headImage.setImageResource(R.drawable.signature_online);
        } else {
            if (mission.stickerInfo.getCopyright_help_user() == 0) {
                signature = mission.stickerInfo.getNick();
                ImageLoaderManager.withContext(getContext())
                        .asBitmap()
                        .setUrl(mission.stickerInfo.getHeadimage())
                        
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setPlaceholderResId(R.drawable.signature_online)
                        .setErrorResId(R.drawable.signature_online)
                        .setTransformation(new CircleCrop())
                        .into(headImage);

            }
        }

        // An empty signature shows only the no-signature text and hides the tail, head image and
        // signature. The colour set on the hidden signature only matters once it is shown again.
        if (TextUtils.isEmpty(signature)) {
            noSignatureView.setVisibility(VISIBLE);
            tailView.setVisibility(GONE);
            headImage.setVisibility(GONE);
            signatureView.setVisibility(GONE);
            signatureView.setTextColor(Color.parseColor("#9196a1"));
        } else {
            noSignatureView.setVisibility(GONE);
            tailView.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
            signatureView.setVisibility(VISIBLE);
            signatureView.setText(signature);
            tailView.setVisibility(VISIBLE);
            signatureView.setTextColor(Color.parseColor("#262a33"));
        }

        String imageUrl = mission.url;
        int defaultWidth, defaultHeight, imageViewMaxWidth;
        // A width or height of 0 or less falls back to the 146dp default for that side.
        defaultWidth = DensityUtils.dp2px(146);
        defaultHeight = DensityUtils.dp2px(146);
        if (mission.width > 0) {
            defaultWidth = mission.width;
        }
        if (mission.height > 0) {
            defaultHeight = mission.height;
        }
        // The URL suffix "gif" decides both the maximum width (150dp or 160dp) and the GIF loading
        // path below.
        if (mission.url.endsWith("gif")) {
            imageViewMaxWidth = DensityUtils.dp2px(150);
        } else {
            imageViewMaxWidth = DensityUtils.dp2px(160);
        }
        int imageViewMaxHeight = getImageViewMaxHeight(imageViewMaxWidth, defaultWidth, defaultHeight);
        setImageSize(emotionImage, imageViewMaxWidth, imageViewMaxHeight);

        if (imageUrl.endsWith("gif")) {
            ImageLoaderManager.withContext(getContext())
                    .asGif()
                    .setUrl(imageUrl)
                    .setPlaceholderResId(R.drawable.emotion_image_default)
                    .setErrorResId(R.drawable.emotion_image_default)
                    
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setOverride(imageViewMaxWidth, imageViewMaxHeight)
                    .setTransformation(new Glide4CornerTransform(15.0f, 15.0f, 15.0f, 15.0f))
                    .into(emotionImage);
        } else {
            ImageLoaderManager.withContext(getContext())
                    .asBitmap()
                    .setUrl(imageUrl)
                    
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setPlaceholderResId(R.drawable.emotion_image_default)
                    .setErrorResId(R.drawable.emotion_image_default)
                    .setOverride(imageViewMaxWidth, imageViewMaxHeight)
                    .setTransformation(new Glide4CornerTransform(15.0f, 15.0f, 15.0f, 15.0f))
                    .into(emotionImage);
        }

        // String.valueOf means a null starName is shown as the text "null" rather than throwing.
        characterView.setText(String.valueOf(mission.starName));
    }
}
