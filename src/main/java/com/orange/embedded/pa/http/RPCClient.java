/*
 * Builds analytics events about the device and app and posts them as JSON in the background.
 * statisticCommon fills a StatisticData with device fields from PeldeRiaCenter and Build, then
 * wraps it in a StatisticBody with the app key, package name, client time and event name.
 * doStatistic serialises that body with JsonMapper and posts it to
 * ResourceConfig.DATA_FUNCTION_URL plus "/data" on a shared thread pool. The event methods map
 * MyEventType values onto statisticCommon.
 */
package com.orange.embedded.pa.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.alletec.net.core.HttpUtils;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.event.MyEventType;
import com.alletec.net.event.StatisticBody;
import com.alletec.net.event.StatisticData;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.orange.embedded.statistics.StatisticsFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RPCClient {

	/**
	 * All tasks here share this cached pool through executeOnExecutor rather than AsyncTask's
	 * default serial executor, so several posts can run at once.
	 */
	private static ExecutorService executorService = Executors.newCachedThreadPool();

	private static void doStatistic(StatisticBody dataBody) {
		new AsyncTask<StatisticBody, String, String>() {
			@Override
			protected String doInBackground(StatisticBody... params) {
				StatisticBody body = params[0];
				String data = JsonMapper.getInstance().toJson(body);

				// The post's outcome is not inspected, so callers of the statistic methods never
				// learn whether sending succeeded.
				HttpUtils.doPost(ResourceConfig.DATA_FUNCTION_URL + "/data", data);
				return "";
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
			}
		}.executeOnExecutor(executorService, dataBody);
	}

	public static void sendPapaError(Context context, String stackTraceString){
		// A null context returns at once without scheduling a task.
		if(context == null) return;
		new AsyncTask<String, String, String>(){
			@Override
			protected String doInBackground(String... strings) {
				return "";
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
			}
		}.executeOnExecutor(executorService, stackTraceString);
	}

	public static void statisticCommon(String event) {
		// Sends the event with an empty advert id.
		statisticCommon("", event);
	}

	public static void statisticCommon(String advertId, String event) {
		// The context may be null; then game version, ad, game id and uid are left unset on the
		// body, but the event is still sent.
		Context context = PeldeRiaCenter.getContext();
		StatisticData statisticData = new StatisticData();
		statisticData.setAndroidId(PeldeRiaCenter.getAndroidId());
		statisticData.setBrand(Build.BRAND);
		statisticData.setEmu(PeldeRiaCenter.isEmulator());
		statisticData.setImei(PeldeRiaCenter.getImei());
		statisticData.setSdkInt(PeldeRiaCenter.getSdkInt());
		statisticData.setSdkVersion(ResourceConfig.SDK_VERSION_NAME);

		statisticData.setAdvertId(advertId);
        statisticData.setOaid(PeldeRiaCenter.getOaId());
		statisticData.setTtChannelId(PeldeRiaCenter.getTtChannelId());

		StatisticBody body = new StatisticBody();
		if (context != null) {
			try {
				// The version string joins code and name, e.g. code 12 and name "1.3.0" give
				// "12_1.3.0".
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				statisticData.setGameVersion(packageInfo.versionCode + "_" + packageInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			body.setAd(MetaUtils.getQdCode(context));
			// Concatenating "" turns whatever getGameId returns into a string.
			body.setGameId(MetaUtils.getGameId(context) + "");
            String currentUid = PrefUtil.getInstance(context).getCurrentUid();
            body.setUid(currentUid);
		}
		
		body.setAppKey(PeldeRiaCenter.getAppKey());
		body.setPackageName(PeldeRiaCenter.getAppPackageName());
		body.setClientDateTime(System.currentTimeMillis());
		body.setEvent(event);
		// The ip field carries the literal marker "cli", not an address.
		body.setIp("cli");
		// The uuid reuses the IMEI value that is also stored inside the data block.
		body.setUuid(PeldeRiaCenter.getImei());
		body.setData(statisticData);
		doStatistic(body);

	}


	public static void statisticLoginFinish(Context context){
		statisticCommon(MyEventType.LoginFinish.getValue());
	}

	public static void statisticStartApp(Context context){
		statisticCommon(MyEventType.StartApp.getValue());
	}

	/**
	 * The order is fixed: platform activation first, then the StartApp event, then the StartSDK
	 * event.
	 */
	public static void statisticStartSDK(Context context){
		StatisticsFactory.getPlatformStatistics().activateApp();
		statisticStartApp(context);
		statisticCommon(MyEventType.StartSDK.getValue());
	}




}
