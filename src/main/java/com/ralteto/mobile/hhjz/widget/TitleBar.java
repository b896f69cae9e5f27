/*
 * A title bar with left and right image buttons and a title text. The three-argument constructor
 * reads styled attributes into fields first, then initView inflates the layout and applies them,
 * so the fields must be set before initView runs. Clicks on the two images are forwarded to
 * listeners that may be set at any time.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class TitleBar extends LinearLayout {
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView titleView;
    private String title = null;
    private float marginStart = 0;
    private float marginEnd = 0;
    private float textSize = 0;
    private int textColor = 0;


    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this as root attaches the layout, so the returned view is this bar and the
     * lookups search its children.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.title_time, this);
        leftImage = view.findViewById(R.id.img_left);
        rightImage = view.findViewById(R.id.img_right);
        titleView = view.findViewById(io.rong.imkit.R.id.tv_title);

        // Zero acts as "not set": a color of 0, or a size or margin of 0, leaves the layout's own
        // value.
        if (textColor != 0) {
            titleView.setTextColor(textColor);
        }
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (title != null) {
            titleView.setText(title);
        }

        if (marginStart != 0) {
            // The cast requires the title's parent in the layout to be a LinearLayout; the params
            // are changed in place.
            LinearLayout.LayoutParams rl = (LayoutParams) titleView.getLayoutParams();
            rl.setMarginStart((int) marginStart);
        }

        if (marginEnd != 0) {
            LinearLayout.LayoutParams rl = (LayoutParams) titleView.getLayoutParams();
            rl.setMarginEnd((int) marginEnd);
        }


        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still takes
                // effect; with none set the click does nothing.
                if (leftListener != null) leftListener.onLeftClick();
            }
        });
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onRightClick();
            }
        });


    }


    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The margin defaults of 16 are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.time, defStyleAttr, 0);
        // Color defaults to the white resource; size defaults to 15sp converted to pixels, which
        // is why it is applied with COMPLEX_UNIT_PX.
        textColor = a.getColor(R.styleable.time_t_color, context.getResources().getColor(R.color.white));
        textSize = a.getDimension(R.styleable.time_t_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, context.getResources().getDisplayMetrics()));
        title = a.getString(R.styleable.time_t_title);
        marginStart = a.getDimension(R.styleable.time_t_marginLeft, 16);
        marginEnd = a.getDimension(R.styleable.time_t_marginRight, 16);
        // Recycling before initView works because each value it needs has already been copied into
        // fields.
        a.recycle();
        initView(context);
    }

    /**
     * Empty or null names are ignored, keeping the current title.
     */
    private void setTitleName(String name) {
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
    }


    interface OnLeftClickListener {
        void onLeftClick();
    }

    interface OnRightClickListener {
        void onRightClick();
    }

    private OnLeftClickListener leftListener;
    private OnRightClickListener rightListener;

    public void setLeftClickListener(OnLeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightClickListener(OnRightClickListener rightListener) {
        this.rightListener = rightListener;
    }
}
