/*
 * Stacks a full-size WebView under a horizontal progress bar pinned to the top and routes WebView
 * events to the host. The inner ChromeClient drives the bar, forwards fullscreen video and
 * finished loads to FindMethod, and spots a missing back method through console errors. File
 * inputs start a chooser from the activity given to setActivity and park the WebView's callback in
 * a field, which the host reads back through the getters and clears through the setters.
 */
package com.alletec.net.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 网页容器：WebView + 顶部加载进度条 + 文件选择 + 全屏视频，事件经 {@link FindMethod} 交给宿主界面
 */
public class LJWebView extends FrameLayout {

    /**
     * Name of the JavaScript object the pages call, as for the SDK's other pages.
     */
    private static final String JS_NAME = "pelderia";
    /**
     * Request codes that ShareWebActivity.onActivityResult answers.
     */
    private static final int FILECHOOSER_RESULTCODE = 13421;
    /**
     * There are two codes because the two chooser paths wait on different callbacks: the older
     * path expects a single Uri, the Android 5 path an array.
     */
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 13422;
    /**
     * The back key runs the page's papaBackPageUp(); a page without it falls back to noMethod.
     */
    private static final String BACK_METHOD = "papaBackPageUp";

    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private FindMethod mFindMethod;
    private Activity mActivity;
    /**
     * Each field holds a pending chooser callback until the host delivers a result; the next
     * chooser of the same kind overwrites it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;

    public interface FindMethod {
        /** The page has no back method. */
        void noMethod();

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, WebChromeClient client);

        void onHideCustomView();

        /** The page finished loading. */
        void showMainWebview();
    }

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        // The WebView is added first so that the progress bar, added second, draws above the page.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // DOM storage is turned on so pages can use localStorage; JavaScript stays off until
        // setJavaScriptEnabled(true) is called.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new ChromeClient());
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Progress under 100 shows the bar again, so a new navigation brings it back after an
            // earlier load hid it.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(GONE);
                if (mFindMethod != null) {
                    mFindMethod.showMainWebview();
                }
            } else {
                mProgressBar.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mFindMethod != null) {
                mFindMethod.onShowCustomView(view, callback, this);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mFindMethod != null) {
                mFindMethod.onHideCustomView();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Calling a missing papaBackPageUp logs an ERROR console message whose text contains
            // that name, and this is how its absence is detected; any ERROR message that mentions
            // the name counts.
            if (mFindMethod != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                    && consoleMessage.message().contains(BACK_METHOD)) {
                mFindMethod.noMethod();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * File input below Android 5 (not in the public API, called by the WebView).
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The callback is stored before the chooser starts because the result arrives later,
            // in the activity, and must then be delivered to it.
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty or missing accept type widens the chooser to any file.
            intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
            mActivity.startActivityForResult(Intent.createChooser(intent, null), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadMessage5 = filePathCallback;
            try {
                mActivity.startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            } catch (ActivityNotFoundException e) {
                // When no app can pick files, the callback is dropped, and returning false tells
                // the WebView it will not be invoked.
                mUploadMessage5 = null;
                return false;
            }
            // Returning true commits to invoking mUploadMessage5 later, with null if the user
            // cancels; until it is invoked, the WebView opens no further file choosers.
            return true;
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setBarHeight(int height) {
        // The cast holds because the bar was added with FrameLayout.LayoutParams, so only the
        // height changes and the top gravity is kept.
        LayoutParams params = (LayoutParams) mProgressBar.getLayoutParams();
        params.height = height;
        mProgressBar.setLayoutParams(params);
    }

    public void setUseWideViewPort(boolean use) {
        mWebView.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        mWebView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mWebView.getSettings().setBuiltInZoomControls(enabled);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean enabled) {
        mWebView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        mWebView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    /**
     * The activity that starts the file chooser and receives its result.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object) {
        // Every object is registered under the same name, so a second call replaces the first for
        // pages loaded afterwards.
        mWebView.addJavascriptInterface(object, JS_NAME);
    }

    public void setMethodListenter(FindMethod findMethod) {
        mFindMethod = findMethod;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    /**
     * The setters let the owner set a callback to null once it has been answered, so a spent
     * callback is never invoked a second time.
     */
    public void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadMessage5() {
        return mUploadMessage5;
    }

    public void setmUploadMessage5(ValueCallback<Uri[]> uploadMessage5) {
        mUploadMessage5 = uploadMessage5;
    }
}
