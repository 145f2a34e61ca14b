/*
 * Binds merchants to list rows showing the logo, an authorization badge, name, fan count, business
 * type and a follow control. For merchants owned by the logged-in user, the follow control is
 * hidden and gets no click listener. For other merchants, its look follows the follow state. Every
 * row also gets a chat click listener built from this adapter and the merchant.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.List;

public class MerchantListAdapter extends BaseAdapter {

    long lastGetNoticeCountTime;

    Context context;

    private List<WkReturnMerchantListData.MerchantListData> list;

    private ImageLoader imageLoader;

    private LayoutInflater inflater;

    private DisplayImageOptions options;

    public Handler handler;

    public MerchantListAdapter(Context context, List<WkReturnMerchantListData.MerchantListData> list,
                               ImageLoader imageLoader, Handler handler) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.handler = handler;
        inflater = LayoutInflater.from(context);

        options = ImageOptionsUtil.createScaledOptions(10, R.drawable.default_activity, ImageScaleType.EXACTLY, true, true);
    }

    /**
     * Appends a non-null page without notifying the list view, so the caller must refresh it.
     */
    public void addList(List<WkReturnMerchantListData.MerchantListData> newAddList) {
        if (newAddList != null) {
            list.addAll(newAddList);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final WkReturnMerchantListData.MerchantListData merchant = list.get(position);

        MerchantListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_merchantlist, null);
            holder = new MerchantListViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MerchantListViewHolder)convertView.getTag();
        }

        if (StringUtil.isNetUrl(merchant.getLogo())) {
            imageLoader.displayImage(merchant.getLogo(), holder.iconView, options);
        } else {
            imageLoader.displayImage("file://" + merchant.getLogo(), holder.iconView, options);
        }

        // The badge view is shown only when isOAuth is exactly 1.
        if(merchant.getIsOAuth()==1){
            holder.deleteView.setVisibility(View.VISIBLE);
        }else{
            holder.deleteView.setVisibility(View.GONE);
        }

        // 名称
        holder.nameView.setText(merchant.getMerchantName());

        // 粉丝数
        holder.priceView.setText(merchant.getFansCount() + "");

        // 商家业务类型名称
        holder.stateView.setText(merchant.getProductTypeName() + "");

        // Merchants whose owner id equals the logged-in user id hide the follow control.
        if(merchant.getUserId()==LoginSuccessInfo.getInstance(context).getUserId()){
            holder.container.setVisibility(View.GONE);
        }else{
            holder.container.setVisibility(View.VISIBLE);
            // 列表显示的是别人的商家才有可能显示关注或已关注
            if (merchant.getIsFollow() == 0) { //未关注
                // isFollow 0 gives the red frame, the unfollow icon and the "关注" label. Any other
                // value is treated as followed and gets the green style.
                holder.container.setBackgroundResource(R.drawable.num_red_frame);
                holder.arrowView.setImageResource(R.drawable.unfollow);
                holder.countView.setText("关注");
                holder.countView.setTextAppearance(context, R.style.text_btn_socialcount_red);
            } else {
                holder.container.setBackgroundResource(R.drawable.num_green_frame);
                holder.arrowView.setImageResource(R.drawable.followed);
                holder.countView.setText("已关注");
                holder.countView.setTextAppearance(context, R.style.text_btn_socialcount_green);
            }
        }

        // 如果不是自己的商户添加关注事件,否则不添加
        if (!(merchant.getUserId() == LoginSuccessInfo.getInstance(context).getUserId())) {
            // Only other users' merchants get the follow listener. Own merchants have the
            // container hidden, so it cannot be tapped.
            holder.container.setOnClickListener(new MerchantListFollowClickListener(this, merchant));
        }
        // The row listener is replaced on every bind, so a recycled row always refers to the
        // merchant now at this position.
        convertView.setOnClickListener(new MerchantListChatClickListener(this, merchant));
        return convertView;
    }
}
