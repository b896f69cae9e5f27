package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * The answer to a study plan change: code 200 done, else a hint shown as a dialog or a toast.
 */
public class MemorizeWordPlanModifyResult {
    public int code;
    public String type;
    public String title;
    public String message;
    public String button_text;
    public List<MemorizeWordThesaurus> stores;
}
