/*
 * Shows the main login menu and routes each choice to another screen by posting an event on the
 * shared EventBus. The navigation buttons first require that the user has accepted the agreement.
 * That flag is kept in the static LoginActivity.ivPolicyAgree, so it is shared with anything else
 * that reads that field. Taps less than 800 ms apart are dropped. A OneKeyLogin response arriving
 * in onSuccess is turned into a finished login tagged with its account type.
 */
package com.orange.embedded.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orange.embedded.activity.LoginActivity;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.UserLoginBean;
import com.orange.embedded.bean.en.AccountType;
import com.orange.embedded.core.ImageLoader;
import com.alletec.net.core.IntentUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.utils.DrawableUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class LoginMainHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    private View view_policy_agree;

    /**
     * Time of the last accepted tap, which onClick uses to ignore taps that follow within 800 ms.
     */
    private long clickTime = 0L;

    private boolean isCanClickOneKeyLogin = true;

    public LoginMainHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup mParentView) {

        this.mParentView = mParentView;
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_embedded_login_main"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, params);
        initUI();
    }

    @Override
    protected void initUI() {

        ImageView iv_title_icon = findViewByName("iv_title_icon");

        TextView tv_login_one_key = findViewByName("tv_login_one_key");
        // One-key login is hidden entirely (GONE, so it takes no space) unless
        // ResourceConfig.isExistFlashLogin is set.
        tv_login_one_key.setVisibility(ResourceConfig.isExistFlashLogin ? View.VISIBLE : View.GONE);//配置一键登陆是否显示
        tv_login_one_key.setOnClickListener(this);
        tv_login_one_key.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));

        View tv_fast_register = findViewByName("tv_fast_register");
        tv_fast_register.setOnClickListener(this);

        View tv_login_by_mobile = findViewByName("tv_login_by_mobile");
        tv_login_by_mobile.setOnClickListener(this);

        View tv_login_by_account = findViewByName("tv_login_by_account");
        tv_login_by_account.setOnClickListener(this);

        view_policy_agree = findViewByName("view_policy_agree");
        // The agree marker is drawn in the main color and shown or hidden to match the static
        // flag, so the screen shows whatever choice was made before.
        view_policy_agree.setBackground(DrawableUtil.createShape(ResourceConfig.getMainColor()));
        setAgreeStatus();
        View fl_policy_agree = findViewByName("fl_policy_agree");
        fl_policy_agree.setOnClickListener(this);

        TextView tv_agreement = findViewByName("tv_agreement");
        tv_agreement.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if the configured main color is not a
        // valid color string.
        tv_agreement.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));

        TextView tv_privacy_policy = findViewByName("tv_privacy_policy");
        tv_privacy_policy.setOnClickListener(this);
        tv_privacy_policy.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));

        //加载顶部标题品牌logo
        ImageLoader.loadAsBitmap(iv_title_icon, findDrawableIdByName("cc_net_v2_embedded_brand_logo"), ResourceConfig.getIconConfig().getBrandLogo());
    }


    @Override
    public void onClick(View v) {

        // With clickTime at 1000, a tap at 1500 is ignored (500 < 800) and a tap at 1900 is
        // handled. The timestamp is updated before any branch runs, so even a tap refused for lack
        // of agreement, or a toggle of the agreement, restarts the 800 ms window.
        if (System.currentTimeMillis() - clickTime < 800L) return;

        clickTime = System.currentTimeMillis();

        if (v.getId() == findViewIdByName("tv_login_one_key")) {
            //一键登陆
            if (!isPolicyAgree()) return;

        } else if (v.getId() == findViewIdByName("tv_fast_register")) {
            //快速注册
            if (isPolicyAgree()) {
                EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewFastRegister));
            }

        } else if (v.getId() == findViewIdByName("tv_login_by_mobile")) {
            //手机登陆
            if (isPolicyAgree()) {
                EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginByMobile));
            }

        } else if (v.getId() == findViewIdByName("tv_login_by_account")) {
            //帐号登陆
            if (isPolicyAgree()) {
                EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginByAccount));
            }

        } else if (v.getId() == findViewIdByName("fl_policy_agree")) {
            // Flips the shared static flag and then refreshes the marker so that the view matches
            // it.
            LoginActivity.ivPolicyAgree = !LoginActivity.ivPolicyAgree;
            setAgreeStatus();
        } else if (v.getId() == findViewIdByName("tv_agreement")) {
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.USER_AGREEMENT_URL);
        } else if (v.getId() == findViewIdByName("tv_privacy_policy")) {
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.PRIVACY_URL);
        }
    }

    /**
     * Returns the agreement flag, and shows a toast asking the user to read and accept the terms
     * when the flag is false.
     */
    private boolean isPolicyAgree() {
        if (!LoginActivity.ivPolicyAgree) {
            ToastUtils.getInstance(getContext()).showToastSystem("请先阅读并同意用户协议和隐私政策");
            return false;
        } else {
            return true;
        }
    }

    private void setAgreeStatus() {
        view_policy_agree.setVisibility(LoginActivity.ivPolicyAgree ? View.VISIBLE : View.GONE);
    }

    /**
     * 解析返回数据中的innerDesc并提示
     */
    private void showFlashCheckToast(String json) {
        try {
            // optString returns an empty string when innerDesc is absent, so no toast appears in
            // that case. Malformed JSON is only logged.
            String innerDesc = new JSONObject(json).optString("innerDesc");
            if (!TextUtils.isEmpty(innerDesc)) {
                Toast.makeText(getContext(), innerDesc, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(NetWorkAction action, String json) {

        switch (action) {
            case OneKeyLogin:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>() {
                    }.getType();
                    // A non-success reply shows the server's message. A null parse result or any
                    // exception shows the network-error toast.
                    BaseBean<UserLoginBean> baseBean = gson.fromJson(json, type);
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            //获取结果
                            UserLoginBean bean = baseBean.getData();
                            // Tags the user as a one-key login before the bean is handed to
                            // loginFinish.
                            bean.setAccountType(AccountType.OneKeyLogin.getType());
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
