/*
 * Hands a user id, page index and page size to BaseNotice.
 */
package com.talridex.entity;

@SuppressWarnings("serial")
public class WkSubmitPraiseListInfo extends BaseNotice{

	public WkSubmitPraiseListInfo(int useId, int pageIndex, int pageSize) {
		super(useId, pageIndex, pageSize);
	}

}
