/*
 * Shows a centred dialog with two choices, buy and search, plus a close icon. Tapping either
 * choice reports ACTION_BUY or ACTION_SEARCH to the OnOptionListener and then dismisses. A
 * separate OnCancelListener hears only real cancels, such as the back key or a touch outside, not
 * the dismiss() calls made by the buttons or the icon. Both listeners are plain fields set from
 * outside and are not kept when the framework recreates the fragment.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class NoRewardGoodsDialog extends DialogFragment {

    /**
     * These are the values passed to OnOptionListener.onOptionSelected, letting one callback tell
     * the two buttons apart.
     */
    public static final String ACTION_BUY = "buy";
    public static final String ACTION_SEARCH = "search";

    private OnCancelListener cancelListener;
    private OnOptionListener optionListener;
    private TextView buyView, searchView;
    private ImageView closeView;

    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOptionListener(OnOptionListener optionListener) {
        this.optionListener = optionListener;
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
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_no_reward_goods, null);
        builder.setView(layout).setCancelable(true);
        AlertDialog dialog = builder.create();
        buyView = layout.findViewById(R.id.tv_buy);
        searchView = layout.findViewById(R.id.tv_search);
        closeView = layout.findViewById(R.id.iv_close);
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no option listener set, the tap does nothing and the dialog stays open.
                // dismiss only runs after the listener has been told.
                if (optionListener != null) {
                    optionListener.onOptionSelected(ACTION_BUY);
                    dismiss();
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    optionListener.onOptionSelected(ACTION_SEARCH);
                    dismiss();
                }
            }
        });
        // Dismisses without telling either listener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment runs without a dialog, and then the window
        // setup is skipped.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // MATCH_PARENT width with 50dp of left and right padding insets the card from both
            // screen edges. For example, on a 400dp-wide screen the content is 300dp wide.
            int padding = DensityUtils.dp2px(50.0F);
            window.getDecorView().setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Queues the removal of this fragment ahead of the add done by super.show. Any exception,
        // such as committing after state is saved, is printed and the dialog is not shown.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 if remove or super.show throws; otherwise it is the commit id from super.show.
        int result = -1;
        try {
            transaction.remove(this);
            result = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnOptionListener {
        /**
         * type receives ACTION_BUY or ACTION_SEARCH.
         */
        void onOptionSelected(String type);
    }

    public interface OnCancelListener {
        void onCancelled();
    }

}
