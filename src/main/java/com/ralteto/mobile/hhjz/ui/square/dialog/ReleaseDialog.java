/*
 * A full-screen dialog for choosing what to publish: a picture, article or video post. Each choice
 * dismisses the dialog and then calls the matching listener method if a listener is set. The close
 * icon and a tap on the root view both only dismiss.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;

public class ReleaseDialog extends BaseDialog {
    /**
     * Optional; without it every choice just closes the dialog.
     */
    private OnReleaseActionListener listener;
    public ReleaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
    }

    /**
     * Dismisses before notifying, so the next screen is opened after this dialog has started
     * closing.
     */
    private void onPicClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onPicSelected();
        }
    }

    private void onArticleClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onArticleSelected();
        }

    }

    private void onVideoClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onVideoSelected();
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * The root covers the whole window, so a tap outside the three choices acts as a cancel.
     */
    private void onRootClicked(View v) {
        dismiss();
    }

    public void setListener(OnReleaseActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_release);
        // Each choice gets its own handler, so the listener learns the picked type from which
        // method is called.
        findViewById(R.id.picView).setOnClickListener(view -> {
            onPicClicked(view);
        });
        findViewById(R.id.articleView).setOnClickListener(view -> {
            onArticleClicked(view);
        });
        findViewById(R.id.videoView).setOnClickListener(view -> {
            onVideoClicked(view);
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            onCloseClicked(view);
        });
        findViewById(io.rong.imkit.R.id.rootView).setOnClickListener(view -> {
            onRootClicked(view);
        });
        // Unlike the sibling sheets the height is MATCH_PARENT too, so the window fills the screen
        // and the root view can catch taps anywhere outside the choices.
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(layoutParams);
        w.setGravity(Gravity.BOTTOM);
    }

    public interface OnReleaseActionListener {
        void onPicSelected();

        void onArticleSelected();

        void onVideoSelected();
    }
}
