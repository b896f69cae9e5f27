/*
 * Title-less dialog that shows a loading indicator centered at full width. The indicator is shown
 * each time the dialog starts, and hidden on dismiss and when the dialog leaves its window.
 */
package com.ralteto.mobile.hhjz.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nex3z.flowlayout2.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog2 extends Dialog {
    /**
     * Null until onCreate has run.
     */
    private AVLoadingIndicatorView aviView;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a dialog that was never created.
        if (aviView != null) {
            aviView.hide();
            Log.d("LoadingDialog","onDetachedFromWindow");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        // The indicator is hidden after the dialog closes, so it stops animating.
        super.dismiss();

        if (aviView != null) {
            aviView.hide();
        }
    }


    public LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog2(Context context) {
        // The one-argument constructor uses the common dialog theme.
        super(context, R.style.dialog_common);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);

        aviView = findViewById(R.id.avi);
        Window window = getWindow();
        if (window != null) {
            // Full width and wrapped height, with no decor padding, centered on screen.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        // Outside touches do not cancel it.
        setCanceledOnTouchOutside(false);


    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("LoadingDialog","onStart0");

        if (aviView != null) {
            // Made visible and shown on every start, because dismiss and detach hide it.
            aviView.setVisibility(View.VISIBLE);
            aviView.show();
            Log.d("LoadingDialog","onStart1");
        }
    }


}
