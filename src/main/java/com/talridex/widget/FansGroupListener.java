/*
 * Callbacks for confirming, cancelling and selecting a fans group by name and id.
 */
package com.talridex.widget;

import android.app.Dialog;

public interface FansGroupListener {
	public abstract void onConfirm(Dialog dialog, String s);

	public abstract void onCancel(Dialog dialog, String s);

	public abstract void onSelect(String groupName,int groupId);
}
