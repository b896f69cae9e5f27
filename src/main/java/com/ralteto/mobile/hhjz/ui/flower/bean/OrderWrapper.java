/*
 * Models one page of order results: page_index plus a list of Order entries, each holding a Param
 * with the order's amounts, dates and ids and an Action with two strings. Order feeds a multi-type
 * list adapter by taking its view type from Param. Order, Param and Action are all Serializable,
 * so one entry can be passed whole. Param also turns its short platform code into a display name
 * and its show flag into a boolean.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderWrapper {
    /**
     * Status codes 1 to 6. They are static but not final, so any code can reassign them at run
     * time.
     */
    public static int REFUND = 5;
    public static int AUDIT = 1;
    public static int SUCCESS = 2;
    public static int FAIL = 3;
    public static int NO_REWARD = 4;
    public static int CONFIRM = 6;

    public int page_index;
    public List<Order> lists;

    /**
     * One list row. REDPACKET and ORDER are the two fixed view types this class names.
     */
    public static class Order implements Serializable, MultiItemEntity {
        public static final int REDPACKET = 0;
        public static final int ORDER = 1;
        private static final long serialVersionUID = 8127826729613273802L;
        public Param param;
        public Action action;

        @Override
        public int getItemType() {
            // A null param gives REDPACKET (0). Otherwise status_show is returned unchanged, so
            // status_show 1 matches ORDER and the adapter sees whatever other number the field
            // holds.
            return param == null ? REDPACKET : param.status_show;
        }
    }

    public static class Param implements Serializable {
        private static final long serialVersionUID = 5624230362089874820L;
        public String actual_commission;
        public int status;
        public String rebeat_amount;
        public String icon;
        public String date;
        public int order_id;
        public String title;
        public String su;
        public int status_show;
        public String date_text;
        public String submit_date;
        public String pre_commission;
        public String su_order_id;
        public String amount;
        public String balance_date;
        public String logo;
        public int show;
        public int autokid;
        public String verify_date;

        /**
         * Returns an empty string for a null or empty su, and a fixed Chinese platform name for
         * each of the four codes tb, jd, pdd and wph. Any other code gets one shared fallback
         * name. Matching is case-sensitive, so "TB" falls to the fallback.
         */
        public String getSu() {
            if (TextUtils.isEmpty(su)) {
                return "";
            }
            switch (su) {
                case "tb":
                    return "淘宝";
                case "jd":
                    return "京东";
                case "pdd":
                    return "拼多多";
                case "wph":
                    return "唯品会";
                default:
                    return "叨叨";
            }
        }

        /**
         * 是否显示订单金额
         */
        public boolean showOrderAmount() {
            return show == 1;
        }
    }

    public static class Action implements Serializable {
        private static final long serialVersionUID = -620651476664971885L;
        public String ddjz_action;
        public String ddjz_target;
    }
}
