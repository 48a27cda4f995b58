/*
 * Keeps one shared helper that builds JSON or form request bodies from device, app and account
 * fields, signs the "args" part, posts it on a cached thread pool and hands the response to a
 * callback on the main thread. A login screen sends its login request through this helper and then
 * calls loginFinish, which saves the account, may show a certification dialog, and then runs
 * doLoginCallBack. doLoginCallBack notifies the game, starts the floating window service, loads
 * the SDK config, starts the heartbeat and sets the static loginSuccess flag. That flag gates the
 * floating window work in onResume and setScreenType, while onPause and onDestroy stop the
 * service. The cached userLoginBean, backed by preferences, supplies the uid and token that later
 * requests send.
 */
package com.alletec.net.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.activity.NoticeActivity;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.ResourceConfigBean;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.callback.MyWebSocket;
import com.alletec.net.core.DialogUtils;
import com.alletec.net.core.HttpUtils;
import com.alletec.net.core.MD5Utils;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.dialog.CertificationDialog;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.bean.AuthenticationListener;
import com.alletec.net.pa.bean.GameProcessManager;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.business.LoginResult;
import com.alletec.net.pa.http.RPCClient;
import com.alletec.net.pa.service.FloatWindowService;
import com.alletec.net.statistics.StatisticsFactory;
import com.alletec.net.utils.NetUtil;
import com.alletec.net.utils.UtilsMy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面接口相关的辅助类
 */

public class LoginHelper {

    /**
     * Each AsyncTask in this class runs on this pool instead of AsyncTask's default serial
     * executor, so several requests can be in flight at once and their callbacks may arrive in any
     * order.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();
    public static LoginHelper sInstance;
    /**
     * Only one loading dialog is tracked; showLoadingDialog overwrites this reference, which is
     * why doPost dismisses the old one first.
     */
    private Dialog loadingDialog;
    private UserLoginBean userLoginBean;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so the
     * first call to the() must come from a thread with a Looper; the delayed certification warning
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set true in doLoginCallBack; onResume and setScreenType check it before touching the
     * floating window.
     */
    public static boolean loginSuccess = false;

    /**
     * Delayed certification warning posted by loginFinish; it is shown without a close button
     * (false) and its result is ignored because the login callback has already been sent.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Guards against the bean having been cleared between posting and running.
            if (userLoginBean != null) {
                CertificationDialog certificationDialog =
                        new CertificationDialog(PeldeRiaCenter.getContext(), false, new AuthenticationListener() {
                            @Override
                            public void onResult(int type, String token, String content) {

                            }
                        });
                certificationDialog.showCertificationWarnDialog(userLoginBean.getCertification());
            }
        }
    };

    /**
     * Returns the in-memory account, else the last account saved in preferences, else a new empty
     * bean, so callers such as getBaseArgsJson can call getUid without a null check.
     */
    public UserLoginBean getUserLoginBean() {
        // Preferences are read only when the Application is available; without it the method falls
        // through to the empty bean.
        if (userLoginBean == null && PeldeRiaCenter.getApplication() != null) { // 内存为空,从Sp里面获取;
            userLoginBean =
                    PrefUtil.getInstance(PeldeRiaCenter.getApplication()).getLastLoginAccount();
        }
        // The empty bean is cached too, so later calls will not look at preferences again until
        // loginFinish replaces it.
        if (userLoginBean == null) {
            userLoginBean = new UserLoginBean();
        }
        return userLoginBean;
    }

    private LoginHelper() {

    }

    /**
     * Lazy singleton; synchronized so two threads calling at once still get one instance and one
     * Handler.
     */
    public static synchronized LoginHelper the() {
        if (sInstance == null) {
            sInstance = new LoginHelper();
        }
        return sInstance;
    }

    /**
     * Steps run in this order: cache and persist the account, close the login Activity, then
     * either deliver the login callback at once or hold it behind a certification dialog.
     */
    public void loginFinish(Context context, final UserLoginBean info) {
        userLoginBean = info;
        // Cancels a warning still pending from an earlier login so it cannot appear after this
        // one.
        handler.removeCallbacks(runnable);
        StatisticsFactory.getPlatformStatistics().register();
        PrefUtil.getInstance(context).setLastLoginAccount(info);//保存此次登录账号
        Map<String, UserLoginBean> maps = PrefUtil.getInstance(context).getAllLoginAccount();
        if (maps == null) {
            maps = new HashMap<>();
        }
        // The saved map is keyed by account name, so logging in again with the same account
        // replaces its earlier entry.
        maps.put(info.getAccount(), info);
        PrefUtil.getInstance(context).saveAllLoginAccount(maps);
        // Only an Activity context is finished; any other context leaves the caller's screen open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Three cases: no popup sends the callback directly; popup with a positive time sends the
        // callback now and shows the warning later; popup with zero or less time shows the dialog
        // first and sends the callback only when it reports a result.
        if (info.getCertification() != null && info.getCertification().isPopup()) {
            if (info.getCertification().getPopupWindowTime() > 0) {
                doLoginCallBack(info);
                // The time is in seconds and postDelayed takes milliseconds, so a value of 5 shows
                // the warning 5000 ms after login.
                handler.postDelayed(runnable, info.getCertification().getPopupWindowTime() * 1000);
            } else {
                // Here the close button follows the server's isCloseBtn flag, and doLoginCallBack
                // runs only from the listener, so login is not reported to the game until the
                // dialog reports a result.
                CertificationDialog certificationDialog = new CertificationDialog(PeldeRiaCenter.getContext(), info.getCertification().isCloseBtn(), new AuthenticationListener() {
                    @Override
                    public void onResult(int type, String token, String content) {
                        doLoginCallBack(info);
                    }
                });
                certificationDialog.showCertificationWarnDialog(info.getCertification());
            }
        } else {
            doLoginCallBack(info);
        }

    }

    /**
     * Opens the notice screen with the login's notice URLs; a null or empty list opens nothing.
     */
    private void gotoNotice(ArrayList<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            NoticeActivity.openActivity(PeldeRiaCenter.getContext(), urls, 0);
        }
    }


    /**
     * Broadcasts the new screenType only after login and only when the config allows the floating
     * window; otherwise the call does nothing.
     */
    public void setScreenType(int screenType) {
        if (loginSuccess) {
            if (ResourceConfig.isShowFloatingWindow && PeldeRiaCenter.getContext() != null) {
                Intent intent = new Intent("com.pelderia.v2.sdk.config.change");
                intent.putExtra("screenType", screenType);
                if (PeldeRiaCenter.getContext() != null) {
                    PeldeRiaCenter.getContext().sendBroadcast(intent);
                }
            }
        }
    }


    /**
     * Restarts the floating window service that onPause stopped, but only after login, and always
     * resumes the game process tracking.
     */
    public void onResume() {
        LogUtil_.logError("onResume");
        if (loginSuccess) {
            if (ResourceConfig.isShowFloatingWindow  && PeldeRiaCenter.getContext() != null) {
                PeldeRiaCenter.getContext().startService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
            }
        }
        GameProcessManager.getInstance().pause(false);

    }


    /**
     * Stops the floating window service whether or not login happened, so a background app has no
     * floating window.
     */
    public void onPause() {
        GameProcessManager.getInstance().pause(true);
        if (PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().stopService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }
    }

    /**
     * 退出游戏时调用退出应用
     */
    public void onDestroy() {
        // Cancels the pending certification warning so it cannot fire after the game exits, then
        // reports exit, closes the socket and stops the service.
        handler.removeCallbacks(runnable);
        StatisticsFactory.getPlatformStatistics().onExitApp();
        MyWebSocket.close();
        if (PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().stopService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }
    }

    /**
     * Runs once the login is accepted: opens notices, builds the success result for the game, then
     * starts the services and requests that depend on being logged in.
     */
    private void doLoginCallBack(UserLoginBean info) {
        gotoNotice(info.getNoticeURLs());
        LoginResult result = new LoginResult();
        result.setCode(LoginResult.LOGIN_CODE_SUCCESS);
        result.setMessage("登录成功:" + info.getAccount());
        // The uid string is parsed as an int; a non-numeric uid throws NumberFormatException here,
        // which is not caught, so none of the following steps would run.
        if (StringUtils.isNotEmpty(info.getUid())) {
            result.setOpenUid(Integer.parseInt(info.getUid()));
        }
        result.setToken(info.getAuthToken());
        PeldeRiaCenter.getLoginCallBack().onLoginFinish(result);// 给CP回调

        LogUtil_.logError("开始加载配置");
        if (ResourceConfig.isShowFloatingWindow  && PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().startService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }
        // Uses the same singleton, so the config request carries this account's uid from
        // userLoginBean, which loginFinish has already set.
        the().getSdkConfig(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(final NetWorkAction netWorkAction, String result) {
                try {
                    // An empty response skips parsing, but the refresh broadcast below is still
                    // sent.
                    if (!StringUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // TypeToken keeps the generic BaseBean<ResourceConfigBean> type so Gson
                        // can fill the data field with the right class.
                        Type type = new TypeToken<BaseBean<ResourceConfigBean>>() {
                        }.getType();
                        BaseBean<ResourceConfigBean> data = gson.fromJson(result, type);
                        if (data != null && data.getData() != null) {
                            ResourceConfig.saveConfig(data.getData());
                        }
                        // Checked after saveConfig so it reflects the config just received; with
                        // no data it uses whatever config was already in place.
                        if (ResourceConfig.isShowFloatRed()) {
                            RPCClient.statisticShowBallRed();
                        }

                    }
                } catch (Exception e) {
                    // Any parse error is only printed; the response is dropped and the refresh
                    // broadcast still goes out.
                    e.printStackTrace();
                }
                // Sent for every config response, successful or not, so listeners always learn
                // that loading has finished.
                Intent intent = new Intent("com.pelderia.v2.sdk.refresh");
                if (PeldeRiaCenter.getContext() != null) {
                    PeldeRiaCenter.getContext().sendBroadcast(intent);
                }
            }
        });
        //登录成功之后开始建立心跳
        HeartHelper.startSendHeart(info.getUid(), info.getAuthToken());
        // getSdkConfig only queues the request, so the heartbeat starts and loginSuccess becomes
        // true before the config response arrives.
        loginSuccess = true;

        GameProcessManager.getInstance().startProcess();
    }

    /**
     * Prepares a JSON request in a fixed order: loading dialog, extra args, then signature, then
     * posts it in the background.
     */
    private void doPost(final String host, final NetWorkAction netWorkAction, final JSONObject paramsObject, final AsyncHttpCallBack callBack) {
        // Closes any dialog left by an earlier request so at most one is on screen.
        dismissLoadingDialog();
        //发送登录请求的时候,尝试show出loading页面
        switch (netWorkAction) {
            case MobileLogin:
            case OneKeyLogin:
            case GetFastRegisterAccount:
            case FastRegister:
            case AccountLogin:
            case ConfirmCertification:
            case SubmitCertification:
            case NetEarnCheck:
                showLoadingDialog();
                break;
        }
        // Writes serverId into args again for the config request, using checkGuaJi true.
        if (NetWorkAction.ResourceConfig == netWorkAction) {
            try {
                JSONObject jsonObject = paramsObject.optJSONObject("args");
                if (jsonObject != null) {
                    jsonObject.put("serverId", getServerId(true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Login and registration actions also carry the app signature SHA1, read from the package
        // named by getAppPackageName.
        switch (netWorkAction) {
            case MobileLogin:
            case OneKeyLogin:
            case GetFastRegisterAccount:
            case FastRegister:
            case AccountLogin:
            case AutoLogin:
            case TouristLogin:
                try {
                    JSONObject jsonObject = paramsObject.optJSONObject("args");
                    if (jsonObject != null) {
                        jsonObject.put("sha1", UtilsMy.getAppSignatureSHA1(PeldeRiaCenter.getApplication(), PeldeRiaCenter.getAppPackageName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The sign is computed last over args, so it covers the serverId and sha1 added above; a
        // body without args, such as the one from queryCertification or checkNetEarn, is sent with
        // no sign.
        try {
            JSONObject jsonObject = paramsObject.optJSONObject("args");
            if (jsonObject != null) {
                paramsObject.put("sign", MD5Utils.getAccountSignByJson(jsonObject));
            }
            LogUtil_.logError("请求参数：" + paramsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // doInBackground runs on a pool thread; onPostExecute runs on the main thread, so the
        // dialog and callback are touched only there.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The URL is the base host followed by the action's function name, for example
                // SDK_FUNCTION_URL plus the AccountLogin function name.
                String url = host + netWorkAction.getFunctionName();
                String result = HttpUtils.doJsonPost(url, params[0]);
                LogUtil_.logError("接口返回：" + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoadingDialog();
                // The callback is optional here; reportRoleInfo passes null and relies on this
                // check.
                if (callBack != null) {
                    // The raw response string is passed through as is, with no parsing or status
                    // check.
                    callBack.onSuccess(netWorkAction, result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.executeOnExecutor(executorService, paramsObject.toString());
    }
    /**
     * Posts a JSON body without a loading dialog, extra args or sign; the URL is built per action
     * inside the background task.
     */
    private void doPostByUrl(final String host, final NetWorkAction netWorkAction, final JSONObject paramsObject, final AsyncHttpCallBack callBack) {

        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                String url="";
                switch (netWorkAction) {
                    case ReportRedDot:
                        // For ReportRedDot the uid is appended right after the function name, so a
                        // uid of "1001" gives host + functionName + "1001".
                        url=  host + netWorkAction.getFunctionName()+getUserLoginBean().getUid();
                        break;
                }
                String result = HttpUtils.doJsonPost(url, params[0]);
                LogUtil_.logError("接口返回：" + result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismisses any dialog another request left showing, even though this method opens
                // none.
                dismissLoadingDialog();
                if (callBack != null) {
                    callBack.onSuccess(netWorkAction, result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.executeOnExecutor(executorService, paramsObject.toString());
    }

    /**
     * Form-parameter variant used by queryPolling: no loading dialog and no sign, and callBack is
     * required here because it is called without a null check.
     */
    private void doPost(final String host, final NetWorkAction netWorkAction, final Map<String, String> params, final AsyncHttpCallBack callBack) {
        new AsyncTask<Map<String, String>, Integer, String>() {
            @Override
            protected String doInBackground(Map<String, String>... params) {
                String url = host + netWorkAction.getFunctionName();
                return HttpUtils.doPost(url, params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                callBack.onSuccess(netWorkAction, result);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.executeOnExecutor(executorService, params);
    }


    /**
     * 加载配置接口
     *
     * @param callBack
     */
    public void getSdkConfig(AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getBaseArgsJson();
        try {
            // The config request adds the SDK version code to the common args before posting.
            jsonObject.optJSONObject("args").put("sdkVersionCode", ResourceConfig.SDK_VERSION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_ROOT_URL,
                NetWorkAction.ResourceConfig, jsonObject, callBack);
    }

    /*上报菜单红点的点击*/
    public void reportRedDot(String code) {
        // Reports a menu red-dot click by its name; the response is only logged.
        JSONObject jsonObject = getBaseArgsJson();
        try {
            jsonObject.optJSONObject("args").put("menuName", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPostByUrl(ResourceConfig.SDK_ROOT_URL,
                NetWorkAction.ReportRedDot, jsonObject, new AsyncHttpCallBack() {
                    @Override
                    public void onSuccess(NetWorkAction netWorkAction, String result) {
                        LogUtil_.logStatis("====上报点击挂机按钮", "result:"+result);

                    }
                });
    }

    /*一键注册登录*/
    public void oneKeyRegisterLogin(String token, AsyncHttpCallBack callBack) {
        // One-key login adds only the token to the common args; doPost then adds sha1 and shows a
        // loading dialog.
        JSONObject jsonObject = getBaseArgsJson();
        try {
            jsonObject.optJSONObject("args").put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.OneKeyLogin, jsonObject, callBack);
    }

    /*获取快速注册的账号密码*/
    public void getFastRegisterAccount(AsyncHttpCallBack callBack) {
        // The request body is only the common device and app args.
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.GetFastRegisterAccount, getBaseArgsJson(), callBack);
    }

    /**
     * Tourist login sends the common args, and doPost adds sha1 but shows no loading dialog.
     */
    public void touristLogin(AsyncHttpCallBack callBack) {
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.TouristLogin, getBaseArgsJson(), callBack);
    }


    /*快速注册*/
    public void fastRegister(String account, String pwd, AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getBaseArgsJson();
        try {
            // Registration sends the account and password as given; both are covered by the sign
            // doPost adds.
            JSONObject argObject = jsonObject.optJSONObject("args");
            argObject.put("account", account);
            argObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.FastRegister, jsonObject, callBack);
    }

    /**
     * 获取手机登录密码
     *
     * @param mobileNum 手机号
     * @param callBack
     */
    public void getMobileLoginPwd(String mobileNum, AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getBaseArgsJson();
        try {
            // Requests the mobile login code for this number; this action neither shows a loading
            // dialog nor adds sha1.
            jsonObject.optJSONObject("args").put("mobile", mobileNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.GetMobileLoginPwd, jsonObject, callBack);
    }

    /**
     * 开始登录
     *
     * @param mobileNum  手机号
     * @param pwd        密码
     * @param callBack
     */
    public void loginByMobile(String mobileNum, String pwd, AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getBaseArgsJson();
        try {
            JSONObject argObject = jsonObject.optJSONObject("args");
            argObject.put("mobile", mobileNum);
            // The code the user typed is sent under the key "authcode", not "password".
            argObject.put("authcode", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.MobileLogin, jsonObject, callBack);
    }

    /**
     * 输入账号密码登录
     *
     * @param account  账号
     * @param password 密码
     * @param callBack 回调接口
     */
    public void loginByPassword(String account, String password, AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getBaseArgsJson();
        try {
            JSONObject argObject = jsonObject.optJSONObject("args");
            argObject.put("account", account);
            argObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.AccountLogin, jsonObject, callBack);
    }

    /**
     * 自动登录
     *
     * @param token    标记token
     * @param uid      用户ID
     * @param callBack 回调接口
     */
    public void autoLogin(String token, String uid, AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getBaseArgsJson();
        try {
            // Auto login sends the saved token and uid; it gets sha1 but no loading dialog, so it
            // runs silently.
            JSONObject argObject = jsonObject.optJSONObject("args");
            argObject.put("token", token);
            argObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.AutoLogin, jsonObject, callBack);
    }

    // 上报角色数据

    public void reportRoleInfo(String roleId, String roleName, int server, int rolePower) {
        // Role data is reported without a callback, so the response is ignored.
        JSONObject jsonObject = getBaseArgsJson();
        try {
            JSONObject argObject = jsonObject.optJSONObject("args");
            argObject.put("roleId", roleId);
            argObject.put("roleName", roleName);
            argObject.put("rolePower", rolePower);
            argObject.put("server", server);
            // district is always sent as 0.
            argObject.put("district", 0);
            argObject.put("dcId", PrefUtil.getInstance(PeldeRiaCenter.getApplication()).getCustomDeviceId());
            // The uid is taken from the last account saved in preferences and overwrites the uid
            // from the common args; with nothing saved, the common args value stays.
            UserLoginBean loginBean = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getLastLoginAccount();
            if (loginBean != null) {
                argObject.put("uid", loginBean.getUid());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.ReportRoleInfo, jsonObject, null);
    }


    /**
     * Builds the common body: top-level appKey, platform, packageName and an "args" object holding
     * device, network, channel and account fields; most request methods add their own fields to
     * "args".
     */
    private JSONObject getBaseArgsJson() {
        JSONObject object = new JSONObject();
        JSONObject argObject = new JSONObject();
        try {
            argObject.put("adId", MetaUtils.getQdCode(PeldeRiaCenter.getApplication()));
            argObject.put("androidId", PeldeRiaCenter.getAndroidId());
            argObject.put("deviceType", PeldeRiaCenter.getVendor());
            // The emulator flag and network type are sent as strings, such as "true" or "false".
            argObject.put("emu", "" + PeldeRiaCenter.isEmulator());
            argObject.put("imei", PeldeRiaCenter.getImei());
            argObject.put("mac", PeldeRiaCenter.getMac());
            argObject.put("networkType", "" + NetUtil.getCurrentNetType(PeldeRiaCenter.getApplication()));
            argObject.put("oaid", PeldeRiaCenter.getOaId());
            // Seconds rather than milliseconds: 123456789 ms becomes "123456".
            argObject.put("timestamp", "" + System.currentTimeMillis() / 1000);
            argObject.put("ttChannelId", PeldeRiaCenter.getTtChannelId());
            argObject.put("version", ResourceConfig.SDK_VERSION_NAME);

            argObject.put("brand", Build.BRAND);
            argObject.put("systemVersionCode", PeldeRiaCenter.getSdkInt());
            // Uses checkGuaJi true, so serverId is "0" when the meta flag is 0.
            argObject.put("serverId", getServerId(true));
            argObject.put("uid", getUserLoginBean().getUid());
            argObject.put("mobileModel", Build.MODEL);
            object.put("appKey", PeldeRiaCenter.getAppKey());
            object.put("args", argObject);
            object.put("platform", "android");
            object.put("packageName", PeldeRiaCenter.getAppPackageName());
        } catch (JSONException e) {
            // A JSON error is only printed; the fields added so far are still returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 实名认证
     *
     * @param idCard   身份证号
     * @param realName 真实姓名
     * @param callBack 回调接口
     */
    public void confirmRealNameAuth(String idCard, String realName, AsyncHttpCallBack callBack) {
        // Starts from the flat real-name body and adds a new args object, so doPost signs only
        // idCard and name.
        JSONObject jsonObject = getRealNameBaseJson();
        try {
            JSONObject argObject = new JSONObject();
            argObject.put("idCard", idCard);
            argObject.put("name", realName);
            jsonObject.put("args", argObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.ANTI_ADDICTION_URL,
                NetWorkAction.ConfirmCertification, jsonObject, callBack);
    }


    /**
     * Sends the same body as confirmRealNameAuth under the SubmitCertification action; both show a
     * loading dialog.
     */
    public void submitRealNameAuth(String idCard, String realName, AsyncHttpCallBack callBack) {
        JSONObject jsonObject = getRealNameBaseJson();
        try {
            JSONObject argObject = new JSONObject();
            argObject.put("idCard", idCard);
            argObject.put("name", realName);
            jsonObject.put("args", argObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.ANTI_ADDICTION_URL,
                NetWorkAction.SubmitCertification, jsonObject, callBack);
    }

    /**
     * 查询实名认证
     *
     * @param callBack 回调接口
     */
    public void queryCertification(AsyncHttpCallBack callBack) {

        // The body has no args, so doPost sends it without a sign.
        JSONObject jsonObject = getRealNameBaseJson();
        doPost(ResourceConfig.ANTI_ADDICTION_URL,
                NetWorkAction.QueryCertification, jsonObject, callBack);
    }

    /**
     * 查询实名认证的基本参数
     */
    private JSONObject getRealNameBaseJson() {
        // Flat body with no args object, carrying the login token and the uid under both userId
        // and uid; serverId ignores the meta flag.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("appKey", PeldeRiaCenter.getAppKey());
            object.put("platform", "android");
            object.put("token", getUserLoginBean().getAuthToken());
            object.put("userId", getUserLoginBean().getUid());
            object.put("packageName", PeldeRiaCenter.getAppPackageName());
            object.put("brand", Build.BRAND);
            object.put("systemVersionCode", PeldeRiaCenter.getSdkInt());
            object.put("serverId", getServerId(false));
            object.put("uid", getUserLoginBean().getUid());
            object.put("mobileModel", Build.MODEL);
        } catch (Exception e) {
            // On any error the method returns null instead of a partly built object.
            object = null;
        }
        return object;
    }

    /**
     * 查询防沉迷在线时长
     *
     * @param context  上下文
     * @param callBack 回调接口
     */
    public void queryPolling(android.content.Context context,
                             AsyncHttpCallBack callBack) {
        // The anti-addiction poll is sent as form parameters rather than JSON, through the Map
        // variant of doPost.
        Map<String, String> params = getPollingParamsMap(context);
        doPost(ResourceConfig.ANTI_ADDICTION_URL, NetWorkAction.Polling, params, callBack);
    }


    /**
     * 网赚检测提现条件
     *
     * @param callBack 回调接口
     */
    public void checkNetEarn(AsyncHttpCallBack callBack) {
        // Reuses the real-name body, so the check is sent without args or sign, with a loading
        // dialog shown.
        JSONObject jsonObject = getRealNameBaseJson();
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.NetEarnCheck, jsonObject, callBack);
    }


    /************************************************微信登录这块***********************************************/

    public void doWeChatAccredit(String code, String state, AsyncHttpCallBack callBack) {
        // The authorization code and state go into a new args object, which is signed; this action
        // gets no loading dialog and no sha1.
        JSONObject jsonObject = getRealNameBaseJson();
        try {
            JSONObject argObject = new JSONObject();
            argObject.put("code", code);
            argObject.put("state", state);
            jsonObject.put("args", argObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL,
                NetWorkAction.WechatAccredit, jsonObject, callBack);
    }


    /**
     * 查询防沉迷在线时长的参数
     *
     * @param context
     * @return
     */
    private Map<String, String> getPollingParamsMap(android.content.Context context) {
        // A TreeMap keeps the keys in sorted order whenever the map is iterated.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("ad_id", "" + MetaUtils.getQdCode(PeldeRiaCenter.getContext()));
        map.put("app_key", "" + PeldeRiaCenter.getAppKey());
        map.put("device_type", "" + PeldeRiaCenter.getVendor());
        map.put("game_version_code", "" + PeldeRiaCenter.appVersion);
        map.put("game_version_name", "" + PeldeRiaCenter.appName);
        map.put("imei", "" + PeldeRiaCenter.getImei());
        map.put("mac", "" + PeldeRiaCenter.getMac());
        map.put("network_type", "" + NetUtil.getCurrentNetType(context));
        // "" + null gives the string "null", so a missing token or uid is sent as "null" here.
        map.put("token", "" + getUserLoginBean().getAuthToken());
        map.put("uid", "" + getUserLoginBean().getUid());
        map.put("version", ResourceConfig.SDK_VERSION_NAME);
        map.put("emu", "" + PeldeRiaCenter.isEmulator());
        map.put("packageName", "" + PeldeRiaCenter.getAppPackageName());

        map.put("brand", Build.BRAND);
        map.put("systemVersionCode", "" + PeldeRiaCenter.getSdkInt());
        map.put("serverId", getServerId(false));
        // Replaces the earlier uid entry with the raw value, so a null uid is stored as null
        // rather than "null".
        map.put("uid", getUserLoginBean().getUid());
        map.put("mobileModel", Build.MODEL);
        return map;
    }


    private void showLoadingDialog() {
        // Shows a dialog only over a live current Activity; with none, requests run without one.
        if (PeldeRiaCenter.getCurrentActivity()!=null&&!PeldeRiaCenter.getCurrentActivity().isFinishing()) {
            loadingDialog = DialogUtils.createLoadingDialog(PeldeRiaCenter.getCurrentActivity());
            loadingDialog.show();
        }
    }


    private void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that was not showing
        // stays referenced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The result defaults to "0" when there is no Application or no stored role info. It is also
     * "0" when checkGuaJi is true and the meta flag getIsGuaJi is 0. Otherwise it is the "gameServer"
     * field of the saved role JSON as a string. A missing field gives "null" through the string
     * concatenation.
     */
    public String getServerId(boolean checkGuaJi) {
        String serverId = "0";
        if (PeldeRiaCenter.getApplication() == null) {
            return serverId;
        }
        if (checkGuaJi) {
            int isGuaJi = MetaUtils.getIsGuaJi(PeldeRiaCenter.getApplication());
            if (isGuaJi == 0) {
                return serverId;
            }
        }
        // The server id comes from the role JSON saved in preferences, not from the current
        // request.
        String roleDataJson = PrefUtil.getInstance(PeldeRiaCenter.getApplication()).getUserRoleInfo();
        if (!StringUtils.isEmpty(roleDataJson)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(roleDataJson);
                // A saved role of {"gameServer":12} gives "12".
                serverId = jsonObject.opt("gameServer") + "";
            } catch (JSONException e) {
                // Unparseable role JSON leaves the default "0".
                e.printStackTrace();
            }
        }
        return serverId;
    }
}
