/*
 * Maps account type codes 1 to 5 to login methods with Chinese labels. getEnumByValue scans
 * values() and returns UnKnown (-1) for any unmatched code, so it returns a constant even though
 * it is marked nullable.
 */
package com.orange.embedded.bean.en;

import android.support.annotation.Nullable;

public enum AccountType{
	FastRegister(1,"快速注册"),	
	AccountLogin(2,"账号登录"),
	MobileLogin(3,"手机号登录"),
	OneKeyLogin(4,"闪验一键登录"),
	TouristLogin(5,"游客登录"),
	UnKnown(-1,"未知");


	private int type;
	private String name;

	AccountType(int type, String content){
		this.type = type;   
		this.name = content;
	}

	@Nullable
	public static AccountType getEnumByValue(int type) {
		for(AccountType state: AccountType.values()){
			if (type == state.getType()){
				return state;
			}
		}
		return AccountType.UnKnown;
	}

	public String getName() { return name; }

	public int getType() { return type; }

	/**
	 * Setters change the single shared enum constant for every caller in the process.
	 */
	public void setName(String name) { this.name = name; }

	public void setType(int type) { this.type = type; }
	
}
