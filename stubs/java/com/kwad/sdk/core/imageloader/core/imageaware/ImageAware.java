// Stand-in for the image loader's ImageAware (Kuaishou ad SDK): a picture target that is not itself a view.
package com.kwad.sdk.core.imageloader.core.imageaware;

public interface ImageAware {
}
