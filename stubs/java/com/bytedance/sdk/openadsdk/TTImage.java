// Stand-in for the CSJ (Pangle) ad SDK's TTImage: a picture of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
