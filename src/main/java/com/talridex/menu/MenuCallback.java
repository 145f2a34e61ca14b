package com.talridex.menu;

/**
 * @desc 菜单回调
 */
public interface MenuCallback {

	/**
	 * Runs the action bound to a menu entry; takes and returns nothing.
	 */
	public void execute();
}
