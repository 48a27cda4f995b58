/*
 * Picks and caches the single statistics implementation the app reports through, based on the
 * PA_MEDIA_CHANNEL meta-data value. initFactory must run first: it reads the meta-data, marks the
 * factory initialized and calls init on the chosen instance. A tag saved per channel decides once,
 * by a random draw against ResourceConfig's discount, whether this install sends data. When it
 * does not, or the channel is unknown, a logging-only BasePlatformStatistics is used instead.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;

import java.util.Random;

/**
 * 统计工具工厂类
 */
public class StatisticsFactory {

    // 头条
    public final static String CHANNEL_TOUTIAO = "1";
    // 广点通
    public final static String CHANNEL_GDT = "2";
    // 微信
    public final static String CHANNEL_WECHAT = "3";
    // 快手
    public final static String CHANNEL_KUAISHOU = "4";
    // UC
    public final static String CHANNEL_UC = "5";
    // 百度
    public final static String CHANNEL_BAIDU = "6";

    /**
     * 渠道号
     */
    private static String channel = "";

    private static String appId;
    private static String appName = "";

    private static String TAG = StatisticsFactory.class.getName();

    public static boolean isHasInit() {
        return hasInit;
    }

    /**
     * Set only by initFactory; until then getPlatformStatistics returns a fresh logging-only
     * instance on each call and caches nothing.
     */
    private static boolean hasInit = false;

    private StatisticsFactory() {
    }

    private static BasePlatformStatistics platformStatistics;

    public static Application application;

    public static void initFactory(Application application) {
        LogUtil_.logError("StatisticsFactory.initFactory()");
        StatisticsFactory.application = application;
        initParams(application);

        // Set before the call below so that getPlatformStatistics takes the initialized branch and
        // creates the real platform instance. The channel passed to init comes from
        // MetaUtils.getQdCode, not the PA_MEDIA_CHANNEL value.
        hasInit = true;
        // 初始化平台
        getPlatformStatistics().init(appId, appName, MetaUtils.getQdCode(application), application);
    }

    private static void initParams(Application application) {
        try {
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with "" turns a missing key into the string "null", which matches no
            // channel constant. If metaData itself is null, the exception is caught and the fields
            // keep their earlier values, such as "" for channel.
            channel = ai.metaData.get("PA_MEDIA_CHANNEL") + "";
            appId = ai.metaData.get("PA_MEDIA_APPID") + "";
            appName = ai.metaData.get("PA_MEDIA_APPNAME") + "";
            LogUtil_.logError("StatisticsFactory.initParams(channel:" + channel + "  appId:" + appId + "  appName:" + appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isHasUploaded(Application app){
        application = app;
        initParams(app);

        // Any stored tag other than 0 counts as uploaded, including 2, which marks an install that
        // was sampled out of sending.
        int oldState = PrefUtil.getInstance(application).getStatisticsTag(channel);
        if(oldState == 0){
            LogUtil_.logError("是否已经上传过数据：" + "false");

            return false;
        }else{
            LogUtil_.logError("是否已经上传过数据：" + "true");
            return true;
        }
    }

    /**
     * 是否需要进行折扣
     *
     * @return 是否需要进行折扣
     */
    public static boolean isNeedDiscount() {
        // Reads the channel loaded by initParams, so before initFactory or isHasUploaded it is ""
        // and the result is false.
        if (CHANNEL_TOUTIAO.equals(channel)) {
            LogUtil_.logError("need discount 1");
            return true;
        } else {
            LogUtil_.logError("need discount 0");
            return false;
        }
    }

    public static BasePlatformStatistics getPlatformStatistics() {
        if (!hasInit) {
            LogUtil_.logError("还未初始化，不发送数据");

            return new BasePlatformStatistics();
        } else {
            boolean allowSendData = true;

            // 判断是否需要进行切量
            int oldState = PrefUtil.getInstance(application).getStatisticsTag(channel);
            if (oldState == 0) {
                // 说明数据还没有上传过，则随机生成不同的数字，判断是否小于折扣，如果小于折扣发送数据，如果大于折扣，不发数据
                int randomNum = new Random().nextInt(100);
                LogUtil_.logError("产生随机数：" + randomNum);
                int discountNum = ResourceConfig.getDiscount(channel);
                LogUtil_.logError("设置的折扣数：" + discountNum);
                if (randomNum < discountNum) {
                    // 打开开关并记录结果，后续不再改变
                    allowSendData = true;
                    PrefUtil.getInstance(application).setStatisticsTag(channel, 1);
                } else {
                    allowSendData = false;
                    PrefUtil.getInstance(application).setStatisticsTag(channel, 2);
                }
            } else if (oldState == 1) {
                allowSendData = true;
            } else if (oldState == 2) {
                allowSendData = false;
            }


            // Once an instance is cached it is returned as is; the sampling above still runs on
            // every call but can no longer change which instance is used.
            if (platformStatistics != null) {
                return platformStatistics;
            } else {
                if (CHANNEL_GDT.equals(channel)) {
                    if (allowSendData) {
                        platformStatistics = new GdtStatistics();
                    }
                } else if (CHANNEL_TOUTIAO.equals(channel)) {
                    if (allowSendData) {
                        platformStatistics = new ByteDanceStatistics();
                    }
                } else if (CHANNEL_KUAISHOU.equals(channel)) {
                    if (allowSendData) {
                        platformStatistics = new KuaiShouStatistics();
                    }
                } else if (CHANNEL_UC.equals(channel)) {
                    if (allowSendData) {
                        platformStatistics = new UcStatistics();
                    }
                } else if (CHANNEL_BAIDU.equals(channel)) {
                    if (allowSendData) {
                        platformStatistics = new BaiduStatistics();
                    }
                }
                if (platformStatistics == null) {
                    platformStatistics = new BasePlatformStatistics();
                }
                return platformStatistics;
            }
        }
    }
}
