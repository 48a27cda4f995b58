/*
 * Shows a list of notice pages one at a time in a resized WebView, and lets page script call back
 * into the activity through a bridge named "pelderia". openActivity passes the whole URL list and
 * an index, and onCreate loads the URL at that index. Back, a tap on the content area or the
 * closeDialog bridge call starts a new instance for the next index and then finishes this one, so
 * the list is walked by a chain of activities. pageUrl follows the page being loaded and is
 * checked against the notice URL before account or device data goes to script. goBack and
 * refreshUrl post their work to mHandler.
 */
package com.alletec.net.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.ForumUtil;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.NetWorkUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.ResourcesId;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * 公告Notice
  */
public class NoticeActivity extends BaseFragmentActivity implements View.OnClickListener{

    private WebView mWebView;

    /**
     * Holds the whole URL list, not a single URL; INTENT_INDEX says which entry this instance
     * shows.
     */
    private static final String INTENT_URL = "intent_url";
    private static final String INTENT_INDEX = "intent_index";

    /**
     * Set once in onCreate to urls[index]; it is the page loaded first and the origin that
     * isNoticeOrigin compares against.
     */
    private String url;
    /**
     * The page on show, kept for the bridge, whose calls come on another thread.
     */
    private volatile String pageUrl;
    private String appCacheDir;
    /**
     * Both come from the launching intent; closeDialog passes index plus one to the next instance.
     */
    private ArrayList<String> urls;
    private int index;


    /**
     * Settings and the bridge are set up before loadUrl, and pageUrl is seeded with the notice URL
     * so that bridge checks have a value before onPageStarted first fires.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        mWebView = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("web_view"));
        View ll_content = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("ll_content"));
        ll_content.setOnClickListener(this);
        setParams();
        initWebSetting();
        pageUrl = url;
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebSetting(){
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启应用程序缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // getDir creates the private "cacheH5" directory if needed, and its path serves as both
        // the app cache and the database location.
        appCacheDir = getContext().getApplicationContext().getDir("cacheH5", Context.MODE_PRIVATE).getPath();
        // 设置缓存路径
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setDatabasePath(appCacheDir);
        mWebView.getSettings().setAllowFileAccess(true);
        // 最大缓存
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 支持插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 开启图片
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 允许js打开新窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The setter exists only from API 26, so older devices keep their default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        //设置html是否自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        //是否可缩放
        mWebView.getSettings().setSupportZoom(false);
        //是否开启缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        // Script is enabled, and the activity itself is registered as the bridge, so each
        // @JavascriptInterface method below can be called from the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //与安卓交互
        mWebView.addJavascriptInterface(this, "pelderia");
        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if(url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                        return shouldOverrideUrlLoading(view, url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    String url = request.toString();
                    if(url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                        return shouldOverrideUrlLoading(view, url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning true means the WebView never loads a non-web URL itself.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When offline, a toast is shown and true is returned, so nothing loads. When
                // online, web URLs get the default handling and other schemes go to an external
                // intent.
                if(NetWorkUtils.isNetworkConnected(getContext())){
                    if(url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")){
                        return super.shouldOverrideUrlLoading(view, url);
                    }else{
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated at the start of every navigation, so origin checks follow the page that
                // is now loading rather than the first notice URL.
                pageUrl = url;
            }
        });
    }

    /**
     * Whether the page on show comes from the notice's own scheme, host and port; only such a page
     * gets the account and device from the bridge.
     */
    private boolean isNoticeOrigin() {
        // Scheme, host and port must all match. A page on the same host over http fails when the
        // notice is https. getPort returns -1 when a URL names no port, so an explicit 443 on one
        // side does not match an implicit port on the other.
        Uri page = Uri.parse(pageUrl);
        Uri notice = Uri.parse(url);
        return TextUtils.equals(page.getScheme(), notice.getScheme()) && TextUtils.equals(page.getHost(), notice.getHost()) && page.getPort() == notice.getPort();
    }


    /**
     * 弹出
     * @param context
     * @param urls
     * @param index
     */
    public static void openActivity(Context context, ArrayList<String> urls, int index) {
        // NEW_TASK lets a non-Activity context start this screen; the fade transition is applied
        // only when the context is an Activity.
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(INTENT_URL, urls);
        intent.putExtra(INTENT_INDEX, index);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(ResourcesId.getInstance(context).findAnimIdByName("cc_net_v2_fade_in"), ResourcesId.getInstance(context).findAnimIdByName("cc_net_v2_fade_out"));
        }
    }

    /**
     * Returns early if the WebView has not been found yet. Example: in landscape at 2000x1000 the
     * width is 1200 and the height is min(648, 900) = 648. In portrait at 1000x2000 the size is
     * 800x960. Any other orientation leaves the layout's own size.
     */
    private void setParams(){
        if(mWebView == null){
            return;
        }
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.width = (int) (screenWidth * 0.6f);
            layoutParams.height = (int) Math.min((layoutParams.width * 0.54), (screenHeight * 0.9));
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.width = (int) (screenWidth * 0.8f);
            layoutParams.height = (int) (layoutParams.width * 1.2);
        }
        mWebView.setLayoutParams(layoutParams);
    }

    /**
     * With three URLs, index 0 opens index 1 and then finishes; at index 2, the last, it only
     * finishes. Back, the content tap and script all reach here.
     */
    @JavascriptInterface
    public void closeDialog(){
        if(index < urls.size() - 1){
            index ++;
            openActivity(getContext(), urls, index);
        }
        finish();
    }

    @JavascriptInterface
    public String getAccountInfo(){
        // Returns "{}" when there is no saved login or the page is off-origin. Otherwise the uid
        // is written under both "uid" and "userId".
        Log.e("getAccountInfo", "===getAccountInfo 方法");
        JSONObject jsonObject = new JSONObject();
        UserLoginBean userLoginBean = PrefUtil.getInstance(getContext()).getLastLoginAccount();
        if(userLoginBean != null && isNoticeOrigin()){
            try {
                jsonObject.put("uid", userLoginBean.getUid());
                jsonObject.put("token", userLoginBean.getAuthToken());
                jsonObject.put("deviceId", PeldeRiaCenter.getImei());
                jsonObject.put("appKey", PeldeRiaCenter.getAppKey());
                jsonObject.put("userId", userLoginBean.getUid());
                jsonObject.put("gameId", MetaUtils.getGameId(getContext()));
                jsonObject.put("nickname", userLoginBean.getNickname());
                //角色信息
                String roleInfo = PrefUtil.getInstance(getContext()).getUserRoleInfo();
                // Role data is a saved JSON string whose "gameServer" value is copied as
                // "serverId". opt yields null for missing keys, and org.json drops a key put with
                // null. Malformed role text throws JSONException, which is caught, so the account
                // fields already put are still returned.
                if(!StringUtils.isEmpty(roleInfo)){
                    JSONObject roleObj = new JSONObject(roleInfo);
                    jsonObject.put("serverId", roleObj.opt("gameServer"));
                    jsonObject.put("roleId", roleObj.opt("roleId"));
                    jsonObject.put("roleName", roleObj.opt("roleName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("getAccountInfo", "===getAccountInfo 方法：");
        return jsonObject.toString();
    }

    @JavascriptInterface
    public String getBaseInfo(){
        JSONObject jsonObject = new JSONObject();
        // An off-origin page gets an empty object instead of device and app data.
        if(!isNoticeOrigin()){
            return jsonObject.toString();
        }
        try {
            jsonObject.put("deviceId",  PeldeRiaCenter.getImei());
            jsonObject.put("appKey", PeldeRiaCenter.getAppKey());
            jsonObject.put("gameId", MetaUtils.getGameId(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @JavascriptInterface
    public void goInnerBrowser(String url){
        // Null or empty URLs are ignored; otherwise the URL opens in SimpleWebActivity.
        if(StringUtils.isNotEmpty(url)){
            SimpleWebActivity.openActivity(getContext(), url);
        }
    }

    @JavascriptInterface
    public void goSysBrowser(String url){
        // Null or empty URLs are ignored; otherwise ForumUtil hands the URL to the system browser.
        if(StringUtils.isNotEmpty(url)){
            ForumUtil.goSysBrowser(getContext(), url);
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so work posted from bridge
     * calls runs there.
     */
    private Handler mHandler = new Handler();
    @JavascriptInterface
    public void goBack(){
        // Unlike closeDialog, this only closes and never moves on to the next notice.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void refreshUrl(final String url) {
        if(StringUtils.isNotEmpty(url)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back advances to the next notice instead of just closing this one.
        closeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must hold both the list and the index, and the index must be within the list,
        // or onCreate throws.
        urls = getIntent().getExtras().getStringArrayList(INTENT_URL);
        index = getIntent().getExtras().getInt(INTENT_INDEX);
        url = urls.get(index);
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v2_activity_notice"));
        initView();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the WebView size for the new orientation.
        setParams();
    }


    @Override
    public void finish() {
        // The fade is applied on every close, including each step of the chain to the next notice.
        super.finish();
        overridePendingTransition(ResourcesId.getInstance(getContext()).findAnimIdByName("cc_net_v2_fade_in"), ResourcesId.getInstance(getContext()).findAnimIdByName("cc_net_v2_fade_out"));
    }



    @Override
    public void onClick(View v) {
        // A tap on the ll_content view closes this notice and moves to the next, the same as back.
        if(v.getId() == ResourcesId.getInstance(getContext()).findViewIdByName("ll_content")){
            closeDialog();
        }
    }

}
