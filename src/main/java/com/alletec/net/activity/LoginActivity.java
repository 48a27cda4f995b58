/*
 * Hosts the login screen. It reads a HolderType from the launching intent, inflates a full-screen
 * layout looked up by name, and places a LoginFragment built for that type into the cc_net_main
 * container. Each new instance resets the static policy-agreement flag to false. Permission
 * results are not handled here but are rebroadcast as a PermissionResult event on the EventBus.
 */
package com.alletec.net.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.fragment.LoginFragment;
import com.alletec.net.holder.HolderType;
import com.alletec.net.pa.http.RPCClient;
import com.alletec.net.utils.ResourcesId;

/**
 * 登录界面
 */

public class LoginActivity extends BaseFragmentActivity {

    /**
     * Extra key shared by both openActivity overloads and initView; the overload without a type
     * stores HolderType.UnKnown, so both overloads always put the extra.
     */
    private static final String INTENT_HOLDER_TYPE = "intent_holder_type";

    /**
     * Static, so it is shared by every instance in the process; onCreate clears it each time.
     */
    public static boolean ivPolicyAgree;//是否同意协议
    public static boolean showMsgPoint = false;  //是否显示消息红点

    /**
     * @param context
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_HOLDER_TYPE, HolderType.UnKnown);
        context.startActivity(intent);
    }

    public static void openActivity(Context context, HolderType type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_HOLDER_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivPolicyAgree = false;
        initView();
        RPCClient.statisticStartSDK(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        // Reads the serializable type that openActivity put; it must run before the fragment is
        // built below.
        HolderType holderType = (HolderType) getIntent().getExtras().getSerializable(INTENT_HOLDER_TYPE);
        setContentView(ResourcesId.getInstance(this).findLayoutIdByName("cc_net_v2_activity_login"));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LoginFragment fragment = LoginFragment.getInstance(holderType);
        replaceFragment(ResourcesId.getInstance(this).findViewIdByName("cc_net_main"), fragment);
    }

    /**
     * 替换fragment
     *
     * @param id_content 替换fragment的id
     * @param fragment   需要替换到content中的fragment
     */
    public void replaceFragment(int id_content, Fragment fragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container before adding this one, so
        // repeated calls leave a single fragment.
        ft.replace(id_content, fragment);
        ft.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The event carries no payload, so listeners learn only that a result arrived, not which
        // permission was involved or whether it was granted.
        EventBus.getDefault().post(Event.CreateEvent(EventEnum.PermissionResult));
    }
}
