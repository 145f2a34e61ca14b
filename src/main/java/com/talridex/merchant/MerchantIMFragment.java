/*
 * Runs the merchant conversation screen: a ViewPager with two pages titled "聊天" and "群组", driven
 * by MerchantPagerAdapter and tracked by a tab indicator and an underline indicator. One shared
 * instance comes from getInstance. release removes it and also releases MerchantMsgFragment and
 * MerchantGroupFragment. The view is inflated once and cached in rootView, and onStart re-syncs
 * the tab highlight. The title bar's top-right text opens a create-group dialog unless the
 * owned-group limit has been reached.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.data.ImDataCache;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialog;
import com.talridex.widget.TabMerchantImPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

/**
 * 商户对话界面(聊天/群组)
 *
 */
public class MerchantIMFragment extends FragmentBackupSupport implements View.OnClickListener {

	/** Fragment实例(单例) */
	private static MerchantIMFragment instance;

	/** 暴露的Fragment实例获取接口 */
	public static MerchantIMFragment getInstance() {
		if (instance == null) {
			instance = new MerchantIMFragment();
		}
		return instance;
	}

	/**
	 * 释放页面资源
	 */
	public void release(FragmentActivity context) {
		context.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.remove(instance);
		// Clearing the static reference makes the next getInstance build a new fragment. The two
		// child singletons are then released the same way.
		instance = null;
		MerchantMsgFragment.getInstance().release(context);
		MerchantGroupFragment.getInstance().release(context);
	}

	/*---------------页面全局变量定义--------------*/

	Context context;

	protected ProgressDialog progressDialog;

	/** 界面的rootView */
	View rootView;

	/** 缓存的屏幕尺寸首项，用于计算页签两侧边距 */
    private int screenWidth = 0;

	/** 顶部页签指示器 */
	private TabMerchantImPageIndicator tabIndicator;

	/** 底部页签指示器(下划线) */
	private UnderlinePageIndicatorEx underlineIndicator;

	/** 滑动页面容器 */
	private ViewPager viewPager;

	/** 顶部TitleBar */
	TitleBarView titleBar;

	final String[] tabTitles = { "聊天", "群组" };

	Handler handler = new ResultHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 设置当前选中的底部页签
        MerchantMainFragment.getInstance().setSelectedTab(4);

		if (rootView != null) {
			// 从旧的父容器中移除
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Only the first call inflates. Later calls return the same rootView after detaching
			// it from its previous parent.
			this.initViews(inflater);
		}
			return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// 初始化导航页
	private void initViews(LayoutInflater inflater) {
		context = getActivity();
		// Inflating with a null parent means the layout's root layout parameters are not applied
		// here.
		this.rootView = inflater.inflate(R.layout.merchant_im_fragment, null);
        // 设置Backup后栈返回的Fragment
        setBackupFragment(rootView, MerchantMainFragment.getInstance(), null);
		this.titleBar = (TitleBarView) this.rootView.findViewById(R.id.title_bar_view);
		this.titleBar.setBtnLeft(R.drawable.imapp_header_back_icon);
		this.titleBar.setTitleText("对话");// 顶部标题
		this.titleBar.setTopRightTextOnclickListener(this);// 新建群入口

		this.viewPager = (ViewPager) this.rootView.findViewById(R.id.merchant_im_view_pager);// 滚动内容容器
		this.underlineIndicator = (UnderlinePageIndicatorEx) this.rootView
				.findViewById(R.id.merchant_fragment_page_indicator);// 页签
		this.tabIndicator = (TabMerchantImPageIndicator) this.rootView.findViewById(R.id.merchant_im_page_indicator);
		// The width is cached in a field, so padding is computed once per instance. A lookup that
		// returns 0 leaves the field at 0 and is retried on the next initViews.
		if (this.screenWidth == 0) {
            // With a screen width of 720, each side gets 120px of padding.
            this.screenWidth = CommonUtils.getScreenSize(context)[0];
			if (this.screenWidth > 0) {
				// Example: a width of 1080 gives 180px on each side, leaving a 720px middle strip
				// for both indicators.
				this.tabIndicator.setPadding(this.screenWidth / 6, 0, this.screenWidth / 6, 0);// 两边各留出1/6的距离
				this.underlineIndicator.setPadding(this.screenWidth / 6, 0, this.screenWidth / 6, 0);
			}
		}
		// Casting the context requires the host activity to be a FragmentActivity, since the
		// adapter uses its support fragment manager.
		MerchantPagerAdapter adapter = new MerchantPagerAdapter(this, ((FragmentActivity) this.context).getSupportFragmentManager());
		this.viewPager.setAdapter(adapter);

		// 基本页签标签
		this.tabIndicator.setViewPager(this.context, this.viewPager);
		this.tabIndicator.setMyPageChangeListener(new IMPageSelectListener(this));
		// 底部下划线
		this.underlineIndicator.setViewPager(this.context, this.viewPager);
		// With fading disabled the underline stays visible.
		this.underlineIndicator.setFades(false);
		// The tab indicator forwards page changes to the underline indicator, so both move
		// together.
		this.tabIndicator.setOnPageChangeListener(this.underlineIndicator);
		bindTopBar();
	}

	@Override
	public void onStart() {
		// 同步当前页的页签选中状态; posted, because selecting a page fills the pager through the
		// fragment manager, which is still running the transaction that starts this fragment.
		this.viewPager.post(new Runnable() {
			@Override
			public void run() {
				tabIndicator.onPageSelected(viewPager.getCurrentItem());
			}
		});
		super.onStart();
	}

	/**
	 * 绑定标题栏左侧按钮事件
	 *
	 */
	private void bindTopBar() {
		// The left title-bar button gets a listener built with this fragment.
		titleBar.setBtnLeftOnclickListener(new BackToMerchantMainListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_right_text_view: {
				// Counts the groups the current user owns from ImDataCache. The limit check below
				// uses this count.
				int totalGroups = ImDataCache.countOwnedGroups(context);
				// When 5 or more owned groups exist only a toast is shown, and no create dialog
				// opens.
				if (totalGroups >= 5){
					DialogUtil.showToast(context, "您创建的群已达到最大限制(5个群)");
					break;
				}

				final InputDialog inputDialog = new InputDialog(context);
				inputDialog.setTitle("新建群", 0, 3);
				inputDialog.setEditContent("", "请输入群组名称...", 3, 50);
				inputDialog.setConfirmText("创建");
				inputDialog.setFilterEnabled(true);
				inputDialog.setEmptyAllowed(false);
				// CreateGroupDialogCallback receives this fragment and handles the name the user
				// confirms.
				inputDialog.show(context, new CreateGroupDialogCallback(this));
			}
			break;
		}
	}

}
