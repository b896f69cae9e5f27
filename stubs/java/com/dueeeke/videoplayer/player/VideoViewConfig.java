// Stand-in for DKVideoPlayer's VideoViewConfig: the app-wide player settings (engine, play on mobile data).
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;

public class VideoViewConfig {
    final PlayerFactory mPlayerFactory;
    final boolean mPlayOnMobileNetwork;

    private VideoViewConfig(Builder builder) {
        mPlayerFactory = builder.mPlayerFactory == null ? ExoMediaPlayerFactory.create() : builder.mPlayerFactory;
        mPlayOnMobileNetwork = builder.mPlayOnMobileNetwork;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private PlayerFactory mPlayerFactory;
        /**
         * This Builder has no setPlayOnMobileNetwork, unlike DKVideoPlayer's, so the flag is
         * always false.
         */
        private boolean mPlayOnMobileNetwork;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
