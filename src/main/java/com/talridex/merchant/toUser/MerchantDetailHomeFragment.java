/*
 * Shows one merchant's home tab: album thumbnails in a grid, the introduction and the notice, each
 * swapped for an empty hint when its data is missing. Taps on these open detail screens. The view
 * tree is built once in onCreateView and kept in rootView. setMerchantInfo supplies the data later
 * and fills the views through updateViews, so the views must exist first. The merchantInfo field
 * is shared by the display code and by onClick, which passes it on as the "data" extra to the
 * activity it starts.
 */
package com.talridex.merchant.toUser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.adapter.GridViewAdapter;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.entity.WkReturnNotifyListData.NotifyList;
import com.talridex.merchant.MerchantAnnounceDetailActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

public class MerchantDetailHomeFragment extends Fragment implements OnClickListener {

	/**
	 * Kept across view re-creation so the inflated layout and its bound widgets are reused instead
	 * of being inflated again.
	 */
	protected View rootView;
	private Context context;

	/** 简介 **/
	private TextView introEmptyHint;
	private TextView introTitle;
	private TextView introText;

	/** 公告 **/
	private TextView noticeText;

	/** 相册 **/
	private GridView photoGrid;
	private TextView photoEmptyHint;
	/**
	 * Full screen width in pixels; divided by 23 for the rich-text call on the notice.
	 */
	private int screenWidth;
	/**
	 * Width of one grid cell: a quarter of the screen width left after 34dp is taken off.
	 */
	private int photoWidth;

	private MerchantBasicInfo merchantInfo;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 初始化商户数据
	 * 
	 * @param merchantInfo
	 *            商户基本信息
	 * 
	 */
	public void setMerchantInfo(MerchantBasicInfo merchantInfo) {
		// A null argument is ignored, so any merchant shown before stays on screen.
		if (merchantInfo != null) {
			this.merchantInfo = merchantInfo;

			imageOptions = ImageOptionsUtil.getDisplayOptions(false, true);
			// Example: with a 1080px screen and 34dp worth 102px, (1080 - 102) / 4 gives 244 by
			// integer division.
			photoWidth = CommonUtils.getScreenSize(context)[0]
					- CommonUtils.dpToPx(context, 34.0F);
			photoWidth = photoWidth / 4;
			screenWidth = CommonUtils.getScreenSize(context)[0];

			// Writes into the widgets found by initViews, so this must run after onCreateView.
			updateViews();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a second call the kept view may still sit in its old container, and Android lets a
		// view have only one parent, so it is detached before being returned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Only the first call inflates and binds listeners, so each listener is set once.
			initViews(inflater);
			bindClickListeners();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化控件
	 * 
	 * @param inflater
	 * 
	 */
	private void initViews(LayoutInflater inflater) {
		imageOptions = ImageOptionsUtil.getDisplayOptions(false, true);
		photoWidth = CommonUtils.getScreenSize(context)[0]
				- CommonUtils.dpToPx(context, 34.0F);
		photoWidth = photoWidth / 4;
		screenWidth = CommonUtils.getScreenSize(context)[0];
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_merchant_detail_home,
				null);

		introTitle = (TextView) rootView
				.findViewById(R.id.mweek_intro_linearlayout);
		introEmptyHint = (TextView) rootView
				.findViewById(R.id.mweek_intro_empty_tv);
		introText = (TextView) rootView.findViewById(R.id.mweek_intro_text_tv);

		photoGrid = (GridView) rootView.findViewById(R.id.mweek_photo_grid);
		noticeText = (TextView) rootView.findViewById(R.id.mweek_notice_tv);
		photoEmptyHint = (TextView) rootView
				.findViewById(R.id.mweek_photo_empty_tv);
	}

	/**
	 * 更新控件
	 * 
	 */
	private void updateViews() {
		// Shows the grid only for a non-empty photo list; a null or empty list shows the empty
		// hint instead.
		if (merchantInfo != null && merchantInfo.getPhoto() != null && merchantInfo.getPhoto().size() > 0) {
			photoGrid.setVisibility(View.VISIBLE);
			photoEmptyHint.setVisibility(View.GONE);
			photoGrid.setSelector(android.R.color.transparent);
			// The adapter shares the fragment's image loader and display options and sizes each
			// cell to photoWidth.
			photoGrid.setAdapter(new GridViewAdapter(context, merchantInfo.getPhoto(),
					imageLoader, photoWidth, imageOptions, 1));
		} else {
			photoGrid.setVisibility(View.GONE);
			photoEmptyHint.setVisibility(View.VISIBLE);
		}

		// An empty introduction hides both the title and the text and shows the empty hint in
		// their place.
		if (StringUtil.isEmpty(merchantInfo.getIntroduction())) {
			introTitle.setVisibility(View.GONE);
			introEmptyHint.setVisibility(View.VISIBLE);
			introText.setVisibility(View.GONE);
		} else {
			introTitle.setVisibility(View.VISIBLE);
			introEmptyHint.setVisibility(View.GONE);
			introText.setVisibility(View.VISIBLE);
			introText.setText(merchantInfo.getIntroduction());
		}

		if (StringUtil.isEmpty(merchantInfo.getNotice())) {
			// The same TextView switches between placeholder and content, so gravity and text
			// style are set again in both branches.
			noticeText.setTextAppearance(context, R.style.tx_grey_bg);
			noticeText.setText("暂无公告");
			noticeText.setGravity(Gravity.CENTER);
		} else {
			noticeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			noticeText.setTextAppearance(context, R.style.tx_content);
			// screenWidth / 23 is integer division; for example, 1080 gives 46.
			RichTextUtil.setRichText(context, merchantInfo.getNotice(),
					noticeText, screenWidth / 23);
		}
	}

	/**
	 * 绑定控件监听事件
	 * 
	 */
	private void bindClickListeners() {
		// The notice row and the notice text both get listeners; onClick tells them apart by view
		// id.
		rootView.findViewById(R.id.mweek_intro_rl).setOnClickListener(this);
		rootView.findViewById(R.id.mweek_photo_rl).setOnClickListener(this);
		rootView.findViewById(R.id.mweek_notice_rl).setOnClickListener(this);
		rootView.findViewById(R.id.mweek_notice_tv).setOnClickListener(this);
	}

	/********** 相关事件 Start **********/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mweek_intro_rl:
			// The introduction screen receives the whole merchant as the "data" extra.
			Intent baseIntent = new Intent(context, MerchantBaseInfoActivity.class);
			baseIntent.putExtra("data", merchantInfo);
			startActivity(baseIntent);
			break;
		case R.id.mweek_photo_rl:
			// Album and notice taps show a toast instead of opening a screen when there is nothing
			// to show.
			if (merchantInfo == null || merchantInfo.getPhoto() == null || merchantInfo.getPhoto().size() <= 0) {
				DialogUtil.showToast(context, "暂无相册");
			} else {
				Intent itRealname = new Intent(context, MerchantPhotosActivity.class);
				itRealname.putExtra("data", merchantInfo);
				startActivity(itRealname);
			}
			break;
		case R.id.mweek_notice_rl:
			if (merchantInfo == null || StringUtil.isEmpty(merchantInfo.getNotice())) {
				DialogUtil.showToast(context, "暂无公告");
			} else {
				Intent itAnnounce = new Intent(context, MerchantAnnounceActivity.class);
				itAnnounce.putExtra("data", merchantInfo);
				startActivity(itAnnounce);
			}
			break;
		case R.id.mweek_notice_tv:
			if (merchantInfo != null && !StringUtil.isEmpty(merchantInfo.getNotice())) { 
				// The merchant's notice fields are copied into a NotifyList, which the detail
				// screen receives together with the merchant and a type of 1.
				NotifyList notifyList = new NotifyList();
				notifyList.setContent(merchantInfo.getNotice());
				notifyList.setUrl(merchantInfo.getUrl());
				notifyList.setShortUrl(merchantInfo.getShortUrl());
				notifyList.setNotifyId(merchantInfo.getNotifyId());
				notifyList.setCreateTime(merchantInfo.getNotifyCreateTime());
				notifyList.setImageUrl(merchantInfo.getNotifyImageUrl());
				Intent itNotice = new Intent(context, MerchantAnnounceDetailActivity.class);
				itNotice.putExtra("data", merchantInfo);
				itNotice.putExtra("type", 1);
				itNotice.putExtra("notifyList", notifyList);	
				startActivity(itNotice);
			}
			break;
		default:
			break;
		}
	}

	/********** 相关事件 End **********/
}
