/*
 * Shows the quick-registration screen inside a given parent view, first asking the server for a
 * suggested account and password to prefill the two fields. On submit it validates the input and
 * makes sure storage permission is requested before calling fastRegister. All server replies come
 * back through onSuccess, which handles them by NetWorkAction. A PermissionResult event repeats
 * the validation and the register call after the permission dialog. The password field is shared
 * state: it is captured at submit time and copied into the login bean when registration succeeds.
 */
package com.alletec.net.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.FastAccountBean;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.bean.en.AccountType;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.IphoneUtils;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * Serves as both the click listener and the HTTP callback, so the prefill request and the register
 * request both report to the same onSuccess.
 */
public class FastRegisterHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    private EditText et_account, et_password;
    /**
     * Set just before each fastRegister call and read in the FastRegister reply, so it must hold
     * the value that was actually sent.
     */
    private String password;
    /**
     * Area captured as a screenshot after a successful registration; onSuccess skips the capture
     * when this is null.
     */
    private View ll_screen_shot;

    public FastRegisterHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        mParentView = parentView;
        // Inflated with a null root, so the layout's own root params are dropped and the
        // MATCH_PARENT params below set its size.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_login_fast_register"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, params);
        // Runs last because every view it looks up comes from the layout inflated above, and it
        // also starts the prefill request.
        initUI();
    }

    @Override
    protected void initUI() {
        ImageView iv_right_logo = findViewByName("iv_right_logo");
        et_account = findViewByName("et_account");
        et_password = findViewByName("et_password");
        findViewByName("iv_back").setOnClickListener(this);
        ll_screen_shot = findViewByName("ll_screen_shot");
        View tv_start_game = findViewByName("tv_start_game");
        // The button background is built in code from the configured corner radius and main color,
        // so it follows ResourceConfig rather than the layout.
        tv_start_game.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_start_game.setOnClickListener(this);
        //加载图片资源.
        ImageView iv_username_icon = findViewByName("iv_username_icon");
        ImageView iv_login_pass_icon = findViewByName("iv_login_pass_icon");

        // Each image gets both a bundled drawable id and the matching icon value from
        // ResourceConfig's icon config.
        ImageLoader.loadAsBitmap(iv_username_icon, findDrawableIdByName("cc_net_v2_login_username_icon"), ResourceConfig.getIconConfig().getLoginUserNameIcon());
        ImageLoader.loadAsBitmap(iv_login_pass_icon, findDrawableIdByName("cc_net_v2_login_pass_icon"), ResourceConfig.getIconConfig().getLoginPassIcon());
        ImageLoader.loadAsBitmap(iv_right_logo, findDrawableIdByName("cc_net_v2_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());

        // The reply arrives as GetFastRegisterAccount in onSuccess and fills both fields, so the
        // user can submit without typing.
        mLoginHelper.getFastRegisterAccount(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved from view names on each click instead of being stored.
        if (v.getId() == findViewIdByName("iv_back")) {
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        } else if (v.getId() == findViewIdByName("tv_start_game")) {
            doRegister();
        }
    }

    /**
     * 处理注册逻辑.
     */
    private void doRegister() {
        String usernameT = et_account.getText().toString();
        this.password = et_password.getText().toString();
        // Nothing is sent unless validation passes; each failure has already shown its toast.
        if (checkUsernameAccount(usernameT, password)) {
            //保存图片之前，先判断存储权限是否满足.
            // 初始化一个需要的权限数组
            String[] PERM_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 判断是否已有存储写入权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The casts require this holder to be built with an Activity context; any other
                // Context throws ClassCastException here.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.getInstance(getContext()).showToastSystem("请授予存储权限，以便帮您保存账号");
                    // Both branches send the same request with code 101; they differ only in the
                    // hint toast.
                    ActivityCompat.requestPermissions((Activity) getContext(), PERM_STORAGE, 101);
                } else {
                    // Never asked yet, or asked with "don't ask again": request without the hint;
                    // in the second case the result comes back at once and registration goes on.
                    ActivityCompat.requestPermissions((Activity) getContext(), PERM_STORAGE, 101);
                }
            } else {
                // With permission already held, registration starts at once; otherwise it waits
                // for the PermissionResult event handled in onEvent.
                mLoginHelper.fastRegister(usernameT, password, this);
            }
        }
    }

    /**
     * 检查用户名和密码，是否正确.
     */
    private boolean checkUsernameAccount(String usernameT, String passwordT) {
        // Checks run in order and only the first failure is shown, e.g. username "abc" with
        // password "12345" passes every username check and then fails because the password length
        // is 5.
        boolean isCheck = false;
        if (StringUtils.isEmpty(passwordT) || StringUtils.isEmpty(usernameT)) {
            ToastUtils.getInstance(getContext()).showToastSystem("用户名和密码不能为空");
        } else if ((usernameT.length() == 11) && usernameT.matches("[0-9]+")) { //用户名不能是11位数字(类似手机号较长数字串).
            ToastUtils.getInstance(getContext()).showToastSystem("帐号不能为十一位纯数字");
        } else if (!Pattern.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]*$", usernameT)) {
            ToastUtils.getInstance(getContext()).showToastSystem("用户名为中文/字母/数字/下划线\n请检查后重新输入");
        } else if ((usernameT.length() > 12) || (usernameT.length() < 1)) {
            ToastUtils.getInstance(getContext()).showToastSystem("用户名为1~12个字符，中文为2个字符\n请检查后重新输入");
        } else if ((usernameT.length() == 11) && usernameT.matches("[0-9]+")) {
            ToastUtils.getInstance(getContext()).showToastSystem("为保护你的信息安全，用户名不能类似手机号哦");
        } else if (!Pattern.matches("^[a-zA-Z0-9_]*$", passwordT) || (passwordT.length() < 6 || passwordT.length() > 16)) {
            ToastUtils.getInstance(getContext()).showToastSystem("密码格式有误，输入6至16位字母或数字");
        } else {
            isCheck = true;
        }
        return isCheck;
    }


    @Override
    public void onSuccess(NetWorkAction action, String data) {
        // Actions not listed here are ignored.
        switch (action) {
            case GetFastRegisterAccount:
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic argument BaseBean<FastAccountBean>, which a
                    // plain class literal would lose.
                    Type type = new TypeToken<BaseBean<FastAccountBean>>() {
                    }.getType();
                    // Gson returns null for empty input, which falls through to the network-error
                    // toast below.
                    BaseBean<FastAccountBean> baseBean = gson.fromJson(data, type);
                    if (baseBean != null) {
                        // A success flag with no data is handled like a failure and shows the
                        // server message.
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            et_account.setText(baseBean.getData().getAccount());
                            et_password.setText(baseBean.getData().getPassword());
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from setting the fields is reported as a
                    // network error rather than thrown.
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
            case FastRegister:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType();
                    BaseBean<UserLoginBean> baseBean = gson.fromJson(data, type);
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            UserLoginBean bean = baseBean.getData();
                            // The reply bean is given the locally entered password and the
                            // FastRegister account type before loginFinish receives it.
                            bean.setPassword(password);
                            bean.setAccountType(AccountType.FastRegister.getType());
                            try {
                                // Permission is checked again because onEvent can start
                                // registration without it; without permission the screenshot is
                                // skipped but login still finishes.
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    //用户同意了权限，可以保存.
                                    if (ll_screen_shot != null) {
                                        IphoneUtils.saveScreenshotFromView(ll_screen_shot, (Activity) getContext());
                                    }
                                }
                            } catch (Exception e) {
                                // A screenshot failure is only logged, so it never stops
                                // loginFinish.
                                e.printStackTrace();
                            }
                            mLoginHelper.loginFinish(getContext(), bean);
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
        }
    }

    @Override
    public void onEvent(Event event) {
        // Only PermissionResult is handled; it repeats the steps of doRegister without the
        // permission check, so registration goes ahead whether or not storage access was granted.
        switch (event.id) {
            case PermissionResult:
                // Both fields are read again here, so the values sent are the ones on screen when
                // the event arrives.
                String usernameT = et_account.getText().toString();
                this.password = et_password.getText().toString();
                if (checkUsernameAccount(usernameT, password)) {
                    mLoginHelper.fastRegister(usernameT, password, this);
                }
                break;
        }
    }

}
