/*
 * Shows a fixed-size tip dialog with cancel and confirm buttons and hands the confirm action to
 * its host activity. onAttach takes the listener from the host, and onCreateDialog inflates the
 * layout and binds the buttons through ButterKnife. onStart sizes the window, onDestroyView
 * releases the binding, and onDestroy clears the dialog's pending listener messages through
 * dismissSafely.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonTipDialog extends DialogFragment {

    private Unbinder unbinder;

    /**
     * Assigned only in onAttach, from the host context.
     */
    private CommonTipListener listener;
    private Dialog dialog = null;

    public static CommonTipDialog newInstance() {
        return new CommonTipDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {
            listener = (CommonTipListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Confirm does not dismiss; the listener receives this fragment and decides whether to
            // close it.
            case R.id.tv_confirm:
                if(listener != null){
                    listener.onTipAction(this);
                }
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstantState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        //setting custom layout to dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_tip, null);
        alertDialogBuilder.setView(view);
        // Released in onDestroyView; the layout must contain both button ids, or binding throws.
        unbinder = ButterKnife.bind(this, view);

        dialog = alertDialogBuilder.create();

        return dialog;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissSafely();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {//override onStart Method
        super.onStart();

        //set transparent background
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A fixed window of 270 by 167 dp, converted to pixels for the current screen density.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dip2px(getActivity(), 270);
        params.height = DensityUtils.dip2px(getActivity(), 167);

        window.setAttributes(params);

    }

    /**
     * Reads the dialog's private listener handler by reflection and removes everything queued on
     * it, so listener notifications already posted are not delivered after the fragment is
     * destroyed. Any failure is only logged, and the dialog reference is dropped in every case.
     */
    public void dismissSafely() {

        try {
            if (dialog != null) {
                Field mListenersField = Dialog.class.getDeclaredField("mListenersHandler");
                mListenersField.setAccessible(true);
                Handler handler = (Handler) mListenersField.get(dialog);
                LogUtils.logDebug("BaseDialogFragment", handler.toString());
                Method m = Handler.class.getDeclaredMethod("removeCallbacksAndMessages", Object.class);
                m.setAccessible(true);
                // The null is wrapped in an array so it reaches removeCallbacksAndMessages as its
                // single argument; a null token there removes every queued entry.
                m.invoke(handler, new Object[]{null});
            }
        } catch (Exception e) {
            LogUtils.logDebug("BaseDialogFragment", e.toString());
        } finally {
            dialog = null;

        }
    }

    public interface CommonTipListener{
        void onTipAction(DialogFragment dialog);
    }
}
