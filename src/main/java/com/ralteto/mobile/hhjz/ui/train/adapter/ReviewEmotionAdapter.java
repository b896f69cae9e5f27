/*
 * Binds sticker review rows with two view types, each Mission choosing its type: type 0 uses the
 * full review layout and type 1 an empty-state layout. A full row shows a review-status icon from
 * choose and an optional signature with nickname and round head image. It also shows the emoticon
 * at a capped width, loaded as GIF or bitmap by URL suffix. Clicks on the content link, signature,
 * character label and image go to the adapter's child-click callback.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.train.bean.StickerMission;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform;

import java.util.List;

public class ReviewEmotionAdapter extends BaseMultiItemQuickAdapter<StickerMission.Mission, BaseViewHolder> {
    public ReviewEmotionAdapter(@Nullable List<StickerMission.Mission> data) {
        super(data);
        addItemType(0, R.layout.item_review_emotion);
        addItemType(1, R.layout.review_emotion_empty);
    }

    /**
     * The cast to LinearLayout.LayoutParams requires the image to sit directly in a LinearLayout;
     * otherwise it throws ClassCastException.
     */
    private void setImageSize(ImageView imageView, int width, int height) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearParams.height = height;
        linearParams.width = width;
        imageView.setLayoutParams(linearParams);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerMission.Mission item) {
        // Registered before the type check, so it applies to both layouts.
        helper.addOnClickListener(R.id.tv_to_content);
        if (helper.getItemViewType() == 0) {
            int choose = item.choose;
            // choose 0, 1 and 2 map to waiting, passed and refused; any other value leaves the
            // icon from a previous bind in place.
            if (choose == 0) {
                helper.setImageResource(R.id.iv_status, R.drawable.review_waiting);
            } else if (choose == 1) {
                helper.setImageResource(R.id.iv_status, R.drawable.review_pass);
            } else if (choose == 2) {
                helper.setImageResource(R.id.iv_status, R.drawable.review_refuse);
            }
            Signature stickerInfo = item.stickerInfo;
            String nick  = "";
            if (stickerInfo != null) {
                if (TextUtils.isEmpty(stickerInfo.getNick())){
                    nick = stickerInfo.getCopyright_nick();
                }else {
                    nick = stickerInfo.getNick();
                }
            }
            // An empty nick shows the no-signature text and hides the tail, head image and
            // signature; otherwise the reverse happens. In the else branch stickerInfo is
            // non-null, because a non-empty nick can only come from it.
            if (TextUtils.isEmpty(nick)){
                helper.setGone(R.id.tv_no_signature, true);
                helper.setGone(R.id.tv_tail, false);
                helper.setGone(R.id.iv_head_image, false);
                helper.setGone(R.id.tv_signature, false);
                helper.setTextColor(R.id.tv_signature, Color.parseColor("#9196a1"));
            }else{
                helper.setGone(R.id.tv_no_signature, false);
                helper.setGone(R.id.tv_tail, true);
                helper.setGone(R.id.iv_head_image, true);
                helper.setGone(R.id.tv_signature, true);
                helper.setText(R.id.tv_signature, nick);
                helper.setGone(R.id.tv_tail, true);
                helper.setTextColor(R.id.tv_signature, Color.parseColor("#262a33"));
                ImageView ivHeader = helper.getView(R.id.iv_head_image);
                ImageLoaderManager.withContext(mContext)
                        .asBitmap()
                        .setUrl(item.stickerInfo.getHeadimage())
                        
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setPlaceholderResId(R.drawable.signature_online)
                        .setErrorResId(R.drawable.signature_online)
                        .setTransformation(new CircleCrop())
                        .into(ivHeader);
            }

            String currentUrl = item.url;
            ImageView ivAvatar = helper.getView(R.id.iv_emotion);
            // Both sides default to 146dp; the item's own width or height replaces them only when
            // positive.
            int imageWidth = DensityUtils.dp2px(146f);
            int imageHeight = DensityUtils.dp2px(146f);
            if (item.width > 0) {
                imageWidth = item.width;
            }
            if (item.height > 0) {
                imageHeight = item.height;
            }
            // radius is the width cap: 150dp for URLs ending in gif, 160dp otherwise. If
            // dp2px(160f) returns 480 and the item is 600 wide, the image is drawn 480 wide, while
            // a 300-wide item keeps 300. The height comes from calcMaxHeightForView with the new
            // width and the original size.
            int radius = item.url.endsWith("gif")?DensityUtils.dp2px(150f):DensityUtils.dp2px(160f);
            int imageNewWidth = Math.min(radius, imageWidth);
            int imageNewHeight = ImageSizeUtils.calcMaxHeightForView(imageNewWidth, imageWidth, imageHeight);

            setImageSize(ivAvatar, imageNewWidth, imageNewHeight);
            // The same suffix test picks a GIF load or a bitmap load; both override to the
            // computed size and round all four corners by 15.
            if (currentUrl.endsWith("gif")) {
                ImageLoaderManager.withContext(mContext)
                        .asGif()
                        .setUrl(currentUrl)
                        .setPlaceholderResId(R.drawable.emotion_image_default)
                        .setErrorResId(R.drawable.emotion_image_default)
                        
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setOverride(imageNewWidth, imageNewHeight)
                        .setTransformation(new Glide4CornerTransform(15f, 15f, 15f, 15f)).into(ivAvatar);
            } else {
                ImageLoaderManager.withContext(mContext)
                        .asBitmap()
                        .setUrl(currentUrl)
                        
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setPlaceholderResId(R.drawable.emotion_image_default)
                        .setErrorResId(R.drawable.emotion_image_default)
                        .setOverride(imageNewWidth, imageNewHeight)
                        .setTransformation(new Glide4CornerTransform(15f, 15f, 15f, 15f)).into(ivAvatar);
            }
            // These child clicks exist only on full rows, unlike tv_to_content above.
            helper.addOnClickListener(R.id.ll_signature);
            helper.addOnClickListener(R.id.tv_character);
            helper.addOnClickListener(R.id.iv_emotion);
            helper.setText(R.id.tv_character, String.valueOf(item.starName));
        }
    }
}
