/*
 * Shows custom-layout toasts built from the application context, with the message below an icon
 * for a positive or negative result. Both show methods store their toast in one static field.
 * showOrUpdateToast reuses that toast to change text and icon in place, and dismissToast cancels
 * and clears it so the next call builds a new one. showToast always builds a fresh toast with an
 * explicit size, while showOrUpdateToast keeps the layout's own size.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

public class ToastHelper {

    /**
     * Used by all three methods; null means the next showOrUpdateToast inflates a new view.
     */
    private static Toast toast = null;

    /**
     * 消失toast
     */
    public static void dismissToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 显示toast
     */
    public static void showToast(@NonNull String text, int width, int height, boolean isRight) {
        // Uses the application context, so callers need not pass an activity.
        Context mContext = QnApplication.getInstance().getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_common_tip, null);
        LinearLayout ll = view.findViewById(R.id.ll);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // width and height are taken as dp and converted to pixels before they are applied to the
        // container.
        layoutParams.width = DensityUtils.dip2px(mContext, width);
        layoutParams.height = DensityUtils.dip2px(mContext, height);
        ll.setLayoutParams(layoutParams);
        TextView messageTextView = view.findViewById(R.id.text);
        messageTextView.setText(text);
        // The icon goes in the top slot, above the text: the smile for isRight, the negative icon
        // otherwise.
        messageTextView.setCompoundDrawablesWithIntrinsicBounds(null, isRight ? ContextCompat.getDrawable(mContext, R.drawable.icon_smile)
                : ContextCompat.getDrawable(mContext, R.drawable.toast_negative), null, null);
        // Replaces whatever toast the field held, so a later showOrUpdateToast updates this one
        // and keeps its explicit size.
        toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示或更新提示（默认宽高）
     */
    public static void showOrUpdateToast(@NonNull String text, boolean isRight) {
        // Empty text shows nothing and leaves any current toast untouched.
        if (TextUtils.isEmpty(text))
            return;
        Context mContext = QnApplication.getInstance().getApplicationContext();
        if (toast == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.toast_common_tip, null);
            TextView messageTextView = view.findViewById(R.id.text);
            messageTextView.setText(text);
            messageTextView.setCompoundDrawablesWithIntrinsicBounds(null, isRight ? ContextCompat.getDrawable(mContext, R.drawable.icon_smile)
                    : ContextCompat.getDrawable(mContext, R.drawable.toast_negative), null, null);
            toast = new Toast(mContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        } else {
            // Reuses the existing view, so a toast first built by showToast keeps its custom width
            // and height. If the view is null, the old toast is shown again unchanged.
            View view = toast.getView();
            if (view != null) {
                TextView messageTextView = view.findViewById(R.id.text);
                messageTextView.setText(text);
                messageTextView.setCompoundDrawablesWithIntrinsicBounds(null, isRight ? ContextCompat.getDrawable(mContext, R.drawable.icon_smile)
                        : ContextCompat.getDrawable(mContext, R.drawable.toast_negative), null, null);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
            }
        }
        // Called on both paths, so an update shows the toast again with the new text.
        toast.show();
    }
}
