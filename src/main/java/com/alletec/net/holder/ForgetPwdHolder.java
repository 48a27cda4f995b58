/*
 * Shows the forgot-password screen in a given parent view and sends every clickable control to one
 * click handler. The back control posts ViewLoginByAccount on the EventBus to ask for the
 * account-login screen.
 */
package com.alletec.net.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;

public class ForgetPwdHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    private EditText et_phone, et_verify_code, et_password;
    private TextView tv_get_verify_code;

    public ForgetPwdHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        mParentView = parentView;
        // Inflated with a null root, so the MATCH_PARENT params passed to addView set its size.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_login_forget_pwd"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, params);
        // Runs only after inflation, because every view it looks up belongs to the inflated
        // layout.
        initUI();
    }

    @Override
    protected void initUI() {
        // All controls share this holder as their listener; onClick tells them apart by resolving
        // each id from its name.
        findViewByName("iv_back").setOnClickListener(this);
        ImageView view = findViewByName("iv_right_logo");
        et_phone = findViewByName("et_phone");
        et_verify_code = findViewByName("et_verify_code");
        et_password = findViewByName("et_password");
        tv_get_verify_code = findViewByName("tv_get_verify_code");
        tv_get_verify_code.setOnClickListener(this);
        findViewByName("tv_contact_customer").setOnClickListener(this);
        findViewByName("fl_reset_pwd").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back leads to account login, not the main login screen, in line with HolderType, where
        // account login includes forgot password.
        if (v.getId() == findViewIdByName("iv_back")) {
            //返回.回到账号登录界面.
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginByAccount));
        } else if (v.getId() == findViewIdByName("tv_get_verify_code")) {
            //获取短信验证码.
        } else if (v.getId() == findViewIdByName("tv_contact_customer")) {
            //联系客服.
        } else if (v.getId() == findViewIdByName("fl_reset_pwd")) {
            //立即修改密码，重置密码 操作.

        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String data) {

    }
}
