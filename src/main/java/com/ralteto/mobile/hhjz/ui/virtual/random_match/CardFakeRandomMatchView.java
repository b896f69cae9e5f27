/*
 * A FrameLayout that inflates the random-match card layout into itself. It also has helpers for
 * sizing an image view inside that layout.
 */
package com.ralteto.mobile.hhjz.ui.virtual.random_match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCard;

public class CardFakeRandomMatchView extends FrameLayout {

    View cardView;

    public CardFakeRandomMatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, inflate returns this view itself, so cardView refers to
        // the FrameLayout and not to the card layout's root.
        cardView = LayoutInflater.from(getContext()).inflate(R.layout.virtual_random_match_card, this, true);
    }

    /**
     * Returns defaultHeight unchanged. The scale, which equals maxWidth, is only logged, so for
     * example maxWidth 1080, defaultWidth 540 and defaultHeight 720 still give 720.
     */
    private int getImageViewMaxHeight(int maxWidth, int defaultWidth, int defaultHeight) {
        float scale = maxWidth;
        LogUtils.logDebug("getImageViewMaxHeight", "maxWidth:" + maxWidth + "  defaultWidth:" + defaultWidth + "  defaultHeight:" + defaultHeight + " scale:" + scale);
        int maxHeight = defaultHeight;
        LogUtils.logDebug("getImageViewMaxHeight", "maxHeight:" + maxHeight);
        return maxHeight;
    }
    /**
     * The cast needs the ImageView's parent to be a LinearLayout; any other parent type throws
     * ClassCastException.
     */
    private void setImageSize(ImageView imageView,int reszieWidth,int resizeHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = resizeHeight;
        params.width = reszieWidth;
        imageView.setLayoutParams(params);
    }

    public void bindCard(RandomMatchCard card) {

    }
}
