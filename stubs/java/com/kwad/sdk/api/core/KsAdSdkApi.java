// Stand-in for the Kuaishou ad SDK's KsAdSdkApi: marks members the SDK calls back.
package com.kwad.sdk.api.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface KsAdSdkApi {
}
