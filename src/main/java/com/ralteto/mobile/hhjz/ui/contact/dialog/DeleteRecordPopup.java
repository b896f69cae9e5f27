/*
 * Shows a wrap-sized popup whose content, when tapped, opens a TipDialog that asks the user to
 * confirm a delete; only a confirm there reaches the OnConfirmListener. The popup and the dialog
 * are linked: confirming calls the listener and then dismisses the popup, and any dismissal of the
 * dialog also dismisses the popup. setRichText chooses the dialog's message and is read on each
 * tap, so it can change between shows.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

public class DeleteRecordPopup extends PopupWindow {
    private boolean richText;
    private OnConfirmListener listener;
    private TipDialog confirmDialog;

    public void setRichText(boolean richText) {
        this.richText = richText;
    }

    @SuppressLint("ClickableViewAccessibility")
    public DeleteRecordPopup(BaseActivity activity) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_delete_record, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returning true only for ACTION_OUTSIDE consumes touches that land outside the popup;
        // every other event returns false and is handled normally.
        setTouchInterceptor((v, event) -> MotionEvent.ACTION_OUTSIDE == event.getAction());
        contentView.setOnClickListener(v -> showConfirmDialog(activity, v));
    }

    /**
     * Runs when the dialog's confirm button fires, and the text it receives is not used. The
     * listener is optional, but the popup is closed either way.
     */
    private void handleConfirm(String text) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void showConfirmDialog(BaseActivity activity, View view) {
        String message = richText ? "<html>是否删除本条记录？<br> 删除后<font color='#ff614c'>不可恢复</font>哦~</html>" : "是否删除此条回复内容？";
        // The dialog is built once and reused, so the title and button labels are set only on
        // first use while the message is refreshed on every show.
        if (confirmDialog == null) {
            confirmDialog = new TipDialog();
            confirmDialog.setTitle("确认删除");
            confirmDialog.setPositiveText("确认", true);
            confirmDialog.setNegativeText("取消", true);
        }
        // Stops a second show while the dialog is still attached, for example when the content is
        // tapped twice quickly.
        if (confirmDialog.isAdded()) {
            return;
        }
        confirmDialog.setMessage(message);
        confirmDialog.show(activity.getSupportFragmentManager(), confirmDialog.getClass().getName());
        // Commits the show transaction at once, so the dialog is already attached when its
        // listeners are assigned below.
        activity.getSupportFragmentManager().executePendingTransactions();
        confirmDialog.setConfirmListener(this::handleConfirm);
        confirmDialog.setDismissListener(this::dismiss);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
