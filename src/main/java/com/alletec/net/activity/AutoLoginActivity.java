/*
 * Runs a silent login one second after the screen opens and picks the route from the global login
 * mode and the last saved account: token auto-login, guest login, or the login page. login() shows
 * the loading view and posts the runnable on the activity's handler. The runnable calls
 * LoginHelper with this activity as the callback, so results return through onSuccess. A parsed
 * success goes to LoginHelper.loginFinish, and any failure goes to switchFailAction. The
 * isChangeAccount flag cancels the pending runnable and stops later success or Common-mode failure
 * handling.
 */
package com.alletec.net.activity;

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
import com.alletec.net.bean.en.AccountType;
import com.alletec.net.bean.en.LoginMode;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.dialog.CommonDialog;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.http.RPCClient;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

import java.lang.reflect.Type;

/**
 * 自动登录界面
 *
 * @describe 普通登录会跳转到登录页，游客登录会显示登录失败提示，可重新登录
 */

public class AutoLoginActivity extends BaseFragmentActivity implements AsyncHttpCallBack {
    /**
     * Last saved account, read in onCreate; null means none was stored, which decides both the
     * loading message and whether Tourist mode requests a new guest login.
     */
    private UserLoginBean loginAccount;
    private TextView tv_login_message;
    private CommonDialog commonDialog;
    private Handler handler = new Handler();
    /**
     * Set once by the change-account button; after that, loginSuccess and the Common failure path
     * do nothing, so a late response cannot finish login or open a second login page.
     */
    private boolean isChangeAccount = false;
    private View rl_loading;
    private LoginHelper loginHelper;
    /**
     * Captured only in the Common branch before auto-login, so onSuccess can stamp it on the
     * returned bean; in Tourist mode it stays 0.
     */
    private int accountType;
    /**
     * Posted by login() with a 1000 ms delay and removed by removeRunnable, so it runs on the main
     * thread after the loading view is already visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            switch (ResourceConfig.loginMode) {
                case Common:
                    // Common mode auto-logs in only when there is a saved account and the
                    // auto-login preference is on; for example, a saved account with the
                    // preference off still goes to the login page.
                    boolean isAutoLogin = PrefUtil.getInstance(getContext()).getAutoLogin();
                    if (loginAccount != null && isAutoLogin) {
                        accountType = loginAccount.getAccountType();
                        loginHelper.autoLogin(loginAccount.getAuthToken(), loginAccount.getUid(), AutoLoginActivity.this);
                    } else {
                        toLoginActivity();
                    }
                    break;
                case Tourist:
                    // Tourist mode never opens the login page: with no saved account it requests a
                    // new guest login, otherwise it reuses the saved token and uid.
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
     * 这个是自动登录入口
     *
     * @param context
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Creates the dialog lazily so one instance is reused across retries and can be dismissed from
     * its own button callbacks.
     */
    public CommonDialog getCommonDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        return commonDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = LoginHelper.the();
        // The saved account must be loaded before login() below, which reads it for the message
        // text and the delayed runnable.
        loginAccount = PrefUtil.getInstance(getContext()).getLastLoginAccount();
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v2_login_loading"));
        Button btn_change_account = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("btn_change_account"));
        btn_change_account.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_login_message = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("tv_login_message"));
        ImageView iv_logo = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("iv_logo"));
        ImageLoader.loadAsBitmap(iv_logo, ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_notice_icon"), ResourceConfig.getIconConfig().getFullLogo());
        rl_loading = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("rl_loading"));
        // Change-account is offered only in Common mode, so in Tourist mode isChangeAccount stays
        // false.
        if (ResourceConfig.loginMode == LoginMode.Tourist) {
            btn_change_account.setVisibility(View.GONE);
        } else {
            btn_change_account.setVisibility(View.VISIBLE);
            btn_change_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against repeated taps: the first tap cancels the pending login and
                    // opens LoginActivity, and later taps are ignored.
                    if (!isChangeAccount) {
                        isChangeAccount = true;
                        removeRunnable();
                        toLoginActivity();
                    }
                }
            });
        }
        // A dim amount of zero keeps content behind this window from being darkened.
        getWindow().setDimAmount(0);
        login();
        RPCClient.statisticStartSDK(this);
    }

    /**
     * Also called from the retry dialog, so it must show the loading view again (the dialog hid
     * it) and re-post the runnable.
     */
    private void login() {
        rl_loading.setVisibility(View.VISIBLE);
        if (loginAccount != null) {
            tv_login_message.setText(loginAccount.getAccount() + "正在登录...");
        } else {
            tv_login_message.setText("正在登录...");
        }
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 登录失败提示界面
     */
    private void showTouristLoginFailDialog() {
        // Hides loading before the two-button dialog: the left button dismisses it and closes this
        // activity, the right one dismisses it and retries through login().
        rl_loading.setVisibility(View.GONE);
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

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case TouristLogin:
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType();
                    BaseBean<UserLoginBean> loginResult = g.fromJson(json, type);
                    if (loginResult == null) {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                        switchFailAction();
                    } else if (!loginResult.isSuccess() || loginResult.getData() == null) {
                        ToastUtils.getInstance(getContext()).showToastSystem(loginResult.getMessage());
                        switchFailAction();
                    } else {
                        UserLoginBean bean = loginResult.getData();
                        // A guest login is always tagged with the tourist account type before
                        // being handed on.
                        bean.setAccountType(AccountType.TouristLogin.getType());
                        loginSuccess(bean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                    switchFailAction();
                }
                break;
            case AutoLogin:
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType();
                    BaseBean<UserLoginBean> loginResult = g.fromJson(json, type);
                    if (loginResult == null) {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                        switchFailAction();
                    } else if (!loginResult.isSuccess() || loginResult.getData() == null) {
                        ToastUtils.getInstance(getContext()).showToastSystem(loginResult.getMessage());
                        switchFailAction();
                    } else {
                        UserLoginBean bean = loginResult.getData();
                        // The captured accountType is set first and then replaced by the saved
                        // account's type when one exists; the saved password is also copied, so it
                        // carries over to the bean given to loginFinish.
                        bean.setAccountType(accountType);
                        if (loginAccount != null) {
                            bean.setAccountType(loginAccount.getAccountType());
                            bean.setPassword(loginAccount.getPassword());
                        }
                        loginSuccess(bean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                    switchFailAction();
                }
                break;

        }
    }

    /**
     * 登录成功，保存相关数据
     *
     * @param bean
     */
    private void loginSuccess(UserLoginBean bean) {
        // Skipped after change-account, so a response that arrives after the user chose to switch
        // does not complete the login.
        if (!isChangeAccount) {
            loginHelper.loginFinish(getContext(), bean);
        }
    }

    /**
     * 失败
     */
    private void switchFailAction() {
        // Common mode sends the user to the login page, unless change account already did;
        // Tourist mode offers a retry.
        switch (ResourceConfig.loginMode) {
            case Common:
                if (!isChangeAccount) {
                    toLoginActivity();
                }
                break;
            // Tourist mode shows the retry dialog whatever isChangeAccount holds, since the button
            // that sets it is hidden there.
            case Tourist:
                showTouristLoginFailDialog();
                break;
        }
    }

    /**
     * 跳转登录界面
     */
    private void toLoginActivity() {
        // Finishes itself after opening LoginActivity, so this screen does not stay in the back
        // stack.
        LoginActivity.openActivity(getContext());
        finish();
    }

    /**
     * Left empty so Back does nothing; the user can leave only through the dialog's cancel button
     * or by reaching the login page.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable so a destroyed activity does not start a login request.
        removeRunnable();
        super.onDestroy();
    }

    private void removeRunnable() {
        // Both fields are set at construction, and removing a runnable that is not queued has no
        // effect, so the button and onDestroy can both call this.
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
