package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.train.activity.KeywordSearchActivity;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Edits one keyword, which can be typed or picked in KeywordSearchActivity for the current cateId.
 */
public class ReviewChooseKeywordWordsDialog extends BaseDialogFragment {
    /**
     * Matched in onActivityResult, so it must differ from other request codes this fragment uses.
     */
    private static final int REQUEST_CODE_KEYWORD = 333;
    private EditText keywordEdit;
    private TextView chooseButton;
    private TextView confirmButton;
    private OnKeywordConfirmListener listener;
    private String keyword;
    private int cateId;

    private void hideSoftInput() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnKeywordConfirmListener(OnKeywordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        keywordEdit = view.findViewById(2131297056);
        chooseButton = view.findViewById(R.id.tv_choose);
        confirmButton = view.findViewById(R.id.tv_confirm);
        keywordEdit.setText(keyword);
        // Confirm is enabled and styled only for a non-empty prefilled keyword. The watcher below
        // keeps this in step with edits.
        if(!TextUtils.isEmpty(keyword)) {
            keywordEdit.setSelection(keyword.length());
            confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackground(getResources().getDrawable(R.drawable.login_code_disabled_shape));
            confirmButton.setEnabled(false);
        }

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, so the button stays disabled.
                String s=keywordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s)){
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.login_code_disabled_shape));
                    confirmButton.setEnabled(false);
                }else{
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                    confirmButton.setEnabled(true);
                }
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KeywordSearchActivity.class);
                // Set through setKeywordAndCate, and 0 if that was never called.
                intent.putExtra("cate_id", cateId);
                // The fragment's own startActivityForResult routes the result to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_KEYWORD);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored and the typed keyword is not stored.
                if(listener == null) {
                    return;
                }
                // keyword keeps the trimmed text. The toast is a fallback, since the button is
                // disabled while the text is empty.
                keyword = keywordEdit.getText().toString().trim();
                if(TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast("请输入关键词");
                    return;
                }
                listener.onConfirm(keyword);
                dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug("onActivityResult", "TrainDaoDaoNewActivity");
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the current text as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data.getExtras() == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_KEYWORD) {
            // The field is overwritten even when the extra is missing or empty. The edit box then
            // keeps its text.
            keyword = data.getExtras().getString("keyword");
            if(!TextUtils.isEmpty(keyword)) {
                // setText fires the watcher, which enables confirm.
                keywordEdit.setText(keyword);
                keywordEdit.setSelection(keyword.length());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Checking that the keyboard is shown keeps the toggle from opening it while
            // dismissing.
            if (!SystemUtils.skipKeyboardToggle() && KeyboardUtils.isSoftInputShown(getActivity())) {
                hideSoftInput();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_choose_keywords;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the keyboard 300 ms after start. Errors are ignored.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeyboardUtils.showSoftInput(keywordEdit);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Call before showing, because initViews reads the keyword once.
     */
    public void setKeywordAndCate(String keyword, int cateId) {
        this.keyword = keyword;
        this.cateId = cateId;
    }

    public interface OnKeywordConfirmListener {
        void onConfirm(String keyword);
    }
}
