/*
 * Builds two text sides in code, left then right, and styles exactly one as selected. A user tap
 * on the unselected side selects it and notifies the listener, while the public selectLeft and
 * selectRight only restyle, without notifying. The left side starts selected.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

/**
 * A two-way switch ("正序" / "倒序"): a tap on the side not selected selects it and tells the
 * listener.
 */
public class SwitchButtonView extends LinearLayout {

    private final TextView left;
    private final TextView right;
    @Nullable
    private OnSwitchListener listener;

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        left = side(context, "正序");
        right = side(context, "倒序");
        left.setOnClickListener(v -> {
            // A tap on the side that is already selected neither restyles nor notifies.
            if (!left.isSelected()) {
                selectLeft();
                if (listener != null) {
                    listener.onLeftSelected();
                }
            }
        });
        right.setOnClickListener(v -> {
            if (!right.isSelected()) {
                selectRight();
                if (listener != null) {
                    listener.onRightSelected();
                }
            }
        });
        // Starts on the left side; no listener is set yet, so nothing is reported.
        selectLeft();
    }

    private TextView side(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp(8f);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        addView(view);
        return view;
    }

    public void selectLeft() {
        select(left, right);
    }

    public void selectRight() {
        select(right, left);
    }

    /**
     * Styles both sides on every call, so exactly one side is marked selected and colored at any
     * time.
     */
    private void select(TextView on, TextView off) {
        on.setSelected(true);
        on.setTextColor(Color.WHITE);
        on.setBackgroundColor(Color.parseColor("#FF6B8D"));
        off.setSelected(false);
        off.setTextColor(Color.parseColor("#8A8F99"));
        off.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * This overload takes an OnSwitchListener and leaves View's own click listener untouched; it
     * only receives taps that change the selection.
     */
    public void setOnClickListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchListener {
        void onLeftSelected();

        void onRightSelected();
    }
}
