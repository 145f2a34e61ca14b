/*
 * Passes a user id, page index and page size to BaseNotice unchanged.
 */
package com.talridex.entity;

@SuppressWarnings("serial")
public class WkSubmitNoticeCommentListInfo extends BaseNotice {

	public WkSubmitNoticeCommentListInfo(int useId, int pageIndex, int pageSize) {
		super(useId, pageIndex, pageSize);
	}

}
