/*
 * A bottom sheet for one favorite, offering update and delete, with a close icon. The favorite is
 * injected with setFavorite and handed back unchanged to the listener for whichever action is
 * tapped. Each action dismisses the dialog first and then calls the listener if one is set.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;

public class FavoriteActionDialog extends BaseDialog {
    /**
     * Passed as-is to the listener; if setFavorite was never called the listener receives null.
     */
    private FavoriteEntity favorite;
    private OnFavoriteActionListener listener;

    public FavoriteActionDialog(Context context) {
        super(context, R.style.dialog_translucent);
    }

    /**
     * Closes the dialog before the callback, so the listener can open other screens without this
     * sheet staying on top.
     */
    private void onUpdateClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onUpdate(favorite);
        }
    }

    private void onDeleteClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.onDelete(favorite);
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setFavorite(FavoriteEntity favorite) {
        this.favorite = favorite;
    }

    public void setListener(OnFavoriteActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_favorite);
        // The click handlers exist only after setContentView, so the dialog must be shown before
        // any action can fire.
        findViewById(R.id.tv_update).setOnClickListener(view -> {
            onUpdateClicked(view);
        });
        findViewById(R.id.tv_delete).setOnClickListener(view -> {
            onDeleteClicked(view);
        });
        findViewById(R.id.img_close).setOnClickListener(view -> {
            onCloseClicked(view);
        });
        // Full width, content height, gravity bottom: the same sheet layout used by the sibling
        // dialogs.
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(layoutParams);
        w.setGravity(Gravity.BOTTOM);

    }

    public interface OnFavoriteActionListener {
        void onUpdate(FavoriteEntity favorite);

        void onDelete(FavoriteEntity favorite);
    }
}
