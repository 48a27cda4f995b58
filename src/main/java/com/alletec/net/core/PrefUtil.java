/*
 * Persists the networking module's settings and account data in one private SharedPreferences
 * file, reached through a lazily created shared instance. Each setter opens an editor and commits
 * synchronously, and each getter supplies a default when the key is absent. The last login account
 * is stored as JSON passed through AESUtils, and it is also mirrored through AccountUtil so either
 * copy can serve a read. The custom device id is likewise kept in both places: lookup prefers the
 * AccountUtil copy, then the preference copy, then creates a random UUID.
 */
package com.alletec.net.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.pa.Utile.AESUtils;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.Utile.SerializeUtils;
import com.alletec.net.pa.dto.AccountUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SharedPreferences的参数值访问类
 */
public class PrefUtil {

    /**
     * Set by the first getInstance call; later calls return it and ignore their Context argument.
     */
    static PrefUtil prefUtil;
    Context context;

    SharedPreferences mSharedPreferences;

    private PrefUtil(Context context) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences("cc_net_shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's Context is the one kept and later used for every AccountUtil call.
     */
    public static PrefUtil getInstance(Context context) {
        if (prefUtil == null) {
            prefUtil = new PrefUtil(context);
        }
        return prefUtil;
    }
    public String getUserRoleInfo() {
        return mSharedPreferences.getString("cc_net_role_info", "");
    }

    public void setUserRoleInfo(String userRoleInfo) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("cc_net_role_info", userRoleInfo);
        mEditor.commit();
    }

    /**
     * Each type gets its own key by suffix, e.g. type "login" reads "cc_net_statistics_tag_login";
     * the result is 0 if that key was never set.
     */
    public int getStatisticsTag(String type) {
        return mSharedPreferences.getInt("cc_net_statistics_tag_" + type, 0);
    }

    public void setStatisticsTag(String type, int retTag) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("cc_net_statistics_tag_" + type, retTag);
        mEditor.commit();
    }

    public String getAccountData() {
        return mSharedPreferences.getString("cc_net_open_account_data", "");
    }




    /**
     * 获取所有登录过的用户信息
     */
    public Map<String, UserLoginBean> getAllLoginAccount() {

        // An absent key gives an empty string to the deserializer; a null result is replaced with
        // an empty HashMap, so callers can add to the map without a null check.
        String papa = mSharedPreferences.getString("cc_net_open_all_account", "");
        Map<String, UserLoginBean> map = SerializeUtils.getDeSerializationAccount(papa);

        if (map == null) {
            map = new HashMap<String, UserLoginBean>();
        }

        return map;
    }

    /**
     * 保存所有登录过的用户信息
     */
    public void saveAllLoginAccount(Map<String, UserLoginBean> accounts) {
        String val = "";
        try {
            val = SerializeUtils.serializeLoginAccount(accounts);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If serialization throws or returns empty, nothing is written and the previously stored
        // accounts stay in place.
        if (StringUtils.isEmpty(val)) {
            return;
        }

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("cc_net_open_all_account", val);
        mEditor.commit();

    }


    /**
     * Defaults to true, so auto login counts as on until setAutoLogin(false) has been stored.
     */
    public boolean getAutoLogin() {
        return mSharedPreferences.getBoolean("account_auto_login", true);
    }

    public void setAutoLogin(boolean flag) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("account_auto_login", flag);
        mEditor.commit();
    }


    /**
     * 获得当前登录的用户
     */
    public String getCurrentUid() {
        // Returns the string "0" when neither the preferences nor AccountUtil yields an account;
        // getCurrentToken does the same.
        UserLoginBean loginBean = getLastLoginAccount();
        return loginBean == null ? "0" : loginBean.getUid();
    }

    public String getCurrentToken() {
        UserLoginBean loginBean = getLastLoginAccount();
        return loginBean == null ? "0" : loginBean.getAuthToken();
    }


    /**
     * 获得最后一次登录的用户信息
     */
    public UserLoginBean getLastLoginAccount() {
        String accountStr = mSharedPreferences.getString("cc_net_last_login_account", "");
        UserLoginBean userLoginBean = null;
        try {
            if (StringUtils.isNotEmpty(accountStr)) {
                // The stored value is decrypted with AESUtils before JSON parsing; any failure is
                // caught and leaves the bean null, which triggers the AccountUtil fallback below.
                userLoginBean = JsonMapper.getInstance().fromJson(AESUtils.decrypt(accountStr), UserLoginBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(userLoginBean == null) {
        	userLoginBean = AccountUtil.getInstance(this.context).getUserLoginAccountSdcard();
        }
        
        return userLoginBean;
    }

    public void setLastLoginAccount(UserLoginBean userLoginBean) {
        String accountJson = JsonMapper.getInstance().toJson(userLoginBean);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // Stored encrypted to match the decrypt in getLastLoginAccount, then also handed to
        // AccountUtil so the fallback read there finds the same account.
        mEditor.putString("cc_net_last_login_account", AESUtils.encrypt(accountJson));
        mEditor.commit();
        
        AccountUtil.getInstance(this.context).saveUserLoginToSdcard(userLoginBean);
    }

    /**
     * 获取自定义的统计用户设备码的
     */
   
    public String getCustomDeviceId() {
        String ret = "";
        try {
            // The AccountUtil copy is read first, then preferences, then a new UUID is made.
            // Whichever source supplies the id, the missing store is filled: an id found only in
            // preferences is copied to AccountUtil, and a new UUID is written to both, so later
            // calls return the same value. Any exception returns an empty string.
            ret = AccountUtil.getInstance(this.context).getDeviceIdSdcard();
            
            LogUtil_.logStatis("sdCard-customId:", ret);
            
            if(!TextUtils.isEmpty(ret)) {
            	putDeviceId(ret);
            } else {
            	//sharepreference中取
            	ret = getDeviceId();
            	LogUtil_.logStatis("SharedPreferences-customId:", ret);
            	if(!TextUtils.isEmpty(ret)) {
            		AccountUtil.getInstance(this.context).saveDeviceIdToSdcard(ret);
            	} else {
            		//创建
            		ret = UUID.randomUUID().toString();
            		LogUtil_.logStatis("Create-customId:", ret);
            		putDeviceId(ret);
            		AccountUtil.getInstance(this.context).saveDeviceIdToSdcard(ret);
            	}
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }

        return ret;
    }
    
    
    private void putDeviceId(String uuidStr){
    	SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("cc_net_custom_id", uuidStr);
        mEditor.commit();
    }
    
    private String getDeviceId() {
    	return mSharedPreferences.getString("cc_net_custom_id", "");
    }


    public void putString(String key, String val) {
        // A null or empty key is ignored without writing anything.
        if (StringUtils.isNotEmpty(key)) {
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString(key, val);
            mEditor.commit();
        }
    }

    public String getString(String key, String defVal) {
        String ret = "";
        // A null or empty key skips the read and returns "" rather than defVal.
        if (StringUtils.isNotEmpty(key)) {
            ret = mSharedPreferences.getString(key, defVal);
        }

        return ret;
    }

    /**
     *  资源配置信息
     */
    public void putResourceConfig(String data) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("resource_config", data);
        mEditor.commit();
    }

    public String getResourceConfig() {
        return mSharedPreferences.getString("resource_config", "");
    }
    public void putUserAgreement(boolean check) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("user_agreement_config", check);
        mEditor.commit();
    }
    public boolean getUserAgreement(){
        return mSharedPreferences.getBoolean("user_agreement_config", false);
    }

    /**
     * The key ends with DateUtils.longToStrTimeYYYMM of the current time in seconds, so
     * getTodayRequestPermission finds the flag only while that formatted string stays the same and
     * reads false once it changes.
     */
    public void putTodayRequestPermission() {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("today_permission_config_" +
                DateUtils.longToStrTimeYYYMM(System.currentTimeMillis()/1000),true);
        mEditor.commit();
    }
    public boolean getTodayRequestPermission(){
        return mSharedPreferences.getBoolean("today_permission_config_" +
                DateUtils.longToStrTimeYYYMM(System.currentTimeMillis()/1000),false);
    }

}
