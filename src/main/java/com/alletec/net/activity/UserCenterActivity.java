/*
 * Shows the user-centre web page in a WebView that setUpWebView configures, so the link handling
 * matches SimpleWebActivity. The URL travels in the Intent from openActivity to onCreate. Back
 * steps through the page history first, while the collapse button closes the screen at once.
 * onDestroy releases the WebView.
 */
package com.alletec.net.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alletec.net.utils.ResourcesId;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseFragmentActivity {

    /**
     * Holds the same key string as SimpleWebActivity's but is declared separately, so each class
     * reads only its own extra.
     */
    private static final String INTENT_URL = "intent_url";

    private WebView mWebview;

    /**
     * Opened by PeldeRiaCenter.userCenter: the host's account centre, the float icon (a Service)
     * and the pacontent://main link.
     */
    public static void openActivity(Context context, String url) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(INTENT_URL, url);
        if (!(context instanceof Activity)) {
            // A Service caller has no task of its own, so the screen needs a new task or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v3_user_center_main_layout"));
        findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("iv_collapse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen straight away, skipping any page history the back key would
                // walk through first.
                finish();
            }
        });
        mWebview = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("mWebview"));
        SimpleWebActivity.setUpWebView(this, mWebview);
        mWebview.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        mWebview.destroy();
        super.onDestroy();
    }
}
