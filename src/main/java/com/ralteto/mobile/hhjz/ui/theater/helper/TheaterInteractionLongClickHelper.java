/*
 * Shows a reusable delete popup anchored to a pressed chat item and, when its delete action fires,
 * passes the item to chatOperator.deleteRecordOrInteraction. showPopup creates the popup on first
 * use and rebinds its listener on every call; releasePopup clears that listener, closes the popup
 * and drops the operator.
 */
package com.ralteto.mobile.hhjz.ui.theater.helper;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.contact.dialog.DeleteRecordPopup;
import com.ralteto.mobile.hhjz.ui.contact.utils.IChatActionListener;

/**
 * Chat item delete popup controller
 * 负责处理聊天项删除菜单弹窗的显示、隐藏和删除逻辑
 */
public class TheaterInteractionLongClickHelper {
    private IChatActionListener chatOperator;
    private BaseActivity activity;
    private DeleteRecordPopup popup;

    public TheaterInteractionLongClickHelper(BaseActivity activity, IChatActionListener chatOperator) {
        this.activity = activity;
        this.chatOperator = chatOperator;
    }

    /**
     *删除项
     * @param multiItem 要删除的项
     */
    private void deleteItem(MultiItem multiItem) {
        chatOperator.deleteRecordOrInteraction(multiItem);
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopup() {
        // DeleteRecordPopup is read through its PopupWindow type to check whether it is showing.
        PopupWindow popupWindow = popup;
        if (popupWindow != null && popupWindow.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * 释放弹窗
     */
    public void releasePopup() {
        // Does nothing before the first showPopup, since the popup exists only after it.
        if (popup != null) {
            popup.setListener(null);
            dismissPopup();
            chatOperator = null;
        }
    }

    /**
     * 显示删除菜单弹窗
     * @param view 锚点View
     * @param multiItem 要删除的项
     */
    public void showPopup(View view, MultiItem multiItem) {
        if (popup == null) {
            popup = new DeleteRecordPopup(activity);
        }
        popup.setRichText(true);
        popup.showAsDropDown(view, view.getMeasuredWidth() - 250, -(view.getMeasuredHeight() + 100), Gravity.TOP);
        // Rebound on every call, so the popup deletes the item of the most recent press.
        popup.setListener(()-> deleteItem(multiItem));
    }
}
