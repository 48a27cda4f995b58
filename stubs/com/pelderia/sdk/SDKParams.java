/*
 * Stand-in for the host framework's SDK parameters (package com.pelderia.sdk, not served by any
 * registry): the values that the host reads from its own configuration.
 */
package com.pelderia.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> values = new HashMap<>();

    public SDKParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        String value = values.get(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
