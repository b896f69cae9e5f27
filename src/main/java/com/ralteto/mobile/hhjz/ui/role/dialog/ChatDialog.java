/*
 * Shows a DialogFragment with a title, an editable message field and two buttons, all configured
 * through setters before it appears. onCreateDialog inflates the layout and binds the views.
 * onStart copies the stored title, message, labels, color and visibility onto those views each
 * time the dialog starts, so setter calls made while it is showing only take effect at the next
 * start. A positive click passes the trimmed, non-empty text to ConfirmListener, and a negative
 * click calls the cancel and negative listeners; both then dismiss. dismiss and onDestroyView
 * clear the confirm listener.
 */
package com.ralteto.mobile.hhjz.ui.role.dialog;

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

public class ChatDialog extends DialogFragment {
    private static final String TAG = "TipDialog";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(com.nex3z.flowlayout2.R.id.tv_message)
    EditText tvMessage;
    @BindView(com.nex3z.flowlayout2.R.id.btn_negative)
    TextView btnNegative;
    @BindView(com.nex3z.flowlayout2.R.id.btn_positive)
    TextView btnPositive;
    /**
     * Released in onDestroyView; a second unbind would throw, so that is the only place it is
     * called.
     */
    private Unbinder unbinder;
    /**
     * Cleared by dismiss and onDestroyView, so an instance that is shown again needs
     * setConfirmListener called again; otherwise the positive button just dismisses without
     * checking the text.
     */
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private NegativeListener negativeListener;


    /**
     * Held until onStart applies them; a null or empty value leaves the layout's own text in
     * place.
     */
    private String positiveText;
    private String negativeText;
    private String title;
    private String message;
    /**
     * Both default to visible; the button setters overwrite these flags even when their text
     * argument is empty.
     */
    private boolean positiveVisible = true;
    private boolean negativeVisible = true;
    /**
     * Zero means no color was set, so onStart leaves the positive button's color alone; a color
     * whose int value is 0 can therefore never be applied.
     */
    private int textColor;

    /**
     * Replaces every input filter on the field with a single length cap; with maxLength 20, a
     * 25-character paste keeps only the first 20 characters.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);
    }

    /**
     * The cancel listener fires here as well as on a system cancel, so onCancel can run for both
     * paths.
     */
    private void onNegativeClick(View v) {
        if(cancelListener != null) {
            cancelListener.onCancel();
        }
        if(negativeListener != null) {
            negativeListener.onNegative();
        }
        dismiss();
    }

    /**
     * With a confirm listener set, empty or whitespace-only text shows a toast and returns without
     * dismissing. For example, "  " trims to "" and is rejected, while " hi " reaches onConfirm as
     * "hi". Without a listener, the click just dismisses.
     */
    private void onPositiveClick(View v) {
        if (confirmListener != null) {
            String content = tvMessage.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                ToastUtils.showToast("内容不能为空");
                return;
            }
            confirmListener.onConfirm(content);
        }
        dismiss();
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * A null or empty label keeps the previous one, but the visibility flag is always replaced.
     */
    public void setPositiveButton(String text, boolean visible) {
        if(text != null && !TextUtils.isEmpty(text)) {
            this.positiveText = text;
        }
        positiveVisible = visible;
    }

    /**
     * Null or empty input is ignored, so any earlier title stays.
     */
    public void setTitle(String text) {
        if(text != null && !TextUtils.isEmpty(text)) {
            this.title = text;
        }
    }

    /**
     * Drops the confirm listener after dismissing; the cancel and negative listeners stay set.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.confirmListener = null;
        LogUtils.logDebug(TAG, "dismiss");
    }

    /**
     * Ignores null or empty text; the stored string is parsed as HTML in onStart.
     */
    public void setMessage(String text) {
        if(text != null && !TextUtils.isEmpty(text)) {
            this.message = text;
        }
    }

    /**
     * Same rule as setPositiveButton: empty text keeps the old label, and visibility always
     * updates.
     */
    public void setNegativeButton(String text, boolean visible) {
        if(text != null && !TextUtils.isEmpty(text)) {
            this.negativeText = text;
        }
        negativeVisible = visible;
    }

    /**
     * Runs when the dialog is cancelled, for example with the back key; a plain dismiss() does not
     * reach it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.logDebug(TAG, "onCancel");
        if(this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.nex3z.flowlayout2.R.style.dialog_translucent);
        // Inflated without a parent because setView attaches the view to the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(com.nex3z.flowlayout2.R.layout.dialog_chat, null);
        // Binding here fills the four view fields, which onStart and both click handlers read.
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view)
                .setCancelable(true);
        btnPositive.setOnClickListener(v -> onPositiveClick(v));
        btnNegative.setOnClickListener(v -> onNegativeClick(v));
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the four view fields; no view field may be used after this point.
        super.onDestroyView();
        this.confirmListener = null;
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height and centered; the decor view then gets 50dp of left and right
        // padding, which insets the content from the screen edges.
        Window w = getDialog().getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setGravity(Gravity.CENTER);
            w.setAttributes(lp);
            int margin = DensityUtils.dp2px(50.0F);
            View decorView = w.getDecorView();
            decorView.setPadding(margin, 0, margin, 0);
        }
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if(message != null && !TextUtils.isEmpty(message)) {
            // The message is rendered as HTML, so tags format the text and entities decode. The
            // cursor is then placed after the last character so typing continues at the end.
            tvMessage.setText(Html.fromHtml(message));
            tvMessage.setSelection(tvMessage.getText().toString().length());
        }
        if(positiveText != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        if(negativeText != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if(textColor != 0) {
            btnPositive.setTextColor(textColor);
        }
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
        btnPositive.setVisibility(positiveVisible ? View.VISIBLE:View.GONE);
        btnNegative.setVisibility(negativeVisible ? View.VISIBLE:View.GONE);
        // Keeps the soft keyboard shown whenever this window gains input focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setPositiveTextColor(int color) {
        textColor = color;
    }

    /**
     * Queues the removal of this fragment ahead of the show transaction, so an instance that was
     * added before is taken out first. Any exception is printed and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Puts the removal in the caller's transaction ahead of the add. Returns the commit id from
     * super.show, or -1 when an exception was caught.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Receives the trimmed message text, and is only called when that text is non-empty.
     */
    public interface ConfirmListener {
        public void onConfirm(String content);
    }

    public interface CancelListener {
        public void onCancel();
    }

    /**
     * Called after the cancel listener when the negative button is clicked; it does not run on a
     * system cancel.
     */
    public interface NegativeListener {
        public void onNegative();
    }
}
