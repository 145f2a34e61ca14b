/*
 * Holds a login response: a status, the login data, merchant and user info, and a list of Auth
 * permissions, each behind a plain getter and setter. The list fits
 * LoginSuccessInfo.setAuthMap(List), which ignores null and otherwise rebuilds its permission map
 * keyed by authId.
 */
package com.talridex.entity;

import java.util.List;

public class WKReturnLoginData  {

    private StatusInfo statusInfo;

    private LoginData loginData;

    private WkReturnMerchantInfoData.MerchantInfoData merchantInfoData; 

    private WkUserInfo wkUserInfo;
    
    private List<Auth> list; 
    
    
    

    public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(StatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public void setLoginData(LoginData loginData) {
		this.loginData = loginData;
	}

	public WkReturnMerchantInfoData.MerchantInfoData getMerchantInfoData() {
		return merchantInfoData;
	}

	public void setMerchantInfoData(WkReturnMerchantInfoData.MerchantInfoData merchantInfoData) {
		this.merchantInfoData = merchantInfoData;
	}

	public WkUserInfo getWkUserInfo() {
		return wkUserInfo;
	}

	public void setWkUserInfo(WkUserInfo wkUserInfo) {
		this.wkUserInfo = wkUserInfo;
	}

	public List<Auth> getList() {
		return list;
	}

	public void setList(List<Auth> list) {
		this.list = list;
	}


}
