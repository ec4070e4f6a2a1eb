// Stand-in for TbMob: the splash-ad configuration (slot code, container), built by its Builder.
package com.tb.mob.config;

import android.view.ViewGroup;

public class TbSplashConfig {

    private final String codeId;
    private final ViewGroup container;

    private TbSplashConfig(Builder builder) {
        codeId = builder.codeId;
        container = builder.container;
    }

    public static class Builder {
        private String codeId;
        private ViewGroup container;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public TbSplashConfig build() {
            return new TbSplashConfig(this);
        }
    }
}
