package com.talridex.widget;

import android.view.View;
import android.widget.AdapterView;

class FansGroupItemClickListener implements AdapterView.OnItemClickListener{
	
	final MyCreateFansGroupDialog dialog;
	FansGroupItemClickListener(MyCreateFansGroupDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// First one is always add group
		if(position == 0){
			dialog.showCreateGroupDialog();
		} else {
			//Cancel if selected, select if not
			boolean checked = dialog.items.get(position-1).getChecked();
			if(checked){
				dialog.items.get(position-1).setChecked(!checked);
				// -1 means nothing is selected; only one item is checked at a time.
				dialog.selectedIndex = -1;
			} else {
				// Cancel last one first
				if(dialog.selectedIndex != -1){
					// checked is false here, so this unchecks the old selection.
					dialog.items.get(dialog.selectedIndex).setChecked(checked);
				}
				dialog.items.get(position-1).setChecked(!checked);
				//Reset current index
				dialog.selectedIndex = position-1;
			}
		}
		dialog.adapter.notifyDataSetChanged();
	}
}
