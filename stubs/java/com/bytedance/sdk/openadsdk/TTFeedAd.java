// Stand-in for the CSJ (Pangle) ad SDK's TTFeedAd: an ad in a feed (none is ever loaded here).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
