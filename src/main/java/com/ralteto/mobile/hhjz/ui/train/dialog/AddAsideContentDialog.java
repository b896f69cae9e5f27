/*
 * Provides a full-screen, bottom-aligned dialog for typing narration text and handing it back
 * through AsideConfirmListener. onCreate builds the window, then initViews binds the two views and
 * fills the input from the content field, and only then can bindListeners attach handlers. The
 * confirm button and the view_empty area both read and clean the text, send it to the listener and
 * dismiss. setContent may be called before or after the dialog is created. onStart opens the
 * keyboard after a short delay, and a touch outside the window's bounds hides it again.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AddAsideContentDialog extends Dialog {

    private EditText inputEditText;
    private TextView confirmText;

    public interface AsideConfirmListener {
        void onConfirm(String content);
    }

    private AsideConfirmListener listener;

    /**
     * Starts as "" and setContent turns null into "", so initViews can always call length() on it.
     */
    private String content = "";

    public AddAsideContentDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
    }

    // True when the touch lies outside the decor view, allowing for the window touch slop
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        // For example, with a slop of 16 and a decor width of 1080, x = -20 is outside while x =
        // 1090 still counts as inside, because the limit is 1096.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int sloph = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -sloph) || (y < -sloph) || (x > (decorView.getWidth() + sloph))
                || (y > (decorView.getHeight() + sloph));
    }

    public void bindListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(199);
                // Trimming happens first, so surrounding whitespace goes before TextUtil strips
                // the line breaks.
                content = TextUtil.removeLineBreaks(inputEditText.getText().toString().trim());
                // Dismissal sits inside the listener check, so without a listener a tap records
                // the event and stores the text but leaves the dialog open.
                if (listener != null) {
                    // The keyboard is hidden while the EditText is still attached, before
                    // dismiss() tears the window down.
                    KeyboardUtils.hideKeyboard(inputEditText);
                    listener.onConfirm(content);
                    dismiss();
                }
            }
        });

        // Tapping this area commits the text just as confirm does; only the tracked event id
        // differs (200 instead of 199).
        findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(200);
                content = TextUtil.removeLineBreaks(inputEditText.getText().toString().trim());
                if (listener != null) {
                    KeyboardUtils.hideKeyboard(inputEditText);
                    listener.onConfirm(content);
                    dismiss();
                }
            }
        });
    }

    public void initViews() {
        inputEditText = findViewById(R.id.et_input);
        confirmText = findViewById(R.id.tv_confirm);
        // Seeds the input from content, so a setContent call made before show() still reaches the
        // view.
        inputEditText.setText(content);
        inputEditText.setHint("输入旁白");
        // Puts the cursor after the seeded text rather than at the start.
        inputEditText.setSelection(content.length());
        confirmText.setBackground(getContext().getResources().getDrawable(R.drawable.login_btn_enabled_shape));
    }

    public void setContent(String content) {
        if (content == null) {
            this.content = "";
        } else {
            this.content = content;
        }
        // The view only exists after onCreate; before that the value waits in the field for
        // initViews.
        if (inputEditText != null) {
            inputEditText.setText(content);
            // The cursor is moved only for non-empty text.
            if (!TextUtils.isEmpty(content)) {
                inputEditText.setSelection(content.length());
            }
        }
    }

    public void setListener(AsideConfirmListener listener) {
        this.listener = listener;
    }


    public boolean isTouchOutsideDismiss(Context context, MotionEvent event) {
        // The check counts only the initial ACTION_DOWN, so a drag that ends outside does not
        // trigger it.
        boolean dismiss = event.getAction() == MotionEvent.ACTION_DOWN
                && isOutsideTouch(context, event)
                && getWindow().peekDecorView() != null;
        return dismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks views up inside it.
        setContentView(R.layout.dialog_train_add_aside_content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions are MATCH_PARENT, so the window covers the screen and the layout is
        // pinned to the bottom.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);

        initViews();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog.show() calls onStart before the window is added, so the 300 ms timer lets the
        // keyboard request run once the window is on screen. The subscription is not kept, and
        // errors are ignored.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeyboardUtils.showKeyboard(inputEditText);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is hidden on an outside touch, and super still runs so the dialog's own
        // touch handling applies.
        if (isShowing() && isTouchOutsideDismiss(getContext(), event)) {
            KeyboardUtils.hideKeyboard(inputEditText);
        }
        return super.onTouchEvent(event);
    }
}
