/*
 * Stand-in for CacheWebView's WebViewCacheInterceptor and its Builder
 * (ren.yale.android.cachewebviewlib, not served by any registry). The Builder keeps the cache
 * folder (by default "CacheWebView" under the app's cache folder), size, timeouts, extensions and
 * interceptor that the app gives it; the interceptor built from it holds them for a caller to read
 * and creates the cache folder.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
    public final File cachePath;
    public final long cacheSize;
    public final int connectTimeoutSecond;
    public final int readTimeoutSecond;
    public final boolean debug;
    public final CacheExtensionConfig extensionConfig;
    public final ResourceInterceptor resourceInterceptor;

    WebViewCacheInterceptor(Builder builder) {
        this.cachePath = builder.cachePath;
        this.cacheSize = builder.cacheSize;
        this.connectTimeoutSecond = builder.connectTimeoutSecond;
        this.readTimeoutSecond = builder.readTimeoutSecond;
        this.debug = builder.debug;
        this.extensionConfig = builder.extensionConfig;
        this.resourceInterceptor = builder.resourceInterceptor;
        cachePath.mkdirs();
    }

    public static class Builder {
        private File cachePath;
        /**
         * Zero unless set, unlike CacheWebView, whose default cache size is 100 MB.
         */
        private long cacheSize;
        /**
         * Both timeouts are zero unless set, unlike CacheWebView, whose default for each is 20
         * seconds.
         */
        private int connectTimeoutSecond;
        private int readTimeoutSecond;
        private boolean debug;
        private CacheExtensionConfig extensionConfig = new CacheExtensionConfig();
        private ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            this.cachePath = new File(context.getCacheDir(), "CacheWebView");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(int seconds) {
            this.connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(int seconds) {
            this.readTimeoutSecond = seconds;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.extensionConfig = config;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor interceptor) {
            this.resourceInterceptor = interceptor;
            return this;
        }
    }
}
