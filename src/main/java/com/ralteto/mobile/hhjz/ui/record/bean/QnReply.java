/*
 * Holds the nested SubReply type: reply text paired with the next choice id.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class QnReply {

    public static class SubReply {
        public String text; //对应子文本列表回复
        public long next_choose_id;
    }
}
