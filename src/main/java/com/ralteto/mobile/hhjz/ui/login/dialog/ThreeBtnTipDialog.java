/*
 * Shows a tip dialog with positive, middle and negative buttons. Setters store texts, colors and
 * visibilities in fields, and onStart writes them into the views that ButterKnife binds in
 * onCreateDialog. So setters may be called before show, since no view is touched until onStart.
 * Each button tap notifies its listener and dismisses. Only the negative tap also notifies the
 * DismissListener, and a framework cancel reaches only the NegativeListener. The positive listener
 * is cleared on dismiss and on view destruction; the other listeners persist.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;

public class ThreeBtnTipDialog extends DialogFragment {

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private MiddleListener middleListener;
    private DismissListener dismissListener;
    /**
     * These fields are filled by ThreeBtnTipDialog_ViewBinding during ButterKnife.bind in
     * onCreateDialog and nulled again by unbind in onDestroyView.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.subTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnNegative)
    TextView btnNegative;
    @BindView(R.id.btnPositive)
    TextView btnPositive;
    @BindView(R.id.positiveParent)
    View positiveParent;
    @BindView(R.id.btn_middle)
    TextView btnMiddle;
    /**
     * Each text stays null until its setter gets non-empty input; while it is null, onStart keeps
     * the label from the layout.
     */
    private String negativeText;
    private String positiveText;
    private String middleText;
    private String message;
    private String title;
    private String subTitle;
    /**
     * Zero means unset: onStart applies a color only when it is non-zero, so the value 0 can never
     * be applied as a color.
     */
    private int middleTextColor;
    private int positiveTextColor;
    /**
     * Each setXxxText call assigns its flag even when it ignores the text argument.
     */
    private boolean positiveVisible = true;
    private boolean negativeVisible = true;
    private boolean middleVisible = true;
    private Unbinder unbinder;

    private void onPositiveClick(View view) {
        if (positiveListener != null) {
            // Reports the positive button's current label, which is positiveText if one was set
            // and otherwise the layout's default, even though the tap lands on positiveParent.
            positiveListener.onPositive(btnPositive.getText().toString());
        }
        dismiss();
    }

    private void onNegativeClick(View view) {
        if (negativeListener != null) {
            negativeListener.onNegative();
        }
        // Only this button fires the DismissListener; positive and middle taps and framework
        // cancels do not.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        dismiss();
    }

    private void onMiddleClick(View view) {
        if (middleListener != null) {
            middleListener.onMiddle(btnMiddle.getText().toString());
        }
        dismiss();
    }

    public void setNegativeText(String negativeText, boolean visible) {
        // Null or empty text leaves any earlier value in place, but visible is always applied. For
        // example, setNegativeText("", false) keeps the old label and hides the button.
        if (negativeText != null && !TextUtils.isEmpty(negativeText))
            this.negativeText = negativeText;
        this.negativeVisible = visible;
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener ConfirmListener) {
        this.positiveListener = ConfirmListener;
    }

    public void setMiddleListener(MiddleListener MiddleListener) {
        this.middleListener = MiddleListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPositiveText(String positiveText, boolean visible) {
        if (positiveText != null && !TextUtils.isEmpty(positiveText))
            this.positiveText = positiveText;
        this.positiveVisible = visible;
    }

    public void setPositiveTextColor(int textColor) {
        this.positiveTextColor = textColor;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The positive listener is dropped after each dismissal, so a reused instance needs it set
        // again; the negative, middle and dismiss listeners remain.
        positiveListener = null;
        LogUtils.logDebug("TipDialog", "dismiss");

    }

    public void setSubTitle(String subTitle) {
        if (subTitle != null && !TextUtils.isEmpty(subTitle))
            this.subTitle = subTitle;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.logDebug("TipDialog", "onCancel");
        // Cancel goes to the negative listener only, without the DismissListener call that
        // onNegativeClick makes.
        if (negativeListener != null) {
            negativeListener.onNegative();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Binding must come before the view accesses below; the returned Unbinder is released once
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        builder.setView(rootView).setCancelable(true);
        TextViewUtils2.setBold(tvTitle);

        TextViewUtils2.setBold(btnPositive);
        TextViewUtils2.setBold(btnMiddle);

        // The positive tap is taken on the container, positiveParent, which the visibility flag
        // also hides in onStart.
        positiveParent.setOnClickListener(v -> onPositiveClick(v));
        btnNegative.setOnClickListener(v -> onNegativeClick(v));
        btnMiddle.setOnClickListener(v -> onMiddleClick(v));

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        positiveListener = null;
        // Unbind nulls every bound field and throws if called twice, so each bind in
        // onCreateDialog pairs with exactly one unbind here.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            // This gives a full-width window with nMargin of side padding on each edge; on a 1080
            // px screen with nMargin 150 px, the content is 780 px wide.
            int nMargin = DensityUtils.dpToPx(getActivity(), 50.0F);
            window.getDecorView().setPadding(nMargin, 0, nMargin, 0);
        }

        // The stored values are applied here on each start, not at creation, so setter calls made
        // before the dialog starts still take effect.
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (subTitle != null && !TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setText(subTitle);
            // The subtitle is only ever made visible here; without one, it keeps whatever
            // visibility the layout gives it.
            tvSubTitle.setVisibility(View.VISIBLE);
        }

        if (message != null && !TextUtils.isEmpty(message)) {
            // The message is parsed as HTML, so markup such as <b> renders as styling, and literal
            // angle brackets or ampersands must be escaped.
            tvMessage.setText(Html.fromHtml(message));
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        if (positiveText != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }

        if (middleText != null && !TextUtils.isEmpty(middleText)) {
            btnMiddle.setText(middleText);
        }

        if (negativeText != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }

        // A color of 0 is skipped, so the layout's text color stays in place.
        if (positiveTextColor != 0) {
            btnPositive.setTextColor(positiveTextColor);
        }
        if (middleTextColor != 0) {
            btnMiddle.setTextColor(middleTextColor);
        }
        // Each flag maps to VISIBLE or GONE, and GONE also frees the space the button would take.
        positiveParent.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
        btnMiddle.setVisibility(middleVisible ? View.VISIBLE : View.GONE);
        btnNegative.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);

    }

    public void setMessage(String message) {
        if (message != null && !TextUtils.isEmpty(message))
            this.message = message;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance in a separate commit queued ahead of the show; any exception
            // is printed and swallowed, leaving the dialog unshown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMiddleText(String middleText, boolean visible) {
        // The text is ignored when null or empty, but the visibility flag is always applied.
        if (middleText != null && !TextUtils.isEmpty(middleText))
            this.middleText = middleText;
        this.middleVisible = visible;
    }

    public void setTitle(String title) {
        if (title != null && !TextUtils.isEmpty(title))
            this.title = title;
    }

    public void setMiddleTextColor(int textColor) {
        this.middleTextColor = textColor;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // On failure this returns -1 instead of the back-stack id.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public interface PositiveListener {
        void onPositive(String text);
    }

    public interface NegativeListener {
        void onNegative();
    }

    public interface MiddleListener {
        void onMiddle(String text);
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * The layout inflated in onCreateDialog; it must contain every id bound above, because each
     * lookup in the binding is required.
     */
    public int getLayoutId() {
        return R.layout.dialog_tip_three;
    }
}
