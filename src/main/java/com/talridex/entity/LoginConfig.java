/*
 * Mutable settings record in four groups: account identifiers, credentials, server endpoints and
 * boolean switches. It performs no validation and no persistence itself; every value is exactly
 * what the last setter call stored. Its account fields userId, userInfoId, merchantId, status,
 * role, deptId and deptName share names and types with LoginData.
 */
package com.talridex.entity;

/**
 * 登录配置, 由 ReConnectService 从偏好设置读出(getLoginConfig)和写回(saveLoginConfig)
 */
public class LoginConfig {

	/**
	 * deptId and deptName are set separately, so nothing keeps the name matching the id.
	 */
	private int deptId;
	private String deptName;
	private int merchantId;
	/**
	 * Kept separately from userInfoId and merchantId; the class never copies one into another.
	 */
	private int merchantUserInfoId;
	private String password;
	private int role;
	/**
	 * status and role are plain ints stored as given; no range is enforced.
	 */
	private int status;
	private int userId;
	private int userInfoId;
	/**
	 * userType is an int beside role and status; the class does not relate them.
	 */
	private int userType;
	private String username;
	/**
	 * wkHost and the xmpp fields are independent; changing xmppHost leaves wkHost untouched.
	 */
	private String wkHost;
	private String xmppHost;
	/**
	 * Starts at 0 and has no range check, so values outside 1 to 65535 are stored as given.
	 */
	private int xmppPort;
	/**
	 * Text kept apart from xmppHost; nothing here combines the two into one address.
	 */
	private String xmppServiceName;
	/**
	 * Every boolean starts false on a new instance, so autoLogin, remember, vibrate and voice read
	 * false until set.
	 */
	private boolean autoLogin;
	private boolean backNotice;
	private boolean firstStart;
	private boolean newNotice;
	private boolean novisible;
	private boolean online;
	private boolean remember;
	private boolean vibrate;
	private boolean voice;

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getMerchantUserInfoId() {
		return merchantUserInfoId;
	}

	public void setMerchantUserInfoId(int merchantUserInfoId) {
		this.merchantUserInfoId = merchantUserInfoId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWkHost() {
		return wkHost;
	}

	public void setWkHost(String wkHost) {
		this.wkHost = wkHost;
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	public String getXmppServiceName() {
		return xmppServiceName;
	}

	public void setXmppServiceName(String xmppServiceName) {
		this.xmppServiceName = xmppServiceName;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isBackNotice() {
		return backNotice;
	}

	public void setBackNotice(boolean backNotice) {
		this.backNotice = backNotice;
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}

	public boolean isNewNotice() {
		return newNotice;
	}

	public void setNewNotice(boolean newNotice) {
		this.newNotice = newNotice;
	}

	public boolean isNovisible() {
		return novisible;
	}

	public void setNovisible(boolean novisible) {
		this.novisible = novisible;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isVoice() {
		return voice;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}
}
