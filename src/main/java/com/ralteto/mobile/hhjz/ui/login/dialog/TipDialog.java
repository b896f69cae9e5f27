/*
 * Shows a two-button tip dialog and serves as the base of TipDialogVertical. Setters store the
 * title, the message (an HTML string or a spannable), button texts, color, visibilities, message
 * layout and cancelability. onCreateDialog inflates getLayoutId() and binds views, and onStart
 * writes the stored values into the views and window. Confirm taps report the positive button's
 * text and dismiss. Negative taps and framework cancels both notify the CancelListener, and only
 * the negative tap also notifies the DismissListener. onDestroy purges the dialog's listener
 * handler and drops all listeners.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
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

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;

import io.rong.imkit.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TipDialog extends DialogFragment {

    private static final String TAG = "TipDialog";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnNegative)
    TextView btnNegative;
    @BindView(R.id.btnPositive)
    TextView btnPositive;
    /**
     * Protected so that TipDialogVertical's own positive handler can call it.
     */
    protected ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private String negativeText;
    private String positiveText;
    private String message;
    /**
     * Used only when message is null or empty, because a set HTML message always wins in onStart.
     */
    private SpannableStringBuilder spannableMessage;
    private String title;
    private DismissListener dismissListener;
    private int positiveTextColor;
    /**
     * Applied in onStart to both cancel on back and cancel on outside touch; set through
     * setCancelable2.
     */
    private boolean cancelable = true;
    /**
     * Kept only so clearDialogHandler can reach the framework dialog; that method resets it to
     * null.
     */
    private Dialog dialog = null;
    private Unbinder unbinder;
    /**
     * Zero means unset, and onStart then centers the message.
     */
    private int messageGravity;
    /**
     * Zero means unset, and onStart then caps the message at 5 lines.
     */
    private int messageMaxLines;
    /**
     * true: show positive, gone otherwise
     */
    private boolean positiveVisible = true;

    private boolean negativeVisible = true;

    private void onPositiveClick(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirmed(btnPositive.getText().toString());
        }
        dismiss();
    }

    private void onNegativeClick(View view) {
        if (cancelListener != null) {
            // The CancelListener is notified first and then the DismissListener, both before
            // dismissal.
            cancelListener.onCancelled();
        }
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        dismiss();
    }

    public void setSpannableMessage(SpannableStringBuilder spannableMessage) {
        if (spannableMessage != null && !TextUtils.isEmpty(spannableMessage))
            this.spannableMessage = spannableMessage;
    }

    public boolean isPositiveVisible() {
        return positiveVisible;
    }

    public void setSpannableMessageWithLayout(SpannableStringBuilder spannableMessage, int messageGravity, int messageMaxLines) {
        if (spannableMessage != null && !TextUtils.isEmpty(spannableMessage))
            this.spannableMessage = spannableMessage;
        this.messageGravity = messageGravity;
        this.messageMaxLines = messageMaxLines;
    }

    public void setNegativeText(String negativeText, boolean visible) {
        if (negativeText != null && !TextUtils.isEmpty(negativeText))
            this.negativeText = negativeText;
        this.negativeVisible = visible;
    }

    public void setPositiveTextColor(int textColor) {
        this.positiveTextColor = textColor;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.logDebug(TAG, "dismiss");

    }

    public void setPositiveText(String positiveText, boolean visible) {
        if (positiveText != null && !TextUtils.isEmpty(positiveText))
            this.positiveText = positiveText;
        this.positiveVisible = visible;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.logDebug(TAG, "onCancel");
        // This shares the CancelListener with the negative button, so a listener cannot tell a
        // back press or outside touch from a negative tap.
        if (cancelListener != null) {
            cancelListener.onCancelled();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                com.nex3z.flowlayout2.R.style.dialog_translucent);
        View rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // The bound fields are valid from here until unbinder.unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        builder.setView(rootView).setCancelable(true);
        TextViewUtils2.setBold(tvTitle);
        TextViewUtils2.setBold(btnPositive);

        btnPositive.setOnClickListener(v -> onPositiveClick(v));
        btnNegative.setOnClickListener(v -> onNegativeClick(v));

        // Stored so clearDialogHandler can later reach this dialog's internal handler.
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued callbacks on the dialog's listener handler are purged first; then this fragment's
        // own listeners are dropped, so neither path can call back after destruction.
        clearDialogHandler();
        LogUtils.logDebug(TAG, "onDestroy");
        this.confirmListener = null;
        cancelListener = null;
        dismissListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug(TAG, "onDestroyView");
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.logDebug(TAG, "onDetach");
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
            int nMargin = DensityUtils.dpToPx(getActivity(), 50.0F);
            window.getDecorView().setPadding(nMargin, 0, nMargin, 0);
        }
        // One flag controls both cancel on outside touch and cancel on back, so they cannot be set
        // apart.
        getDialog().setCanceledOnTouchOutside(cancelable);
        getDialog().setCancelable(cancelable);

        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Precedence is message, then spannableMessage, then hiding the view. For example, after
        // setMessage("a") and setSpannableMessage(x), the dialog shows "a" rendered as HTML.
        if (message != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(Html.fromHtml(message));
            tvMessage.setVisibility(View.VISIBLE);
        } else if (spannableMessage != null && !TextUtils.isEmpty(spannableMessage)) {
            tvMessage.setText(spannableMessage);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // With no layout set, a message gets centered text limited to 5 lines;
        // setMessageWithLayout(m, Gravity.START, 2) gives start alignment and 2 lines.
        if (messageGravity == 0) {
            tvMessage.setGravity(Gravity.CENTER);
        } else {
            tvMessage.setGravity(messageGravity);
        }
        if (messageMaxLines == 0) {
            tvMessage.setMaxLines(5);
        } else {
            tvMessage.setMaxLines(messageMaxLines);
        }

        if (positiveText != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if (positiveTextColor != 0) {
            btnPositive.setTextColor(positiveTextColor);
        }
        // Only the buttons are hidden here; TipDialogVertical separately sets visibility on its
        // positive container.
        btnPositive.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
        btnNegative.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);

    }

    public void setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessage(String message) {
        if (message != null && !TextUtils.isEmpty(message))
            this.message = message;
    }

    public void setTitle(String title) {
        if (title != null && !TextUtils.isEmpty(title))
            this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 利用反射清除handler
     */
    public void clearDialogHandler() {
        try {
            if (dialog != null) {
                // Reads the platform Dialog's private listener handler by name. If the field is
                // absent or inaccessible, the exception is logged and nothing is removed.
                Field field = Dialog.class.getDeclaredField("mListenersHandler");
                field.setAccessible(true);
                Handler handler = (Handler) field.get(dialog);
                LogUtils.logDebug("BaseDialogFragment", handler.toString());
                Method handlerMethod = Handler.class.getDeclaredMethod("removeCallbacksAndMessages", Object.class);
                handlerMethod.setAccessible(true);
                // A null token removes every pending callback and message on that handler.
                handlerMethod.invoke(handler, (Object) null);
            }
        } catch (Exception e) {
            LogUtils.logDebug("BaseDialogFragment", e.toString());
        } finally {
            // This runs even on failure, so at most one cleanup is attempted per created dialog.
            dialog = null;
        }
    }

    public void setMessageWithLayout(String message, int messageGravity, int messageMaxLines) {
        // As with the spannable variant, gravity and max lines are always stored, even when the
        // text is ignored.
        if (message != null && !TextUtils.isEmpty(message))
            this.message = message;
        this.messageGravity = messageGravity;
        this.messageMaxLines = messageMaxLines;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Removal and show share the caller's transaction; any failure is printed and -1 is
            // returned instead of the back-stack id.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public interface ConfirmListener {
        void onConfirmed(String text);
    }

    public interface CancelListener {
        void onCancelled();
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Inflated by onCreateDialog; TipDialogVertical overrides this to use a layout that also holds
     * its extra views.
     */
    public int getLayoutId() {
        return com.nex3z.flowlayout2.R.layout.dialog_tip;
    }
}
