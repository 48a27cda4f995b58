/*
 * Host-facing user adapter. Constructing it runs PeldeRiaMainSDK.initSDK with the host's
 * SDKParams, which sends init result 1 or 2. Each override then forwards to the matching method on
 * the same singleton.
 */
package com.u8.sdk;

import android.app.Activity;

import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.PeldeRiaUserAdapter;
import com.pelderia.sdk.UserExtraData;
import com.pelderia.sdk.utils.Arrays;

/**
 * User-facing adapter that delegates every call to the PeldeRiaMainSDK singleton.
 */
public class PeldeRiaMainUser extends PeldeRiaUserAdapter {
	
	/**
	 * isSupportMethod answers only for these names; for example, "pay" returns false.
	 */
	private String[] supportedMethods = new String[] { "login", "switchLogin", "exit", "showAccountCenter", "submitExtraData", "queryAntiAddiction" };

	/**
	 * The host creating this adapter is what initializes the bridge, so calls made before
	 * construction would find appName unset.
	 */
	public PeldeRiaMainUser(Activity context) {
		android.util.Log.e("PeldeRiaMainUser", "=======构造方法1");
		PeldeRiaMainSDK.getInstance().initSDK(PeldeRiaSDK.getInstance().getSDKParams());
		android.util.Log.e("PeldeRiaMainUser", "=======构造方法2");
	}

	@Override
	public void login() {
		PeldeRiaMainSDK.getInstance().login();
	}

	@Override
	public void switchLogin() {
		PeldeRiaMainSDK.getInstance().switchLogin();
	}

	/**
	 * Returns true without waiting for or checking whether the user center opened.
	 */
	public boolean showAccountCenter() {
		PeldeRiaMainSDK.getInstance().enterUserCenter();
		return true;
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		PeldeRiaMainSDK.getInstance().submitExtraData(userExtraData);
	}

	@Override
	public void exit() {
		PeldeRiaMainSDK.getInstance().exitSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void queryAntiAddiction() {
		PeldeRiaMainSDK.getInstance().queryRealName();
	}

}
