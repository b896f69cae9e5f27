// Stand-in for RongCloud IM kit's FeatureConfig: kit-wide switches and the portrait loader.
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;

public class FeatureConfig {
    public boolean rc_wipe_out_notification_message = true;
    public GlideKitImageEngine kitImageEngine = new GlideKitImageEngine();

    public void setKitImageEngine(GlideKitImageEngine engine) { kitImageEngine = engine; }
}
