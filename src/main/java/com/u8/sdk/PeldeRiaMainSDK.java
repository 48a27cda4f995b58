/*
 * Singleton bridge between the host PeldeRiaSDK and PeldeRiaCenter. initSDK must run first: it
 * stores the app name used by pay, forwards activity lifecycle events, and registers the
 * change-account callback. login, pay, real-name and logout calls are forwarded to PeldeRiaCenter.
 * Their asynchronous results are translated into host callbacks, either JSON login payloads or
 * numeric onResult codes. Instance fields carry state between calls: openUid, written by a
 * successful login and read by pay, and loginType, which decides whether login performs a fresh
 * login or an account switch.
 */
package com.u8.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelderia.sdk.ActivityCallbackAdapter;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.PayParams;
import com.pelderia.sdk.SDKParams;
import com.pelderia.sdk.UserExtraData;
import com.alletec.net.callback.PeldeRiaChangeAccountCallBack;
import com.alletec.net.callback.PeldeRiaLoginCallBack;
import com.alletec.net.callback.PeldeRiaLogoutCallback;
import com.alletec.net.callback.PeldeRiaPayCallback;
import com.alletec.net.pa.bean.AuthenticationListener;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.business.LoginResult;
import com.alletec.net.pa.business.PayArg;
import com.alletec.net.pa.dto.LogoutResult;

import org.json.JSONObject;

/**
 * Bridges PeldeRiaSDK calls to PeldeRiaCenter and reports back through onResult codes. 1 and 2 mean init
 * success or failure, 5 means login failure, 10, 11, 33 and 34 are pay results, and 27 is the
 * real-name result.
 */
public class PeldeRiaMainSDK {
    
    /**
     * papa 账号信息
     */
    private int openUid;

    /**
     * papa 支付比例
     */
    private int payRatio;

    /**
     * papa 应用名称
     */
    private String appName;

    /**
     * 0 sends login() through doSdkLogin and 1 sends it through doSdkSwitchAccount. Nothing in
     * this class sets it back to 0, so once a switch or account change has happened, every later
     * login() uses the switch path.
     */
    private int loginType = 0;

    /**
     * 登录成功
     */
    private static final int LOGIN_SUCCESS = 1001;

    /**
     * 登录失败
     */
    private static final int LOGIN_ERROR = 1002;

    /**
     * 用户关闭
     */
    private static final int LOGIN_CLOSE = 1003;

    /**
     * appid 未找到
     */
    private static final int LOGIN_ID_NULL = 1000;

    /**
     * Handled like the other failure codes: it is reported to the host as result 5.
     */
    private static final int LOGIN_FAIL = 8888;

    private static PeldeRiaMainSDK instance = null;
	/**
	 * Created lazily on first call. openUid, appName and loginType live on this one object, so
	 * every caller must reach it through here to share that state.
	 */
	public static PeldeRiaMainSDK getInstance() {
		if (instance == null) {
			instance = new PeldeRiaMainSDK();
		}
		return instance;
	}

    /**
     * Any exception thrown during these steps is reported as result 2 with its message and does
     * not propagate. Result 1 is sent only after every registration has finished.
     */
    public void initSDK(SDKParams params) {
        try {
            if (params == null) {
                android.util.Log.e("PeldeRiaMainSDK", "=======params为空");
            }
            android.util.Log.e("PeldeRiaMainSDK", "=======初始化1");
            // appName is stored so that pay can put it into PayArg.APP_NAME later.
            appName = params.getString("PAPA_APPNAME");
            payRatio = params.getInt("PATA_RATIO");
            android.util.Log.e("PeldeRiaMainSDK", "=======初始化2");
            // Activity lifecycle events are forwarded so PeldeRiaCenter can resume, pause and destroy
            // with the host activity.
            PeldeRiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onResume() {
                    PeldeRiaCenter.onResume(PeldeRiaSDK.getInstance().getContext());
                }

                @Override
                public void onPause() {
                    PeldeRiaCenter.onPause(PeldeRiaSDK.getInstance().getContext());
                }

                @Override
                public void onDestroy() {
                    PeldeRiaCenter.destroy();
                }
            });
            android.util.Log.e("PeldeRiaMainSDK", "=======初始化3");
            PeldeRiaCenter.init(PeldeRiaSDK.getInstance().getContext());
            
            // A change-account request from the PeldeRia UI logs the user out and marks the next
            // login() as a switch.
            PeldeRiaCenter.initChangAccountCallback(new PeldeRiaChangeAccountCallBack() {
                public void onChangeAccount() {
                    android.util.Log.e("onChangeAccount", "=======onChangeAccount");
                    // Setting this before the host logout means the host's next login() call takes
                    // the changeAccount path.
                    loginType = 1;
                    PeldeRiaSDK.getInstance().onLogout();
                }
            });
            android.util.Log.e("PeldeRiaMainSDK", "=======初始化4");
            PeldeRiaSDK.getInstance().onResult(1, "init success");
            android.util.Log.e("PeldeRiaMainSDK", "=======初始化5");
        }catch (Exception e) {
            PeldeRiaSDK.getInstance().onResult(2, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the host a JSON string such as {"uid":123,"token":"abc"}. If building the JSON throws,
     * the error is only printed and the host gets no login callback.
     */
    private void onLoginSuccess(int openUid, String token){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", openUid);
            jsonObject.put("token", token);
            PeldeRiaSDK.getInstance().onLoginResult(jsonObject.toString());
            android.util.Log.e("onLoginSuccess", "=======onLoginSuccess");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as onLoginSuccess, but delivered through onSwitchAccount so the host can treat
     * it as an account change.
     */
    private void onSwitchSuccess(int openUid, String token){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", openUid);
            jsonObject.put("token", token);
            PeldeRiaSDK.getInstance().onSwitchAccount(jsonObject.toString());
            android.util.Log.e("onSwitchSuccess", "=======onSwitchSuccess");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login() {
        if (loginType==0) {
            android.util.Log.e("====", "login");
            doSdkLogin();
        }else {
            android.util.Log.e("====", "switchAccount");
            doSdkSwitchAccount();
        }
    }

    /**
     * Unlike the change-account callback registered in initSDK, this path also logs out of
     * PeldeRiaCenter itself.
     */
    public void switchLogin(){
        loginType = 1;
        // PeldeRiaCenter logout comes before the host logout, so the re-login after it goes through
        // changeAccount.
        PeldeRiaCenter.logout();
        PeldeRiaSDK.getInstance().onLogout();
    }

    /**
     * Codes 1000, 1002, 1003 and 8888 are all reported as result 5, each with its own message.
     * 1001 delivers the uid and token, and any other code is ignored, so the host then hears
     * nothing. An exception thrown synchronously by PeldeRiaCenter.login is also reported as 5.
     */
    private void doSdkLogin() {
        try {
            PeldeRiaCenter.login(PeldeRiaSDK.getInstance().getContext(), new PeldeRiaLoginCallBack() {
                @Override
                public void onLoginFinish(LoginResult loginResult) {
                    Log.d("PeldeRia", "papa login result:" + loginResult.getCode() + ";msg:" + loginResult.getMessage());
                    switch (loginResult.getCode()) {
                        case LOGIN_ID_NULL:
                            PeldeRiaSDK.getInstance().onResult(5, "appid not found");
                            break;
                        case LOGIN_SUCCESS:
                            // Kept on the instance because pay later sends it as PA_OPEN_UID.
                            openUid = loginResult.getOpenUid();
                            String token = loginResult.getToken();
                            onLoginSuccess(openUid, token);
                            break;
                        case LOGIN_ERROR:
                            String msg = loginResult.getMessage();
                            PeldeRiaSDK.getInstance().onResult(5, msg);
                            break;
                        case LOGIN_CLOSE:
                            PeldeRiaSDK.getInstance().onResult(5, "user cancel");
                            break;
                        case LOGIN_FAIL:
                            PeldeRiaSDK.getInstance().onResult(5, "login failed");
                            break;
                        default:
                            break;
                    }
                }
            });
        }catch (Exception e) {
            PeldeRiaSDK.getInstance().onResult(5, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps result codes the same way as doSdkLogin, except on success, where manifest meta-data
     * picks the callback. Exceptions from changeAccount are not caught here and reach the caller
     * of login().
     */
    private void doSdkSwitchAccount(){
        PeldeRiaCenter.changeAccount(new PeldeRiaLoginCallBack() {
            public void onLoginFinish(LoginResult loginResult) {
                Log.d("PeldeRia", "papa switch account result:" + loginResult.getCode() + ";msg:" + loginResult.getMessage());
                switch (loginResult.getCode()) {
                    case LOGIN_FAIL:
                        PeldeRiaSDK.getInstance().onResult(5, "login failed");
                        break;
                    case LOGIN_SUCCESS:
                        openUid = loginResult.getOpenUid();
                        String token = loginResult.getToken();
                        int useSwitchCallback = 0;
                        try {
                            // If the meta-data bundle is missing, the resulting exception is
                            // caught and useSwitchCallback stays 0. An absent key also gives 0
                            // from getInt.
                            ApplicationInfo appInfo = PeldeRiaSDK.getInstance().getContext().getPackageManager().getApplicationInfo(PeldeRiaSDK.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
                            useSwitchCallback = appInfo.metaData.getInt("PELDERIA_USE_SWITCH_CALLBACK");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With the manifest entry PELDERIA_USE_SWITCH_CALLBACK set to 1, the host
                        // gets onSwitchAccount. With any other value, or none, the switch is
                        // reported as an ordinary login.
                        if (useSwitchCallback == 1){
                            onSwitchSuccess(openUid, token);
                        } else{
                            onLoginSuccess(openUid, token);
                        }
                        break;
                    case LOGIN_ID_NULL:
                        PeldeRiaSDK.getInstance().onResult(5, "appid not found");
                        break;
                    case LOGIN_ERROR:
                        String msg = loginResult.getMessage();
                        PeldeRiaSDK.getInstance().onResult(5, msg);
                        break;
                    case LOGIN_CLOSE:
                        PeldeRiaSDK.getInstance().onResult(5, "user cancel");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Data type 2 is forwarded as role creation and type 3 as entering the game; other types are
     * only logged. Any exception is logged and not rethrown.
     */
    public void submitExtraData(final UserExtraData userExtraData) {
        try {
            if (userExtraData != null) {
                android.util.Log.e("submitExtraData", "===="+userExtraData.getDataType());
            }
            if (userExtraData.getDataType() == 2) {
                int roleLevel = 0;
                try {
                    // A level that is not a plain integer, such as "Lv5", fails to parse and is
                    // sent as 0.
                    roleLevel = Integer.parseInt(userExtraData.getRoleLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PeldeRiaCenter.createRole(userExtraData.getRoleID(),userExtraData.getRoleName(),userExtraData.getServerID(),roleLevel);
            } else if (userExtraData.getDataType() == 3) {
                int roleLevel = 0;
                try {
                    roleLevel = Integer.parseInt(userExtraData.getRoleLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PeldeRiaCenter.enterGame(userExtraData.getRoleID(),userExtraData.getRoleName(),userExtraData.getServerID(),roleLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("submitExtraData", "===="+"Exception:"+e.getMessage());
        }
    }

    /**
     * Nothing is reported to the host. The process ends only when PeldeRiaCenter invokes the
     * logout callback, after its activities have been closed.
     */
    public void exitSDK() {
        PeldeRiaCenter.loginOut(PeldeRiaSDK.getInstance().getContext(), new PeldeRiaLogoutCallback() {
            @Override
            public void onLoginOut(LogoutResult logoutResult) {
                try {
                    PeldeRiaCenter.killActivities();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.e("PeldeRia", "====退出App Exception:"+e.getMessage());
                }
            }
        });
    }

    public void enterUserCenter() {
        PeldeRiaCenter.userCenter(PeldeRiaSDK.getInstance().getContext());
    }

    /**
     * A verified status is reported as result 27 with "2", and not-yet or reviewing statuses as 27
     * with "0". Any other status sends nothing to the host.
     */
    public void queryRealName() {
        PeldeRiaCenter.queryCertificationState(false, new AuthenticationListener() {
            @Override
            public void onResult(int status, String idCard ,String realName) {
                switch (status) {
                    case RESULT_CODE_SUCCESS:
                        PeldeRiaSDK.getInstance().onResult(27, "2");
                        break;
                    case RESULT_CODE_NOT_YET:
                    case RESULT_CODE_REVIEWING:
                        PeldeRiaSDK.getInstance().onResult(27, "0");
                        break;
                }
            }
        });
    }

    /**
     * Copies PayParams into a PayArg and maps the pay result codes: 5000 to 10, 5001 to 11, 5002
     * to 33, 5003 to 34, and anything else to 11. An exception while building or submitting the
     * order is reported as 11 with its message.
     */
    public void pay(PayParams data) {
        try {
            Log.d("PeldeRia", "papa pay data extension:" + data.getExtension());
            PayArg paayArg = new PayArg();
            paayArg.APP_NAME = appName;
            paayArg.APP_ORDER_ID = data.getOrderID(); //您系统对玩家的订单ID
            paayArg.GAME_SERVER = data.getServerId(); //您系统玩家的区 id
            paayArg.APP_USER_ID = data.getRoleId(); //您系统玩家的id
            paayArg.APP_USER_NAME = data.getRoleName(); //您系统玩家的角色昵称
            // PayArg takes the amount as a string, so the price is converted to its text form,
            // e.g. 6 becomes "6".
            paayArg.MONEY_AMOUNT = data.getPrice() + ""; //这里请执行 int 和 string 的转换
            // The host's extension field is passed through as the payment notify address.
            paayArg.NOTIFY_URI = data.getExtension(); // 您的应用接受支付结果通知的地址
            paayArg.PRODUCT_ID = data.getProductId(); // 你的商品编号(如果有的话)
            paayArg.PRODUCT_NAME = data.getProductName(); // 您系统的商品名称
            // This is the uid from the last successful login, or 0 if none has succeeded in this
            // process.
            paayArg.PA_OPEN_UID = openUid;
            paayArg.APP_EXT1 = ""; // 扩展参数 1
            paayArg.APP_EXT2 = ""; // 扩展参数 2
            
            PeldeRiaCenter.pay(paayArg, new PeldeRiaPayCallback() {
                public void onPayFinished(int code) {
                    Log.d("PeldeRia", "pay result status:" + code);
                    String mmm;
                    switch (code) {
                        case 5000: 
                            // 支付成功
                            mmm = "支付成功";
                            PeldeRiaSDK.getInstance().onResult(10, "pay success");
                        break;
                        case 5001: 
                            mmm = "支付失败";
                            PeldeRiaSDK.getInstance().onResult(11, "pay failed");
                        break;
                        case 5002: 
                            mmm = "支付取消";
                            PeldeRiaSDK.getInstance().onResult(33, "pay cancelled");
                        break;
                        case 5003: 
                            mmm = "支付等待";
                            PeldeRiaSDK.getInstance().onResult(34, "pay state unknown");
                        break;
                        default:
                            // An unlisted code such as 5004 is logged with its value and reported
                            // to the host as failure 11.
                            mmm = "未知错误，状态:" + code;
                            PeldeRiaSDK.getInstance().onResult(11, "pay failed");
                        break;
                    }
                    Log.d("PeldeRia", mmm);
                }
            });
        }catch (Exception e) {
            PeldeRiaSDK.getInstance().onResult(11, e.getMessage());
            e.printStackTrace();
        }
    }

}
