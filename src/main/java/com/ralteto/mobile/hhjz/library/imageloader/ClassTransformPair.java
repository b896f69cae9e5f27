package com.ralteto.mobile.hhjz.library.imageloader;

import com.bumptech.glide.load.n_2;

/**
 * Pairs a transformation with the resource class it applies to. Both fields are public and
 * unchecked.
 */
public class ClassTransformPair<T> {
    public Class<T> resourceClass;
    public n_2<T> transformation;

    public Class<T> getResourceClass() {
        return resourceClass;
    }

    public n_2<T> getTransformation() {
        return transformation;
    }
}
