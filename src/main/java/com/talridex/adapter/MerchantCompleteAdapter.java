/*
 * Binds a feed of suggestions, each with its author's avatar, name, gender badge, friendly time,
 * rich-text content, optional image grid, and the reply shown below it as styled text. getView
 * builds the reply text through getCommentStr, which splits it into a name span and a content
 * span. Tapping the avatar leads to toUserInfo, which opens either the current user's own info
 * page or a friend info page. The flag button is wired to the message listener only for users with
 * permission 1202. The image loader is supplied by the caller and shared by the rows and their
 * grids.
 */
package com.talridex.adapter;

import android.annotation.SuppressLint;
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
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * @类功能说明: 完善商家，建议feed流
 */
@SuppressLint("InflateParams")
public class MerchantCompleteAdapter extends BaseAdapter {
    Context context;
    Handler handler;
    private List<Suggest> list;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller rather than taken from ImageLoader.getInstance, and also passed into
     * every row's image grid.
     */
    private ImageLoader imageLoader;

    private DisplayImageOptions options;
    private DisplayImageOptions useroptions;
    private int itemWidth;
    private int dmWidth;

    public MerchantCompleteAdapter(Context context, Handler handler,
                                   List<Suggest> list, ImageLoader imageLoader) {
        this.context = context;
        this.handler = handler;
        this.list = list;
        this.imageLoader = imageLoader;
        options = ImageOptionsUtil.getImageOptions(false, true);
        useroptions = ImageOptionsUtil.getUserOptions(true, true, true);
        dmWidth = CommonUtils.getScreenSize(context)[0];
        itemWidth = CommonUtils.getScreenSize(context)[0]
                - CommonUtils.dpToPx(context, 34f);
        // Example: a 1080px screen at density 3 gives (1080 - 102) / 4 = 244 pixels per image
        // cell.
        itemWidth = itemWidth / 4;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 追加item
     */
    public void addView(List<Suggest> list) {
        // Null or empty pages are ignored; the caller must refresh the list view after appending.
        if (list != null && list.size() > 0) {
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

    @SuppressLint({"ShowToast", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Suggest suggest = list.get(position);
        MerchantCompleteViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merchant_complete_item, null);
            holder = new MerchantCompleteViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MerchantCompleteViewHolder) convertView.getTag();
        }

        if (StringUtil.isNetworkUrl(suggest.getHeadImage())) {
            imageLoader.displayImage(suggest.getHeadImage(), holder.avatar,
                    useroptions);
        } else {
            imageLoader.displayImage("file://" + suggest.getHeadImage(),
                    holder.avatar, useroptions);
        }
        holder.name.setText(suggest.getName());
        // Gender 0 hides the badge, 1 shows the male icon and 2 the female icon. Any other value
        // leaves the badge as a recycled row last set it.
        if (suggest.getGender() == 0) {
            holder.badge.setVisibility(View.GONE);
        } else if (suggest.getGender() == 1) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(R.drawable.list_icon_male);
        } else if (suggest.getGender() == 2) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(R.drawable.list_icon_female);
        }

        holder.time.setText(DateUtils.formatFriendlyTimeFromString(suggest
                .getCreateTime()));
        RichTextUtil.setRichText(context, suggest.getContent(), holder.content,
                dmWidth / 23);
        // The grid is hidden when there are no images, so rows without pictures take no grid
        // space.
        if (suggest.getImageUrl().size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.setSelector(android.R.color.transparent);
            holder.imageGrid.setAdapter(new GridViewAdapter(context, suggest.getImageUrl(), imageLoader, itemWidth, options));
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        holder.likeCount.setText(getCommentStr(suggest));
        // LinkMovementMethod lets clickable spans inside the reply text react to taps; the touch
        // listener is set first and is handled alongside it.
        holder.likeCount.setOnTouchListener(new MerchantCompleteTouchListener(this));
        holder.likeCount.setMovementMethod(LinkMovementMethod.getInstance());

        // Despite its name, commentCount shows the friendly time of the reply, not a count.
        holder.commentCount.setText(DateUtils
                .formatFriendlyTimeFromString(suggest.getReplyCreateTime()));

        // Listeners are rebound on every bind so a recycled row refers to its current suggestion.
        holder.avatar.setOnClickListener(new MerchantCompleteUserClickListener(this, suggest));
        // Without permission the flag gets a listener that shows a no-permission toast when
        // pressed.
        if (LoginSuccessInfo.getInstance(context).isHaveAuth(context,
                1202)) {
            holder.flag.setOnClickListener(new MerchantCompleteMessageClickListener(this, suggest));
        } else {
            holder.flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showToast(context, context.getString(R.string.no_permission));
                }
            });
        }

        return convertView;
    }

    /**
     * 设置回复的内容
     */
    private SpannableString getCommentStr(Suggest suggest) {
        String result;
        SpannableString spanString;
        // With a reply name, the text becomes "name:content". For example, "Ann" and "ok" give
        // "Ann:ok", with the name span covering 0 to 4 and the highlight span covering 4 to 6.
        if (StringUtil.isNotEmpty(suggest.getReplyName())) {
            result = suggest.getReplyName() + ":";
            // The length is taken after the ":" is appended, so the colon belongs to the name
            // span.
            int count = result.length();
            result += suggest.getReplyContent();
            spanString = new SpannableString(result);
            spanString.setSpan(new MerchantCompleteNormalSpan(this, suggest), 0, count,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new MerchantCompleteHighlightSpan(this, suggest), count,
                    result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a reply name, the plain reply content is used with no spans added.
            result = suggest.getReplyContent();
            spanString = new SpannableString(result);
        }
        // Rich-text formatting is applied last, on top of any name and content spans, using the
        // same one-twenty-third-of-screen size as the content.
        RichTextUtil.formatRichText(spanString, context, suggest.getReplyContent(), dmWidth / 23);
        return spanString;
    }

    /**
     * 进入用户信息页面
     */
    final void toUserInfo(Suggest suggest) {
        // Tapping one's own avatar opens the personal info screen; any other user id goes through
        // ScreenManager to the friend info screen.
        if (LoginSuccessInfo.getInstance(context).getUserInfoId() == suggest.getUserInfoId()) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            context.startActivity(intent);
        } else {
            ScreenManager.getInstance().startNewFriendInfoActivity(context, suggest.getUserInfoId(), 0, "", 0);
        }
    }
}
