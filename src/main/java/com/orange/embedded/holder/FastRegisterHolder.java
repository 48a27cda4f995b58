/*
 * Drives the quick-registration screen. When it is set up, it fills the account and password
 * fields with a pair suggested by the server through getFastRegisterAccount. The start button
 * validates the input and calls fastRegister. Both requests report back through onSuccess, which
 * tells them apart by NetWorkAction. The password typed at submit time is kept in a field so that
 * the registration response can be completed with it before loginFinish is called. When storage
 * permission is missing and a rationale is due, registration waits for a PermissionResult event,
 * which repeats the validation and the submission.
 */
package com.orange.embedded.holder;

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
import com.orange.embedded.bean.en.AccountType;
import com.orange.embedded.core.ImageLoader;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.utils.DrawableUtil;
import com.alletec.net.utils.IphoneUtils;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class FastRegisterHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    /**
     * Form container that is saved as a screenshot after a successful registration.
     */
    private View ll_screen_shot;
    private EditText et_account, et_password;

    //注册时输入的密码，注册成功后写入登录信息
    private String password;

    public FastRegisterHolder(Context context) {
        super(context);
    }


    @Override
    public void fillViewHolder(ViewGroup mParentView) {

        this.mParentView = mParentView;
        // Inflated with a null root, so the layout's own root params are ignored and the
        // MATCH_PARENT params below set its size in the parent.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_embedded_login_fast_register"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, params);
        // initUI is called last, once mMyView holds the inflated layout and has been added to the
        // parent.
        initUI();
    }

    @Override
    protected void initUI() {

        ImageView iv_right_logo = findViewByName("iv_right_logo");

        et_account = findViewByName("et_account");
        et_password = findViewByName("et_password");
        ll_screen_shot = findViewByName("ll_screen_shot");

        findViewByName("iv_back").setOnClickListener(this);

        View tv_start_game = findViewByName("tv_start_game");
        // The button background is a selector built from the configured main color and corner
        // radius.
        tv_start_game.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_start_game.setOnClickListener(this);

        ImageView iv_username_icon = findViewByName("iv_username_icon");
        ImageView iv_login_pass_icon = findViewByName("iv_login_pass_icon");

        // Each icon is given a bundled drawable, resolved by its resource name, together with the
        // icon source from ResourceConfig's icon config.
        ImageLoader.loadAsBitmap(iv_username_icon, findDrawableIdByName("cc_net_v2_embedded_login_username_icon"), ResourceConfig.getIconConfig().getLoginUserNameIcon());
        ImageLoader.loadAsBitmap(iv_login_pass_icon, findDrawableIdByName("cc_net_v2_embedded_login_pass_icon"), ResourceConfig.getIconConfig().getLoginPassIcon());

        //加载右上角品牌logo
        ImageLoader.loadAsBitmap(iv_right_logo, findDrawableIdByName("cc_net_v2_embedded_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());

        // Requests a suggested account and password as soon as the UI is built. The reply arrives
        // in onSuccess under GetFastRegisterAccount and overwrites whatever the two fields hold.
        mLoginHelper.getFastRegisterAccount(this);
    }


    @Override
    public void onClick(View v) {

        // View ids are resolved from resource names on every click rather than compared with
        // compile-time constants.
        if (v.getId() == findViewIdByName("iv_back")) {
            //返回
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        } else if (v.getId() == findViewIdByName("tv_start_game")) {
            //开始游戏
            doRegister();
        }
    }

    /**
     * Validates the current field contents, then either registers at once or first asks for
     * storage permission. The password is stored in the field before validation so that the
     * FastRegister response is paired with the password the user submitted.
     */
    private void doRegister() {

        String account = et_account.getText().toString();
        password = et_password.getText().toString();

        if (checkUsernameAccount(account, password)) {

            String[] permissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Only the write permission is checked, though the read permission is requested with
            // it. If write access is missing and Android says a rationale should be shown, a toast
            // explains why and the request goes out with code 101, leaving registration to the
            // PermissionResult event. Otherwise registration goes ahead without storage access,
            // and the later screenshot step is skipped.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //获取存储权限
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //需要帮助提示
                    ToastUtils.getInstance(getContext()).showToastSystem("请授予存储权限，以便帮您保存账号");
                    ActivityCompat.requestPermissions((Activity) getContext(), permissionList, 101);
                } else {
                    mLoginHelper.fastRegister(account, password, this);
                }

            } else {
                mLoginHelper.fastRegister(account, password, this);
            }
        }
    }

    /**
     * 验证用户名帐号格式是否正确
     */
    private boolean checkUsernameAccount(String account, String password) {

        // The checks run in order, and only the first failure is shown as a toast. The method
        // returns true only when every check passes. For example, "12345678901" is rejected as
        // eleven pure digits, and "abc 1" fails the character pattern because of the space.
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(account)) {
            ToastUtils.getInstance(getContext()).showToastSystem("用户名和密码不能为空");
        } else if (account.length() == 11 && account.matches("[0-9]+")) {
            ToastUtils.getInstance(getContext()).showToastSystem("帐号不能为十一位纯数字");
        } else if (!Pattern.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]*$", account)) {
            ToastUtils.getInstance(getContext()).showToastSystem("用户名为中文/字母/数字/下划线\n请检查后重新输入");
        } else if (account.length() > 12 || account.length() < 1) {
            ToastUtils.getInstance(getContext()).showToastSystem("用户名为1~12个字符，中文为2个字符\n请检查后重新输入");
        } else if (account.length() == 11 && account.matches("[0-9]+")) {
            ToastUtils.getInstance(getContext()).showToastSystem("为保护你的信息安全，用户名不能类似手机号哦");
        } else if (!Pattern.matches("^[a-zA-Z0-9_]*$", password) || password.length() < 6 || password.length() > 16) {
            ToastUtils.getInstance(getContext()).showToastSystem("密码格式有误，输入6至16位字母或数字");
        } else {
            return true;
        }
        return false;

    }


    @Override
    public void onEvent(Event event) {

        // Only the permission result is handled. It re-reads both fields and validates them again,
        // so any edits made while the dialog was open are used. It registers whether or not access
        // was granted, and the screenshot step checks the permission again.
        switch (event.id) {

            case PermissionResult://申请权限结果回调
                String account = et_account.getText().toString();
                password = et_password.getText().toString();
                if (checkUsernameAccount(account, password)) {
                    mLoginHelper.fastRegister(account, password, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {

        switch (action) {
            case GetFastRegisterAccount:
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic BaseBean<FastAccountBean>
                    // type so that Gson can build the nested data object.
                    Type type = new TypeToken<BaseBean<FastAccountBean>>() {
                    }.getType();
                    BaseBean<FastAccountBean> baseBean = gson.fromJson(json, type);
                    // A null parse result and any parsing exception both show the generic
                    // network-error toast. A server-side failure shows the server's message
                    // instead.
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            //展示结果
                            et_account.setText(baseBean.getData().getAccount());
                            et_password.setText(baseBean.getData().getPassword());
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
            case FastRegister:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType();
                    BaseBean<UserLoginBean> baseBean = gson.fromJson(json, type);
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            //获取结果
                            UserLoginBean bean = baseBean.getData();
                            //保存注册时输入的密码
                            bean.setPassword(password);
                            // Marks the account as created by quick registration before it is
                            // handed to loginFinish.
                            bean.setAccountType(AccountType.FastRegister.getType());
                            try {
                                // The form is saved as a screenshot only when write permission is
                                // held and the container was found. Any failure there is logged
                                // and ignored, so login still completes.
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ll_screen_shot != null) {
                                    IphoneUtils.saveScreenshotFromView(ll_screen_shot, (Activity) getContext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Finishes login with the server bean, which now also carries the
                            // locally kept password.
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
}
