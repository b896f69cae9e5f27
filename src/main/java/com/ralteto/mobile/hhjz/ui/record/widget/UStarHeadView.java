/*
 * Shows a row of up to three avatars from a list of UStar entries, followed by "more" markers, or
 * a call icon when the list is empty. The constructors start with the call icon, and setStars
 * clears all children and rebuilds the row on every call.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

import java.util.List;

/**
 *  用户的ustar概览
 */
public class UStarHeadView extends RelativeLayout {
    public UStarHeadView(Context context) {
        super(context);
        addCallIcon();
    }

    public UStarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCallIcon();
    }

    public UStarHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addCallIcon();
    }

    public void setStars(Context context, List<UStar> data) {
        // Clearing first also removes the constructor's call icon, so that icon comes back only
        // for a null or empty list.
        removeAllViews();
        if (data == null || data.size() == 0) {
            addCallIcon();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Entries past index 4 are never read, so at most five entries produce views.
            if (i > 4) {
                return;//只添加前3个以及more到view
            }
            UStar ustar = data.get(i);
            if (i < 3) {
                View root = LayoutInflater.from(context).inflate(R.layout.ustar_header_avatar, null);
                ImageView imageView = (ImageView) root.findViewById(R.id.img_ustar_avatar);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each avatar is shifted 17 dp further right: indices 0, 1 and 2 sit at 0, 17 and
                // 34 dp.
                layoutParams.leftMargin = DensityUtils.dp2px(i * 17);
                ImageLoaderManager.withContext(context)
                        .loadUrl(ImageUrlUtils.resolveUrl(ustar.getHeadImg()))
                        .circleCrop()
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(imageView);
                addView(root, layoutParams);
            } else {
                // Indices 3 and 4 inflate the more layout instead of an avatar, each at a fixed 34
                // dp left margin.
                View root = LayoutInflater.from(context).inflate(R.layout.ustar_more, null);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dp2px(34.0F);
                addView(root, layoutParams);
            }
        }
    }

    /**
     * Each call adds a new 34 dp square call icon; only setStars clearing the row removes earlier
     * ones.
     */
    public void addCallIcon() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(34.0F), DensityUtils.dp2px(34.0F));
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.icon_call);
        addView(imageView);
    }
}
