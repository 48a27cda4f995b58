/*
 * Shows the mobile-number login screen: the user enters a phone number, requests a one-time code,
 * then submits the number and code to log in. Both requests go through mLoginHelper with this
 * holder as the AsyncHttpCallBack, so their replies come back to onSuccess, which branches on the
 * NetWorkAction. A 60-second resend cooldown is kept in the static lastSendTime, which outlives
 * any one holder. The enabled state of the get-code label mirrors that cooldown, and a
 * MyCountDownTimer re-enables it when the time runs out. removeViewHolder stops the timer when the
 * screen is torn down.
 */
package com.alletec.net.holder;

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
import com.alletec.net.bean.en.AccountType;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.utils.DrawableUtil;

import java.lang.reflect.Type;

public class MobileLoginHolder extends BaseLayoutHolder implements View.OnClickListener,AsyncHttpCallBack{
    /**
     * Resend cooldown in milliseconds (60 s), used both for a fresh countdown and to work out what
     * is left of one in progress.
     */
    private static final long MAX_TIME = 60 * 1000L;
    /**
     * Time of the last successful code request. It is static, so a new holder built within the
     * cooldown resumes the countdown instead of allowing an immediate resend. Zero means no
     * request yet, which is always older than the cooldown.
     */
    private static long lastSendTime = 0L;
    private EditText et_phone;
    /**
     * Captured on submit; the password is read again in onSuccess to store it in the login result.
     */
    private String mobile;
    private String password;
    private EditText et_password;
    /**
     * Only the latest timer is referenced; removeViewHolder cancels and clears it.
     */
    private MyCountDownTimer myCountDownTimer;
    private TextView tv_get_verify_code;
    public MobileLoginHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        // Inflates the layout without a root and attaches it to fill the parent; initUI is called
        // last, once mMyView holds the layout.
        this.mParentView = parent;
        this.mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_login_mobile"), null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, lp);
        initUI();
    }


    @Override
    protected void initUI() {
        ImageView iv_right_logo = findViewByName("iv_right_logo");
        et_phone = findViewByName("et_phone");
        et_password = findViewByName("et_password");
        tv_get_verify_code = findViewByName("tv_get_verify_code");

        initialPhoneEditStatus();
        tv_get_verify_code.setOnClickListener(this);
        findViewByName("iv_back").setOnClickListener(this);
        View tv_start_game = findViewByName("tv_start_game");
        tv_start_game.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        tv_start_game.setOnClickListener(this);

        ImageView iv_login_phone_icon = findViewByName("iv_login_phone_icon");
        ImageView iv_login_pass_icon = findViewByName("iv_login_pass_icon");
        
        ImageLoader.loadAsBitmap(iv_login_phone_icon, findDrawableIdByName("cc_net_v2_login_phone_icon"), ResourceConfig.getIconConfig().getLoginPhoneIcon());
        ImageLoader.loadAsBitmap(iv_login_pass_icon, findDrawableIdByName("cc_net_v2_login_pass_icon"), ResourceConfig.getIconConfig().getLoginPassIcon());

        // Resumes a cooldown that is still running. Example: a code sent 20 000 ms ago gives time
        // = 60 000 - 20 000 = 40 000, so the label stays disabled and counts down from 40 s.
        if (System.currentTimeMillis() - lastSendTime < MAX_TIME) {
            setTvGetVerifyCodeStatus(false);
            long time = MAX_TIME - (System.currentTimeMillis() - lastSendTime);
            myCountDownTimer = new MyCountDownTimer(time, 1000,"重新获取","获取验证码");
            myCountDownTimer.start();
        }else {
            setTvGetVerifyCodeStatus(true);
        }
        ImageLoader.loadAsBitmap(iv_right_logo, findDrawableIdByName("cc_net_v2_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());
    }

    private void initialPhoneEditStatus() {
        // The keyboard's next action on the phone field requests a code just as the label does,
        // and its return value decides whether the action is consumed.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {// 当按了行动键
                    return getVerifyCode();
                } else {
                    // Other editor actions are reported as consumed, so they get no default
                    // handling.
                    return true;
                }
            }
        });
    }


    /**
     * Shared by the get-code label and the keyboard action. It returns true only for an empty
     * number, so the keyboard action is consumed and focus stays on the phone field; otherwise it
     * returns false. The label's enabled state doubles as the cooldown flag, so a disabled label
     * blocks the request. The reply arrives in onSuccess under GetMobileLoginPwd.
     */
    private boolean getVerifyCode(){
        String phoneStr = et_phone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.getInstance(getContext()).showToastSystem("手机号码不能为空");
            return true;
        }else {
            if (tv_get_verify_code.isEnabled()) {
                mLoginHelper.getMobileLoginPwd(phoneStr,this);
            }else {
                ToastUtils.getInstance(getContext()).showToastSystem("验证码已发送，请耐心等待");
            }
        }
        return false;
    }

    private void setTvGetVerifyCodeStatus(boolean isEnable) {
        tv_get_verify_code.setEnabled(isEnable);
        // Enabled shows the theme color from ResourceConfig; disabled shows a fixed grey.
        tv_get_verify_code.setTextColor(isEnable ? Color.parseColor(ResourceConfig.getMainColor()) : Color.parseColor("#BDBDBD"));
    }

    @Override
    public void onClick(View v) {
        // Back posts an event instead of closing anything, leaving navigation to whatever listens
        // for ViewLoginMain.
        if (v.getId() == findViewIdByName("iv_back")) {
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        }else if (v.getId() == findViewIdByName("tv_get_verify_code")) {
            getVerifyCode();
        }else if (v.getId() == findViewIdByName("tv_start_game")) {
            // The entered values are kept in fields because the MobileLogin reply handler needs
            // the password.
            mobile = et_phone.getText().toString();
            password = et_password.getText().toString();
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
                ToastUtils.getInstance(getContext()).showToastSystem("手机号码、动态密码不能为空");
            }else {
                mLoginHelper.loginByMobile(mobile,password,this );
            }

        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        switch (action) {
            case GetMobileLoginPwd:
                // The server message is shown whether or not the request succeeded, and only
                // success starts the cooldown. A null parse result or any exception shows the
                // generic network error instead.
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<CodeBean>() {
                    }.getType();
                    CodeBean response = gson.fromJson(result, type);
                    if (response != null ) {
                        ToastUtils.getInstance(getContext()).showToastSystem(response.getMessage());
                        if (response.isSuccess()) {
                            lastSendTime = System.currentTimeMillis();
                            setTvGetVerifyCodeStatus(false);
                            // Starts the full 60 s countdown, matching the lastSendTime just
                            // recorded.
                            myCountDownTimer= new MyCountDownTimer(MAX_TIME, 1000,"重新获取","获取验证码");
                            myCountDownTimer.start();
                        }
                    }else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
            case MobileLogin:
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                        }.getType();
                        BaseBean<UserLoginBean> response = gson.fromJson(result, type);
                        if (response != null ) {
                            // Login completes only when there is both a success flag and data. The
                            // bean gets the entered password and the mobile account type before
                            // mLoginHelper.loginFinish takes over; otherwise the server's message
                            // is shown.
                            if (response.isSuccess() && response.getData() != null) {
                                UserLoginBean bean = response.getData();
                                bean.setPassword(password);
                                bean.setAccountType(AccountType.MobileLogin.getType());
                                mLoginHelper.loginFinish(getContext(),bean);
                            }else {
                                ToastUtils.getInstance(getContext()).showToastSystem(response.getMessage());
                            }
                        }else {
                            ToastUtils.getInstance(getContext()).showToastNetError();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void removeViewHolder() {
        super.removeViewHolder();
        // Stops the countdown so it no longer writes to this screen's label. lastSendTime is left
        // alone, so the cooldown carries over to the next holder.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    /**
     * Drives the get-code label. Each tick shows begin with the whole seconds left, truncated, so
     * 59 400 ms gives begin + ": (59)". On finish it shows end and re-enables the label. Both
     * callers set it up with a 1000 ms interval.
     */
    class MyCountDownTimer extends CountDownTimer {
        String begin;
        String end;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end =end;
        }

        @Override
        public void onFinish() {
            tv_get_verify_code.setText(end);
            setTvGetVerifyCodeStatus( true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv_get_verify_code.setText(begin+": ("+millisUntilFinished/1000+")");
    }
}
}
