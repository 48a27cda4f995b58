/*
 * Stand-in for the Gism ad-attribution SDK's event and its Builder (com.elsavia.sdk.event, not
 * served by any registry). The Builder keeps the event's kind and each value it is given, in
 * order; the event reads as "kind:value:value...", e.g. "custom:login:success".
 */
package com.elsavia.sdk.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomGismEvent {
    private final String text;

    private CustomGismEvent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private final String kind;
        private final List<Object> values = new ArrayList<>();

        public Builder(String kind) {
            this.kind = kind;
        }

        private Builder add(Object... value) {
            Collections.addAll(values, value);
            return this;
        }

        public Builder isPaySuccess(boolean success) {
            return add(success);
        }

        public Builder payAmount(float amount) {
            return add(amount);
        }

        public Builder contentType(String contentType) {
            return add(contentType);
        }

        public Builder contentName(String contentName) {
            return add(contentName);
        }

        public Builder payChannelName(String channel) {
            return add(channel);
        }

        public Builder isRegisterSuccess(boolean success) {
            return add(success);
        }

        public Builder registerType(String type) {
            return add(type);
        }

        public Builder putKeyValue(String key, String value) {
            return add(key, value);
        }

        public CustomGismEvent build() {
            StringBuilder text = new StringBuilder(kind);
            for (Object v : values) {
                text.append(':').append(v);
            }
            return new CustomGismEvent(text.toString());
        }
    }
}
