/*
 * Mutable pair of a status code and a message; nothing here restricts the code's range or checks
 * the message.
 */
package com.talridex.entity;

/**
 * 连接(登录)状态: type 为状态码, msg 为提示
 */
public class ConnectStatus {

	private String msg;
	private int type;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
