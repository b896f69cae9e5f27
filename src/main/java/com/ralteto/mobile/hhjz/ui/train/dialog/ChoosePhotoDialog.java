/*
 * Sheet with three text buttons for choosing a photo source: the local and online buttons report a
 * numeric choice to the registered listener and then close, and cancel only closes.
 * onInitListeners uses the button fields that initViews fills, so it depends on initViews having
 * run first.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

public class ChoosePhotoDialog extends BaseDialogFragment {
    private TextView localButton;
    private TextView onlineButton;
    private TextView cancelButton;
    private OnPhotoChoiceListener listener;

    public void setOnPhotoChoiceListener(OnPhotoChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInitListeners() {
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the local and online buttons do nothing at all, not even
                // dismiss, so only cancel can close the dialog in that case.
                if(listener != null) {
                    listener.onChoose(1);
                    dismiss();
                }
            }
        });
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onChoose(2);
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void initViews(View view) {
        localButton = view.findViewById(R.id.tv_local);
        onlineButton = view.findViewById(R.id.tv_online);
        cancelButton = view.findViewById(R.id.tv_cancel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_photo;
    }

    public interface OnPhotoChoiceListener{
        /**
         * position is 1 for the local button and 2 for the online button; no other value is sent
         * from this dialog.
         */
        void onChoose(int position);
    }
}
