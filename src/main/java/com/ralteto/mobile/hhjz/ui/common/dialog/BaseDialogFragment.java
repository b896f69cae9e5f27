/*
 * Base for dialog fragments that build content from a subclass-supplied layout and place the
 * window through overridable size, gravity, padding and animation hooks. onCreateDialog inflates
 * the layout and runs the view, data and listener hooks in that order before the AlertDialog is
 * built; onStart applies the window attributes each time the fragment starts. The started dialog
 * is remembered so onDestroy can strip pending callbacks from its internal handler, and the show
 * and dismiss overrides tolerate repeated or late calls.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onStart from getDialog and cleared by clearDialogCallbacks; it serves only that
     * cleanup.
     */
    private Dialog dialog = null;

    /**
     * requireActivity throws when the fragment is not attached, so call this only while it is.
     */
    protected void applyStatusBarStyle() {
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.TRANSPARENT, null);
        StatusBarUtils.setLightMode(requireActivity());
    }

    @Override
    public void dismiss() {
        // Dismisses only a dialog that exists, belongs to an added fragment and is visible;
        // otherwise the call does nothing. The state-loss variant avoids an exception when
        // dismissing after the activity saved its state.
        if (getDialog() != null && isAdded() && getDialog().isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.dialog_translucent);
        // getLayoutId falls back through getResourcesId to 0, so a subclass must override one of
        // the two with a real layout for this inflate to work.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        builder
                .setView(view)
                .setCancelable(isCancelableDialog());
        // The hooks run before the dialog exists, so they can work only on the inflated view, not
        // on getDialog().
        initViews(view);
        onInitData();
        onInitListeners();
        return builder.create();
    }

    // The Kotlin dialogs name the hooks getResourcesId, initView, initData, initListener and setGravity.
    protected int getLayoutId() {
        // Overriding this method bypasses getResourcesId entirely.
        return getResourcesId();
    }

    protected int getResourcesId() {
        return 0;
    }

    public void initViews(View view) {
        initView(view);
    }

    public void initView(View view) {

    }

    public void onInitData() {
        initData();
    }

    public void initData() {

    }

    public boolean isCancelableDialog() {
        return true;
    }

    public void onInitListeners() {
        initListener();
    }

    public void initListener() {

    }

    public int getWindowAnimations() {
        return R.style.dialogAnim;
    }

    /**
     * Default chain returns setGravity, which gives BOTTOM; a subclass overriding getGravity skips
     * setGravity altogether.
     */
    public int getGravity() {
        return setGravity();
    }

    public int setGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDialogCallbacks();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Kept so clearDialogCallbacks, run from onDestroy, reaches the same dialog.
        this.dialog = dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = getWidth();
            attributes.height = getHeight();
            window.setAttributes(attributes);
            window.setGravity(getGravity());
            // Left and right padding on the decor view insets the content inside a MATCH_PARENT
            // window; a subclass returning 45dp in pixels leaves that gap on both sides.
            window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), 0);
            window.setWindowAnimations(getWindowAnimations());
        }
    }

    public int getHorizontalPadding() {
        return 0;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment in its own committed transaction first lets an instance the
            // manager already holds be shown again; any exception from either step is printed and
            // swallowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Remove and show share one transaction; the result is the id returned by commit in
            // super, or -1 when an exception is caught.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // Removes pending callbacks and messages from the dialog's internal listener handler via reflection
    public void clearDialogCallbacks() {
        try {
            // Nothing happens if onStart never ran. A missing field, a null handler or any
            // reflection error is only logged, and the finally block still clears the field so
            // later calls do nothing.
            if (dialog != null) {
                Field mListenersHandlerField = Dialog.class.getDeclaredField("mListenersHandler");
                mListenersHandlerField.setAccessible(true);
                Handler handler = (Handler) mListenersHandlerField.get(dialog);
                LogUtils.logDebug("BaseDialogFragment", handler.toString());
                Method method = Handler.class.getDeclaredMethod("removeCallbacksAndMessages", Object.class);
                method.setAccessible(true);
                // A null token makes removeCallbacksAndMessages drop every pending callback and
                // message on that handler.
                method.invoke(handler, new Object[]{null});
            }
        } catch (Exception e) {
            LogUtils.logDebug("BaseDialogFragment", e.toString());
        } finally {
            dialog = null;
        }
    }
}
