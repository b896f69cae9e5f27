/*
 * A bottom dialog for renaming a collection, reusing the favorite-creation layout with its own
 * title text. The current name is prefilled, and confirm passes the edited text to the listener
 * before dismissing; the close icon only dismisses. No length limit or empty check is applied
 * here.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;

public class RenameCollectionDialog extends BaseDialog {
    private OnNameConfirmListener listener;
    /**
     * Fixed at construction and written into the text field in onCreate.
     */
    private final String currentName;
    public RenameCollectionDialog(Context context, String title, String currentName) {
        super(context, R.style.dialog_translucent);
        this.currentName = currentName;
    }


    /**
     * The text is passed exactly as typed, including empty or whitespace-only input; the listener
     * runs before the dismiss.
     */
    private void onConfirmClicked(EditText editText, View v) {
        if (listener != null) {
            listener.onNameConfirmed(editText.getText().toString());
        }
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_square_create_favorite);

        TextView titleView = findViewById(io.rong.imkit.R.id.tv_title);
        // The text field is captured by the confirm lambda instead of being stored in a field.
        EditText nameEditText = findViewById(R.id.et_edittext);
        nameEditText.setText(currentName);
        titleView.setText("修改文集名字");
        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            onConfirmClicked(nameEditText, view);
        });
        findViewById(R.id.img_close).setOnClickListener(view -> {
            onCloseClicked(view);
        });
        // Full-width, content-height window pinned to the bottom, as in the sibling dialogs.
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(layoutParams);
        w.setGravity(Gravity.BOTTOM);
    }

    public interface OnNameConfirmListener {
        void onNameConfirmed(String name);
    }
}
