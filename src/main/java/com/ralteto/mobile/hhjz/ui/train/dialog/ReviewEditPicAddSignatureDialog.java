/*
 * Collects a maker name for an edited picture in a full-screen dialog and hands a changed name to
 * a SignatureListener. setAuthorName must be called before initViews, which prefills the field
 * from it and sets the confirm button's starting state. onInitListeners uses the views found in
 * initViews: it keeps the button enabled only while the input has non-whitespace text, and it
 * routes confirm to the listener. onStart sizes the window and opens the keyboard after a short
 * delay, and onDismiss hides the keyboard again.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.utils.ActivityStateUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片编辑添加制作者名
 */
public class ReviewEditPicAddSignatureDialog extends BaseDialogFragment {
    private EditText authorInput;
    private TextView confirmButton;
    private View emptyView;
    /**
     * Prefills the field and is compared with the submitted text, so submitting an unchanged name
     * only closes the dialog. It stays empty unless setAuthorName runs before initViews reads it.
     */
    private String authorName = "";
    /**
     * Receives a name that is non-empty and differs from authorName. When this is null, confirming
     * a new name does nothing and the dialog stays open.
     */
    private SignatureListener listener;

    /**
     * Toggles the soft input with the HIDE_NOT_ALWAYS flag through the activity's
     * InputMethodManager. Any exception is printed and swallowed, including the one raised when
     * getActivity returns null because the fragment is detached.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @Override
    public void onInitListeners() {
        authorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After trimming, the regex removes all inner spaces, tabs and line breaks as
                // well. For example, " a b " becomes "ab" and enables confirm, while "   " becomes
                // "" and disables it.
                String data = authorInput.getText().toString().trim();
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(data);
                data = m.replaceAll("");
                if (TextUtils.isEmpty(data)) {
                    confirmButton.setEnabled(false);
                    // The background is swapped together with the enabled flag, so the button
                    // looks disabled whenever it cannot be pressed.
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsHelper.trackEvent(201);
                // Here the text is only trimmed, so inner whitespace is kept: " a b " is submitted
                // as "a b".
                String signature = authorInput.getText().toString().trim();
                if (TextUtils.isEmpty(signature)) {
                    ToastUtils.showToast("请输入制作者名");
                } else if (TextUtils.equals(signature, authorName)) {
                    dismiss();
                } else {
                    // This branch never calls dismiss, so after the listener gets the new name the
                    // dialog stays open unless something else closes it. The keyboard is hidden
                    // only if it is currently shown.
                    if (listener != null) {
                        listener.onSignatureSubmitted(signature);
                        if (KeyboardUtils.isKeyboardShown(getActivity())) {
                            KeyboardUtils.hideKeyboard(authorInput);
                        }
                    }
                }
            }
        });
        // Tapping view_empty closes the dialog without submitting, and the name is discarded.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_add_content;
    }

    @Override
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.view_empty);
        authorInput = view.findViewById(R.id.et_name);
        confirmButton = view.findViewById(R.id.tv_submit);
        authorInput.setHint("添加制作者名");
        authorInput.setText(authorName);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
        // The starting state is decided from authorName alone. A name made only of spaces counts
        // as non-empty here, although the TextWatcher would disable the button for it.
        if (TextUtils.isEmpty(authorName)) {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
            // Moves the cursor to the end of the prefilled name, so typing appends to it.
            authorInput.setSelection(authorName.length());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // The toggle in hideKeyboard runs only while the keyboard is shown and the app is in
            // the foreground, so a dismiss with no keyboard open toggles nothing.
            if (!ActivityStateUtils.isInBackground() && KeyboardUtils.isKeyboardShown(getActivity())) {
                hideKeyboard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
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
            WindowManager.LayoutParams params = window.getAttributes();
            // Makes the window full screen. Gravity and the left and right decor padding come from
            // the base class's getGravity and getHorizontalPadding.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(getGravity());
            window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), 0);
        }
        // 延迟弹出软键盘
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Runs on the main thread 300 ms after onStart, once the window has been resized.
                KeyboardUtils.showKeyboard(authorInput);
            }
        }, new Consumer<Throwable>() {
            // Timer errors are received here and ignored.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * Called with the trimmed text from the confirm button.
     */
    public interface SignatureListener {
        void onSignatureSubmitted(String signature);
    }

    public void setSignatureListener(SignatureListener listener) {
        this.listener = listener;
    }
}
