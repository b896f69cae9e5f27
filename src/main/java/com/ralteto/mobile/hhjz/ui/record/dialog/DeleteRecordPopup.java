/*
 * Shows a small popup whose whole content view, when tapped, opens a reusable TipDialog asking to
 * confirm a deletion. The message depends on the bill flag, which is read at tap time, so setBill
 * can change it between taps. Confirming calls the registered DeleteListener, if any, and then
 * closes the popup. Cancelling only closes it.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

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

    private Context context;
    private TipDialog confirmDialog;
    private DeleteListener listener;
    /**
     * Chooses the confirmation text: true gives the HTML bill-deletion message, false the plain
     * reply-deletion message.
     */
    private boolean bill;

    public interface DeleteListener{
        void onDelete();
    }

    public DeleteRecordPopup(BaseActivity activity) {
        super(activity);
        this.context = activity;
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_delete_record, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_OUTSIDE is consumed, so it never reaches the popup's own touch
                // handling; every other event returns false and is handled as usual.
                if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
                    return true;
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = bill?"<html>是否删除本条账单？<br> 删除后<font color='#ff614c'>不可恢复</font>哦~</html>":"是否删除此条回复内容？";
                // The TipDialog is built once per popup and reused, so the title and button texts
                // are set only then, while the message is set again on every tap.
                if (confirmDialog == null){
                    confirmDialog = new TipDialog();
                    confirmDialog.setTitle("确认删除");
                    confirmDialog.setPositiveText("确认",true);
                    confirmDialog.setNegativeText("取消",true);
                }
                confirmDialog.setMessage(content);
                confirmDialog.show(activity.getSupportFragmentManager(),confirmDialog.getClass().getName());
                // Both listeners are replaced on every tap, so they read the listener field as it
                // is when the button is pressed, not when the dialog was built.
                confirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String id) {
                        if (listener != null){
                            listener.onDelete();
                        }
                        // Runs after onDelete, so the popup is still open while the delete
                        // callback runs.
                        dismiss();
                    }
                });
                confirmDialog.setCancelListener(new TipDialog.CancelListener() {
                    @Override
                    public void onCancelled() {
                        dismiss();
                    }
                });
            }
        });
    }

    public void setDeleteListener(DeleteListener listener){
        this.listener = listener;
    }

    public void setBill(boolean bill){
        this.bill = bill;
    }
}
