/*
 * EditText that switches its gravity and text direction depending on whether it holds text. When
 * empty it uses START with RTL direction, and when it has text it uses END with LTR. The choice is
 * made once at construction from any initial text, then again after each edit by a TextWatcher.
 */
package com.ralteto.mobile.hhjz.widget.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class HintCursorEditText extends AppCompatEditText {

    public HintCursorEditText(Context context) {
        super(context);
        // Each constructor calls super directly instead of another constructor, so the watcher is
        // registered exactly once per instance.
        setupHintGravity();
    }

    public HintCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHintGravity();
    }

    public HintCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHintGravity();
    }

    private void setupHintGravity() {
        // This first check trims, so whitespace-only text from XML counts as empty; the watcher
        // below does not trim, so whitespace typed later counts as text.
        String text     = getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        });
    }
}
