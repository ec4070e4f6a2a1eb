// Stand-in for TbMob: the init configuration (app id), built by its Builder.
package com.tb.mob.config;

public class TbInitConfig {

    private final String appId;

    private TbInitConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TbInitConfig build() {
            return new TbInitConfig(this);
        }
    }
}
