/*
 * Adds a subtitle and an extra button to TipDialog, using the dialog_tip_vertical layout. It
 * reuses the parent's setters, view binding and onStart, then adjusts the extra views. After
 * super.onCreateDialog binds the views, the positive container gets a confirm handler. The extra
 * button reports its label to the AdditionalListener and leaves the dialog open.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nex3z.flowlayout2.R;

public class TipDialogVertical extends TipDialog {

    @BindView(R.id.btn_additional)
    TextView btnAdditional;

    @BindView(R.id.subTitle)
    TextView tvSubTitle;

    @BindView(R.id.positiveParent)
    View positiveParent;

    protected AdditionalListener additionalListener;
    private String additionalText;
    private String subTitleText;

    /**
     * This is private, so it does not override TipDialog's private handler; btnPositive keeps the
     * parent's handler, and positiveParent gets this one.
     */
    private void onPositiveClick(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirmed(btnPositive.getText().toString());
        }
        dismiss();
    }

    private void onNegativeClick(View view) {
        if (additionalListener != null) {
            // Reports the extra button's label but does not dismiss, so the caller decides whether
            // the dialog closes.
            additionalListener.onAdditional(btnAdditional.getText().toString());
        }
    }

    public void setAdditionalText(String additionalText) {
        if (additionalText != null && !TextUtils.isEmpty(additionalText))
            this.additionalText = additionalText;
    }

    public void setAdditionalListener(AdditionalListener additionalListener) {
        this.additionalListener = additionalListener;
    }

    public void setSubTitleText(String subTitleText) {
        if (subTitleText != null && !TextUtils.isEmpty(subTitleText))
            this.subTitleText = subTitleText;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent call inflates and binds, so positiveParent and btnAdditional can be used only
        // after it returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The positive flag is read once here at creation; a later setPositiveText visibility
        // change reaches btnPositive in onStart but not this container.
        positiveParent.setVisibility(isPositiveVisible() ? View.VISIBLE : View.GONE);
        positiveParent.setOnClickListener(v -> onPositiveClick(v));
        btnAdditional.setOnClickListener(v -> onNegativeClick(v));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (subTitleText != null && !TextUtils.isEmpty(subTitleText)) {
            tvSubTitle.setText(subTitleText);
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        // The extra button appears only when non-empty text was set; otherwise it is GONE.
        if (additionalText != null && !TextUtils.isEmpty(additionalText)) {
            btnAdditional.setText(additionalText);
            btnAdditional.setVisibility(View.VISIBLE);
        } else {
            btnAdditional.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_vertical;
    }

    public interface AdditionalListener {
        void onAdditional(String text);
    }
}
