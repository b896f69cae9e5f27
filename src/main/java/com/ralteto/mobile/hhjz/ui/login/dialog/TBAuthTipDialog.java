/*
 * Shows a fixed authorization tip with one confirm button. onCreateDialog builds the view from the
 * dialog_tb_auth_tip layout, and onStart sizes the window. Callers set a ConfirmListener and,
 * optionally, a CancelListener before showing. A confirm tap notifies the first and dismisses, and
 * a framework cancel notifies the second. The confirm listener is cleared on dismiss and in
 * onDestroyView, so it must be set again before each new showing of the same instance.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class TBAuthTipDialog extends DialogFragment {

    /**
     * Cleared in dismiss and onDestroyView, so it serves only one showing; the click handler
     * checks for null, so a late tap after clearing does nothing.
     */
    private ConfirmListener confirmListener;
    /**
     * Never cleared by this class, so it stays set across repeated showings.
     */
    private CancelListener cancelListener;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after super.dismiss means a second tap that arrives while the dialog is closing
        // finds no listener and cannot notify it twice.
        confirmListener = null;
        LogUtils.logDebug("TipDialog", "dismiss");

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.logDebug("TipDialog", "onCancel");
        if (cancelListener != null) {
            cancelListener.onCancelled();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tb_auth_tip, null);
        builder.setView(rootView).setCancelable(false);
        TextView tvMessage = rootView.findViewById(R.id.tvMessage);
        TextView tvSubMessage = rootView.findViewById(R.id.tvSubMessage);
        TextView tvConfirm = rootView.findViewById(R.id.btn);

        // The texts are fixed here instead of being passed in, so every instance shows the same
        // copy.
        tvMessage.setText("根据淘宝网制定的合作规则,\n您完成授权后，即可继续购物\n享受购物返利的福利。");
        tvSubMessage.setText("点击我知道了-同意授权-打开连接\n即可完成哦^_^");

        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirmed();
                TBAuthTipDialog.this.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        confirmListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            // The window spans the full width, and the decor view gets nMargin of left and right
            // padding. For example, a 1080 px screen with nMargin of 150 px leaves 780 px for the
            // content.
            int nMargin = DensityUtils.dpToPx(getActivity(), 50.0F);
            window.getDecorView().setPadding(nMargin, 0, nMargin, 0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The instance is first removed in its own committed transaction, queued ahead of the
            // add made by super.show. Any exception from either step is printed and swallowed,
            // which leaves the dialog unshown with no error for the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Removal goes into the caller's transaction ahead of the add; on failure -1 is
            // returned in place of the back-stack id from super.show.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public interface ConfirmListener {
        void onConfirmed();
    }

    public interface CancelListener {
        void onCancelled();
    }
}
