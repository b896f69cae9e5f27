/*
 * Int codes for transformType; applyTransformType maps 1, 2 and 3 to different Glide transitions.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

public interface TransformType {

    int CIRCLE_CROP = 1;

    int CENTER_CROP = 2;

    int BLUR = 3;


}
