/*
 * One fans-group row: a name that is fixed at construction, and a boxed checked flag that the
 * dialog's single-selection logic changes.
 */
package com.talridex.widget;

public class GroupItem {

	String name;
	Boolean checked;
	final MyCreateFansGroupDialog groupDialog;

	public GroupItem(MyCreateFansGroupDialog fansGroupDialog,
			String s, Boolean isChecked) {
		groupDialog = fansGroupDialog;
		name = s;
		checked = isChecked;
	}

	public String getName() {
		return name;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean isChecked) {
		checked = isChecked;
	}
}
