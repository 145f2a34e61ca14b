/*
 * Opens the add-experience screen for one row, packing that row's data object and its type id and
 * name into the intent, then closes the dialog that offered the action.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.AddExpActivity;

import java.io.Serializable;

class ExpEditClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final int position;
	private final Dialog dialog;

	ExpEditClickListener(SeachExpAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intentEdit = new Intent(adapter.context, AddExpActivity.class);
		intentEdit.putExtra("flag", adapter.flag);
		// Type 2 is a fixed value sent next to the adapter's flag, which is copied through
		// unchanged.
		intentEdit.putExtra("type", 2);
		// The cast throws ClassCastException at click time if the row object does not implement
		// Serializable, and position must still be within datas.
		intentEdit.putExtra("data", (Serializable) adapter.datas
				.get(position));
		intentEdit.putExtra("typeId", adapter.datas.get(position)
				.getTypeId());
		intentEdit.putExtra("typeName", adapter.datas.get(position)
				.getTypeName());
		adapter.context.startActivity(intentEdit);
		// Dismissing comes after startActivity, so an exception in the lookups above leaves the
		// dialog open.
		dialog.dismiss();
	}

}
