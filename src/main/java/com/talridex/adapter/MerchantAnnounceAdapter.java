/*
 * Binds a merchant's notices: each row shows a friendly creation time, rich-text content scaled to
 * the screen width, and an image grid. Tapping the row opens detail for that notice, and tapping
 * the icon opens a full-screen menu for that position. The type given at construction controls the
 * menu. With type 0 it offers share, edit and delete, and edit and delete depend on permissions.
 * With type 1 it offers share and report. showDeleteDialog then asks for confirmation before the
 * delete listener acts on the position.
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
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnNotifyListData.NotifyList;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

import java.util.List;

/**
 * @类功能说明: 商户发布公告
 */
@SuppressLint("InflateParams")
public class MerchantAnnounceAdapter extends BaseAdapter {
    Context context;
    Handler handler;
    /**
     * Menu mode read by createMenuDialog: 0 for share/edit/delete and 1 for share/report; any
     * other value leaves only share wired.
     */
    int type = 0;
    WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantBasicInfo;
    List<NotifyList> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private int itemWidth;
    private int dmWidth;
    /**
     * Share dialog field kept on the adapter where the menu listeners, which receive this adapter,
     * can reach it.
     */
    ShareDialog sharePeration;

    public MerchantAnnounceAdapter(Context context, Handler handler,
                                   List<NotifyList> list, int type,
                                   WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantBasicInfo) {
        this.context = context;
        this.handler = handler;
        this.list = list;
        this.type = type;
        this.merchantBasicInfo = merchantBasicInfo;
        this.inflater = LayoutInflater.from(context);
        dmWidth = CommonUtils.getScreenSize(context)[0];
        options = ImageOptionsUtil.getImageOptions(false, true);
        itemWidth = CommonUtils.getScreenSize(context)[0]
                - CommonUtils.dpToPx(context, 34f);
        // For example, a 1080px screen at density 3 gives (1080 - 102) / 4 = 244 pixels per image
        // cell.
        itemWidth = itemWidth / 4;
    }

    /**
     * 追加item
     */
    public void addViews(List<NotifyList> list) {
        // A null page is ignored. This does not call notifyDataSetChanged, so the caller refreshes
        // the list view after appending.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotifyList notifyList = list.get(position);
        MerchantAnnounceViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merchant_ann_item, null);
            holder = new MerchantAnnounceViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MerchantAnnounceViewHolder) convertView.getTag();
        }

        // Despite its name, the title view shows the creation time and the time view shows the
        // notice content.
        holder.title.setText(DateUtils.formatFriendlyTimeFromString(notifyList
                .getCreateTime()));
        // The rich-text size is one twenty-third of the screen width, for example 1080 / 23 = 46.
        RichTextUtil.setRichText(context, notifyList.getContent(), holder.time,
                dmWidth / 23);
        holder.imageGrid.setSelector(android.R.color.transparent);

        // A new grid adapter is bound each time so a recycled row shows this notice's images.
        holder.imageGrid.setAdapter(new GridViewAdapter(context, notifyList.getImageUrl(),
                imageLoader, itemWidth, options));
        // Listeners are replaced on every bind so a recycled row acts on its current position and
        // notice.
        holder.icon.setOnClickListener(new MerchantAnnounceMenuClickListener(this, position));
        convertView.setOnClickListener(new MerchantAnnounceDetailClickListener(this, notifyList));
        return convertView;
    }

    /**
     * 创建弹出菜单
     */
    @SuppressLint({"ServiceCast", "InflateParams"})
    final void createMenuDialog(int position) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.menu_listview_item_, null);
        // The layout's view ids are reused under other labels: the "delete" id holds share, the
        // "extra" id holds edit, and the "edit" id holds delete.
        TextView share = (TextView) contentView.findViewById(R.id.alertdialog_delete);
        share.setText("分享");
        TextView edit = (TextView) contentView.findViewById(R.id.alertdialog_extra);
        edit.setText("编辑");
        // The extra entry starts visible here and is hidden again in the type 1 branch.
        edit.setVisibility(View.VISIBLE);
        TextView delete = (TextView) contentView.findViewById(R.id.alertdialog_edit);
        delete.setText("删除");

        share.setOnClickListener(new MerchantAnnounceShareClickListener(this, dialog, position));
        // Without permission 1004 (edit) or 1003 (delete), that entry gets no listener and a
        // no-permission toast is shown as the menu opens.
        if (type == 0) {
            if (LoginSuccessInfo.getInstance(context).isHaveAuth(context,
                    1004)) {
                edit.setOnClickListener(new MerchantAnnounceEditClickListener(this, dialog, position));
            } else {
                DialogUtil.showToast(context,
                        context.getString(R.string.no_permission));
            }
            if (LoginSuccessInfo.getInstance(context).isHaveAuth(context,
                    1003)) {
                delete.setOnClickListener(new MerchantAnnounceDeleteClickListener(this, dialog, position));
            } else {
                DialogUtil.showToast(context,
                        context.getString(R.string.no_permission));
            }

        } else if (type == 1) {
            edit.setVisibility(View.GONE);
            delete.setText("举报");
            // In type 1 the delete slot is relabelled "举报" and wired to a different listener, with
            // no permission check.
            delete.setOnClickListener(new MerchantAnnounceDeleteMessageListener(this, dialog, position));
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog(int position) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle("提示");
        builder.setMessage("确定要删除该体验吗？");
        // The position is passed to the confirm listener so it acts on the notice that opened the
        // menu.
        builder.setPositiveButton("确定", new MerchantAnnounceConfirmListener(this, position));
        builder.setNegativeButton("取消", new MerchantAnnounceCancelListener(this));
        builder.create().show();
    }

    /**
     * 转换时间
     */
    public String subStringTime(String time) {
        // Drops the last ":" and everything after it, so "HH:mm:ss" becomes "HH:mm". The input
        // must contain ":", since lastIndexOf returns -1 otherwise and substring(0, -1) throws.
        return time.substring(0, time.lastIndexOf(":"));
    }
}
