/*
 * Full-screen text-entry dialog that edits one piece of content. setContent seeds the EditText and
 * has to be called before the view is built. Confirm removes whitespace to test for emptiness:
 * empty input is rejected with a toast unless setAllowEmpty(true) was called, in which case an
 * empty string is sent to the listener and the dialog closes. Tapping the empty area closes at
 * once when the trimmed text still equals the original, and otherwise asks through a TipDialog
 * before discarding. onStart sizes the window and opens the keyboard after a delay, and onDismiss
 * hides the keyboard again while the app is in the foreground.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.ActivityStateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ReviewAddContentDialog extends BaseDialogFragment {
    private EditText contentEdit;
    private TextView confirmButton;
    /**
     * The original text: it is the baseline for the empty-area comparison and is changed only by
     * setContent, never by typing.
     */
    private String content = "";
    private View emptyView;
    private boolean allowEmpty = false;
    private OnContentConfirmListener listener;

    private void hideSoftInput() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput is reached only after the keyboard is detected as shown, so the
            // toggle closes the keyboard rather than opening it.
            inputManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onInitListeners() {
        // All three callbacks are empty, so typing has no effect until confirm is pressed.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEdit.getText().toString().trim();
                // Removes all whitespace, including inner spaces and line breaks, only to test for
                // emptiness; the listener gets the trimmed text with its inner spacing intact.
                // Example: "  a b " tests as "ab" and is sent as "a b".
                String s = Pattern.compile("\\s*|\t|\r|\n")
                        .matcher(content)
                        .replaceAll("");
                if(TextUtils.isEmpty(s) && !allowEmpty) {
                    ToastUtils.showToast("请输入内容");
                    return;
                } else if(TextUtils.isEmpty(s) && allowEmpty){
                    content = "";
                }

                // Without a listener, a valid confirm neither reports anything nor closes the
                // dialog.
                if(listener != null) {
                    listener.onConfirm(content);
                    dismiss();
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit text is trimmed but content is not. Example: content "hi " with
                // untouched text compares "hi " to "hi", which counts as changed and shows the
                // prompt.
                if (TextUtils.equals(content, contentEdit.getText().toString().trim())) {
                    dismiss();
                } else {
                    TipDialog dialog = new TipDialog();
                    dialog.setTitle("提示");
                    dialog.setMessage("确定不保存修改的内容吗？");
                    dialog.setPositiveText("不保存", true);
                    dialog.setNegativeText("取消", true);
                    // The tip is shown through the child fragment manager, and its confirm
                    // listener, attached just after show, dismisses this dialog and not only the
                    // tip.
                    dialog.show(getChildFragmentManager(), TipDialog.class.getName());
                    dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String tag) {
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        contentEdit = view.findViewById(R.id.edt_content);
        confirmButton = view.findViewById(R.id.tv_confirm);
        emptyView = view.findViewById(R.id.view_empty);

        contentEdit.setText(content);
        if(!TextUtils.isEmpty(content)) {
            contentEdit.setSelection(content.length());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Any exception from the checks or from hiding the keyboard is printed, and
            // super.onDismiss still runs afterwards.
            if (!ActivityStateUtils.isInBackground() && KeyboardUtils.isSoftInputShown(getActivity())) {
                hideSoftInput();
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
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setGravity(getGravity());
            // The decor view gets the base class's horizontal padding on both sides and no
            // vertical padding.
            window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), 0);
        }
        // The keyboard is requested 300 ms after onStart, on the main thread; errors go to an
        // empty handler.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeyboardUtils.showSoftInput(contentEdit);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_add_content;
    }

    public void setOnContentConfirmListener(OnContentConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnContentConfirmListener {
        void onConfirm(String content);
    }
}
