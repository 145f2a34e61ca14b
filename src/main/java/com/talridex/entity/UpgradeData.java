/*
 * Carries the result of a version check: the upgrade flag plus a download URL and a backup URL.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 版本检查结果: upgrade 为 1 表示有新版本
 */
@SuppressWarnings("serial")
public class UpgradeData implements Serializable {

	private String backupUrl;
	private String downloadUrl;
	private int upgrade;

	public String getBackupUrl() {
		return backupUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getUpgrade() {
		return upgrade;
	}
}
