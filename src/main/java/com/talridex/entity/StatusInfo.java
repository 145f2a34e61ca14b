/*
 * Holds the outcome of a request as a status code, an error code and a text description.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 接口返回的状态: status 为 1 表示成功, 否则 errorCode/describe 说明原因
 */
@SuppressWarnings("serial")
public class StatusInfo implements Serializable {

	private String describe;
	/**
	 * Like status, it reads 0 when never set.
	 */
	private int errorCode;
	private int status;

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getStatus() {
		return status;
	}
}
