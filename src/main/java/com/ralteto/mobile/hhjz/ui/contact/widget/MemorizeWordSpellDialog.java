/*
 * Bottom-anchored, full-width input dialog that sends the trimmed text of its edit field to a
 * listener. Each time the dialog is shown, the field is cleared and the soft keyboard is
 * requested; this is posted to the field so it runs after the show. Pressing send, at most once
 * per second, passes non-empty text on and then dismisses the dialog whether or not anything was
 * sent.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import java.util.concurrent.TimeUnit;

public class MemorizeWordSpellDialog extends Dialog implements DialogInterface.OnShowListener {
    private EditText inputEdit;
    private TextView sendView;
    private SpellSendListener listener;
    private BaseActivity activity;

    public interface SpellSendListener{
        void onSend(String content);
    }

    public MemorizeWordSpellDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.dialog_translucent);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_memorize_word_spell);
        initWindow();
        initViews();
        bindClicks();
    }

    private void initWindow() {
        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams params =  window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        sendView = findViewById(R.id.tv_send);
        inputEdit = findViewById(R.id.et_input);
        // The dialog registers itself as its own show listener, so onShow runs every time it is
        // shown.
        setOnShowListener(this);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(sendView).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(this::onSendClick);
    }

    private void onSendClick(Object o) throws Exception{
        // Trimming makes whitespace-only input count as empty, so it is not sent.
        String content = inputEdit.getText().toString().trim();
        if(listener != null && !TextUtils.isEmpty(content)){
            listener.onSend(content);
        }
        dismiss();
    }

    public void setListener(SpellSendListener listener) {
        this.listener = listener;
    }

    /**
     * 重置输入框
     */
    private void resetInput() {
        // Clears text left over from an earlier show, since the same dialog instance and field can
        // be shown again.
        inputEdit.setText("");
        KeyboardUtils.showSoftInput(activity);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Posted to the field's message queue so the reset and keyboard request run after the show
        // has been handled.
        inputEdit.post(this::resetInput);
    }
}
