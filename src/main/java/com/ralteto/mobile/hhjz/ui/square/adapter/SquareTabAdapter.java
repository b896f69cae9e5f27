/*
 * Renders the two-column square feed, where each entry's item type picks one of four layouts and
 * one of four binding paths. Every path first forces the card to half the screen width minus the
 * grid gap. It then binds text and loads a cover whose size comes from calculateCoverSize via
 * applyCoverSize. The picture, article and chapter paths finish with bindZanAndTags. After the
 * type-specific binding, convert registers child clicks for the avatar, nickname, like box and
 * label, so the host receives them through the adapter's item-child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.player.VideoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressor;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil2;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;

import java.util.List;
import java.util.Locale;

public class SquareTabAdapter extends BaseMultiItemQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> {

    /** 两列 grid 水平 gap(dp)。 */
    public static final int gridGapDp = 5;

    /**
     * Types 0, 1, 3, 5 and 6 share the picture layout, while 2, 4 and 7 each have their own. A new
     * type needs an entry here as well as a matching branch or the default path in convert.
     */
    public SquareTabAdapter(List<SquareItemWrapper.SquareItem> data) {
        super(data);
        addItemType(0, R.layout.item_square_picture);
        addItemType(2, R.layout.item_square_article);
        addItemType(1, R.layout.item_square_picture);
        addItemType(4, R.layout.item_square_activity);
        addItemType(3, R.layout.item_square_picture);
        addItemType(6, R.layout.item_square_picture);
        addItemType(5, R.layout.item_square_picture);
        addItemType(7, R.layout.item_square_chapter);
    }

    /**
     * Activity cards show only a cover. The view is cleared first so a recycled card does not keep
     * the previous bitmap. An empty image list falls back to a new SquareImage, so the loader
     * still runs with the type's placeholder.
     */
    private void convertActivity(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        final View parentView = helper.getView(R.id.parentView);
        setParentWidth(parentView);
        final ImageView imageView = helper.getView(R.id.img_cover);
        imageView.setImageResource(0);
        final Object loadToken = new Object();
        imageView.setTag(R.id.img_cover, loadToken);
        final SquareItemWrapper.SquareImage squareImage;
        if (item.getImages().size() == 0) {
            squareImage = new SquareItemWrapper.SquareImage();
        } else {
            squareImage = item.getImages().get(0);
        }
        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setOverride(ScreenUtil.getCachedScreenWidth() / 2, ScreenUtil.getCachedScreenWidth() / 2)
                .setUrl(squareImage.img_src)
                .setPlaceholderResId(getPlaceholderRes(item.isVideo()))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap's size is copied into the item's image object before the
                        // token check. Only the view update is skipped when the card has since
                        // been rebound to another item.
                        squareImage.width = resource.getWidth();
                        squareImage.height = resource.getHeight();
                        if (imageView.getTag(R.id.img_cover) != loadToken) {
                            return;
                        }
                        applyCoverSize(imageView, squareImage, item.isArticle());
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    private void convertArticle(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        final View parentView = helper.getView(R.id.parentView);
        setParentWidth(parentView);

        helper.setText(io.rong.imkit.R.id.tv_title, item.getArticleTitle());
        helper.setGone(io.rong.imkit.R.id.tv_title, !TextUtils.isEmpty(item.getArticleTitle()));
        // Both chapter labels get the same text. Which one is visible is decided below, from the
        // collection flag and the cover.
        helper.setText(R.id.tv_chapter_num, item.getCollectionCount() + "章");
        helper.setText(R.id.tv_chapter_num_v2, item.getCollectionCount() + "章");

        final View coverView = helper.getView(R.id.coverView);
        final TextView contentView = helper.getView(R.id.tv_desc);
        final ImageView coverImageView = helper.getView(R.id.img_cover);
        if (!TextUtils.isEmpty(item.getCoverSrc())) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
        applyCoverSize(coverImageView,
                new SquareItemWrapper.SquareImage(item.getCoverSrc(), item.getCoverWidth(), item.getCoverHeight()),
                item.isArticle());
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getCoverSrc())
                .setPlaceholderResId(getPlaceholderRes(item.isVideo()))
                .into(coverImageView);
        // With no collection, both chapter labels are hidden. Otherwise the first label shows when
        // a cover URL exists and the second shows when it does not, so exactly one is visible.
        if (!item.hasCollection()) {
            helper.setGone(R.id.tv_chapter_num, false);
            helper.setGone(R.id.tv_chapter_num_v2, false);
        } else {
            if (!TextUtils.isEmpty(item.getCoverSrc())) {
                helper.setGone(R.id.tv_chapter_num, true);
                helper.setGone(R.id.tv_chapter_num_v2, false);
            } else {
                helper.setGone(R.id.tv_chapter_num, false);
                helper.setGone(R.id.tv_chapter_num_v2, true);
            }
        }

        // The whole description is one ClickableSpan that opens the item detail, drawn in a fixed
        // colour without underline. The movement method set afterwards is what lets the TextView
        // deliver span clicks.
        contentView.setText(new SpanBuilder()
                .appendSpan(item.getFormatContent(false), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ClickDispatcher.openItemDetail(mContext, item, false);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#515763"));
                        ds.setUnderlineText(false);
                    }
                }));
        contentView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());

        bindZanAndTags(helper, item);
    }

    private void convertChapter(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        final View parentView = helper.getView(R.id.parentView);
        setParentWidth(parentView);

        helper.setText(io.rong.imkit.R.id.tv_title, item.getArticleTitle());
        helper.setGone(io.rong.imkit.R.id.tv_title, !TextUtils.isEmpty(item.getArticleTitle()));
        helper.setText(R.id.tv_chapter_num_v2, item.getTheaterChapterNum() + "章");

        final TextView tvContent = helper.getView(R.id.tv_desc);
        tvContent.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        tvContent.setText(TextUtil2.removeConsecutiveNewlines(item.getText()));
        ImageView imageView = helper.getView(R.id.img_theater_cover);
        TextView tvTitle = helper.getView(R.id.tv_theater_title);
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getTheaterCoverImg())
                .setPlaceholderResId(R.drawable.goods_default)
                .into(imageView);
        tvTitle.setText(item.getTheaterTitle());
        bindZanAndTags(helper, item);
        // The embedded theater card is registered as a child-click view, so taps on it reach the
        // adapter's item-child-click listener.
        helper.addOnClickListener(R.id.reprintTheaterParentView);
        bindZanAndTags(helper, item);
    }

    private void convertPicture(final BaseViewHolder helper, final SquareItemWrapper.SquareItem item) {
        final View parentView = helper.getView(R.id.parentView);
        setParentWidth(parentView);

        TextView picCount = helper.getView(R.id.tv_pic_count);
        // The count label reads as the image count plus a suffix, e.g. 3 images give "3张". Posts
        // with one image or none hide it.
        picCount.setText(String.format(Locale.CHINA, "%d张", item.getImageSize()));
        picCount.setVisibility(item.getImageSize() > 1 ? View.VISIBLE : View.GONE);

        final ImageView coverView = helper.getView(R.id.img_cover);
        helper.setText(R.id.tv_content, TextUtil2.removeConsecutiveNewlines(item.getText()));
        helper.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getText()));
        // A post without images gets a null image and an empty cover URL. calculateCoverSize then
        // falls back to a 205dp height.
        SquareItemWrapper.SquareImage squareImage = item.getImages().size() == 0 ? null : item.getImages().get(0);
        String coverSrc = squareImage == null ? "" : squareImage.img_src;
        TextView gifTv = helper.getView(R.id.tv_gif);

        final VideoView videoView = helper.getView(R.id.videoView);
        // The GIF label needs both a picture item and a cover URL that GifCompressor.isGif
        // accepts.
        gifTv.setVisibility(item.isPic() && GifCompressor.isGif(coverSrc) ? View.VISIBLE : View.GONE);
        applyCoverSize(coverView, squareImage, item.isArticle());
        // The video view is sized from the same image as the cover, so both fill the same box.
        applyCoverSize(videoView, squareImage, item.isArticle());
        ImageView playIv = helper.getView(R.id.img_play);
        playIv.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);

        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(coverSrc)
                .setPlaceholderResId(getPlaceholderRes(item.isVideo()))
                .into(coverView);
        bindZanAndTags(helper, item);
    }

    /**
     * Returns {width, height}. The width is the grid cell width, and the height follows the
     * image's aspect ratio, capped at 300dp. At 1080px wide and 3px per dp the cell is (1080 - 15)
     * / 2 = 532, and a 1000x1500 image gives 532 / 1000 * 1500 = 798. A null image or a zero
     * height gives 205dp; a zero width with a nonzero height gives WRAP_CONTENT.
     */
    private int[] calculateCoverSize(SquareItemWrapper.SquareImage squareImage) {
        int[] sizeArray = new int[2];
        sizeArray[0] = getGridItemWidth();
        if (squareImage == null) {
            sizeArray[1] = DensityUtil.dpToPxApp(205.0F);
            return sizeArray;
        }

        if (squareImage.height == 0) {
            sizeArray[1] = DensityUtil.dpToPxApp(205.0F);
        } else {
            if (squareImage.width == 0) {
                sizeArray[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                sizeArray[1] = (int) (sizeArray[0] * 1.f / squareImage.width * squareImage.height);
            }
        }
        if (sizeArray[1] > DensityUtil.dpToPxApp(300.0F)) {
            sizeArray[1] = DensityUtil.dpToPxApp(300.0F);
        }
        return sizeArray;
    }

    /**
     * Shared by setParentWidth and calculateCoverSize, so card and cover widths always match.
     * Integer division drops an odd leftover pixel.
     */
    private int getGridItemWidth() {
        int gapPx = DensityUtil.dpToPxApp(gridGapDp);
        return (ScreenUtil.getCachedScreenWidth() - gapPx) / 2;
    }

    private void applyCoverSize(View coverView, SquareItemWrapper.SquareImage squareImage, boolean isArticle) {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int[] size = calculateCoverSize(squareImage);
        layoutParams.width = size[0];
        // Article items ignore the computed height and get a square cover of the cell width.
        layoutParams.height = isArticle ? size[0] : size[1];
        LogUtils.logDebug("SquareTabAdapter", "width:" + layoutParams.width + "  height:" + layoutParams.height);
        coverView.setLayoutParams(layoutParams);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        // Types 3, 5 and 6 have no case of their own and fall to default, which binds them exactly
        // like types 0 and 1.
        switch (helper.getItemViewType()) {
            case 0:
            case 1:
                convertPicture(helper, item);
                break;
            case 2:
                convertArticle(helper, item);
                break;
            case 4:
                convertActivity(helper, item);
                break;
            case 7:
                convertChapter(helper, item);
                break;
            default:
                convertPicture(helper, item);
                break;
        }
        helper.addOnClickListener(R.id.avatar, R.id.tv_nick, R.id.cb_zan, R.id.tv_label);
    }

    public void bindZanAndTags(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        CheckBox cbZan = helper.getView(R.id.cb_zan);
        // A missing count gives an empty string, so the box shows only its drawable. The drawable
        // padding is then dropped so the icon is not shifted by an empty label.
        String zanText = CountFormatter.formatCountOrDefault(item.zan_num, "");
        cbZan.setText(zanText);
        cbZan.setChecked(item.zan);
        if (TextUtils.isEmpty(cbZan.getText().toString())) {
            cbZan.setCompoundDrawablePadding(0);
        } else {
            cbZan.setCompoundDrawablePadding(DensityUtil.dpToPxApp(6.0F));
        }
        // Only the first tag is shown. A tag longer than six characters is cut to six plus an
        // ellipsis, e.g. "abcdefgh" becomes "#abcdef...".
        if (item.getTags().isEmpty()) {
            helper.setGone(R.id.tv_label, false);
        } else {
            helper.setGone(R.id.tv_label, true);
            String tag = item.getTags().get(0);
            tag = (tag.length() > 6 ? tag.substring(0, 6) + "..." : tag);
            helper.setText(R.id.tv_label, "#" + tag);
        }
    }

    /**
     * Missing params are created as wrap-content. Only the width is forced to the grid cell width,
     * and the height is left to the layout.
     */
    public void setParentWidth(View parentView) {
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        params.width = getGridItemWidth();
        parentView.setLayoutParams(params);
    }

    /**
     * Video items use a plain colour as placeholder; all other items use a drawable.
     */
    private int getPlaceholderRes(boolean isVideo) {
        return isVideo ? R.color.default_bg : R.drawable.icon_square_default;
    }
}
