/*
 * Record that pairs a local text record with an Emoticons object. The constructor stores both
 * references as given, with no null checks.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.BaseRecord;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;

public class RecordEmoticons extends BaseRecord {

    public RecordText recordText;//本地文字记录
    public Emoticons emoticons;

    public RecordEmoticons(RecordText recordText, Emoticons emoticons) {
        this.recordText = recordText;
        this.emoticons = emoticons;
    }
}
