/*
 * Lets the user choose the weekdays a reminder repeats on. ButterKnife binds the views in
 * onCreateDialog, and bindListeners wires each day row to flip the selected state of its check
 * image. onStart turns on the days named by the repeatType passed in through setRepeatType, so
 * setRepeatType must be called before the dialog starts. Save turns the selected days into a
 * string and hands it to the OnSaveRepeatListener, whose return value decides whether the dialog
 * closes; Cancel just closes it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;

import java.util.ArrayList;
import java.util.List;

public class RemindPeriodDialog extends DialogFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateDialog and nulled again by unbind in
     * onDestroyView, so the views are usable only between those two calls.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_monday)
    ImageView ivMonday;
    @BindView(R.id.cl_monday)
    ConstraintLayout clMonday;
    @BindView(R.id.iv_tuesday)
    ImageView ivTuesday;
    @BindView(R.id.cl_tuesday)
    ConstraintLayout clTuesday;
    @BindView(R.id.iv_wednesday)
    ImageView ivWednesday;
    @BindView(R.id.cl_wednesday)
    ConstraintLayout clWednesday;
    @BindView(R.id.iv_thursday)
    ImageView ivThursday;
    @BindView(R.id.cl_thursday)
    ConstraintLayout clThursday;
    @BindView(R.id.iv_friday)
    ImageView ivFriday;
    @BindView(R.id.cl_friday)
    ConstraintLayout clFriday;
    @BindView(R.id.iv_saturday)
    ImageView ivSaturday;
    @BindView(R.id.cl_saturday)
    ConstraintLayout clSaturday;
    @BindView(R.id.iv_sunday)
    ImageView ivSunday;
    @BindView(R.id.cl_sunday)
    ConstraintLayout clSunday;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    private OnSaveRepeatListener listener;

    /**
     * Must run after ButterKnife.bind, since every field it touches is null until then.
     */
    private void bindListeners() {
        tvCancel.setOnClickListener(v -> {
            onCancel(v);
        });
        clMonday.setOnClickListener(v -> {
            toggleMonday(v);
        });
        clTuesday.setOnClickListener(v -> {
            toggleTuesday(v);
        });
        clWednesday.setOnClickListener(v -> {
            toggleWednesday(v);
        });
        clThursday.setOnClickListener(v -> {
            toggleThursday(v);
        });
        clFriday.setOnClickListener(v -> {
            toggleFriday(v);
        });
        clSaturday.setOnClickListener(v -> {
            toggleSaturday(v);
        });
        clSunday.setOnClickListener(v -> {
            toggleSunday(v);
        });

        tvSave.setOnClickListener(v -> {
            onSave(v);
        });

    }

    /**
     * The selected flag on each check image is the only record of a day's choice; onSave reads it
     * and applySelectedDays sets it.
     */
    private void toggleMonday(View view) {
        ivMonday.setSelected(!ivMonday.isSelected());
    }

    private void toggleTuesday(View view) {
        ivTuesday.setSelected(!ivTuesday.isSelected());
    }

    private void toggleWednesday(View view) {
        ivWednesday.setSelected(!ivWednesday.isSelected());
    }

    private void toggleThursday(View view) {
        ivThursday.setSelected(!ivThursday.isSelected());
    }

    private void onCancel(View view) {
        dismiss();
    }

    private void toggleFriday(View view) {
        ivFriday.setSelected(!ivFriday.isSelected());
    }

    private void toggleSaturday(View view) {
        ivSaturday.setSelected(!ivSaturday.isSelected());
    }

    private void toggleSunday(View view) {
        ivSunday.setSelected(!ivSunday.isSelected());
    }

    private void onSave(View view) {
        // Days are collected from Monday to Sunday regardless of tap order, and List.toString
        // wraps them. Monday and Wednesday give "[周一, 周三]", and no selection gives "[]".
        List<String> result = new ArrayList<>();
        if (ivMonday.isSelected()) {
            result.add("周一");
        }
        if (ivTuesday.isSelected()) {
            result.add("周二");
        }
        if (ivWednesday.isSelected()) {
            result.add("周三");
        }
        if (ivThursday.isSelected()) {
            result.add("周四");
        }
        if (ivFriday.isSelected()) {
            result.add("周五");
        }
        if (ivSaturday.isSelected()) {
            result.add("周六");
        }
        if (ivSunday.isSelected()) {
            result.add("周日");
        }

        // The listener must be set before Save is tapped; a false return keeps the dialog open
        // with the current marks.
        if (listener.onSaveRepeat(result.toString())) {
            dismiss();
        }
    }

    /**
     * Set through setRepeatType before the dialog is shown and read only by applySelectedDays in
     * onStart.
     */
    private String repeatType;

    /**
     * Only turns marks on, except for 不重复, which clears all seven; a null or empty value leaves
     * the marks as they are. 每天 selects all seven days, 工作日 selects Monday to Friday, and any
     * other text selects each day whose label it contains. The "[周一, 周三]" string built by onSave
     * therefore selects Monday and Wednesday again.
     */
    private void applySelectedDays() {
        if (TextUtils.equals("不重复", repeatType)) {
            ivMonday.setSelected(false);
            ivTuesday.setSelected(false);
            ivWednesday.setSelected(false);
            ivThursday.setSelected(false);
            ivFriday.setSelected(false);
            ivSaturday.setSelected(false);
            ivSunday.setSelected(false);
        } else {
            if (repeatType == null || TextUtils.isEmpty(repeatType)) {

            } else {
                if (TextUtils.equals("每天", repeatType) || TextUtils.equals("工作日", repeatType) || repeatType.contains("周一")) {
                    ivMonday.setSelected(true);
                }
                if (TextUtils.equals("每天", repeatType) || TextUtils.equals("工作日", repeatType) || repeatType.contains("周二")) {
                    ivTuesday.setSelected(true);
                }
                if (TextUtils.equals("每天", repeatType) || TextUtils.equals("工作日", repeatType) || repeatType.contains("周三")) {
                    ivWednesday.setSelected(true);
                }
                if (TextUtils.equals("每天", repeatType) || TextUtils.equals("工作日", repeatType) || repeatType.contains("周四")) {
                    ivThursday.setSelected(true);
                }
                if (TextUtils.equals("每天", repeatType) || TextUtils.equals("工作日", repeatType) || repeatType.contains("周五")) {
                    ivFriday.setSelected(true);
                }
                if (TextUtils.equals("每天", repeatType) || repeatType.contains("周六")) {
                    ivSaturday.setSelected(true);
                }
                if (TextUtils.equals("每天", repeatType) || repeatType.contains("周日")) {
                    ivSunday.setSelected(true);
                }
            }
        }
    }

    public void setOnSaveRepeatListener(OnSaveRepeatListener listener) {
        this.listener = listener;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind_perid, null);
        // Binds the annotated fields to views in the inflated layout; the returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view).setCancelable(true);
        AlertDialog dialog = builder.create();
        bindListeners();
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the Unbinder obtained in onCreateDialog.
        unbinder.unbind();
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
            window.setGravity(Gravity.BOTTOM);
        }

        // Runs on every start after the window is sized, so the marks from repeatType are
        // reapplied each time the dialog becomes visible.
        applySelectedDays();
    }

    /**
     * Receives the bracketed day list and returns true to let the dialog close.
     */
    public interface OnSaveRepeatListener {
        boolean onSaveRepeat(String result);
    }
}
