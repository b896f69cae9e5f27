// Stand-in for the Kuaishou ad SDK's KsScene: which ad slot a request is for.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;

    private KsScene(long posId) { this.posId = posId; }

    public long getPosId() { return posId; }

    public static class Builder {
        private final long posId;

        public Builder(long posId) { this.posId = posId; }

        public Builder rewardCallbackExtraData(Map<String, String> data) { return this; }

        public KsScene build() { return new KsScene(posId); }
    }
}
