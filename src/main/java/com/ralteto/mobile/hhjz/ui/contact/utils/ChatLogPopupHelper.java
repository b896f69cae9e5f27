/*
 * Shows one reusable DeleteRecordPopup above a chat row. When its listener fires, the item is
 * passed to callback.deleteRecordOrInteraction. release clears the listener, dismisses the popup
 * and drops the callback, but only if a popup was ever created.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.view.View;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.contact.dialog.DeleteRecordPopup;

public class ChatLogPopupHelper {

    private DeleteRecordPopup popup;
    private IChatActionListener callback;
    private BaseActivity activity;


    public ChatLogPopupHelper(BaseActivity activity, IChatActionListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private void onPopupAction(MultiItem finalMultiItem){
        callback.deleteRecordOrInteraction(finalMultiItem);
    }

    public void dismissPopup(){
        if (null != popup && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void release() {
        if (popup!=null) {
            popup.setListener(null);
            dismissPopup();
            callback = null;
        }
    }

    public void showPopup(final View v, MultiItem finalMultiItem) {
        if (popup == null) {
            popup = new DeleteRecordPopup(activity);
        }
        popup.setRichText(true);

        // Uses the same offsets as the tip menu: width − 250 px across, and height + 100 px above
        // the row.
        int offsetX = v.getMeasuredWidth() - 250;
        int offsetY = -(v.getMeasuredHeight() + 100);
        popup.showAsDropDown(v, offsetX, offsetY, android.view.Gravity.TOP);
        // The listener is replaced on each show, so it acts on the item shown last.
        popup.setListener(()->onPopupAction(finalMultiItem));
    }

}
