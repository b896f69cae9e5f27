/*
 * Shows a centered rating prompt with three choices and reports which one the user picked.
 * onCreateDialog inflates the layout into an AlertDialog, sets the title text and wires each
 * button to a handler. The feedback and advice handlers pass TYPE_FEEDBACK or TYPE_ADVICE to the
 * listener registered through setOnSelectListener and then close the dialog; the refuse handler
 * only closes it. onStart then stretches the window to full width, centers it and pads its sides.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

public class FeedBackDialog extends DialogFragment {

    /**
     * These values are handed to OnFeedbackSelectedListener, so a listener compares the received
     * type against these constants to tell the two choices apart.
     */
    public static final String TYPE_FEEDBACK = "feedback";
    public static final String TYPE_ADVICE = "advice";

    private TextView tvTitle;
    private TextView tvFeedback;
    private TextView tvAdvice;
    private TextView tvRefuse;


    /**
     * Must be set through setOnSelectListener for the feedback or advice choice to be reported;
     * it is not kept across recreation, so both handlers skip it when it is null.
     */
    private FeedBackDialog.OnFeedbackSelectedListener listener;

    private void onFeedbackClicked(View v) {
        if (listener != null) {
            listener.onFeedbackSelected(TYPE_FEEDBACK);
        }
        // Dismissal comes after the listener call, so the listener runs before the dialog starts
        // closing.
        dismiss();
    }

    /**
     * Closes without calling the listener, so the caller receives no type when the user declines.
     */
    private void onRefuseClicked(View view) {
        dismiss();
    }

    private void onAdviceClicked(View v) {
        if (listener != null) {
            listener.onFeedbackSelected(TYPE_ADVICE);
        }
        dismiss();
    }


    public void setOnSelectListener(FeedBackDialog.OnFeedbackSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are looked up on the inflated view straight away, so click handlers are
        // attached before the AlertDialog is returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_feedback, null);
        builder.setView(view).setCancelable(true);
        AlertDialog dialog = builder.create();
        tvTitle = view.findViewById(R.id.tv_title);

        tvAdvice = view.findViewById(R.id.tv_advice);
        tvFeedback = view.findViewById(R.id.tv_feedback);
        tvRefuse = view.findViewById(R.id.tv_refuse);
        tvTitle.setText("感谢使用叨叨，你的好评鼓励是我们继续开发的动力！");

        tvAdvice.setOnClickListener(v -> {
            onAdviceClicked(v);
        });

        tvFeedback.setOnClickListener(v -> {
            onFeedbackClicked(v);
        });

        tvRefuse.setOnClickListener(v -> {
            onRefuseClicked(v);
        });

        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
            // Because the width is MATCH_PARENT, a 50 dp padding on each side of the decor view
            // keeps the card inset from the screen edges; dp2px converts it to pixels for the
            // current density.
            int padding = DensityUtils.dp2px(50.0F);
            window.getDecorView().setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Callback for the two positive choices; type is always TYPE_FEEDBACK or TYPE_ADVICE.
     */
    public interface OnFeedbackSelectedListener {
        void onFeedbackSelected(String type);
    }
}
