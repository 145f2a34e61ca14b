/*
 * Holds a status, a user info object and a list of WKUserShare entries. The user info field is
 * named fkUserInfo but typed WkUserInfo, and its accessors follow the field name.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnUserInfoData{

    private StatusInfo statusInfo;

    private WkUserInfo fkUserInfo;

    private List<WKUserShare> list;

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    public WkUserInfo getFkUserInfo() {
        return fkUserInfo;
    }

    public void setFkUserInfo(WkUserInfo fkUserInfo) {
        this.fkUserInfo = fkUserInfo;
    }

    public List<WKUserShare> getList() {
        return list;
    }

    public void setList(List<WKUserShare> list) {
        this.list = list;
    }

}
