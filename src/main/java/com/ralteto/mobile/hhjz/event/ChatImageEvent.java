/*
 * Pairs a text string with a ChatLog, optionally adding a reply ChatLog and an ImageView; the
 * three constructors fill successively more of these public fields.
 */
package com.ralteto.mobile.hhjz.event;

import android.widget.ImageView;

import com.ralteto.mobile.hhjz.table.ChatLog;

public class ChatImageEvent {

    public ImageView image;

    public ChatLog log;

    public ChatLog replyLog;

    public String text;

    /**
     * Leaves replyLog and image null, so receivers must check both before use.
     */
    public ChatImageEvent(String text, ChatLog log) {
        this.text = text;
        this.log = log;
    }

    public ChatImageEvent(String text, ChatLog log, ChatLog replyLog) {
        this.text = text;
        this.log = log;
        this.replyLog = replyLog;
    }

    /**
     * The only constructor that sets image.
     */
    public ChatImageEvent(String text, ChatLog log, ChatLog replyLog, ImageView image) {
        this.text = text;
        this.log = log;
        this.replyLog = replyLog;
        this.image = image;
    }

}
