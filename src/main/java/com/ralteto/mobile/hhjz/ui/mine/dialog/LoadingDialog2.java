package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Centered, wrap-content loading spinner whose animation is tied to the dialog's window.
 */
public class LoadingDialog2 extends BaseDialog {

    private AVLoadingIndicatorView indicator;

    public LoadingDialog2(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        indicator = findViewById(R.id.avi);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the spinner; onStart shows it again on the next show. The null check covers a
        // detach before onCreate.
        if (indicator != null) {
            indicator.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has found the spinner by now; it is shown on every start.
        indicator.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }
}
