package com.talridex.entity;

/**
 * @Description 有用的其实体类
 */
@SuppressWarnings("serial")
public class WkSubmitUsefulInfo extends BaseNotice {

	/**
	 * @param1 当前登话用户id
	 * @param2 当前第页号
	 * @param3 页大小
	 */
	public WkSubmitUsefulInfo(int useId, int pageIndex, int pageSize) {
		// BaseNotice keeps user id, page index and page size in this order.
		super(useId, pageIndex, pageSize);
	}

}
