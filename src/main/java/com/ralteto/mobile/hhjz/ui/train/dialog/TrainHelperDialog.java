/*
 * Displays a centered, title-less help dialog with three styled explanation texts and an OK button
 * that closes it. onCreateView inflates the layout, and bindTextViews fills the texts and wires
 * the button. When a dialog already exists, bindTextViews also sizes its window to wrap its
 * content. Both show overloads first remove this instance from the given manager or transaction,
 * then show it, printing and swallowing any exception.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;

public class TrainHelperDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here so that it is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_train_helper, container, false);
        bindTextViews(contentView);
        return contentView;
    }

    private void bindTextViews(View contentView) {
        TextView tvName = contentView.findViewById(R.id.tv_role_name);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvSymbol = contentView.findViewById(R.id.tv_symbol);
        // Each string is a small HTML snippet: a dark label font followed by a gray explanation
        // font. Html.fromHtml renders it as styled text.
        String roleTitle = "<html><font color='#262933'>他是谁：</font><font color='#9195a1'>选填，此处选择记账对象的角色姓名（例如：胡歌）。填写后，提交的回复内容将会成为角色专属！</font></html>";
        tvName.setText(Html.fromHtml(roleTitle));
        String contentTitle = "<html><font color='#262933'>回复内容：</font><font color='#9195a1'>在触发了记账内容规则后就会根据算法回复一条回复内容</font></html>";
        tvContent.setText(Html.fromHtml(contentTitle));
        // The <br> tags put each placeholder code (%n, %o, %m, %s) on its own line beneath the
        // label.
        String symbolTitle = "<html><font color='#262933'>特殊代号：</font><font color='#9195a1'><br>%n：TA叫我什么<br>%o：我叫TA什么<br>%m：记账金额<br>%s：记账关键词</font></html>";
        tvSymbol.setText(Html.fromHtml(symbolTitle));
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Dialog dialog = getDialog();
        // Without a dialog there is no window to size, so the layout and cancel settings are
        // skipped.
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
        // Lets a back press or an outside tap close the dialog.
        setCancelable(true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first means a second show call does not add the same fragment
            // twice. If anything throws, the exception is printed and the dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns -1 only when removal or showing threw. Otherwise the value from super.show is
        // returned.
        return -1;
    }
}
