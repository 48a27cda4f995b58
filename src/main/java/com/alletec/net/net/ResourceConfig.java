/*
 * Holds the SDK's global settings as static fields, starting from built-in defaults that a
 * server-provided ResourceConfigBean overrides. saveConfig stores a new bean, applies it through
 * setUpConfig and persists it as JSON in preferences. When no bean is in memory, setUpConfig,
 * getIconConfig and getResourceConfig each reload the cached one from that JSON, so values from an
 * earlier run apply before any new config arrives. Other code reads the fields directly or through
 * getMainColor, getDiscount and isShowFloatRed.
 */
package com.alletec.net.net;

import android.text.TextUtils;

import com.alletec.net.bean.DiscountBean;
import com.alletec.net.bean.ItemMenuBean;
import com.alletec.net.bean.ResourceConfigBean;
import com.alletec.net.bean.ResourceIconBean;
import com.alletec.net.bean.en.LoginMode;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.pa.business.PeldeRiaCenter;

import java.util.ArrayList;
import java.util.List;

public class ResourceConfig {
    public static final boolean isDebugMode = false;
    /**
     * Corner value passed with the main color to DrawableUtil.createSelector for main buttons.
     */
    public static final int MainButtonCorner = 4;

    public static String SDK_ROOT_URL = "https://sdk-account.examplesdk.example";
    public static final String SDK_VERSION_NAME = "3.0.2";
    public static final int SDK_VERSION_CODE = 32;
    /**
     * Recomputed by setUpConfig from SDK_FUNCTION_URL.
     */
    public static String COMPANY_DOMAIN = "examplesdk";
    /**
     * This field and the URL fields down to FORGET_PWD_URL are replaced together by setUpConfig
     * whenever the config has a resource-url section. A null value in that section replaces the
     * default with null.
     */
    public static String SDK_FUNCTION_URL = "https://sdk-account2.examplesdk.example";
    public static String DATA_FUNCTION_URL = "http://sdkdatainterface.examplesdk.example";
    public static String LB_DATA_FUNCTION_URL = "http://sdkdatainterface.examplesdk.example";
    public static String SOCKET_URL = "socket.examplesdk.example/join";
    public static String ANTI_ADDICTION_URL = "http://sdk-realname.examplesdk.example" ;
    public static String USER_CENTER_URL = "http://u-sdkv2.examplesdk.example/";
    public static String PRIVACY_URL = "";
    public static String USER_AGREEMENT_URL = "" ;
    public static String FORGET_PWD_URL = "http://u-sdkv2.examplesdk.example/forgetModal.html";
    public static boolean isExistFlashLogin = false;
    public static boolean PAY_IS_ALLOW = true;
    public static int PAY_TYPE = 2;
    public static String PAY_URL = "http://sdk-account2.examplesdk.example/pay/h5_pay";
    /**
     * User-center menu items. After setUpConfig runs, the list is non-null but may be empty.
     */
    public static List<ItemMenuBean> userCenter;
    public static String WX_APP_ID;

    public static LoginMode loginMode = LoginMode.Common;
    public static boolean isShowFloatingWindow = true;

    /**
     * Cached server config; it stays null until saveConfig or a lazy reload from preferences fills
     * it.
     */
    private static ResourceConfigBean response;

    /**
     * A null input is ignored and the current config is kept. The bean is applied before it is
     * persisted, and persisting is skipped when there is no context, so the values still take
     * effect for this run.
     */
    public static void saveConfig(ResourceConfigBean response) {
        if (response != null) {
            ResourceConfig.response = response;
            setUpConfig();
            if (PeldeRiaCenter.getContext() != null) {
                PrefUtil.getInstance(PeldeRiaCenter.getContext()).putResourceConfig(JsonMapper.getInstance().toJson(response));
            }
        }
    }

    public static void setUpConfig() {
        // Falls back to the JSON saved by saveConfig. A missing, empty or unparsable entry leaves
        // response null; then only userCenter is reset and every other field keeps its value.
        if (response == null) {
            try {
                if (PeldeRiaCenter.getApplication() != null) {
                    String jsonstr = PrefUtil.getInstance(PeldeRiaCenter.getApplication()).getResourceConfig();
                    if (StringUtils.isNotEmpty(jsonstr)) {
                        response = JsonMapper.getInstance().fromJson(jsonstr, ResourceConfigBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userCenter == null) {
            userCenter = new ArrayList<>();
        }
        // Cleared on every call so that repeated setup does not duplicate menu items.
        userCenter.clear();
        if (response != null) {
            if (response.getResourceUrl() != null) {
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
                // Enabled 0 turns the flag off. Any other value turns it on and compares the
                // configured app id with the one PeldeRiaCenter holds, showing a toast when they
                // differ; exceptions there, such as from a null local id, are only logged.
                if (response.getShanyan().getEnabled() == 0) {
                    isExistFlashLogin = false;
                }else {
                    isExistFlashLogin = true;
                    try {
                        if (!PeldeRiaCenter.getFlashLoginAppId().equals(response.getShanyan().getAppId()) && PeldeRiaCenter.getApplication() != null) {
                            ToastUtils.getInstance(PeldeRiaCenter.getApplication()).showToastSystem("创蓝一键登录配置错误，请检查参数");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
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
                // An isShowFloatingWindow value of 0 hides the floating window, and any other
                // value shows it.
                if (response.getLoginType().getIsShowFloatingWindow() == 0) {
                    isShowFloatingWindow = false;
                }else {
                    isShowFloatingWindow = true;
                }
            }
            // Menu items are taken only when the config opts in with isUseUserCenterConfig == 1
            // and sends a non-empty list; otherwise userCenter stays empty.
            if (response.getIsUseUserCenterConfig() == 1 &&response.getUserCenter() != null && !response.getUserCenter().isEmpty()) {
                userCenter.addAll(response.getUserCenter());
            }
            try {
                // second label of the function host
                COMPANY_DOMAIN = SDK_FUNCTION_URL.split("\\.")[1];
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses the same lazy reload as getResourceConfig. It never returns null: when there is no
     * config or no icon section it gives an empty ResourceIconBean.
     */
    public static ResourceIconBean getIconConfig() {
        if (response == null) {
                try {
                    if (PeldeRiaCenter.getContext() != null) {
                        String jsonstr = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getResourceConfig();
                        if (StringUtils.isNotEmpty(jsonstr)) {
                            response = JsonMapper.getInstance().fromJson(jsonstr, ResourceConfigBean.class);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return response != null && response.getIcon() != null ? response.getIcon() : new ResourceIconBean();
    }
    /**
     * May return null when nothing is cached and the preferences hold no usable JSON; a successful
     * reload is kept in response.
     */
    public static ResourceConfigBean getResourceConfig() {
        if (response == null) {
            try {
                if (PeldeRiaCenter.getContext() != null) {
                    String jsonstr = PrefUtil.getInstance(PeldeRiaCenter.getContext()).getResourceConfig();
                    if (StringUtils.isNotEmpty(jsonstr)) {
                        response = JsonMapper.getInstance().fromJson(jsonstr, ResourceConfigBean.class);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Returns the configured theme color string, or the default when the config is absent or the
     * color is empty; callers pass the result to Color.parseColor.
     */
    public static String getMainColor() {
        ResourceConfigBean resourceConfigBean =  getResourceConfig();
        return resourceConfigBean != null && !TextUtils.isEmpty(resourceConfigBean.getThemeColor()) ? resourceConfigBean.getThemeColor() : "#0FA0FF";
    }

    /**
     * Reads only the cached response and never reloads it. The codes 1, 2, 4, 5 and 6 map to
     * channel keys, and the discount of the first DiscountBean whose channel matches is returned.
     * Example: adChannel "2" with a matching entry of discount 90 returns 90. Without a config, a
     * discount list or a match, the result is 100.
     */
    public static int getDiscount(String adChannel) {
        int discount = 100;
        if (response != null && response.getAdDiscounts() != null && !response.getAdDiscounts().isEmpty()) {
            String channel = "";
            if ("2".equals(adChannel)) {
                channel = "gdt";
            }else if ("1".equals(adChannel)) {
                channel = "toutiao";
            }else if ("4".equals(adChannel)) {
                channel = "kuaishou";
            }else if ("5".equals(adChannel)) {
                channel = "uc";
            }else if ("6".equals(adChannel)) {
                channel = "baidu";
            }
            for (DiscountBean discountBean : response.getAdDiscounts()) {
                if (discountBean !=null && discountBean.getChannel().equals(channel)) {
                    discount = discountBean.getDiscount();
                    break;
                }
            }
        }
        return discount;
    }

    /**
     * Returns true as soon as any user-center menu item asks for a red dot, and false when the
     * list is null or empty, as it is before setUpConfig runs.
     */
    public static boolean isShowFloatRed() {
        boolean isShowRedDot = false;
        List<ItemMenuBean> menus = ResourceConfig.userCenter;
        if (menus != null && !menus.isEmpty()) {
           for (ItemMenuBean bean : menus ) {
               if (bean.isShowRedDot()) {
                   isShowRedDot = true;
                   break;
               }
           }
        }
        return isShowRedDot;
    }
}
