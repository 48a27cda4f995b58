/*
 * Shows the main login screen, with entries for one-key login (only when ResourceConfig enables
 * it), quick registration, mobile login and account login, plus an agreement toggle and links to
 * the two policy pages. Every login entry first checks the static flag
 * LoginActivity.ivPolicyAgree, and each one except one-key login moves on by posting a view event
 * on the EventBus. One-key login opens the SDK auth page and takes a token from its listener. It
 * sends that token through mLoginHelper, and the OneKeyLogin reply in onSuccess closes the auth
 * page and finishes login.
 */
package com.alletec.net.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.activity.LoginActivity;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.bean.en.AccountType;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.IntentUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.utils.ConfigUtils;
import com.alletec.net.utils.DrawableUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMainHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    private long clickTime = 0;
    private View view_policy_agree;
    /**
     * Cleared when an auth page is requested and set again by the open callback, so only one open
     * request is pending at a time.
     */
    private boolean isCanClickOneKeyLogin = true;//是否可以点击一键登录.


    public LoginMainHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        mParentView = parentView;
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_login_main"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, params);
        initUI();
    }

    @Override
    protected void initUI() {
        ImageView ivTitleIcon = findViewByName("iv_title_icon");
        TextView tv_login_one_key = findViewByName("tv_login_one_key");
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        tv_login_one_key.setVisibility(ResourceConfig.isExistFlashLogin ? View.VISIBLE : View.GONE);
        tv_login_one_key.setOnClickListener(this);
        tv_login_one_key.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        findViewByName("tv_fast_register").setOnClickListener(this);
        findViewByName("tv_login_by_mobile").setOnClickListener(this);
        findViewByName("tv_login_by_account").setOnClickListener(this);

        //协议同意 按钮初始化样式.
        view_policy_agree = findViewByName("view_policy_agree");
        // The check mark is always drawn in the main color; the agreement state is shown only
        // through its visibility.
        view_policy_agree.setBackground(DrawableUtil.createShape(ResourceConfig.getMainColor()));
        // The flag is static on LoginActivity, so every holder instance reads and writes the same
        // agreement choice.
        setAgreeStatus();
        findViewByName("fl_policy_agree").setOnClickListener(this);
        //初始化协议内容，点击事件.
        TextView tv_agreement = findViewByName("tv_agreement");
        tv_agreement.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if the configured main color is not a
        // valid color string.
        tv_agreement.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        TextView tv_privacy_policy = findViewByName("tv_privacy_policy");
        tv_privacy_policy.setOnClickListener(this);
        tv_privacy_policy.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        ImageLoader.loadAsBitmap(ivTitleIcon, findDrawableIdByName("cc_net_v2_brand_logo"), ResourceConfig.getIconConfig().getBrandLogo());
    }


    /**
     * 根据用户是否同意了协议，设置按钮状态.
     */
    private void setAgreeStatus() {
        view_policy_agree.setVisibility(LoginActivity.ivPolicyAgree ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Clicks less than 800 ms after the last accepted one are dropped, e.g. clicks at 1000 and
        // 1500 ms give only the first, and this applies to every control including the agreement
        // toggle.
        long now = System.currentTimeMillis();
        if (now - clickTime < 800)
            return;
        // Updated only for accepted clicks, so a fast series of taps still gets one through every
        // 800 ms.
        clickTime = now;
        if (v.getId() == findViewIdByName("tv_login_one_key")) {
            if (isPolicyAgree()) {
                //移动助手一键登录按钮.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(getContext()), ConfigUtils.getFConfig(getContext()));
                openLoginActivity();
            }
        } else if (v.getId() == findViewIdByName("tv_fast_register")) {
            if (isPolicyAgree()) {
                //快速注册.
                EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewFastRegister));
            }
        } else if (v.getId() == findViewIdByName("tv_login_by_mobile")) {
            if (isPolicyAgree()) {
                //手机号登录.
                EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginByMobile));
            }
        } else if (v.getId() == findViewIdByName("tv_login_by_account")) {
            if (isPolicyAgree()) {
                //游戏帐号登录.
                EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginByAccount));
            }
        } else if (v.getId() == findViewIdByName("fl_policy_agree")) {
            //是否同意协议.
            LoginActivity.ivPolicyAgree = !LoginActivity.ivPolicyAgree;
            // The flag has just been flipped, so the check mark is redrawn to match it.
            setAgreeStatus();
        } else if (v.getId() == findViewIdByName("tv_agreement")) {
            //用户协议.
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.USER_AGREEMENT_URL);
        } else if (v.getId() == findViewIdByName("tv_privacy_policy")) {
            //隐私政策.
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.PRIVACY_URL);
        }
    }

    /**
     * 检查用户是否同意了协议.
     */
    private boolean isPolicyAgree() {
        boolean isCheckSuccess = true;
        if (!LoginActivity.ivPolicyAgree) {
            //用户没有同意协议.
            isCheckSuccess = false;
            ToastUtils.getInstance(getContext()).showToastSystem("请先阅读并同意用户协议和隐私政策");
        }
        return isCheckSuccess;
    }


    /**
     * 打开一键登录授权页.
     */
    private void openLoginActivity() {
        if (!isCanClickOneKeyLogin) {
            //不能重复点击一键登录.
            return;
        }
        // Cleared before the asynchronous open call; further clicks return early until the open
        // callback runs.
        isCanClickOneKeyLogin = false;

        // The first listener reports whether the auth page opened; the second reports what the
        // user did on it.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int _code, String _result) {
                // Set back on every result, success or failure, so a failed open does not leave
                // the button locked.
                isCanClickOneKeyLogin = true;
                if (1000 == _code) {
                    Log.e("VVV", "拉起授权页成功： _code==" + _code + "   _result==" + _result);
                } else {
                    // Code 1031 has its own message; every other code except 1000 shows the
                    // generic message with the code added.
                    if (_code == 1031) {
                        //频繁点击 一键登录按钮.
                        ToastUtils.getInstance(getContext()).showToastSystem("请勿频繁点击一键登录");
                    } else {
                        ToastUtils.getInstance(getContext()).showToastSystem("移动数据未打开，请尝试其他注册,code:" + _code);
                    }
                    Log.e("VVV", "拉起授权页失败： _code==" + _code + "   _result==" + _result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int _code, String _result) {
                // Both this branch and the failure branch below show the SDK's innerDesc text, if
                // any.
                if (1011 == _code) {
                    //用户从授权页返回.
                    showFlashCheckToast(_result);
                    Log.e("VVV", "用户点击授权页返回： _code==" + _code + "   _result==" + _result);
                } else if (1000 == _code) {

                    Log.e("VVV", "用户点击登录获取token成功： _code==" + _code + "   _result==" + _result);
                    // Hides the SDK loading indicator once a token result has arrived.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    try {
                        JSONObject jsonobj = new JSONObject(_result);
                        String token = jsonobj.optString("token");
                        //把token发送给后台服务端，进行一键登录.
                        mLoginHelper.oneKeyRegisterLogin(token, LoginMainHolder.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //用户登录失败，需要客户端再次继续点击登录.
                    showFlashCheckToast(_result);
                    Log.e("VVV", "用户点击登录获取token失败： _code==" + _code + "   _result==" + _result);
                }
            }
        });
    }

    /**
     * 显示一键登录 本地校验错误msg.
     */
    private void showFlashCheckToast(String _result) {
        // Shows innerDesc from the SDK JSON result as a long toast; a missing or empty innerDesc
        // shows nothing, and malformed JSON is only logged.
        try {
            JSONObject jsonObject = new JSONObject(_result);
            String innerDesc = jsonObject.optString("innerDesc");
            if (!TextUtils.isEmpty(innerDesc)) {
                Toast.makeText(getContext(), innerDesc, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String data) {
        // Only OneKeyLogin replies are handled; other actions are ignored.
        switch (action) {
            case OneKeyLogin:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType();
                    // Gson returns null for empty input, which leads to the network-error toast
                    // below.
                    BaseBean<UserLoginBean> baseBean = gson.fromJson(data, type);
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            //登录成功.
                            //关闭一键登录页面.
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            UserLoginBean bean = baseBean.getData();
                            // Marks the bean as a one-key login account before passing it to
                            // loginFinish.
                            bean.setAccountType(AccountType.OneKeyLogin.getType());
                            mLoginHelper.loginFinish(getContext(), bean);
                        } else {
                            // On a failed reply only the server message is shown; the auth page is
                            // not closed here.
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    // Parse or handling errors are shown as a network error instead of being
                    // thrown to the caller.
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }

                break;
        }

    }
}
