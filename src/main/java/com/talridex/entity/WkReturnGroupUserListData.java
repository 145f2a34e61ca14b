/*
 * Carries a status, a list of group user entries and the group's info as one response object; each
 * field has a plain getter and setter and starts out null.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnGroupUserListData{

    private StatusInfo statusInfo;

    private List<WkGroupUserListData> list;
    
    private GroupInfo groupInfo;
    

    public StatusInfo getStatusInfo() {
		return statusInfo;
	}



	public void setStatusInfo(StatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}



	public List<WkGroupUserListData> getList() {
		return list;
	}



	public void setList(List<WkGroupUserListData> list) {
		this.list = list;
	}



	public GroupInfo getGroupInfo() {
		return groupInfo;
	}



	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

    
    
}
