// Stand-in for the Kuaishou ad SDK's entry (ad service, not rebuilt): its load manager answers with no ad.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
