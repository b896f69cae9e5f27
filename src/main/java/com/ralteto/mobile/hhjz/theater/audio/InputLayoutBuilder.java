package com.ralteto.mobile.hhjz.theater.audio;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

/**
 * Joins an input's keyboard and its option panel so only one shows at a time: the switch button
 * swaps them, typing closes the panel, a tap on the content closes both.
 */
public class InputLayoutBuilder {

    private final Activity activity;
    private View panel;
    private View content;
    private EditText editText;
    private View switchButton;

    private InputLayoutBuilder(Activity activity) {
        this.activity = activity;
    }

    public static InputLayoutBuilder with(Activity activity) {
        return new InputLayoutBuilder(activity);
    }

    public InputLayoutBuilder panelView(View panel) {
        this.panel = panel;
        return this;
    }

    public InputLayoutBuilder contentView(View content) {
        this.content = content;
        return this;
    }

    public InputLayoutBuilder editText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public InputLayoutBuilder switchButton(View switchButton) {
        this.switchButton = switchButton;
        return this;
    }

    public void build() {
        if (panel == null || editText == null) {
            return;
        }
        panel.setVisibility(View.GONE);
        if (switchButton != null) {
            switchButton.setOnClickListener(v -> {
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(editText);
                } else {
                    KeyboardUtils.hideKeyboard(editText);
                    panel.setVisibility(View.VISIBLE);
                }
            });
        }
        editText.setOnClickListener(v -> panel.setVisibility(View.GONE));
        if (content != null) {
            content.setOnTouchListener((v, event) -> {
                panel.setVisibility(View.GONE);
                if (activity != null) {
                    KeyboardUtils.hideKeyboard(editText);
                }
                return false;
            });
        }
    }
}
