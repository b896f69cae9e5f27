// Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd: a full-screen video ad (none is ever loaded here).
package com.kwad.sdk.api;

public interface KsFullScreenVideoAd {
}
