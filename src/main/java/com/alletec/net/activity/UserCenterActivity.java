package com.alletec.net.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.ResourcesId;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseFragmentActivity {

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
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v3_user_center_main_layout"));
        findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("iv_collapse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebview = (WebView) findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("mWebview"));
        SimpleWebActivity.setUpWebView(this, mWebview);
        // Same object name and method names as the SDK's other pages (NoticeActivity, ShareWebActivity).
        mWebview.addJavascriptInterface(this, "pelderia");
        mWebview.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    @JavascriptInterface
    public String getAccountJson() {
        UserLoginBean bean = PrefUtil.getInstance(getContext()).getLastLoginAccount();
        return bean == null ? "" : JsonMapper.getInstance().toJson(bean.getAccountBean());
    }

    /**
     * The page's switch-account action: the plug-in logs out and treats the next login as a switch.
     */
    @JavascriptInterface
    public void changeAccount() {
        if (PeldeRiaCenter.changeAccountCallBack != null) {
            PeldeRiaCenter.changeAccountCallBack.onChangeAccount();
            finish();
        }
    }

    /**
     * @return 1 自动登录开启，2 关闭
     */
    @JavascriptInterface
    public int getAutoLogin() {
        return PrefUtil.getInstance(getContext()).getAutoLogin() ? 1 : 2;
    }

    @JavascriptInterface
    public void auto_login(int is) {
        if (is == 1 || is == 2) {
            PrefUtil.getInstance(getContext()).setAutoLogin(is == 1);
        }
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
        mWebview.destroy();
        super.onDestroy();
    }
}
