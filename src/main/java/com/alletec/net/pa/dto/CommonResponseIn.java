/*
 * Wraps a reply with a success flag, an error message and a payload of type E. The one-argument
 * constructor sets only the payload, leaving the flag false and the message null.
 */
package com.alletec.net.pa.dto;

/**
 * 通用的http请求服务器的方式
 */
public class CommonResponseIn<E> {

	private String error_msg;
	private boolean is_success;
	private E info;

	public CommonResponseIn(E e) {
		super();
		this.info = e;
	}

	public CommonResponseIn() {
		super();
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public boolean isIs_success() {
		return is_success;
	}

	public void setIs_success(boolean is_success) {
		this.is_success = is_success;
	}

	public E getInfo() {
		return info;
	}

	public void setInfo(E info) {
		this.info = info;

	}
}
