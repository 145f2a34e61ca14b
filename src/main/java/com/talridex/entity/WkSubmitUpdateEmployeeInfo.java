/*
 * Holds the nine values of one employee update. There are no setters or getters, so the
 * constructor is the only code that writes them.
 */
package com.talridex.entity;

/**
 * Employee update request (merchant/merchant_updateEmployee.do).
 */
public class WkSubmitUpdateEmployeeInfo {
	
	private int userId;
	
	private int employeeId;
	
	private int merchantId;
	
	private int deptId;
	
	private String phone;
	
	private String password;
	
	private String name;
	
	private String nickname;
	
	private String duty;
	
	/**
	 * Arguments are stored as given with no checks. phone, password, name, nickname and duty may
	 * be null, and ids of 0 are kept as 0.
	 */
	public WkSubmitUpdateEmployeeInfo(int userId, int employeeId, int merchantId,
			int deptId, String phone, String password, String name, String nickname,
			String duty) {
		super();
		this.userId = userId;
		this.employeeId = employeeId;
		this.merchantId = merchantId;
		this.deptId = deptId;
		this.phone = phone;
		this.password = password;
		this.name = name;
		this.nickname = nickname;
		this.duty = duty;
	}

}
