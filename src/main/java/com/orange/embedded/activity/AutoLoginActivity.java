/*
 * Shows a loading screen and, one second later, signs the user in without any input, according to
 * ResourceConfig.loginMode. In Common mode it reuses the last saved account's token when
 * auto-login is enabled, and otherwise opens LoginActivity. In Tourist mode it logs in as a
 * tourist when no account is saved and reuses the saved token when one is. Server replies arrive
 * in onSuccess and are parsed with Gson, then either passed to LoginHelper.loginFinish or routed
 * to switchFailAction. The change-account button cancels the pending attempt and sets
 * isChangeAccount, after which late replies are ignored.
 */
package com.orange.embedded.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.UserLoginBean;
import com.orange.embedded.bean.en.AccountType;
import com.orange.embedded.bean.en.LoginMode;
import com.orange.embedded.core.ImageLoader;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.dialog.CommonDialog;
import com.orange.embedded.helper.LoginHelper;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.pa.http.RPCClient;
import com.orange.embedded.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

/**
 * 自动登录
 */
public class AutoLoginActivity extends BaseFragmentActivity implements AsyncHttpCallBack {

    private CommonDialog commonDialog;
    /**
     * Built when the activity is constructed, so it is tied to the main thread's looper. runnable
     * is posted here and removed by the change-account button and by onDestroy.
     */
    private Handler handler = new Handler();
    private TextView tv_login_message;
    private View rl_loading;
    /**
     * Set by the change-account button. Once it is true, both success and failure replies are
     * dropped because the login screen is already open.
     */
    private boolean isChangeAccount = false;

    private LoginHelper loginHelper;
    /**
     * Last saved account, read in onCreate. A null value means none was saved, which in Tourist
     * mode selects a tourist login.
     */
    private UserLoginBean loginAccount;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Any loginMode other than Common or Tourist does nothing here.
            switch (ResourceConfig.loginMode) {
                case Common:
                    boolean isAutoLogin = PrefUtil.getInstance(getContext()).getAutoLogin();
                    if (loginAccount != null && isAutoLogin) {
                        // Remembered so the AutoLogin reply can be tagged with the saved account's
                        // type.
                        accountType = loginAccount.getAccountType();
                        loginHelper.autoLogin(loginAccount.getAuthToken(), loginAccount.getUid(), AutoLoginActivity.this);
                    } else {
                        toLoginActivity();
                    }
                    break;
                case Tourist:
                    if (loginAccount == null) {
                        loginHelper.touristLogin(AutoLoginActivity.this);
                    } else {
                        loginHelper.autoLogin(loginAccount.getAuthToken(), loginAccount.getUid(), AutoLoginActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Also serves as the retry action of the tourist failure dialog, so it shows the loading view
     * again before re-posting the attempt.
     */
    private void login() {
        rl_loading.setVisibility(View.VISIBLE);
        if (loginAccount != null) {
            tv_login_message.setText(loginAccount.getAccount() + "正在登录...");
        } else {
            tv_login_message.setText("正在登录...");
        }
        // This one-second delay is the window in which removeRunnable can still cancel the
        // attempt.
        handler.postDelayed(runnable, 1000);
    }

    private int accountType;

    /**
     * Ignored after a change of account. Otherwise LoginHelper finishes the login with the parsed
     * user.
     */
    private void loginSuccess(UserLoginBean userLoginBean) {
        if (isChangeAccount) {
            return;
        }
        this.loginHelper.loginFinish(getContext(), userLoginBean);
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Cancels only a pending attempt; a runnable that is already running is unaffected.
     */
    private void removeRunnable() {
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommonDialog getCommonDialog() {
        // Creates one dialog lazily and reuses it, so the buttons' dismiss calls act on the same
        // instance that was shown.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        return commonDialog;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while this screen is up.
        return;
    }

    private void showTouristLoginFailDialog() {
        rl_loading.setVisibility(View.GONE);
        // Cancel closes the dialog and this activity. Confirm closes the dialog and starts the
        // whole delayed attempt again.
        getCommonDialog().showTwoButton("登录失败，是否重试？", "取消", "确定", new CommonDialog.OnClickTwoButtonListener() {
            @Override
            public void onClickLeft() {
                getCommonDialog().dismiss();
                finish();
            }

            @Override
            public void onClickRight() {
                getCommonDialog().dismiss();
                login();
            }
        });
    }

    private void switchFailAction() {
        // A change of account has already opened the login screen, so a late failure is dropped.
        if (isChangeAccount) {
            return;
        }
        // Common mode falls back to the login screen, and Tourist mode offers a retry.
        switch (ResourceConfig.loginMode) {
            case Common:
                toLoginActivity();
                break;
            case Tourist:
                showTouristLoginFailDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = LoginHelper.the();
        loginAccount = PrefUtil.getInstance(getContext()).getLastLoginAccount();
        // Layout, view and drawable ids are looked up by resource name at run time through
        // ResourcesId.
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v2_embedded_login_loading"));//加载动画框布局
        Button btn_change_account = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("btn_change_account"));
        btn_change_account.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_login_message = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("tv_login_message"));
        ImageView iv_logo = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("iv_logo"));
        rl_loading = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("rl_loading"));

        ImageLoader.loadAsBitmap(iv_logo,
                ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_embedded_notice_icon"),
                ResourceConfig.getIconConfig().getFullLogo());

        // Only non-Tourist modes show the change-account button and attach its handler.
        if (ResourceConfig.loginMode == LoginMode.Tourist) {
            btn_change_account.setVisibility(View.GONE);
        } else {
            btn_change_account.setVisibility(View.VISIBLE);
            btn_change_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a second tap while the login screen is being opened.
                    if (isChangeAccount) {
                        return;
                    }
                    isChangeAccount = true;
                    removeRunnable();
                    toLoginActivity();
                }
            });
        }
        this.getWindow().setDimAmount(0f);
        login();
        RPCClient.statisticStartSDK(this);
    }

    @Override
    protected void onDestroy() {
        removeRunnable();
        super.onDestroy();
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String response) {
        // Only TouristLogin and AutoLogin replies are handled. A null parse, an unsuccessful or
        // data-less body, or any exception each shows a toast and goes to switchFailAction.
        switch (netWorkAction) {
            case TouristLogin:
                try {
                    Gson gson = new Gson();
                    BaseBean<UserLoginBean> baseBean = gson.fromJson(response, new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType());
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            UserLoginBean userLoginBean = baseBean.getData();
                            // Tourist replies are tagged with the tourist account type before
                            // loginFinish.
                            userLoginBean.setAccountType(AccountType.TouristLogin.getType());
                            loginSuccess(userLoginBean);
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                            switchFailAction();
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                        switchFailAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                    switchFailAction();
                }
                break;
            case AutoLogin:
                try {
                    Gson gson = new Gson();
                    BaseBean<UserLoginBean> baseBean = gson.fromJson(response, new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType());
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            UserLoginBean userLoginBean = baseBean.getData();
                            userLoginBean.setAccountType(accountType);
                            // When an account was saved, its stored type and password are copied
                            // onto the parsed user, replacing the type set just above.
                            if (loginAccount != null) {
                                userLoginBean.setAccountType(loginAccount.getAccountType());
                                userLoginBean.setPassword(loginAccount.getPassword());
                            }
                            loginSuccess(userLoginBean);
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                            switchFailAction();
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                        switchFailAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                    switchFailAction();
                }
                break;
        }
    }

    private void toLoginActivity() {
        LoginActivity.openActivity(getContext());
        finish();
    }
}
