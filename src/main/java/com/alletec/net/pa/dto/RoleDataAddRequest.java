/*
 * Builds the signed parameter map for reporting a game role. Role details are set on the object.
 * getArgs then combines them with app and device values taken from PeldeRiaCenter and
 * SystemInfoUtils, and signs the whole map with MD5Utils.getAccountSign. The result is a flat
 * String-to-String map that the caller sends on.
 */
package com.alletec.net.pa.dto;

import com.alletec.net.core.MD5Utils;
import com.alletec.net.core.SystemInfoUtils;
import com.alletec.net.pa.business.PeldeRiaCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色信息收集接口
 */
public class RoleDataAddRequest {
    private String ad_id;
    private String app_key;
    private String device_type;
    private String imei;//获取手机IMEI码（传文本类型数据）
    private String mac;
    private String network_type;
    private int uid;//CCNet用户ID
    private String version;//游戏对应版本号 （传文本类型数据）
    String roleId;//游戏角色id
    String roleName;//游戏角色昵称
    String rolePower;//游 戏 角 色 攻 击 力
    String server;//游 戏 角 色 所 在 服 务 器 id
    int district;//游 戏 角 色 所 在 服 务 器 分 区
    /**
     * Defaults to "android" and is sent as-is by getArgs.
     */
    String platform = "android";//游戏收集平台：ios or android
    private String sign;//签名，16进制MD5

    public String getAd_id() {
        return ad_id;
    }

    public String getApp_key() {
        return app_key;
    }

    /**
     * Each call builds a fresh map and a fresh signature. From this object it takes only uid,
     * roleId, roleName, rolePower, server, district and platform. The app key, device model, mac,
     * imei and ad id come from PeldeRiaCenter and SystemInfoUtils, and version is always "2.0.0".
     */
    public Map<String, String> getArgs() {
        Map<String, String> args = new HashMap<>(0);
        args.put("app_key", PeldeRiaCenter.getAppKey());
        args.put("device_type", SystemInfoUtils.getMobileMODEL());
        args.put("mac", PeldeRiaCenter.getMac());
        args.put("imei", PeldeRiaCenter.getImei());
        args.put("version", "2.0.0");
        args.put("uid", uid + "");
        // Appending "" turns a null field into the text "null", so an unset role name is sent as
        // "null" rather than left out. uid and district are ints and send "0" when unset.
        args.put("roleName", roleName + "");
        args.put("district", district + "");
        args.put("server", server + "");
        args.put("roleId", roleId + "");
        args.put("rolePower", rolePower + "");
        args.put("ad_id", PeldeRiaCenter.getAdId());
        args.put("platform", platform + "");
        // The sign is computed last, over every key put above, so any new parameter must be added
        // before this line to be covered. The map has no "sign" key yet at the moment it is
        // computed.
        args.put("sign", MD5Utils.getAccountSign(args));

        return args;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getDistrict() {
        return district;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServer() {
        return server;
    }

    public String getSign() {
        return sign;
    }

    public int getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
