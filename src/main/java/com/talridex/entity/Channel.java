/*
 * Holds a list of Business items, which stays null until setBusinesses is called.
 */
package com.talridex.entity;

import java.util.List;

public class Channel {

	private List<Business> businesses;

	public List<Business> getBusinesses() {
		return businesses;
	}

	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
	}
}
