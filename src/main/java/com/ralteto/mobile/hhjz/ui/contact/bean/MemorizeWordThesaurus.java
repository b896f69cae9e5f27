package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.io.Serializable;

/**
 * A word store the user can study from: its size, how far the user got, the daily count, and status 1 for the
 * store being studied.
 */
public class MemorizeWordThesaurus implements Serializable {
    public int store_id;
    public String name;
    public int total;
    public int process;
    public int every_num;
    public int status;
}
