/*
 * Shows one web page in a full-screen WebView with a back arrow and the page's title. openActivity
 * packs the URL and a landscape flag into the Intent and onCreate reads them back. setUpWebView,
 * also called by UserCenterActivity, turns on JavaScript and DOM storage and sends non-web links
 * out to other apps. Back steps through the page history before the screen closes, and onDestroy
 * releases the WebView.
 */
package com.alletec.net.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alletec.net.utils.ResourcesId;

/**
 * 简单网页界面（忘记密码、公告内链、悬浮菜单）
 */
public class SimpleWebActivity extends BaseFragmentActivity {

    /**
     * Extra keys written by openActivity and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String INTENT_URL = "intent_url";
    private static final String INTENT_LANDSCAPE = "intent_landscape";

    private WebView mWebView;

    public static void openActivity(Context context, String url) {
        // Passing false keeps whatever orientation the caller is in.
        openActivity(context, url, false);
    }

    /**
     * @param landscape true 时横屏打开，否则沿用当前方向
     */
    public static void openActivity(Context context, String url, boolean landscape) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_LANDSCAPE, landscape);
        // The float menu opens this page from a Service.
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context, such as a Service, throws
            // AndroidRuntimeException unless the Intent carries this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(INTENT_LANDSCAPE, false)) {
            // The orientation is requested before the layout is set, so the first layout already
            // runs in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // The layout and view ids are looked up by name through ResourcesId rather than through R
        // constants.
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v2_activity_simple_web"));
        // Declared final so the WebChromeClient below can capture it.
        final TextView tv_page_title = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("tv_page_title"));
        findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("web_view"));
        setUpWebView(this, mWebView);
        // The page is laid out at the width its viewport asks for and then zoomed out to fit the
        // screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called on each page load, including steps back through the history, so the
                // header always names the shown page.
                tv_page_title.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    /**
     * JavaScript and DOM storage on; http and file pages load in the view, other schemes (tel:,
     * weixin:, mqqwpa: ...) go to the app that handles them. Shared with UserCenterActivity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    static void setUpWebView(final Activity activity, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "http" also matches "https". Returning false lets the WebView load the page
                // itself.
                if (url.startsWith("http") || url.startsWith("file://")) {
                    return false;
                }
                try {
                    // If no installed app handles the scheme, startActivity throws
                    // ActivityNotFoundException. It is caught here, and true is still returned, so
                    // the WebView never tries to load the link.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Steps back through the page history first; leaves the screen from the first page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
