/*
 * Caches the child views of one HomeBbsAdapter row so the adapter can rebind them without repeated
 * lookups. The constructor finds each view by id in the given row view and creates a NineImageGrid
 * over the picture container with the adapter's context. It also gives the video preview a square
 * size derived from the adapter's dmWidth and hides the comment icon when the adapter's userType
 * is 1.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.NineImageGrid;
import com.talridex.util.CommonUtils;
import com.talridex.widget.MyGridView;

class HomeBbsViewHolder
{
	final HomeBbsAdapter adapter;
    TextView title;
    ImageView avatar;
    ImageView levelIcon;
    TextView time;
    TextView content;
    TextView distance;
    ImageView picture;
    RelativeLayout pictureContainer;
    /**
     * Built once per holder and bound to this row's picture container, so it must be created after
     * pictureContainer is assigned.
     */
    NineImageGrid layoutHelper;
    ImageView praiseIcon;
    TextView replyCount;
    ImageView deleteIcon;
    ImageView commentIcon;
    RelativeLayout videoContainer; //视频容器(图片+播放按钮)
    ImageView videoPreview;        //视频第一帧图片
    
    RelativeLayout tagContainer; //标签容器(父容器)
    MyGridView gridView;
    TextView moreText;           //获取更多标签文字
    View divider;
    View bottomLine;

    /**
     * The view must contain every id looked up here, and the adapter's context, dmWidth and
     * userType must already be set, because they are all read during construction.
     */
    public HomeBbsViewHolder(HomeBbsAdapter bbsAdapter, View view)
    {
    	adapter = bbsAdapter;
        this.title = ((TextView)view.findViewById(R.id.tv_title));
        this.avatar = ((ImageView)view.findViewById(R.id.iv_avatar));
        this.levelIcon = ((ImageView)view.findViewById(R.id.iv_level_icon));
        this.time = ((TextView)view.findViewById(R.id.tv_time));
        this.content = ((TextView)view.findViewById(R.id.tv_content));
        this.distance = ((TextView)view.findViewById(R.id.tv_distance));
        this.picture = ((ImageView)view.findViewById(R.id.iv_picture));
        this.pictureContainer = ((RelativeLayout)view.findViewById(R.id.rl_picture_container)); //图片容器
        this.layoutHelper = new NineImageGrid(bbsAdapter.context, pictureContainer);
        this.praiseIcon = ((ImageView)view.findViewById(R.id.iv_praise_icon));
        this.replyCount = ((TextView)view.findViewById(R.id.tv_reply_count));
        this.deleteIcon = ((ImageView)view.findViewById(R.id.iv_delete_icon));
        this.commentIcon = ((ImageView)view.findViewById(R.id.iv_comment_icon));
        this.videoContainer = (RelativeLayout) view.findViewById(R.id.rl_video_container);
        this.videoPreview = (ImageView) view.findViewById(R.id.iv_video_preview);
        // The square side is dmWidth minus dpToPx(24). For example, if dpToPx returns 72, a
        // dmWidth of 1080 gives a 1008 by 1008 preview. These new LayoutParams carry no margins or
        // alignment rules, so any declared for this view in the layout no longer apply.
        this.videoPreview.setLayoutParams(new RelativeLayout.LayoutParams(adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24f), adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24f)));
        this.tagContainer = ((RelativeLayout)view.findViewById(R.id.ll_tags));
        this.gridView = ((MyGridView)view.findViewById(R.id.gv_tags));
        this.moreText = ((TextView)view.findViewById(R.id.tv_more));
        this.divider = (View)view.findViewById(R.id.v_divider);
        this.bottomLine = (View)view.findViewById(R.id.v_bottom);
		// The comment icon is hidden once per holder, and only when userType is 1; this
		// constructor never makes it visible again.
		if (bbsAdapter.userType == 1)
		{
			this.commentIcon.setVisibility(View.GONE);
		}
    }
}
