/*
 * Binds a merchant's own activity list: each row shows the first image, the name, a date range or
 * a single date with weekday, and the address. Below that is either a sign-up bar or an action
 * bar. The choice depends on how DateUtils.daysBetween compares the end time (or the start time
 * when there is no end) with now. A long press opens a full-screen menu whose delete and edit
 * entries are wired only when the logged-in user has the matching permission, and delete can lead
 * on to a confirm dialog. The nested GridViewAdapter shows at most five participant head images in
 * the sign-up bar.
 */
package com.talridex.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPartyListData.Party;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;

import java.util.Date;
import java.util.List;

/**
 * 商圈活动-商家自己创建的
 */
public class MerchantActivityListAdapter extends BaseAdapter {
    Context context;
    List<Party> list;
    private LayoutInflater inflater;

    Handler handler;
    public int selectedid;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cell width handed to each sign-up grid: screen width minus 34dp, divided into five columns
     * by the constructor.
     */
    private int width;
    private DisplayImageOptions options;
    private DisplayImageOptions useroptions;
    private int dmWidth;
    /**
     * Stays 0 unless the global WkApplication.USER_TYPE is 1 when the adapter is built; it is not
     * updated later.
     */
    int userType = 0;

    public MerchantActivityListAdapter(Context context, List<Party> list,
                                       Handler handler) {
        // The adapter keeps the list reference it is given, so changes the caller makes to that
        // list show on the next refresh.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.handler = handler;
        useroptions = ImageOptionsUtil.getUserOptions(true, true, true);
        options = ImageOptionsUtil.getOptions(0, R.drawable.empty_activity_list,
                ImageScaleType.EXACTLY_STRETCHED, true, true);
        dmWidth = CommonUtils.getScreenSize(context)[0];
        // Example: a 1080px-wide screen at density 3 gives 1080 - 102 = 978, and integer division
        // by five leaves 195 pixels per cell.
        width = CommonUtils.getScreenSize(context)[0]
                - CommonUtils.dpToPx(context, 34f);
        width = width / 5;
        if (WkApplication.USER_TYPE == 1) {
            userType = 1;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Party party = list.get(position);
        MerchantActivityListViewHolder holder = null;
        // Rows are recycled: a holder is made only for a new view, and every field below is set
        // again on each bind so no value from an earlier item stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merchant_activity_list_item,
                    null);
            holder = new MerchantActivityListViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MerchantActivityListViewHolder) convertView.getTag();
        }
        // Only the first image URL is shown; an empty URL list falls back to the placeholder
        // drawable.
        if (party.getImageUrl().size() > 0) {
            if (StringUtil.isNetworkUrl(party.getImageUrl().get(0))) {
                imageLoader.displayImage(party.getImageUrl().get(0),
                        holder.photo, options);
            } else {
                imageLoader.displayImage(
                        "file://" + party.getImageUrl().get(0), holder.photo,
                        options);
            }
        } else {
            // Setting the placeholder explicitly clears an image left on a recycled row by an
            // earlier item.
            holder.photo.setImageResource(R.drawable.empty_activity_list);
        }

        holder.title.setText(party.getName() + "");

        Date enddate = DateUtils.parseDateMinute(party.getTime());
        Date enddate2 = DateUtils.parseDateMinute(party.getEndTime());
        // When start and end fall on the same day, one date is shown without its year, with the
        // weekday in brackets in readCount.
        if (DateUtils.isSameDate(enddate, enddate2)) {
            holder.readCount.setVisibility(View.VISIBLE);
            holder.time.setText(subStringTime(party.getTime()));
            String d = DateUtils.getWeekday(party.getTime());
            holder.readCount.setText("(" + d + ")");
        } else {
            holder.readCount.setVisibility(View.GONE);
            // An empty end time is handled like the same-day case, so the weekday label is shown
            // again after being hidden just above.
            if (StringUtil.isEmpty(party.getEndTime())) {
                holder.readCount.setVisibility(View.VISIBLE);
                holder.time.setText(subStringTime(party.getTime()));
                String d = DateUtils.getWeekday(party.getTime());
                holder.readCount.setText("(" + d + ")");
            } else {
                // Two different days are shown as "start 至 end", both without the year, and
                // readCount stays hidden.
                holder.time.setText((subStringTime(party.getTime())) + " 至 "
                        + subStringTime(party.getEndTime()));
            }
        }
        holder.replyCount.setText(party.getAddress() + "");
        // The end time decides which bar is shown; only when it cannot be parsed does the start
        // time decide instead.
        if (enddate2 == null) {
            // A positive day count shows the sign-up bar and hides the action bar; zero or
            // negative does the reverse.
            if (DateUtils.daysBetween(enddate, new Date()) > 0) {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.imageGrid.setSelector(android.R.color.transparent);
                // A new grid adapter is created on every bind, so the grid always shows this
                // item's head images even on a recycled row.
                holder.imageGrid.setAdapter(new GridViewAdapter(
                        context, party.getUserHeadImage(), imageLoader, width,
                        options));

                if (party.getPartakeUserCount() > 0) {
                    // For example, a count of 7 gives "等7人报名"; a count of 0 or less gives "暂无人报名"
                    // instead.
                    holder.moreLabel.setText("等" + party.getPartakeUserCount()
                            + "人报名");
                } else {
                    holder.moreLabel.setText("暂无人报名");
                }
                holder.actionBar.setVisibility(View.GONE);
            } else {
                holder.bottomBar.setVisibility(View.GONE);
                holder.actionBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (DateUtils.daysBetween(enddate2, new Date()) > 0) {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.imageGrid.setSelector(android.R.color.transparent);
                holder.imageGrid.setAdapter(new GridViewAdapter(
                        context, party.getUserHeadImage(), imageLoader, width,
                        options));

                if (party.getPartakeUserCount() > 0) {
                    holder.moreLabel.setText("等" + party.getPartakeUserCount()
                            + "人报名");
                } else {
                    holder.moreLabel.setText("暂无人报名");
                }
                holder.actionBar.setVisibility(View.GONE);
            } else {
                holder.bottomBar.setVisibility(View.GONE);
                holder.actionBar.setVisibility(View.VISIBLE);
            }

        }

        // Both listeners are replaced on every bind, so a recycled row acts on its current
        // position and party, not on the earlier item's.
        convertView.setOnLongClickListener(new MerchantActivityLongClickListener(this, position));
        convertView.setOnClickListener(new MerchantActivityItemClickListener(this, party));
        return convertView;
    }

    /**
     * 去掉时间中第一个"-"及之前的部分（年份）
     */
    private String subStringTime(String time) {
        // Cuts everything up to and including the first "-". For example, "yyyy-MM-dd HH:mm"
        // becomes "MM-dd HH:mm". With no "-", indexOf gives -1, so the whole string is returned.
        String newTime = time
                .substring(time.indexOf("-") + 1, time.length());
        return newTime;
    }

    /**
     * 创建弹出菜单
     */
    @SuppressLint({"InflateParams", "ServiceCast"})
    final void createMenuDialog(final int position) {
        // The dialog is handed to the click listeners, which can dismiss it.
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.menu_listview_item_, null);
        TextView delete = (TextView) contentView
                .findViewById(R.id.alertdialog_delete);
        delete.setText("删除活动");
        // Without permission 1303 the delete entry keeps its text but gets no listener, and the
        // no-permission toast appears as soon as the menu opens.
        if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1303)) {
            delete.setOnClickListener(new MerchantActivityDeleteClickListener(this, dialog));
        } else {
            DialogUtil.showToast(context, context.getString(R.string.no_permission));
        }

        TextView edit = (TextView) contentView.findViewById(R.id.alertdialog_edit);
        edit.setText("修改活动");
        // Edit is checked the same way with permission 1304, so a user lacking both permissions
        // sees two toasts.
        if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1304)) {
            edit.setOnClickListener(new MerchantActivityEditClickListener(this, dialog, position));
        } else {
            DialogUtil.showToast(context, context.getString(R.string.no_permission));
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog() {
        // Confirm and cancel listeners get only this adapter, not a position, so whatever they act
        // on must come from adapter state.
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle("提示");
        builder.setMessage("确定要删除该活动吗？");
        builder.setPositiveButton("确定", new MerchantActivityConfirmDeleteListener(this));
        builder.setNegativeButton("取消", new MerchantActivityCancelDeleteListener(this));
        builder.create().show();
    }

    /**
     * @类功能说明: 商圈活动-报名人列表
     */
    @SuppressWarnings("unused")
    public class GridViewAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        private ImageLoader imageLoader;
        private int itemWidth;
        private DisplayImageOptions options;

        public GridViewAdapter(Context context,
                               List<String> list, ImageLoader imageLoader, int itemWidth,
                               DisplayImageOptions options) {
            this.context = context;
            this.list = list;
            this.imageLoader = imageLoader;
            this.itemWidth = itemWidth;
            this.options = options;
        }

        @Override
        public int getCount() {
            // Never more than five cells: a list of 8 head images still gives a count of 5, and a
            // null list gives 0.
            int index = list == null ? 0 : list.size();
            if (index > 5) index = 5;
            return index;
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
        public View getView(int position, View view, ViewGroup parent) {
            MerchantActivityGridViewHolder mViewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
                mViewHolder = new MerchantActivityGridViewHolder(this, view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MerchantActivityGridViewHolder) view.getTag();
            }
            // Each cell loads the small version of the image path from ImageUtils, not the full
            // image.
            imageLoader.displayImage(ImageUtils.getSmallImagePath(list.get(position)),mViewHolder.image, options);
            return view;
        }
    }
}
