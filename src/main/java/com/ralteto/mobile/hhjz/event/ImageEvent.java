/*
 * Wraps one RecordImage in a public field set by its constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordImage;

public class ImageEvent {

    public RecordImage image;

    public ImageEvent(RecordImage image) {
        this.image = image;
    }

}
