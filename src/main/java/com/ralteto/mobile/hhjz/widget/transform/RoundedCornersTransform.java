package com.ralteto.mobile.hhjz.widget.transform;

/**
 * Glide transformation that center-crops an image and rounds its four corners alike, by radius dp
 * (4dp when none is given).
 */
public class RoundedCornersTransform extends Glide4CornerTransform {

    public RoundedCornersTransform() {
        this(4);
    }

    public RoundedCornersTransform(int radiusDp) {
        super(radiusDp, radiusDp, radiusDp, radiusDp);
    }
}
