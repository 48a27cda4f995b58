/*
 * Static entry point that a game calls to initialise the SDK and to drive login, payment,
 * real-name checks, role reporting, WeChat authorisation and exit. The expected order is
 * initConfig(application) from the Application, then init(activity) from the main activity, then
 * login and pay. initConfig reads device and manifest values, starts the statistics and one-key
 * login SDKs, and fetches the server configuration. init stores the activity in mContext and
 * either shows the user agreement or asks for permissions. Most later calls read the static fields
 * these two methods fill, and they give up or report an error code when those fields are missing.
 */
package com.alletec.net.pa.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.hume.readapk.HumeSDK;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.alletec.net.activity.AutoLoginActivity;
import com.alletec.net.activity.LoginActivity;
import com.alletec.net.activity.UserAgreementActivity;
import com.alletec.net.activity.UserCenterActivity;
import com.alletec.net.activity.WXEntryActivity;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.CheckWithdrawBean;
import com.alletec.net.bean.CodeBean;
import com.alletec.net.bean.ResourceConfigBean;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.bean.en.LoginMode;
import com.alletec.net.callback.PeldeRiaChangeAccountCallBack;
import com.alletec.net.callback.PeldeRiaLoginCallBack;
import com.alletec.net.callback.PeldeRiaLogoutCallback;
import com.alletec.net.callback.PeldeRiaPayCallback;
import com.alletec.net.callback.OnAuthorizeListener;
import com.alletec.net.callback.OnCheckoutWithdrawListener;
import com.alletec.net.core.DefaultExceptionHandler;
import com.alletec.net.core.IntentDateBean;
import com.alletec.net.core.Logger;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.dialog.PeldeRiaExitDialog;
import com.alletec.net.dialog.CertificationDialog;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.Utile.SignUtils;
import com.alletec.net.pa.activity.ShareWebActivity;
import com.alletec.net.pa.bean.AuthenticationListener;
import com.alletec.net.pa.bean.GameProcessManager;
import com.alletec.net.pa.dto.AlipayH5Order;
import com.alletec.net.pa.http.RPCClient;
import com.alletec.net.pa.service.FloatWindowService;
import com.alletec.net.statistics.BaiduStatistics;
import com.alletec.net.statistics.StatisticsFactory;
import com.alletec.net.utils.IphoneUtils;
import com.alletec.net.utils.MiitHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds only static state, so every caller in the process shares one set of keys, device
 * identifiers, the current pay request and the callbacks.
 */
public class PeldeRiaCenter {
    private static final String TAG = "PeldeRiaCenter";
    /**
     * Set by init and read by queryCertificationState and onRequestPermissionsResult;
     * certification and the permission result both need it to be non-null.
     */
    public static Activity activity;
    /**
     * Created in initConfig and kept up to date by the lifecycle callbacks registered there;
     * killActivities finishes every entry and then clears it.
     */
    private static List<Activity> activities;
    /**
     * Written on each pay call before any checks run, so payCheck and getArgs always see the
     * latest request, including one that was rejected.
     */
    private static PayArg payArgs;
    /**
     * Set by init; login, payment, changeAccount and the WeChat calls use it to open screens, so
     * they fail or return early before init has run.
     */
    private static Activity mContext;
    /**
     * Set by doPay; payCheck rejects the request with code 1001 while it is null.
     */
    private static PeldeRiaPayCallback mCallback;
    private static String androidId;
    private static int sdkInt;
    private static boolean emulator;
    private static String imei = "";
    private static String mac = "null";
    private static String appKey;
    private static String adId;
    /**
     * Time in milliseconds of the last login call that got past its checks; login uses it to drop
     * repeat calls made within 500 ms.
     */
    private static long lastTime = 0;
    /**
     * True from init until destroy; login refuses to run while it is false, even when mContext is
     * still set.
     */
    private static boolean isHasInit = false;
    public static int sk_id = 0;
    private static String appPrivateKey;
    private static PeldeRiaLoginCallBack loginCallback;
    private static final int ON_ROOT_URL_FINISH = 1;
    private static LoginHelper loginHelper;
    private static CertificationDialog certificationDialog;
    /**
     * Read from the CCWL_EXT manifest entry in initConfig; it stays empty when that entry is
     * missing or cannot be decoded.
     */
    private static String flashLoginAppId = ""; // 闪验id
    public static String appVersion;
    public static String appName;
    private static String appPackageName;
    /**
     * Set by init when the agreement screen opens and cleared by agreementPass; while it is true,
     * login only records the request in isLoginStop.
     */
    private static boolean isAgreementShow = false; // 是否正在展示协议界面
    /**
     * 0 until setScreenType runs, then 1 for portrait and 2 for landscape; the same value is
     * passed on to the login helper.
     */
    public static int screenType = 0; // 屏幕方向
    public static PeldeRiaChangeAccountCallBack changeAccountCallBack;
    private static String oaId; // oaid
    private static String ttChannelId; // 头条渠道号
    /*****
     * 协议界面展示期间调用了登录时为 true，默认false
     * 当从协议界面跳转到登录
     *      若 isLoginStop == true,则调用登录
     *      否则无
     * */
    private static boolean isLoginStop = false;

    public static String getFlashLoginAppId() {
        return flashLoginAppId;
    }

    public static Application mApplication;
    public static Application getApplication() {
        return mApplication;
    }

    private static Activity currentActivity;
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static LoginHelper getLoginHelper() {
        // Created lazily and cached, so each later call returns the same helper instance.
        if (loginHelper == null) {
            loginHelper = LoginHelper.the();
        }
        return loginHelper;
    }

    public static String getTtChannelId() {
        // Stores "0" back into the field when the channel read in initParams is null or empty, so
        // callers always get a non-empty value.
        if (StringUtils.isEmpty(ttChannelId)) {
            ttChannelId = "0";
        }
        return ttChannelId;
    }

    public static String getOaId() {
        // Empty until the device-id callback set up in init delivers a value; callers get ""
        // rather than null.
        return StringUtils.isEmpty(oaId) ? "" : oaId;
    }

    public static String getAppPackageName() {
        return appPackageName;
    }

    public static boolean isEmulator() {
        return emulator;
    }

    public static int getSdkInt() {
        return sdkInt;
    }

    public static String getAndroidId() {
        return androidId;
    }


    /**
     * 初始化配置
     *
     * @param application
     */
    public static void initConfig(final Application application) {
        // Must run before init: it creates the activity list, stores the Application that
        // getApplication and PrefUtil rely on, and reads device and manifest values.
        activities = new ArrayList<>();
        mApplication = application;
        initParams(application);
        // 初始化数据统计
        if (StatisticsFactory.isHasUploaded(application) || !StatisticsFactory.isNeedDiscount()) {
            // Statistics start here only if they were already uploaded or no discount is needed;
            // otherwise loadRootConfig starts them after the server configuration arrives.
            StatisticsFactory.initFactory(application);
        }
        try {
            // Failures of this device-id library setup are caught and printed, so initialisation
            // goes on without it.
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // The manifest entry holds Base64 text that decodes to a JSON object; only its
            // shanyan_appid field is used.
            Object obj = appInfo.metaData.get("CCWL_EXT");
            // The concatenation turns a missing entry into the text "null" instead of an empty
            // string; any decode or parse error is caught by the inner handler and leaves
            // flashLoginAppId as it was.
            String metaData = obj + "";
            try {
                if (!TextUtils.isEmpty(metaData)) {
                    String jsonStr = new String(Base64.decode(metaData.getBytes(), Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    flashLoginAppId = jsonObject.optString("shanyan_appid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil_.logStatis(TAG, "chuanglanAppId:" + flashLoginAppId);
            // The one-key login SDK is initialised even when the app id is empty; its status code
            // and message are only logged.
            OneKeyLoginManager.getInstance().init(application.getApplicationContext(), flashLoginAppId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Log.e("VVV", "初始化： code==" + code + "   result==" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Local defaults are set first, so ResourceConfig holds usable values until
        // loadRootConfig's asynchronous response replaces them.
        ResourceConfig.setUpConfig();
        loadRootConfig();
        // Registered once per initConfig call; calling initConfig again adds another set of
        // callbacks, and each set adds every created activity to the list.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // currentActivity follows only creation, not resume, so after going back it can
                // still point to a newer activity that has since been destroyed.
                currentActivity = activity;
                if (activity != null && activities != null) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the list from holding finished activities, so
                // killActivities only reaches live ones.
                if (activity != null && activities != null) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * Reads the app key, private key and channel code from the manifest through MetaUtils, plus
     * device identifiers, the SDK level and the package info; init and login later check the two
     * keys.
     */
    private static void initParams(Context context) {
        PeldeRiaCenter.appKey = MetaUtils.getAppKey(context);
        PeldeRiaCenter.emulator = EmulatorDetectUtil.isEmulator(context);
        imei = MetaUtils.getIMEI(context);
        PeldeRiaCenter.appPrivateKey = MetaUtils.getAppPrivateKey(context);
        PeldeRiaCenter.androidId = MetaUtils.getAndroidId(context);
        PeldeRiaCenter.mac = IphoneUtils.getMac(context);
        PeldeRiaCenter.adId = MetaUtils.getQdCode(context);
        PeldeRiaCenter.sdkInt = Build.VERSION.SDK_INT;
        PeldeRiaCenter.initAppInfo(context.getApplicationContext());
        // The channel comes from the channel SDK and may be empty; getTtChannelId turns empty into
        // "0".
        ttChannelId = HumeSDK.getChannel(context);
    }

    /**
     * Called when the user accepts the agreement: it clears the pending flag, requests permissions
     * and, if login was called while the agreement was showing, starts that deferred login with
     * the stored callback.
     */
    public static void agreementPass() {
        isAgreementShow = false;
        requestPermission(mContext);
        if (isLoginStop) {
            PeldeRiaCenter.startLogin(mContext, loginCallback);
        }
    }

    /**
     * The exception handler and process manager are installed before the key checks, so a missing
     * PA_APP_KEY or PA_APP_PRIVATE_KEY still leaves them in place but skips statistics, the phone
     * pre-fetch, the device ids and the agreement or permission step.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void init(Activity context) {
        PeldeRiaCenter.isHasInit = true;
        mContext = context;

        GameProcessManager.getInstance().init(context);
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context.getApplicationContext()));
        PeldeRiaCenter.activity = context;
        if (StringUtils.isEmpty(PeldeRiaCenter.appKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(PeldeRiaCenter.appPrivateKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        RPCClient.statisticStartApp(context);
        getOneKeyPhoneInfo();
        // The device id arrives through the callback, possibly after init has returned; the Baidu
        // SDK gets it only when Baidu is the active statistics platform and the id is not empty.
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                PeldeRiaCenter.oaId = ids;
                if (!TextUtils.isEmpty(PeldeRiaCenter.oaId)) {
                    if (StatisticsFactory.getPlatformStatistics() instanceof BaiduStatistics) {
                        BaiduAction.setOaid(PeldeRiaCenter.oaId);
                    }
                }
            }
        });
        try {
            miitHelper.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The agreement shows only when the manifest flag equals 1 and the user has not yet
        // accepted; permissions are then requested later by agreementPass instead of here.
        if (MetaUtils.getIsShowAgreement(context) == 1 && !PrefUtil.getInstance(getApplication()).getUserAgreement()) {
            // 是否弹用户协议
            isAgreementShow = true;
            UserAgreementActivity.openActivity(context);
        } else {
            requestPermission(context);
        }
    }

    /**
     * Forwards to the active statistics platform's onStart; getPlatformStatistics must return a
     * platform by this point.
     */
    public static void onLauncher(){
        StatisticsFactory.getPlatformStatistics().onStart();
    }

    /**
     * Asks the one-key login SDK to fetch the phone number ahead of time so a later one-key login
     * can use it; the result is only logged.
     */
    private static void getOneKeyPhoneInfo() {
        // 闪验预先获取号码
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
            }
        });
    }

    /**
     * 设置游戏方向
     *
     * @param isVertical true : 竖屏 false : 横屏
     */
    public static void setScreenType(boolean isVertical) {
        // Example: setScreenType(false) sets screenType to 2 and passes 2 to the login helper.
        if (isVertical) {
            screenType = 1; //竖屏
        } else {
            screenType = 2; // 横屏
        }
        getLoginHelper().setScreenType(screenType);
    }

    /**
     * The daily flag is saved before any check, so the system dialog is tried at most once a day,
     * even if the user dismisses it or the SDK is below Android 6.
     */
    private static void requestPermission(Activity activity) {
        if (!PrefUtil.getInstance(getApplication()).getTodayRequestPermission()) {
            PrefUtil.getInstance(getApplication()).putTodayRequestPermission();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 之前拒绝过
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 再次提示拒绝后，需要进行解释
                        Toast.makeText(activity, "请开通相关权限！", Toast.LENGTH_SHORT).show();
                    }
                    // 进行权限请求
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},
                            1001);
                }
            }
        }
    }

    /**
     * Reloads the identifiers and keys; onRequestPermissionsResult calls it so the IMEI can be
     * read once phone-state permission may have been granted.
     */
    public static void initKey(Activity context) {
        imei = MetaUtils.getIMEI(context);
        appKey = MetaUtils.getAppKey(context);
        appPrivateKey = MetaUtils.getAppPrivateKey(context);
        // The MAC is read through the activity stored by init rather than the passed context, so
        // this line needs init to have run.
        mac = IphoneUtils.getMac(mContext);
        adId = MetaUtils.getQdCode(context);
        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(appPrivateKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Stores the callback for payCheck and reports the first validation error code; only when
     * PAY_TYPE is 2 and PAY_URL is set does it open the H5 payment page.
     */
    private static void doPay(final PayArg arg, PeldeRiaPayCallback callback) {
        mCallback = callback;
        final PayArgsCheckResult checkResult = payCheck();
        if (callback != null) {
            if (checkResult.getCode() != 0) {
                callback.onPayFinished(checkResult.getCode());
                return;
            }
            if (ResourceConfig.PAY_TYPE == 2 && StringUtils.isNotEmpty(ResourceConfig.PAY_URL)) {
                goH5Pay(arg, ResourceConfig.PAY_URL, callback);
            }
        }
    }

    /**
     * Error codes sent back to the caller: 1006 when nobody is logged in, 1002 when there are no
     * arguments or no amount, 1015 when the real-name check does not return status 1; otherwise
     * doPay runs.
     */
    public static void pay(final PayArg arg, final PeldeRiaPayCallback callback) {
        PeldeRiaCenter.payArgs = arg;
        if (getLoginHelper().getUserLoginBean() == null) {
            callback.onPayFinished(1006);
            return;
        }
        if (payArgs == null || StringUtils.isEmpty(payArgs.MONEY_AMOUNT)) {
            callback.onPayFinished(1002);
            return;
        }
        // Passing true lets the certification dialog prompt the user; the listener may never fire
        // if no activity is set or a dialog is already showing.
        queryCertificationState(true, new AuthenticationListener() {
            @Override
            public void onResult(int status, String idCard, String realName) {
                if (status == 1) {
                    doPay(arg, callback);
                } else {
                    callback.onPayFinished(1015);
                }
            }
        });
    }

    /**
     * H5充值页面
     *
     * @param arg
     */
    private static void goH5Pay(PayArg arg, String payUrl, PeldeRiaPayCallback callback) {
        // Builds a signed order from the last saved login account and the pay arguments and opens
        // it in ShareWebActivity; with no saved account the callback gets 5001.
        UserLoginBean accountBean = PrefUtil.getInstance(mContext).getLastLoginAccount();
        if (accountBean == null) {
            callback.onPayFinished(5001);
            return;
        }
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(3);
        intentDateBean.setLink_type_val(payUrl);
        AlipayH5Order order = new AlipayH5Order();
        order.setToken(accountBean.getAuthToken());
        order.setApp_callback_url(arg.NOTIFY_URI);
        order.setApp_extra1(arg.APP_EXT1);
        order.setApp_extra2(arg.APP_EXT2);
        order.setApp_key(appKey);
        order.setApp_name(arg.APP_NAME);
        order.setApp_order_id(arg.APP_ORDER_ID);
        order.setApp_user_name(arg.APP_USER_NAME);
        order.setImei(imei);
        order.setOpenuid(accountBean.getUidInt());
        order.setIs_simulator(emulator ? 1:0);
        order.setPackageName(appPackageName);
        String payMoneyS = arg.MONEY_AMOUNT;
        try {
            // The amount is forced to two decimals, for example "6" gives "6.00" and "12.5" gives
            // "12.50"; text that is not a number shows a toast and returns without calling the
            // callback.
            float moneyFloat = Float.parseFloat(payMoneyS);
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String dd = fnum.format(moneyFloat);
            order.setPay_rmb(dd);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance(mContext).showToastSystem("充值金额不合法");
            return;
        }
        order.setProduct_id(arg.PRODUCT_ID);
        order.setResource_id("1228139");
        order.setSid(0);
        order.setGame_server(arg.GAME_SERVER);
        order.setProduct_name(arg.PRODUCT_NAME);
        order.setUid(arg.APP_USER_ID);
        // The signature covers every field set above, so all order fields must be filled before
        // this line.
        intentDateBean.setCrc_link_type_val(SignUtils.signAlipayH5Order(order));
        // The web page gets the payment URL as link type 3, together with the signed order text.
        Intent intent = new Intent(mContext, ShareWebActivity.class);
        intent.putExtra(ShareWebActivity.KEY_INTENTDATE, intentDateBean);
        mContext.startActivity(intent);
    }

    /**
     * 打开用户中心
     *
     * @param context
     */
    public static void userCenter(Context context) {
        // Opens the user-center page at the URL held in ResourceConfig, which loadRootConfig may
        // have replaced.
        UserCenterActivity.openActivity(context, ResourceConfig.USER_CENTER_URL);
    }

    /*
     *   检查参数合法性
     *
     **/
    private static PayArgsCheckResult payCheck() {
        // The checks run in a fixed order and the first failing field sets the code, for example
        // an empty APP_ORDER_ID with a valid amount gives 1005; code 0 means all checks passed.
        PayArgsCheckResult result = new PayArgsCheckResult();
        result.setCode(0);
        result.setMessage("正常");
        // The callback check comes before the context check, so with neither set the result is
        // 1001 and no toast appears.
        if (mCallback == null) {
            result.setCode(1001);
            result.setMessage("参数错误:回调函数未配置");
            if (mContext != null) {
                Toast.makeText(mContext, "参数错误:回调函数未配置", Toast.LENGTH_LONG).show();
            }
            return result;
        }
        if (mContext == null) {
            result.setCode(8888);
            result.setMessage("未初始化SDK,请在主Activity中调用CCNetCenter.init方法");
            return result;
        }
        // Only the exact text "0" is rejected here; any other amount is checked later, when
        // goH5Pay parses it.
        if (StringUtils.isEmpty(payArgs.MONEY_AMOUNT) || payArgs.MONEY_AMOUNT.equals("0")) {
            result.setCode(1002);
            result.setMessage("参数错误:金额无效");
        } else if (StringUtils.isEmpty(payArgs.APP_ORDER_ID)) {
            result.setCode(1005);
            result.setMessage("参数错误:APP_APP_ORDER_ID无效");
        } else if (StringUtils.isEmpty(payArgs.APP_NAME)) {
            result.setCode(1004);
            result.setMessage("参数错误:游戏名称无效");
        } else if (StringUtils.isEmpty(payArgs.APP_USER_ID)) {
            result.setCode(1006);
            result.setMessage("参数错误:APP_USER_ID无效");
        } else if (StringUtils.isEmpty(payArgs.APP_USER_NAME)) {
            result.setCode(1007);
            result.setMessage("参数错误:APP_USER_NAME无效");
        } else if (StringUtils.isEmpty(payArgs.NOTIFY_URI)) {
            result.setCode(1008);
            result.setMessage("参数错误:NOTIFY_URI无效");
        } else if (payArgs.PA_OPEN_UID == 0) {
            result.setCode(1009);
            result.setMessage("参数错误:OPEN_UID无效");
        } else if (StringUtils.isEmpty(payArgs.PRODUCT_ID)) {
            result.setCode(1010);
            result.setMessage("参数错误:PRODUCT_ID无效");
        } else if (StringUtils.isEmpty(payArgs.PRODUCT_NAME)) {
            result.setCode(1011);
            result.setMessage("参数错误:PRODUCT_NAME无效");
        } else if (StringUtils.isEmpty(appKey)) {
            result.setCode(1012);
            result.setMessage("参数错误:APP_KEY无效");
        } else if (StringUtils.isEmpty(payArgs.GAME_SERVER)) {
            result.setCode(1014);
            result.setMessage("参数错误:区服 GAME_SERVER 不能为空");
        }
        return result;
    }

    public static PayArg getArgs() {
        return payArgs;
    }

    public static PeldeRiaPayCallback getCallBackListener() {
        return mCallback;
    }

    public static String getImei() {
        // Reads the IMEI again on each call, so a permission granted after startup is picked up;
        // this needs initConfig to have stored the Application.
        imei = MetaUtils.getIMEI(getApplication());
        return imei;
    }

    public static void setImei(String imei) {
        PeldeRiaCenter.imei = imei;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAdId() {
        return adId;
    }

    public static String getAppPrivateKey() {
        return appPrivateKey;
    }

    public static String getMac() {
        // Returns the text "null", not a Java null, when no MAC was read, matching the field's
        // initial value.
        return TextUtils.isEmpty(PeldeRiaCenter.mac) ? "null" : PeldeRiaCenter.mac;
    }

    public static PeldeRiaLoginCallBack getLoginCallBack() {
        return loginCallback;
    }

    public static void loginFinish(Context context) {
        RPCClient.statisticLoginFinish(context);
    }

    /**
     * Checks run in order (callback, init, activity, app key, private key, 500 ms gap) and each
     * failure shows a toast except the gap check, which returns silently.
     */
    public static void login(Context context, PeldeRiaLoginCallBack callBack) {
        imei = MetaUtils.getIMEI(context);
        Log.d(TAG, "method login() called.");
        if (callBack == null) {
            Toast.makeText(context, "callBack为空", Toast.LENGTH_LONG).show();
            return;
        }
        /** 判断mContext是否为空及是否已初始化*/
        if (mContext == null || !isHasInit) {
            Toast.makeText(context, "未初始化SDK,请调用CCNetCenter.init()方法", Toast.LENGTH_LONG).show();
            return;
        }
        if (!(mContext instanceof Activity)) {
            Toast.makeText(context, "PeldeRiaCenter.init()方法中的context不是一个activity", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(appPrivateKey)) {
            Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Example: a call at 1000 ms that passes sets lastTime to 1000; a call at 1300 ms returns
        // here without replacing loginCallback; a call at 1600 ms goes through.
        if ((nowTime - lastTime) < 500) {
            return;
        }
        loginCallback = callBack;
        lastTime = nowTime;
        // 协议界面展示中 暂不登录，协议通过后再登录
        if (isAgreementShow) {
            isLoginStop = true;
        } else {
            isLoginStop = false;
            startLogin(context, loginCallback);
        }
    }

    /**
     * In Common mode with a saved account and auto-login on, the auto-login screen opens; in
     * Common mode otherwise, the login screen opens; any other mode always uses the auto-login
     * screen.
     */
    private static void startLogin(Context context, PeldeRiaLoginCallBack callBack) {
        // Screens open from mContext, not from the context argument, so the login UI always starts
        // from the activity given to init.
        UserLoginBean loginAccount = PrefUtil.getInstance(mContext).getLastLoginAccount();
        boolean autoLogin = PrefUtil.getInstance(context).getAutoLogin();
        if (ResourceConfig.loginMode == LoginMode.Common) {
            if (loginAccount != null && autoLogin) {
                AutoLoginActivity.openActivity(mContext);
            } else {
                LoginActivity.openActivity(mContext);
            }
        } else {
            AutoLoginActivity.openActivity(mContext);
        }
    }

    /*
     * 获得根配置
     * **/
    private static void loadRootConfig() {
        // Fetches the SDK configuration asynchronously; a good response overwrites ResourceConfig
        // through saveConfig, and empty or unparsable responses keep the existing values.
        LogUtil_.logError("开始请求配置");
        LoginHelper.the().getSdkConfig(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction action, String result) {
                try {
                    if (!StringUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<ResourceConfigBean>>() {
                        }.getType();
                        BaseBean<ResourceConfigBean> data = gson.fromJson(result, type);
                        if (data != null && data.getData() != null) {
                            ResourceConfig.saveConfig(data.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Starts statistics here if initConfig held them back, so they start once,
                    // after the server configuration has been saved.
                    if (!StatisticsFactory.isHasInit() && !StatisticsFactory.isHasUploaded(mApplication)) {
                        LogUtil_.logError("异步初始化统计");
                        StatisticsFactory.initFactory(mApplication);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same as enterGame, but it also reports the role name to the active statistics platform; the
     * saved JSON role record and the helper report are the same in both.
     */
    public static void createRole(String roleId, String roleName, int gameServer, int rolePower) {
        StatisticsFactory.getPlatformStatistics().createRole(roleName);
        try {
            JSONObject object = new JSONObject();
            object.put("roleName", roleName);
            object.put("gameServer", gameServer);
            object.put("roleId", roleId);
            object.put("rolePower", rolePower);
            // Stores the role together with the current uid, so later reads can link the saved
            // role to the account.
            object.put("uid", PrefUtil.getInstance(PeldeRiaCenter.getContext()).getCurrentUid());
            PrefUtil.getInstance(PeldeRiaCenter.getContext()).setUserRoleInfo(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLoginHelper().reportRoleInfo(roleId, roleName, gameServer, rolePower);
    }

    public static void enterGame(String roleId, String roleName, int gameServer, int rolePower) {
        try {
            JSONObject object = new JSONObject();
            object.put("roleName", roleName);
            object.put("gameServer", gameServer);
            object.put("roleId", roleId);
            object.put("rolePower", rolePower);
            object.put("uid", PrefUtil.getInstance(PeldeRiaCenter.getContext()).getCurrentUid());
            PrefUtil.getInstance(PeldeRiaCenter.getContext()).setUserRoleInfo(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLoginHelper().reportRoleInfo(roleId, roleName, gameServer, rolePower);
    }

    public static void initChangAccountCallback(PeldeRiaChangeAccountCallBack changeAccount) {
        PeldeRiaCenter.changeAccountCallBack = changeAccount;
    }

    /**
     * Replaces the login callback only when a new one is given, opens the login screen and stops
     * the floating window service.
     */
    public static void changeAccount(PeldeRiaLoginCallBack callBack) {
        if (PeldeRiaCenter.mContext == null) {
            Log.e(TAG, "please invoke method PeldeRiaCenter.init.");
            return;
        }
        if (callBack != null) {
            loginCallback = callBack;
        }
        LoginActivity.openActivity(mContext);
        PeldeRiaCenter.mContext.stopService(new Intent(mContext, FloatWindowService.class));
    }

    /**
     * Does nothing for a null activity; otherwise the exit dialog decides what happens and uses
     * the logout callback.
     */
    public static void loginOut(Activity activity, PeldeRiaLogoutCallback peldeRiaLogoutCallback) {
        if (activity != null) {
            Log.e("loginout", "=========" + activity.getLocalClassName());
            new PeldeRiaExitDialog(activity, peldeRiaLogoutCallback).showExitDialog();
        }
    }

    public static void onResume(Context context) {
        getLoginHelper().onResume();
    }

    public static void onPause(Context context) {
        getLoginHelper().onPause();
    }

    public static void onStop(Context context) {
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs before any checks, so keys and the IMEI are reloaded even when the permission
        // arrays are empty.
        initKey(activity);
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Results are forwarded to the Baidu SDK only when it is the active statistics
            // platform, and only once, at the first phone-state entry.
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                if (StatisticsFactory.getPlatformStatistics() instanceof BaiduStatistics) {
                    BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }
    }

    /**
     * 销毁方法
     */
    public static void destroy() {
        // Clearing isHasInit makes login refuse until init is called again, though mContext and
        // the other fields keep their values.
        Logger.d(" destroy() called.");
        isHasInit = false;
        getLoginHelper().onDestroy();
    }

    public static String getVendor() {
        return android.os.Build.BRAND;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void exitGame(int code) {
        // Finishes the app's tasks and tracked activities first and then ends the process with
        // status 0.
        killActivities();
        System.exit(0);
    }

    /**
     * appName begins as the package name and is replaced by the app label only when a label
     * resource is set; a lookup failure leaves the earlier values.
     */
    public synchronized static void initAppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appName = packageInfo.packageName;
            appPackageName = packageInfo.packageName;
            int labelRes = packageInfo.applicationInfo.labelRes;
            if (labelRes > 0) {
                appName = context.getResources().getString(labelRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询实名认证状态
     *
     * @param issue
     * @param listener
     */
    public static void queryCertificationState(boolean issue, AuthenticationListener listener) {
        // Returns without calling the listener when there is no activity or when a certification
        // dialog is already showing, so the caller gets no answer in those cases.
        if (activity == null) {
            return;
        }
        if (certificationDialog != null && certificationDialog.isShowing()) {
            return;
        }
        certificationDialog = new CertificationDialog(activity, false, listener);
        certificationDialog.queryCertification(issue);
    }


    public static void checkoutAuthorizeWithdraw(final OnCheckoutWithdrawListener listener) {
        // Reports true only when the response succeeds, has data and isBind is not 0; a parse
        // error shows a network toast and calls onFail instead.
        getLoginHelper().checkNetEarn(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction action, String result) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<CheckWithdrawBean>>() {
                    }.getType();
                    BaseBean<CheckWithdrawBean> baseBean = gson.fromJson(result, type);
                    if (baseBean.isSuccess() && baseBean.getData() != null && baseBean.getData().getIsBind() != 0) {
                        listener.onResult(true);
                    } else {
                        listener.onResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                    listener.onFail("请求接口失败");
                }
            }
        });
    }

    /**
     * 判断微信程序是否安装
     */
    private static boolean isWXAppInstalled() {
        // Returns false if creating or registering the WeChat API throws, so a setup error is
        // treated as not installed.
        boolean isInstall = false;
        try {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, ResourceConfig.WX_APP_ID, false);
            msgApi.registerApp(ResourceConfig.WX_APP_ID);
            isInstall = msgApi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }


    /**
     * 微信登录授权
     *
     * @param listener
     */
    public static void authorizeLoginByWechat(OnAuthorizeListener listener) {
        // WeChat's reply comes through WXEntryActivity, so the static listener must be set before
        // sendReq; the returned code is then exchanged with the server through doWeChatAccredit.
        if (!isWXAppInstalled()) {
            listener.onFail("未安装微信");
            return;
        }
        WXEntryActivity.mOnLoginListener = new WXEntryActivity.OnLoginListener() {
            @Override
            public void onSuccess(SendAuth.Resp resp) {
                getLoginHelper().doWeChatAccredit(resp.code, resp.state, new AsyncHttpCallBack() {
                    @Override
                    public void onSuccess(NetWorkAction action, String result) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<CodeBean>() {
                            }.getType();
                            CodeBean codeBean = gson.fromJson(result, type);
                            if (codeBean != null) {
                                if (codeBean.isSuccess()) {
                                    listener.onSuccess();
                                } else if (!TextUtils.isEmpty(codeBean.getMessage())) {
                                    listener.onFail(codeBean.getMessage());
                                } else {
                                    listener.onFail("请求授权异常");
                                }
                            } else {
                                // A response that parses to null shows a network toast only, so
                                // the listener gets neither onSuccess nor onFail.
                                ToastUtils.getInstance(getContext()).showToastNetError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.getInstance(getContext()).showToastNetError();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                listener.onFail(errMsg);
            }
        };
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, ResourceConfig.WX_APP_ID, false);
        api.registerApp(ResourceConfig.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // A random UUID with an "android" prefix is sent as the state value and passed back to the
        // server along with the code.
        req.scope = "snsapi_userinfo";
        req.state = "android" + UUID.randomUUID();
        api.sendReq(req);
    }


    /**
     * app监测广告落地页
     */
    public static void doAdStatistic(String advertId, String event) {
        // Passes the ad id and event name straight to the RPC statistics call.
        RPCClient.statisticCommon(advertId, event);
    }

    public static void killActivities() {
        try {
            // Needs getCurrentActivity to be non-null; a failure in this first pass is caught so
            // the tracked-activity pass below still runs.
            ActivityManager activityManager = (ActivityManager) PeldeRiaCenter.getCurrentActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                for (ActivityManager.AppTask appTask : tasks) {
                    appTask.finishAndRemoveTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each tracked activity is finished, with its task removed on Android 5 and later, and
            // the list is then cleared.
            if (activities != null && !activities.isEmpty()) {
                Log.e("killActivities", "=====size:"+activities.size());
                for (Activity activity : activities) {
                    if (activity != null) {
                        Log.e("killActivities", "=====" + activity.getLocalClassName());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.finishAndRemoveTask();
                        } else {
                            activity.finish();
                        }
                    }
                }
                activities.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("killActivities", "=====" + e.getMessage());
        }
    }

    public static void logout() {
        // Only clears the helper's static login flag; saved accounts and the callbacks stay as
        // they are.
        LoginHelper.loginSuccess = false;
    }
}
