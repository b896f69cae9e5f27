/*
 * Shows a centred, full-width tip dialog with fixed title and message text, a confirm button and a
 * close icon. A confirm tap calls the optional OnConfirmListener and then dismisses, while the
 * close icon only dismisses. The listener reference is dropped on dismiss and on view destruction.
 * A caller must set it again on each instance it shows, including one the framework recreates.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.app.Dialog;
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

public class FlowerUpdateTipDialog extends DialogFragment {

    private OnConfirmListener listener;

    public void setListener(OnConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss(), so a later tap on the confirm button finds null and
        // cannot call onConfirm a second time.
        listener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and its on-screen size comes from the window
        // attributes set in onStart.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.dialog_flower_update_tip, null);
        builder.setView(layout).setCancelable(true);
        TextView titleTv = layout.findViewById(io.rong.imkit.R.id.tv_title);
        TextView tipsTv = layout.findViewById(R.id.tv_tips);
        TextView okBtn = layout.findViewById(R.id.btn);
        ImageView closeView = layout.findViewById(R.id.iv_close);
        String title = "“花赚”升级为“购物返利”";
        String tips = "是不是发现可提现金额变多了？\n花赚升级，全新奖励规则，\n让返利更简单!";
        titleTv.setText(title);
        tipsTv.setText(tips);
        okBtn.setOnClickListener(v -> onConfirmClicked(v));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * The listener runs before dismiss() because dismiss() nulls the field. Swapping the two calls
     * would mean onConfirm never runs.
     */
    private void onConfirmClicked(View view){
        if(listener != null){
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nothing saves the listener, so a fragment restored by the framework starts with none
        // until setListener is called again.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MATCH_PARENT width plus 50dp of left and right padding on the decor view leaves a margin
        // on both sides. For example, on a 360dp-wide screen the content gets 360 - 50 - 50 =
        // 260dp.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            window.setAttributes(params);
            int padding =  DensityUtils.dp2px(50.0F);
            window.getDecorView().setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Queues a removal of this fragment in its own commit ahead of the add done by super.show,
        // so the two run in that order. Any exception, such as an IllegalStateException from
        // committing after the host saved its state, is printed and the dialog simply is not
        // shown.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 when remove or super.show throws. Otherwise it returns the commit id from
        // super.show, with the removal and the add sharing one transaction.
        int result = -1;
        try {
            transaction.remove(this);
            result = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
