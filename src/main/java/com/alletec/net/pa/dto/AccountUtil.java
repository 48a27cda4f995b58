/*
 * Keeps one process-wide instance that saves a login record and a device id as files in cc_net/sdk
 * under external storage, and reads them back. On save the login record is turned into JSON and
 * then encrypted with AESUtils; loading runs the same steps in reverse order. The device id is
 * stored as plain text. Read and write errors are printed and swallowed, so callers get null or
 * the default value instead of an exception.
 */
package com.alletec.net.pa.dto;

import android.content.Context;
import android.os.Environment;

import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.pa.Utile.AESUtils;
import com.alletec.net.pa.Utile.FileOpenUtils;

import java.io.IOException;

public class AccountUtil {

	private static AccountUtil instance;

	private Context context;

	PrefUtil prefDef;

	private AccountUtil(Context context) {

		this.context = context;
	}

	/**
	 * Only the first call's context is stored; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static AccountUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AccountUtil(context);
			instance.init();
		}
		return instance;
	}

	private void init() {
		prefDef = PrefUtil.getInstance(context);
	}

	public void saveUserLoginToSdcard(UserLoginBean userLoginBean) {
		// 加密后写文件到外部存储的 cc_net/sdk 目录下
		try {
			String s = JsonMapper.getInstance().toJson(userLoginBean);
			s = AESUtils.encrypt(s);
			FileOpenUtils.saveToSDCard(".account", Environment.getExternalStorageDirectory() + "/cc_net/sdk/", s);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public UserLoginBean getUserLoginAccountSdcard() {
		UserLoginBean userLoginBean = null;
		try {
			String s = FileOpenUtils.readFromeSDCard(Environment.getExternalStorageDirectory() + "/cc_net/sdk/.account");
			s = AESUtils.decrypt(s);

			userLoginBean = JsonMapper.getInstance().fromJson(s, UserLoginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userLoginBean;
	}


	public void saveDeviceIdToSdcard(String deviceId) {
		// 写文件到外部存储的 cc_net/sdk 目录下
		try {
			FileOpenUtils.saveToSDCard(".deviceId", Environment.getExternalStorageDirectory() + "/cc_net/sdk/", deviceId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDeviceIdSdcard() {
		String deviceId = "";
		try {
			deviceId = FileOpenUtils.readFromeSDCard(Environment.getExternalStorageDirectory() + "/cc_net/sdk/.deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

}
