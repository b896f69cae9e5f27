/*
 * A bottom-anchored, full-width dialog offering update, delete and collect or uncollect actions
 * for a collection. Each action button dismisses the dialog before it notifies the optional
 * listener, and the close icon only dismisses. The collected flag can be set before or after the
 * views exist: it is stored, and the toggle's label is refreshed right away if the view is already
 * built, or applied when onCreate builds the views.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;

public class CollectionManagerDialog extends BaseDialog {
    /**
     * Picks which of the two labels the collect toggle shows; it is read in onCreate and rewritten
     * by setCollected.
     */
    private boolean collected = false;
    /**
     * Null until onCreate runs, which is why setCollected checks it before touching the label.
     */
    private TextView collectTextView;
    private OnCollectionActionListener listener;

    public CollectionManagerDialog(Context context) {
        super(context, R.style.dialog_translucent);
    }

    /**
     * Dismisses first and then notifies, so the listener runs with the dialog already closing;
     * with no listener the tap only closes it.
     */
    private void onUpdateClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onUpdate();
        }
    }

    private void onDeleteClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void onCollectClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onCollect();
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Safe to call before show(): the flag is kept and onCreate picks the matching label, while a
     * call after creation updates the visible label at once.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        Log.d("CollectionManagerDialog", "set " + collected);
        if (collectTextView != null) {
            collectTextView.setText(collected ? "取消收藏" : "收藏");
        }
    }

    public void setListener(OnCollectionActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collection_manager);
        Log.d("CollectionManagerDialog", "onCreate " + collected);

        collectTextView = findViewById(R.id.tv_collect_or_cancel);
        // Applies any flag set before the views existed, e.g. setCollected(true) before show()
        // gives the cancel label here.
        if (collected) {
            collectTextView.setText("取消收藏");
        } else {
            collectTextView.setText("收藏");
        }
        findViewById(R.id.tv_update).setOnClickListener(view -> {
            onUpdateClicked(view);
        });
        findViewById(R.id.tv_delete).setOnClickListener(view -> {
            onDeleteClicked(view);
        });
        collectTextView.setOnClickListener(view -> {
            onCollectClicked(view);
        });
        findViewById(R.id.img_close).setOnClickListener(view -> {
            onCloseClicked(view);
        });
        // Stretches the window to the screen width, sizes it to its content and pins it to the
        // bottom, which makes it a bottom sheet.
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(layoutParams);
        w.setGravity(Gravity.BOTTOM);

    }

    public interface OnCollectionActionListener {
        void onUpdate();

        void onDelete();

        void onCollect();
    }
}
