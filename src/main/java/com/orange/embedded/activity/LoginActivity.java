/*
 * Full-screen host for LoginFragment, built from the HolderType carried in the launch intent. Each
 * onCreate resets the shared ivPolicyAgree flag before building the view. Each permission result
 * is re-published on EventBus as a PermissionResult event for listeners elsewhere.
 */
package com.orange.embedded.activity;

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
import com.orange.embedded.fragment.LoginFragment;
import com.orange.embedded.holder.HolderType;
import com.orange.embedded.pa.http.RPCClient;
import com.alletec.net.utils.ResourcesId;

public class LoginActivity extends BaseFragmentActivity {

    private static final String INTENT_HOLDER_TYPE = "intent_holder_type";

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // Both openActivity overloads put this extra, with the one-argument form using UnKnown, so
        // getExtras holds it whenever the activity is launched through them.
        HolderType holderType = (HolderType) bundle.getSerializable(INTENT_HOLDER_TYPE);
        setContentView(ResourcesId.getInstance(this).findLayoutIdByName("cc_net_v2_embedded_activity_login"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LoginFragment loginFragment = LoginFragment.getInstance(holderType);
        replaceFragment(ResourcesId.getInstance(this).findViewIdByName("cc_net_main"), loginFragment);
    }


    /**
     * Static, so one value is shared by every instance and outlives any single activity. onCreate
     * sets it back to false.
     */
    public static boolean ivPolicyAgree = false;
    public static boolean showMsgPoint = false;


    public static void openActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_HOLDER_TYPE, HolderType.UnKnown);
        context.startActivity(intent);
    }

    public static void openActivity(Context context, HolderType holderType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_HOLDER_TYPE, holderType);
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The event carries no request code or grants, so receivers learn only that a result
        // arrived.
        EventBus.getDefault().post(Event.CreateEvent(EventEnum.PermissionResult));
    }

    /**
     * 替换Fragment
     *
     * @param containerViewId Fragment布局ViewId
     * @param fragment        目标Fragment
     */
    public void replaceFragment(int containerViewId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment sits in the container. commit schedules the change rather
        // than applying it immediately.
        fragmentTransaction.replace(containerViewId, fragment);
        fragmentTransaction.commit();
    }

}
