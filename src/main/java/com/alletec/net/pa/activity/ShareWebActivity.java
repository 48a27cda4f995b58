/*
 * Hosts a web page in an LJWebView and lets the page drive native features through a JavaScript
 * bridge. The IntentDateBean in the launching intent decides how the page loads. Link types 1 to 3
 * POST a body taken from the bean and route back and payment outcomes to setResult or a dialog;
 * other types use a plain GET. For game downloads, a CommonDownloadFactory listener records each
 * state change in a SQLite table and echoes it into the page through page functions such as
 * papaGameStatusNotify. The page must call initDownloadFactory first. After that, a package
 * broadcast receiver and onResume reconcile stored statuses with the packages that are actually
 * installed.
 */
package com.alletec.net.pa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alletec.net.activity.LoginActivity;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.DialogUtils;
import com.alletec.net.core.ForumUtil;
import com.alletec.net.core.IntentDateBean;
import com.alletec.net.core.IntentUtil;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.NetWorkUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.RequestBeanUtil;
import com.alletec.net.core.ShareBean;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.SystemInfoUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.db.PeldeRiaDBHelper;
import com.alletec.net.db.DownloadTaskData;
import com.alletec.net.download.CommonDownloadFactory;
import com.alletec.net.download.CommonDownloadTask;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.Utile.ApkUtil;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.dto.AccountBean;
import com.alletec.net.pa.dto.RoleDataAddRequest;
import com.alletec.net.pa.service.FloatWindowService;
import com.alletec.net.statistics.StatisticsFactory;
import com.alletec.net.utils.FileUtil;
import com.alletec.net.utils.ResourcesId;
import com.alletec.net.utils.Share2;
import com.alletec.net.utils.UtilsMy;
import com.alletec.net.widget.LJWebView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LJWebView.FindMethod, whose two callbacks are noMethod and showMainWebview near the
 * end of the class. The web view is handed this activity as its listener in afterview.
 */
public class ShareWebActivity extends BaseFragmentActivity implements LJWebView.FindMethod {
    String TAG = ShareWebActivity.class.getSimpleName();
    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper.
     * Bridge methods run on a WebView background thread, so any of them that touch views or the
     * WebView post their work through this handler.
     */
    private Handler mHandler = new Handler();
    private AccountBean accountBean;
    /**
     * Extra key for the serialized IntentDateBean read in getIntentData. afterview dereferences
     * the bean without a null check, so every launch intent must carry it.
     */
    public static final String KEY_INTENTDATE = "key_intentdate";
    /**
     * Boolean extra. When it is true, FloatWindowService is stopped for the life of this activity
     * and started again in onDestroy.
     */
    public static final String KEY_FLOAT_ICON = "key_float_icon";
    IntentDateBean intentdate;
    LJWebView web;
    RelativeLayout webLayout;
    private View xCustomView;
    /**
     * Request body for link types 1 to 3. It comes from getCrc_link_type_val and is sent as the
     * bytes of a POST in lodeWebView.
     */
    private String postjson;
    private ImageView refresh, backToGame;
    /**
     * URL of the page currently shown. It is updated only for http, https and file URLs, so the
     * blank data page loaded on error never overwrites it. The retry in loding_faile reloads this
     * value.
     */
    private String url;
    /**
     * Set by onReceivedError and cleared by loding_faile before a retry. While it is true, every
     * onPageFinished keeps the failure view up.
     */
    private boolean isError = false;
    private String urlFirst;
    private boolean startLogling = false;
    private TextView layout_title;
    private ImageView back_image;

    private Activity activity;
    LinearLayout loding_layout, loding_faile, layout_share;
    TextView failedMessage;
    private Context context;
    private View actionBarLayout;
    /**
     * Orientation chosen by the page: 0 follows the sensor, 1 is landscape, 2 is portrait.
     * Fullscreen video forces landscape, and quitFullScreen restores the orientation from this
     * value.
     */
    private int defaultScreenState = 0;
    /**
     * Both fields are saved by onShowCustomView. The back key later calls
     * chromeClient.onHideCustomView to leave fullscreen video.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebChromeClient chromeClient;
    /**
     * Time of the last accepted share-button click, in milliseconds. It drives the 2000 ms
     * debounce in showShareButn.
     */
    private long lastClick;
    /**
     * Set from the page through the bridge. When it is true, onResume reloads the page each time
     * the activity comes back to the front.
     */
    boolean refreshWhenResume = false;
    FrameLayout video;
    /**
     * Layout selector for refreshActionBar. 0 and 1 pick special layouts; -1 and any other value
     * fall through to the back button with a left title.
     */
    int actionBarType = -1;
    String actionBarTitle = "";
    private TextView forum_title_center;

    /**
     * Request code whose result onActivityResult passes as a single Uri, or null, to the web
     * view's getmUploadMessage callback.
     */
    private int FILECHOOSER_RESULTCODE = 13421;

    /**
     * Request code whose result is parsed with FileChooserParams.parseResult and passed to the web
     * view's getmUploadMessage5 callback.
     */
    private int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 13422;


    private boolean keyFloatIcon;

    public class WebJSPInterfaceMethedBean {

        @JavascriptInterface
        public int downloadGameByGameIdAndUrl(String gameid, String gameurl, String size, String gamePackage) {
            if (factory == null) {
                return -1;
            }
            String name = gameurl.replace(".apk", "");
            int index = gameurl.lastIndexOf("/");
            String fileName = name.substring(index + 1);
            String saveFilePath = EXTERNALSTORAGEDIR_PATH + File.separator + "wufunsdk" + File.separator;
            // Rejects a name that resolves outside the download directory, for instance one that
            // holds "..". In that case the method returns -1 with no row written and no task
            // queued.
            if (!isInsideDir(new File(saveFilePath), new File(saveFilePath, fileName))) {
                return -1;
            }
            CommonDownloadTask task = new CommonDownloadTask(gameurl, gameid, fileName, saveFilePath, Long.parseLong(size));
            // Upsert keyed on gameid. A new or repeated request both leave the row with the new
            // URL, path and package and with status 0.
            DownloadTaskData data = mHelper.findDownloadData(gameid);
            if (data == null) {
                ContentValues cv = new ContentValues();
                cv.put("gameid", gameid);
                cv.put("downloadurl", gameurl);
                cv.put("downloadpath", saveFilePath + fileName);
                cv.put("status", 0);
                cv.put("packagename", gamePackage);
                mDatabase.insert("downloadGameTable", null, cv);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("gameid", gameid);
                cv.put("downloadurl", gameurl);
                cv.put("downloadpath", saveFilePath + fileName);
                cv.put("status", 0);
                cv.put("packagename", gamePackage);
                mDatabase.update("downloadGameTable", cv, "gameid= ? ", new String[]{gameid});
            }
            // The task is queued only after its row exists, so the listener's status and progress
            // updates, which are keyed by gameid, find the row to update.
            factory.addTask(task);
            return 1;
        }


        /**
         * Returns the progress the onProgress listener last stored for the game. It returns 0 both
         * before initialization and when no row exists.
         */
        @JavascriptInterface
        public int inquiryGameProgress(String gameid) {
            if (factory == null) {
                return 0;
            }
            DownloadTaskData data = mHelper.findDownloadData(gameid);
            if (data == null) {
                return 0;
            } else {
                return data.getProgress();
            }
        }


        /**
         * With no row, it reports 5 if the package is already installed, which is the same code
         * the reconcile steps write for installed games, and -1 otherwise. With a row, it returns
         * the stored status code unchanged.
         */
        @JavascriptInterface
        public int inquiryGameStatus(String gameid, String gamePackage) {
            if (factory == null) {
                return -1;
            }
            DownloadTaskData data = mHelper.findDownloadData(gameid);
            if (data == null) {
                boolean exsit = ApkUtil.getInstance().checkInstall(getApplicationContext(), gamePackage);
                if (exsit) {
                    return 5;
                } else {
                    return -1;
                }
            } else {
                Log.e("status ", "status 1 =" + data.getStatus());
                return data.getStatus();
            }
        }


        /**
         * When a row exists, its stored package name wins over the argument. The method returns 1
         * whether or not anything was installed and opened.
         */
        @JavascriptInterface
        public int startGame(String gameid, String gamePackage) {
            if (factory == null) {
                return -1;
            }
            DownloadTaskData data = mHelper.findDownloadData(gameid);
            if (data == null) {
                boolean exsit = ApkUtil.getInstance().checkInstall(activity, gamePackage);
                if (exsit) {
                    ApkUtil.open(activity, gamePackage);
                }
            } else {
                boolean exsit = ApkUtil.getInstance().checkInstall(activity, data.getPackagename());
                if (exsit) {
                    ApkUtil.open(activity, data.getPackagename());
                }
            }
            return 1;
        }


        /**
         * Cancels through the factory and returns 1 whether or not a task with that id was
         * running.
         */
        @JavascriptInterface
        public int stopDown(String gameid) {
            if (factory == null) {
                return -1;
            }
            factory.cancelTask(gameid);
            return 1;
        }

        /**
         * Cancels the task, deletes the downloaded file, drops the row, and tells the page the
         * status is 0. Status 0 is also the value the page receives when onResume or
         * changeDownloadState removes a row.
         */
        @JavascriptInterface
        public int deletDown(String gameid) {
            if (factory == null) {
                return -1;
            }
            factory.cancelTask(gameid);
            DownloadTaskData data = mHelper.findDownloadData(gameid);
            if (data != null) {
                UtilsMy.delete(new File(data.getDownloadpath()));
                mHelper.deletTask(gameid);
                notifyWebStatuChange(gameid, 0);
            }
            return 1;
        }


        /**
         * Cancels any running task for the id first, then installs from the stored path. It does
         * nothing when no row exists, but still returns 1.
         */
        @JavascriptInterface
        public int instalApk(String gameid) {
            if (factory == null) {
                return -1;
            }
            factory.cancelTask(gameid);
            DownloadTaskData data = mHelper.findDownloadData(gameid);
            if (data != null) {
                ApkUtil.getInstance().installAPK(activity, data.getDownloadpath(), data.getGameid());
            }
            return 1;
        }

        /**
         * Joins all stored game ids with commas. For example, ids 12 and 34 build ",12,34", and
         * replaceFirst strips the leading comma to give "12,34". An empty table gives "".
         */
        @JavascriptInterface
        public String findAllGames() {
            if (factory == null) {
                return "";
            }
            List<DownloadTaskData> datas = mHelper.findAllTask();
            StringBuffer buffer = new StringBuffer();
            if (datas != null && datas.size() > 0) {
                for (DownloadTaskData data : datas) {
                    buffer.append("," + data.getGameid());
                }
                return buffer.toString().replaceFirst(",", "");
            }
            return "";
        }


        /**
         * Used by uid and token. When no login is stored, it falls back to a fresh AccountBean, so
         * those callers always have a bean to read.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        private AccountBean getAccountBean() {
            AccountBean databean;
            UserLoginBean bean = PrefUtil.getInstance(context).getLastLoginAccount();
            if (bean != null) {
                databean = bean.getAccountBean();
            } else {
                Log.e(TAG, "=====getAccountBean");
                databean = new AccountBean();
            }
            return databean;
        }

        @JavascriptInterface
        public void shareFromJson(String shareJson) {
            Log.e(TAG, "=====shareFromJson:" + shareJson);
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        /**
         * Finishes the activity only when a change-account callback is registered on
         * PeldeRiaCenter; otherwise the call has no effect.
         */
        @JavascriptInterface
        public void changeAccount() {
            if (PeldeRiaCenter.changeAccountCallBack != null) {
                PeldeRiaCenter.changeAccountCallBack.onChangeAccount();
                finish();
            }
        }

        /**
         * Any exception while reading package info is printed, and the info stays null. That null
         * is what gets passed to JsonMapper.
         */
        @JavascriptInterface
        public String checkAppInfo(String packagename) {
            ApkUtil.APKInfo info = null;
            try {
                info = ApkUtil.getInstance().getInstallAPKInfo(context, packagename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonMapper.getInstance().toJson(info);
        }

        /**
         * Must run before the other download methods. It asks for storage permission with request
         * code 101 without waiting for the answer. It lazily opens the helper and database,
         * reconciles finished downloads with installed packages, and installs a fresh listener on
         * the factory. It returns -1 if any step throws and 1 otherwise.
         */
        @JavascriptInterface
        public int initDownloadFactory() {
            try {
                String[] PERMISSION_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permission = ActivityCompat.checkSelfPermission(context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, 101);
                }

                if (mHelper == null) mHelper = new PeldeRiaDBHelper(context);
                if (mDatabase == null) mDatabase = mHelper.getWritableDatabase();
                // A row at status 11, the code onFinish writes, whose package is now installed
                // moves to 5. The page gets the new pending-install count and status, and the
                // leftover APK is deleted.
                List<DownloadTaskData> datas = mHelper.findAllTask();
                for (DownloadTaskData data : datas) {
                    if (data.getStatus() == 11) {
                        boolean exsit = ApkUtil.getInstance().checkInstall(activity, data.getPackagename());
                        if (exsit) {
                            mHelper.updateDownloadTaskStatus(data.getGameid(), 5);
                            notifyStayInstallNumber(mHelper.findStayInstallNumber());
                            notifyWebStatuChange(data.getGameid(), 5);
                            File file = new File(data.getDownloadpath());
                            if (file.exists()) UtilsMy.delete(file);
                        }
                    }
                }

                if (factory == null) {
                    factory = CommonDownloadFactory.get();
                }

                // Every callback writes the status code to the row before notifying the page:
                // onStart writes 2, onStop 3, onError 6, onWait 10 and onFinish 11. Calling this
                // method again replaces the listener on the factory.
                CommonDownloadFactory.DownloadListener mListener = new CommonDownloadFactory.DownloadListener() {

                    // Progress arrives as an int and is passed to the page as text, for example 40
                    // becomes "40". It is also stored so that inquiryGameProgress can report it
                    // later.
                    @Override
                    public void onProgress(String gameid, int progress, String speed) {
                        notifyWebProgressChange(gameid, progress + "", speed);
                        mHelper.updateDownloadTaskProgress(gameid, progress);
                    }

                    // After marking the row 11 and updating the page, it starts installing the APK
                    // at the stored path right away.
                    @Override
                    public void onFinish(String gameid) {
                        mHelper.updateDownloadTaskStatus(gameid, 11);
                        notifyStayInstallNumber(mHelper.findStayInstallNumber());
                        notifyWebStatuChange(gameid, 11);
                        DownloadTaskData data = mHelper.findDownloadData(gameid);
                        if (data != null) {
                            ApkUtil.getInstance().installAPK(activity, data.getDownloadpath(), gameid);
                        }
                    }

                    @Override
                    public void onError(String gameid) {
                        mHelper.updateDownloadTaskStatus(gameid, 6);
                        notifyWebStatuChange(gameid, 6);
                    }

                    @Override
                    public void onStop(String gameid) {
                        mHelper.updateDownloadTaskStatus(gameid, 3);
                        notifyWebStatuChange(gameid, 3);
                    }

                    @Override
                    public void onStart(String gameid) {
                        mHelper.updateDownloadTaskStatus(gameid, 2);
                        notifyWebStatuChange(gameid, 2);
                    }

                    @Override
                    public void onWait(String gameid) {
                        mHelper.updateDownloadTaskStatus(gameid, 10);
                        notifyWebStatuChange(gameid, 10);
                    }
                };
                factory.setListener(mListener);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

            return 1;
        }


        /**
         * Returns -1 until initDownloadFactory has created the helper; after that it returns the
         * helper's count.
         */
        @JavascriptInterface
        public int findStayInstallNumber() {
            if (mHelper == null) {
                return -1;
            }
            return mHelper.findStayInstallNumber();
        }


        /**
         * Returns "" when no login is stored, otherwise the account bean serialized by JsonMapper.
         */
        @JavascriptInterface
        public String getAccountJson() {
            UserLoginBean bean = PrefUtil.getInstance(context).getLastLoginAccount();
            if (bean == null) {
                return "";
            } else {
                return JsonMapper.getInstance().toJson(bean.getAccountBean());
            }
        }

        @JavascriptInterface
        public String getAccountJson222(String approve_id) {
            UserLoginBean bean = PrefUtil.getInstance(context).getLastLoginAccount();
            if (bean == null) {
                return "";
            } else {
                return JsonMapper.getInstance().toJson(bean.getAccountBean());
            }
        }


        @JavascriptInterface
        public void setAccountJumpUrl(String url) {
        }

        /**
         * Parses the ad id string from PeldeRiaCenter. A value that is not numeric throws
         * NumberFormatException.
         */
        @JavascriptInterface
        public int getAdId() {
            return Integer.parseInt(PeldeRiaCenter.getAdId());
        }

        /**
         * Concatenating with "" turns whatever getUid returns into text. The value is also written
         * to the log.
         */
        @JavascriptInterface
        public String uid() {
            String uid = "" + getAccountBean().getUid();
            Log.e(TAG, "=====uid:" + uid);
            return uid;
        }

        @JavascriptInterface
        public String token() {
            String token = "" + getAccountBean().getToken();
            Log.e(TAG, "=====token:" + token);
            return token;
        }

        @JavascriptInterface
        public String getCompanyDomain() {

            return ResourceConfig.COMPANY_DOMAIN;
        }

        /**
         * The dialog is built on the UI thread through mHandler. The context cast holds because
         * context is this activity.
         */
        @JavascriptInterface
        public void tokenFailure() {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.createTokenFailedDialog((Activity) context).show();
                }
            });
        }

        @JavascriptInterface
        public void shareToOneImageOrText(int channel, String someData, int type) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void shareToOne(int channel, String shareJson) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareBean bean = JsonMapper.getInstance().fromJson(shareJson, ShareBean.class);
                    bean.setFrom(5);
                }
            });
        }

        /**
         * A null or empty JSON argument leaves the share button hidden. Otherwise the button is
         * shown and given a click handler.
         */
        @JavascriptInterface
        public void showShareButn(final String shareJson) {
            Log.e(TAG, "=====showShareButn:" + shareJson);
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (shareJson == null || shareJson.equals("")) {
                        return;
                    }
                    layout_share.setVisibility(View.VISIBLE);
                    layout_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Debounce: when clicks arrive at 10000 and 11500 ms, the second is
                            // 1500 ms after the first, which is within 2000, so it returns early.
                            // lastClick moves only when a click is accepted.
                            long now = System.currentTimeMillis();
                            if (now - lastClick <= 2000) return;
                            lastClick = now;
                        }
                    });
                }
            });
        }

        /**
         * Empty or null extras are ignored; any other value is passed to ForumUtil to open the
         * system browser.
         */
        @JavascriptInterface
        public void goSysBrowser(String extra) {
            if (StringUtils.isNotEmpty(extra)) {
                ForumUtil.goSysBrowser(context, extra);
            }
        }

        @JavascriptInterface
        public void goForumPost(String data) {
            if (StringUtils.isNotEmpty(data)) {

            }
        }

        /**
         * The two identifiers come from different helpers: getIMEI asks MetaUtils with this
         * context, and device_id asks RequestBeanUtil.
         */
        @JavascriptInterface
        public String getIMEI() {
            return MetaUtils.getIMEI(context);
        }

        @JavascriptInterface
        public String device_id() {

            return RequestBeanUtil.getImei();
        }

        /**
         * Wraps the URL in a new IntentDateBean as its link value and hands it to
         * ForumUtil.goShareWebActivity; empty values are ignored.
         */
        @JavascriptInterface
        public void goBrowser(String extra) {
            if (StringUtils.isNotEmpty(extra)) {
                IntentDateBean bean = new IntentDateBean();
                bean.setLink_type_val(extra);
                ForumUtil.goShareWebActivity(context, bean);
            }
        }

        /**
         * Empty or null text is ignored.
         */
        @JavascriptInterface
        public void copyToClipboard(String data) {

            if (StringUtils.isNotEmpty(data)) {
                ForumUtil.copyToClickBoard(context, data);
            }
        }


        /**
         * getNowVersion and getAppversionName report the host app's version code and name through
         * SystemInfoUtils.
         */
        @JavascriptInterface
        public int getNowVersion() {
            Log.e(TAG, "=====getNowVersion");
            return SystemInfoUtils.getInstance(context).getVersionCode();
        }

        @JavascriptInterface
        public String getAppversionName() {

            return SystemInfoUtils.getInstance(context).getVersionName();
        }

        @JavascriptInterface
        public String getVendor() {

            return SystemInfoUtils.getInstance(context).getVendor();
        }

        @JavascriptInterface
        public String getAndroidVersion() {
            return SystemInfoUtils.getInstance(context).getMobileSystenmVersion();
        }

        @JavascriptInterface
        public String getPhoneModle() {
            return SystemInfoUtils.getMobileMODEL();

        }

        /**
         * A fixed string, separate from getSDKVersionCode below, which returns the fixed number 1.
         */
        @JavascriptInterface
        public String getSdkVersion() {

            return "2.0.0";
        }

        @JavascriptInterface
        public String getPackageName() {
            return PeldeRiaCenter.getAppPackageName();
        }

        @JavascriptInterface
        public void onRuleFinish(boolean isAgree, String downloadUrl) {
        }

        @JavascriptInterface
        public int getSDKVersionCode() {
            return 1;
        }

        @JavascriptInterface
        public String app_key() {
            return PeldeRiaCenter.getAppKey();
        }

        /**
         * Builds the URI with the number inserted as given and starts an ACTION_VIEW intent on the
         * UI thread. If no app handles the URI, the exception is caught and printed.
         */
        @JavascriptInterface
        public void intentQQ(final String qqNumber) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void intentToPayNowRecharge(String data) {
        }


        @JavascriptInterface
        public void intentToPapaPayCenter() {

        }


        /**
         * Resets actionBarType to -1, so the bar falls back to the default layout with a back
         * button and a left-aligned title.
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            Log.e(TAG, "=====setTitle:" + title);
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarType = -1;
                    actionBarTitle = title;
                    refreshActionBar();
                }
            });
        }

        /**
         * Only toggles layout_title. A later refreshActionBar call sets its visibility again from
         * actionBarType.
         */
        @JavascriptInterface
        public void showTitle(final boolean show) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        layout_title.setVisibility(View.VISIBLE);
                    } else {
                        layout_title.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showRefresh(final boolean show) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        refresh.setVisibility(View.VISIBLE);
                    } else {
                        refresh.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Encodes the flag as 1 for true and 2 for false. auto_login uses the same encoding and
         * ignores any other value.
         */
        @JavascriptInterface
        public int getAutoLogin() {
            return PrefUtil.getInstance(context).getAutoLogin() ? 1 : 2;
        }

        @JavascriptInterface
        public void auto_login(int autoLogin) {
            if (autoLogin == 1) {
                PrefUtil.getInstance(context).setAutoLogin(true);
            } else if (autoLogin == 2) {
                PrefUtil.getInstance(context).setAutoLogin(false);
            }
        }


        /**
         * Opens LoginActivity on top without finishing this activity.
         */
        @JavascriptInterface
        public void logoutAccount() {
            LoginActivity.openActivity(context);
        }

        @JavascriptInterface
        public boolean checkNetWork() {
            return NetWorkUtils.isNetworkConnected(context);
        }

        // 1: wifi (or unknown connection), 2: mobile, -1: offline
        @JavascriptInterface
        public int checkNetworkType() {
            // Connectivity is checked first, so -1 is returned only when isNetworkConnected is
            // false; all checks use the application context.
            if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                if (NetWorkUtils.isWifiConnected(getApplicationContext())) {
                    return 1;
                }
                if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                    return 2;
                }
                return 1;
            }
            return -1;
        }

        /**
         * The type and title are written together on the UI thread, then the bar is rebuilt from
         * them.
         */
        @JavascriptInterface
        public void setActionBar(final int type, final String title) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarType = type;
                    actionBarTitle = title;
                    refreshActionBar();
                }
            });
        }

        /**
         * Only 0, 1 and 2 are acted on; any other value leaves both the requested orientation and
         * defaultScreenState unchanged.
         */
        @JavascriptInterface
        public void setScreenLandOrPort(final int screenLandOrPort) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (screenLandOrPort == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        defaultScreenState = 0;
                    } else if (screenLandOrPort == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        defaultScreenState = 1;
                    } else if (screenLandOrPort == 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        defaultScreenState = 2;
                    }
                }
            });
        }

        /**
         * Writes a static field on PeldeRiaCenter, so the value is visible to the rest of the
         * process, not only this activity.
         */
        @JavascriptInterface
        public void setAdID(final int id) {
            PeldeRiaCenter.sk_id = id;
        }

        /**
         * Ignored when paUrl is empty. Unlike startIntent, it calls IntentUtil directly on the
         * bridge thread.
         */
        @JavascriptInterface
        public void startPapaFromData(String paUrl, String extJson) {
            if (StringUtils.isNotEmpty(paUrl)) {
                IntentUtil.getInstance(context).intentPapa(context, paUrl, extJson);
            }
        }


        /**
         * Overloaded with the two-argument startIntent below; page script picks one by the number
         * of arguments it passes. This form passes "" as the URL.
         */
        @JavascriptInterface
        public void startIntent(final String json) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, json, "");
                }
            });
        }

        /**
         * An empty string closes the activity; any other value is loaded into the same web view.
         */
        @JavascriptInterface
        public void goBackUrl(final String backUrl) {
            Log.e(TAG, "=====goBackUrl:" + backUrl);
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ("".equals(backUrl)) {

                        finish();
                    } else {
                        web.loadUrl(backUrl);
                    }
                }
            });
        }


        @JavascriptInterface
        public void startIntent(final String json, final String url) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, json, url);
                }
            });
        }

        /**
         * startPapa and papaInstall both call intentPapa with an empty first argument, straight
         * from the bridge thread.
         */
        @JavascriptInterface
        public void startPapa(final String url) {
            IntentUtil.getInstance(context).intentPapa(context, "", url);
        }

        @JavascriptInterface
        public void goIntentByPaurl(String paUrl) {
            IntentUtil.getInstance(context).start(context, paUrl);
        }


        @JavascriptInterface
        public void papaInstall(String paUrl) {
            IntentUtil.getInstance(context).intentPapa(context, "", paUrl);
        }

        /**
         * Link types 1 and 2 return payResult 0 with result codes 10005 and 10006 and then finish.
         * Link type 3 shows the failure dialog and leaves the activity open. Any other type, or a
         * null bean, simply finishes.
         */
        @JavascriptInterface
        public void go_game() {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    if (intentdate != null && intentdate.getLink_type() == 1) {

                        Intent i = new Intent();
                        i.putExtra("payResult", 0);
                        ShareWebActivity.this.setResult(10005, i);
                    } else if (intentdate != null && intentdate.getLink_type() == 2) {
                        Intent i = new Intent();
                        i.putExtra("payResult", 0);
                        ShareWebActivity.this.setResult(10006, i);
                    } else if (intentdate != null && intentdate.getLink_type() == 3) {

                        payFailed("", "");

                        return;
                    }
                    ((Activity) context).finish();
                }
            });
        }

        /**
         * Link types 1 and 2 return the flag and order id with result codes 10005 and 10006 and
         * finish. Link type 3 shows the success dialog when the flag is 1 and the failure dialog
         * otherwise. Other link types do nothing.
         */
        @JavascriptInterface
        public void payResult(int type, final int flag, final String papaOrder, final String paMoneyRmb) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (intentdate != null && intentdate.getLink_type() == 1) {
                        Intent i = new Intent();
                        i.putExtra("payResult", flag);
                        i.putExtra("papaOrder", papaOrder);
                        setResult(10005, i);
                        finish();
                    } else if (intentdate != null && intentdate.getLink_type() == 2) {
                        Intent i = new Intent();
                        i.putExtra("payResult", flag);
                        i.putExtra("papaOrder", papaOrder);
                        setResult(10006, i);
                        finish();
                    } else if (intentdate != null && intentdate.getLink_type() == 3) {

                        if (flag == 1) {
                            paySuccess(papaOrder, paMoneyRmb);
                        } else {
                            payFailed(papaOrder, paMoneyRmb);
                        }
                    }
                }
            });
        }

        /**
         * A payState of 1 is passed on as success = true, and any other value as false. Failures
         * in the statistics call are printed and not passed back to the page.
         */
        @JavascriptInterface
        public void payStatistics(int payState, String orderId, String itemName, String itemDesc, int amount,
                                  String currency, String channel, int count) {
            try {
                StatisticsFactory.getPlatformStatistics().submitPay(orderId, itemName, itemDesc, amount, currency,
                        channel, payState == 1, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Returns true only when the package is found and declares at least one activity. An
         * unknown package is caught as NameNotFoundException. A package with a null activities
         * array throws inside the inner block, and the outer catch then returns false.
         */
        @JavascriptInterface
        public boolean checkAppHasInstall(String packageName) {
            try {

                boolean isInstalled = false;
                PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo parentInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    if (parentInfo != null && parentInfo.activities.length > 0) {
                        isInstalled = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                return isInstalled;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Posted because WebView methods must run on the UI thread. Only the back history is
         * cleared.
         */
        @JavascriptInterface
        public void cleanHistory() {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        clearWebViewCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void startAppByPackagename(String packageName) {
            ApkUtil.open(context, packageName);
        }

        @JavascriptInterface
        public void downloadFile(String fileUrl, String fileName) {
            ApkUtil.downFileFromWeb(context, fileUrl, fileName);
        }

        /**
         * Keys and values chosen by the page go into the same PrefUtil store that getCustomData
         * reads from.
         */
        @JavascriptInterface
        public void putCustomData(String key, String data) {
            PrefUtil.getInstance(context).putString(key, data);
        }

        @JavascriptInterface
        public String getCustomData(String key, String defaultData) {
            return PrefUtil.getInstance(context).getString(key, defaultData);
        }

        /**
         * Takes effect the next time onResume runs.
         */
        @JavascriptInterface
        public void refreshWhenResume(boolean isRefresh) {
            refreshWhenResume = isRefresh;
        }


        @JavascriptInterface
        public void setUserInfo(final String gameRoleId, final String gameRoleName, final int gameRoleLevel) {
        }

        /**
         * Returns the stored role only when its "uid" matches the current uid. For example, a
         * stored uid "7" with current uid "7" gives the request JSON with district fixed at 0, and
         * any mismatch gives "". Only JSONException is caught here, so a uid that is not numeric
         * makes Integer.parseInt throw.
         */
        @JavascriptInterface
        public String getLoginRoleData() {
            String roleInfo = PrefUtil.getInstance(context).getUserRoleInfo();
            if (StringUtils.isNotEmpty(roleInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(roleInfo);
                    String uid = jsonObject.optString("uid");
                    String curUid = PrefUtil.getInstance(context).getCurrentUid();

                    if (uid.equals(curUid)) {
                        RoleDataAddRequest dataAddRequest = new RoleDataAddRequest();
                        dataAddRequest.setRoleName(jsonObject.optString("roleName"));
                        dataAddRequest.setDistrict(0);
                        dataAddRequest.setServer(jsonObject.optString("gameServer"));
                        dataAddRequest.setRoleId(jsonObject.optString("roleId"));
                        dataAddRequest.setRolePower(jsonObject.optString("rolePower"));
                        dataAddRequest.setUid(Integer.parseInt(uid));
                        return JsonMapper.getInstance().toJson(dataAddRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @JavascriptInterface
        public String getUserRoleInfo() {
            return PrefUtil.getInstance(context).getUserRoleInfo();
        }

        @JavascriptInterface
        public void buindPhoneSuccess(String phone) {
        }

        @JavascriptInterface
        public void startWechatApp(String appId, String path, String extra) {
        }

        /**
         * Toasts are shown on the UI thread through the handler.
         */
        @JavascriptInterface
        public void toastText(final String message) {
            ShareWebActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance(context).showToastSystem(message);
                }
            });
        }

        /**
         * Type 1 shares plain text through the system chooser. Type 2 reads an image stream from
         * str and saves it as "shareImg" on the bridge thread, and it stops when no Uri results.
         * Any other type is ignored.
         */
        @JavascriptInterface
        public void shareByAndroidNative(final int type, final String str) {
            if (type == 1) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Share2.Builder(activity)
                                .setContentType("text/plain")
                                .setTextContent(str)
                                .setTitle("分享")
                                .build()
                                .shareBySystem();
                    }
                });

            } else if (type == 2) {
                final Uri uri = FileUtil.getFileUri(activity, "image/*",
                        FileUtil.saveBitmap(FileUtil.getImageInputStream(str), "shareImg"));
                if (uri == null) return;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Share2.Builder(activity)
                                .setContentType("image/*")
                                .setShareFileUri(uri)
                                .setTitle("分享")
                                .build()
                                .shareBySystem();
                    }
                });
            }
        }


        @JavascriptInterface
        public void goMGMainTable(final String url) {
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links. Appending the separator stops a sibling
     * from matching by prefix: for base "/s/wufunsdk", "/s/wufunsdkX/a" fails
     * startsWith("/s/wufunsdk/"), while "/s/wufunsdk/game" passes. An IOException counts as
     * outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * payFailed and paySuccess show the same exit dialog and differ only in the code they pass,
     * 5001 or 5000, along with the amount.
     */
    private void payFailed(String papaOrder, String paMoneyRmb) {
        DialogUtils.createConfirmExitDialog(ShareWebActivity.this, PeldeRiaCenter.getCallBackListener(), 5001, paMoneyRmb).show();
    }

    private void paySuccess(String papaOrder, String paMoneyRmb) {
        DialogUtils.createConfirmExitDialog(ShareWebActivity.this, PeldeRiaCenter.getCallBackListener(), 5000, paMoneyRmb).show();
    }

    /**
     * Tracks the current URL, switches between the web view and the failure view, and hands URLs
     * with schemes other than http, https and file to other apps. A new instance is installed on
     * every lodeWebView call.
     */
    private class WebViewClientXY extends WebViewClient {
        public WebViewClientXY(Context context) {
        }

        /**
         * A finish on the browser's internal error data URL, or any finish while isError is set,
         * shows the failure view. Otherwise network images are allowed to load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished() called." + url);
            if (url.equals("data:text/html,chromewebdata") || isError) {
                showLodingFailed();
            } else {
                view.getSettings().setBlockNetworkImage(false);
            }
        }

        /**
         * Checking the "http" prefix already covers https. showLoding makes the web view visible
         * again for every start, including the blank page that onReceivedError loads.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted() called." + (ShareWebActivity.this.url));
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                ShareWebActivity.this.url = url;
            }

            showLoding();
        }


        /**
         * Replaces the error page with an empty document. That load starts without updating url,
         * because data URLs are not recorded, and then finishes with isError still true. So
         * onPageFinished shows the failure view, and a retry reloads the page that failed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError() called." + failingUrl);
            isError = true;
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            showLodingFailed();
        }

        /**
         * Defers to the WebViewClient default, which cancels the load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Web and file URLs are recorded and passed to the String overload, which also applies the
         * offline check. Any other scheme is opened with ACTION_VIEW, and true is returned so the
         * WebView does not load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d(TAG, "shouldOverrideUrlLoading() called2 request.");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                    ShareWebActivity.this.url = url;
                    Log.e("TAG--", ShareWebActivity.this.url);
                    return shouldOverrideUrlLoading(view, url);
                } else {
                    try {

                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String url = request.toString();
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                    ShareWebActivity.this.url = url;
                    Log.e("TAG--", ShareWebActivity.this.url);
                    return shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            return true;
        }

        /**
         * Offline, every navigation is cancelled and a network-error toast is shown. Online, web
         * URLs return super's result so the WebView loads them. Other schemes go to an external
         * activity and return true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() called." + url);

            if (NetWorkUtils.isNetworkConnected(context)) {
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                    ShareWebActivity.this.url = url;
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {

                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.getInstance(context).showToastNetError();
            }

            return true;
        }
    }


    /**
     * Order matters here. getIntentData must run before hideFloatIcon, which reads keyFloatIcon.
     * findViews must run before restoreState and afterview, which both need web. afterview then
     * loads the launch URL even after a state restore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        ForumUtil.putBackToGame(context);
        activity = this;
        getIntentData();
        hideFloatIcon();
        findViews();
        if (savedInstanceState != null) {
            try {
                web.getWebView().restoreState(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        afterview();
    }

    /**
     * Stops the floating window service only when the launch intent asked for it; showFloatIcon
     * restarts it in onDestroy.
     */
    private void hideFloatIcon() {
        if (keyFloatIcon) {
            Intent serviceIntent = new Intent(ShareWebActivity.this, FloatWindowService.class);
            stopService(serviceIntent);
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Fullscreen video: the page and action bar are hidden, and the video frame is emptied and
     * given the new view. Landscape and the fullscreen flag are forced. A null view clears
     * xCustomView and returns. A null callback keeps the previously saved one.
     */
    @Override
    public void onShowCustomView(View view,
                                 WebChromeClient.CustomViewCallback callback, WebChromeClient client) {

        xCustomView = view;
        if (xCustomView == null) {
            return;
        }
        if (callback != null) {
            this.customViewCallback = callback;
        }
        chromeClient = client;
        webLayout.setVisibility(View.GONE);
        actionBarLayout.setVisibility(View.GONE);
        video.removeAllViews();
        video.setVisibility(View.VISIBLE);
        video.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreen();
    }

    private final void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the page and action bar again and reapplies the page's chosen orientation. It removes
     * the fullscreen and layout-no-limits window flags. The video view stays inside the hidden
     * frame until the next onShowCustomView empties it.
     */
    private void quitFullScreen() {
        video.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);
        actionBarLayout.setVisibility(View.VISIBLE);
        if (defaultScreenState == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (defaultScreenState == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (defaultScreenState == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    @Override
    public void onHideCustomView() {
        xCustomView = null;
        quitFullScreen();
    }

    /**
     * Handles only the first back press, not key repeats. Link types 1 and 2 return payResult 0
     * and finish, and link type 3 shows the failure dialog. Otherwise, fullscreen video is closed
     * first. Online, the page is asked to go back through papaBackPageUp and the key is consumed;
     * offline, the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown() called.");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if (intentdate != null && intentdate.getLink_type() == 1) {
                Intent i = new Intent();
                i.putExtra("payResult", 0);
                ShareWebActivity.this.setResult(10005, i);
                finish();
                return super.onKeyDown(keyCode, event);
            } else if (intentdate != null && intentdate.getLink_type() == 2) {
                Intent i = new Intent();
                i.putExtra("payResult", 0);
                ShareWebActivity.this.setResult(10006, i);
                finish();
                return super.onKeyDown(keyCode, event);
            } else if (intentdate != null && intentdate.getLink_type() == 3) {
                payFailed("", "");
                return true;
            }

            if (inCustomView()) {
                chromeClient.onHideCustomView();
                return true;
            }
            // finish() does not return early, so when the user is online the page script below
            // still runs after the activity is marked to finish.
            if (urlFirst.equals(url)) {
                finish();
            }

            WebView webView = web.getWebView();
            if (webView != null && NetWorkUtils.isNetworkConnected(this) ) {
                webView.loadUrl("javascript:papaBackPageUp()");
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * The layout and view ids are looked up by name through ResourcesId at run time. The shared
     * click listener compares ids the same way. onNewIntent calls this again, which replaces the
     * content view and all view fields.
     */
    private void findViews() {
        this.setContentView(ResourcesId.getInstance(this).findLayoutIdByName("cc_net_v2_activity_share_web"));
        actionBarLayout = findViewById(ResourcesId.getInstance(this).findViewIdByName("actionbarLayout"));
        video = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("video_view"));
        back_image = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("back_image"));
        refresh = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("refreshImageTitle"));
        forum_title_center = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("forum_title_center"));
        layout_title = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("layout_title"));
        backToGame = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("backToGame"));
        layout_share = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("layout_share"));
        webLayout = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("web_layout"));
        web = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("web"));
        loding_layout = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("loding_layout"));
        loding_faile = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("loding_faile"));
        failedMessage = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("failedMessage"));
        View setNetwork = this.findViewById(ResourcesId.getInstance(this).findViewIdByName("setNetwork"));

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == ResourcesId.getInstance(ShareWebActivity.this).findViewIdByName("loding_faile")) {
                    loding_faile();
                } else if (vId == ResourcesId.getInstance(ShareWebActivity.this).findViewIdByName("back_image")) {
                    back_imag();
                } else if (vId == ResourcesId.getInstance(ShareWebActivity.this).findViewIdByName("setNetwork")) {
                    setNetwork();
                }
            }
        };
        loding_faile.setOnClickListener(clickListener);
        back_image.setOnClickListener(clickListener);
        setNetwork.setOnClickListener(clickListener);
        backToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumUtil.backToGame();
            }
        });
    }

    /**
     * Called again from onNewIntent after setIntent, so it always reads the latest intent.
     */
    private void getIntentData() {
        intentdate = (IntentDateBean) this.getIntent().getSerializableExtra(KEY_INTENTDATE);
        keyFloatIcon = getIntent().getBooleanExtra(KEY_FLOAT_ICON,false);
    }

    /**
     * Retry from the failure view: isError is cleared first, otherwise the next onPageFinished
     * would show the failure view again. Then the last recorded web URL is reloaded.
     */
    void loding_faile() {
        Log.d(TAG,"loding_faile() called.");
        if (web != null) {
            isError = false;
            lodeWebView(url);
        }
    }

    /**
     * Same branching as the back key, except that it does not close fullscreen video, and when the
     * user is offline it finishes instead of falling back to default handling.
     */
    void back_imag() {

        if (intentdate != null && intentdate.getLink_type() == 1) {
            Intent i = new Intent();
            i.putExtra("payResult", 0);
            ShareWebActivity.this.setResult(10005, i);
            finish();
            return;
        } else if (intentdate != null && intentdate.getLink_type() == 2) {
            Intent i = new Intent();
            i.putExtra("payResult", 0);
            ShareWebActivity.this.setResult(10006, i);
            finish();
            return;
        } else if (intentdate != null && intentdate.getLink_type() == 3) {
            payFailed("", "");

            return;
        }
        Log.d(TAG,"back_imag() called.");
        if (urlFirst.equals(url)) {

            finish();
        }
        WebView webView = web.getWebView();
        if (webView != null && NetWorkUtils.isNetworkConnected(this) ) {
            webView.loadUrl("javascript:papaBackPageUp()");
            return;
        } else {
            finish();
        }

    }


    /**
     * showLoding and showMain both hide the loading and failure layouts and show the web view;
     * loding_layout is never shown by any of the three methods.
     */
    @UiThread
    void showLoding() {
        Log.d(TAG, "showLoding() called.");
        loding_layout.setVisibility(View.GONE);
        loding_faile.setVisibility(View.GONE);
        if (web != null) {
            web.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the web view and shows the failure layout, whose click listener runs loding_faile to
     * retry.
     */
    @UiThread
    void showLodingFailed() {
        Log.d(TAG, "showLodingFailed() called.");
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        if (web != null) {
            web.setVisibility(View.GONE);
        }
    }

    @UiThread
    void showMain() {
        Log.d(TAG, "showMain() called.");
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        if (web != null) {
            web.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregisters any earlier receiver before registering a new one, so a second call from
     * onNewIntent does not leave two registered. The filter's "package" data scheme is needed for
     * package broadcasts to match.
     */
    void afterview() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        if (receiver != null) unregisterReceiver(receiver);
        receiver = new InstallChangeReceiver();
        this.registerReceiver(receiver, filter);


        Log.d(TAG,"afterView() called.");


        url = intentdate.getLink_type_val();
        Log.e("TAG--", url);
        urlFirst = intentdate.getLink_type_val();
        if (this.intentdate != null &&
                (this.intentdate.getLink_type() == 1 || this.intentdate.getLink_type() == 2) ||
                intentdate.getLink_type() == 3) {

            postjson = intentdate.getCrc_link_type_val();
            actionBarLayout.setVisibility(View.GONE);

        }

        if (!url.contains("http://") && !url.contains("https://") && !url.contains("file://")) {
            url = "http://" + url;
        }
        lodeWebView(url);

        if (intentdate != null) {
            // Only a String object sets the title; any other type keeps the current
            // actionBarTitle.
            if (intentdate.getObject() instanceof String) {
                this.actionBarTitle = (String) intentdate.getObject();
            }
        }
        refreshActionBar();
        failedMessage.setText("网页加载失败，再试试吧~");
        web.setMethodListenter(this);
    }

    /**
     * Hides all four widgets, then shows a set chosen by actionBarType. Type 0 shows back-to-game
     * with a centered title. Type 1 shows back-to-game, the back button and a left title. Any
     * other value shows the back button and a left title.
     */
    void refreshActionBar() {
        backToGame.setVisibility(View.GONE);
        back_image.setVisibility(View.GONE);
        layout_title.setVisibility(View.GONE);
        forum_title_center.setVisibility(View.GONE);

        if (actionBarType == 0) {
            backToGame.setVisibility(View.VISIBLE);
            forum_title_center.setVisibility(View.VISIBLE);
            forum_title_center.setText(actionBarTitle);
        } else if (actionBarType == 1) {
            backToGame.setVisibility(View.VISIBLE);
            back_image.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
            layout_title.setText(actionBarTitle);
        } else {
            back_image.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
            layout_title.setText(actionBarTitle);
        }


    }

    /**
     * When offline, it shows the failure view and returns before any setting, client or bridge is
     * installed. Each call adds a new bridge object and a new client.
     */
    private void lodeWebView(String url) {
        Log.d(TAG, "lodeWebView() called.");
        if (NetWorkUtils.isNetworkConnected(this)) {
            web.setVisibility(View.VISIBLE);
        } else {
            showLodingFailed();
            return;
        }
        // The progress bar is 3 dp high, truncated to whole pixels: density 2.0 gives 6 px, and
        // 2.75 gives 8 px from 8.25.
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        web.setBarHeight((int) (3 * density));
        web.setClickable(true);


        web.setUseWideViewPort(true);
        web.setSupportZoom(false);

        web.setBuiltInZoomControls(false);

        web.setJavaScriptEnabled(true);

        // Every load bypasses the HTTP cache, so each retry and resume reload fetches from the
        // network again.
        web.setCacheMode(WebSettings.LOAD_NO_CACHE);


        web.setWebViewClient(new WebViewClientXY(context));
        web.setActivity(activity);
        web.addJavascriptInterface(new WebJSPInterfaceMethedBean());


        if (intentdate != null && (intentdate.getLink_type() == 1
                || intentdate.getLink_type() == 2 || intentdate.getLink_type() == 3)) {
            postjson = intentdate.getCrc_link_type_val();
            web.postUrl(intentdate.getLink_type_val(), postjson.getBytes());
        } else {
            web.loadUrl(url);
        }
    }

    void setNetwork() {
        Log.d(TAG, "setNetwork() called.");
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * The id is written into the script without quotes, so the page receives it as a script
     * expression. For example, gameid "123" with status 5 runs papaGameStatusNotify(123,5). The
     * call is posted because listener and bridge callers may be off the UI thread.
     */
    void notifyWebStatuChange(final String gameid, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl("javascript:papaGameStatusNotify(" + gameid + "," + status + ")");
            }
        });
    }

    /**
     * All three values are passed as quoted strings. For example, gameid 123, progress 40 and
     * speed "x" give papaGameProgressNotify('123','40','x'). On KitKat and later,
     * evaluateJavascript runs it; earlier versions use a javascript: URL.
     */
    void notifyWebProgressChange(final String gameid, final String progress, final String speed) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    web.getWebView().evaluateJavascript("papaGameProgressNotify('" + gameid + "','" + progress + "','" + speed + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    web.loadUrl("javascript:papaGameProgressNotify('" + gameid + "','" + progress + "','" + speed + "')");
                }

            }
        });
    }




    /**
     * Pushes the helper's pending-install count into the page. Every path that moves a row to
     * status 11 or 5 calls it.
     */
    void notifyStayInstallNumber(final int stayInstallNumber) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl("javascript:notifyStayInstallNumber(" + stayInstallNumber + ")");
            }
        });
    }

    /**
     * FindMethod callback: it steps back in the WebView history when there is history, and closes
     * the activity otherwise.
     */
    @Override
    public void noMethod() {
        WebView webView = web.getWebView();
        if (webView != null && webView.canGoBack() ) {
            webView.goBack();

        } else {
            finish();
        }
    }

    /**
     * After super, it blanks and destroys the WebView and restarts the float service if it was
     * stopped. It unregisters the package receiver and closes the database helper, which is set
     * only after initDownloadFactory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.loadUrl("");
        web.getWebView().destroy();
        showFloatIcon();

        if (receiver != null) unregisterReceiver(receiver);
        if (mHelper != null) mHelper.close();
    }

    private void showFloatIcon() {
        if (keyFloatIcon) {
            Intent serviceIntent = new Intent(ShareWebActivity.this, FloatWindowService.class);
            startService(serviceIntent);
        }
    }

    /**
     * Clears only the WebView's back and forward history.
     */
    public void clearWebViewCache() {
        web.getWebView().clearHistory();
    }

    /**
     * Depth first: children are deleted before their directory, because File.delete fails on a
     * directory that still has entries. A path that does not exist is only logged.
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Reuses this activity for a new launch intent. The old WebView is blanked and destroyed, then
     * findViews and afterview rebuild the views, the receiver and the load from the new bean.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData();
        hideFloatIcon();
        web.loadUrl("");
        web.getWebView().destroy();
        findViews();
        afterview();
    }

    /**
     * For code 102, the first row at status 11 is installed and the loop stops there. For the
     * file-chooser codes, a cancel or missing data delivers null. The callback is cleared
     * afterwards so the web view can start a new chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (mHelper != null) {
                List<DownloadTaskData> datas = mHelper.findAllTask();
                for (DownloadTaskData task : datas) {
                    if (task.getStatus() == 11) {
                        ApkUtil.getInstance().installAPK(activity, task.getDownloadpath(), task.getGameid());
                        break;
                    }
                }
            }

            return;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (web.getmUploadMessage() == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            web.getmUploadMessage().onReceiveValue(result);
            web.setmUploadMessage(null);
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (web.getmUploadMessage5() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                web.getmUploadMessage5().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            web.setmUploadMessage5(null);
        }
    }

    /**
     * The WebView state saved here is the state onCreate restores when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        web.getWebView().saveState(outState);

    }

    /**
     * The WebView is paused before super, so page timers and media stop while the activity is in
     * the background.
     */
    @Override
    protected void onPause() {
        if (web != null) {
            web.getWebView().onPause();
        }
        super.onPause();
    }

    /**
     * FindMethod callback: it switches to the main view only when the web view is not already
     * visible.
     */
    @Override
    public void showMainWebview() {
        if (web.getVisibility() != View.VISIBLE) {
            showMain();
        }
    }

    /**
     * Tells the page it is back in front, resumes the WebView, and reloads it if the page asked
     * for that. It then reconciles rows only once initDownloadFactory has created the helper.
     */
    @Override
    protected void onResume() {

        super.onResume();

        web.loadUrl("javascript:papaActivityOnResume()");
        WebView webView = web.getWebView();

        webView.onResume();
        if (refreshWhenResume) webView.reload();


        if (mHelper != null) {
            List<DownloadTaskData> datas = mHelper.findAllTask();
            for (DownloadTaskData data : datas) {
                // Status 11 with the package now installed moves to 5 and deletes the APK. Status
                // 5 with the package no longer present drops the row and sends status 0 to the
                // page.
                if (data.getStatus() == 11) {
                    boolean exsit = ApkUtil.getInstance().checkInstall(activity, data.getPackagename());
                    if (exsit) {
                        mHelper.updateDownloadTaskStatus(data.getGameid(), 5);
                        notifyStayInstallNumber(mHelper.findStayInstallNumber());
                        notifyWebStatuChange(data.getGameid(), 5);
                        File file = new File(data.getDownloadpath());
                        if (file.exists()) UtilsMy.delete(file);
                    }
                } else if (data.getStatus() == 5) {
                    boolean exsit = ApkUtil.getInstance().checkInstall(activity, data.getPackagename());
                    if (!exsit) {
                        notifyWebStatuChange(data.getGameid(), 0);
                        mHelper.deletTask(data.getGameid());
                    }
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * For code 101, storage is requested again only while it is still denied and the system says a
     * rationale should be shown. For code 102, a granted install permission installs the first row
     * at status 11.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            String[] PERMISSION_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            int permission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, 101);
            }
        } else {
            if (requestCode == 102) {
                int permission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    if (mHelper != null) {
                        List<DownloadTaskData> datas = mHelper.findAllTask();
                        for (DownloadTaskData data : datas) {
                            if (data.getStatus() == 11) {
                                ApkUtil.getInstance().installAPK(activity, data.getDownloadpath(), data.getGameid());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolved once, when the activity instance is created; download paths are built under this
     * directory.
     */
    public final String EXTERNALSTORAGEDIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * mHelper, mDatabase and factory stay null until the page calls initDownloadFactory. Code that
     * needs them checks for null first.
     */
    PeldeRiaDBHelper mHelper;
    SQLiteDatabase mDatabase;
    CommonDownloadFactory factory;
    private InstallChangeReceiver receiver;

    /**
     * The package name is the scheme-specific part of the "package:" data URI. The three actions
     * map to changeDownloadState types 1, 2 and 3.
     */
    class InstallChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getData().getSchemeSpecificPart();
            String intentAction = intent.getAction();
            if (intentAction.equals(Intent.ACTION_PACKAGE_ADDED)) {
                changeDownloadState(1, packageName);
            } else if (intentAction.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                changeDownloadState(2, packageName);
            } else if (intentAction.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                changeDownloadState(3, packageName);
            }
        }
    }

    // type: 1 package added, 2 package removed, 3 package replaced
    void changeDownloadState(int type, String packageName) {
        // Acts on every row whose stored package matches. On add, the row moves to 5, the pending
        // count and status go to the page, and the APK is deleted. On removal, a row at 11 moves
        // to 5 the same way, and any other row is deleted and the page gets 0. Exceptions are
        // printed.
        try {
            if (mHelper == null) {
                return;
            }
            List<DownloadTaskData> datas = mHelper.findAllTask();
            for (DownloadTaskData data : datas) {
                if (packageName.equals(data.getPackagename())) {
                    switch (type) {
                        case 1:
                            if (data != null) {
                                data.setStatus(5);
                                mHelper.updateDownloadTaskStatus(data.getGameid(), 5);
                                notifyStayInstallNumber(mHelper.findStayInstallNumber());
                                notifyWebStatuChange(data.getGameid(), 5);
                            }
                            try {
                                File file = new File(data.getDownloadpath());
                                if (file.exists()) UtilsMy.delete(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            if (11 == data.getStatus()) {
                                data.setStatus(5);
                                mHelper.updateDownloadTaskStatus(data.getGameid(), 5);
                                notifyStayInstallNumber(mHelper.findStayInstallNumber());
                                notifyWebStatuChange(data.getGameid(), 5);
                                File file = new File(data.getDownloadpath());
                                if (file.exists()) UtilsMy.delete(file);
                            } else {
                                if (data == null) {
                                    return;
                                }
                                mHelper.deletTask(data.getGameid());
                                notifyWebStatuChange(data.getGameid(), 0);
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
