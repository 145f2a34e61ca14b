/*
 * Binds merchant feedback entries to list rows. Each row shows the author's avatar, gender icon,
 * name, post time, rich-text content, an optional photo grid and, when a reply exists, the reply
 * line and its time. getView recycles rows through a holder kept in the view tag. It builds fresh
 * listeners on every bind, each given this adapter and the bound entry, so they can call back into
 * it, for example to reach toUserInfo. getCommentStr turns the reply into a spannable whose name
 * prefix and body carry separate spans.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantSuggestListData;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.DateUtils;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

import java.util.List;

public class MerchantFeedBackAdapter extends BaseAdapter {

    Context context;
    Handler handler;

    private List<WkReturnMerchantSuggestListData.Suggest> list;

    private ImageLoader imageLoader;

    /**
     * Full screen width in pixels. dmWidth / 23 is the size handed to the rich-text helpers, e.g.
     * 1080 / 23 = 46 after integer division.
     */
    private int dmWidth;
    /**
     * Cell width given to each photo grid adapter: a quarter of the screen width left after
     * removing 34 dp. On a 1080-pixel screen where dpToPx gives 102, that is (1080 - 102) / 4 =
     * 244 with integer division.
     */
    private int with;
    private DisplayImageOptions options;
    private DisplayImageOptions useroptions;

    private LayoutInflater inflater;

    public MerchantFeedBackAdapter(Context context, Handler handler, List<WkReturnMerchantSuggestListData.Suggest> list,
                            ImageLoader imageLoader) {
        this.context = context;
        this.handler = handler;
        this.list = list;
        this.imageLoader = imageLoader;
        options = ImageOptionsUtil.createGridOptions(false, true);
        useroptions = ImageOptionsUtil.createScaledOptions(100, R.drawable.userpic, ImageScaleType.EXACTLY_STRETCHED, true, true);
        dmWidth = (CommonUtils.getScreenSize(context))[0];
        with = ((CommonUtils.getScreenSize(context))[0] - CommonUtils.dpToPx(context, 34.0F)) / 4;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends only a non-null, non-empty page to the shared list. It does not notify the list
     * view, so the caller must call notifyDataSetChanged afterwards.
     */
    public void addView(List<WkReturnMerchantSuggestListData.Suggest> addList) {
        if (addList != null && addList.size() > 0) {
            list.addAll(addList);
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows when no list was supplied.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final WkReturnMerchantSuggestListData.Suggest suggest = list.get(position);
        MerchantFeedBackViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled row reuses the
        // holder from its tag, so every view state set below has to be set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_merchantfeedbacklist, null);
            holder = new MerchantFeedBackViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MerchantFeedBackViewHolder) convertView.getTag();
        }
        // header
        if (StringUtil.isNetUrl(suggest.getHeadImage())) {
            imageLoader.displayImage(suggest.getHeadImage(), holder.avatarImage, useroptions);
        } else {
            imageLoader.displayImage("file://" + suggest.getHeadImage(), holder.avatarImage, useroptions);
        }
        // 根据会员性别设置性别图标
        if (suggest.getGender() == 0) {
            // Gender 0 hides the icon, and 1 and 2 show it with the male or female drawable.
            holder.photoImage.setVisibility(View.GONE);
        } else if (suggest.getGender() == 1) {
            holder.photoImage.setVisibility(View.VISIBLE);
            holder.photoImage.setImageResource(R.drawable.male);
        } else if (suggest.getGender() == 2) {
            holder.photoImage.setVisibility(View.VISIBLE);
            holder.photoImage.setImageResource(R.drawable.female);
        }
        // 设置会员名称
        holder.nameText.setText(suggest.getName());
        //设置发生时间
        holder.contentText.setText(DateUtils.formatFriendlyTimeFromString(suggest.getCreateTime()));

        //  发布内容
        RichTextUtil.setRichText(context, suggest.getContent(), holder.timeText, dmWidth / 23);

        // 有图。
        if (suggest.getImageUrl().size() > 0) {
            // The grid is shown only when the entry has at least one image URL. The transparent
            // selector removes the press highlight, and a new GridViewAdapter is built on every
            // bind with the cell width computed in the constructor.
            holder.photoGrid.setVisibility(View.VISIBLE);
            holder.photoGrid.setSelector(android.R.color.transparent);
            holder.photoGrid.setAdapter(new GridViewAdapter(context, suggest.getImageUrl(), imageLoader, with, options));
        } else { // 无图
            holder.photoGrid.setVisibility(View.GONE);
        }

        // 回复按钮
        if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1202)) {
            // Only users for whom the login info reports permission 1202 get the reply listener.
            // Everyone else gets a listener that only shows the no-permission toast, so the button
            // stays tappable either way.
            holder.actionImage.setOnClickListener(new MerchantFeedBackReplyClickListener(this, suggest));
        } else {
            holder.actionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showToast(context, context.getString(R.string.merchant_noauthfeedbak));
                }
            });
        }
        // 头像
        holder.avatarImage.setOnClickListener(new MerchantFeedBackUserInfoClickListener(this, suggest));
        // An empty reply hides the reply text, its time and the footer. Otherwise all three are
        // shown and filled.
        if(StringUtil.isEmpty(suggest.getReplyContent())){
            holder.countText.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.GONE);
            holder.footerView.setVisibility(View.GONE);
        }else{
            holder.countText.setVisibility(View.VISIBLE);
            holder.replyText.setVisibility(View.VISIBLE);
            holder.footerView.setVisibility(View.VISIBLE);
            holder.countText.setText(getCommentStr(suggest));
            // The touch listener and LinkMovementMethod together let clickable spans on the reply
            // text respond to taps.
            holder.countText.setOnTouchListener(new MerchantFeedBackTouchListener(this));
            holder.countText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.replyText.setText(DateUtils.formatFriendlyTimeFromString(suggest.getReplyCreateTime()));
        }
        return convertView;
    }

    /**
     * 去用户资料页
     */
     final void toUserInfo(WkReturnMerchantSuggestListData.Suggest suggest) {
        // Compares the logged-in user's id with the author's id. A match opens the user's own
        // profile screen with no extras; otherwise the author's profile opens through
        // ScreenManager with the author's id.
        if (LoginSuccessInfo.getInstance(context).getUserInfoId() == suggest.getUserInfoId()) {
            // 自己用自己的资料页
            Intent intent = new Intent(context, UserInfoActivity.class);
            context.startActivity(intent);
        } else {
            // 用对方的资料页
            ScreenManager.getInstance().startNewFriendInfoActivity(context, suggest.getUserInfoId(), 0, "", 0);
        }
    }


    /**
     * 获得评论
     */
    private SpannableString getCommentStr(WkReturnMerchantSuggestListData.Suggest suggest) {
        SpannableString str;
        // With a reply name the text becomes name + ":" + reply. For example, "Shop" and "ok" give
        // "Shop:ok", with the name span covering 0 to 5 and the plain span covering 5 to 7. Both
        // spans are exclusive at their edges. Without a name, the reply stands alone with neither
        // span.
        if (StringUtil.isNotEmpty(suggest.getReplyName())) {
            String name = suggest.getReplyName() + ":";
            int nameLength = name.length();
            String comment = name + suggest.getReplyContent();
            str = new SpannableString(comment);
            str.setSpan(new MerchantFeedBackSuggestSpan(this, suggest), 0, nameLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new MerchantFeedBackPlainSpan(this, suggest), nameLength, comment.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            str = new SpannableString(suggest.getReplyContent());
        }
        // Rich-text spans are applied in both cases, using the same size as the main content.
        RichTextUtil.applyRichSpans(str, context, suggest.getReplyContent(),dmWidth / 23);
        return str;
    }

}
