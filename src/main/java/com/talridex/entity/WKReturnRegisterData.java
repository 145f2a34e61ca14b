/*
 * Pairs a status with registration data that holds only a user id, which reads 0 if never set.
 */
package com.talridex.entity;

public class WKReturnRegisterData {

	private RegisterData registerData;
	private StatusInfo statusInfo;

	public RegisterData getRegisterData() {
		return registerData;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class RegisterData {

		private int userId;

		public int getUserId() {
			return userId;
		}
	}
}
