/*
 * Response payload holding a list of Mail items, balance and limit strings, tip texts and an over
 * flag.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class MailWrapper {
    public String buy_vip_desc;
    public String diamond_max;
    public String diamond_min;
    public List<Mail> list;
    public String my_diamond;
    public boolean over;
    public String tip;
}
