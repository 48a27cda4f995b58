/*
 * Stand-in for CacheWebView's WebViewCacheInterceptorInst (ren.yale.android.cachewebviewlib, not
 * served by any registry): the one interceptor of the app, made by init from the app's Builder
 * (which creates the cache folder), for a caller to read with getInterceptor.
 */
package ren.yale.android.cachewebviewlib;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    public WebViewCacheInterceptor getInterceptor() {
        return interceptor;
    }
}
