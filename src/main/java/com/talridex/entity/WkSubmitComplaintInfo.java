/*
 * Complaint body built with the no-argument constructor and filled through setters; any field left
 * unset stays 0.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * Complaint request (other/other_complaint.do), passed to ReportActivity in an intent.
 */
@SuppressWarnings("serial")
public class WkSubmitComplaintInfo implements Serializable {
	
	private int beInformerUserInfoId;
	
	private int informerUserInfoId;
	
	private int type;
	
	private int typeId;
	
	private int complaintType;
	
	public WkSubmitComplaintInfo() {
		super();
	}

	public int getBeInformerUserInfoId() {
		return beInformerUserInfoId;
	}

	public void setBeInformerUserInfoId(int beInformerUserInfoId) {
		this.beInformerUserInfoId = beInformerUserInfoId;
	}

	/**
	 * Setter with no matching getter; the value can be read back only through serialization or
	 * reflection.
	 */
	public void setInformerUserInfoId(int informerUserInfoId) {
		this.informerUserInfoId = informerUserInfoId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * Like informerUserInfoId, this value is written here but never returned by a getter.
	 */
	public void setComplaintType(int complaintType) {
		this.complaintType = complaintType;
	}

}
