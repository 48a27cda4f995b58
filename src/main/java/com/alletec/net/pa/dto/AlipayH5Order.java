/*
 * Holds the fields of one payment order as a mutable bean, with one getter and setter per field
 * and no validation. Every String field starts as an empty string rather than null, except
 * resource_id, which starts with a fixed preset value. The int fields start at 0, so a new order
 * can be read and serialised without null checks. Amounts are kept as text, so any number format
 * is left to whoever fills and reads the object.
 */
package com.alletec.net.pa.dto;

public class AlipayH5Order {
	private String app_callback_url="";
	private String app_extra1="";
	private String app_extra2="";
	private String app_key="";
	private String packageName="";
	private String app_name="";
	private String app_order_id="";
	private String app_user_name="";
	private String imei="";
	/**
	 * Unlike its neighbours this int has no initialiser, but Java still starts it at 0.
	 */
	private int is_simulator;
	private int openuid=0;
	/**
	 * Money is held as a String, and nothing here parses or checks it, so "0", "" or a malformed
	 * amount are all stored as given.
	 */
	private String pay_rmb="";
	private String product_name="";
	private String product_id="";
	/**
	 * The only field with a non-empty preset; setResource_id replaces it.
	 */
	private String resource_id="1228139";
	private int sid=0;
	private String uid="";
	private String token="";
	private String game_server="";

	public String getApp_callback_url() {
		return app_callback_url;
	}

	public String getApp_extra1() {
		return app_extra1;
	}

	public String getApp_extra2() {
		return app_extra2;
	}

	public String getApp_key() {
		return app_key;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getApp_order_id() {
		return app_order_id;
	}

	public String getApp_user_name() {
		return app_user_name;
	}

	public String getGame_server() {
		return game_server;
	}

	public String getImei() {
		return imei;
	}

	public int getIs_simulator() {
		return is_simulator;
	}

	public int getOpenuid() {
		return openuid;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPay_rmb() {
		return pay_rmb;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getResource_id() {
		return resource_id;
	}

	public int getSid() {
		return sid;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Setters store whatever they get, so passing null undoes the empty-string default for that
	 * field.
	 */
	public void setApp_callback_url(String app_callback_url) {
		this.app_callback_url = app_callback_url;
	}

	public void setApp_extra1(String app_extra1) {
		this.app_extra1 = app_extra1;
	}

	public void setApp_extra2(String app_extra2) {
		this.app_extra2 = app_extra2;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_order_id(String app_order_id) {
		this.app_order_id = app_order_id;
	}

	public void setApp_user_name(String app_user_name) {
		this.app_user_name = app_user_name;
	}

	public void setGame_server(String game_server) {
		this.game_server = game_server;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIs_simulator(int is_simulator) {
		this.is_simulator = is_simulator;
	}

	public void setOpenuid(int openuid) {
		this.openuid = openuid;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPay_rmb(String pay_rmb) {
		this.pay_rmb = pay_rmb;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
