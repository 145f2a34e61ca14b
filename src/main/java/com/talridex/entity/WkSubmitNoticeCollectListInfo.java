/*
 * Carries a user id, page index and page size to BaseNotice and adds no fields or behavior.
 */
package com.talridex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WkSubmitNoticeCollectListInfo extends BaseNotice implements
		Serializable {

	public WkSubmitNoticeCollectListInfo(int useId, int pageIndex, int pageSize) {
		super(useId, pageIndex, pageSize);
	}

}
