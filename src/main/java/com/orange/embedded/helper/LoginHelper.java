/*
 * Builds and sends an SDK's account, login, real-name certification and polling requests, and
 * finishes a successful login. Each public request method builds a JSON body and passes it to the
 * JSON doPost. That body is either device fields from getBaseArgsJson or the user's token and uid
 * from getRealNameBaseJson. doPost signs the "args" object, runs the HTTP call through an
 * AsyncTask on a shared cached thread pool, and hands the raw response string to the caller's
 * AsyncHttpCallBack on the main thread. loginFinish stores and persists the logged-in
 * UserLoginBean, closes the login activity, and reports success at once, after a delayed warning
 * dialog, or after a blocking dialog, depending on the certification settings. The single instance
 * from the() holds the current user, the loading dialog and a Handler whose pending certification
 * runnable both loginFinish and onDestroy cancel.
 */
package com.orange.embedded.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.alletec.net.activity.NoticeActivity;
import com.alletec.net.bean.UserLoginBean;
import com.orange.embedded.callback.MyWebSocket;
import com.orange.embedded.core.DialogUtils;
import com.alletec.net.core.HttpUtils;
import com.alletec.net.core.MD5Utils;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.orange.embedded.dialog.CertificationDialog;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.orange.embedded.pa.bean.AuthenticationListener;
import com.orange.embedded.pa.bean.GameProcessManager;
import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.business.LoginResult;
import com.orange.embedded.pa.service.FloatWindowService;
import com.orange.embedded.statistics.StatisticsFactory;
import com.alletec.net.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    /**
     * Shared by both doPost variants through executeOnExecutor, so concurrent requests run in
     * parallel instead of queuing on AsyncTask's default serial executor.
     */
    private static ExecutorService        executorService = Executors.newCachedThreadPool();

    /**
     * Created lazily by the() on its first call and never cleared in this class.
     */
    public static LoginHelper             sInstance;

    /**
     * Set by doLoginCallBack and read by onResume to decide whether to restart the floating
     * window; it is static and nothing here resets it to false.
     */
    public static boolean                 loginSuccess    = false;

    /**
     * Set by loginFinish; getUserLoginBean fills it from preferences, or with an empty bean, while
     * it is null.
     */
    private UserLoginBean                 userLoginBean;

    /**
     * Only one loading dialog is tracked, and showLoadingDialog overwrites this reference, which
     * is why the JSON doPost dismisses any earlier dialog before it may show a new one.
     */
    private Dialog                        loadingDialog;

    /**
     * Bound to the thread that builds the singleton; it runs the delayed certification warning.
     */
    private Handler                       handler         = new Handler();

    /**
     * Posted by loginFinish when the certification popup has a positive delay; it shows the
     * warning without a close button and with a listener that ignores the result, because the
     * login callback was already sent.
     */
    private Runnable                      runnable        = new Runnable() {

                                                              @Override
                                                              public void run() {
                                                                  if (userLoginBean != null) {
                                                                      new CertificationDialog(PeldeRiaCenter.getContext(), false, new AuthenticationListener() {
                                                                          @Override
                                                                          public void onResult(int resultCode, String idCardNo, String realName) {
                                                                          }
                                                                      }).showCertificationWarnDialog(userLoginBean.getCertification());
                                                                  }
                                                              }
                                                          };

    /**
     * Private so that the only instance comes from the().
     */
    private LoginHelper() {
    }

    /**
     * The reference is cleared only when the dialog was still showing; a dialog that was already
     * closed keeps its reference until the next show replaces it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Delivers a successful login to the host game: it opens any notices, sends a success
     * LoginResult to the registered login callback, starts the floating window, starts the
     * heartbeat, sets loginSuccess and starts the game process manager, in that order.
     */
    private void doLoginCallBack(UserLoginBean info) {
        gotoNotice(info.getNoticeURLs());
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(LoginResult.LOGIN_CODE_SUCCESS);
        loginResult.setMessage("登录成功:" + info.getAccount());
        // The uid is parsed as an int only when it is non-empty, so "1024" becomes 1024; otherwise
        // OpenUid keeps LoginResult's default value.
        if (StringUtils.isNotEmpty(info.getUid())) {
            loginResult.setOpenUid(Integer.parseInt(info.getUid()));
        }
        loginResult.setToken(info.getAuthToken());

        PeldeRiaCenter.getLoginCallBack().onLoginFinish(loginResult);

        // Needs both the config flag and a context; onPause stops this service and onResume
        // restarts it once loginSuccess is set.
        if (ResourceConfig.isShowFloatingWindow && PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().startService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }

        // The heartbeat receives the same uid and token that were just handed to the login
        // callback.
        HeartHelper.startSendHeart(info.getUid(), info.getAuthToken());
        loginSuccess = true;
        GameProcessManager.getInstance().startProcess();
    }

    /**
     * Form-style POST, used only by queryPolling: it shows no loading dialog and adds no
     * signature, and it calls the callback without a null check.
     */
    private void doPost(final String host, final NetWorkAction netWorkAction, Map<String, String> map, final AsyncHttpCallBack callBack) {
        new AsyncTask<Map<String, String>, Integer, String>() {

            @Override
            protected String doInBackground(Map<String, String>... params) {
                // The URL is host and function name joined directly, so any separator between them
                // must already be part of one of the two.
                return HttpUtils.doPost(host + netWorkAction.getFunctionName(), params[0]);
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
        }.executeOnExecutor(executorService, map);
    }

    /**
     * JSON POST used by every request except polling. It closes any earlier dialog, shows a new
     * one for user-started actions, adds a top-level "sign", posts the serialized body in the
     * background, then dismisses the dialog and forwards the response.
     */
    private void doPost(final String host, final NetWorkAction netWorkAction, JSONObject jsonObject, final AsyncHttpCallBack callBack) {
        // Runs before a new dialog may be shown, because the single loadingDialog field would
        // otherwise lose track of a dialog that is still open.
        dismissLoadingDialog();
        // Requests started by the user show a loading dialog until the response arrives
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

        // The signature covers only the nested "args" object. If computing or storing it throws,
        // the error is printed and the request is still sent without a sign field.
        try {
            JSONObject args = jsonObject.optJSONObject("args");
            String sign = MD5Utils.getAccountSignByJson(args);
            jsonObject.put("sign", sign);
            LogUtil_.logError("请求参数：" + netWorkAction.getFunctionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body string is fixed when the task is submitted, after "sign" has been added.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                String s = HttpUtils.doJsonPost(host + netWorkAction.getFunctionName(), params[0]);
                LogUtil_.logError("接口返回：" + s);
                return s;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs on every completion, whatever the response holds, so the dialog never
                // outlives its request.
                dismissLoadingDialog();
                // Needed because reportRoleInfo passes a null callback and discards the response.
                if (callBack != null) {
                    callBack.onSuccess(netWorkAction, result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.executeOnExecutor(executorService, jsonObject.toString());
    }

    /**
     * Base body for device-level requests, with appKey, platform "android" and packageName at the
     * top level and device and channel fields inside "args". Callers add their own fields to that
     * same args object before posting.
     */
    private JSONObject getBaseArgsJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject args = new JSONObject();
        try {
            args.put("adId", MetaUtils.getQdCode(PeldeRiaCenter.getApplication()));
            args.put("androidId", PeldeRiaCenter.getAndroidId());
            args.put("deviceType", PeldeRiaCenter.getVendor());
            // Boolean and numeric values are sent as strings through "" + value.
            args.put("emu", "" + PeldeRiaCenter.isEmulator());
            args.put("imei", PeldeRiaCenter.getImei());
            args.put("mac", PeldeRiaCenter.getMac());
            args.put("networkType", "" + NetUtil.getCurrentNetType(PeldeRiaCenter.getApplication()));
            args.put("oaid", PeldeRiaCenter.getOaId());
            // Seconds rather than milliseconds, for example 12345678 ms becomes "12345".
            args.put("timestamp", (System.currentTimeMillis() / 1000) + "");
            args.put("ttChannelId", PeldeRiaCenter.getTtChannelId());
            args.put("version", ResourceConfig.SDK_VERSION_NAME);
            jsonObject.put("appKey", PeldeRiaCenter.getAppKey());
            jsonObject.put("args", args);
            jsonObject.put("platform", "android");
            jsonObject.put("packageName", PeldeRiaCenter.getAppPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Parameters for the polling request, held in a TreeMap so that iteration yields the keys in
     * sorted order (ad_id, app_key, device_type and so on).
     */
    private Map<String, String> getPollingParamsMap(Context context) {
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("ad_id", MetaUtils.getQdCode(PeldeRiaCenter.getContext()));
        paramsMap.put("app_key", PeldeRiaCenter.getAppKey());
        paramsMap.put("device_type", PeldeRiaCenter.getVendor());
        paramsMap.put("game_version_code", PeldeRiaCenter.appVersion);
        paramsMap.put("game_version_name", PeldeRiaCenter.appName);
        paramsMap.put("imei", PeldeRiaCenter.getImei());
        paramsMap.put("mac", PeldeRiaCenter.getMac());
        paramsMap.put("network_type", "" + NetUtil.getCurrentNetType(context));
        // getUserLoginBean never returns null, so this call runs even before any login and sends
        // whatever token and uid the stored or empty bean holds.
        paramsMap.put("token", getUserLoginBean().getAuthToken());
        paramsMap.put("uid", getUserLoginBean().getUid());
        paramsMap.put("version", ResourceConfig.SDK_VERSION_NAME);
        paramsMap.put("emu", "" + PeldeRiaCenter.isEmulator());
        paramsMap.put("packageName", PeldeRiaCenter.getAppPackageName());
        return paramsMap;
    }

    /**
     * Body for requests tied to the logged-in user: token and userId instead of device fields,
     * with no "args". Callers that need args attach a new object, and the method returns null if
     * any put throws.
     */
    private JSONObject getRealNameBaseJson() {

        try {
            JSONObject baseJson = new JSONObject();
            baseJson.put("appKey", PeldeRiaCenter.getAppKey());
            baseJson.put("platform", "android");
            baseJson.put("token", getUserLoginBean().getAuthToken());
            baseJson.put("userId", getUserLoginBean().getUid());
            baseJson.put("packageName", PeldeRiaCenter.getAppPackageName());
            return baseJson;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the notice screen at index 0, and only when at least one URL exists.
     */
    private void gotoNotice(ArrayList<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            NoticeActivity.openActivity(PeldeRiaCenter.getContext(), urls, 0);
        }
    }

    /**
     * Shows nothing when there is no current activity or it is finishing, since a dialog cannot be
     * attached to either one.
     */
    private void showLoadingDialog() {

        if (PeldeRiaCenter.getCurrentActivity() == null) {
            return;
        }
        if (PeldeRiaCenter.getCurrentActivity().isFinishing()) {
            return;
        }
        this.loadingDialog = DialogUtils.createLoadingDialog(PeldeRiaCenter.getCurrentActivity());
        loadingDialog.show();
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized LoginHelper the() {
        if (sInstance == null) {
            sInstance = new LoginHelper();
        }
        return sInstance;
    }

    /**
     * Token login: the stored token and uid are added to the device args. AutoLogin is not in the
     * dialog list, so it shows no loading dialog.
     */
    public void autoLogin(String token, String uid, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("token", token);
            args.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.AutoLogin, baseArgsJson, callBack);
    }

    /**
     * Sends the user body with no args, and NetEarnCheck shows the loading dialog.
     */
    public void checkNetEarn(AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getRealNameBaseJson();
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.NetEarnCheck, baseArgsJson, callBack);
    }

    /**
     * Builds exactly the same body as submitRealNameAuth and differs only in the action sent.
     */
    public void confirmRealNameAuth(String cardId, String name, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getRealNameBaseJson();
        try {
            JSONObject args = new JSONObject();
            args.put("idCard", cardId);
            args.put("name", name);
            baseArgsJson.put("args", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.ANTI_ADDICTION_URL, NetWorkAction.ConfirmCertification, baseArgsJson, callBack);
    }

    /**
     * Places code and state in new args on the user body and posts to the SDK function URL, not
     * the anti-addiction URL.
     */
    public void doWeChatAccredit(String code, String state, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getRealNameBaseJson();
        try {
            JSONObject args = new JSONObject();
            args.put("code", code);
            args.put("state", state);
            baseArgsJson.put("args", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.WechatAccredit, baseArgsJson, callBack);
    }

    public void fastRegister(String account, String password, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("account", account);
            args.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.FastRegister, baseArgsJson, callBack);
    }

    public void getFastRegisterAccount(AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.GetFastRegisterAccount, baseArgsJson, callBack);
    }

    public void getMobileLoginPwd(String mobile, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.GetMobileLoginPwd, baseArgsJson, callBack);
    }

    public void getSdkConfig(final AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        // Uses a host written in place rather than one of the ResourceConfig URLs.
        doPost("https://sdk-account.example", NetWorkAction.ResourceConfig, baseArgsJson, callBack);
    }

    /**
     * Never returns null. If the context is missing on the first call, the empty bean created here
     * is cached and preferences are not read again until loginFinish replaces it.
     */
    public UserLoginBean getUserLoginBean() {
        if (userLoginBean == null && PeldeRiaCenter.getContext() != null) {
            userLoginBean = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getLastLoginAccount();
        }
        if (userLoginBean == null) {
            userLoginBean = new UserLoginBean();
        }
        return userLoginBean;
    }

    public void loginByMobile(String mobile, String authCode, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("mobile", mobile);
            args.put("authcode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.MobileLogin, baseArgsJson, callBack);
    }

    public void loginByPassword(String account, String password, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("account", account);
            args.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.AccountLogin, baseArgsJson, callBack);
    }

    public void loginFinish(Context context, UserLoginBean info) {
        // The bean must be set before anything below runs, because the runnable and
        // doLoginCallBack both read it.
        userLoginBean = info;
        // Cancels a warning still pending from an earlier login so that it cannot appear over this
        // user's session.
        handler.removeCallbacks(runnable);

        StatisticsFactory.getPlatformStatistics().register();
        PrefUtil.getInstance(context).setLastLoginAccount(info);

        // Keyed by account name, so logging in again with the same account replaces its older
        // entry; an empty map is created when none is stored.
        Map<String, UserLoginBean> allLoginAccount = PrefUtil.getInstance(context).getAllLoginAccount();

        if (allLoginAccount == null) {
            allLoginAccount = new HashMap<String, UserLoginBean>();
        }
        allLoginAccount.put(info.getAccount(), info);

        PrefUtil.getInstance(context).saveAllLoginAccount(allLoginAccount);

        // The login screen is closed before any certification dialog appears, so that dialog is
        // built on PeldeRiaCenter's context rather than on this activity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Three outcomes. With a popup and a delay of 30, the callback runs now and the warning
        // appears after 30 × 1000 ms. With a popup and no positive delay, a dialog blocks the
        // callback until it returns. With no popup, the callback runs immediately.
        if (info.getCertification() != null && info.getCertification().isPopup()) {
            if (info.getCertification().getPopupWindowTime() > 0) {
                doLoginCallBack(info);
                handler.postDelayed(runnable, info.getCertification().getPopupWindowTime() * 1000);
            } else {
                new CertificationDialog(PeldeRiaCenter.getContext(), info.getCertification().isCloseBtn(), new AuthenticationListener() {
                    @Override
                    public void onResult(int resultCode, String idCardNo, String realName) {
                        // Called for every resultCode, so the login completes whatever the dialog
                        // reports.
                        doLoginCallBack(info);
                    }
                }).showCertificationWarnDialog(info.getCertification());
            }
        } else {
            doLoginCallBack(info);
        }
    }

    /**
     * Cancels the delayed warning, reports app exit to statistics, closes the socket and stops the
     * floating window.
     */
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        StatisticsFactory.getPlatformStatistics().onExitApp();
        MyWebSocket.close();
        if (PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().stopService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }
    }

    /**
     * Stops the floating window while paused; onResume restarts it only after a successful login.
     */
    public void onPause() {
        GameProcessManager.getInstance().pause(true);
        if (PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().stopService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }
    }

    public void onResume() {
        if (loginSuccess && ResourceConfig.isShowFloatingWindow && PeldeRiaCenter.getContext() != null) {
            PeldeRiaCenter.getContext().startService(new Intent(PeldeRiaCenter.getContext(), FloatWindowService.class));
        }
        GameProcessManager.getInstance().pause(false);
    }

    public void oneKeyRegisterLogin(String token, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.OneKeyLogin, baseArgsJson, callBack);
    }

    public void queryCertification(AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getRealNameBaseJson();
        doPost(ResourceConfig.ANTI_ADDICTION_URL, NetWorkAction.QueryCertification, baseArgsJson, callBack);
    }

    /**
     * The only request sent through the form-style doPost.
     */
    public void queryPolling(Context context, AsyncHttpCallBack callBack) {
        Map<String, String> paramsMap = getPollingParamsMap(context);
        doPost(ResourceConfig.ANTI_ADDICTION_URL, NetWorkAction.Polling, paramsMap, callBack);
    }

    /**
     * Reports the player's role. level is sent as rolePower and district is always 0, and the uid
     * comes from the last account stored in preferences, being left out when none is stored.
     */
    public void reportRoleInfo(String roleId, String roleName, int serverNum, int level) {
        JSONObject baseArgsJson = getBaseArgsJson();
        try {
            JSONObject args = baseArgsJson.optJSONObject("args");
            args.put("roleId", roleId);
            args.put("roleName", roleName);
            args.put("rolePower", level);
            args.put("server", serverNum);
            args.put("district", 0);
            UserLoginBean lastLoginAccount = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getLastLoginAccount();
            if (lastLoginAccount != null) {
                args.put("uid", lastLoginAccount.getUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The null callback means the response is dropped, and ReportRoleInfo shows no loading
        // dialog.
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.ReportRoleInfo, baseArgsJson, null);
    }

    /**
     * Anti-addiction submission; it differs from confirmRealNameAuth only in the action, and both
     * show the loading dialog.
     */
    public void submitRealNameAuth(String cardId, String name, AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getRealNameBaseJson();
        try {
            JSONObject args = new JSONObject();
            args.put("idCard", cardId);
            args.put("name", name);
            baseArgsJson.put("args", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doPost(ResourceConfig.ANTI_ADDICTION_URL, NetWorkAction.SubmitCertification, baseArgsJson, callBack);
    }

    /**
     * Sends only the base device fields; TouristLogin is not in the dialog list, so it shows no
     * loading dialog.
     */
    public void touristLogin(AsyncHttpCallBack callBack) {
        JSONObject baseArgsJson = getBaseArgsJson();
        doPost(ResourceConfig.SDK_FUNCTION_URL, NetWorkAction.TouristLogin, baseArgsJson, callBack);
    }

}
