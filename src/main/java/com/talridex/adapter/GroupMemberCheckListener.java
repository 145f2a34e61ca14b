/*
 * Reacts to a member-row checkbox by recording chosen positions in adapter.members and reporting
 * each change through the adapter's handler. Rows where adapter.oldMembers.get(position) is
 * non-null are ignored.
 */
package com.talridex.adapter;

import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class GroupMemberCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddGroupMemAdapter adapter;
	
	private final int position;
	private final CheckBox checkBox;
	
	GroupMemberCheckListener(AddGroupMemAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 更新提示
		if (adapter.oldMembers.get(position) == null) {
			Message msg = new Message();
			if (isChecked) {
				// The cap counts existing plus newly chosen members. For example, with groupSize
				// 10, 6 old and 4 chosen, 10 >= 10 holds, so the box is unchecked again and a what
				// 4 message carries the limit text.
				if ((adapter.oldMembers.size() + adapter.members.size()) >= adapter.groupSize) {
					// setChecked(false) changes the state, so the framework re-enters this
					// listener with isChecked false. That inner call removes the position and
					// sends its what 3 message before this call sends the what 4 message.
					checkBox.setChecked(false);
					msg.what = 4;
					msg.obj = "群成员个数已达到上限值：" + adapter.groupSize + "人";
				} else {

					adapter.members.put(position, true);
					msg.what = 3;
					msg.obj = position;
					msg.arg1 = 1;
				}
			} else {
				// Unchecking removes the position's entry and reports the position with arg1 set
				// to 0; checking under the cap reports it with arg1 set to 1.
				adapter.members.remove(Integer.valueOf(position));
				msg.what = 3;
				msg.obj = position;
				msg.arg1 = 0;
			}

			adapter.handler.sendMessage(msg);
		}
	}
}
