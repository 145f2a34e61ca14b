/*
 * Describes an employee to save under a merchant and a department, with phone, password, name,
 * nickname and duty.
 */
package com.talridex.entity;

/**
 * Employee save request (merchant/merchant_saveEmployee.do).
 */
public class WkSubmitSaveEmployeeInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int deptId;
	
	/**
	 * Five string arguments follow three ints in the constructor; a swap among the strings, such
	 * as name with nickname, still compiles.
	 */
	private String phone;
	
	private String password;
	
	private String name;
	
	private String nickname;
	
	private String duty;
	
	public WkSubmitSaveEmployeeInfo(int userId, int merchantId, int deptId,
			String phone, String password, String name, String nickname,
			String duty) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.deptId = deptId;
		this.phone = phone;
		this.password = password;
		this.name = name;
		this.nickname = nickname;
		this.duty = duty;
	}

}
