/*
 * Shows one company member's profile, taken from the "deptMain" and "data" intent extras. If
 * either extra is missing, the screen shows a toast and leaves. bindViews fills the fields. When
 * the member is not the logged-in user, it also adds a more button that toggles a popup menu for
 * edit, permission and delete. onClick checks permission codes from the login info before it opens
 * the edit or permission screen or the delete confirmation. A broadcast receiver for the item and
 * auth refresh actions is registered at the end of bindViews and unregistered in onDestroy.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnEmployeeListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;

/**
 * 公司成员的基本信息
 *
 */
public class MerchantEmployeeInfoActivity extends ActivityBackupSupport implements View.OnClickListener {

	private TitleBarView titleBar;
	
	// View Components
	private TextView nicknameText, phoneText, nameText, deptText, dutyText;
	TextView authText;
	
	// Data
	Context context;
	/**
	 * Both are filled from intent extras in onCreate. bindViews and the menu actions read them
	 * freely because onCreate only calls bindViews when both are non-null.
	 */
	WkReturnDeptListData.Dept dept;
	WkReturnEmployeeListData.Employee employee;
	
	// Handler
	Handler handler = new EmployeeInfoHandler(this);
	
	// popup menu
	private View menuView;
	private PopupWindow menuPopup;
	private final int defaultType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_employee_info);
		
		context = this;
		
		// A missing key, or an extra of another type, yields null and takes the error branch
		// below.
		dept = getIntent().getParcelableExtra("deptMain");
		employee = getIntent().getParcelableExtra("data");
		
		if (dept != null && employee != null) {
			bindViews();
			setIsCloseView(true);
		} else {
			DialogUtil.showToast(context, getString(R.string.txt_merchant_detail_not_exist));
			// The screen closes right after the toast, so no views are bound and the refresh
			// receiver is never registered on this path.
			onBackPressed();
		}
	}

	private void bindViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText(employee.getName());
		titleBar.setBtnLeft(R.drawable.header_icon_back);
		titleBar.setBtnLeftOnclickListener(new EmployeeBackListener(this));
		
		// The more menu is offered only when the viewed employee is not the logged-in user, so a
		// user cannot edit, re-permission or delete themselves from here.
		if (employee.getUserId() != LoginSuccessInfo.getInstance(context).getUserId()) {
			titleBar.setBtnRight(R.drawable.header_icon_more);
			titleBar.setBtnRightOnclickListener(new EmployeeMenuToggleListener(this));
		}
		
		nicknameText = (TextView) findViewById(R.id.employeeInfoAliasText);
		nicknameText.setText(employee.getNickname());
		
		phoneText = (TextView) findViewById(R.id.employeeInfoPhoneText);
		phoneText.setText(employee.getPhone());
		
		nameText = (TextView) findViewById(R.id.employeeInfoNameText);
		nameText.setText(employee.getName());
		
		deptText = (TextView) findViewById(R.id.employeeInfoDeptText);
		deptText.setText(dept.getName());
		
		dutyText = (TextView) findViewById(R.id.employeeInfoDutyText);
		dutyText.setText(employee.getDuty());
		
		authText = (TextView) findViewById(R.id.employeeInfoAuthText);
		// Auth names are joined with a full-width comma and the trailing separator is cut by
		// substring. For example, names A and B build "A，B，" and display "A，B". The size check
		// keeps substring off an empty buffer, where length - 1 would be -1.
		if (employee.getAuthList() != null && employee.getAuthList().size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Auth auth : employee.getAuthList()) {
				sb.append(auth.getName() + "，");
			}
			
			authText.setText(sb.substring(0, sb.length() - 1));
		} else {
			authText.setText(getString(R.string.no_auth));
		}
		
		// The popup is built even when no right button was set, but in that case nothing ever
		// opens it.
		initMenu();
		registerRefreshReceiver();
	}
	
	/**
	 * initilize popup menu
	 */
	private void initMenu() {
		menuView = LayoutInflater.from(this).inflate(R.layout.menu_dropdown, null);
        
		RelativeLayout layoutAdd = (RelativeLayout) menuView.findViewById(R.id.layoutAdd);
		layoutAdd.setOnClickListener(this);
        ImageView imgAdd = (ImageView) menuView.findViewById(R.id.imgAdd);
        TextView txtAdd = (TextView) menuView.findViewById(R.id.txtAdd);
        imgAdd.setImageResource(R.drawable.more_icon_amend);
        txtAdd.setText(getString(R.string.employee_menu_edit));
        
        RelativeLayout layoutAuthority = (RelativeLayout) menuView.findViewById(R.id.layoutAuthority);
        layoutAuthority.setOnClickListener(this);
        ImageView imgAuthority = (ImageView) menuView.findViewById(R.id.imgAuthority);
        TextView txtAuthority = (TextView) menuView.findViewById(R.id.txtAuthority);
        imgAuthority.setImageResource(R.drawable.more_icon_power);
        txtAuthority.setText(getString(R.string.employee_menu_auth));

        RelativeLayout layoutDelete = (RelativeLayout) menuView.findViewById(R.id.layoutDelete);
        layoutDelete.setOnClickListener(this);
        ImageView imgDelete = (ImageView) menuView.findViewById(R.id.imgDelete);
        TextView txtDelete = (TextView) menuView.findViewById(R.id.txtDelete);

        imgDelete.setImageResource(R.drawable.more_icon_delete);
        
        layoutDelete.setVisibility(View.VISIBLE);
        txtDelete.setText(getString(R.string.employee_menu_delete));

        layoutDelete.setVisibility(View.VISIBLE);
        
        menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	}
	
	/**
	 * show or dismiss popup menu
	 */
	public void toggleMenu() {
		// The popup is created in initMenu, so the null check only guards against toggling before
		// bindViews.
		if (menuPopup != null && menuPopup.isShowing()) { // dismiss when showing
			menuPopup.dismiss();
		} else { // show
			// The background, focus and outside-touch settings are applied on each show so that a
			// tap outside the popup dismisses it.
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			// The x offset measures from the title bar's left edge: its width, less the popup
			// width and 20dp, places the menu near the right end. The y offset of -8dp lifts it to
			// overlap the bar slightly.
			menuPopup.showAsDropDown(titleBar, titleBar.getWidth() - menuPopup.getWidth() - CommonUtils.dpToPx(context, 20.0F), -CommonUtils.dpToPx(context, 8.0F));
			menuPopup.setAnimationStyle(R.style.ThemePopupAnim);
			menuPopup.setFocusable(true);
			menuPopup.setOutsideTouchable(true);
			menuPopup.update();
		}
	}
	
	@Override
	public void onClick(View v) {		
		// The popup is dismissed before any branch runs, so even a refused action closes the menu.
		menuPopup.dismiss();
		
		switch (v.getId()) {
		case R.id.layoutAdd:
			// Editing needs permission code 1108. On success the edit screen gets the department
			// and this employee as "oldData", and this screen closes so the edit screen replaces
			// it.
			if (!LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1108)) {
				DialogUtil.showToast(context, getString(R.string.no_permission));
			} else {
				Intent newEmployeeIntent = new Intent(context, MerchantNewEmployeeActivity.class);
				newEmployeeIntent.putExtra("deptMain", dept);
				newEmployeeIntent.putExtra("oldData", employee);
				startActivity(newEmployeeIntent);
				onBackPressed();
			}
			break;
		case R.id.layoutAuthority:			
			// Checks run in order: a missing department or auth list, a department with no auths,
			// then an employee without a positive id or a name. The department's auths go out as
			// "authMains" and the employee's current ones as "auths".
			if (dept == null || dept.getAuthList() == null) {		
				DialogUtil.showToast(context, context.getString(R.string.title_data_error));
			} else if (dept.getAuthList().size() == 0) {
				DialogUtil.showToast(context, "当前直属部门无任何权限");
			} else if (employee == null || employee.getEmployeeId() <= 0 || StringUtil.isEmpty(employee.getName())){				
				DialogUtil.showToast(context, context.getString(R.string.title_data_error));
			} else {
				Intent intent = new Intent(context, MerchantSetAuthActivity.class);
				intent.putParcelableArrayListExtra("authMains", (ArrayList<? extends Parcelable>) dept.getAuthList());
				intent.putParcelableArrayListExtra("auths", (ArrayList<? extends Parcelable>) employee.getAuthList());
				// The target is identified by user id, not by the employee id checked above, and
				// type is always sent as 1.
				intent.putExtra("id", employee.getUserId());
				intent.putExtra("name", employee.getName());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
			break;
		case R.id.layoutDelete:
			// Deleting needs permission code 1107 and then an explicit confirmation in the dialog.
			if (!LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1107)) {
				DialogUtil.showToast(context, getString(R.string.no_permission));
			} else {
				confirmDelete();						
			}
			break;
		default:
			break;
		}
	}
	
	private void confirmDelete() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		// The message names the employee. This method sends no request itself; it only hands
		// control to EmployeeDeleteConfirmListener or EmployeeDeleteCancelListener, both bound to
		// this activity.
		builder.setMessage("是否确认删除员工：" + employee.getName() + " ?");
		
		// set confirm button listener
		builder.setPositiveButton("确定", new EmployeeDeleteConfirmListener(this));

		// set cancel button listener
		builder.setNegativeButton("取消", new EmployeeDeleteCancelListener(this));
		builder.create().show();
	}
	
    // register refresh receiver
    public void registerRefreshReceiver() {
        // The receiver listens for two broadcast actions, one for new items and one for auth
        // changes on existing items. The flag set here lets onDestroy unregister exactly once.
        IntentFilter filter = new IntentFilter("refresh_new_item");
        filter.addAction("refresh_old_item_auth");
        context.registerReceiver(refreshReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            context.unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Set only by registerRefreshReceiver. It guards unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that was never registered, such as when onCreate
     * took the missing-extras path.
     */
    private boolean receiverRegistered = false;
    
    Runnable deleteTask = new EmployeeDeleteRunnable(this);

    // refresh receiver
    private BroadcastReceiver refreshReceiver = new EmployeeInfoReceiver(this);
}
