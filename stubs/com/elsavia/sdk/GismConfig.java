/*
 * Stand-in for the Gism ad-attribution SDK's GismConfig and its Builder (com.elsavia.sdk, not
 * served by any registry): the app id, name and channel that GismSDK.init records.
 */
package com.elsavia.sdk;

import android.app.Application;

public class GismConfig {
    final String appId;
    final String appName;
    final String appChannel;

    private GismConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private String appId;
        private String appName;
        private String appChannel;

        private Builder() {
        }

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
