/*
 * Shows a list of strings one at a time in a ViewFlipper and moves to the next item on a timer,
 * using configurable slide animations. initAttributes reads the styling once from XML attributes,
 * builds the flipper and starts the timer. setDatas or setDatasWithIcon then fill the flipper with
 * one child per string, in list order. The click handler maps the displayed child index back into
 * datas, so the children and the list must stay aligned. Detaching from the window stops the
 * timer, and reattaching does not restart it.
 */
package com.ralteto.mobile.hhjz.widget.textbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.nex3z.flowlayout2.R;

import java.util.List;

public class TextBannerView extends RelativeLayout {

    private ViewFlipper flipper;
    private List<String> datas;
    /**
     * Delay in milliseconds between items, not counting the animation time that AutoFlipTask adds
     * on top.
     */
    private int flipInterval = 3000;
    /**
     * True while a flip is scheduled; it stops startFlipping from posting the task twice.
     */
    private boolean isFlipping;
    private boolean isDetached;
    private OnItemClickListener itemClickListener;
    /**
     * A single Runnable instance, so that removeCallbacks in stopFlipping can find and cancel the
     * pending post.
     */
    private AutoFlipTask flipTask = new AutoFlipTask();

    /**
     * Reposts itself after each flip for as long as isFlipping holds. The delay is flipInterval +
     * animDuration, so with the defaults of 3000 + 1500 the item changes every 4500 ms, and each
     * flip starts only after the previous animation has ended.
     */
    private class AutoFlipTask implements Runnable {
        @Override
        public void run() {
            if (isFlipping) {
                // The animations are reloaded on every tick, so each flip gets fresh Animation
                // objects that carry the current animDuration.
                setAnimations(inAnimRes, outAnimRes);
                flipper.showNext();
                postDelayed(this, flipInterval + animDuration);
            } else {
                stopFlipping();
            }
        }
    }

    public TextBannerView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the styling, the flipper and the first scheduled flip are all
     * set up during construction.
     */
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private boolean singleLine = false;  // 是否单行，默认false
    private int textColor = Color.BLACK;  // 字体颜色
    private int textSize = 16;           // 字体大小
    private static final int GRAVITY_START = 0;
    private static final int GRAVITY_CENTER = 1;
    /**
     * Adding the disjoint Gravity bits gives the same value as OR-ing them.
     */
    private int gravity = Gravity.LEFT + Gravity.CENTER_VERTICAL;     // 文本默认的位置
    private static final int DIRECTION_BOTTOM = 0;
    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_LEFT = 3;
    private boolean hasAnimDirection = false;
    /**
     * Used only when the XML sets a direction; otherwise inAnimRes and outAnimRes keep the
     * right-in, left-out pair.
     */
    private int animDirection = DIRECTION_BOTTOM;   // 向上，默认
    @AnimRes private int inAnimRes = R.anim.anim_right_in;
    @AnimRes private int outAnimRes = R.anim.anim_left_out;
    private boolean hasAnimDuration = false;
    private int animDuration = 1500;               // 动画时间
    /**
     * Holds the raw XML enum value until initAttributes replaces it with real Paint flags.
     */
    private int paintFlags = -1;                   // Paint的style，默认无
    private static final int FLAG_STRIKE_THRU = 0,
            FLAG_UNDERLINE = 1, FLAG_TWO = 2, FLAG_THREE = 3;
    private static final int STYLE_NORMAL = 0,
            STYLE_BOLD = 1, STYLE_ITALIC = 2;
    private int textStyle = STYLE_NORMAL;

    // 属性按 TextBannerViewStyle 中的下标读取
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is always 0 here, because the two-argument constructor passes 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle, defStyleAttr, 0);
        flipInterval       = typedArray.getInteger(R.styleable.TextBannerViewStyle_setInterval, flipInterval);
        singleLine         = typedArray.getBoolean(R.styleable.TextBannerViewStyle_setSingleLine, false);
        textColor          = typedArray.getColor(R.styleable.TextBannerViewStyle_setTextColor, textColor);
        // The size is converted only when the attribute is present; otherwise the default of 16
        // goes straight to setTextSize, which reads it as sp.
        if (typedArray.hasValue(R.styleable.TextBannerViewStyle_setTextSize)) {
            textSize       = (int) typedArray.getDimension(R.styleable.TextBannerViewStyle_setTextSize, textSize);
            textSize       = ViewClickHandler.adjustSize(context, textSize);
        }
        // Any value other than 0, 1 or 2 keeps the default of left-aligned and vertically centred.
        switch (typedArray.getInt(R.styleable.TextBannerViewStyle_setGravity, GRAVITY_START)) {
            case GRAVITY_START:
                gravity    = Gravity.LEFT + Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_CENTER:
                gravity    = Gravity.CENTER;
                break;
            case 2:
                gravity    = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
                break;
        }
        hasAnimDuration    = typedArray.hasValue(R.styleable.TextBannerViewStyle_setAnimDuration);
        animDuration       = typedArray.getInt(R.styleable.TextBannerViewStyle_setAnimDuration, animDuration);
        hasAnimDirection    = typedArray.hasValue(R.styleable.TextBannerViewStyle_setDirection);
        animDirection      = typedArray.getInt(R.styleable.TextBannerViewStyle_setDirection, animDirection);
        // A direction value that matches no case keeps the field defaults, right-in and left-out.
        if (hasAnimDirection) {
            switch (animDirection) {
                case DIRECTION_BOTTOM:
                    inAnimRes  = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case DIRECTION_TOP:
                    inAnimRes  = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case DIRECTION_RIGHT:
                    inAnimRes  = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case DIRECTION_LEFT:
                    inAnimRes  = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimRes      = R.anim.anim_right_in;
            outAnimRes     = R.anim.anim_left_out;
        }
        paintFlags         = typedArray.getInt(R.styleable.TextBannerViewStyle_setFlags, paintFlags);
        // The raw value is replaced in place: 0 gives strike-through, 1 gives underline, and every
        // other value, including 2, 3 and the -1 default, gives anti-aliasing only.
        switch (paintFlags) {
            case FLAG_STRIKE_THRU:
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            case FLAG_UNDERLINE:
                paintFlags = Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            default:
                paintFlags = Paint.ANTI_ALIAS_FLAG;
                break;
        }
        textStyle          = typedArray.getInt(R.styleable.TextBannerViewStyle_setTypeface, textStyle);
        // Recycling here is fine because textStyle has already been copied out, and the switch
        // below only remaps that int.
        typedArray.recycle();
        // Maps the enum to Typeface constants; an unlisted value passes through unchanged to
        // setTypeface.
        switch (textStyle) {
            case STYLE_BOLD:
                textStyle = Typeface.BOLD;
                break;
            case STYLE_ITALIC:
                textStyle = Typeface.ITALIC;
                break;
            case STYLE_NORMAL:
                textStyle = Typeface.NORMAL;
                break;
        }
        // The flipper fills the width and wraps its height, and it is the only child this view
        // adds itself.
        flipper            = new ViewFlipper(getContext());
        LayoutParams lp    = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flipper.setLayoutParams(lp);
        this.addView(flipper);
        // The flip is scheduled before any data exists; the first tick just calls showNext on
        // whatever children are present by then.
        startFlipping();
        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed child index also serves as the datas index, which holds because
                // both setters add child i for datas.get(i).
                int curr   = flipper.getDisplayedChild();
                if (itemClickListener != null && ViewClickHandler.isNotEmpty(datas))
                    itemClickListener.onItemClick(datas.get(curr), curr);
            }
        });
    }

    // 设置动画
    private void setAnimations(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        // The durations set in the animation resources are replaced by animDuration for both the
        // entering and the leaving view.
        Animation in       = AnimationUtils.loadAnimation(getContext(), inAnimRes);
        in.setDuration(animDuration);
        flipper.setInAnimation(in);
        Animation out      = AnimationUtils.loadAnimation(getContext(), outAnimRes);
        out.setDuration(animDuration);
        flipper.setOutAnimation(out);
    }

    private void styleItemText(TextView textView, int position) {
        textView.setText(datas.get(position));
        textView.setSingleLine(singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        // setFlags replaces every paint flag instead of adding to the existing ones.
        textView.getPaint().setFlags(paintFlags);
        // A null family keeps the default typeface and applies only the style.
        textView.setTypeface(null, textStyle);
    }

    /**
     * Works like setDatas but wraps each item in a horizontal LinearLayout with an icon beside the
     * text. The gravity parameter picks the icon side, while this.gravity aligns the row. icon
     * must be non-null, and every item shares the same Drawable instance.
     */
    public void setDatasWithIcon(List<String> tips, Drawable icon, int width, int gravity) {
        this.datas = tips;
        // A null or empty list is stored, but the old children stay in the flipper; the click
        // handler then skips the callback.
        if (ViewClickHandler.isEmpty(tips)) return;
        flipper.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            TextView textView = new TextView(getContext());
            styleItemText(textView, i);
            textView.setCompoundDrawablePadding(8);
            // Converts width from dp to pixels with rounding; for example, 20 at density 3.0 gives
            // 60.5, which is truncated to 60.
            int size = (int) (width*getResources().getDisplayMetrics().density + 0.5f);
            icon.setBounds(0, 0, size, size);
            // A gravity other than exactly LEFT, TOP, RIGHT or BOTTOM attaches no icon.
            if (gravity == Gravity.LEFT) {
                textView.setCompoundDrawables(icon, null, null, null);
            } else if (gravity == Gravity.TOP) {
                textView.setCompoundDrawables(null, icon, null, null);
            } else if (gravity == Gravity.RIGHT) {
                textView.setCompoundDrawables(null, null, icon, null);
            } else if (gravity == Gravity.BOTTOM) {
                textView.setCompoundDrawables(null, null, null, icon);
            }
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(this.gravity);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            flipper.addView(linearLayout, i);
        }
    }

    public void startFlipping() {
        // Does nothing while the view is detached, so a call made then is dropped, not deferred.
        if (!isFlipping && !isDetached) {  // 非正在显示
            isFlipping      = true;
            postDelayed(flipTask, flipInterval);
        }
    }

    public void stopFlipping() {
        if (isFlipping) {
            // Cancels the pending post so that no further tick runs after this call.
            removeCallbacks(flipTask);
            isFlipping      = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only clears the flag; flipping resumes only when startFlipping is called again.
        isDetached          = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before stopping, so a later startFlipping call cannot reschedule the
        // task while the view is detached.
        isDetached          = true;
        stopFlipping();
    }

    public void setDatas(List<String> datas) {
        this.datas          = datas;
        // With null or empty input the field is still replaced, but the previous children remain
        // shown.
        if (ViewClickHandler.isNotEmpty(datas)) {
            flipper.removeAllViews();
            for (int i = 0; i < this.datas.size(); i++) {
                TextView textView = new TextView(getContext());
                styleItemText(textView, i);
                flipper.addView(textView, i);
            }
        }
    }

    public void setItemOnClickListener(OnItemClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

}
