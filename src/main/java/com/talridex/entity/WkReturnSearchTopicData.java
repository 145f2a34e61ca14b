/*
 * Topic search response: a list of SearchTopic entries, each an id, an image URL and a title, plus
 * a status block.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnSearchTopicData {

	private List<SearchTopic> list;
	private StatusInfo statusInfo;

	public List<SearchTopic> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class SearchTopic {

		private int id;
		private String imageUrl;
		private String title;

		public int getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getTitle() {
			return title;
		}
	}
}
