/*
 * Wraps the version string sent when checking for a newer version.
 */
package com.talridex.entity;

/**
 * Version check request (other/other_checkVersion.do).
 */
public class WkSubmitVersionCode {
	
	private String version;
	
	public WkSubmitVersionCode(String version) {
		super();
		this.version = version;
	}

}
