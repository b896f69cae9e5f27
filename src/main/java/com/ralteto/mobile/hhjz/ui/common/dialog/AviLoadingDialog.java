/*
 * Full-width, centered loading dialog around an animated indicator from its layout. onCreate
 * inflates the layout and keeps the indicator behind a weak reference; onStart fades it in each
 * time the dialog starts, while dismiss and window detachment fade it out, so the animation runs
 * only while the dialog is visible.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;

public class AviLoadingDialog extends Dialog {


    private Context context;
    /**
     * Stays null until onCreate first runs; the weak reference means get() can return null once
     * the view is collected.
     */
    private WeakReference<AVLoadingIndicatorView> indicatorRef;

    public AviLoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismiss being called before onCreate has ever run, when no
        // indicator exists yet.
        if(indicatorRef!=null && indicatorRef.get()!=null){
            indicatorRef.get().smoothToHide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_loading);
        AVLoadingIndicatorView indicator = findViewById(R.id.avi);
        indicatorRef = new WeakReference<>(indicator);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detachment follows attachment, which follows onCreate, so indicatorRef is already set
        // here.
        if(indicatorRef.get()!=null){
            indicatorRef.get().smoothToHide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog.show runs onCreate before onStart, so the reference exists by this point.
        if(indicatorRef.get()!=null){
            indicatorRef.get().smoothToShow();
        }
    }
}
