/*
 * Pairs a resource class with a Glide Transformation of the same type T, held in public fields and
 * read through getters.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import com.bumptech.glide.load.Transformation;

public class ClassTransformPair<T> {
    public Class<T> resourceClass;
    public Transformation<T> transformation;

    public Class<T> getResourceClass() {
        return resourceClass;
    }

    public Transformation<T> getTransformation() {
        return transformation;
    }
}
