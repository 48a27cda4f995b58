/*
 * Static entry point that a game calls to drive the SDK. initConfig and init read app keys, device
 * identifiers and app info, fetch the remote resource config and track live activities. login and
 * changeAccount open login screens. pay checks its arguments, runs a real-name certification
 * query, then opens a signed H5 payment page. exitGame finishes tracked activities and tasks. All
 * state lives in static fields shared across methods, so init(Activity) must run before login,
 * pay, enterGame or createRole, which read mContext, appKey and the login helper. Outcomes go back
 * through callbacks passed in by the caller, using numeric codes such as 1002 or 1006.
 */
package com.orange.embedded.pa.business;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orange.embedded.activity.AutoLoginActivity;
import com.orange.embedded.activity.LoginActivity;
import com.alletec.net.activity.SimpleWebActivity;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.CheckWithdrawBean;
import com.alletec.net.bean.ResourceConfigBean;
import com.alletec.net.bean.UserLoginBean;
import com.orange.embedded.bean.en.LoginMode;
import com.orange.embedded.callback.PeldeRiaChangeAccountCallBack;
import com.orange.embedded.callback.PeldeRiaLoginCallBack;
import com.orange.embedded.callback.PeldeRiaLogoutCallback;
import com.orange.embedded.callback.PeldeRiaPayCallback;
import com.orange.embedded.callback.OnCheckoutWithdrawListener;
import com.alletec.net.core.DefaultExceptionHandler;
import com.orange.embedded.core.IntentDateBean;
import com.alletec.net.core.Logger;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.orange.embedded.dialog.PeldeRiaExitDialog;
import com.orange.embedded.dialog.CertificationDialog;
import com.orange.embedded.helper.LoginHelper;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.Utile.SignUtils;
import com.alletec.net.pa.activity.ShareWebActivity;
import com.orange.embedded.pa.bean.AuthenticationListener;
import com.orange.embedded.pa.bean.GameProcessManager;
import com.alletec.net.pa.dto.AlipayH5Order;
import com.orange.embedded.pa.http.RPCClient;
import com.orange.embedded.pa.service.FloatWindowService;
import com.orange.embedded.statistics.StatisticsFactory;
import com.alletec.net.utils.IphoneUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 记得添加权限 android:name="android.permission.READ_PHONE_STATE"
 */
public class PeldeRiaCenter {
    private static final String TAG = "PeldeRiaCenter";
    /**
     * 当前应用的 版本号
     */
    public static String appVersion;
    /**
     * 当前应用的 程序名
     */
    public static String appName;
    /**
     * Set by login, and by changeAccount when it gets a non-null callback; other code reads it
     * through getLoginCallBack.
     */
    private static PeldeRiaLoginCallBack loginCallback;
    public static PeldeRiaChangeAccountCallBack changeAccountCallBack;
    /**
     * Starts empty and is reread by initParams, initKey, login and getImei; goH5Pay copies the
     * current value into each payment order.
     */
    private static String imei = "";
    public static Application mApplication;
    private static String androidId;
    /**
     * The activity passed to init, or null before init runs; changeAccount, login and payCheck
     * test it for null to detect that init has not been called.
     */
    private static Activity mContext;
    /**
     * 是否模拟器
     */
    private static boolean emulator;
    /**
     * 平台分配的 appkey
     */
    private static String appKey;
    private static String appPrivateKey;
    /**
     * Starts as the text "null", and getMac falls back to that same text whenever the stored value
     * is empty.
     */
    private static String mac = "null";
    private static String adId;
    /**
     * Filled lazily by getLoginHelper; all helper calls in this class go through that getter.
     */
    private static LoginHelper loginHelper;
    private static final int ON_ROOT_URL_FINISH = 1;
    /**
     * 当前应用的 包名
     */
    private static String appPackageName;
    /**
     * Holds the same activity as mContext but is public; queryCertificationState and
     * onRequestPermissionsResult use it.
     */
    public static Activity activity;
    private static PeldeRiaPayCallback mCallback;
    /**
     * The PayArg from the most recent pay call; payCheck validates this field rather than a
     * parameter, so pay stores it before any check.
     */
    private static PayArg payArgs;
    /**
     * The most recently created activity, as recorded by the lifecycle listener; killActivities
     * uses it to reach the ActivityManager.
     */
    private static Activity currentActivity;
    /**
     * Time in milliseconds of the last login that was accepted, used for the 500 ms repeat-click
     * guard in login.
     */
    private static long lastTime = 0;
    /**
     * Kept so that a certification query made while a dialog is still showing is ignored instead
     * of opening a second dialog.
     */
    private static CertificationDialog certificationDialog;
    private static String ttChannelId;
    private static String oaId;
    /**
     * Live activities, kept by the lifecycle listener; it is null until initConfig creates it, and
     * the listener checks for that.
     */
    private static List<Activity> activities;
    /**
     * True from init until destroy; login refuses to start while it is false.
     */
    private static boolean isHasInit = false;

    /**
     * Returns null until initConfig has stored the application.
     */
    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 初始化sdk配置
     *
     * @param applicationContext application
     */
    public static void initConfig(Application applicationContext) {

        // Each call replaces the list with a new empty one and registers another lifecycle
        // listener, so calling init twice leaves two listeners adding to the same list.
        PeldeRiaCenter.activities = new ArrayList<>();
        PeldeRiaCenter.mApplication = applicationContext;
        // Fills appKey, device identifiers, sdkInt and app info before statistics and the config
        // request start.
        initParams(applicationContext);
        // Statistics start right away only if an upload is already recorded or no discount
        // applies. Otherwise the success handler in loadRootConfig starts them after the remote
        // config arrives, provided no upload is recorded by then.
        if (StatisticsFactory.isHasUploaded(applicationContext)
                || !StatisticsFactory.isNeedDiscount()) {
            StatisticsFactory.initFactory(applicationContext);
        }
        // Runs before loadRootConfig, whose asynchronous success handler may later overwrite the
        // config through ResourceConfig.saveConfig.
        ResourceConfig.setUpConfig();
        loadRootConfig();
        try {
            // A missing metaData bundle throws here and the outer catch logs it, so init goes on
            // without the ext value.
            ApplicationInfo appInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            String ext = appInfo.metaData.get("CCWL_EXT") + "";
            String shanyanAppId = "";
            try {
                if (!TextUtils.isEmpty(ext)) {
                    // The entry is read as Base64 text of a JSON object, and optString yields an
                    // empty string when the key is absent. Decode or parse errors are caught by
                    // the inner try, and the result is only logged.
                    shanyanAppId = new JSONObject(new String(Base64.decode(ext.getBytes(), Base64.DEFAULT))).optString("shanyan_appid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil_.logStatis(TAG, "chuanglanAppId:" + shanyanAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        applicationContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Updated only on creation and never cleared on destroy, so it can point to a
                // finished activity until a new one is created.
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
                // Removing on destroy keeps the list limited to activities that are still alive,
                // which killActivities relies on.
                if (activity != null && activities != null) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * 初始化
     * 组装记录页面
     *
     * @param activity 上下文
     */
    @SuppressLint({"ObsoleteSdkInt"})
    public static void init(Activity activity) {
        // The flag is set before the key checks, so when a key is missing init shows a toast and
        // returns early but login still sees the SDK as initialised. Only a fully configured init
        // sends the start-app statistic.
        PeldeRiaCenter.isHasInit = true;
        initConfig(activity.getApplication());
        PeldeRiaCenter.mContext = activity;
        GameProcessManager.getInstance().init(activity);
        // Replaces the process-wide default handler for uncaught exceptions on every init call.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(activity.getApplicationContext()));
        PeldeRiaCenter.activity = activity;
        // The grant result arrives later; onRequestPermissionsResult then calls initKey, which
        // rereads IMEI, keys, MAC and ad id, so values read before the grant can be refreshed.
        requestPermission(activity);
        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(PeldeRiaCenter.mContext, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(appPrivateKey)) {
            Toast.makeText(PeldeRiaCenter.mContext, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }
        RPCClient.statisticStartApp(activity);
    }

    /**
     * The request is asynchronous and only onSuccess is handled, so when the request fails the
     * config stays as setUpConfig left it and this path starts no statistics.
     */
    private static void loadRootConfig() {
        LogUtil_.logError("开始请求配置");
        LoginHelper.the().getSdkConfig(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction netWorkAction, String result) {
                try {
                    // An empty body or a response without data leaves the config unchanged. Parse
                    // errors are caught on their own so the statistics step below still runs.
                    if (!StringUtils.isEmpty(result)) {
                        BaseBean<ResourceConfigBean> bean = new Gson().fromJson(result, new TypeToken<BaseBean<ResourceConfigBean>>() {
                        }.getType());
                        if (bean != null && bean.getData() != null) {
                            ResourceConfig.saveConfig(bean.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Starts statistics only when they are not yet running and no upload is
                    // recorded, which is the case initConfig skipped.
                    if (!StatisticsFactory.isHasInit()) {
                        if (!StatisticsFactory.isHasUploaded(mApplication)) {
                            LogUtil_.logError("异步初始化统计");
                            StatisticsFactory.initFactory(mApplication);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public static void changeAccount(final PeldeRiaLoginCallBack callback) {
        // Logs and returns without opening any screen if init has not run; a null callback keeps
        // the previously stored loginCallback.
        if (mContext == null) {
            Log.e(TAG, "please invoke method PeldeRiaCenter.init.");
            return;
        }
        if (callback != null) {
            loginCallback = callback;
        }
        LoginActivity.openActivity(mContext);
        // The floating window service is stopped as the login screen opens.
        mContext.stopService(new Intent(mContext, FloatWindowService.class));

    }

    /**
     * 销毁
     */
    public static void destroy() {
        Logger.d(" destroy() called.");
        // Clears only the flag and the helper; mContext stays set, but login rejects calls until
        // init runs again.
        PeldeRiaCenter.isHasInit = false;
        getLoginHelper().onDestroy();
    }

    public static void doAdStatistic(String advertId, String event) {
        RPCClient.statisticCommon(advertId, event);
    }

    /**
     * 用户中心
     *
     * @param context
     */
    public static void userCenter(final Context context) {
        // The URL comes from ResourceConfig, which the remote config may have replaced by the time
        // this runs.
        SimpleWebActivity.openActivity(context, ResourceConfig.USER_CENTER_URL);
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    /**
     * @param context 上下文
     */
    public static void onStop(Context context) {
    }


    /**
     * activity在onPause()的时候必须调用onPause(context)
     * <p>
     * 游戏切换到后台或者切换到其他界面的时候必须调用。
     *
     * @param context 上下文
     */
    public static void onPause(Context context) {
        // Only the login helper is notified; the context argument is not read.
        getLoginHelper().onPause();
    }

    /**
     * activity在onResume()的时候必须调用onResume(context)
     * <p>
     * 游戏从后台或者从其他界面切换到游戏界面的时候必须调用。
     *
     * @param context 上下文
     */
    public static void onResume(Context context) {
        getLoginHelper().onResume();
    }

    public static String getVendor() {
        return Build.BRAND;
    }

    public static void loginFinish(Context context) {
        RPCClient.statisticLoginFinish(context);
    }

    /**
     * 退出登录，弹出退出对话框
     */
    public static void loginOut(Activity activity, PeldeRiaLogoutCallback callback) {
        // A null activity does nothing, and the logout callback is then never invoked.
        if (activity != null) {
            Log.e("loginout", "=========" + activity.getLocalClassName());
            new PeldeRiaExitDialog(activity, callback).showExitDialog();
        }
    }

    /**
     * 退出游戏
     *
     * @param requestCode 返回值
     */
    public static void exitGame(int requestCode) {
        // Finishes app tasks and tracked activities first, then ends the process with status 0.
        killActivities();
        System.exit(0);
    }

    /**
     * 进入游戏
     *
     * @param roleId     玩家在该渠道游戏的唯一ID
     * @param roleName   玩家角色名
     * @param gameServer 玩家游戏服务器
     * @param rolePower  玩家游戏等级
     */
    public static void enterGame(String roleId, String roleName,
                                 int gameServer, int rolePower) {
        // Saves the role as JSON with the current uid, for example
        // {"roleName":"Hero","gameServer":3,"roleId":"r1","rolePower":10,"uid":...}. A JSON or
        // prefs failure is only logged, and the role is still reported to the login helper.
        try {
            JSONObject object = new JSONObject();
            object.put("roleName", roleName);
            object.put("gameServer", gameServer);
            object.put("roleId", roleId);
            object.put("rolePower", rolePower);
            object.put("uid", PrefUtil.getInstance(getContext())
                    .getCurrentUid());
            PrefUtil.getInstance(getContext())
                    .setUserRoleInfo(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLoginHelper().reportRoleInfo(roleId, roleName, gameServer,
                rolePower);
    }

    /**
     * 创建新游戏角色时候调用
     *
     * @param roleId     玩家在该渠道游戏的唯一ID
     * @param roleName   玩家角色名
     * @param gameServer 玩家游戏服务器
     * @param rolePower  玩家游戏等级
     */
    public static void createRole(String roleId, String roleName,
                                  int gameServer, int rolePower) {
        // 统计创建角色
        StatisticsFactory.getPlatformStatistics().createRole(roleName);
        // Sends the creation statistic first, then saves and reports the role exactly as enterGame
        // does.
        try {
            JSONObject object = new JSONObject();
            object.put("roleName", roleName);
            object.put("gameServer", gameServer);
            object.put("roleId", roleId);
            object.put("rolePower", rolePower);
            object.put("uid", PrefUtil.getInstance(getContext())
                    .getCurrentUid());
            PrefUtil.getInstance(getContext())
                    .setUserRoleInfo(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLoginHelper().reportRoleInfo(roleId, roleName, gameServer,
                rolePower);
    }

    /**
     * 支付功能
     *
     * @param arg      arg id
     * @param callback 回调
     */
    public static void pay(PayArg arg, PeldeRiaPayCallback callback) {
        // Result codes: 1006 when the helper has no logged-in user, 1002 when arguments or amount
        // are missing, 1015 when certification does not return code 1. Later codes come from
        // doPay.
        PeldeRiaCenter.payArgs = arg;
        UserLoginBean userLoginBean = getLoginHelper().getUserLoginBean();
        if (userLoginBean == null) {
            callback.onPayFinished(1006);
            return;
        }
        if (PeldeRiaCenter.payArgs == null
                || StringUtils.isEmpty(PeldeRiaCenter.payArgs.MONEY_AMOUNT)) {
            callback.onPayFinished(1002);
            return;
        }
        // Runs asynchronously through the dialog. If queryCertificationState returns early because
        // no activity is stored or a dialog is already showing, this listener is never called and
        // the payment gets no result.
        queryCertificationState(true, new AuthenticationListener() {
            @Override
            public void onResult(int code, String msg, String userInfo) {
                if (code == 1) {
                    doPay(arg, callback);
                } else {
                    callback.onPayFinished(1015);
                }
            }
        });
    }

    private static void doPay(PayArg arg, PeldeRiaPayCallback callback) {
        // Stored before payCheck because payCheck reads the static mCallback; with a null callback
        // nothing else happens.
        PeldeRiaCenter.mCallback = callback;
        PayArgsCheckResult result = payCheck();
        if (callback != null) {
            if (result.getCode() != 0) {
                callback.onPayFinished(result.getCode());
                return;
            }
            // The H5 page opens only when PAY_TYPE is 2 and PAY_URL is non-empty; in any other
            // case doPay returns without calling the callback.
            if (ResourceConfig.PAY_TYPE == 2
                    && StringUtils.isNotEmpty(ResourceConfig.PAY_URL)) {
                String payUrl = ResourceConfig.PAY_URL;
                goH5Pay(arg, payUrl, callback);
            }
        }
    }

    private static void goH5Pay(PayArg arg, String url,
                                PeldeRiaPayCallback callback) {
        // Uses the last account saved in prefs, not the helper bean that pay checked, and returns
        // 5001 when no account is saved.
        UserLoginBean ubean = PrefUtil.getInstance(PeldeRiaCenter.mContext)
                .getLastLoginAccount();
        if (ubean == null) {
            callback.onPayFinished(5001);
            return;
        }
        IntentDateBean intentDateBean = new IntentDateBean();
        // Link type 3 with the pay URL tells the web activity which page to load from the bean.
        intentDateBean.setLink_type(3);
        intentDateBean.setLink_type_val(url);
        AlipayH5Order order = new AlipayH5Order();
        order.setToken(ubean.getAuthToken());
        order.setApp_callback_url(arg.NOTIFY_URI);
        order.setApp_extra1(arg.APP_EXT1);
        order.setApp_extra2(arg.APP_EXT2);
        order.setApp_key(appKey);
        order.setApp_name(arg.APP_NAME);
        order.setApp_order_id(arg.APP_ORDER_ID);
        order.setApp_user_name(arg.APP_USER_NAME);
        order.setImei(imei);
        order.setOpenuid(ubean.getUidInt());
        order.setIs_simulator(emulator ? 1 : 0);
        order.setPackageName(appPackageName);
        String moneyAmount = arg.MONEY_AMOUNT;
        try {
            // The amount is reformatted to two decimals, for example "12.5" becomes "12.50" and
            // "6" becomes "6.00"; text that does not parse shows a toast and ends the payment with
            // 1002.
            float amount = Float.parseFloat(moneyAmount);
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            order.setPay_rmb(decimalFormat.format(amount));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance(mContext).showToastSystem("充值金额不合法");
            callback.onPayFinished(1002);
            return;
        }
        order.setProduct_id(arg.PRODUCT_ID);
        order.setResource_id("1228139");
        order.setSid(0);
        order.setGame_server(arg.GAME_SERVER);
        order.setProduct_name(arg.PRODUCT_NAME);
        order.setUid(arg.APP_USER_ID);
        // The signature is computed after every order field is set, so any field added or changed
        // below this line would not be covered by it.
        intentDateBean.setCrc_link_type_val(SignUtils.signAlipayH5Order(order));

        // Started from mContext, the activity passed to init, not from the activity currently in
        // front.
        Intent intent = new Intent(PeldeRiaCenter.mContext,
                ShareWebActivity.class);
        intent.putExtra("key_intentdate", intentDateBean);
        PeldeRiaCenter.mContext.startActivity(intent);
    }

    /**
     * Checks run in a fixed order and the first failure wins, so only one code is reported. For
     * example, a callback set with amount "0" yields 1002 even when ORDER_ID is also empty. Code 0
     * with message "正常" means every check passed.
     */
    private static PayArgsCheckResult payCheck() {
        PayArgsCheckResult result = new PayArgsCheckResult();
        result.setCode(0);
        result.setMessage("正常");
        // A missing callback is checked before init, so it yields 1001 with a toast even when
        // mContext is null, in which case the toast is skipped.
        if (PeldeRiaCenter.mCallback == null) {
            result.setCode(1001);
            result.setMessage("参数错误:回调函数未配置");
            if (PeldeRiaCenter.mContext != null) {
                Toast.makeText(PeldeRiaCenter.mContext, "参数错误:回调函数未配置", Toast.LENGTH_LONG).show();
            }
            return result;
        }
        if (PeldeRiaCenter.mContext == null) {
            result.setCode(8888);
            result.setMessage("未初始化SDK,请在主Activity中调用CCNetCenter.init方法");
            return result;
        }

        // Only the exact text "0" is rejected here; "0.00" passes, and goH5Pay later formats it as
        // "0.00".
        if (StringUtils.isEmpty(payArgs.MONEY_AMOUNT) ||
                payArgs.MONEY_AMOUNT.equals("0")) {
            result.setCode(1002);
            result.setMessage("参数错误:金额无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.APP_ORDER_ID)) {
            result.setCode(1005);
            result.setMessage("参数错误:APP_APP_ORDER_ID无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.APP_NAME)) {
            result.setCode(1004);
            result.setMessage("参数错误:游戏名称无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.APP_USER_ID)) {
            result.setCode(1006);
            result.setMessage("参数错误:APP_USER_ID无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.APP_USER_NAME)) {
            result.setCode(1007);
            result.setMessage("参数错误:APP_USER_NAME无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.NOTIFY_URI)) {
            result.setCode(1008);
            result.setMessage("参数错误:NOTIFY_URI无效");
            return result;
        }
        // PA_OPEN_UID is numeric, so only zero counts as invalid; negative values pass.
        if (payArgs.PA_OPEN_UID == 0) {
            result.setCode(1009);
            result.setMessage("参数错误:OPEN_UID无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.PRODUCT_ID)) {
            result.setCode(1010);
            result.setMessage("参数错误:PRODUCT_ID无效");
            return result;
        }
        if (StringUtils.isEmpty(payArgs.PRODUCT_NAME)) {
            result.setCode(1011);
            result.setMessage("参数错误:PRODUCT_NAME无效");
            return result;
        }
        if (StringUtils.isEmpty(appKey)) {
            result.setCode(1012);
            result.setMessage("参数错误:APP_KEY无效");
            return result;
        }
        // The last check sets 1014 and falls through to the shared return instead of returning at
        // once.
        if (StringUtils.isEmpty(payArgs.GAME_SERVER)) {
            result.setCode(1014);
            result.setMessage("参数错误:区服 GAME_SERVER 不能为空");
        }

        return result;
    }

    public static String getImei() {
        // Rereads the IMEI on each call and caches it in the field that goH5Pay puts into orders.
        imei = MetaUtils.getIMEI(getApplication());
        return imei;
    }

    public static void setImei(String imei) {
        PeldeRiaCenter.imei = imei;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppPrivateKey() {
        return appPrivateKey;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getMac() {
        // Callers never get null or an empty string, only the stored MAC or the text "null".
        if (TextUtils.isEmpty(mac)) {
            return "null";
        }
        return mac;
    }

    public static String getAdId() {
        return adId;
    }

    public static String getOaId() {
        // Returns an empty string rather than null when no oaId is stored.
        if (StringUtils.isEmpty(oaId)) {
            return "";
        }
        return oaId;
    }

    public static boolean isEmulator() {
        return emulator;
    }

    /**
     * 返回上下文
     *
     * @return 上下文
     */
    public static Context getContext() {
        return mContext;
    }

    public static PeldeRiaLoginCallBack getLoginCallBack() {
        return loginCallback;
    }


    public static LoginHelper getLoginHelper() {
        // Created lazily from the LoginHelper singleton, so every caller shares one helper.
        if (loginHelper == null) {
            loginHelper = LoginHelper.the();
        }
        return loginHelper;
    }

    public static String getAppPackageName() {
        return appPackageName;
    }

    public static void onLauncher() {
        //统计激活
        StatisticsFactory.getPlatformStatistics().onStart();

    }


    public static void login(final Context context, final PeldeRiaLoginCallBack callBack) {
        // The IMEI is refreshed before any check, so even rejected calls update it.
        imei = MetaUtils.getIMEI(context);
        Log.d(TAG, "method login() called.");
        // Checks run in order: callback present, init done, keys configured, then the repeat-click
        // guard. Each failure shows a toast and returns without calling the callback.
        if (callBack == null) {
            Toast.makeText(context, "callBack为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (mContext == null || !PeldeRiaCenter.isHasInit) {
            Toast.makeText(context, "未初始化SDK,请调用CCNetCenter.init()方法", Toast.LENGTH_LONG).show();
            return;
        }
        if (mContext instanceof Activity) {
            if (StringUtils.isEmpty(appKey)) {
                Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(appPrivateKey)) {
                Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
                return;
            }

            //防重复点击
            long currentTime = System.currentTimeMillis();
            // lastTime moves only when a call is accepted. Example: accepted at 1000 ms, a call at
            // 1400 ms is dropped silently, a call at 1600 ms is accepted.
            if ((currentTime - lastTime) < 500) {
                return;
            }

            loginCallback = callBack;
            lastTime = currentTime;
            startLogin(context, loginCallback);

        } else {
            Toast.makeText(context, "PeldeRiaCenter.init()方法中的context不是一个activity", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 登录
     */
    private static void startLogin(final Context context, final PeldeRiaLoginCallBack callBack) {

        // The saved account is read through mContext and the auto-login flag through the context
        // argument.
        UserLoginBean ubean = PrefUtil.getInstance(mContext).getLastLoginAccount();
        boolean isAutoLogin = PrefUtil.getInstance(context).getAutoLogin();
        // In Common mode, auto-login opens only when there is both a saved account and the flag is
        // set; any other login mode always opens AutoLoginActivity.
        if (ResourceConfig.loginMode == LoginMode.Common) {
            if (ubean != null && isAutoLogin) {
                AutoLoginActivity.openActivity(mContext);
            } else {
                LoginActivity.openActivity(mContext);
            }
        } else {
            AutoLoginActivity.openActivity(mContext);
        }

    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reloads keys and identifiers through the activity from init whatever the grant outcome
        // was.
        initKey(activity);
        if (permissions != null && permissions.length > 0) {
            for (String per :
                    permissions) {

            }

        }

    }

    public static void initKey(Activity context) {
        // Refreshes IMEI, keys, MAC and ad id but not androidId. The key toasts only warn, because
        // the method ends there in any case.
        imei = MetaUtils.getIMEI(context);
        appKey = MetaUtils.getAppKey(context);
        appPrivateKey = MetaUtils.getAppPrivateKey(context);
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

    private static void initParams(Context context) {
        //初始化app信息值
        appKey = MetaUtils.getAppKey(context);
        // Only assignment of emulator in this class, so goH5Pay always sends is_simulator 0.
        emulator = false;
        imei = MetaUtils.getIMEI(context);
        appPrivateKey = MetaUtils.getAppPrivateKey(context);


        androidId = MetaUtils.getAndroidId(context);
        mac = IphoneUtils.getMac(context);


        adId = MetaUtils.getQdCode(context);
        // Recorded once at init and returned by getSdkInt.
        sdkInt = Build.VERSION.SDK_INT;
        initAppInfo(context.getApplicationContext());
    }

    /**
     * 初始化输入参数，获取当前应用版本信息，应用名，应用包名
     *
     * @param context 上下文
     */
    public static synchronized void initAppInfo(Context context) {

        // appName starts as the package name and is replaced by the label only when labelRes is
        // positive; a label given as a literal string has labelRes 0, so the package name stays.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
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
     * 设置切换账号回调
     *
     * @param changeAccountCallBack 回调
     */
    public static void initChangAccountCallback(PeldeRiaChangeAccountCallBack changeAccountCallBack) {
        PeldeRiaCenter.changeAccountCallBack = changeAccountCallBack;
    }

    private static int sdkInt;

    public static int getSdkInt() {
        return sdkInt;
    }

    /**
     * 申请权限
     *
     * @param activity
     */

    private static void requestPermission(Activity activity) {
        // Before Android 6.0 nothing is requested. From 6.0 on, a missing phone-state or storage
        // permission triggers one request for three permissions with request code 1001, and the
        // rationale toast is tied only to the storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(activity, "请开通相关权限！", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, 1001);
            }

        }
    }

    /**
     * 切换竖屏
     *
     * @param paly_vertical
     */
    public static void setScreenType(boolean paly_vertical) {
        // Sets screenType to 1 for portrait and 2 for landscape; until this is called it keeps its
        // initial value 0.
        if (paly_vertical) {//竖屏
            screenType = 1;
        } else {
            screenType = 2;
        }
    }

    public static int screenType = 0;

    /**
     * 查询实名认证状态
     *
     * @param checkMoreTime 传给认证对话框的查询参数
     */
    public static void queryCertificationState(boolean checkMoreTime,
                                               AuthenticationListener listener) {


        // Returns without calling the listener when init has stored no activity, or when the
        // previous dialog is still showing. Otherwise a new dialog replaces the field and starts
        // the query with checkMoreTime.
        if (activity == null) {
            return;
        }
        if (certificationDialog != null) {
            if (certificationDialog.isShowing()) {
                return;
            }
        }
        certificationDialog = new CertificationDialog(activity, false, listener);
        certificationDialog.queryCertification(checkMoreTime);
    }

    public static int sk_id = 0;


    public static Activity getActivity() {
        return activity;
    }

    public static PeldeRiaPayCallback getCallBackListener() {
        return mCallback;
    }

    public static PayArg getArgs() {
        return payArgs;
    }

    /**
     * 获取stt渠道ID
     */
    public static String getTtChannelId() {
        // An empty value is replaced by "0" inside the ternary, so the field is cached and later
        // calls return "0" too.
        return StringUtils.isEmpty(ttChannelId) ? ttChannelId = "0" : ttChannelId;
    }

    public static void killActivities() {
        try {
            // A null currentActivity throws here; the catch keeps that from skipping the second
            // loop over tracked activities.
            ActivityManager activityManager = (ActivityManager) getCurrentActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // From Android 5.0 on, every task of this app is finished and removed from
                // recents.
                List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                for (ActivityManager.AppTask task : tasks) {
                    task.finishAndRemoveTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (activities != null && !activities.isEmpty()) {
                Log.e("killActivities", "=====size:" + activities.size() + "");
                // Each tracked activity is finished, removing its task from Android 5.0 on, and
                // the list is cleared afterwards, so a second call finds it empty.
                for (Activity activity : activities) {
                    if (activity != null) {
                        Log.e("killActivities", "=====" + activity.getLocalClassName());
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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

    /**
     * 检查是否已绑定提现
     *
     * @param listener 回调
     */
    public static void checkoutAuthorizeWithdraw(OnCheckoutWithdrawListener listener) {

        // Only onSuccess is handled here, so a request that fails gives the listener no result
        // from this method.
        getLoginHelper().checkNetEarn(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction netWorkAction, String result) {
                try {
                    BaseBean<CheckWithdrawBean> bean = new Gson().fromJson(result, new TypeToken<BaseBean<CheckWithdrawBean>>() {
                    }.getType());
                    // Reports true only for a successful response with data whose isBind is
                    // non-zero; isBind 0 gives false. A malformed or null body throws, which shows
                    // a network-error toast and calls onFail.
                    if (bean.isSuccess() && bean.getData() != null && bean.getData().getIsBind() != 0) {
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
}
