/*
 * Builds the mobile-number login screen inside a parent view and runs its verification-code flow.
 * Requests go out through mLoginHelper with this holder as the callback, and onSuccess tells the
 * replies apart by their NetWorkAction. A successful code request disables the "get code" button
 * and starts a 60-second countdown. The static lastSendTime lets a newly built holder resume
 * whatever remains of that countdown. A successful login hands the parsed user to loginFinish, and
 * removeViewHolder cancels any running timer.
 */
package com.orange.embedded.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.CodeBean;
import com.alletec.net.bean.UserLoginBean;
import com.orange.embedded.bean.en.AccountType;
import com.orange.embedded.core.ImageLoader;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.utils.DrawableUtil;

/**
 * 注释：手机号登录
 */

public class MobileLoginHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {
    /**
     * 最大的最近发送时间=1分钟
     */
    private static final long MAX_TIME = 60 * 1000;
    /**
     * 最近发送的时间(再次打开页面的时候，如果小于MAX_TIME，需要设置倒计时)
     */
    private static long lastSendTime = 0;
    private EditText et_phone;
    private EditText et_password;
    /**
     * 获取验证码的入口
     */
    private TextView tv_get_verify_code;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 密码
     */
    private String password;

    /**
     * The countdown that currently drives the button text. It is created in initUI or onSuccess,
     * and cancelled and nulled in removeViewHolder.
     */
    private MyCountDownTimer myCountDownTimer;

    public MobileLoginHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        this.mParentView = parentView;
        // Inflating with a null root drops the layout params of the XML root, so addView below
        // supplies MATCH_PARENT in both directions.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_embedded_login_mobile"), null);
        this.mParentView.addView(mMyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs last, once mMyView holds the inflated and attached layout that the name lookups in
        // initUI rely on.
        initUI();
    }

    @Override
    protected void initUI() {
        ImageView iv_right_logo = findViewByName("iv_right_logo");
        et_phone = findViewByName("et_phone");
        et_password = findViewByName("et_password");
        tv_get_verify_code = findViewByName("tv_get_verify_code");
        // Pressing the IME "next" action on the phone field requests a code. Every other editor
        // action returns true and is consumed without doing anything.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The return value decides whether the action is consumed. An empty number
                    // returns true, so focus stays on the phone field. After a request is sent, or
                    // while a code is pending, it returns false and focus moves on as usual.
                    return getVerifyCode();
                }
                return true;
            }
        });

        tv_get_verify_code.setOnClickListener(this);
        findViewByName("iv_back").setOnClickListener(this);

        View tv_start_game = findViewByName("tv_start_game");
        // The button background is a selector built from the fixed corner value and the configured
        // theme color.
        tv_start_game.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_start_game.setOnClickListener(this);

        ImageView iv_login_phone_icon = findViewByName("iv_login_phone_icon");
        ImageView iv_login_pass_icon = findViewByName("iv_login_pass_icon");

        // Each icon gets both a bundled drawable id and the value configured in
        // ResourceConfig.getIconConfig(), which returns an empty bean rather than null.
        ImageLoader.loadAsBitmap(iv_login_phone_icon, findDrawableIdByName("cc_net_v2_embedded_login_phone_icon"), ResourceConfig.getIconConfig().getLoginPhoneIcon());
        ImageLoader.loadAsBitmap(iv_login_pass_icon, findDrawableIdByName("cc_net_v2_embedded_login_pass_icon"), ResourceConfig.getIconConfig().getLoginPassIcon());

        // Because lastSendTime is static, it outlives this holder. It starts at 0, so on a first
        // open the difference is huge and the button is enabled.
        if (System.currentTimeMillis() - lastSendTime < MAX_TIME) {
            setTvGetVerifyCodeStatus(false);
            // Resumes with the time that is left. For example, if the last send was 20,000 ms ago,
            // the timer runs for 60,000 − 20,000 = 40,000 ms and ticks every second.
            myCountDownTimer = new MyCountDownTimer(MAX_TIME - (System.currentTimeMillis() - lastSendTime), 1000, "重新获取", "获取验证码");
            myCountDownTimer.start();
        } else {
            setTvGetVerifyCodeStatus(true);
        }

        ImageLoader.loadAsBitmap(iv_right_logo, findDrawableIdByName("cc_net_v2_embedded_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by looking up each view id by its resource name, not by constants.
        if (v.getId() == findViewIdByName("iv_back")) {
            // The back button only posts an event; the switch back to the main login view is left
            // to whoever handles ViewLoginMain.
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        } else if (v.getId() == findViewIdByName("tv_get_verify_code")) {
            getVerifyCode();
        } else if (v.getId() == findViewIdByName("tv_start_game")) {
            // Both values are kept in fields because onSuccess later copies password into the
            // returned user info.
            mobile = et_phone.getText().toString();
            password = et_password.getText().toString();
            //需要判空
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
                ToastUtils.getInstance(getContext()).showToastSystem("手机号码、动态密码不能为空");
            } else {
                // The reply arrives later in onSuccess under the MobileLogin action.
                mLoginHelper.loginByMobile(mobile, password, this);
            }

        }
    }


    @Override
    public void onSuccess(NetWorkAction action, String result) {
        // Any action other than these two is ignored.
        switch (action) {
            case GetMobileLoginPwd:
                try {
                    // Malformed JSON throws here and lands in the catch block, which shows the
                    // generic network-error toast.
                    CodeBean response = new Gson().fromJson(result, new TypeToken<CodeBean>() {
                    }.getType());
                    if (response != null) {
                        // The server message is shown whether or not the request succeeded.
                        ToastUtils.getInstance(getContext()).showToastSystem(response.getMessage());
                        if (response.isSuccess()) {
                            // The send time is recorded only on success, so a failed request does
                            // not lock the button.
                            lastSendTime = System.currentTimeMillis();
                            setTvGetVerifyCodeStatus(false);
                            myCountDownTimer = new MyCountDownTimer(MAX_TIME, 1000, "重新获取", "获取验证码");
                            myCountDownTimer.start();
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
            case MobileLogin:
                try {
                    // The TypeToken keeps the generic type, so data is parsed as a UserLoginBean.
                    BaseBean<UserLoginBean> baseBean = new Gson().fromJson(result, new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType());
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            UserLoginBean userInfo = baseBean.getData();
                            // The entered verification code is stored as the user's password, and
                            // the account type marks this as a mobile login.
                            userInfo.setPassword(this.password);
                            userInfo.setAccountType(AccountType.MobileLogin.getType());
                            mLoginHelper.loginFinish(getContext(), userInfo);
                        } else {
                            // Covers both a failure flag and a success with no data.
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;

        }
    }

    /**
     * 获取验证码
     *
     * @return 是否消耗该编辑动作
     */
    private boolean getVerifyCode() {
        // Reads the field directly rather than the mobile field, which is set only when the start
        // button is pressed.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance(getContext()).showToastSystem("手机号码不能为空");
            return true;
        }
        // The button is disabled while the countdown runs, so a disabled view gets no clicks. The
        // IME route can still reach this line, and this check stops it from sending a second
        // request.
        if (!tv_get_verify_code.isEnabled()) {
            ToastUtils.getInstance(getContext()).showToastSystem("验证码已发送，请耐心等待");
            return false;
        }
        // The reply comes back to onSuccess under GetMobileLoginPwd.
        mLoginHelper.getMobileLoginPwd(phone, this);
        return false;
    }

    /**
     * 设置获取短信验证码按钮的可用状态
     *
     * @param flag true 可用
     */
    private void setTvGetVerifyCodeStatus(boolean flag) {
        // The enabled state also acts as the "code pending" flag that getVerifyCode reads.
        tv_get_verify_code.setEnabled(flag);
        // Enabled uses the configured main color; disabled uses a fixed grey.
        tv_get_verify_code.setTextColor(Color.parseColor(flag ? ResourceConfig.getMainColor() : "#BDBDBD"));
    }

    /**
     * An inner class, not a static one, so its callbacks can reach the holder's button and
     * setTvGetVerifyCodeStatus.
     */
    class MyCountDownTimer extends CountDownTimer {
        String begin;
        String end;

        /**
         * @param millisInFuture    总时间（毫秒）
         * @param countDownInterval 间隔(毫秒)
         * @param begin             开始文字
         * @param end               结束文字
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onFinish() {
            // Restores the idle text and re-enables the button once time runs out.
            tv_get_verify_code.setText(end);
            setTvGetVerifyCodeStatus(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds. For example, 59,400 ms shows begin followed by
            // ": (59)".
            tv_get_verify_code.setText(begin + ": (" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * 页面销毁
     */
    @Override
    public void removeViewHolder() {
        // Cancelling stops onTick and onFinish from touching views after the holder is torn down.
        super.removeViewHolder();
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }
}
