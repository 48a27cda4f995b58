/*
 * Builds analytics events and posts them in the background. Each public statistic method reduces
 * to the four-argument statisticCommon, with missing arguments filled in as empty strings. That
 * method collects device, SDK, channel and server details into a StatisticData. It wraps that in a
 * StatisticBody with app, package, time, event and user fields. doStatistic then turns the body
 * into JSON and posts it on a shared thread pool. The context comes from PeldeRiaCenter rather
 * than from the callers' arguments, so the fields that depend on the package are filled only when
 * PeldeRiaCenter has one.
 */
package com.alletec.net.pa.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.alletec.net.core.HttpUtils;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.event.MyEventType;
import com.alletec.net.event.StatisticBody;
import com.alletec.net.event.StatisticData;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.statistics.StatisticsFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RPCClient {


    /**
     * A cached pool creates threads on demand and reuses idle ones. Running AsyncTasks on it
     * rather than the default serial executor lets several posts run at once.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();


    public static void statisticStartApp(Context context) {
        statisticCommon(MyEventType.StartApp.getValue());
    }

    public static void statisticLoginFinish(Context context) {
        statisticCommon(MyEventType.LoginFinish.getValue());
    }

    /**
     * Reports activation to the platform statistics first, then sends two events in order:
     * StartApp, then StartSDK.
     */
    public static void statisticStartSDK(Context context) {
        StatisticsFactory.getPlatformStatistics().activateApp();
        statisticStartApp(context);
        statisticCommon(MyEventType.StartSDK.getValue());
    }

    /**
     * 红点出现
     */
    public static void statisticShowBallRed() {
        statisticCommon(MyEventType.MenuRadShow.getValue());
    }

    /**
     * 红点点击
     */
    public static void statisticClickBallRed() {
        statisticCommon(MyEventType.MenuRadClick.getValue());
    }

    /**
     * 红点菜单项点击
     */
    public static void statisticClickRedMenu(String menuName) {
        // The menu name is the third argument, so it is written into the event data.
        statisticCommon("", MyEventType.MenuItemRadClick.getValue(), menuName);
    }

    public static void sendPapaError(Context context, String jsonError) {

        if (context != null) {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... errors) {
                    return "";
                }

                @Override
                protected void onPostExecute(String data) {
                    super.onPostExecute(data);
                }
            }.executeOnExecutor(executorService, jsonError);
        }
    }

    /**
     * 统计通用事件
     *
     * @param event 事件
     */
    public static void statisticCommon(String event) {
        statisticCommon("", event, "");
    }

    public static void statisticCommon(String advertId, String event) {
        statisticCommon(advertId, event, "");
    }

    /**
     * 统计进入某个游戏的事件
     *
     * @param event          事件
     * @param targetGameId   目标游戏id
     */
    public static void statisticByGame(String event, String targetGameId) {
        statisticCommon("", event, "", targetGameId);
    }


    /**
     * 统一基础属性，对事件log
     *
     * @param adId     广告id
     * @param event    事件枚举
     * @param menuName 菜单名字，可为空
     */
    public static void statisticCommon(String adId, String event, String menuName) {
        statisticCommon(adId, event, menuName, "");
    }

    /**
     * Optional fields (menu name, target game, custom device id) are set only when present, so
     * absent values are left unset rather than written as empty strings.
     */
    public static void statisticCommon(String adId, String event, String menuName, String targetGameId) {
        Context context = PeldeRiaCenter.getContext();
        StatisticData statisticData = new StatisticData();
        statisticData.setAndroidId(PeldeRiaCenter.getAndroidId());
        statisticData.setBrand(Build.BRAND);
        statisticData.setEmu(PeldeRiaCenter.isEmulator());
        statisticData.setImei(PeldeRiaCenter.getImei());
        statisticData.setSdkInt(PeldeRiaCenter.getSdkInt());
        statisticData.setSdkVersion(ResourceConfig.SDK_VERSION_NAME);
        statisticData.setAdvertId(adId);
        statisticData.setOaid(PeldeRiaCenter.getOaId());
        statisticData.setTtChannelId(PeldeRiaCenter.getTtChannelId());
        statisticData.setServerId(LoginHelper.the().getServerId(false));
        statisticData.setModel(Build.MODEL);
        if (StringUtils.isNotEmpty(menuName)) {
            statisticData.setMenuName(menuName);
        }
        if (StringUtils.isNotEmpty(targetGameId)) {
            statisticData.setTargetGameId(targetGameId);
        }
        if (PeldeRiaCenter.getApplication() != null) {
            statisticData.setDcId(PrefUtil.getInstance(PeldeRiaCenter.getApplication()).getCustomDeviceId());
        }

        StatisticBody statisticBody = new StatisticBody();

        // Without a context, the game version, channel code, game id and uid are all skipped, but
        // the event is still sent.
        if (context != null) {
            PackageInfo pinfo = null;
            try {
                pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                int versionNumber = pinfo.versionCode;
                String versionName = pinfo.versionName;
                // Joins version code and name with an underscore; for example, code 12 and name
                // 1.2.0 give "12_1.2.0".
                statisticData.setGameVersion(versionNumber + "_" + versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 包信息共有部分
            statisticBody.setAd(MetaUtils.getQdCode(context));
            // Appends an empty string so the game id is stored as text.
            statisticBody.setGameId(MetaUtils.getGameId(context) + "");
            statisticBody.setUid(PrefUtil.getInstance(context).getCurrentUid());
        }

        statisticBody.setAppKey(PeldeRiaCenter.getAppKey());
        statisticBody.setPackageName(PeldeRiaCenter.getAppPackageName());
        statisticBody.setClientDateTime(System.currentTimeMillis());
        statisticBody.setEvent(event);
        // 必填项
        statisticBody.setIp("cli");
        // Uses the same IMEI value that was already placed in the data part.
        statisticBody.setUuid(PeldeRiaCenter.getImei());

        // 把数据部分放进去
        statisticBody.setData(statisticData);
        doStatistic(statisticBody);
    }

    /**
     * The returned string and onPostExecute do nothing with the result, so the caller gets no
     * feedback on success or failure.
     */
    private static void doStatistic(StatisticBody data) {
        new AsyncTask<StatisticBody, String, String>() {
            @Override
            protected String doInBackground(StatisticBody... bodies) {
                StatisticBody data = bodies[0];

                // Posts the whole body as JSON to the data endpoint's /data path, off the main
                // thread.
                HttpUtils.doPost(ResourceConfig.DATA_FUNCTION_URL + "/data", JsonMapper.getInstance().toJson(data));
                return "";
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
            }
        }.executeOnExecutor(executorService, data);
    }

}
