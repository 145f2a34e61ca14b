/*
 * Pairs a status with a list of fan groups, each holding an id, a name and a fan count.
 */
package com.talridex.entity;

import java.util.List;

public class WKReturnFansGroupData {

	private List<FansGroup> list;
	private StatusInfo statusInfo;

	public List<FansGroup> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class FansGroup {

		private int fansCount;
		private int groupId;
		private String name;

		public int getFansCount() {
			return fansCount;
		}

		/**
		 * FansGroup is fully mutable, so an edited group can be updated in place instead of being
		 * replaced.
		 */
		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
