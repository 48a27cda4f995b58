/*
 * Stand-in for CacheWebView's ResourceInterceptor (ren.yale.android.cachewebviewlib, not served by
 * any registry): the app's answer to whether a URL may be cached.
 */
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
    boolean interceptor(String url);
}
