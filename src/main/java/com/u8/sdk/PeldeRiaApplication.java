/*
 * Application-lifecycle listener for the PeldeRia host. When the proxy Application is created, it
 * passes the host Application to PeldeRiaCenter.initConfig. The attach-base-context,
 * configuration-change and terminate callbacks only write error-level log lines and take no other
 * action.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.IApplicationListener;
import com.alletec.net.pa.business.PeldeRiaCenter;

public class PeldeRiaApplication implements IApplicationListener {

	@Override
	public void onProxyCreate() {
        android.util.Log.e("PeldeRiaApplication", "=====onProxyCreate start"+PeldeRiaSDK.getInstance().getApplication().getPackageManager());
		// Config is loaded from the Application here, before PeldeRiaMainSDK.initSDK calls
		// PeldeRiaCenter.init.
		PeldeRiaCenter.initConfig(PeldeRiaSDK.getInstance().getApplication());
        android.util.Log.e("PeldeRiaApplication", "=====onProxyCreate end");
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
        // Only logs the base context's PackageManager; nothing is initialized at this stage.
        android.util.Log.e("PeldeRiaApplication", "=====onProxyAttachBaseContext start"+base.getPackageManager());
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
        android.util.Log.e("PeldeRiaApplication", "=====onProxyConfigurationChanged start");
	}

	@Override
	public void onProxyTerminate() {
        android.util.Log.e("PeldeRiaApplication", "=====onProxyTerminate start");
	}

}
