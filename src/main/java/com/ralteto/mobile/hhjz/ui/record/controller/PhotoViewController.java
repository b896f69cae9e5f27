/*
 * Opens a PhotoViewDialog over a list of photo items and keeps the most recently created dialog so
 * dismiss can close it. showItem wraps a single item in a one-element list and shows it at index
 * 0. showItems builds a new dialog on every call and stores it in place of any earlier reference.
 */
package com.ralteto.mobile.hhjz.ui.record.controller;

import android.content.Context;

import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewController {
    private Context context;
    private PhotoViewDialog dialog;

    public PhotoViewController(Context context) {
        this.context = context;
    }

    public void dismiss(){
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a second dismiss call do nothing.
            dialog = null;
        }
    }

    public void release(){

    }

    public void showItem(PhotoViewDialog.PhotoItem2 item, boolean showLastPageTip){
        List<PhotoViewDialog.PhotoItem2> items = new ArrayList<>();
        items.add(item);
        showItems(items, 0, showLastPageTip);
    }

    /**
     *
     * @param items 图片item
     * @param index 选中位置
     * @param showLastPageTip 是否显示没有更多图片的提示
     */
    public void showItems(List<PhotoViewDialog.PhotoItem2> items, int index, boolean showLastPageTip){
        // The Context must be a FragmentActivity; otherwise showDialog shows an error toast and no
        // dialog appears.
        dialog = new PhotoViewDialog(
                context,
                items,
                index,
                showLastPageTip
        );
        dialog.showDialog();
    }
}
