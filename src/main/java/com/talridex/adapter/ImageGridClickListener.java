/*
 * Toggles the selection of one image tile, keeping adapter.imageFiles as the list of chosen paths
 * (capped at adapter.imageSize) and the tile's select icon in step. When adapter.type is 1,
 * position 0 is an extra leading tile that only sends message 3 to mHandler. After each change,
 * the new count goes to textcallback when one is set, and selecting a new image at the cap sends
 * message 0 instead.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.ImageItem;

class ImageGridClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final int position;
	private final ImageGridViewHolder holder;
	
	ImageGridClickListener(ImageGridAdapter adapter, int position, ImageGridViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Type 1 is the only mode with the leading tile; the other branch maps positions directly
		// onto dataList.
		if (adapter.type == 1) {
			if (position == 0) {
				adapter.mHandler.sendEmptyMessage(3);
			} else {
				// The item and its path are both taken at position-1.
				ImageItem item = adapter.dataList.get(position - 1);
				String path = item.getImagePath();

				// Below the cap any tile can be toggled. For example, with imageSize 9 and 8 paths
				// chosen, tapping an unchosen tile adds its path and reports 9.
				if (adapter.imageFiles.size() < adapter.imageSize) {
					item.setSelected(!item.isSelected());
					if (item.isSelected()) {
						holder.selectIcon.setImageResource(R.drawable.icon_data_select);
						adapter.imageFiles.add(path);
						// textcallback is optional, and the size is read after the list changes,
						// so the reported count is the new total.
						if (adapter.textcallback != null) {
							int num = adapter.imageFiles.size();
							adapter.textcallback.onListen(num);
						}
					} else if (!item.isSelected()) {
						holder.selectIcon.setImageResource(R.drawable.icon_data_unselect);
						adapter.removeDrr(path);

						if (adapter.textcallback != null) {
							int num = adapter.imageFiles.size();
							adapter.textcallback.onListen(num);
						}
					}
				} else if (adapter.imageFiles.size() >= adapter.imageSize) {
					if (item.isSelected()) {
						item.setSelected(!item.isSelected());
						adapter.removeDrr(path);
						holder.selectIcon.setImageResource(R.drawable.icon_data_unselect);
						if (adapter.textcallback != null) {
							int num = adapter.imageFiles.size();
							adapter.textcallback.onListen(num);
						}

					} else {
						Message.obtain(adapter.mHandler, 0).sendToTarget();
					}

				}
			}
		} else {
			// Here position indexes dataList directly, with no leading tile to skip.
			ImageItem item = adapter.dataList.get(position);
			String path = adapter.dataList.get(position).getImagePath();

			if (adapter.imageFiles.size() < adapter.imageSize) {
				item.setSelected(!item.isSelected());
				if (item.isSelected()) {
					holder.selectIcon.setImageResource(R.drawable.icon_data_select);
					adapter.imageFiles.add(path);
					if (adapter.textcallback != null) {
						int num = adapter.imageFiles.size();
						adapter.textcallback.onListen(num);
					}
				} else if (!item.isSelected()) {
					holder.selectIcon.setImageResource(R.drawable.icon_data_unselect);
					adapter.removeDrr(path);
					if (adapter.textcallback != null) {
						int num = adapter.imageFiles.size();
						adapter.textcallback.onListen(num);
					}
				}
			} else if (adapter.imageFiles.size() >= adapter.imageSize) {
				if (item.isSelected()) {
					item.setSelected(!item.isSelected());
					adapter.removeDrr(path);
					holder.selectIcon.setImageResource(R.drawable.icon_data_unselect);
					if (adapter.textcallback != null) {
						int num = adapter.imageFiles.size();
						adapter.textcallback.onListen(num);
					}
				} else {
					Message.obtain(adapter.mHandler, 0).sendToTarget();
				}
			}
		}
	}
}
