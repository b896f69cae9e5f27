/*
 * Shows a delete popup anchored above a record row and passes a confirmed delete to the fragment's
 * presenter through selectItem.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import android.view.Gravity;
import android.view.View;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.record.dialog.DeleteRecordPopup;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;

/**
 * 记录删除Popup菜单控制器
 */
public class RecordPopupController {
    private RecordListFragment recordListFragment;
    private DeleteRecordPopup popupMenu;

    public RecordPopupController(RecordListFragment fragment) {
        this.recordListFragment = fragment;
    }

    public void dismissPopup(){
        if(popupMenu!=null && popupMenu.isShowing()){
            popupMenu.dismiss();
        }
    }

    /**
     * 在view上方显示删除popup
     */
    public void showPopup(View view, MultiItem item) {
        // A single popup is created lazily and reused for every row.
        if(popupMenu==null){
            popupMenu = new DeleteRecordPopup((BaseActivity) recordListFragment.getActivity());
        }
        popupMenu.setBill(true);
        // Offsets are in pixels: x is the view's measured width minus 250, and y is the negated
        // sum of its measured height and 100, which lifts the popup above the row.
        popupMenu.showAsDropDown(view,view.getMeasuredWidth()-250, -(view.getMeasuredHeight()+100), Gravity.TOP);
        // The listener is replaced on each show, so a delete applies to the item from the latest
        // call.
        popupMenu.setDeleteListener(new DeleteRecordPopup.DeleteListener() {
            @Override
            public void onDelete() {
                recordListFragment.createPresenter().selectItem(item);
            }
        });
    }
}
