/*
 * Backs a list view of IMOtherMsg conversations, each row showing a title, rich-text content, a
 * formatted time and an avatar loaded through ImageLoader. The constructor registers the adapter
 * as the list's click and long-click listener: a tap opens a chat screen through ScreenManager,
 * and a long press opens a confirmation dialog whose GreetClickListener receives the adapter and
 * the list index. Callers change rows through addData, addDatas, updateData and clearDatas, none
 * of which refresh the view, so they must call notifyDataSetChanged themselves; removeData is the
 * only mutator that refreshes. Entries are matched by their from value.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.IMOtherMsg;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class GreetAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Replaced in the constructor by the caller's list reference, so the adapter and the caller
     * share one list and see each other's changes.
     */
    private List<IMOtherMsg> list = new ArrayList<IMOtherMsg>();
    private Context context;
    Handler handler;

    private LayoutInflater inflater;

    /**
     * Network avatars use options and local files use optionsNoCache; the two differ only in the
     * third flag passed to buildOptions.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions optionsNoCache;

    /**
     * Screen width in pixels, index 0 of getScreenSize, sizing the avatar at one seventh and the
     * rich text at one twenty-fourth; at 1080 px that gives 154 and 45.
     */
    private int dmWidth = 0;

    public GreetAdapter(Context context, AbsListView listView, List<IMOtherMsg> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        options = ImageOptionsUtil.buildOptions(true, true, true);
        optionsNoCache = ImageOptionsUtil.buildOptions(true, true, false);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        dmWidth = CommonUtils.getScreenSize(context)[0];
    }

    /**
     * 添加值
     */
    public void addDatas(int index, List<IMOtherMsg> lists) {
        if (lists != null) {
            // An index of -1 appends; any other index inserts there and must lie within 0 to size.
            if (index == -1) {
                list.addAll(lists);
            } else {
                list.addAll(index, lists);
            }
        }
    }

    /**
     * 添加值
     */
    public void addData(int index, IMOtherMsg data) {
        if (data != null) {
            if (index == -1) {
                list.add(data);
            } else {
                list.add(index, data);
            }
        }
    }

    /**
     * 更新值
     */
    public void updateData(IMOtherMsg data) {
        if (data != null) {

            for (IMOtherMsg item : list) {
                if (item.getFrom().equals(data.getFrom())) {
                    // Breaking right after the removal stops the for-each loop from advancing its
                    // iterator over a list it has just changed.
                    list.remove(item);
                    break;
                }
            }
            // The new entry goes in at index 0 whether or not an old one was found, so an updated
            // conversation moves to the top.
            addData(0, data);
        }
    }

    /**
     * 删除值
     */
    public void removeData(IMOtherMsg data) {
        if (data != null) {
            for (IMOtherMsg imc : list) {
                if (imc.getFrom().equals(data.getFrom())) {
                    list.remove(imc);
                    // Unlike the other mutators, this one refreshes the list itself.
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 清空值
     */
    public void clearDatas() {
        list.clear();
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
        // The row id comes from parsing the entry's from value with StringUtil.parseId, the same
        // id onItemClick passes to the chat screen.
        return StringUtil.parseId(list.get(position).getFrom());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GreetViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_im_main_item, null);
            holder = new GreetViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GreetViewHolder) convertView.getTag();
        }
        // dmWidth is normally set in the constructor, so this only runs when that read gave 0;
        // otherwise the avatar keeps its layout size.
        if (dmWidth == 0) {
            setImageViewWidth(holder.avatarView);
        }

        IMOtherMsg item = list.get(position);

        holder.nameView.setText(item.getTitle());

        if (StringUtil.isNotEmpty(item.getContent())) {
            // Non-empty content is rendered by RichTextUtil with dmWidth / 24 as its size
            // argument; empty or null content is set as plain text.
            RichTextUtil.setRichText(context, item.getContent(), holder.timeView, dmWidth / 24);
        } else {
            holder.timeView.setText(item.getContent());
        }

        holder.dateView.setText(DateUtils.formatChatTime(item.getTime()));

        String mImageUrl = item.getHeadUrl();
        if (StringUtil.isNetworkUrl(mImageUrl)) {
            ImageLoader.getInstance().displayImage(mImageUrl, holder.avatarView,
                    options);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mImageUrl,
                    holder.avatarView, optionsNoCache);
        }

        return convertView;
    }


    //设置图片宽高
    final void setImageViewWidth(ImageView iv) {
        if (dmWidth == 0) {
            dmWidth = CommonUtils.getScreenSize(context)[0];
        }
        ViewGroup.LayoutParams para = iv.getLayoutParams();
        // Square sizing: with dmWidth 1080 the avatar becomes 154 by 154 px.
        para.width = dmWidth / 7;
        para.height = dmWidth / 7;

        iv.setLayoutParams(para);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position counts one row above the data, so position - 1 indexes the list; that one entry
        // supplies the id, from value and title.
        ScreenManager.getInstance().startChatActivity(context, StringUtil.parseId(list.get(position - 1).getFrom()), list.get(position - 1).getFrom(), list.get(position - 1).getTitle(), 2, 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Same one-row header offset as a click; returning true consumes the event.
        deleteDialog(position - 1);
        return true;
    }

    /**
     * 删除消息确认框
     */
    private void deleteDialog(int position) {
        // The entry's title is the dialog message; the index passed in is already shifted to a
        // list index.
        MessageDialog mdialog = new MessageDialog(context);
        mdialog.setMessage(list.get(position).getTitle(), 0, 0);
        mdialog.showWithConfirm(context,
                new GreetClickListener(GreetAdapter.this,position));
    }
}
