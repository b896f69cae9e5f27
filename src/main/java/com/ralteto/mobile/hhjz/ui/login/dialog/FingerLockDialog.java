/*
 * Shows the fingerprint dialog's layout and wires its cancel text: a tap first calls the listener
 * set by setOnCancelListener, if there is one, and then dismisses the dialog. The listener is a
 * plain field, so an instance the system recreates has none until it is set again.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nex3z.flowlayout2.R;

/**
 * Asks for the fingerprint while the unlock screen waits; cancelling tells the listener.
 */
public class FingerLockDialog extends DialogFragment {
    private OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finger_lock, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
            // The dialog is dismissed whether or not a listener is set, so cancelling always
            // closes it.
            dismiss();
        });
        return view;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
