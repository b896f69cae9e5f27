/*
 * Shows a bottom-anchored dialog with three profession choices, each reported to a listener as a
 * number from 1 to 3. bindViews, called from onCreateDialog, finds the three rows and their check
 * marks and attaches a click handler to each row. A click marks its own row, reports its code and
 * closes the dialog. onStart restores the marks from the value given to setProfession when the
 * dialog starts. Both show overloads remove the fragment from its manager before showing it and
 * swallow any exception.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;

public class SelectProfessionDialog extends DialogFragment {

    private RelativeLayout studentLayout;
    private RelativeLayout workerLayout;
    private RelativeLayout otherLayout;
    private ImageView studentCheck;
    private ImageView workerCheck;
    private  ImageView otherCheck;
    private OnProfessionSelectListener listener;

    /**
     * Codes reported to the listener are 1 for this row, 2 for the worker row and 3 for the other
     * row. The listener has to be set before a row is clicked.
     */
    private void onStudentClick(View view) {
        studentCheck.setVisibility(View.VISIBLE);
        workerCheck.setVisibility(View.INVISIBLE);
        otherCheck.setVisibility(View.INVISIBLE);
        listener.onSelected(1);
        dismiss();
    }

    private void onWorkerClick(View view) {
        studentCheck.setVisibility(View.INVISIBLE);
        workerCheck.setVisibility(View.VISIBLE);
        otherCheck.setVisibility(View.INVISIBLE);
        listener.onSelected(2);
        dismiss();
    }

    private void onOtherClick(View view) {
        studentCheck.setVisibility(View.INVISIBLE);
        workerCheck.setVisibility(View.INVISIBLE);
        otherCheck.setVisibility(View.VISIBLE);
        listener.onSelected(3);
        dismiss();
    }

    /**
     * Each check-mark view is looked up next to its row, and all of them must exist before onStart
     * uses them.
     */
    private void bindViews(View view) {
        studentLayout = view.findViewById(R.id.rl_student);
        studentCheck = view.findViewById(R.id.iv_select_student);
        studentLayout.setOnClickListener(this::onStudentClick);
        workerLayout = view.findViewById(R.id.rl_worker);
        workerCheck = view.findViewById(R.id.iv_select_worker);
        workerLayout.setOnClickListener(this::onWorkerClick);
        otherLayout = view.findViewById(R.id.rl_other);
        otherCheck = view.findViewById(R.id.iv_select_other);
        otherLayout.setOnClickListener(this::onOtherClick);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are bound here, before the dialog is returned, so the check marks are in place
        // when onStart runs.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(),R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_profession, null);
        builder.setView(view).setCancelable(true);
        bindViews(view);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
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
            window.setGravity(Gravity.BOTTOM);
        }
        // Any value other than 1, 2 or 3, including the default 0, shows no check mark.
        switch (profession) {
            case 1:
                studentCheck.setVisibility(View.VISIBLE);
                workerCheck.setVisibility(View.INVISIBLE);
                otherCheck.setVisibility(View.INVISIBLE);
                break;
            case 2:
                studentCheck.setVisibility(View.INVISIBLE);
                workerCheck.setVisibility(View.VISIBLE);
                otherCheck.setVisibility(View.INVISIBLE);
                break;
            case 3:
                studentCheck.setVisibility(View.INVISIBLE);
                workerCheck.setVisibility(View.INVISIBLE);
                otherCheck.setVisibility(View.VISIBLE);
                break;
            default:
                studentCheck.setVisibility(View.INVISIBLE);
                workerCheck.setVisibility(View.INVISIBLE);
                otherCheck.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void setOnProfessionSelectListener(OnProfessionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Preselected code that onStart reads; it is 0 until setProfession is called.
     */
    private int profession = 0;

    public void setProfession(int profession) {
        this.profession = profession;
    }

    /**
     * Receives 1, 2 or 3, matching the row that was tapped.
     */
    public interface OnProfessionSelectListener {
        void onSelected(int profession);
    }
}
