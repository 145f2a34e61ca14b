/*
 * Pairs a user id with a device id; both are fixed at construction.
 */
package com.talridex.entity;

/**
 * Heartbeat request.
 */
public class WkSubmitHeartbeatInfo {
	
	private int userId;
	
	private String deviceId;
	
	public WkSubmitHeartbeatInfo(int userId, String deviceId) {
		super();
		this.userId = userId;
		this.deviceId = deviceId;
	}

}
