// Stand-in for TbMob: the reward-video configuration (slot code, user, play-now flag, orientation), built by its Builder.
package com.tb.mob.config;

import com.tb.mob.TbManager;

public class TbRewardVideoConfig {

    private final String codeId;
    private final String userId;
    private final boolean playNow;
    private final TbManager.Orientation orientation;

    private TbRewardVideoConfig(Builder builder) {
        codeId = builder.codeId;
        userId = builder.userId;
        playNow = builder.playNow;
        orientation = builder.orientation;
    }

    public static class Builder {
        private String codeId;
        private String userId;
        private boolean playNow;
        private TbManager.Orientation orientation = TbManager.Orientation.VIDEO_VERTICAL;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder playNow(boolean playNow) {
            this.playNow = playNow;
            return this;
        }

        public Builder orientation(TbManager.Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public TbRewardVideoConfig build() {
            return new TbRewardVideoConfig(this);
        }
    }
}
