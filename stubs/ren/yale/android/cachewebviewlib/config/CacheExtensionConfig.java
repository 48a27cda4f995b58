/*
 * Stand-in for CacheWebView's CacheExtensionConfig (ren.yale.android.cachewebviewlib.config, not
 * served by any registry): the file extensions (without the dot) whose responses are cached,
 * for a caller to read.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CacheExtensionConfig {
    /**
     * Starts empty, unlike CacheWebView, whose config already lists common static file extensions.
     */
    private final Set<String> extensions = new LinkedHashSet<>();

    public void addExtension(String extension) {
        extensions.add(extension);
    }

    public Set<String> getExtensions() {
        return Collections.unmodifiableSet(extensions);
    }
}
