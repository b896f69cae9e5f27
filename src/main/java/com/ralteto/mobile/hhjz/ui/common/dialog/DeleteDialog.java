/*
 * Bottom sheet with a delete action and a cancel action. A caller registers a DeleteListener and
 * shows the dialog; tapping delete notifies the listener and then closes the dialog, while cancel
 * only closes it.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;

public class DeleteDialog extends Dialog {
    private DeleteListener listener;


    private Context context;

    public interface DeleteListener {
        void onDeleteConfirmed();
    }

    public DeleteDialog(Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    /**
     * This constructor leaves the context field unset and applies the caller's theme instead of
     * the translucent one.
     */
    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_delete_picture);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // MATCH_PARENT width with BOTTOM gravity makes the sheet span the full width along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);

        TextView deleteView = findViewById(R.id.tv_save_photo);
        TextView cancelView = findViewById(R.id.tv_cancel);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes here only after a registered listener has been notified;
                // without a listener the tap leaves it open.
                if (listener != null) {
                    listener.onDeleteConfirmed();
                    dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
