/*
 * Static helpers that build and show platform AlertDialogs. The resource-id variants turn ids into
 * strings and pass them to the string variants. createBuilder sets only the title and message that
 * are non-null. All show methods end in showDialogWithListener, which shows a cancelable dialog
 * with one positive button, lets a touch outside close it, and attaches the dismiss listener.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.View;

public class DialogUtils {

    public static AlertDialog.Builder createBuilderFromRes(Context context,
                                                           int titleResId,
                                                           int messageResId) {
        String titleString = null;
        // An id of 0 or less leaves the title null, so createBuilder adds no title. The same
        // applies to the message below.
        if (titleResId > 0) {
            titleString = context.getResources().getString(titleResId);
        }
        String messageString = null;
        if (messageResId > 0) {
            messageString = context.getResources().getString(messageResId);
        }
        return createBuilder(context, titleString, messageString);
    }

    public static AlertDialog.Builder createBuilderWithView(Context context,
                                                            int titleResId,
                                                            View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // A null view leaves the builder without a custom view. Only the title, if any, is set.
        if(view!=null)
            dialog.setView(view);
        if (titleResId > 0) {
            dialog.setTitle(titleResId);
        }
        return dialog;
    }

    public static AlertDialog.Builder createBuilder(Context context,
                                                    String title,
                                                    String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    public static AlertDialog.Builder createHtmlBuilder(Context context,
                                                        String title,
                                                        String message,
                                                        int flags){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (message != null) {
            // The Html.fromHtml overload that takes flags exists from API 24 (N). Older devices
            // use the single-argument form, and flags is ignored there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialog.setMessage(Html.fromHtml(message, flags));
            } else {
                dialog.setMessage(Html.fromHtml(message));
            }
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    public static Dialog showResDialog(Context context,
                                       int titleResId,
                                       int messageResId) {
        // Unlike createBuilderFromRes, these ids are not range-checked, so getString throws
        // Resources.NotFoundException for an id such as 0.
        String titleString =context.getString(titleResId);
        String messageString = context.getString(messageResId);
        return showDialog(context, titleString, messageString);
    }

    public static Dialog showResDialogWithListener(Context context,
                                       int titleResId,
                                       int messageResId,
                                       int buttonStringId,
                                       DialogInterface.OnDismissListener listener) {
        String titleString =context.getString(titleResId);
        String messageString = context.getString(messageResId);
        String buttonString = context.getString(buttonStringId);
        return showDialogWithListener(context, titleString, messageString, buttonString, listener);
    }

    public static Dialog showDialog(Context context,
                                    String title,
                                    String message) {
        // A null button text gives the platform OK label, and a null listener attaches no dismiss
        // callback.
        return showDialogWithListener(context, title, message, null, null);
    }

    public static Dialog showDialogWithListener(Context context,
                                    String title,
                                    String message,
                                    String buttonString,
                                    DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder dialog = createBuilder(context,title,message);
        dialog.setCancelable(true);
        dialog.setPositiveButton(
                buttonString != null ? buttonString : context.getString(android.R.string.ok),
                null);
        // show() builds the AlertDialog and displays it. The outside-touch and listener settings
        // are applied to that live dialog.
        AlertDialog alert = dialog.show();
        alert.setCanceledOnTouchOutside(true);
        alert.setOnDismissListener(listener);

        return alert;
    }

}
