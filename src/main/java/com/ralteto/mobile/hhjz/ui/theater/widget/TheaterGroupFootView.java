/*
 * Footer at the end of a theater chapter list that switches among three panels: an end notice, a
 * more-chapters notice and a next-chapter card. The three-argument constructor inflates the
 * layout, caches its child views and wires three click targets to one OnChapterNavigateListener.
 * That listener is read at click time, so it can be set or replaced after construction. Callers
 * pick the visible panel and title with showStatus and the plain or special theme with
 * setFootViewBg; the two calls are independent and can come in any order.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;

public class TheaterGroupFootView extends FrameLayout {
    /**
     * 有下一章
     */
    public static final int STATE_NEXT = 1;
    /**
     * 有更多章节的
     */
    public static final int STATE_MORE = 2;
    /**
     * 没章节，到头了
     */
    public static final int STATE_END = 3;
    /**
     * Panels toggled by showStatus; after each call exactly one of the three is VISIBLE.
     */
    private LinearLayout endLayout;
    private LinearLayout moreLayout;
    private ConstraintLayout nextLayout;
    private TextView endText;
    private TextView moreText;
    private TextView nextContentText;

    private ConstraintLayout nextBgLayout;
    private View rightView;
    private View dividerView;

    /**
     * Null until setOnTheaterNextChapterListener is called, and clicks do nothing while it is
     * null.
     */
    private OnChapterNavigateListener chapterNavigateListener;

    public TheaterGroupFootView(Context context) {
        // Delegates through the two-argument constructor to the three-argument one, where all
        // inflation and wiring happens.
        this(context, null);
    }

    /**
     * Hidden panels are set INVISIBLE rather than GONE, so each keeps its layout space and the
     * footer's size does not change between states. Any status other than STATE_END or STATE_MORE,
     * such as 0, falls through the default label and shows the next panel.
     */
    public void showStatus(int status, String title) {
        Log.d("TheaterGroupChat", "status:" + status);
        switch (status) {
            case STATE_END:
                endLayout.setVisibility(VISIBLE);
                moreLayout.setVisibility(INVISIBLE);
                nextLayout.setVisibility(INVISIBLE);
                break;

            case STATE_MORE:
                endLayout.setVisibility(INVISIBLE);
                moreLayout.setVisibility(VISIBLE);
                nextLayout.setVisibility(INVISIBLE);
                break;

            default:
            case STATE_NEXT:
                endLayout.setVisibility(INVISIBLE);
                moreLayout.setVisibility(INVISIBLE);
                nextLayout.setVisibility(VISIBLE);
                // A null or empty title leaves the previous next-chapter text in place instead of
                // clearing it.
                if (!TextUtils.isEmpty(title)) {
                    nextContentText.setText(title);
                }
                break;
        }
    }

    /**
     * The special theme uses a drawable background and translucent text colors. The plain theme
     * replaces those backgrounds with solid white and uses opaque grays, so switching back undoes
     * the drawable.
     */
    public void setFootViewBg(boolean isSpecial) {
        if (isSpecial) {
            endText.setBackgroundResource(R.drawable.shape_theater_aside_special_bg);
            moreText.setBackgroundResource(R.drawable.shape_theater_aside_special_bg);
            nextBgLayout.setBackgroundResource(R.drawable.shape_theater_aside_special_bg);
            endText.setTextColor(Color.parseColor("#d9515763"));
            moreText.setTextColor(Color.parseColor("#d9515763"));
            nextContentText.setTextColor(Color.parseColor("#d9515763"));
            rightView.setBackgroundColor(Color.parseColor("#33142240"));
            dividerView.setBackgroundColor(Color.parseColor("#33142240"));
        } else {
            endText.setTextColor(Color.parseColor("#757983"));
            moreText.setTextColor(Color.parseColor("#515763"));
            nextContentText.setTextColor(Color.parseColor("#757983"));
            endText.setBackgroundColor(Color.WHITE);
            moreText.setBackgroundColor(Color.WHITE);
            nextBgLayout.setBackgroundColor(Color.WHITE);
            rightView.setBackgroundColor(Color.parseColor("#f0f1f5"));
            dividerView.setBackgroundColor(Color.parseColor("#f0f1f5"));
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all three click targets into no-ops.
     */
    public void setOnTheaterNextChapterListener(OnChapterNavigateListener listener) {
        chapterNavigateListener = listener;
    }

    /**
     * onNextClick comes from the next-chapter container and onResetClick from either of two reset
     * views, so a receiver cannot tell which reset view was tapped.
     */
    public interface OnChapterNavigateListener {
        void onNextClick();

        void onResetClick();
    }

    public TheaterGroupFootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TheaterGroupFootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot false, so the view is attached only by the explicit addView
        // at the end of this constructor.
        View footView = LayoutInflater.from(context).inflate(R.layout.footer_theater_end, this, false);
        endLayout = footView.findViewById(R.id.ll_end);
        moreLayout = footView.findViewById(R.id.ll_more);
        endText = footView.findViewById(R.id.tv_end);
        moreText = footView.findViewById(R.id.tv_more);
        nextContentText = footView.findViewById(R.id.tv_next_content);
        nextLayout = footView.findViewById(R.id.cl_next);
        nextBgLayout = footView.findViewById(R.id.cl_next_bg);
        rightView = footView.findViewById(R.id.tv_right);
        dividerView = footView.findViewById(R.id.tv_divider);
        footView.findViewById(R.id.cl_next_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterNavigateListener != null) {
                    chapterNavigateListener.onNextClick();
                }
            }
        });
        // This reset view and the one below send the same onResetClick callback.
        footView.findViewById(R.id.tv_chapter_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterNavigateListener != null) {
                    chapterNavigateListener.onResetClick();
                }
            }
        });
        footView.findViewById(R.id.tv_chapter_reset_last).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterNavigateListener != null) {
                    chapterNavigateListener.onResetClick();
                }
            }
        });
        // All child lookups and listeners are in place before the view is attached, so showStatus
        // and setFootViewBg work right after construction.
        addView(footView);
    }
}
