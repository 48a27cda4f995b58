/*
 * Builds the forgotten-password screen inside the parent view it is given. The screen holds the
 * phone, verification code and new password fields and the tappable views of that layout. Its back
 * button posts ViewLoginByAccount on the event bus, which leads to the account login screen rather
 * than the main login screen.
 */
package com.orange.embedded.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;

public class ForgetPwdHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    private EditText et_phone, et_verify_code, et_password;
    private TextView tv_get_verify_code;

    public ForgetPwdHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup mParentView) {

        this.mParentView = mParentView;
        // A null root on inflate means the MATCH_PARENT params passed to addView below set the
        // view's size.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_embedded_login_forget_pwd"), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, params);
        initUI();
    }

    @Override
    protected void initUI() {

        // Every tappable view shares this holder as its listener, and onClick tells them apart by
        // resolving ids from their resource names.
        View iv_back = findViewByName("iv_back");
        iv_back.setOnClickListener(this);

        findViewByName("iv_right_logo");

        et_phone = findViewByName("et_phone");
        et_verify_code = findViewByName("et_verify_code");
        et_password = findViewByName("et_password");

        tv_get_verify_code = findViewByName("tv_get_verify_code");
        tv_get_verify_code.setOnClickListener(this);

        View tv_contact_customer = findViewByName("tv_contact_customer");
        tv_contact_customer.setOnClickListener(this);

        View fl_reset_pwd = findViewByName("fl_reset_pwd");
        fl_reset_pwd.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == findViewIdByName("iv_back")) {
            //返回上一层
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginByAccount));

        } else if (v.getId() == findViewIdByName("tv_get_verify_code")) {

        } else if (v.getId() == findViewIdByName("tv_contact_customer")) {

        } else if (v.getId() == findViewIdByName("fl_reset_pwd")) {

        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }
}
