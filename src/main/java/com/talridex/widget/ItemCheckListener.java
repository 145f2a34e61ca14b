/*
 * Row click listener that keeps at most one GroupItem checked, with dialog.selectedIndex pointing
 * at that item, or -1 when none is checked.
 */
package com.talridex.widget;

import android.view.View;

class ItemCheckListener implements android.view.View.OnClickListener {

	final MyCreateFansGroupDialog.MyAdapter adapter;
	/**
	 * Index into dialog.items, captured when the listener is created.
	 */
	private final int position;

	ItemCheckListener(
			MyCreateFansGroupDialog.MyAdapter myAdapter,
			int i) {
		adapter = myAdapter;
		position = i;
	}

	public void onClick(View view) {
		boolean flag = ((GroupItem) adapter.dialog.items.get(position))
				.getChecked().booleanValue();
		// Tapping the checked row clears the selection.
		if (flag) {
			((GroupItem) adapter.dialog.items.get(position))
					.setChecked(Boolean.valueOf(!flag));
			adapter.dialog.selectedIndex = -1;
		} else {
			// Otherwise the previous row is unchecked and this row is checked: with row 2
			// selected, tapping row 4 leaves only row 4 checked and sets selectedIndex to 4.
			if (adapter.dialog.selectedIndex != -1)
				((GroupItem) adapter.dialog.items
						.get(adapter.dialog.selectedIndex))
						.setChecked(Boolean.valueOf(flag));
			((GroupItem) adapter.dialog.items.get(position))
					.setChecked(Boolean.valueOf(!flag));
			adapter.dialog.selectedIndex = position;
		}
		// Redraws the list so the checkboxes match the items.
		adapter.dialog.adapter.notifyDataSetChanged();
	}

}
