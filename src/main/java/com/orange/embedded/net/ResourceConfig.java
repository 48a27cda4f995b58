/*
 * Holds SDK-wide settings in static fields: fixed constants plus mutable URLs, switches and a
 * user-center menu, all with built-in defaults. The parsed server config is cached in the static
 * response field. The getters load it lazily from the JSON saved in preferences when it is still
 * null. saveConfig replaces the cache, applies it through setUpConfig and persists it. setUpConfig
 * copies the config's values over the mutable fields and rebuilds the menu, falling back to
 * defaults.
 */
package com.orange.embedded.net;

import android.text.TextUtils;

import com.alletec.net.bean.DiscountBean;
import com.alletec.net.bean.ItemMenuBean;
import com.alletec.net.bean.ResourceConfigBean;
import com.alletec.net.bean.ResourceIconBean;
import com.orange.embedded.bean.en.LoginMode;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.orange.embedded.statistics.StatisticsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 用来设置拉取的资源
 */
public class ResourceConfig {
    /**
     * SDK
     */
    //版本号
    public static final int SDK_VERSION_CODE = 1;
    //版本名
    public static final String SDK_VERSION_NAME = "2.0.0";
    //设置,isDebug
    public static final boolean isDebugMode = false;
    //SDK的根地址
    public static final String SDK_ROOT_URL = "https://sdk-account.sampleco.example";
    //公司域名
    public static String COMPANY_DOMAIN = "sampleco";
    /**
     * URL
     */
    //SDK方法地址
    public static String SDK_FUNCTION_URL = "https://sdk-account2.sampleco.example";
    //SDK数据上报地址
    public static String DATA_FUNCTION_URL = "http://sdkdatainterface.sampleco.example";
    //负载均衡数据上报地址
    public static String LB_DATA_FUNCTION_URL = "http://sdkdatainterface.sampleco.example";
    //socket地址
    public static String SOCKET_URL = "socket.sampleco.example/join";
    //实名认证地址
    public static String ANTI_ADDICTION_URL = "http://sdk-realname.sampleco.example";
    //用户中心地址
    public static String USER_CENTER_URL = "http://u-sdkv2.sampleco.example/";
    //隐私地址
    public static String PRIVACY_URL = "";
    //用户协议地址
    public static String USER_AGREEMENT_URL = "";
    //忘记密码地址
    public static String FORGET_PWD_URL = "http://u-sdkv2.sampleco.example/forgetModal.html";
    /**
     * ICON/颜色
     */
    //主按钮默认的圆角角度
    public static final int MainButtonCorner = 4;
    //用户中心列表
    public static List<ItemMenuBean> userCenter;
    //配置信息
    private static ResourceConfigBean response;
    //闪验是否开启
    public static boolean isExistFlashLogin = false;
    //支付开关
    public static boolean PAY_IS_ALLOW = true;
    //支付类型
    public static int PAY_TYPE = 2;
    //支付地址
    public static String PAY_URL = "http://sdk-account2.sampleco.example/pay/h5_pay";
    //登录样式
    public static LoginMode loginMode = LoginMode.Common;
    //是否显示悬浮窗
    public static boolean isShowFloatingWindow = true;
    //微信appid
    public static String WX_APP_ID;

    /**
     * 获取折扣
     */
    public static int getDiscount(String channel) {
        // With no config or no discount list, the result is 100.
        if (response != null && response.getAdDiscounts() != null && !response.getAdDiscounts().isEmpty()) {
            // Known channel constants are turned into the lowercase keys compared with each
            // DiscountBean's channel.
            String ch = "";
            if (StatisticsFactory.CHANNEL_GDT.equals(channel)) {
                ch = "gdt";
            } else if (StatisticsFactory.CHANNEL_TOUTIAO.equals(channel)) {
                ch = "toutiao";
            } else if (StatisticsFactory.CHANNEL_KUAISHOU.equals(channel)) {
                ch = "kuaishou";
            } else if (StatisticsFactory.CHANNEL_UC.equals(channel)) {
                ch = "uc";
            } else if (StatisticsFactory.CHANNEL_BAIDU.equals(channel)) {
                ch = "baidu";
            }
            // The first matching entry wins, and null entries are skipped.
            for (DiscountBean bean : response.getAdDiscounts()) {
                if (bean != null) {
                    if (bean.getChannel().equals(ch)) {
                        return bean.getDiscount();
                    }
                }
            }
            // 100 is also returned when no entry matches the key.
            return 100;
        } else {
            return 100;
        }
    }

    /**
     * 获取ICONBean
     */
    public static ResourceIconBean getIconConfig() {
        // Uses the same lazy load as getResourceConfig. With no context or no saved JSON, response
        // stays null and the load is tried again on the next call.
        if (response == null) {
            try {
                if (PeldeRiaCenter.getContext() != null) {
                    String config = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getResourceConfig();
                    if (!StringUtils.isEmpty(config)) {
                        response = JsonMapper.getInstance().fromJson(config, ResourceConfigBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (response != null && response.getIcon() != null) {
            return response.getIcon();
        } else {
            // An empty bean is returned instead of null, so callers can read icon fields without a
            // null check.
            return new ResourceIconBean();
        }
    }

    /**
     * 获取主色
     */
    public static String getMainColor() {
        // Going through getResourceConfig triggers the lazy load if nothing is cached yet.
        ResourceConfigBean bean = getResourceConfig();
        if (bean != null && !TextUtils.isEmpty(bean.getThemeColor())) {
            return bean.getThemeColor();
        } else {
            // The default theme color, used when there is no config or it has no theme color.
            return "#0FA0FF";
        }
    }

    /**
     * 获取配置
     */
    public static ResourceConfigBean getResourceConfig() {
        // On a parse error, the stack trace is printed and response stays null.
        if (response == null) {
            try {
                if (PeldeRiaCenter.getContext() != null) {
                    String config = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getResourceConfig();
                    if (!StringUtils.isEmpty(config)) {
                        response = JsonMapper.getInstance().fromJson(config, ResourceConfigBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // May be null if nothing was ever saved or parsing failed.
        return response;
    }

    /**
     * 保存配置
     */
    public static void saveConfig(ResourceConfigBean response) {
        // A null argument is ignored, so the previous config stays in effect.
        if (response != null) {
            // Assigned before setUpConfig so that method sees it and skips reloading from
            // preferences.
            ResourceConfig.response = response;
            setUpConfig();
            if (PeldeRiaCenter.getContext() != null) {
                // Saved as JSON so a later process can rebuild the cache through the lazy loads
                // above.
                PrefUtil.getInstance(PeldeRiaCenter.getContext()).putResourceConfig(JsonMapper.getInstance().toJson(response));
            }
        }
    }

    /**
     * 设置配置
     */
    public static void setUpConfig() {
        // Loads from preferences only when nothing is cached, using the application rather than
        // getContext().
        if (response == null) {
            try {
                if (PeldeRiaCenter.getApplication() != null) {
                    String config = PrefUtil.getInstance(PeldeRiaCenter.getApplication()).getResourceConfig();
                    if (StringUtils.isNotEmpty(config)) {
                        response = JsonMapper.getInstance().fromJson(config, ResourceConfigBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (userCenter == null) {
            userCenter = new ArrayList<>();
        }

        // Cleared on every call, so repeated calls rebuild the menu instead of appending to it.
        userCenter.clear();

        if (response != null) {
            if (response.getResourceUrl() != null) {
                // When resourceUrl is present, all nine URL fields are overwritten from it
                // together.
                SDK_FUNCTION_URL = response.getResourceUrl().getSdkFunctionUrl();
                DATA_FUNCTION_URL = response.getResourceUrl().getDataFunctionUrl();
                LB_DATA_FUNCTION_URL = response.getResourceUrl().getLbDataFunctionUrl();
                SOCKET_URL = response.getResourceUrl().getMsgFunctionUrl();
                ANTI_ADDICTION_URL = response.getResourceUrl().getAntiAddictionUrl();
                USER_CENTER_URL = response.getResourceUrl().getUsercenterUrl();
                PRIVACY_URL = response.getResourceUrl().getPrivacyUrl();
                USER_AGREEMENT_URL = response.getResourceUrl().getUserAgreementUrl();
                FORGET_PWD_URL = response.getResourceUrl().getForgotPasswdUrl();
            }
            if (response.getShanyan() != null) {
                // An enabled value of 0 turns flash login off; any other value turns it on.
                if (response.getShanyan().getEnabled() == 0) {
                    isExistFlashLogin = false;
                } else {
                    isExistFlashLogin = true;
                }
            }
            if (response.getNetEarn() != null) {
                WX_APP_ID = response.getNetEarn().getThirdAppid();
            }
            if (response.getPayInterface() != null) {
                PAY_IS_ALLOW = response.getPayInterface().isAllowPay();
                PAY_TYPE = response.getPayInterface().getType();
                PAY_URL = response.getPayInterface().getUrl();
            }
            if (response.getLoginType() != null) {
                loginMode = LoginMode.getEnumByValue(response.getLoginType().getLoginMode());
                // Same rule for the floating window: 0 hides it, anything else shows it.
                if (response.getLoginType().getIsShowFloatingWindow() == 0) {
                    isShowFloatingWindow = false;
                } else {
                    isShowFloatingWindow = true;
                }
            }

            // The server menu is used only when this flag is exactly 1 and the list is non-null
            // and non-empty.
            if (response.getIsUseUserCenterConfig() == 1) {
                if (response.getUserCenter() != null) {
                    if (!response.getUserCenter().isEmpty()) {
                        //从接口读取
                        userCenter.addAll(response.getUserCenter());
                    }
                }
            }

            try {
                COMPANY_DOMAIN = SDK_FUNCTION_URL.split("\\.")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Adds the three built-in menu entries whenever nothing came from the server, including
        // when response is null.
        if (userCenter.isEmpty()) {
            userCenter.add(new ItemMenuBean("http://u-sdkv2.sampleco.example", "cc_net_v2_embedded_menu_account", "账号"));
            userCenter.add(new ItemMenuBean("http://u-sdkv2.sampleco.example/libao.html", "cc_net_v2_embedded_menu_gift", "礼包"));
            userCenter.add(new ItemMenuBean("http://u-sdkv2.sampleco.example/kefu.html", "cc_net_v2_embedded_menu_customer_service", "客服"));
        }
    }
}
