/*
 * Shows the dialog_keyboard layout as a frameless dialog pinned to the bottom of the screen, with
 * its window width set in onStart to the width that ScreenUtil reports.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

public class KeyboardDialog extends DialogFragment {

    public static KeyboardDialog newInstance() {
        return new KeyboardDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame and background, so only the inflated
        // layout is drawn.
        setStyle(STYLE_NO_FRAME, 0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_keyboard, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width and gravity are applied in onStart, when the dialog and its window already
        // exist.
        params.width = ScreenUtil.queryScreenWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
