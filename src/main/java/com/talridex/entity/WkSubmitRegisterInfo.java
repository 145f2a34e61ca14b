/*
 * Gathers the device id, source, code, phone, e-mail, password and register type into one object
 * that cannot change after construction.
 */
package com.talridex.entity;

/**
 * Register request; source is 1 for phone and 2 for e-mail.
 */
public class WkSubmitRegisterInfo {
	
	private String deviceId;
	
	/**
	 * Nothing here ties source to which of phone or email is filled in; the constructor stores
	 * both as given.
	 */
	private int source;
	
	private String code;
	
	private String phone;
	
	private String email;
	
	private String password;
	
	private int registerType;
	
	public WkSubmitRegisterInfo(String deviceId, int source, String code,
			String phone, String email, String password, int registerType) {
		super();
		this.deviceId = deviceId;
		this.source = source;
		this.code = code;
		this.phone = phone;
		this.email = email;
		this.password = password;
		this.registerType = registerType;
	}

}
