// Stand-in for the image loader bundled in the Kuaishou ad SDK: a process-wide loader; the pictures it cancels are Glide's.
package com.kwad.sdk.core.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.core.imageloader.core.imageaware.ImageAware;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private ImageLoaderConfiguration configuration;

    public static ImageLoader getInstance() { return INSTANCE; }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Stops a picture still on its way into the view. */
    public void cancelDisplayTask(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
    }

    /** The stand-in starts no display task for an ImageAware, so there is none to stop. */
    public void cancelDisplayTask(ImageAware imageAware) {
    }
}
