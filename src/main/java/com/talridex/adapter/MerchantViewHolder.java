/*
 * Caches the child views of one merchant list row so the adapter can fill them without repeated
 * lookups. The constructor resolves every field once from the inflated row view. Each cast assumes
 * the id names a widget of that type, and an id missing from the layout leaves its field null.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantViewHolder {

		final AttenMerchantListAdapter adapter;
		ImageView avatarView;
		TextView nameView;

		TextView contentView;
		LinearLayout layoutExtra;
		TextView timeView;
		ImageView iconView;
		TextView countView;
		ImageView badgeView;

		public MerchantViewHolder(AttenMerchantListAdapter adapter, View view) {
			this.adapter = adapter;
			avatarView = (ImageView) view
					.findViewById(R.id.supplier_merchant_list_avatar);
			// The name comes from the generic tv_title id rather than a supplier_merchant_list id,
			// so the row layout must declare that id.
			nameView = (TextView) view
					.findViewById(R.id.tv_title);
			contentView = (TextView) view
					.findViewById(R.id.supplier_merchant_list_content);
			layoutExtra = (LinearLayout) view
					.findViewById(R.id.supplier_merchant_list_layoutExtra);
			timeView = (TextView) view
					.findViewById(R.id.supplier_merchant_list_time);
			iconView = (ImageView) view
					.findViewById(R.id.supplier_merchant_list_icon);
			countView = (TextView) view
					.findViewById(R.id.supplier_merchant_list_count);
			badgeView = (ImageView) view
					.findViewById(R.id.badge);
		}

	}
