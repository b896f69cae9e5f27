/*
 * Holds one RecordImage in a public field assigned by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordImage;

/**
 * 流水图片持有者
 *
 */
public class RecordImageHolder {

    public RecordImage image;

    public RecordImageHolder(RecordImage image) {
        this.image = image;
    }

}
