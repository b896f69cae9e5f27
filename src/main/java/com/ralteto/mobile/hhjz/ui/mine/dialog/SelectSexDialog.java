/*
 * Shows a bottom-anchored list of three option rows, each with a check mark image. Tapping a row
 * shows only its mark, passes that row's fixed string to the listener and dismisses the dialog.
 * Callers set the listener, the preselected value through setSex, and whether the third row is
 * hidden, all before the dialog is shown. initViews reads hideSecret while the dialog is being
 * built, and onStart reads sex each time the dialog starts. Both show overrides first remove this
 * fragment, and any exception from the remove or the show is printed rather than thrown.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;

public class SelectSexDialog extends DialogFragment {

    private RelativeLayout rlMan;
    private ImageView ivSelectMan;
    private RelativeLayout rlWoman;
    private ImageView ivSelectWoman;
    private RelativeLayout rlSecret;
    private ImageView ivSelectSecret;
    private OnSexSelectedListener listener;
    /**
     * onStart compares this against the three option strings. Any other value, including the
     * default empty string, leaves all three check marks hidden.
     */
    private String sex = "";
    /**
     * Read only in initViews, so it takes effect only when it is set before onCreateDialog runs.
     */
    private boolean hideSecret = false;

    /**
     * Each click handler shows only its own row's mark, reports that row's fixed string and closes
     * the dialog. listener is used without a null check, so setListener must have been called
     * before any row can be tapped.
     */
    private void onManClick(View view){
        ivSelectMan.setVisibility(View.VISIBLE);
        ivSelectWoman.setVisibility(View.GONE);
        ivSelectSecret.setVisibility(View.GONE);
        listener.onSexSelected("男");
        dismiss();
    }

    private void onWomanClick(View view){
        ivSelectMan.setVisibility(View.GONE);
        ivSelectWoman.setVisibility(View.VISIBLE);
        ivSelectSecret.setVisibility(View.GONE);
        listener.onSexSelected("女");
        dismiss();
    }

    private void onSecretClick(View view){
        ivSelectMan.setVisibility(View.GONE);
        ivSelectWoman.setVisibility(View.GONE);
        ivSelectSecret.setVisibility(View.VISIBLE);
        listener.onSexSelected("保密");
        dismiss();
    }

    /**
     * Binds each row to its handler. When hideSecret is true, the third row is gone and gets no
     * click handler, so only the first two strings can be reported.
     */
    private void initViews(View view) {
        rlMan = view.findViewById(R.id.rl_man);
        ivSelectMan = view.findViewById(R.id.iv_select_man);
        rlMan.setOnClickListener(this::onManClick);

        rlWoman = view.findViewById(R.id.rl_woman);
        ivSelectWoman = view.findViewById(R.id.iv_select_woman);
        rlWoman.setOnClickListener(this::onWomanClick);

        rlSecret = view.findViewById(R.id.rl_secret);
        ivSelectSecret = view.findViewById(R.id.iv_select_secret);
        if (this.hideSecret){
            rlSecret.setVisibility(View.GONE);
        }else{
            rlSecret.setVisibility(View.VISIBLE);
            rlSecret.setOnClickListener(this::onSecretClick);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View exitView = inflater.inflate(R.layout.dialog_select_sex, null);
        builder.setView(exitView)
                .setCancelable(true);
        // initViews runs while the dialog is being built, so the check mark fields are already set
        // by the time onStart reads them.
        initViews(exitView);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null){
            return;
        }

        // Stretches the window to full width with content height and anchors it to the bottom
        // edge. This is skipped when there is no dialog or no window.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }

        // Re-applies the preset value on every start. For example, after setSex("女") only the
        // second row's mark is visible. An unknown value hides all three marks.
        switch (sex){
            case "男":{
                ivSelectMan.setVisibility(View.VISIBLE);
                ivSelectWoman.setVisibility(View.GONE);
                ivSelectSecret.setVisibility(View.GONE);
                break;
            }
            case "女":{
                ivSelectMan.setVisibility(View.GONE);
                ivSelectWoman.setVisibility(View.VISIBLE);
                ivSelectSecret.setVisibility(View.GONE);
                break;
            }
            case "保密":{
                ivSelectMan.setVisibility(View.GONE);
                ivSelectWoman.setVisibility(View.GONE);
                ivSelectSecret.setVisibility(View.VISIBLE);
                break;
            }
            default:{
                ivSelectMan.setVisibility(View.GONE);
                ivSelectWoman.setVisibility(View.GONE);
                ivSelectSecret.setVisibility(View.GONE);
                break;
            }
        }
    }

    public void setListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSexSelectedListener{
        void onSexSelected(String sex);
    }

    /**
     * Removes this fragment before showing it. If either step throws, the exception is printed and
     * the call returns without showing the dialog.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHideSecret(boolean hideSecret) {
        this.hideSecret = hideSecret;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Same as the manager overload, but on the caller's transaction: the remove is queued ahead of
     * the show. Returns the value from super.show, or -1 when either step throws.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
