/*
 * Picks and caches the platform statistics object for the channel read from manifest meta-data. On
 * first use it stores a per-channel tag in preferences, drawn at random against a configured
 * discount. initFactory must run first: it stores the Application, reads channel, appId and
 * appName, sets hasInit, then calls init on the object. Until then getPlatformStatistics returns a
 * fresh base instance that is never cached. isHasUploaded re-reads the params itself and reports
 * whether a tag already exists.
 */
package com.orange.embedded.statistics;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alletec.net.core.MetaUtils;
import com.alletec.net.core.PrefUtil;
import com.orange.embedded.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;

import java.util.Random;

public class StatisticsFactory {

    /**
     * These channel ids are matched as strings against the PA_MEDIA_CHANNEL meta-data value.
     */
    public final static String CHANNEL_TOUTIAO = "1";
    public final static String CHANNEL_GDT = "2";
    public final static String CHANNEL_WECHAT = "3";
    public final static String CHANNEL_KUAISHOU = "4";
    public final static String CHANNEL_UC = "5";
    public final static String CHANNEL_BAIDU = "6";


    private static BasePlatformStatistics platformStatistics;
    /**
     * The channel stays empty until initParams succeeds; an empty channel falls through the switch
     * to the default base instance.
     */
    private static String channel = "";
    private static String appId;
    private static String appName = "";
    public static Application application;
    private static String TAG = StatisticsFactory.class.getName();
    private static boolean hasInit = false;

    private StatisticsFactory() {

    }

    public static BasePlatformStatistics getPlatformStatistics() {
        // Before init, each call returns a new throwaway instance, so nothing is cached and its
        // hooks only log.
        if (!hasInit) {
            LogUtil_.logError("还未初始化，不发送数据");
            return new BasePlatformStatistics();
        }
        // A tag of 0 means none is stored yet for this channel; the code below writes only 1 or 2.
        int statisticsTag = PrefUtil.getInstance(application).getStatisticsTag(channel);
        if (statisticsTag == 0) {         //还未产生
            // nextInt(100) yields 0 to 99. With a discount of 30, draws 0 to 29 store 1 (a 30%
            // chance) and draws 30 to 99 store 2. Once a nonzero tag is stored, later calls skip
            // the draw.
            int num = new Random().nextInt(100);
            LogUtil_.logError("产生随机数：" + num);
            int discountNum = ResourceConfig.getDiscount(channel);
            LogUtil_.logError("设置的折扣数：" + discountNum);
            if (num < discountNum) {
                PrefUtil.getInstance(application).setStatisticsTag(channel, 1);
            } else {
                PrefUtil.getInstance(application).setStatisticsTag(channel, 2);
            }
        }
        // The tag check above still runs on every call, even when a cached instance already
        // exists.
        if (platformStatistics != null) {
            return platformStatistics;
        }
        // Every listed case builds the same base class, and unknown channels reach the same result
        // through the null check that follows.
        switch (channel) {
            case CHANNEL_GDT:
                platformStatistics = new BasePlatformStatistics();
                break;
            case CHANNEL_KUAISHOU:
                platformStatistics = new BasePlatformStatistics();
                break;
            case CHANNEL_UC:
                platformStatistics = new BasePlatformStatistics();
                break;
            case CHANNEL_BAIDU:
                platformStatistics = new BasePlatformStatistics();
                break;
            case CHANNEL_TOUTIAO:
                platformStatistics = new BasePlatformStatistics();
                break;
        }
        if (platformStatistics == null) {
            platformStatistics = new BasePlatformStatistics();
        }
        return platformStatistics;
    }

    public static void initFactory(Application context) {
        LogUtil_.logError("StatisticsFactory.initFactory()");
        application = context;
        // The params are read before hasInit is set, so the getPlatformStatistics call below draws
        // the tag for the real channel, not an empty one.
        initParams(context);
        hasInit = true;
        getPlatformStatistics().init(appId, appName, MetaUtils.getQdCode(context), context);
    }

    private static void initParams(Application context) {
        try {
            //读取渠道信息，初始换所有数据
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If a key is absent, get returns null and concatenation stores the string "null". If
            // metaData itself is null, the exception is caught below.
            channel = appInfo.metaData.get("PA_MEDIA_CHANNEL") + "";
            appId = appInfo.metaData.get("PA_MEDIA_APPID") + "";
            appName = appInfo.metaData.get("PA_MEDIA_APPNAME") + "";
            LogUtil_.logError("StatisticsFactory.initParams(" + "channel:" + channel +
                    "  appId:" + appId + "  appName:" + appName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isHasInit() {
        return hasInit;
    }


    /**
     * This overwrites application and channel as a side effect, so it works even before
     * initFactory.
     */
    public static boolean isHasUploaded(Application context) {
        application = context;
        initParams(context);
        int statisticsTag = PrefUtil.getInstance(application).getStatisticsTag(channel);
        if (statisticsTag == 0) {
            LogUtil_.logError("是否已经上传过数据：false");
            return false;
        } else {
            LogUtil_.logError("是否已经上传过数据：true");
            return true;
        }
    }

    public static boolean isNeedDiscount() {
        // Only the TOUTIAO channel "1" reports that a discount is needed.
        if (CHANNEL_TOUTIAO.equals(channel)) {
            LogUtil_.logError("need discount 1");
            return true;
        }
        LogUtil_.logError("need discount 0");
        return false;
    }
}
