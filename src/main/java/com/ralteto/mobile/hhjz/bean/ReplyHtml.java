/*
 * A record that carries a single HTML string.
 */
package com.ralteto.mobile.hhjz.bean;

public class ReplyHtml extends BaseRecord {
    public String html;
}
