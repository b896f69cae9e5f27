/*
 * Builds and shows a non-cancelable prompt in a custom layout, with the given tips as its body, a
 * button that opens the app settings and an acknowledge button. The shown AlertDialog is returned
 * so the caller can keep or dismiss it.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.flower.track.TrackingClickListener;
import com.ralteto.mobile.hhjz.ui.flower.widget.TextViewTypeFaceXh;
import com.ralteto.mobile.hhjz.utils.AppUtil;

public class PermissionDialogs {

    public static AlertDialog show(Context context, String tips, boolean needPermission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // The dialog is shown first so its own alert content is already installed. Setting the
        // layout on the window afterwards replaces it with system_dialog_layout.
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.system_dialog_layout);
        // These casts require the four ids to be TextViewTypeFaceXh views in the layout, or a
        // ClassCastException is thrown.
        TextView leftTv = (TextViewTypeFaceXh) window.findViewById(R.id.system_dialog_btn1);
        TextView rightTv = (TextViewTypeFaceXh) window.findViewById(R.id.system_dialog_btn2);
        TextView titleTv = (TextViewTypeFaceXh) window.findViewById(R.id.system_dialog_title);
        TextView contentTv = (TextViewTypeFaceXh) window.findViewById(R.id.system_dialog_content);

        contentTv.setAutoLinkMask(Linkify.WEB_URLS);  //设置自动识别web地址
        contentTv.setTextIsSelectable(true);  //设置TextView文本可选中

        leftTv.setText("权限设置");
        rightTv.setText("知道了");
        titleTv.setText("提示");
        contentTv.setText(tips);

        // Back and outside touches are disabled by setCancelable(false), so these two buttons are
        // what close the dialog. The left one first opens the settings screen using the builder's
        // context.
        leftTv.setOnClickListener(new TrackingClickListener() {
            @Override
            public void onClickView(View v) {
                AppUtil.openAppSettings(builder.getContext());
                dialog.dismiss();
            }
        });
        // Only closes the prompt, with nothing else done.
        rightTv.setOnClickListener(new TrackingClickListener() {
            @Override
            public void onClickView(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
