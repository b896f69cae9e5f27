package com.ralteto.mobile.hhjz.widget.autotextview;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Keeps a one-line text inside its room: the text size shrinks (down to a third of the size it
 * starts with) whenever the text or the layout changes.
 */
public class AutoTextViewUtils {

    public static void fitText(final TextView textView) {
        if (textView == null) {
            return;
        }
        final float maxSize = textView.getTextSize();
        final Runnable fit = () -> fit(textView, maxSize, maxSize / 3);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textView.post(fit);
            }
        });
        textView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol) {
                textView.post(fit);
            }
        });
    }

    private static void fit(TextView textView, float maxSize, float minSize) {
        int room = room(textView);
        if (room <= 0) {
            return;
        }
        String text = textView.getText().toString();
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(text) > room) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != textView.getTextSize()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** The width the text may take: the view's own, or its parent's from the view on when it wraps its text. */
    private static int room(TextView textView) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        int width = textView.getWidth();
        if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT && textView.getParent() instanceof View) {
            View parent = (View) textView.getParent();
            width = parent.getWidth() - parent.getPaddingRight() - textView.getLeft();
        }
        return width - textView.getPaddingLeft() - textView.getPaddingRight();
    }
}
