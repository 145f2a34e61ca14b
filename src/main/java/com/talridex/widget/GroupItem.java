package com.talridex.widget;

/**
 * One row of the group list. checked is a boxed Boolean, so callers unbox it with booleanValue().
 */
public class GroupItem {

	String name;
	Boolean checked;
	final MyCreateFansGroupDialog groupDialog;

	public GroupItem(MyCreateFansGroupDialog mycreatefansgroupdialog,
			String s, Boolean boolean1) {
		groupDialog = mycreatefansgroupdialog;
		name = s;
		checked = boolean1;
	}

	public String getName() {
		return name;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean boolean1) {
		checked = boolean1;
	}
}
