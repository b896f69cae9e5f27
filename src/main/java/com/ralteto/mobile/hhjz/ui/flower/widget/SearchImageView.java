/*
 * An image view that cycles through two search platform icons on each click and reports the new
 * index to an optional listener. The stored index is shared by the click handler and setPlatform,
 * so either one decides where the next click starts. Every constructor runs the same setup, so the
 * first icon shows as soon as the view exists.
 */
package com.ralteto.mobile.hhjz.ui.flower.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.nex3z.flowlayout2.R;

public class SearchImageView extends AppCompatImageView {
    /**
     * The order here is the order clicks cycle through, and each position is the index reported to
     * the listener.
     */
    private int[] platformIcons = {R.drawable.search_tb, R.drawable.search_jd};
    private int platform = 0;
    private OnImageClickListener imageClickListener;

    public SearchImageView(Context context) {
        super(context);
        initView();
    }

    public SearchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setImageResource(platformIcons[platform]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                platform++;
                // Wraps around the array: from index 1 the increment gives 2, and 2 % 2 returns to
                // 0.
                platform = platform % platformIcons.length;
                setImageResource(platformIcons[platform]);
                // With no listener set, the icon still changes and nothing is reported.
                if (imageClickListener != null) {
                    imageClickListener.onPlatformChanged(platform);
                }
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Changes the icon and the stored index, so the next click advances from the new index.
     * The value must be 0 or 1.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
        setImageResource(platformIcons[platform]);
    }

    public interface OnImageClickListener {
        void onPlatformChanged(int platform);
    }

}
