/*
 * Receives lifecycle callbacks forwarded through IApplicationListener, and only the create hook
 * does work. It starts the X5 web engine, then xUtils3, then a disk cache for WebView resources,
 * each using the application from the SDK singleton.
 */
package com.alletec.srhj;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.IApplicationListener;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

import org.xutils.x;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class BaseApplication implements IApplicationListener
{
    /**
     * Allows the X5 core to download over mobile data and starts its setup; the callback only logs
     * the result.
     */
    private void initTBS()
    {
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback()
        {
            @Override
            public void onViewInitFinished(boolean loaded)
            {
                // x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + loaded);
            }

            @Override
            public void onCoreInitFinished()
            {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(PeldeRiaSDK.getInstance().getApplication(), callback);

    }

    public void onViewInitFinished(boolean loaded)
    {
        Log.d("app", " onViewInitFinished is " + loaded);
    }

    /**
     * Every builder setting must come before the init call at the end, which hands the builder to
     * the shared interceptor instance.
     */
    private void initWebView()
    {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(PeldeRiaSDK.getInstance()
                .getApplication());
        builder.setDebug(false);
        CacheExtensionConfig extensionConfig = new CacheExtensionConfig();
        extensionConfig.addExtension("json");
        extensionConfig.addExtension("mp3");
        extensionConfig.addExtension("zzp");
        extensionConfig.addExtension("bin");
        builder.setCacheExtensionConfig(extensionConfig);
        // Cache folder sits under the app cache directory, capped at 300 * 1024 * 1024 =
        // 314,572,800 bytes, with 30-second connect and read timeouts.
        builder.setCachePath(new File(PeldeRiaSDK.getInstance().getApplication().getCacheDir(), "CacheWebViewCache"))
                .setCacheSize(300 * 1024 * 1024).setConnectTimeoutSecond(30).setReadTimeoutSecond(30);
        // Returning true for every URL applies no filtering by address.
        builder.setResourceInterceptor(new ResourceInterceptor()
        {
            @Override
            public boolean interceptor(String url)
            {
                return true;
            }
        });
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    @Override
    public void onProxyAttachBaseContext(Context base)
    {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig)
    {

    }

    /**
     * Each setup reads the application from the SDK singleton, so it must be set before this hook
     * runs.
     */
    @Override
    public void onProxyCreate()
    {
        initTBS();
        x.Ext.init(PeldeRiaSDK.getInstance().getApplication()); // 初始化xUtils3
        x.Ext.setDebug(false); // 关闭debug日志
        initWebView();
    }

    @Override
    public void onProxyTerminate()
    {

    }
}
