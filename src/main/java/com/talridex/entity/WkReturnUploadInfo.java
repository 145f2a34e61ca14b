/*
 * Holds a status and a list of upload entries; the list field is uploadData, but its accessors are
 * named getUploadDatas and setUploadDatas.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnUploadInfo {

    private StatusInfo statusInfo;
    
    private List<UploadData> uploadData;

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(StatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}

	public List<UploadData> getUploadDatas() {
		return uploadData;
	}

	public void setUploadDatas(List<UploadData> uploadData) {
		this.uploadData = uploadData;
	}

    

}
