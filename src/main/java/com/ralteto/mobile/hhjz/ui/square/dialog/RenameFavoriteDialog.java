/*
 * A bottom dialog for renaming a favorite, with a length-limited input and a live character
 * counter. The favorite is injected with setFavorite before showing; onCreate prefills its name,
 * places the cursor at the end and shows the soft keyboard after a short delay. Confirm rejects a
 * blank name with a toast and keeps the dialog open; otherwise it dismisses and passes the
 * favorite and the untrimmed text to the listener.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils;

public class RenameFavoriteDialog extends BaseDialog {
    private OnRenameListener listener;
    /**
     * Read in onCreate for the prefill and passed back on confirm; null gives an empty field and a
     * null favorite in the callback.
     */
    private FavoriteEntity favorite;
    /**
     * Assigned in onCreate; onConfirmClicked reads it, so confirm can only run after the views
     * exist.
     */
    private EditText nameEditText;
    public RenameFavoriteDialog(Context context) {
        super(context, R.style.dialog_translucent);
    }

    private void onConfirmClicked(View v) {
        // Blankness is judged after trimming, but the untrimmed text is sent: "  " shows the toast
        // and stays open, while " ab " is passed as " ab ".
        if (nameEditText.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入收藏夹名字哦");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onRename(favorite, nameEditText.getText().toString());
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setFavorite(FavoriteEntity favorite) {
        this.favorite = favorite;
    }

    public void setListener(OnRenameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_square_create_favorite);

        TextView titleView = findViewById(io.rong.imkit.R.id.tv_title);
        TextView tvMax = findViewById(R.id.tv_max);
        nameEditText = findViewById(R.id.et_edittext);

        titleView.setText("修改收藏夹名字");

        // Input is capped by LengthInputFilter with a limit of 12, the same number the counter
        // shows as its maximum.
        nameEditText.setFilters(new InputFilter[]{new LengthInputFilter(12)});
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the width from CjkTextUtils.countWidth rather than the raw
                // character count, formatted like "5/12".
                int width = CjkTextUtils.countWidth(nameEditText.getText().toString());
                tvMax.setText(String.format("%d/12", width));
            }
        });

        // Set after the watcher is attached so the counter is filled in for the prefilled name
        // too.
        nameEditText.setText(favorite == null ? "":favorite.getFavoriteName());
        // Puts the cursor at the end of the prefilled name.
        nameEditText.setSelection(nameEditText.getText().toString().length());

        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            onConfirmClicked(view);
        });
        findViewById(R.id.img_close).setOnClickListener(view -> {
            onCloseClicked(view);
        });
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(layoutParams);
        w.setGravity(Gravity.BOTTOM);

        // Waits 300 ms so the keyboard request comes after the window setup above has been
        // applied.
        nameEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(nameEditText);
            }
        },300);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnRenameListener {
        void onRename(FavoriteEntity favoriteEntity, String name);
    }
}
