/*
 * Keeps the activity's set of chosen permissions in step with each permission checkbox, then syncs
 * the select-all box of that permission's module. Each checkbox carries its Auth as tag: checking
 * puts it in selectedAuthById under its auth id, and unchecking removes it. The module id, 10 to
 * 18, selects one of nine group boxes and id lists. The chosen permissions of that module are
 * counted, and the group box is checked when the count equals the list size, or unchecked if it
 * was checked. Before that, the group box's tag is cleared, and it is set to 1 only just before
 * this code unchecks it.
 */
package com.talridex.merchant;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talridex.entity.Auth;

/**
 * 设置权限复选框选择监听类
 * 
 */
class MerchantAuthCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Owning activity whose selectedAuthById map, groupCheck1 to groupCheck9 and authIdsGroup1 to
	 * authIdsGroup9 are read and changed here.
	 */
	private MerchantSetAuthActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param merSetAuthActivity
	 */
	MerchantAuthCheckListener(MerchantSetAuthActivity merSetAuthActivity) {
		this.activity = merSetAuthActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int tag = 0;
		CheckBox checkBox = (CheckBox) buttonView;
		// A checkbox without a tag changes neither the map nor any group box.
		if (checkBox.getTag() != null) {
			Auth auth = (Auth) checkBox.getTag();
			if (isChecked) {
				// Keys are auth ids, so checking the same permission again keeps a single entry.
				activity.selectedAuthById.put(auth.getAuthId(), auth);
			} else {
				activity.selectedAuthById.remove(auth.getAuthId());
			}
			// 根据不同的模块,处理相关全选框状态
			switch (auth.getModuleId()) {
			// A module id outside 10 to 18 matches no case: the map is updated but no group box
			// changes. Cases 11 to 18 repeat this block for groupCheck2 to groupCheck9 and
			// authIdsGroup2 to authIdsGroup9.
			case 10:
				// 模块一处理
				tag = 0;
				// Counts the chosen permissions of module 10, skipping null values. For example,
				// with ids 5, 6 and 7 of that module chosen and authIdsGroup1 of size 3, tag
				// reaches 3 and the group box is checked.
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 10) {
						tag++;
					}
				}
				// The tag is cleared first so that a check made here carries no tag. Only the
				// uncheck path below marks it with 1.
				activity.groupCheck1.setTag(null);
				if (tag == activity.authIdsGroup1.size()) {
					// No change event fires if the box is already checked, as CompoundButton only
					// notifies on a real change.
					activity.groupCheck1.setChecked(true);
				} else {
					// A partly chosen module leaves an already unchecked group box untouched.
					if (activity.groupCheck1.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck1.setTag(1);
						activity.groupCheck1.setChecked(false);
					}
				}
				break;
			case 11:
				// 模块二处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 11) {
						tag++;
					}
				}
				activity.groupCheck2.setTag(null);
				if (tag == activity.authIdsGroup2.size()) {
					activity.groupCheck2.setChecked(true);
				} else {
					if (activity.groupCheck2.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck2.setTag(1);
						activity.groupCheck2.setChecked(false);
					}
				}
				break;
			case 12:
				// 模块三处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 12) {
						tag++;
					}
				}
				activity.groupCheck3.setTag(null);
				if (tag == activity.authIdsGroup3.size()) {
					activity.groupCheck3.setChecked(true);
				} else {
					if (activity.groupCheck3.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck3.setTag(1);
						activity.groupCheck3.setChecked(false);
					}
				}
				break;
			case 13:
				// 模块四处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 13) {
						tag++;
					}
				}
				activity.groupCheck4.setTag(null);
				if (tag == activity.authIdsGroup4.size()) {
					activity.groupCheck4.setChecked(true);
				} else {
					if (activity.groupCheck4.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck4.setTag(1);
						activity.groupCheck4.setChecked(false);
					}
				}
				break;
			case 14:
				// 模块五处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 14) {
						tag++;
					}
				}
				activity.groupCheck5.setTag(null);
				if (tag == activity.authIdsGroup5.size()) {
					activity.groupCheck5.setChecked(true);
				} else {
					if (activity.groupCheck5.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck5.setTag(1);
						activity.groupCheck5.setChecked(false);
					}
				}
				break;
			case 15:
				// 模块六处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 15) {
						tag++;
					}
				}
				activity.groupCheck6.setTag(null);
				if (tag == activity.authIdsGroup6.size()) {
					activity.groupCheck6.setChecked(true);
				} else {
					if (activity.groupCheck6.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck6.setTag(1);
						activity.groupCheck6.setChecked(false);
					}
				}
				break;
			case 16:
				// 模块七处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 16) {
						tag++;
					}
				}
				activity.groupCheck7.setTag(null);
				if (tag == activity.authIdsGroup7.size()) {
					activity.groupCheck7.setChecked(true);
				} else {
					if (activity.groupCheck7.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck7.setTag(1);
						activity.groupCheck7.setChecked(false);
					}
				}
				break;
			case 17:
				// 模块八处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 17) {
						tag++;
					}
				}
				activity.groupCheck8.setTag(null);
				if (tag == activity.authIdsGroup8.size()) {
					activity.groupCheck8.setChecked(true);
				} else {
					if (activity.groupCheck8.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck8.setTag(1);
						activity.groupCheck8.setChecked(false);
					}
				}
				break;
			case 18:
				// 模块九处理
				tag = 0;
				for (int id : activity.selectedAuthById.keySet()) {
					if (activity.selectedAuthById.get(id) != null
							&& activity.selectedAuthById.get(id).getModuleId() == 18) {
						tag++;
					}
				}
				activity.groupCheck9.setTag(null);
				if (tag == activity.authIdsGroup9.size()) {
					activity.groupCheck9.setChecked(true);
				} else {
					if (activity.groupCheck9.isChecked()) {
						// 为了让全选框可以响应按钮状态变化
						activity.groupCheck9.setTag(1);
						activity.groupCheck9.setChecked(false);
					}
				}
				break;
			}

		}

	}

}
