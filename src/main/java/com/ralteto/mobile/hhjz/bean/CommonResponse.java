package com.ralteto.mobile.hhjz.bean;

/**
 * A check's answer with the prompt to show when it fails: a toast, or a dialog (vertical or not,
 * confirm only or confirm and cancel) whose confirm may open a link. Subclasses add their data.
 */
public class CommonResponse {
    public int code;
    public String msg = "";
    public boolean is_success;
    public boolean is_toast;
    public boolean is_vertical;
    public boolean is_confirm_dialog;
    public boolean is_select_dialog;
    public boolean is_link;
    public String link = "";
    public String confirm_txt = "";
    public String cancel_txt = "";

    public boolean isSuccess() {
        return is_success;
    }

    public boolean isToast() {
        return is_toast;
    }

    public boolean isVertical() {
        return is_vertical;
    }

    public boolean isConfirmDialog() {
        return is_confirm_dialog;
    }

    public boolean isSelectDialog() {
        return is_select_dialog;
    }

    public boolean isLink() {
        return is_link;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getLink() {
        return link;
    }

    public String getConfirmTxt() {
        return confirm_txt;
    }

    public String getCancelTxt() {
        return cancel_txt;
    }
}
