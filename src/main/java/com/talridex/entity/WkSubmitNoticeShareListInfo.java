/*
 * Forwards a user id, page index and page size to BaseNotice and adds nothing else.
 */
package com.talridex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WkSubmitNoticeShareListInfo extends BaseNotice implements
		Serializable {

	public WkSubmitNoticeShareListInfo(int useId, int pageIndex, int pageSize) {
		super(useId, pageIndex, pageSize);
	}

}
