/*
 * Lists locations and marks one as selected: the row whose position equals the static flag shows
 * its name in brackets with the selection icon. addView replaces the whole list with the given
 * locations, while addfirstView appends them. Each row click gets a listener holding this adapter,
 * the row position and its location.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.entity.LocationInfo;

import java.util.List;

public class MerchantMapAdapter extends BaseAdapter {
    private List<LocationInfo> list;
    private Context context;
    Handler handler;
    //标记点的值
    public static int flag = 0;
    MerchantMapViewHolder holder = null;

    public MerchantMapAdapter(Context context,
                              List<LocationInfo> list,
                              Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    /**
     * 显示数据
     */
    public void addView(List<LocationInfo> locations) {
        if (locations != null) {
            // Calling removeAll with the list itself empties it before the new locations are
            // added. A null argument leaves the list untouched.
            if (list.size() != 0) {
                list.removeAll(list);
            }
            list.addAll(locations);
        }
    }

    public void addfirstView(List<LocationInfo> locations) {
        if (locations != null) {
            list.addAll(locations);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        LocationInfo locationInfo = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchantmaplist, null);
            holder = new MerchantMapViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MerchantMapViewHolder) convertView.getTag();
        }
        // With flag 0, the first row reads, for example, "[Park]". Because flag is static, every
        // instance of this adapter shares the same selected position.
        if (position == flag) {
            holder.titleView.setText("["+locationInfo.getName()+"]");
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.bt_add_loc_select);
        } else {
            holder.titleView.setText(locationInfo.getName() + "");
            // INVISIBLE rather than GONE keeps the icon's space, so the titles of unselected rows
            // stay aligned with the selected one.
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        holder.subtitleView.setText(locationInfo.getAddress() + "");
        convertView.setOnClickListener(new MerchantMapMarkerClickListener(this,position,locationInfo));
        return convertView;
    }
}
