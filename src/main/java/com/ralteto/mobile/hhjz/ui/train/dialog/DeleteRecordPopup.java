/*
 * Shows a small popup whose entire inflated content acts as one delete button. A tap notifies the
 * registered OnDeleteListener, if one is set, and then closes the popup. The caller creates it
 * with an Activity, registers a listener and shows it itself.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nex3z.flowlayout2.R;

public class DeleteRecordPopup extends PopupWindow {

    private OnDeleteListener deleteListener;

    public DeleteRecordPopup(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_delete_record, null);
        this.setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with the outside-touchable flag below, lets a tap
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        // The click target is the whole content view rather than a child of it. The popup is
        // dismissed even when no listener has been set.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null makes a tap only dismiss the popup.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
