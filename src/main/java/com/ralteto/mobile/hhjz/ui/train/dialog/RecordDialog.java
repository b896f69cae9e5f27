/*
 * DialogFragment, built directly rather than on the shared base dialog, that inflates a recording
 * layout with a time label, donut progress, start button and play checkbox, and shows it frameless
 * and translucent. onCreate sets the style, and onCreateView inflates the layout and binds the
 * views. Both show overloads first remove this fragment and then show it, and they print and
 * swallow any exception.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.train.widget.progress.DonutProgress;

public class RecordDialog extends DialogFragment {
    private TextView timeText;
    private DonutProgress progress;
    private ImageView startButton;
    private CheckBox playCheckBox;

    private void initViews(View view) {
        timeText = view.findViewById(R.id.tv_record_time);
        progress = view.findViewById(R.id.progress);
        startButton = view.findViewById(R.id.img_record_start);
        playCheckBox = view.findViewById(R.id.img_record_play);

        // When there is no dialog, both the window sizing and setCancelable are skipped.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        setCancelable(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for STYLE_NO_FRAME
        // and the translucent theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in; the view is not
        // attached to container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_train_helper, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The remove is committed in its own transaction before super.show, so a show on an
            // instance that was added before goes through a remove first; if anything throws,
            // nothing is shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 when the transaction throws, otherwise the value returned by super.show.
        int cmt = -1;
        try {
            transaction.remove(this);
            cmt = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmt;
    }
}
