/*
 * Shows a centered input dialog with a title, an editable message, and positive and negative
 * buttons. The layout's views are bound by ButterKnife in onCreateDialog and unbound in
 * onDestroyView. Callers configure the dialog through setters before showing it; null or empty
 * values are ignored so the layout's own texts remain. Confirming refuses empty input with a
 * warning toast, both the negative button and a cancel notify the cancel listener, and dismiss
 * drops the confirm listener.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import io.rong.imkit.R;

/**
 * Input dialog. Setter values are stored and applied in onStart(), the prefilled text in
 * onCreateDialog(). Confirming passes the trimmed text to ConfirmListener.
 */
public class EditDialog extends DialogFragment {

    private static final String TAG = "TipDialog";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(com.nex3z.flowlayout2.R.id.tv_message)
    EditText tvMessage;
    @BindView(com.nex3z.flowlayout2.R.id.btn_negative)
    TextView btnNegative;
    @BindView(com.nex3z.flowlayout2.R.id.btn_positive)
    TextView btnPositive;
    private Unbinder unbinder;

    /**
     * Warning shown when the trimmed input is empty; setEmptyMessage replaces it only with a
     * non-empty string.
     */
    private String emptyMessage = "输入不能为空";
    private String title;
    private String hint;
    private String positiveText;
    private String negativeText;
    private String messageHtml;
    /**
     * Zero means no custom color, so onStart never applies a color whose int value is 0.
     */
    private int positiveColor;

    private boolean showPositive = true;
    private boolean showNegative = true;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private NegativeListener negativeListener;
    private InputFilter inputFilter;

    /**
     * The cancel listener runs first, then the negative listener, and the dialog closes
     * afterwards.
     */
    private void onNegativeClick(View view) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        if (negativeListener != null) {
            negativeListener.onClick();
        }
        dismiss();
    }

    /**
     * Without a confirm listener the text is not checked at all and the dialog simply closes.
     */
    private void onPositiveClick(View view) {
        if (confirmListener != null) {
            // Input is trimmed, so whitespace-only text counts as empty: "  " becomes "", the
            // warning shows and the dialog stays open.
            String str = tvMessage.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showWarning(emptyMessage);
                return;
            }
            confirmListener.onConfirm(str);
        }
        dismiss();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * A null or empty text keeps the previous label, but the visibility flag is updated on every
     * call.
     */
    public void setPositiveText(String text, boolean show) {
        if (text != null && !TextUtils.isEmpty(text)) {
            positiveText = text;
        }
        this.showPositive = show;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    public void setEmptyMessage(String emptyMessage) {
        if (emptyMessage != null && !TextUtils.isEmpty(emptyMessage)) {
            this.emptyMessage = emptyMessage;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the confirm listener means a later click can no longer deliver text to it.
        confirmListener = null;
        LogUtils.logDebug(TAG, "dismiss");
    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            this.hint = hint;
        }
    }

    public void setInputFilter(InputFilter inputFilter) {
        if (inputFilter != null) {
            this.inputFilter = inputFilter;
        }
    }

    public void setMessageHtml(String messageHtml) {
        if (!TextUtils.isEmpty(messageHtml)) {
            this.messageHtml = messageHtml;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, which setCancelable(true) in onCreateDialog allows,
        // for example through the back key.
        super.onCancel(dialog);
        LogUtils.logDebug(TAG, "onCancel");
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because the AlertDialog hosts it through setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.nex3z.flowlayout2.R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(com.nex3z.flowlayout2.R.layout.dialog_edit, null);
        // Binding must happen before the views are used below; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        if (messageHtml != null && !TextUtils.isEmpty(messageHtml)) {
            tvMessage.setText(Html.fromHtml(messageHtml));
            // Moves the cursor to the end of the prefilled text.
            tvMessage.setSelection(tvMessage.getText().toString().length());
        }
        builder.setView(view).setCancelable(true);
        btnPositive.setOnClickListener(this::onPositiveClick);
        btnNegative.setOnClickListener(this::onNegativeClick);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.confirmListener = null;
        unbinder.unbind();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateDialog, so getDialog returns the dialog built there.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            // The same 50dp value pads both the left and right sides, which narrows the full-width
            // window.
            int paddingRight = DensityUtils.dpToPx(getActivity(), 50f);
            window.getDecorView().setPadding(paddingRight, 0, paddingRight, 0);
        }

        // Each stored value is applied only if set; otherwise the layout's own text, hint or color
        // stays.
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (hint != null && !TextUtils.isEmpty(hint)) {
            tvMessage.setHint(hint);
        }
        if (inputFilter != null) {
            // setFilters replaces any filters the layout defined with the single configured
            // filter.
            tvMessage.setFilters(new InputFilter[]{inputFilter});
        }
        if (positiveText != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if (positiveColor != 0) {
            btnPositive.setTextColor(positiveColor);
        }
        btnPositive.setVisibility(showPositive ? View.VISIBLE : View.GONE);
        btnNegative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        // Asks for the soft keyboard to appear as soon as the dialog window gets focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setNegativeText(String text, boolean show) {
        if (text != null && !TextUtils.isEmpty(text)) {
            negativeText = text;
        }
        this.showNegative = show;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A removal of this fragment is committed before showing it again. Exceptions from
            // either step are printed and swallowed, so on failure the dialog just does not
            // appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPositiveColor(int color) {
        this.positiveColor = color;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Returns -1 instead of a commit id when showing fails.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public interface ConfirmListener {
        void onConfirm(String message);
    }

    public interface NegativeListener {
        void onClick();
    }

    public interface CancelListener {
        void onCancel();
    }
}
