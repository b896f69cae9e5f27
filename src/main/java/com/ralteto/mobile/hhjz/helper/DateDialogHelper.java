/*
 * Opens a SimpleDateDialog with a chosen type and a preselected day.
 */
package com.ralteto.mobile.hhjz.helper;

import androidx.fragment.app.FragmentManager;

import com.ralteto.mobile.hhjz.ui.mine.dialog.SimpleDateDialog;

public class DateDialogHelper {
    public static void showSimpleDateDialog(FragmentManager fragmentManager, int dialogType, String selectedDay) {
        SimpleDateDialog dialog = SimpleDateDialog.newInstance();
        // Only 0 selects type 0; any other value, such as 2 or -1, selects type 1.
        if (dialogType ==0) {
            dialog.setType(0);
        } else {
            dialog.setType(1);
        }
        dialog.setSelectedDay(selectedDay);
        dialog.show(fragmentManager, "SimpleDateDialog");
    }
}
