/*
 * Shows one shared page with two collapsible sections whose content rows open merchant screens
 * only when the user holds permission code 1201. The view tree is built once in onCreateView and
 * reused when the view is recreated. Each tap on a section's header or icon flips its expanded
 * flag, its icon and its content visibility. Every onResume starts loadTask on a new thread,
 * alongside a handler built from this fragment, and a reminder view is appended to the container
 * at setup.
 */
package com.talridex.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class MerchantTransactionFragment extends FragmentBackupSupport implements
		View.OnClickListener {

	Context context;
	TextView titleText;
	/**
	 * The one fragment handed out by getInstance; removeFragment clears it so the next call builds
	 * a new one.
	 */
	private static MerchantTransactionFragment instance;

	public static MerchantTransactionFragment getInstance() {
		if (instance == null)
			instance = new MerchantTransactionFragment();
		return instance;
	}

	/**
	 * Drops the static reference, so getInstance returns a new fragment afterwards.
	 */
	public void removeFragment(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.remove(instance);
		instance = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused rootView may still be attached to its previous container. It is detached first
		// because a view that has a parent cannot be added again (addView throws
		// IllegalStateException).
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			// First creation only: inflate, look up the views and wire the listeners once.
			initView(inflater);
			setClickListeners();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is first set here, after onCreateView; the click handlers and permission checks
		// depend on it.
		context = this.getActivity();
		MerchantMainFragment.getInstance().setSelectedTab(9);
	}

	/**
	 * False at start, so the first tap on the first section expands it.
	 */
	private boolean firstExpanded;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// Reloads on every resume, not only the first, so returning from an opened screen fetches
		// again.
		new Thread(loadTask).start();
	}

	private void initView(LayoutInflater p) {
		// Inflated with no parent, so onCreateView returns it for the framework to attach.
		rootView = p.inflate(R.layout.merchant_transaction, null);
		setBackupFragment(rootView, MerchantMainFragment.getInstance(), null);
		firstToggleLayout = (RelativeLayout) rootView
				.findViewById(R.id.fragment_transation_msg_togglelayout1);
		firstToggleIcon = (ImageView) rootView
				.findViewById(R.id.fragment_transation_msg_new_toggle_icon1);
		firstToggleContent = (RelativeLayout) rootView
				.findViewById(R.id.fragment_transation_msg_togglecontent1);
		secondToggleLayout = (RelativeLayout) rootView
				.findViewById(R.id.fragment_transation_msg_togglelayout2);
		secondToggleIcon = (ImageView) rootView
				.findViewById(R.id.fragment_transation_msg_new_toggle_icon2);
		titleText = (TextView) rootView
				.findViewById(R.id.fragment_transation_msg_new_titletv2);
		secondToggleContent = (RelativeLayout) rootView
				.findViewById(R.id.fragment_transation_msg_togglecontent2);
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar_layout);
		titleBar.setTitleText("事项处理");
		titleBar.setBtnLeft(R.drawable.header_icon_back);
		titleBar.setBtnLeftOnclickListener(new MerchantMainSwitchListener(this));
		container = (LinearLayout) rootView
				.findViewById(R.id.fragment_transaction_linear_container);
		// The reminder view is inflated on its own and added last, so it sits below the sections
		// inside container.
		View v2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.reminder_view, null);
		tipLayout = (RelativeLayout) v2.findViewById(R.id.main_reminder_layout);
		tipIcon = (ImageView) v2.findViewById(R.id.main_reminder_icon);
		tipText = (TextView) v2.findViewById(R.id.main_reminder_title);
		container.addView(v2);
	}

	// ↓↓↓-------onClick----------------------------------↓↓↓

	private void setClickListeners() {
		firstToggleLayout.setOnClickListener(this);
		firstToggleIcon.setOnClickListener(this);
		firstToggleContent.setOnClickListener(this);
		secondToggleLayout.setOnClickListener(this);
		secondToggleIcon.setOnClickListener(this);
		secondToggleContent.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_transation_msg_new_toggle_icon1:
		// Icon and header share one toggle: expanded shows icon_unfold and the content, collapsed
		// shows icon_packup and hides the content.
		case R.id.fragment_transation_msg_togglelayout1:
			if (firstExpanded) {
				firstToggleIcon.setImageResource(R.drawable.icon_packup);
				firstExpanded = false;
				firstToggleContent.setVisibility(View.GONE);
			} else {
				firstToggleIcon.setImageResource(R.drawable.icon_unfold);
				firstExpanded = true;
				firstToggleContent.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.fragment_transation_msg_togglecontent1:
			// Both content rows check the same permission code; without it a toast shows and no
			// screen opens.
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context,
					1201)) {
				Intent intent = new Intent(context,
						MerchantFeedBackActivity.class);
				startActivity(intent);
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.fragment_transation_msg_new_toggle_icon2:
		case R.id.fragment_transation_msg_togglelayout2:
			if (secondExpanded) {
				secondToggleIcon.setImageResource(R.drawable.icon_packup);
				secondExpanded = false;
				secondToggleContent.setVisibility(View.GONE);
			} else {
				secondToggleIcon.setImageResource(R.drawable.icon_unfold);
				secondExpanded = true;
				secondToggleContent.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.fragment_transation_msg_togglecontent2:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context,
					1201)) {
				Intent intent = new Intent(context,
						MerchantCompleteActivity.class);
				startActivity(intent);
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		}
	}

	// ↓↓↓-------loading----------------------------------↓↓↓
	Handler handler = new MerchantTransactionHandler(this);
	Runnable loadTask = new MerchantSuggestLoader(this);

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout firstToggleLayout;
	private ImageView firstToggleIcon;
	private RelativeLayout firstToggleContent;
	private RelativeLayout secondToggleLayout;
	private ImageView secondToggleIcon;
	private RelativeLayout secondToggleContent;
	private TitleBarView titleBar;
	private LinearLayout container;
	/**
	 * False at start, like firstExpanded, so the first tap expands the second section.
	 */
	private boolean secondExpanded = false;
	int count;
	protected View rootView;
	protected RelativeLayout tipLayout;
	protected ImageView tipIcon;
	protected TextView tipText;
}
